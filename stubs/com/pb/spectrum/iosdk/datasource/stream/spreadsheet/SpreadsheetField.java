// Stand-in for the platform SDK's SpreadsheetField, written from its callers.
package com.pb.spectrum.iosdk.datasource.stream.spreadsheet;

import com.pb.spectrum.iosdk.datasource.Field;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * A field read from one column of a spreadsheet.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class SpreadsheetField extends Field {

    private String columnName;

    private int fieldIndex;

    private boolean selected;

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public int getFieldIndex() {
        return fieldIndex;
    }

    public void setFieldIndex(int fieldIndex) {
        this.fieldIndex = fieldIndex;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
