// Stand-in for the platform SDK's StreamDataSourceReaderConfiguration, written from its callers.
package com.pb.spectrum.iosdk.datasource.stream;

import com.pb.spectrum.iosdk.datasource.Field;
import com.pb.spectrum.iosdk.datasource.stream.spreadsheet.SpreadsheetField;

import java.net.URL;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSeeAlso;

/**
 * The configuration of a stream data source reader: where to read, how many records, which fields.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlSeeAlso(SpreadsheetField.class)
public class StreamDataSourceReaderConfiguration {

    private URL url;

    private int maxRows;

    private List<Field> fields;

    public URL getUrl() {
        return url;
    }

    public void setUrl(URL url) {
        this.url = url;
    }

    public int getMaxRows() {
        return maxRows;
    }

    public void setMaxRows(int maxRows) {
        this.maxRows = maxRows;
    }

    public List<Field> getFields() {
        return fields;
    }

    public void setFields(List<Field> fields) {
        this.fields = fields;
    }
}
