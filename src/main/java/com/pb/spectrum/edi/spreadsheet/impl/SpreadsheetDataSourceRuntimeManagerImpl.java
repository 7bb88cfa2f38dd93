package com.pb.spectrum.edi.spreadsheet.impl;

import com.pb.spectrum.api.fileserver.URLPreprocessor;
import com.pb.spectrum.edi.spreadsheet.DataRange;
import com.pb.spectrum.edi.spreadsheet.DataSelectionMode;
import com.pb.spectrum.edi.spreadsheet.NamedRange;
import com.pb.spectrum.edi.spreadsheet.SheetInfo;
import com.pb.spectrum.edi.spreadsheet.SpreadsheetDataSourceReaderConfiguration;
import com.pb.spectrum.edi.spreadsheet.SpreadsheetDataSourceRuntimeManager;
import com.pb.spectrum.iosdk.datasource.DataSourceException;
import com.pb.spectrum.iosdk.datasource.DataSourceReaderFactory;
import com.pb.spectrum.iosdk.datasource.Field;
import com.pb.spectrum.iosdk.datasource.stream.StreamDataSourceReader;
import com.pb.spectrum.iosdk.datasource.stream.StreamDataSourceReaderConfiguration;

import java.io.IOException;
import java.io.Serializable;
import java.io.StringWriter;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.poi.ss.usermodel.Name;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;

/**
 * Implementation of SpreadsheetDataSourceRuntimeManager.
 */

public class SpreadsheetDataSourceRuntimeManagerImpl implements SpreadsheetDataSourceRuntimeManager {


    /** The logger */
    private static final Log log = LogFactory
            .getLog(SpreadsheetDataSourceRuntimeManagerImpl.class);

    /** the maximum number of records to parse */
    private static final int MAX_PARSE_RECORDS = 50;

    /** The data source factory */
    protected DataSourceReaderFactory dataSourceReaderFactory;

    /** URL pre-processor. */
    protected URLPreprocessor urlPreprocessor;


    /**
     * Set data source reader factory bean.
     *
     * @param dataSourceReaderFactory
     */
    public void setDataSourceReaderFactory(DataSourceReaderFactory dataSourceReaderFactory) {
        this.dataSourceReaderFactory = dataSourceReaderFactory;
    }

    /**
     * Set URL pre-processor.
     *
     * @param urlPreprocessor
     */
    public void setUrlPreprocessor(URLPreprocessor urlPreprocessor) {
        this.urlPreprocessor = urlPreprocessor;
    }

    /**
     * Start this manager.
     */
    public void start() {
    }


    /**
     * Stop this manager.
     */
    public void stop() {
    }

    /**
     * Retrieve a set of records from a parsed data source with a maximum of 50 rows.
     *
     * @param configuration reader configuration
     * @return list of data rows
     * @throws SpreadsheetRuntimeException
     */
    @Override
    public List<List<Serializable>> parseRecords(StreamDataSourceReaderConfiguration configuration)
            throws SpreadsheetRuntimeException {
        assert configuration != null;

        // Ensure we honor a max rows only up to the MAX_PARSE_RECORDS value
        int maxRows = configuration.getMaxRows();
        // A maxRows of zero, a negative one or one above MAX_PARSE_RECORDS becomes 50, so 0 -> 50
        // and 200 -> 50, while 20 stays 20. This changes the caller's configuration.
        if (maxRows > MAX_PARSE_RECORDS || maxRows <= 0) {
            configuration.setMaxRows(MAX_PARSE_RECORDS);
        }

        List<List<Serializable>> records = new ArrayList<List<Serializable>>();
        StreamDataSourceReader reader = null;
        try {
            if (log.isTraceEnabled()) {
                log.trace("readRecords: " + configuration);
            }
            assert configuration.getMaxRows() >= 0;
            // The URL is replaced in the caller's configuration before the factory sees it, so the
            // reader opens the pre-processed URL.
            configuration.setUrl(urlPreprocessor.preprocessUrl(configuration.getUrl()));
            // The cast requires the factory to return a StreamDataSourceReader for this
            // configuration.
            reader = (StreamDataSourceReader) dataSourceReaderFactory.create(configuration, null);
            reader.init();
            List<Serializable> data = null;
            // No row count is kept here. The loop ends only when parse returns null, so every row
            // the reader yields is collected.
            while ((data = reader.parse()) != null) {
                records.add(data);
            }
        }
        catch (DataSourceException e) {
            // log error only at trace level
            if (log.isTraceEnabled()) {
                log.trace("Error reading from data source: " + configuration + ": " + e.getMessage(), e);
            }
            // The cause is logged only at trace level and is carried inside the wrapping
            // exception.
            throw new SpreadsheetRuntimeException(e);
        }
        catch (IOException e) {
            throw new SpreadsheetRuntimeException(e);
        }
        finally {
            // A failure on close is ignored so it cannot replace an exception already thrown or
            // discard records already read.
            if (reader != null) {
                try {
                    reader.close();
                }
                catch (DataSourceException e) {
                    // no probs
                }
            }
        }
        if (log.isTraceEnabled()) {
            log.trace("readRecords result=" + records);
        }
        return records;

    }

