/*
 * Builds outgoing result messages in two forms: a binary frame laid out as the class comment
 * describes, and HL7 text produced by the HL7 class. Each frame encoder writes the header, then
 * each TestResult field as GBK bytes followed by a separator byte, then item names and results
 * gathered from every database record sharing the result's serial number, then the trailer, and
 * finally patches the total length into the header. The HL7 encoders return UTF-8 bytes of
 * HL7.SampleResult or HL7.QCResult and catch their exceptions.
 */
package com.dalvevel.fluorescence.lis;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.dalvevel.fluorescence.database.DBManager;
import com.dalvevel.fluorescence.database.TestResult;
import com.dalvevel.fluorescence.util.Global;
import com.dalvevel.fluorescence.util.PublicFuction;
import com.dalvevel.fluorescence.util.SharedPreferencesUtils;

import java.util.List;

/**
 * 凡是涉及到字符类型都是用GBK编码
 * 传送字符串 结构为ASCII 二进制 二进制 ASCII...
 * 为方便解析 字符串后面加上一个‘#’
 *
 * 数据报结构：
 * (1-5)CHYL: 协议标志
 * (6-9)控制字节与帧长度
 * 之后依次为：
 * 应用ID(委托号)或样本号
 * 记录序号
 * 类型
 * 姓名
 * 性别
 * 年龄
 * 门诊号
 * 病历号
 * 床号
 * 委托单位
 * 委托医生
 * 委托日期
 * 检验者
 * 检验日期
 * 审核者
 * 机构名称
 * 备注
 * 项目
 * 结果
 * 结论
 * 日志号
 * 结束标志 0x0A 及 ":LYHC"
 */


public class TCPDataGram {
    // 封装序列号及检验结果命令

