// Stand-in for the platform SDK's TypeConverter, written from its callers.
package com.g1.dcg.stage.type;

import java.io.Serializable;

/**
 * Converts a field value to the field's type.
 */
public interface TypeConverter {

    Serializable convert(Serializable value) throws TypeConverterException;
}
