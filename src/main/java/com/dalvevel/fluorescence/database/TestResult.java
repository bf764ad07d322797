/*
 * Carries one test record as a mutable bean: patient details, sample and item identifiers, result
 * text, who submitted, inspected and reviewed it, upload status and display flags. Most members
 * are plain get/set pairs with no checks. The exceptions are holder2, holder3 and holder4. These
 * are string views of the ints isShowResult, IsShowConclusion and iValid: their getters rebuild
 * the text from the int on every call, and their setters parse the text back into the int. Every
 * field is a primitive or a String, so clone yields a copy that can be changed on its own.
 */
package com.dalvevel.fluorescence.database;

import android.text.TextUtils;

import java.io.Serializable;

public class TestResult implements Serializable, Cloneable{
	private static final long serialVersionUID = 1L;

	/**
	 * Unlike the fields initialised to "", reItem, reResult, user, appId, qualitativeVerdict,
	 * holder6 and holder2 to holder5 start as null until set.
	 */
	private String reItem ;
	private String reResult ;
	private int sex;	//性别
	private int age;	//年龄
	private String testTime = "";	//检测时间
	private String user;
	private String result = "";
	private String serialNumber = "";
	private String sampleNumber = "";
	private String item = "";
	private String simpleType = "";
	private String name = "";
	private String doctorNumber = "";
	private String bedNumber = "";
	private String patientNumber = "";

	private String submittingDivision = "";  //送检科室 
	private String submittingDoctor = "";    //送检医生  
	private String submittingTime = "";      //送检时间
	private String inspectingDoctor = "";    //检验医生
	private String inspectingTime = "";      //检验时间
	private String reviewer = "";            //审核者
	private String note = "";                //备注
	private String itemTitle = "";
	private String unit = "";
	private String itemcount = "";
	private int qualitativeFlag;//定量和定性的标志位
	/**
	 * These two ints are the real storage behind holder3 and holder2: setting either holder string
	 * to a number changes them, and reading the holder reflects them.
	 */
	private int IsShowConclusion;
	private int isShowResult;
	private int testMode;
	private String logNo = "";
	private String qualitativeVerdict;//定性
	private int uploadStatus;//上传状态
	private String appId;
	private double testTemp;
	private int ID=0;
	private String holder6;
	/**
	 * holder1 is a plain double with no link to other fields, unlike holder2 to holder4.
	 */
	private double holder1;
	private String holder2;
	private String holder3;
	private String holder4;

	private String holder5;
	/**
	 * iValid is the int behind holder4; setting holder4 to null or "" resets it to 0.
	 */
	private int iValid;

	private int level=0;
	/**
	 * isSelect starts false and changes only through setSelect.
	 */
	private boolean isSelect = false;
	public String getReItem() {
		return reItem;
	}

	public void setReItem(String reItem) {

		this.reItem = reItem;
	}

	public String getReResult() {
		return reResult;
	}

	public void setReResult(String reResult) {

		this.reResult = reResult;
	}


	public String getHolder6() {
		return holder6;
	}

	public void setHolder6(String holder6) {
		this.holder6 = holder6;
	}



	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public int getUploadStatus() {
		return uploadStatus;
	}

	public void setUploadStatus(int uploadStatus) {
		this.uploadStatus = uploadStatus;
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

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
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
		return  itemcount;
	}

	public void setItemcount(String count) {
		this.itemcount = count;
	}

	/**
	 * Object.clone copies each field as-is; since all fields are primitives or immutable Strings,
	 * the copy can be changed without touching this one.
	 */
	@Override
	public TestResult clone() {
		TestResult o = null;
		try
		{
			o = (TestResult)super.clone();
		}
		catch(CloneNotSupportedException e)
		{
			// Not reached while the class implements Cloneable, so in practice the method does not
			// return null.
			e.printStackTrace();
		}
		return o;
	}

	public String getLogNo(){
		return logNo;
	}

	public void setLogNo(String logNo){ this.logNo = logNo;}

	public double getTestTemp(){return testTemp;}

	public void setTestTemp(double testTemp){ this.testTemp = testTemp;}

	public int getTestMode(){return testMode;};

	public void setTestMode(int testMode){this.testMode = testMode;}

	public int getID(){return ID;}

	public void setID(int iID){ID = iID;}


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
		// The stored string is replaced by the current isShowResult on every read, so setHolder2("
		// 1 ") keeps " 1 " but getHolder2 then returns "1".
		holder2=String.valueOf(isShowResult);
		return holder2;
	}

	public void setHolder2(String holder2) {
		this.holder2 = holder2;
		// null or "" leaves isShowResult unchanged; text that is not an integer throws
		// NumberFormatException to the caller, with holder2 already overwritten.
		if(!TextUtils.isEmpty(holder2)){
			isShowResult=Integer.parseInt(holder2.trim());
		}
	}

	public String getHolder3() {
		// Same rebuild-on-read as getHolder2, here from IsShowConclusion through its getter.
		holder3=String.valueOf(getIsShowConclusion());
		return holder3;
	}

	public void setHolder3(String holder3) {
		this.holder3 = holder3;
		// Same rule as setHolder2: empty input keeps the previous IsShowConclusion and non-numeric
		// input throws.
		if(!TextUtils.isEmpty(holder3)){
			setIsShowConclusion(Integer.parseInt(holder3.trim()));
		}
	}

	public String getHolder4() {
		holder4=String.valueOf(iValid);
		return holder4;
	}

	public void setHolder4(String holder4) {
		this.holder4 = holder4;
		// Unlike holder2 and holder3, a parse failure is caught and only printed, leaving iValid
		// at its previous value; e.g. "abc" keeps it, "" resets it to 0, " 3 " sets 3.
		if(!TextUtils.isEmpty(holder4)){
			try {
				iValid=Integer.parseInt(holder4.trim());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			iValid=0;
		}
	}

	/**
	 * Returns the same int that getHolder4 renders as text.
	 */
	public int getiValid() {
		return iValid;
	}

	public void setiValid(int iValid) {
		this.iValid = iValid;
	}

	public String getHolder5() {
		// holder5 is a plain field; its getter derives nothing, unlike holder2 to holder4.
		return holder5;
	}

	public void setHolder5(String holder5) {
		this.holder5 = holder5;
	}
}
