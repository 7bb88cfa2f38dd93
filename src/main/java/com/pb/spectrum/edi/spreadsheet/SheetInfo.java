/*
 * Bean pairing a sheet's name with the range its content covers.
 */
package com.pb.spectrum.edi.spreadsheet;

/**
 * A sheet of a workbook with its full range.
 */
public class SheetInfo {

    private String sheetName;

    /**
     * Null for a sheet with no cells, as the test expects for Empty and for Blank.
     */
    private DataRange sheetRange;

    public String getSheetName() {
        return sheetName;
    }

    public void setSheetName(String sheetName) {
        this.sheetName = sheetName;
    }

    public DataRange getSheetRange() {
        return sheetRange;
    }

    public void setSheetRange(DataRange sheetRange) {
        this.sheetRange = sheetRange;
    }
}
