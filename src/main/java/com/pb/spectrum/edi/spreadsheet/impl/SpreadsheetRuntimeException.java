package com.pb.spectrum.edi.spreadsheet.impl;

/**
 * A job of the spreadsheet data source failed.
 */
public class SpreadsheetRuntimeException extends Exception {

    /**
     * With no cause, callers that print the cause's message use this one.
     */
    public SpreadsheetRuntimeException(String message) {
        super(message);
    }

    public SpreadsheetRuntimeException(Throwable cause) {
        super(cause);
    }
}
