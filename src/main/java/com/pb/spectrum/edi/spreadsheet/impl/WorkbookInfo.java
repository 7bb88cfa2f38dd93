/*
 * Result of getWorkbookInfo: the sheets in workbook order and the named ranges found in it.
 */
package com.pb.spectrum.edi.spreadsheet.impl;

import com.pb.spectrum.edi.spreadsheet.NamedRange;
import com.pb.spectrum.edi.spreadsheet.SheetInfo;

import java.util.List;

/**
 * The sheets and named ranges of a workbook.
 */
public class WorkbookInfo {

    private List<SheetInfo> sheetList;

    /**
     * Includes sheet-local names, so one name can occur more than once; the test's two Local
     * entries are told apart by sheet name.
     */
    private List<NamedRange> namedRangeList;

    public List<SheetInfo> getSheetList() {
        return sheetList;
    }

    public void setSheetList(List<SheetInfo> sheetList) {
        this.sheetList = sheetList;
    }

    public List<NamedRange> getNamedRangeList() {
        return namedRangeList;
    }

    public void setNamedRangeList(List<NamedRange> namedRangeList) {
        this.namedRangeList = namedRangeList;
    }
}
