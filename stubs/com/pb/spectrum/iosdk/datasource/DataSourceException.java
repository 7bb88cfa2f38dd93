// Stand-in for the platform SDK's DataSourceException, written from its callers.
package com.pb.spectrum.iosdk.datasource;

/**
 * A data source could not be read.
 */
public class DataSourceException extends Exception {

    public DataSourceException(String message) {
        super(message);
    }

    public DataSourceException(Throwable cause) {
        super(cause);
    }
}
