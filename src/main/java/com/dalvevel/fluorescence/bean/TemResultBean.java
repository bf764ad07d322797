package com.dalvevel.fluorescence.bean;

/**
 * A result as the screens show it: the item name, the result text, the verdict, and code
 * -1 invalid, 0 quantitative, 1 with a qualitative verdict.
 */
public class TemResultBean {
    /**
     * Stored as given. No setter checks code against -1, 0 or 1, and an unset code is 0, the
     * quantitative case.
     */
    private int code;
    private String itemName;
    /**
     * Held as display text; nothing in this class parses it.
     */
    private String result;
    private String verdict;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getVerdict() {
        return verdict;
    }

    public void setVerdict(String verdict) {
        this.verdict = verdict;
    }
}
