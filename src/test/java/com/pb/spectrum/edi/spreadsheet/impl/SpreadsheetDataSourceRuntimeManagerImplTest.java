/*
 * JUnit tests wiring SpreadsheetDataSourceRuntimeManagerImpl as the platform does and checking its
 * three jobs against an .xlsx file written to a temporary folder. JUnit makes a new instance per
 * test, so each test gets a fresh manager and workbook from setUp. configuration() gives a base
 * configuration with the header at row 1, which tests then adjust. The tests cover sheet and name
 * ranges, field names taken from header rows, wrapped failures, and record parsing that skips
 * unselected fields and blank rows and stops at fifty records.
 */
package com.pb.spectrum.edi.spreadsheet.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.pb.spectrum.edi.spreadsheet.DataRange;
import com.pb.spectrum.edi.spreadsheet.DataSelectionMode;
import com.pb.spectrum.edi.spreadsheet.NamedRange;
import com.pb.spectrum.edi.spreadsheet.SpreadsheetDataSourceReaderConfiguration;
import com.pb.spectrum.iosdk.datasource.DataSourceException;
import com.pb.spectrum.iosdk.datasource.stream.spreadsheet.SpreadsheetField;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.URL;
import java.util.Arrays;
import java.util.List;

import org.apache.poi.ss.usermodel.Name;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The three jobs of the manager, wired as the platform wires it, on a workbook written here.
 */
public class SpreadsheetDataSourceRuntimeManagerImplTest {

    /**
     * TemporaryFolder deletes book.xlsx after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private SpreadsheetDataSourceRuntimeManagerImpl manager = new SpreadsheetDataSourceRuntimeManagerImpl();

    private String url;

    /**
     * People: a header (Name, Age, Name), Ann 42 x, a row of blank cells, Bob 7 y. Many: 60 numbers. Empty: nothing.
     * Styled: B2 between two rows with only a style. Blank: one such row. Local: on Styled, then on Many.
     */
    @Before
    public void setUp() throws Exception {
        manager.setDataSourceReaderFactory((configuration, context) ->
                new SpreadsheetDataSourceReader((SpreadsheetDataSourceReaderConfiguration) configuration));
        manager.setUrlPreprocessor(url -> url);
        manager.start();

        // newFile creates an empty file, which wb.write then fills.
        File file = folder.newFile("book.xlsx");
        try (Workbook wb = new XSSFWorkbook(); OutputStream out = new FileOutputStream(file)) {
            Sheet people = wb.createSheet("People");
            // The duplicate header "Name" becomes Name1 in the fields. The third row has two blank
            // cells and no values, and parseRecords skips it.
            Object[][] rows = {{"Name", "Age", "Name"}, {"Ann", 42, "x"}, {null, null}, {"Bob", 7, "y"}};
            for (int r = 0; r < rows.length; r++) {
                Row row = people.createRow(r);
                for (int c = 0; c < rows[r].length; c++) {
                    if (rows[r][c] instanceof String) {
                        row.createCell(c).setCellValue((String) rows[r][c]);
                    }
                    else if (rows[r][c] != null) {
                        // POI stores numbers as doubles, so 42 is read back as "42.0".
                        row.createCell(c).setCellValue((Integer) rows[r][c]);
                    }
                    else {
                        row.createCell(c);
                    }
                }
            }
            Sheet many = wb.createSheet("Many");
            // Column A holds the values 0 to 59, one per row.
            for (int r = 0; r < 60; r++) {
                many.createRow(r).createCell(0).setCellValue(r);
            }
            wb.createSheet("Empty");
            Sheet styled = wb.createSheet("Styled");
            // The test expects Styled's range to be B1:B3, so rows with only a style still count
            // toward the row span. Blank, with no cell at all, has no range.
            styled.createRow(0).setRowStyle(wb.createCellStyle());
            styled.createRow(1).createCell(1).setCellValue("Code");
            styled.createRow(2).setRowStyle(wb.createCellStyle());
            wb.createSheet("Blank").createRow(0).setRowStyle(wb.createCellStyle());
            Name ages = wb.createName();
            ages.setNameName("Ages");
            ages.setRefersToFormula("People!$B$1:$B$4");
            Name numbers = wb.createName();
            numbers.setNameName("Numbers");
            numbers.setRefersToFormula("Many!$A$1:$A$60");
            // Defines "Local" twice: first scoped to sheet 3 (Styled), then to sheet 1 (Many).
            // Each refers to B1:B2 of its own sheet.
            for (int sheetIndex : new int[] {3, 1}) {
                Name local = wb.createName();
                local.setNameName("Local");
                local.setSheetIndex(sheetIndex);
                local.setRefersToFormula(wb.getSheetName(sheetIndex) + "!$B$1:$B$2");
            }
            wb.write(out);
        }
        url = file.toURI().toString();
    }