    public byte[] encodeObtaRixTCPDataGram(Context context,TestResult testResult) throws Exception {
        // All fields go into one fixed 1024-byte buffer; if they do not fit, an
        // ArrayIndexOutOfBoundsException leaves through the throws clause. The buffer also needs
        // one spare slot after the frame for the checksum.
        byte[] bytes = new byte[1024];
        bytes[0] = (byte) 0x43;
        bytes[1] = (byte) 0x48;
        bytes[2] = (byte) 0x59;
        bytes[3] = (byte) 0x4C;
        bytes[4] = (byte) 0x3A;
        bytes[5] = (byte)0x10;//帧头控制字
        bytes[6] = 0x01;
        // Bytes 7 and 8 are placeholders, overwritten with the real length once the trailer is
        // written.
        bytes[7] = 0x00;//7-8字节为总长度
        bytes[8] = 0x00;
        bytes[9] = 0x01;
        int index = 10;
        byte[] idBytes;
        // Guest type 7 sends the application ID in the first field; every other type sends the
        // sample number.
        if (Global.getInstance().getGuestType() == 7)
            idBytes = testResult.getAppId().getBytes("GBK");
        else
            idBytes = testResult.getSampleNumber().getBytes("GBK");
        for (byte data : idBytes) {
            bytes[index++] = data;
        }
        bytes[index++] = 0x23;
        byte[] recordBytes = testResult.getSerialNumber().getBytes("GBK");
        for (byte data : recordBytes) {
            bytes[index++] = data;
        }
        bytes[index++] = 0x23;
        byte[] typeBytes = testResult.getSimpleType().getBytes("GBK");
        for (byte data : typeBytes) {
            bytes[index++] = data;
        }
        bytes[index++] = 0x23;
        byte[] nameBytes = testResult.getName().getBytes("GBK");
        for (byte data : nameBytes) {
            bytes[index++] = data;
        }
        bytes[index++] = 0x23;
        // Joining with an empty string turns the value into text, so a null reference would be
        // sent as the word null rather than throwing.
        byte[] sexBytes = (testResult.getSex() + "").getBytes("GBK");
        for (byte data : sexBytes) {
            bytes[index++] = data;
        }
        bytes[index++] = 0x23;
        byte[] ageBytes = (testResult.getAge() + "").getBytes("GBK");
        for (byte data : ageBytes) {
            bytes[index++] = data;
        }
        bytes[index++] = 0x23;
        byte[] clinicBytes = (testResult.getPatientNumber() + "").getBytes("GBK");
        for (byte data : clinicBytes) {
            bytes[index++] = data;
        }
        bytes[index++] = 0x23;
        byte[] recordNumberBytes = (testResult.getDoctorNumber() + "").getBytes("GBK");
        for (byte data : recordNumberBytes) {
            bytes[index++] = data;
        }
        bytes[index++] = 0x23;
        // Fields read without the empty-string join throw a NullPointerException if the getter
        // returns null.
        byte[] bedNumberBytes = testResult.getBedNumber().getBytes("GBK");
        for (byte data : bedNumberBytes) {
            bytes[index++] = data;
        }
        bytes[index++] = 0x23;
        byte[] unitBytes = testResult.getSubmittingDivision().getBytes("GBK");
        for (byte data : unitBytes) {
            bytes[index++] = data;
        }
        bytes[index++] = 0x23;
        byte[] doctorIdBytes = (testResult.getSubmittingDoctor() + "").getBytes("GBK");
        for (byte data : doctorIdBytes) {
            bytes[index++] = data;
        }
        bytes[index++] = 0x23;
        byte[] dataBytes = (testResult.getSubmittingTime() + "").getBytes("GBK");
        for (byte data : dataBytes) {
            bytes[index++] = data;
        }
        bytes[index++] = 0x23;
        byte[] resultDoctorIdBytes = (testResult.getInspectingDoctor() + "").getBytes("GBK");
        for (byte data : resultDoctorIdBytes) {
            bytes[index++] = data;
        }
        bytes[index++] = 0x23;
        byte[] resultDataBytes = testResult.getTestTime().getBytes("GBK");
        for (byte data : resultDataBytes) {
            bytes[index++] = data;
        }
        bytes[index++] = 0x23;
        byte[] reviewerBytes = (testResult.getReviewer() + "").getBytes("GBK");
        for (byte data : reviewerBytes) {
            bytes[index++] = data;
        }
        bytes[index++] = 0x23;
        // The organization field comes from shared preferences, with an empty default, not from
        // the TestResult.
        byte[] memoBytes = SharedPreferencesUtils.getInstance(context).getStringData("OrganizationFragment","").getBytes("GBK");
        for (byte data : memoBytes) {
            bytes[index++] = data;
        }
        bytes[index++] = 0x23;
        byte[] mixCodeBytes = (testResult.getNote() + "").getBytes("GBK");
        for (byte data : mixCodeBytes) {
            bytes[index++] = data;
        }
        bytes[index++] = 0x23;
        String items = "";
        // Every record with the same serial number is included, so a multi-item test reports all
        // its items in the order the query returns them.
        List<TestResult> results = DBManager.getInstance(context).queryTestResults(testResult.getSerialNumber());
        for(int i=0;i<results.size();i++){
            // A non-empty re-item that differs from the item, after trimming, replaces the item
            // name; for example item A with re-item " B " is sent as B.
            if(!TextUtils.isEmpty(results.get(i).getReItem())&&!results.get(i).getItem().equals(results.get(i).getReItem().trim())){
                items += results.get(i).getReItem().trim();
            }else{
                items += results.get(i).getItem();
            }
            // Colons go between entries only, so two records give A:B and one record gives no
            // colon.
            if(i < results.size() -1) items += ":";
        }
        byte[] pnameBytes = items.getBytes("GBK");
        for (byte data : pnameBytes) {
            bytes[index++] = data;
        }
        bytes[index++] = 0x23;
        String Qualitative  = "";
        for(int i=0;i<results.size();i++){
            // Uses the same condition as the item loop so each result stays paired with its name
            // by position.
            if(!TextUtils.isEmpty(results.get(i).getReItem())&&!results.get(i).getItem().equals(results.get(i).getReItem().trim())){
                Qualitative  += results.get(i).getReResult();
            }else{
                Qualitative  += PublicFuction.getOnlyResult(results.get(i));
            }
            if(i < results.size() -1) Qualitative  += ":";
        }
        byte[] qualitativeBytes = Qualitative.getBytes("GBK");
        for (byte data : qualitativeBytes) {
            bytes[index++] = data;
        }
        bytes[index++] = 0x23;
        String conclusion  = "";
        for(int i=0;i<results.size();i++){
            // The conclusion list follows the same colon-joined order as the names and results.
            conclusion += PublicFuction.getOnlyConclusion(results.get(i));
            if(i < results.size() -1 && results.size()>1) conclusion  += ":";
        }
        byte[] conclusionBytes = conclusion.getBytes("GBK");
        for (byte data : conclusionBytes) {
            bytes[index++] = data;
        }
        bytes[index++] = 0x23;
        byte[] remarkBytes = (testResult.getLogNo() + "").getBytes("GBK");
        for (byte data : remarkBytes) {
            bytes[index++] = data;
        }
        bytes[index++] = 0x23;
        // A line feed follows the last separator, then the five trailer bytes.
        bytes[index++] = 0x0A;
        //帧尾
        bytes[index++] = 0x3A;
        bytes[index++] = 0x4C;
        bytes[index++] = 0x59;
        bytes[index++] = 0x48;
        bytes[index++] = 0x43;
        // The length counts the whole frame, header and trailer included; for example index 300
        // gives 0x01 in byte 7 and 0x2C in byte 8.
        bytes[7] = (byte) (index >> 8);
        bytes[8] = (byte) index;
        // Because byte addition wraps, the sum kept in the spare slot is the total modulo 256.
        for (int i = 0; i < index; i++) {
            bytes[index] += bytes[i];//校验和，不包含在返回数据中
        }
        // Only the first index bytes are copied, dropping the unused buffer and the checksum slot.
        byte[] bytes2 = new byte[index];
        for (int i = 0; i < index; i++) {
            bytes2[i] = bytes[i];
        }
        return bytes2;
    }

