// Stand-in for the platform SDK's TypeConverterException, written from its callers.
package com.g1.dcg.stage.type;

/**
 * A value could not be converted.
 */
public class TypeConverterException extends Exception {
}