    /**
     * Retrieve the WorkbookInfo from a datasource URL.
     *
     * @param urlString URL of the spreadsheet
     * @return sheets and named ranges of the workbook
     * @throws SpreadsheetRuntimeException
     *
     */
    @Override
    public WorkbookInfo getWorkbookInfo(String urlString) throws SpreadsheetRuntimeException {
        SpreadsheetDataSourceReaderConfiguration configuration = new SpreadsheetDataSourceReaderConfiguration();

        WorkbookInfo response = new WorkbookInfo();
        try {

        	// A malformed URL string fails here and is wrapped by the catch below like any other
        	// error.
        	URL url = new URL(urlString);
        	url = urlPreprocessor.preprocessUrl(url);
        	configuration.setUrl(url);
            Workbook wb = new SpreadsheetWorkbookFactory(configuration).createWorkbook(configuration.getUrl().openConnection().getInputStream(),configuration.getPassword());

            List<SheetInfo> sheetNameList = new ArrayList<SheetInfo>();
            List<NamedRange> namedRangeList  = new ArrayList<NamedRange>();

            int numOfSheets = wb.getNumberOfSheets();
            int numOfNamedRanges=wb.getNumberOfNames();

            for(int i=0; i<numOfSheets; i++){
                SheetInfo sheet=new SheetInfo();
                sheet.setSheetName(wb.getSheetName(i));
                // The range is null for a sheet with no cells, so a SheetInfo may carry a null
                // range.
                sheet.setSheetRange(SpreadsheetFieldUtility.getCompleteSheetRange(wb, wb.getSheetName(i)));
                sheetNameList.add(sheet);
            }

            List<? extends Name> allNames = wb.getAllNames();

            // The loop is bounded by getNumberOfNames but indexes getAllNames, so both must report
            // the same names.
            for(int i=0; i<numOfNamedRanges; i++){
                Name name=allNames.get(i);
                NamedRange nr=new NamedRange();
                nr.setName(name.getNameName());
                nr.setSheetIndex(name.getSheetIndex());
                nr.setSheetName(name.getSheetName());
                // The name's formula must parse as a single cell range. Any parse failure is
                // wrapped by the catch below.
                nr.setDataRange(new DataRange(CellRangeAddress.valueOf(name.getRefersToFormula()).formatAsString()));
                namedRangeList.add(nr);
            }

            response.setSheetList(sheetNameList);
            response.setNamedRangeList(namedRangeList);
        }
        catch (Exception e) {
        	if (log.isTraceEnabled()) {
                log.trace("Error reading from data source: " + configuration + ": " + e.getMessage(), e);
            }
        	throw new SpreadsheetRuntimeException(e);
        }

        return response;

    }

    /**
     * Retrieve the list of available sheets in the URL spreadsheet. This method is not supported.
     *
     * @param urlString URL
     * @throws UnsupportedOperationException
     *
     */
    @Override
    public List<String> getSheetList(String urlString) throws SpreadsheetRuntimeException {


        throw new UnsupportedOperationException("This method is not supported");

    }

    /**
     * Converts SpreadsheetDataSourceReaderConfiguration into a String.
     *
     * @param configuration SpreadsheetDataSourceReaderConfiguration object
     * @return an XML representation of the output configuration in form of String
     * @throws SpreadsheetRuntimeException
     */
    private String convertOutput(SpreadsheetDataSourceReaderConfiguration configuration) throws SpreadsheetRuntimeException {
        final StringWriter writer = new StringWriter();
        Marshaller marshaller;
        try {
            JAXBContext ctx = JAXBContext.newInstance(SpreadsheetDataSourceReaderConfiguration.class);
            marshaller = ctx.createMarshaller();
            marshaller.marshal(configuration, writer);
        }
        catch (JAXBException e) {
            throw new SpreadsheetRuntimeException(e);
        }
        return writer.toString();
    }

