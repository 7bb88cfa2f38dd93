// Stand-in for the platform SDK's URLPreprocessor, written from its callers; the platform hands one in.
package com.pb.spectrum.api.fileserver;

import java.net.URL;

/**
 * Gives the URL to read for a URL that a user named.
 */
public interface URLPreprocessor {

    URL preprocessUrl(URL url);
}
