/*
 * Plain holder for one OriResult row, filled by setters and read by getters with no logic between
 * them. The peaks, ratios, values and conclusions are text and the three temperatures are doubles,
 * so each reader does its own parsing. Unset text fields stay null and unset numbers read 0.
 */
package com.dalvevel.fluorescence.database;

/**
 * One row of the OriResult table: the peaks (T1..T3, C), ratios (TC1..TC3), values and
 * conclusions of one test, with its chip, temperatures and mode.
 */
public class OriResult {
    /**
     * The fields keep capitalised names and their accessors follow them, e.g. getT1 and setTC1.
     * The test slots run 1 to 3, while C has a single slot.
     */
    private String T1;
    private String T2;
    private String T3;
    private String C;
    private String TC1;
    private String TC2;
    private String TC3;
    /**
     * The value and conclusion slots are also numbered 1 to 3. No code here ties slot n of one
     * group to slot n of another, so whoever writes them must keep them in step.
     */
    private String value1;
    private String value2;
    private String value3;
    private String conclusion1;
    private String conclusion2;
    private String conclusion3;
    /**
     * time is free text, in whatever format the writer stored.
     */
    private String time;
    private String number;
    private String barCode;
    private String item;
    /**
     * RawData has a serialNumber field as well.
     */
    private String serialNumber;
    /**
     * The temperatures are primitive doubles, so an unset one reads as 0.0 and cannot be told
     * apart from a measured 0.0.
     */
    private double calTemp;
    private double startTemp;
    private double endTemp;
    /**
     * ID_Type and testMode are ints that read 0 until set; their value ranges are not checked
     * here.
     */
    private int ID_Type;
    private int testMode;

    public String getT1() {
        return T1;
    }

    public void setT1(String T1) {
        this.T1 = T1;
    }

    public String getT2() {
        return T2;
    }

    public void setT2(String T2) {
        this.T2 = T2;
    }

    public String getT3() {
        return T3;
    }

    public void setT3(String T3) {
        this.T3 = T3;
    }

    public String getC() {
        return C;
    }

    public void setC(String C) {
        this.C = C;
    }

    public String getTC1() {
        return TC1;
    }

    public void setTC1(String TC1) {
        this.TC1 = TC1;
    }

    public String getTC2() {
        return TC2;
    }

    public void setTC2(String TC2) {
        this.TC2 = TC2;
    }

    public String getTC3() {
        return TC3;
    }

    public void setTC3(String TC3) {
        this.TC3 = TC3;
    }

    public String getValue1() {
        return value1;
    }

    public void setValue1(String value1) {
        this.value1 = value1;
    }

    public String getValue2() {
        return value2;
    }

    public void setValue2(String value2) {
        this.value2 = value2;
    }

    public String getValue3() {
        return value3;
    }

    public void setValue3(String value3) {
        this.value3 = value3;
    }

    public String getConclusion1() {
        return conclusion1;
    }

    public void setConclusion1(String conclusion1) {
        this.conclusion1 = conclusion1;
    }

    public String getConclusion2() {
        return conclusion2;
    }

    public void setConclusion2(String conclusion2) {
        this.conclusion2 = conclusion2;
    }

    public String getConclusion3() {
        return conclusion3;
    }

    public void setConclusion3(String conclusion3) {
        this.conclusion3 = conclusion3;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getBarCode() {
        return barCode;
    }

    public void setBarCode(String barCode) {
        this.barCode = barCode;
    }

    public String getItem() {
        return item;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public double getCalTemp() {
        return calTemp;
    }

    public void setCalTemp(double calTemp) {
        this.calTemp = calTemp;
    }

    public double getStartTemp() {
        return startTemp;
    }

    public void setStartTemp(double startTemp) {
        this.startTemp = startTemp;
    }

    public double getEndTemp() {
        return endTemp;
    }

    public void setEndTemp(double endTemp) {
        this.endTemp = endTemp;
    }

    public int getID_Type() {
        return ID_Type;
    }

    public void setID_Type(int ID_Type) {
        this.ID_Type = ID_Type;
    }

    public int getTestMode() {
        return testMode;
    }

    public void setTestMode(int testMode) {
        this.testMode = testMode;
    }
}
