package com.dalvevel.fluorescence.database;

/**
 * One row of the RawData table: the detector counts of one test as a comma list.
 */
public class RawData {
    private String serialNumber;
    /**
     * All counts in one string, separated by commas. Splitting on commas gives them in order as
     * text, not as numbers.
     */
    private String data;
    private String time;

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
