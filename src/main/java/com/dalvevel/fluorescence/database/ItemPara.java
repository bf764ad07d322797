/*
 * Carries one item's parameter row between the database code and its callers as plain fields with
 * getters and setters and no logic. The ranges and calibration figures are all kept as text, so
 * any parsing, and any handling of empty or non-numeric values, falls to the code that reads them.
 * The three print modes are the only int fields and read 0 until set.
 */
package com.dalvevel.fluorescence.database;

/**
 * One row of the ItemParas table: an item's reference range (min, max) in its unit, the
 * calibration k and b, and up to two target units (tar*1, tar*2) with their own k, b, print
 * template and print mode. Type "0" rows are shown in Chinese, "1" rows in the other languages.
 */
public class ItemPara {
    private String name;
    private String code;
    /**
     * type is text, so it is compared as a string: "0" and not 0.
     */
    private String type;
    /**
     * min and max stay as the stored text; a caller that needs numbers must parse them and decide
     * what an empty value means.
     */
    private String min;
    private String max;
    private String unit;
    /**
     * k and b are text like the range, and nothing here converts them.
     */
    private String k;
    private String b;
    private String oriTemplate;
    /**
     * oriPrintMode has a setter but no getter here, so it can be stored but not read back through
     * this class.
     */
    private int oriPrintMode;
    /**
     * The tar*1 fields form one target-unit group and the tar*2 fields a second group with the
     * same layout. Nothing here keeps a group all set or all empty, so one may be partly filled.
     */
    private String tarUnit1;
    private String tarK1;
    private String tarB1;
    private String tarTemplate1;
    private int tarPrintMode1;
    private String tarUnit2;
    private String tarK2;
    private String tarB2;
    private String tarTemplate2;
    private int tarPrintMode2;
    /**
     * holder1 has both accessors; holder2 has only a setter.
     */
    private String holder1;
    private String holder2;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMin() {
        return min;
    }

    public void setMin(String min) {
        this.min = min;
    }

    public String getMax() {
        return max;
    }

    public void setMax(String max) {
        this.max = max;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getK() {
        return k;
    }

    public void setK(String k) {
        this.k = k;
    }

    public String getB() {
        return b;
    }

    public void setB(String b) {
        this.b = b;
    }

    public String getOriTemplate() {
        return oriTemplate;
    }

    public void setOriTemplate(String oriTemplate) {
        this.oriTemplate = oriTemplate;
    }

    public void setOriPrintMode(int oriPrintMode) {
        this.oriPrintMode = oriPrintMode;
    }

    public String getTarUnit1() {
        return tarUnit1;
    }

    public void setTarUnit1(String tarUnit1) {
        this.tarUnit1 = tarUnit1;
    }

    public String getTarK1() {
        return tarK1;
    }

    public void setTarK1(String tarK1) {
        this.tarK1 = tarK1;
    }

    public String getTarB1() {
        return tarB1;
    }

    public void setTarB1(String tarB1) {
        this.tarB1 = tarB1;
    }

    public String getTarTemplate1() {
        return tarTemplate1;
    }

    public void setTarTemplate1(String tarTemplate1) {
        this.tarTemplate1 = tarTemplate1;
    }

    public int getTarPrintMode1() {
        return tarPrintMode1;
    }

    public void setTarPrintMode1(int tarPrintMode1) {
        this.tarPrintMode1 = tarPrintMode1;
    }

    public String getTarUnit2() {
        return tarUnit2;
    }

    public void setTarUnit2(String tarUnit2) {
        this.tarUnit2 = tarUnit2;
    }

    public String getTarK2() {
        return tarK2;
    }

    public void setTarK2(String tarK2) {
        this.tarK2 = tarK2;
    }

    public String getTarB2() {
        return tarB2;
    }

    public void setTarB2(String tarB2) {
        this.tarB2 = tarB2;
    }

    public String getTarTemplate2() {
        return tarTemplate2;
    }

    public void setTarTemplate2(String tarTemplate2) {
        this.tarTemplate2 = tarTemplate2;
    }

    public int getTarPrintMode2() {
        return tarPrintMode2;
    }

    public void setTarPrintMode2(int tarPrintMode2) {
        this.tarPrintMode2 = tarPrintMode2;
    }

    public String getHolder1() {
        return holder1;
    }

    public void setHolder1(String holder1) {
        this.holder1 = holder1;
    }

    public void setHolder2(String holder2) {
        this.holder2 = holder2;
    }
}