    /**
     * Generate the data fields from the configuration information.
     *
     * @param configuration reader configuration
     * @return an XML representation of the output configuration in form of String
     * @throws SpreadsheetRuntimeException
     */
    @Override
    public String getDataFields(SpreadsheetDataSourceReaderConfiguration configuration) throws SpreadsheetRuntimeException {


        DataSelectionMode selection = configuration.getDataSelectionMode();
        List<Field> generatedFields = null;
        DataRange range = null;
        try {
        	// The caller's configuration is changed in place: its URL here, then its range, fields
        	// and sheet below. It is then marshalled as the result.
        	configuration.setUrl(urlPreprocessor.preprocessUrl(configuration.getUrl()));
            Workbook wb = new SpreadsheetWorkbookFactory(configuration).createWorkbook(configuration.getUrl().openConnection().getInputStream(),configuration.getPassword());

            if (selection == DataSelectionMode.SHEET_DATA) {
                range = SpreadsheetFieldUtility.getCompleteSheetRange(wb, configuration.getSelectedSheet());
                // A null range means the sheet has no cells. This exception is caught below and
                // wrapped a second time.
                if (range == null) {
                    throw new SpreadsheetRuntimeException("The selected file is empty, no fields detected");
                }
                configuration.setDataRange(range);
                generatedFields = SpreadsheetFieldUtility.getFieldsFromRange(range);
                configuration.setFields(generatedFields);
            }
            else if (selection == DataSelectionMode.RANGE_DATA) {
                range  = configuration.getDataRange();

                generatedFields = SpreadsheetFieldUtility.getFieldsFromRange(range);
                configuration.setFields(generatedFields);
            }

            else if (selection == DataSelectionMode.NAMED_RANGE) {

                Name name = SpreadsheetFieldUtility.getRequiredNamedRange(configuration.getSelectedNamedRange(), wb);
                // The selected sheet is replaced by the name's own sheet, so the header lookup
                // reads the sheet the name refers to.
                configuration.setSelectedSheet(name.getSheetName());
                range = new DataRange(CellRangeAddress.valueOf(name.getRefersToFormula()).formatAsString());
                configuration.setDataRange(range);
                generatedFields = SpreadsheetFieldUtility.getFieldsFromRange(configuration.getDataRange());
                configuration.setFields(generatedFields);

            }
            // This runs for every selection mode. For a mode not handled above, it uses whatever
            // range and fields the configuration already holds.
            setFieldNameFromHeader(wb, configuration); // if applicable
        }
        catch (Exception e) {
        	if (log.isTraceEnabled()) {
                log.trace("Error reading from data source: " + configuration + ": " + e.getMessage(), e);
            }
        	throw new SpreadsheetRuntimeException(e);
        }
        // Marshalling is outside the try, so a JAXB failure is wrapped once rather than twice.
        return convertOutput(configuration);

    }



    /**
     * Assign header names to the Field list.
     *
     * @param wb Workbook
     * @param configuration reader configuration
     * @throws SpreadsheetRuntimeException
     */
    protected void setFieldNameFromHeader(Workbook wb, SpreadsheetDataSourceReaderConfiguration configuration)
            throws SpreadsheetRuntimeException {
        if (configuration.getIsColumnHeaderRowChecked()) {
            CellRangeAddress rangeAddress = CellRangeAddress.valueOf(configuration.getDataRange().getDataRange());
            // Taking the min and max gives the top and bottom rows even when the range is written
            // bottom-up.
            int firstRowOfSelection = Math.min(rangeAddress.getFirstRow(), rangeAddress.getLastRow());
            int lastRowOfSelection = Math.max(rangeAddress.getFirstRow(), rangeAddress.getLastRow());
            // The header row is 1-based within the selection. For rows 5..20 (0-based 4..19),
            // header row 1 is row index 4 and header row 3 is row index 6.
            int actualHeaderRowInFile = firstRowOfSelection + configuration.getColumnHeaderRow() - 1;
            if (actualHeaderRowInFile > lastRowOfSelection) {
                throw new SpreadsheetRuntimeException(
                        "Selected header row is beyond the last row of the selection");
            }
            // For NAMED_RANGE this sheet name was set from the named range in getDataFields.
            Sheet sheet = wb.getSheet(configuration.getSelectedSheet());
            SpreadsheetFieldUtility.assignHeaders(actualHeaderRowInFile, sheet, configuration);
        }
    }

}
