/*
 * Contract of the spreadsheet data source's runtime jobs. They list a workbook's sheets and named
 * ranges, derive a selection's data fields as text, and parse preview records from a
 * configuration. Each job reports failure as SpreadsheetRuntimeException.
 */
package com.pb.spectrum.edi.spreadsheet;

import com.pb.spectrum.edi.spreadsheet.impl.SpreadsheetRuntimeException;
import com.pb.spectrum.edi.spreadsheet.impl.WorkbookInfo;
import com.pb.spectrum.iosdk.datasource.stream.StreamDataSourceReaderConfiguration;

import java.io.Serializable;
import java.util.List;

/**
 * The jobs of the spreadsheet data source: workbook info, data fields and record preview.
 */
public interface SpreadsheetDataSourceRuntimeManager {

    List<List<Serializable>> parseRecords(StreamDataSourceReaderConfiguration configuration)
            throws SpreadsheetRuntimeException;

    WorkbookInfo getWorkbookInfo(String urlString) throws SpreadsheetRuntimeException;

    List<String> getSheetList(String urlString) throws SpreadsheetRuntimeException;

    /**
     * The test expects XML of the configuration, with the configuration's field list filled in as
     * a side effect.
     */
    String getDataFields(SpreadsheetDataSourceReaderConfiguration configuration) throws SpreadsheetRuntimeException;
}
