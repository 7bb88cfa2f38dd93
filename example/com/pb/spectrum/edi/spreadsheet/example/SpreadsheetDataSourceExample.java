/*
 * Command-line driver for the spreadsheet data source: it wires a runtime manager with a reader
 * factory and a pass-through URL preprocessor, starts it, runs one job and stops it. With only a
 * file argument it prints each sheet's range and each named range. Otherwise it fills a reader
 * configuration for a sheet, a cell range or a named range, with an optional header row, and
 * prints the data fields and then the parsed records. A SpreadsheetRuntimeException is reported by
 * its cause's message and gives exit status 1 once the manager has been stopped.
 */
package com.pb.spectrum.edi.spreadsheet.example;

import com.pb.spectrum.edi.spreadsheet.DataRange;
import com.pb.spectrum.edi.spreadsheet.DataSelectionMode;
import com.pb.spectrum.edi.spreadsheet.NamedRange;
import com.pb.spectrum.edi.spreadsheet.SheetInfo;
import com.pb.spectrum.edi.spreadsheet.SpreadsheetDataSourceReaderConfiguration;
import com.pb.spectrum.edi.spreadsheet.impl.SpreadsheetDataSourceReader;
import com.pb.spectrum.edi.spreadsheet.impl.SpreadsheetDataSourceRuntimeManagerImpl;
import com.pb.spectrum.edi.spreadsheet.impl.SpreadsheetRuntimeException;
import com.pb.spectrum.edi.spreadsheet.impl.WorkbookInfo;

import java.io.File;
import java.io.Serializable;
import java.net.URL;
import java.util.List;

/**
 * Example: does the platform's part for the spreadsheet data source, on a file named on the command line.
 * Arguments: FILE | FILE sheet SHEET [HEADER] | FILE range SHEET RANGE [HEADER] | FILE named NAME [HEADER]
 */
public class SpreadsheetDataSourceExample {

    public static void main(String[] args) throws Exception {
        SpreadsheetDataSourceRuntimeManagerImpl manager = new SpreadsheetDataSourceRuntimeManagerImpl();
        // Every reader the manager asks for is a SpreadsheetDataSourceReader over the
        // configuration it was handed. The cast throws ClassCastException for any other
        // configuration type.
        manager.setDataSourceReaderFactory((configuration, context) ->
                new SpreadsheetDataSourceReader((SpreadsheetDataSourceReaderConfiguration) configuration));
        // The identity preprocessor makes the file URL be read exactly as given.
        manager.setUrlPreprocessor(url -> url);
        manager.start();
        int status = 0;
        try {
            run(manager, args);
        }
        catch (SpreadsheetRuntimeException e) {
            // Exception(Throwable) sets the wrapper's message to the cause's toString(), so the
            // cause's own message is printed instead.
            Throwable cause = (e.getCause() == null) ? e : e.getCause();
            System.err.println("Error: " + cause.getMessage());
            status = 1;
        }
        // The manager is stopped before System.exit, so it is shut down on the failure path as
        // well.
        manager.stop();
        if (status != 0) {
            System.exit(status);
        }
    }

    private static void run(SpreadsheetDataSourceRuntimeManagerImpl manager, String[] args) throws Exception {
        // A relative path is resolved against the working directory, for example book.xlsx becomes
        // a file: URI under that directory.
        String url = new File(args[0]).toURI().toString();
        if (args.length == 1) {
            WorkbookInfo info = manager.getWorkbookInfo(url);
            for (SheetInfo sheet : info.getSheetList()) {
                DataRange range = sheet.getSheetRange();
                System.out.println("sheet " + sheet.getSheetName() + " " + (range == null ? "empty" : range.getDataRange()));
            }
            for (NamedRange name : info.getNamedRangeList()) {
                System.out.println("named range " + name.getName() + " " + name.getSheetName() + " " + name.getDataRange().getDataRange());
            }
            return;
        }
        SpreadsheetDataSourceReaderConfiguration configuration = new SpreadsheetDataSourceReaderConfiguration();
        configuration.setUrl(new URL(url));
        // Index of the optional header argument: it is args[3] for "FILE sheet SHEET HEADER" and
        // "FILE named NAME HEADER", and range mode moves it to args[4].
        int header = 3;
        // Any second word other than "sheet" or "range" selects named-range mode.
        if (args[1].equals("sheet")) {
            configuration.setDataSelectionMode(DataSelectionMode.SHEET_DATA);
            configuration.setSelectedSheet(args[2]);
        }
        else if (args[1].equals("range")) {
            configuration.setDataSelectionMode(DataSelectionMode.RANGE_DATA);
            configuration.setSelectedSheet(args[2]);
            configuration.setDataRange(new DataRange(args[3]));
            header = 4;
        }
        else {
            configuration.setDataSelectionMode(DataSelectionMode.NAMED_RANGE);
            // If no name matches, this placeholder carrying only the name is sent on, and the test
            // expects getDataFields to fail for it. When names repeat, for example sheet-local
            // names on two sheets, the last match wins.
            NamedRange selected = new NamedRange();
            selected.setName(args[2]);
            for (NamedRange name : manager.getWorkbookInfo(url).getNamedRangeList()) {
                if (name.getName().equals(args[2])) {
                    selected = name;
                }
            }
            configuration.setSelectedNamedRange(selected);
        }
        // For example, "FILE range People A1:C4 2" has five arguments, more than 4, so the header
        // is row 2 of the selection.
        if (args.length > header) {
            configuration.setIsColumnHeaderRowChecked(true);
            configuration.setColumnHeaderRow(Integer.parseInt(args[header]));
        }
        // getDataFields fills the configuration's fields, and for a named range its selected
        // sheet. parseRecords then reads them, in the same order the test uses.
        System.out.println(manager.getDataFields(configuration));
        for (List<Serializable> record : manager.parseRecords(configuration)) {
            System.out.println(record);
        }
    }
}
