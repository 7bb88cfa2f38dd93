/*
 * Static helpers that build and adjust spreadsheet field definitions. getCompleteSheetRange finds
 * the used area of a sheet as a DataRange, and getFieldsFromRange makes one field per column of
 * such a range. assignHeaders renames fields from a header row, passing a map shared across its
 * loop to checkAndGenerateUniqueValue so that repeated headers get numbered suffixes.
 * getRequiredNamedRange finds the workbook name that matches a NamedRange on name, sheet index and
 * sheet name.
 */
package com.pb.spectrum.edi.spreadsheet.impl;

import com.pb.spectrum.edi.spreadsheet.DataRange;
import com.pb.spectrum.edi.spreadsheet.NamedRange;
import com.pb.spectrum.edi.spreadsheet.SpreadsheetDataSourceReaderConfiguration;
import com.pb.spectrum.iosdk.datasource.DataSourceException;
import com.pb.spectrum.iosdk.datasource.Field;
import com.pb.spectrum.iosdk.datasource.stream.spreadsheet.SpreadsheetField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.Name;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.ss.util.CellReference;

public class SpreadsheetFieldUtility {


    /**
     * Create one selected string field per column of the range, named Column1, Column2, ...
     *
     * @param range
     * @return
     */
    public static List<Field> getFieldsFromRange(DataRange range) {

        List<Field> spreadsheetFields = new ArrayList<Field>();
        CellRangeAddress excelRange = CellRangeAddress.valueOf(range.getDataRange());
        // Min and max make the loop run from the lower column to the higher, whichever way round
        // the range is written.
        int first = Math.min(excelRange.getFirstColumn(), excelRange.getLastColumn());
        int last = Math.max(excelRange.getFirstColumn(), excelRange.getLastColumn());

        for (int i = first; i <= last; i++) {
            SpreadsheetField newField = new SpreadsheetField();
            newField.setColumnName( CellReference.convertNumToColString(i));
            // Names count from 1 within the range, while fieldIndex keeps the absolute column: a
            // range starting at column C (index 2) gives Column1 with field index 2.
            newField.setName("Column"+((i+1) - first));
            newField.setType("string");
            newField.setFieldIndex(i);
            newField.setSelected(true);
            spreadsheetFields.add(newField);
        }

        return spreadsheetFields;

    }

    /**
     * Get the entire Range of the sheet
     *
     * @param wb
     * @param selectedSheet
     * @return
     */
    public static DataRange getCompleteSheetRange(Workbook wb, String selectedSheet) {

        Sheet sheet = wb.getSheet(selectedSheet);

        int firstCell = 0;
        try{
        	// If the first row number has no row object, getRow returns null, the call throws
        	// NullPointerException, and the method returns null.
        	firstCell = sheet.getRow(sheet.getFirstRowNum()).getFirstCellNum();
        }catch(NullPointerException e){
        	// No data in first row
        	return null;
        }
        int lastCellNo = 0;

        for (Iterator<Row> rIt = sheet.rowIterator(); rIt.hasNext(); ) {
            Row row = rIt.next();
            // Keeps the smallest non-negative first cell number over all rows. Rows with no cells
            // report a negative number and are skipped, and a negative running value is replaced
            // by the row's value.
            firstCell = (row.getFirstCellNum() < 0 || (firstCell >= 0 && firstCell <= row.getFirstCellNum())) ? firstCell : row.getFirstCellNum();
            // getLastCellNum is one past the row's last cell, so lastCellNo is an exclusive bound,
            // hence the minus one below.
            lastCellNo = (lastCellNo >= row.getLastCellNum()) ? lastCellNo : row.getLastCellNum();
        }
        if (firstCell < 0) {
        	// No cells in any row
        	return null;
        }

        DataRange range = new DataRange();
        // The start row is always 1, not the first row holding data, and the 0-based last row
        // index is turned into a 1-based label. Example: cells B to D in rows 0 to 9 give
        // firstCell 1 and lastCellNo 4, so the range is B1 to D10.
        range.setStartRange(CellReference.convertNumToColString(firstCell) + "1");
        range.setEndRange(CellReference.convertNumToColString(lastCellNo - 1) + (sheet.getLastRowNum() + 1));
        return range;


    }

