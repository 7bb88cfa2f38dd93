// Stand-in for the platform SDK's Field, written from its callers.
package com.pb.spectrum.iosdk.datasource;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * A field of a data source's records.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class Field {

    private String name;

    private String type;

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }
}
