/*
 * Turns one sheet row into a list of values, one per selected field, in field order. parseRow
 * fetches the row into currentRow, which readRow then reads, so readRow depends on parseRow having
 * set it first. Each cell is turned into text according to its cell type and then passed through
 * convert. convert applies the converter at the field's list position when a converter list was
 * given. IO and conversion failures reach the caller wrapped in DataSourceException.
 */
package com.pb.spectrum.edi.spreadsheet.impl;

import com.g1.dcg.stage.type.TypeConverter;
import com.g1.dcg.stage.type.TypeConverterException;
import com.pb.spectrum.iosdk.datasource.DataSourceException;
import com.pb.spectrum.iosdk.datasource.Field;
import com.pb.spectrum.iosdk.datasource.stream.spreadsheet.SpreadsheetField;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;

public class SpreadsheetFieldParser {

	private List<Field> fields = null;
	private Sheet sheet = null;
	private Row currentRow = null;
	private DataFormatter dataFormatter = new DataFormatter();
	private List<TypeConverter> converters;

	public SpreadsheetFieldParser(List<Field> parserFields, Sheet sheet,
			List<TypeConverter> converters) {
		this.fields = parserFields;
		this.converters = converters;
		this.sheet = sheet;
	}

	/**
	 * Method to parse a single row of a sheet.
	 * 
	 * @param currentRowNumber
	 * @return
	 * @throws DataSourceException
	 */
	public List<Serializable> parseRow(Integer currentRowNumber)
			throws DataSourceException {
		List<Serializable> rowData = new ArrayList<Serializable>();
		try {
			currentRow = sheet.getRow(currentRowNumber);

			// A missing row gives an empty list, the same result readRow returns for a row whose
			// selected cells are all blank, so callers cannot tell the two apart.
			if (currentRow == null) {
				return rowData;
			} else {
				rowData = readRow();
			}
			return rowData;
		} catch (IOException | TypeConverterException e) {
			throw new DataSourceException(e);
		}
	}

	/**
	 * Method to read row data into list of string
	 * 
	 * @return
	 * @throws IOException
	 * @throws TypeConverterException
	 */
	protected List<Serializable> readRow() throws IOException,
			TypeConverterException {
		int numberOfEmptyCells = 0;
		int totalNumberOfFields = fields.size();
		// Starts at the field count and drops by one for each unselected field, so it ends equal
		// to the number of values added to row.
		int numberOfSelectedFields = fields.size();
		List<Serializable> row = new ArrayList<Serializable>();
		for (int cellIndex = 0; cellIndex < totalNumberOfFields; cellIndex++) {
			SpreadsheetField spreadsheetField = (SpreadsheetField) fields
					.get(cellIndex);
			if (!spreadsheetField.isSelected()) {
				numberOfSelectedFields--;
				continue;
			}

			// Adding column number for which data will be extract from
			// spreadsheet
			int columnNumber = spreadsheetField.getFieldIndex();
			// The cell is looked up by the field's column index, not its list position; cellIndex
			// is still what picks the converter.
			Cell cell = currentRow.getCell(columnNumber);

			if (cell == null || CellType.BLANK == cell.getCellType()) {
				numberOfEmptyCells++;
				row.add(null);
			} else if (cell.getCellType() == CellType.NUMERIC) {
				if (DateUtil.isCellDateFormatted(cell)) {
					row.add(convert(cellIndex,
							dataFormatter.formatCellValue(cell)));
				} else {
					// Plain numbers go through String.valueOf on a double, so a cell holding 3 is
					// converted from "3.0".
					row.add(convert(cellIndex,
							String.valueOf(cell.getNumericCellValue())));
				}
			} else if (cell.getCellType() == CellType.STRING) {
				row.add(convert(cellIndex, cell.getStringCellValue()));
			} else {
				row.add(convert(cellIndex,
						dataFormatter.formatCellValue(cell)));
			}
		}

		// a row whose selected cells are all empty is returned as an empty list
		if (numberOfEmptyCells == numberOfSelectedFields) {
			row.clear();
		}

		return row;
	}

	protected Serializable convert(int index, Serializable value)
			throws TypeConverterException {
		Serializable converted = null;
		if (this.converters != null) {
			// index counts every field, unselected ones included, so the converter list must line
			// up with the full field list.
			converted = this.converters.get(index).convert(value);
		} else {
			converted = value;
		}
		return converted;
	}

}