    public static void assignHeaders(int header, Sheet sheet, SpreadsheetDataSourceReaderConfiguration configuration) {


        String newName = null;

        DataFormatter dataFormatter = new  DataFormatter();


        // header is a 0-based row index; if that row is missing, every field name stays unchanged.
        Row headerRow = sheet.getRow(header);
        if (headerRow == null) {
            return;
        }

        int numberOfFields = configuration.getFields().size();
        List<Field> fields = configuration.getFields();

        // Counts how often each header text has been seen across this loop, so duplicates are
        // renamed.
        Map<Object, Integer> columnHeaders = new HashMap<Object, Integer>();

        for (int i = 0; i < numberOfFields; i++) {

            int columnIndex = ((SpreadsheetField)fields.get(i)).getFieldIndex();
            Cell cell = headerRow.getCell(columnIndex);
            // Blank or absent header cells leave the field's existing name and are not recorded in
            // the map.
            if (cell == null || CellType.BLANK == cell.getCellType()) {
                continue;
            }
           
            String value;
            if (CellType.NUMERIC == cell.getCellType() && DateUtil.isCellDateFormatted(cell)) {
                value = dataFormatter.formatCellValue(cell);
            } else {
                // Non-date cells are forced to string type so getStringCellValue can read them;
                // this changes the cell's type in the in-memory sheet.
                cell.setCellType(CellType.STRING);
                value = cell.getStringCellValue();
            }
            newName = checkAndGenerateUniqueValue(value, columnHeaders);
            ((SpreadsheetField)fields.get(i)).setName(newName);
        }


    }

    /**
     * Find the workbook name matching the name, sheet index and sheet name of the given named range.
     *
     * @param namedRange
     * @param workbook
     * @return
     * @throws DataSourceException if no matching name exists
     */
    public static Name getRequiredNamedRange(NamedRange namedRange, Workbook workbook) throws DataSourceException {
        boolean namedRangeFound = false;
        int namedRangeIndex=0;
        int maxNumRanges=workbook.getNumberOfNames();
        Name name = null;
        List<? extends Name> allNames = workbook.getAllNames();

        // On a full match the loop continues without incrementing, and namedRangeFound ends it, so
        // the first name matching all three keys is returned.
        while (!namedRangeFound && namedRangeIndex < maxNumRanges) {
            name = allNames.get(namedRangeIndex);
            if (name.getNameName().equals(namedRange.getName())) {

                if (name.getSheetIndex() == namedRange.getSheetIndex()) {
                    if (name.getSheetName().equals(namedRange.getSheetName())) {
                        namedRangeFound = true;
                        continue;
                    }
                }
            }
            namedRangeIndex++;

        }


        // name alone does not show success, because it holds the last name checked even when
        // nothing matched.
        if (name == null || !namedRangeFound) {
           throw new DataSourceException("Named range "+namedRange.getName()+" not found in file");
        }

        return name;
    }

    /**
     * Return the value, suffixed with its occurrence count when it has been seen before, and record it.
     *
     * @param value
     * @param columnHeaders
     * @return
     */
    public static String checkAndGenerateUniqueValue(Serializable value, Map<Object, Integer> columnHeaders) {

        int count = 0;
        // value must be a String, or this cast throws ClassCastException.
        String newValue = (String) value;
       
        // The first "Name" is returned unchanged and stored with count 1. The second becomes
        // "Name1" and the count goes to 2, and the third becomes "Name2".
        if (columnHeaders.containsKey(value)) {
            count = columnHeaders.get(value);
            newValue = newValue + count;
        }
        
        columnHeaders.put(value, ++count);
        return newValue;
    }


}
