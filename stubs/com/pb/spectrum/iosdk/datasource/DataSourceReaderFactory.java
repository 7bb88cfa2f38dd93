// Stand-in for the platform SDK's DataSourceReaderFactory, written from its callers; the platform hands one in.
package com.pb.spectrum.iosdk.datasource;

import com.pb.spectrum.iosdk.datasource.stream.StreamDataSourceReader;
import com.pb.spectrum.iosdk.datasource.stream.StreamDataSourceReaderConfiguration;

/**
 * Makes the reader of a data source configuration.
 */
public interface DataSourceReaderFactory {

    StreamDataSourceReader create(StreamDataSourceReaderConfiguration configuration, Object context)
            throws DataSourceException;
}
