/*
 * Carries one workload row: a submitting division, a sample count, and the submitting and
 * inspecting doctors. Each field is set and read through plain accessors with no checks, and every
 * field starts null or 0 until it is set.
 */
package com.obtarix.chf300.database;

public class WorkLoad {
    private String division;// 送检单位
    private int sample;// 样本数量
    private String submittingdoctor;// 送检医生
    private String inspectingDoctor;// 检验医生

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
