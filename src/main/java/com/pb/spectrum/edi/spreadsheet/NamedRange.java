/*
 * Bean for one workbook name: the name itself, the index and name of its sheet, and the cell range
 * it refers to. JAXB binds the fields directly.
 */
package com.pb.spectrum.edi.spreadsheet;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * A named range of a workbook.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class NamedRange {

    private String name;

    private int sheetIndex;

    private String sheetName;

    /**
     * Held without a sheet prefix: the test expects People!$B$1:$B$4 to come back as B1:B4.
     */
    private DataRange dataRange;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSheetIndex() {
        return sheetIndex;
    }

    public void setSheetIndex(int sheetIndex) {
        this.sheetIndex = sheetIndex;
    }

    public String getSheetName() {
        return sheetName;
    }

    public void setSheetName(String sheetName) {
        this.sheetName = sheetName;
    }

    public DataRange getDataRange() {
        return dataRange;
    }

    public void setDataRange(DataRange dataRange) {
        this.dataRange = dataRange;
    }
}
