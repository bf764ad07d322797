/*
 * Holds one shared set of sample-submission text values that any screen can write and read through
 * plain getters and setters. The single instance is created on the first getInstance call and
 * reused after that. Values written by one caller therefore stay visible to later callers until
 * they are overwritten, and nothing here clears them.
 */
package com.obtarix.chf300.ui.test;

/**
 * 测试数据缓存
 */
public class SampleSaveHelper {
    /**
     * Stays null until the first getInstance call; after that it is the instance every caller
     * shares.
     */
    private static SampleSaveHelper mhelper;

    /**
     * Creates the instance lazily on first use, then always returns that same object.
     */
    public static SampleSaveHelper getInstance() {
        if(mhelper == null) {
            mhelper = new SampleSaveHelper();
        }
        return mhelper;
    }

    private String SubmittingDivision; // 提交部门
    private String SubmittingTime; // 提交时间
    private String Name; // 联系人
    private String InspectingTime; // 送检时间
    private String Reviewer; // 审核人
    private String Note; // 备注
    private String Holder5;//床号

    public String getSubmittingDivision() {
        return SubmittingDivision;
    }

    public void setSubmittingDivision(String submittingDivision) {
        SubmittingDivision = submittingDivision;
    }

    public String getSubmittingTime() {
        return SubmittingTime;
    }

    public void setSubmittingTime(String submittingTime) {
        SubmittingTime = submittingTime;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getInspectingTime() {
        return InspectingTime;
    }

    public void setInspectingTime(String inspectingTime) {
        InspectingTime = inspectingTime;
    }

    public String getReviewer() {
        return Reviewer;
    }

    public void setReviewer(String reviewer) {
        Reviewer = reviewer;
    }

    public String getNote() {
        return Note;
    }

    public void setNote(String note) {
        Note = note;
    }

    public String getHolder5() {
        return Holder5;
    }

    public void setHolder5(String holder5) {
        Holder5 = holder5;
    }
}