    /**
     * Same layout as encodeObtaRixTCPDataGram, but with a 4-byte length, the sample number always
     * used as the ID, no re-item substitution, and no conclusion or log number fields.
     */
    public byte[] encodeObtaRixTCPDataGramTCP(Context context,TestResult testResult) throws Exception {
        // Shares the fixed-size buffer and the overflow behavior of the first encoder.
        byte[] bytes = new byte[1024];
        bytes[0] = (byte) 0x43;
        bytes[1] = (byte) 0x48;
        bytes[2] = (byte) 0x59;
        bytes[3] = (byte) 0x4C;
        bytes[4] = (byte) 0x3A;
        bytes[5] = 0x00;//5-8字节为总长度
        bytes[6] = 0x00;
        bytes[7] = 0x00;
        bytes[8] = 0x00;
        bytes[9] = 0x01;
        int index = 10;
        byte[] idBytes ;
        // The sample number is read without a null guard, so a null throws a NullPointerException.
        idBytes = testResult.getSampleNumber().getBytes("GBK");

        for (byte data : idBytes) {
            bytes[index++] = data;
        }
        bytes[index++] = 0x23;
        byte[] recordBytes = testResult.getSerialNumber().getBytes("GBK");
        for (byte data : recordBytes) {
            bytes[index++] = data;
        }
        bytes[index++] = 0x23;
        byte[] typeBytes = testResult.getSimpleType().getBytes("GBK");
        for (byte data : typeBytes) {
            bytes[index++] = data;
        }
        bytes[index++] = 0x23;
        byte[] nameBytes = testResult.getName().getBytes("GBK");
        for (byte data : nameBytes) {
            bytes[index++] = data;
        }
        bytes[index++] = 0x23;
        byte[] sexBytes = (testResult.getSex() + "").getBytes("GBK");
        for (byte data : sexBytes) {
            bytes[index++] = data;
        }
        bytes[index++] = 0x23;
        byte[] ageBytes = (testResult.getAge() + "").getBytes("GBK");
        for (byte data : ageBytes) {
            bytes[index++] = data;
        }
        bytes[index++] = 0x23;
        byte[] clinicBytes = (testResult.getPatientNumber() + "").getBytes("GBK");
        for (byte data : clinicBytes) {
            bytes[index++] = data;
        }
        bytes[index++] = 0x23;
        byte[] recordNumberBytes = (testResult.getDoctorNumber() + "").getBytes("GBK");
        for (byte data : recordNumberBytes) {
            bytes[index++] = data;
        }
        bytes[index++] = 0x23;
        byte[] bedNumberBytes = testResult.getBedNumber().getBytes("GBK");
        for (byte data : bedNumberBytes) {
            bytes[index++] = data;
        }
        bytes[index++] = 0x23;
        byte[] unitBytes = testResult.getSubmittingDivision().getBytes("GBK");
        for (byte data : unitBytes) {
            bytes[index++] = data;
        }
        bytes[index++] = 0x23;
        byte[] doctorIdBytes = (testResult.getSubmittingDoctor() + "").getBytes("GBK");
        for (byte data : doctorIdBytes) {
            bytes[index++] = data;
        }
        bytes[index++] = 0x23;
        byte[] dataBytes = (testResult.getSubmittingTime() + "").getBytes("GBK");
        for (byte data : dataBytes) {
            bytes[index++] = data;
        }
        bytes[index++] = 0x23;
        byte[] resultDoctorIdBytes = (testResult.getInspectingDoctor() + "").getBytes("GBK");
        for (byte data : resultDoctorIdBytes) {
            bytes[index++] = data;
        }
        bytes[index++] = 0x23;
        byte[] resultDataBytes = testResult.getTestTime().getBytes("GBK");
        for (byte data : resultDataBytes) {
            bytes[index++] = data;
        }
        bytes[index++] = 0x23;
        byte[] reviewerBytes = (testResult.getReviewer() + "").getBytes("GBK");
        for (byte data : reviewerBytes) {
            bytes[index++] = data;
        }
        bytes[index++] = 0x23;
        byte[] memoBytes = SharedPreferencesUtils.getInstance(context).getStringData("OrganizationFragment","").getBytes("GBK");
        for (byte data : memoBytes) {
            bytes[index++] = data;
        }
        bytes[index++] = 0x23;
        byte[] mixCodeBytes = (testResult.getNote() + "").getBytes("GBK");
        for (byte data : mixCodeBytes) {
            bytes[index++] = data;
        }
        bytes[index++] = 0x23;
        String items = "";
        // The same database lookup by serial number supplies the item and result lists.
        List<TestResult> results = DBManager.getInstance(context).queryTestResults(testResult.getSerialNumber());
        for(int i=0;i<results.size();i++){
            items += results.get(i).getItem();
            if(i < results.size() -1) items += ":";
        }
        byte[] pnameBytes = items.getBytes("GBK");
        for (byte data : pnameBytes) {
            bytes[index++] = data;
        }
        bytes[index++] = 0x23;
        String Qualitative  = "";
        for(int i=0;i<results.size();i++){
            // A qualitative flag of 0 sends the raw result; any other value sends the qualitative
            // verdict text.
            if(results.get(i).getQualitativeFlag() == 0)
                Qualitative += results.get(i).getResult();
            else
                Qualitative += results.get(i).getQualitativeVerdict();
            if(i < results.size() -1) Qualitative  += ":";
        }
        byte[] qualitativeBytes = Qualitative.getBytes("GBK");
        for (byte data : qualitativeBytes) {
            bytes[index++] = data;
        }
        bytes[index++] = 0x23;
        bytes[index++] = 0x0A;
        //帧尾
        bytes[index++] = 0x3A;
        bytes[index++] = 0x4C;
        bytes[index++] = 0x59;
        bytes[index++] = 0x48;
        bytes[index++] = 0x43;
        // Big-endian four-byte length; index 300 gives 00 00 01 2C in bytes 5 to 8.
        bytes[5] = (byte) (index >> 24);//4个字节表示总长度
        bytes[6] = (byte) (index >> 16);
        bytes[7] = (byte) (index >> 8);
        bytes[8] = (byte) index;
        // Same wrapping byte sum as the first encoder, kept in the slot after the frame.
        for (int i = 0; i < index; i++) {
            bytes[index] += bytes[i];//校验和，不包含在返回数据中
        }
        byte[] bytes2 = new byte[index];
        for (int i = 0; i < index; i++) {
            bytes2[i] = bytes[i];
        }
        return bytes2;

    }

    //封装HL7报文
    public byte[] encodeHL7DataGram(TestResult testResult,Context context){
        byte[] bytes = null;
        try {
            // The string method returns an empty string when HL7 building fails, so such failures
            // yield an empty array here rather than null.
            String message = encodeTCPDataGramForString(testResult,context);
            Log.i("as","HL7:" + message);
            bytes = message.getBytes("UTF-8");
            return bytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bytes;
    }

    public String encodeTCPDataGramForString(TestResult testResult,Context context){
        try {
            // Any exception from the HL7 builder is printed and replaced by an empty string.
            return HL7.SampleResult(testResult,context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    public byte[] encodeTCPQCDataGram(Context context,TestResult testResult) {
        byte[] bytes = null;
        try {
            // On any exception bytes stays null, so callers must check before sending.
            String message = HL7.QCResult(testResult);
            bytes = message.getBytes("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bytes;
    }

}
