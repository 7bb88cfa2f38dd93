/*
 * Extends the stream configuration's URL, row limit and fields with what to read: a selection
 * mode, a sheet, a cell range or a named range, and an optional header row. JAXB binds every
 * field, and the test finds these elements in the XML that getDataFields returns.
 */
package com.pb.spectrum.edi.spreadsheet;

import com.pb.spectrum.iosdk.datasource.stream.StreamDataSourceReaderConfiguration;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * The configuration of a spreadsheet data source: the selection to read and its header row.
 */
@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class SpreadsheetDataSourceReaderConfiguration extends StreamDataSourceReaderConfiguration {

    /**
     * Passed to the workbook factory; null when the workbook has no password.
     */
    private String password;

    /**
     * Decides which of selectedSheet, dataRange and selectedNamedRange describe the selection.
     */
    private DataSelectionMode dataSelectionMode;

    /**
     * In named-range mode, the test expects getDataFields to set this to the named range's sheet.
     */
    private String selectedSheet;

    private DataRange dataRange;

    private NamedRange selectedNamedRange;

    /**
     * Only when true does the reader add columnHeaderRow to the first row. For range B2:C4
     * (zero-based rows 1 to 3) with header 1, reading starts at row index 2.
     */
    private boolean isColumnHeaderRowChecked;

    /** The header row, 1 being the first row of the selection */
    private int columnHeaderRow;

    public String getPassword() {
        return password;
    }

    public DataSelectionMode getDataSelectionMode() {
        return dataSelectionMode;
    }

    public void setDataSelectionMode(DataSelectionMode dataSelectionMode) {
        this.dataSelectionMode = dataSelectionMode;
    }

    public String getSelectedSheet() {
        return selectedSheet;
    }

    public void setSelectedSheet(String selectedSheet) {
        this.selectedSheet = selectedSheet;
    }

    public DataRange getDataRange() {
        return dataRange;
    }

    public void setDataRange(DataRange dataRange) {
        this.dataRange = dataRange;
    }

    public NamedRange getSelectedNamedRange() {
        return selectedNamedRange;
    }

    public void setSelectedNamedRange(NamedRange selectedNamedRange) {
        this.selectedNamedRange = selectedNamedRange;
    }

    public boolean getIsColumnHeaderRowChecked() {
        return isColumnHeaderRowChecked;
    }

    public void setIsColumnHeaderRowChecked(boolean isColumnHeaderRowChecked) {
        this.isColumnHeaderRowChecked = isColumnHeaderRowChecked;
    }

    public int getColumnHeaderRow() {
        return columnHeaderRow;
    }

    public void setColumnHeaderRow(int columnHeaderRow) {
        this.columnHeaderRow = columnHeaderRow;
    }
}
