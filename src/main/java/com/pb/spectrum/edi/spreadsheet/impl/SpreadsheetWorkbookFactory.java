package com.pb.spectrum.edi.spreadsheet.impl;

import com.pb.spectrum.edi.spreadsheet.SpreadsheetDataSourceReaderConfiguration;

import java.io.IOException;
import java.io.InputStream;

import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

/**
 * Opens the workbook of a spreadsheet data source, .xls or .xlsx.
 */
public class SpreadsheetWorkbookFactory {

    /**
     * The configuration is ignored; only the stream and the password decide the workbook.
     */
    public SpreadsheetWorkbookFactory(SpreadsheetDataSourceReaderConfiguration configuration) {
    }

    /**
     * @param inputStream the workbook's content
     * @param password the workbook's password, or null when it has none
     * @return the workbook
     * @throws IOException
     */
    public Workbook createWorkbook(InputStream inputStream, String password) throws IOException {
        // WorkbookFactory tells .xls from .xlsx by content, not by file name.
        return WorkbookFactory.create(inputStream, password);
    }
}
