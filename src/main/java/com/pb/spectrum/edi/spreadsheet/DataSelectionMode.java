package com.pb.spectrum.edi.spreadsheet;

/**
 * What a data source reads: a whole sheet, a cell range or a named range.
 */
public enum DataSelectionMode {
    /**
     * SHEET_DATA and RANGE_DATA read selectedSheet; NAMED_RANGE reads selectedNamedRange.
     */
    SHEET_DATA,
    RANGE_DATA,
    NAMED_RANGE
}
