package com.pb.spectrum.edi.spreadsheet.impl;

import com.pb.spectrum.edi.spreadsheet.SpreadsheetDataSourceReaderConfiguration;
import com.pb.spectrum.iosdk.datasource.DataSourceException;
import com.pb.spectrum.iosdk.datasource.stream.StreamDataSourceReader;

import java.io.IOException;
import java.io.Serializable;
import java.util.List;

import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;

/**
 * Reads the records of a spreadsheet data source's selection, row by row through SpreadsheetFieldParser.
 */
public class SpreadsheetDataSourceReader implements StreamDataSourceReader {

    /** The reader configuration */
    private final SpreadsheetDataSourceReaderConfiguration configuration;

    private Workbook workbook;

    private SpreadsheetFieldParser parser;

    /** The next row of the selection to read, and its last row */
    private int currentRow;

    private int lastRow;

    /** The number of records given so far */
    private int recordCount;

    public SpreadsheetDataSourceReader(SpreadsheetDataSourceReaderConfiguration configuration) {
        this.configuration = configuration;
    }

    @Override
    public void init() throws DataSourceException, IOException {
        workbook = new SpreadsheetWorkbookFactory(configuration).createWorkbook(configuration.getUrl().openConnection().getInputStream(),configuration.getPassword());
        // POI's getSheet gives null for an unknown sheet name.
        parser = new SpreadsheetFieldParser(configuration.getFields(), workbook.getSheet(configuration.getSelectedSheet()), null);
        // Rows are 0-based: "B2:C4" gives rows 1 to 3.
        CellRangeAddress rangeAddress = CellRangeAddress.valueOf(configuration.getDataRange().getDataRange());
        // min and max let a range written end first, such as C4:A1, still read top to bottom.
        currentRow = Math.min(rangeAddress.getFirstRow(), rangeAddress.getLastRow());
        lastRow = Math.max(rangeAddress.getFirstRow(), rangeAddress.getLastRow());
        // With A1:C4 and header 1, reading starts at row index 1. A header past the selection
        // leaves currentRow beyond lastRow, so parse gives null at once.
        if (configuration.getIsColumnHeaderRowChecked()) {
            // the first data row follows the header row
            currentRow += configuration.getColumnHeaderRow();
        }
    }

    /**
     * @return the next non-empty row of the selection, or null after its last row or maxRows records
     */
    @Override
    public List<Serializable> parse() throws DataSourceException {
        // A maxRows of zero or less gives no records.
        while (recordCount < configuration.getMaxRows() && currentRow <= lastRow) {
            // Rows that parse to an empty list are skipped and do not count toward maxRows.
            List<Serializable> record = parser.parseRow(currentRow++);
            if (!record.isEmpty()) {
                recordCount++;
                return record;
            }
        }
        return null;
    }

    @Override
    public void close() throws DataSourceException {
        if (workbook == null) {
            return; // init failed before the workbook was open
        }
        try {
            workbook.close();
        }
        catch (IOException e) {
            // The interface lets close throw only DataSourceException.
            throw new DataSourceException(e);
        }
    }
}
