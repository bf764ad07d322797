/*
 * Packs one finished test into a TestEntity for upload. Device and user identity come from
 * UploadUtil, sample and patient fields from the first TestResult, curve values from
 * ResultStructLib as strings, and the raw readings as one string. Item names and results are then
 * copied in list order into the first three project slots.
 */
package com.dalvevel.fluorescence.util;

import android.util.Log;

import com.obtarix.network.room.entity.TestEntity;
import com.obtarix.network.utils.ByteUtil;
import com.obtarix.network.utils.UploadUtil;
import com.dalvevel.fluorescence.database.TestResult;

import given.obtarix.api.ResultStructLib;

import java.util.List;

public class ConvertUtil {
    public static TestEntity getUploadRequestData(List<TestResult> testResult, int[] mRedputs, ResultStructLib mResultStruct) {
        // testResult must hold at least one entry, because an empty list makes get(0) throw.
        TestResult baseResult = testResult.get(0);
        String sn = UploadUtil.INSTANCE.getSn();
        String devType = UploadUtil.INSTANCE.getDevType();
        String soft_ver = UploadUtil.INSTANCE.getSoftVersion();
        String firm_ver = UploadUtil.INSTANCE.getFirmVersion();
        String test_time = baseResult.getTestTime();
        String user_id = UploadUtil.INSTANCE.getLoginUser();
        String sample_id = baseResult.getSerialNumber();
        String sample_type = baseResult.getSampleNumber();
        String self_id = baseResult.getSimpleType();
        String hospital_id = baseResult.getPatientNumber();
        String seg_name = baseResult.getName();
        String seg_sex = String.valueOf(baseResult.getSex());
        int seg_age = baseResult.getAge();
        String card_id = baseResult.getNote();
        // channel_count is the full list size, even though only three project slots are filled
        // below.
        int channel_count = testResult.size();
        // The spln_ fields, bc and memo are always sent as empty strings.
        String spln_id = "";
        String spln_name = "";

        String spln_age = "";
        String spln_sex = "";
        String spln_barcode = "";
        String bc = "";
        String memo = "";
        String t1 = String.valueOf(mResultStruct.getT1());
        String c =  String.valueOf(mResultStruct.getC());
        String x1 = String.valueOf(mResultStruct.getX1());
        String x2 = String.valueOf(mResultStruct.getX2());
        String x3 = String.valueOf(mResultStruct.getX3());
        String x4 = String.valueOf(mResultStruct.getX4());
        String log_no = baseResult.getLogNo();
        String data = ByteUtil.INSTANCE.intArrayToString(mRedputs);

        // Arguments are positional, so their order must match TestEntity's constructor; swapping
        // two String arguments still compiles but puts the values in the wrong fields.
        final TestEntity requestBody = new TestEntity(user_id, devType, sn, soft_ver, firm_ver, test_time,
                sample_id, sample_type, self_id, hospital_id, seg_name, seg_sex, seg_age, card_id, channel_count, spln_id,
                spln_name, spln_age, spln_sex, spln_barcode, bc, memo, t1, c, x1, x2, x3, x4,log_no, data);

        for (int i = 0; i < testResult.size(); i++) {

            String projectStr = testResult.get(i).getItem();
            String valueStr = testResult.get(i).getResult();
            Log.d("ApiManager", i+" item :" + testResult.get(i).getItem() + "result ==" + testResult.get(i).getResult());
            // Indexes above 2 match no case, so a fourth result is only logged. With two results,
            // slots 1 and 2 are set and slot 3 is left untouched.
            switch (i) {
                case 0:
                    requestBody.setProject1Name(projectStr);
                    requestBody.setResult1(valueStr);
                    break;
                case 1:
                    requestBody.setProject2Name(projectStr);
                    requestBody.setResult2(valueStr);
                    break;
                case 2:
                    requestBody.setProject3Name(projectStr);
                    requestBody.setResult3(valueStr);
                    break;
            }
        }
        return requestBody;
    }
}
