/*
 * Holds one test record as plain fields with getters and setters, covering the sample, the patient
 * or submitter details, the measured result and display flags. Three string fields, holder2,
 * holder3 and holder4, mirror the int fields isShowResult, IsShowConclusion and iValid as text.
 * Their getters rebuild the string from the int on each read, and their setters parse the string
 * back into the int. Records implement Serializable so they can be passed whole, and clone gives a
 * field-by-field copy.
 */
package com.obtarix.chf300.database;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 测试结果
 */


public class TestResult implements Serializable, Cloneable {
    /**
     * Pins the version of the serialized form; if this value changes, records serialized with the
     * old value no longer deserialize into this class.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Stays 0 until setID assigns a value.
     */
    private int ID = 0;
    /**
     * These string fields start as "" rather than null, so their getters return an empty string
     * until set. user, qualitativeVerdict and the holder strings have no initializer and start
     * null.
     */
    private String serialNumber = "";
    private String name = "";
    private String sampleNumber = "";
    private String logNo = "";
    private int iSampleType;
    private double weight;

    private String bedNumber = "";
    private String patientNumber = "";// 住院号
    private String doctorNumber = "";
    private String itemTitle = "";// 选中的检查项中文名
    private String simpleType = "";//样本类型
    private String submittingDivision = "";// 送检科室
    private String submittingDoctor = "";// 送检医生
    private String submittingTime = "";// 送检时间
    private String inspectingDoctor = "";// 检验医生
    private String inspectingTime = "";// 检验时间
    private String reviewer = ""; // 填入的检验单位
    private String note = "";
    private int sex;
    private int age;
    private int year;
    private int month;
    private int testMode;

    private String testTime = "";
    private String result = "";
    private String item = "";
    private String unit = "";
    private String itemcount = "";
    /**
     * Unlike the string fields above, user starts null, so getUser returns null until setUser is
     * called.
     */
    private String user;
    private int qualitativeFlag;// 定量还是定性
    private String qualitativeVerdict;// 诊断结果
    private double testTemp;//检测温度
    private int level = 0;
    private int projectType = 0;
    private int producers = 0;
    private int isShowResult;//是否显示检测结果
    private int IsShowConclusion;//是否显示诊断结论

    /**
     * holder1 is a plain stored double with no link to any other field.
     */
    private double holder1;
    /**
     * The value passed to setHolder2 is overwritten on the next getHolder2 call, so it survives
     * only as the int it parses into.
     */
    private String holder2;//是否显示检测结果
    private String holder3;//是否显示诊断结论
    private String holder4;//是否合格
    private String holder5;//样品状态

    /**
     * Written through setSelect and read through isSelect; no other method here touches it.
     */
    private boolean isSelect = false;

    public int getISampleType() {
        return iSampleType;
    }

    public void setISampleType(int iSampleType) {
        this.iSampleType = iSampleType;
    }

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getProjectType() {
        return projectType;
    }

    public void setProjectType(int projectType) {
        this.projectType = projectType;
    }

    public int getProducers() {
        return producers;
    }

