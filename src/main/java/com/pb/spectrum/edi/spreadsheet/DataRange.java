package com.pb.spectrum.edi.spreadsheet;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * A cell range of a sheet, from its start cell to its end cell.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class DataRange {

    private String startRange;

    private String endRange;

    public DataRange() {
    }

    /**
     * @param dataRange a range such as A1:C5, or one cell such as B2
     */
    public DataRange(String dataRange) {
        // "B2" gives B2 as start and end; "A1:C5" gives A1 and C5; parts between further colons
        // are dropped.
        String[] cells = dataRange.split(":");
        this.startRange = cells[0];
        this.endRange = cells[cells.length - 1];
    }

    public void setStartRange(String startRange) {
        this.startRange = startRange;
    }

    public void setEndRange(String endRange) {
        this.endRange = endRange;
    }

    /**
     * @return the range as START:END
     */
    public String getDataRange() {
        // Unset ends print as "null".
        return startRange + ":" + endRange;
    }
}