    private SpreadsheetDataSourceReaderConfiguration configuration(DataSelectionMode mode, String sheet) throws Exception {
        SpreadsheetDataSourceReaderConfiguration configuration = new SpreadsheetDataSourceReaderConfiguration();
        configuration.setUrl(new URL(url));
        configuration.setDataSelectionMode(mode);
        configuration.setSelectedSheet(sheet);
        // Header row 1 is the first row of the selection, so the data starts on its second row.
        configuration.setIsColumnHeaderRowChecked(true);
        configuration.setColumnHeaderRow(1);
        return configuration;
    }

    @Test
    public void workbookInfoGivesSheetsAndNamedRangesWithTheirRanges() throws Exception {
        WorkbookInfo info = manager.getWorkbookInfo(url);

        // Sheets come back in creation order: People, Many, Empty, Styled, Blank.
        assertEquals(5, info.getSheetList().size());
        assertEquals("People", info.getSheetList().get(0).getSheetName());
        assertEquals("A1:C4", info.getSheetList().get(0).getSheetRange().getDataRange());
        assertEquals("A1:A60", info.getSheetList().get(1).getSheetRange().getDataRange());
        assertNull(info.getSheetList().get(2).getSheetRange());
        assertEquals("B1:B3", info.getSheetList().get(3).getSheetRange().getDataRange());
        assertNull(info.getSheetList().get(4).getSheetRange());
        // Ages, Numbers and the two Local names, in creation order.
        assertEquals(4, info.getNamedRangeList().size());
        NamedRange ages = info.getNamedRangeList().get(0);
        assertEquals("Ages", ages.getName());
        assertEquals("People", ages.getSheetName());
        assertEquals("B1:B4", ages.getDataRange().getDataRange());
        assertEquals("A1:A60", info.getNamedRangeList().get(1).getDataRange().getDataRange());
    }

