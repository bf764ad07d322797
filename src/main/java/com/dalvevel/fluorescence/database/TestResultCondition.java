/*
 * Holds the criteria that a query builder reads: seven text filters and two paging counters. Each
 * is set on its own through a setter, and nothing checks one against another, e.g. a start time
 * after the end time.
 */
package com.dalvevel.fluorescence.database;

/**
 * Filter of the history and QC queries. An empty text field is no filter; limit and offset
 * page the rows.
 */
public class TestResultCondition {
    /**
     * The text filters start as empty strings rather than null, so a fresh object can be read
     * without null checks. A setter given null does store null, though.
     */
    private String startTime = "";
    private String endTime = "";
    private String name = "";
    private String sampleNumber = "";
    private String patientNo = "";
    private String operator = "";
    private String logNO = "";
    /**
     * limit and offset are ints that start at 0. With a page size of 20, for example, the third
     * page would take limit 20 and offset 40.
     */
    private int limit;
    private int offset;

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSampleNumber() {
        return sampleNumber;
    }

    public void setSampleNumber(String sampleNumber) {
        this.sampleNumber = sampleNumber;
    }

    public String getPatientNo() {
        return patientNo;
    }

    public void setPatientNo(String patientNo) {
        this.patientNo = patientNo;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getLogNO() {
        return logNO;
    }

    public void setLogNO(String logNO) {
        this.logNO = logNO;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }
}
