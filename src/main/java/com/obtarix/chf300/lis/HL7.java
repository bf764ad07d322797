/*
 * Adapts this program's TestResult to the HL7 builder of the com.dalvevel.fluorescence package by
 * copying fields into that package's TestResult. SampleResult gathers every result stored under
 * the same serial number, each paired with a reference range looked up by item name, and passes
 * them with the header result. QCResult passes only the single result. Exceptions from the
 * database or the builder propagate to the caller.
 */
package com.obtarix.chf300.lis;

import android.content.Context;

import com.obtarix.chf300.database.DBManager;
import com.obtarix.chf300.database.TestResult;

import java.util.ArrayList;
import java.util.List;

/**
 * The HL7 messages of a CHF300 result: the first program's HL7 builds them from the result's
 * fields, with the results and reference ranges of this program's database.
 */
public class HL7 {

    public static String SampleResult(TestResult result, Context context) throws Exception {
        DBManager dbManager = DBManager.getInstance(context);
        List<com.dalvevel.fluorescence.database.TestResult> resultList = new ArrayList<>();
        List<String> ranges = new ArrayList<>();
        // Each row stored under the result's serial number adds one entry to resultList and one to
        // ranges, so the same index in both lists refers to the same row.
        for (TestResult itemResult : dbManager.queryTestResults(result.getSerialNumber())) {
            resultList.add(fields(itemResult));
            // The range text is the min and max of the row's item joined by a hyphen; for example
            // a min of 0 and a max of 5 gives "0-5".
            ranges.add(dbManager.queryRangeMin(itemResult.getItem()) + "-" + dbManager.queryRangeMax(itemResult.getItem()));
        }
        // The result passed in is converted again as the header fields; the item rows come only
        // from the database query.
        return com.dalvevel.fluorescence.lis.HL7.SampleResult(fields(result), resultList, ranges, context);
    }

    public static String QCResult(TestResult result) throws Exception {
        // A QC message carries only this result's fields, with no list and no ranges.
        return com.dalvevel.fluorescence.lis.HL7.QCResult(fields(result));
    }

    /**
     * The fields of result that the messages carry.
     */
    private static com.dalvevel.fluorescence.database.TestResult fields(TestResult result) {
        // A new object is built for each call. Only the fields set below are copied, and any other
        // field keeps the default of that class.
        com.dalvevel.fluorescence.database.TestResult fields = new com.dalvevel.fluorescence.database.TestResult();
        fields.setSerialNumber(result.getSerialNumber());
        fields.setPatientNumber(result.getPatientNumber());
        fields.setDoctorNumber(result.getDoctorNumber());
        fields.setBedNumber(result.getBedNumber());
        fields.setName(result.getName());
        fields.setAge(result.getAge());
        fields.setSex(result.getSex());
        fields.setLogNo(result.getLogNo());
        fields.setSampleNumber(result.getSampleNumber());
        fields.setTestTime(result.getTestTime());
        fields.setNote(result.getNote());
        fields.setSubmittingTime(result.getSubmittingTime());
        fields.setSimpleType(result.getSimpleType());
        fields.setSubmittingDoctor(result.getSubmittingDoctor());
        fields.setSubmittingDivision(result.getSubmittingDivision());
        fields.setInspectingDoctor(result.getInspectingDoctor());
        fields.setItem(result.getItem());
        fields.setQualitativeFlag(result.getQualitativeFlag());
        fields.setResult(result.getResult());
        fields.setQualitativeVerdict(result.getQualitativeVerdict());
        fields.setUnit(result.getUnit());
        fields.setLevel(result.getLevel());
        return fields;
    }
}