    @Test
    public void dataFieldsOfSheetRangeAndNamedRangeAreNamedFromTheHeader() throws Exception {
        String sheet = manager.getDataFields(configuration(DataSelectionMode.SHEET_DATA, "People"));
        assertTrue(sheet, sheet.contains("<startRange>A1</startRange><endRange>C4</endRange>"));
        // fieldIndex is the zero-based column index, 0 for column A. The second "Name" header, in
        // column C, is renamed Name1.
        assertTrue(sheet, sheet.contains("<name>Name</name><type>string</type><columnName>A</columnName><fieldIndex>0</fieldIndex>"));
        assertTrue(sheet, sheet.contains("<name>Age</name>"));
        assertTrue(sheet, sheet.contains("<name>Name1</name><type>string</type><columnName>C</columnName>"));

        SpreadsheetDataSourceReaderConfiguration range = configuration(DataSelectionMode.RANGE_DATA, "People");
        // With header row 1 of B2:C4, the header is Ann's row, so the fields are named 42.0 and x.
        // Column B keeps index 1, counted from column A, not from the start of the range.
        range.setDataRange(new DataRange("B2:C4"));
        String rangeFields = manager.getDataFields(range);
        assertTrue(rangeFields, rangeFields.contains("<name>42.0</name><type>string</type><columnName>B</columnName><fieldIndex>1</fieldIndex>"));
        assertTrue(rangeFields, rangeFields.contains("<name>x</name>"));

        // No sheet is given; getDataFields must take it from the named range.
        SpreadsheetDataSourceReaderConfiguration named = configuration(DataSelectionMode.NAMED_RANGE, null);
        List<NamedRange> names = manager.getWorkbookInfo(url).getNamedRangeList();
        named.setSelectedNamedRange(names.get(0));
        String namedFields = manager.getDataFields(named);
        assertEquals("People", named.getSelectedSheet());
        assertTrue(namedFields, namedFields.contains("<name>Age</name><type>string</type><columnName>B</columnName>"));
        // Ages spans one column, so it yields one field.
        assertEquals(1, named.getFields().size());

        // subList(2, 4) holds the two Local names, which share a name but differ in sheet.
        for (NamedRange local : names.subList(2, 4)) {
            named.setSelectedNamedRange(local);
            manager.getDataFields(named);
            assertEquals(local.getSheetName(), named.getSelectedSheet());
        }
    }

    @Test
    public void dataFieldsFailOnAnEmptySheetAHeaderBeyondTheSelectionAndAMissingNamedRange() throws Exception {
        // A1:C2 has two rows, so header row 3 lies outside the selection.
        SpreadsheetDataSourceReaderConfiguration beyond = configuration(DataSelectionMode.RANGE_DATA, "People");
        beyond.setDataRange(new DataRange("A1:C2"));
        beyond.setColumnHeaderRow(3);
        // No name "Nowhere" exists in the workbook, so this selection has no range.
        SpreadsheetDataSourceReaderConfiguration missing = configuration(DataSelectionMode.NAMED_RANGE, null);
        NamedRange name = new NamedRange();
        name.setName("Nowhere");
        missing.setSelectedNamedRange(name);

        for (SpreadsheetDataSourceReaderConfiguration configuration : Arrays.asList(
                configuration(DataSelectionMode.SHEET_DATA, "Empty"), beyond, missing)) {
            try {
                manager.getDataFields(configuration);
                fail("no error for " + configuration.getDataSelectionMode());
            }
            catch (SpreadsheetRuntimeException e) {
                // Either wrapped cause is accepted, depending on where the failure arises.
                assertTrue(e.getCause() instanceof SpreadsheetRuntimeException || e.getCause() instanceof DataSourceException);
            }
        }
    }

    @Test
    public void parseRecordsReadsTheDataRowsOfTheSelectedFieldsUpToFifty() throws Exception {
        SpreadsheetDataSourceReaderConfiguration people = configuration(DataSelectionMode.SHEET_DATA, "People");
        // getDataFields must run first to create the fields. Index 2 is column C (Name1), which is
        // then left out.
        manager.getDataFields(people);
        ((SpreadsheetField) people.getFields().get(2)).setSelected(false);

        List<List<Serializable>> records = manager.parseRecords(people);

        // Header row 1 and the blank row are dropped, column C is absent, and numbers come back as
        // text.
        assertEquals(Arrays.asList(Arrays.asList("Ann", "42.0"), Arrays.asList("Bob", "7.0")), records);

        SpreadsheetDataSourceReaderConfiguration many = configuration(DataSelectionMode.SHEET_DATA, "Many");
        // Without a header, all 60 rows are data. This configuration never sets maxRows, yet the
        // test expects exactly 50 records, the last being row 50 with value 49.0.
        many.setIsColumnHeaderRowChecked(false);
        manager.getDataFields(many);
        records = manager.parseRecords(many);
        assertEquals(50, records.size());
        assertEquals(Arrays.asList("49.0"), records.get(49));
    }
}
