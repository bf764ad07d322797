/*
 * Holds one row of workload figures: a department, a sample count, and the submitting and
 * inspecting doctors, each with a plain getter and setter and no validation.
 */
package com.dalvevel.fluorescence.database;

/**
 * 工作量对象
 */
public class WorkLoad {

    private String division;  //科室  submittingdivision
    /**
     * sample is a count, not a sample identifier; it starts at 0 while the three strings start
     * null.
     */
    private int sample;   //样本数   samplenumber
    private String submittingdoctor;  //  doctor
    private String inspectingDoctor;        //医生

    public String getDivision() {
        return division;
    }

    public void setDivision(String division) {
        this.division = division;
    }

    public int getSample() {
        return sample;
    }

    public void setSample(int sample) {
        this.sample = sample;
    }

    public String getSubmittingdoctor() {
        return submittingdoctor;
    }

    public void setSubmittingdoctor(String submittingdoctor) {
        this.submittingdoctor = submittingdoctor;
    }

    public String getInspectingDoctor() {
        return inspectingDoctor;
    }

    public void setInspectingDoctor(String inspectingDoctor) {
        this.inspectingDoctor = inspectingDoctor;
    }
}
