// Stand-in for the platform SDK's StreamDataSourceReader, written from its callers.
package com.pb.spectrum.iosdk.datasource.stream;

import com.pb.spectrum.iosdk.datasource.DataSourceException;

import java.io.IOException;
import java.io.Serializable;
import java.util.List;

/**
 * Reads the records of a data source one by one.
 */
public interface StreamDataSourceReader {

    void init() throws DataSourceException, IOException;

    /**
     * @return the next record, or null at the end
     */
    List<Serializable> parse() throws DataSourceException;

    void close() throws DataSourceException;
}