    public void setProducers(int producers) {
        this.producers = producers;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getSampleNumber() {
        return sampleNumber;
    }

    public void setSampleNumber(String sampleNumber) {
        this.sampleNumber = sampleNumber;
    }

    public String getItem() {
        return item;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public String getSimpleType() {
        return simpleType;
    }

    public void setSimpleType(String simpleType) {
        this.simpleType = simpleType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDoctorNumber() {
        return doctorNumber;
    }

    public void setDoctorNumber(String doctorNumber) {
        this.doctorNumber = doctorNumber;
    }

    public String getBedNumber() {
        return bedNumber;
    }

    public void setBedNumber(String bedNumber) {
        this.bedNumber = bedNumber;
    }

    public String getPatientNumber() {
        return patientNumber;
    }

    public void setPatientNumber(String patientNumber) {
        this.patientNumber = patientNumber;
    }

    public String getSubmittingDivision() {
        return submittingDivision;
    }

    public void setSubmittingDivision(String submittingDivision) {
        this.submittingDivision = submittingDivision;
    }

    public String getSubmittingDoctor() {
        return submittingDoctor;
    }

    public void setSubmittingDoctor(String submittingDoctor) {
        this.submittingDoctor = submittingDoctor;
    }

    public String getSubmittingTime() {
        return submittingTime;
    }

    public void setSubmittingTime(String submittingTime) {
        this.submittingTime = submittingTime;
    }

    public String getInspectingDoctor() {
        return inspectingDoctor;
    }

    public void setInspectingDoctor(String inspectingDoctor) {
        this.inspectingDoctor = inspectingDoctor;
    }

    public String getInspectingTime() {
        return inspectingTime;
    }

    public void setInspectingTime(String inspectingTime) {
        this.inspectingTime = inspectingTime;
    }

    public String getReviewer() {
        return reviewer;
    }

    public void setReviewer(String reviewer) {
        this.reviewer = reviewer;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getTestTime() {
        return testTime;
    }

    public void setTestTime(String testTime) {
        this.testTime = testTime;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public void setItemTitle(String itemTitle) {
        this.itemTitle = itemTitle;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getItemcount() {
        return itemcount;
    }

    public void setItemcount(String itemcount) {
        this.itemcount = itemcount;
    }

    @Override
    public TestResult clone() {
        TestResult o = null;
        try {
            o = (TestResult) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }

    public String getLogNo() {
        return logNo;
    }

    public void setLogNo(String logNo) {
        this.logNo = logNo;
    }

    public double getTestTemp() {
        return testTemp;
    }

    public void setTestTemp(double testTemp) {
        this.testTemp = testTemp;
    }

    public int getTestMode() {
        return testMode;
    }

    public void setTestMode(int testMode) {
        this.testMode = testMode;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getQualitativeFlag() {
        return qualitativeFlag;
    }

    public void setQualitativeFlag(int qualitativeFlag) {
        this.qualitativeFlag = qualitativeFlag;
    }

    public int getIsShowResult() {
        return isShowResult;
    }

    public void setIsShowResult(int isShowResult) {
        this.isShowResult = isShowResult;
    }

    public int getIsShowConclusion() {
        return IsShowConclusion;
    }

    public void setIsShowConclusion(int isShowConclusion) {
        IsShowConclusion = isShowConclusion;
    }

    public String getQualitativeVerdict() {
        return qualitativeVerdict;
    }

    public void setQualitativeVerdict(String qualitativeVerdict) {
        this.qualitativeVerdict = qualitativeVerdict;
    }

    public double getHolder1() {
        return holder1;
    }

    public void setHolder1(double holder1) {
        this.holder1 = holder1;
    }

    public String getHolder2() {
        // Rebuilds the text from isShowResult on every read, so an isShowResult of 1 gives "1".
        // The text therefore matches the int even if setIsShowResult ran after setHolder2.
        holder2 = String.valueOf(isShowResult);
        return holder2;
    }

    public void setHolder2(String holder2) {
        this.holder2 = holder2;
        // Empty or null input leaves isShowResult unchanged. Any other text goes to
        // Integer.parseInt, so a non-numeric value such as "yes" throws NumberFormatException to
        // the caller.
        if (!TextUtils.isEmpty(holder2))
            isShowResult = Integer.parseInt(holder2);
    }

    public String getHolder3() {
        // Same mirroring as getHolder2, but read through getIsShowConclusion.
        holder3 = String.valueOf(getIsShowConclusion());
        return holder3;
    }

    public void setHolder3(String holder3) {
        this.holder3 = holder3;
        // As in setHolder2, empty text keeps the current flag, and non-numeric text throws from
        // parseInt.
        if (!TextUtils.isEmpty(holder3))
            setIsShowConclusion(Integer.parseInt(holder3));
    }

    public String getHolder4() {
        // Reads from iValid, so -1 becomes "-1". CowDetailInfoDialogFragment parses this string
        // back to an int to decide whether TC values are masked.
        holder4 = String.valueOf(iValid);
        return holder4;
    }

    public void setHolder4(String holder4) {
        this.holder4 = holder4;
        // Unlike the other two mirrors, empty text resets iValid to 0. Text that fails to parse is
        // caught and printed, which leaves iValid at its previous value. holder4 keeps that text
        // until the next getHolder4 call overwrites it.
        if (!TextUtils.isEmpty(holder4)) {
            try {
                iValid = Integer.parseInt(holder4);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else
            iValid = 0;
    }

    public int getiValid() {
        return iValid;
    }

    public void setiValid(int iValid) {
        this.iValid = iValid;
    }

    public String getHolder5() {
        return holder5;
    }

    public void setHolder5(String holder5) {
        this.holder5 = holder5;
    }

    /**
     * Backing int for the holder4 mirror. It is declared last but, like any int field, starts at 0
     * before the getters can read it.
     */
    private int iValid;
}
