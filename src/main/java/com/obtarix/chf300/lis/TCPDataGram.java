/*
 * Turns a stored test result into bytes for a LIS link in one of two forms: a custom framed
 * record, or HL7 text from the HL7 class encoded as UTF-8. The framed record has a 10-byte header,
 * then patient, sample and test fields each closed by a 0x23 byte, then a 0x0a byte and a 5-byte
 * trailer. Its length bytes are filled in last, once the size is known. The item, result and
 * conclusion fields come from a database query by serial number. Quality-control results go
 * through a separate HL7 call.
 */
package com.obtarix.chf300.lis;

import android.content.Context;

import com.obtarix.chf300.database.DBManager;
import com.obtarix.chf300.database.TestResult;
import com.obtarix.chf300.util.PublicFuction;
import com.dalvevel.fluorescence.util.SharedPreferencesUtils;

import java.util.List;

public class TCPDataGram {
    public byte[] encodeObtaRixTCPDataGram(Context context, TestResult sTestResult)throws Exception
    {
        // Everything is built in one fixed 1024-byte array; fields that together run past it throw
        // ArrayIndexOutOfBoundsException out of the method.
        byte[] buff = new byte[1024];
        //Init:CHYL
        buff[0] = 0x43;
        buff[1] = 0x48;
        buff[2] = 0x59;
        buff[3] = 0x4C;
        //TrnasmitMode
        buff[4] = 0x3A;
        //TCP Data Type
        buff[5] = 0x10;
        buff[6] = 0x01;
        //Length
        buff[7] = (byte) 0x00;
        buff[8] = (byte) 0x00;
        //CRC
        buff[9] = (byte) 0x01;

        // Text is encoded as GBK. A field read straight from a getter, like this one, must not be
        // null, or getBytes throws.
        byte[] sampleNumberBytes = sTestResult.getSampleNumber().getBytes("GBK");
        // current is the next free index; the header fills indexes 0 to 9, so the body starts at
        // 10.
        int current = 10;
        for (byte b : sampleNumberBytes)
            buff[current++] = b;
        // Each field is followed by one 0x23 byte, even when the field is empty, so a receiver
        // finds fields by their position; the order of the blocks below is the wire layout.
        buff[current++] = 0x23;
        //SAMPID
        byte[] serialNumberBytes = sTestResult.getSerialNumber().getBytes("GBK");
        for (byte b : serialNumberBytes)
            buff[current++] = b;
        buff[current++] = 0x23;
        //sampleTypeBytes
        byte[] sampleTypeBytes = sTestResult.getSimpleType().getBytes("GBK");
        for (byte b : sampleTypeBytes)
            buff[current++] = b;
        buff[current++] = 0x23;
        //NAME
        byte[] nameBytes = sTestResult.getName().getBytes("GBK");
        for (byte b : nameBytes)
            buff[current++] = b;
        buff[current++] = 0x23;
        //GENDER
        byte[] genderBytes = (sTestResult.getSex() + "").getBytes("GBK");
        // Adding "" turns a number into its decimal text and turns a null into the text null, so
        // these fields never throw on null.
        for (byte b : genderBytes)
            buff[current++] = b;
        buff[current++] = 0x23;
        //AGE
        byte[] ageBytes = (sTestResult.getAge() + "").getBytes("GBK");
        for (byte b : ageBytes)
            buff[current++] = b;
        buff[current++] = 0x23;
        //PID
        byte[] patientNumberBytes = (sTestResult.getPatientNumber() + "").getBytes("GBK");
        for (byte b : patientNumberBytes)
            buff[current++] = b;
        buff[current++] = 0x23;
        //SENDDOC
        byte[] doctorNumberBytes = (sTestResult.getDoctorNumber() + "").getBytes("GBK");
        for (byte b : doctorNumberBytes)
            buff[current++] = b;
        buff[current++] = 0x23;
        //BED
        byte[] bedNumberBytes = sTestResult.getBedNumber().getBytes("GBK");
        for (byte b : bedNumberBytes)
            buff[current++] = b;
        buff[current++] = 0x23;
        //DEPT
        byte[] submittingDivisionBytes = sTestResult.getSubmittingDivision().getBytes("GBK");
        for (byte b : submittingDivisionBytes)
            buff[current++] = b;
        buff[current++] = 0x23;
        //SPEC
        byte[] submittingDoctorBytes = (sTestResult.getSubmittingDoctor() + "").getBytes("GBK");
        for (byte b : submittingDoctorBytes)
            buff[current++] = b;
        buff[current++] = 0x23;
        //SENDDATE
        byte[] submittingTimeBytes = (sTestResult.getSubmittingTime() + "").getBytes("GBK");
        for (byte b : submittingTimeBytes)
            buff[current++] = b;
        buff[current++] = 0x23;
        //CHKDOC
        byte[] inspectingDoctorBytes = (sTestResult.getInspectingDoctor() + "").getBytes("GBK");
        for (byte b : inspectingDoctorBytes)
            buff[current++] = b;
        buff[current++] = 0x23;
        //CHKDATE
        byte[] testTimeBytes = sTestResult.getTestTime().getBytes("GBK");
        for (byte b : testTimeBytes)
            buff[current++] = b;
        buff[current++] = 0x23;
        //AUDIT_DOC
        byte[] reviewBytes = (sTestResult.getReviewer() + "").getBytes("GBK");
        for (byte b : reviewBytes)
            buff[current++] = b;
        buff[current++] = 0x23;

        //HOS
        String organization = SharedPreferencesUtils.getInstance(context).getStringData("OrganizationFragment", "");
        // Read from shared preferences under "OrganizationFragment", with an empty default, so an
        // unset value still writes an empty field and its separator.
        byte[] organizationBytes =organization.getBytes("GBK");
        for (byte b : organizationBytes)
            buff[current++] = b;
        buff[current++] = 0x23;

        //Note
        byte[] noteBytes = (sTestResult.getNote() + "").getBytes("GBK");
        for (byte b : noteBytes)
            buff[current++] = b;
        buff[current++] = 0x23;
        //Items:
        List<TestResult> results = DBManager.getInstance(context).queryTestResults(sTestResult.getSerialNumber());
        // Entries are joined with ':' and no trailing colon; for items A, B and C the field is
        // "A:B:C", and an empty list gives an empty field.
        String itemString = "";
        for (int i = 0; i < results.size(); i++) {
            itemString = itemString + results.get(i).getItem();
            if (i<results.size()-1){
                itemString = itemString +":";
            }
        }
        byte[] itemsBytes = (itemString + "").getBytes("GBK");

        for (byte b : itemsBytes)
            buff[current++] = b;
        buff[current++] = 0x23;
        //Results:
        String resultString = "";
        for (int i = 0; i < results.size(); i++) {
            resultString = resultString + PublicFuction.getOnlyResult(results.get(i));
            if (i<results.size()-1){
                resultString = resultString +":";
            }
        }

        byte[] resultBytes = (resultString + "").getBytes("GBK");
        for (byte b : resultBytes)
            buff[current++] = b;
        buff[current++] = 0x23;

        //Conclusions
        String conclusionString = "";
        for (int i = 0; i < results.size(); i++) {
            conclusionString = conclusionString + PublicFuction.getOnlyConclusion(results.get(i));
            if (i<results.size()-1){
                conclusionString = conclusionString +":";
            }
        }
        byte[] conclusionBytes = (conclusionString + "").getBytes("GBK");
        for (byte b : conclusionBytes)
            buff[current++] = b;

        buff[current++] = 0x23;
        //DEVID
        byte[] logNoBytes = (sTestResult.getLogNo() + "").getBytes("GBK");
        for (byte b : logNoBytes)
            buff[current++] = b;
        buff[current++] = 0x23;
        // After the last separator, 0x0a ends the body and the five trailer bytes follow.
        buff[current++] = 0x0a;

        buff[current++] = 0x3A;
        buff[current++] = 0x4C;
        buff[current++] = 0x59;
        buff[current++] = 0x48;
        buff[current++] = 0x43;
        buff[current] = 0x00;
        // current now points just past the trailer and is written as a big-endian 16-bit length.
        // Example: current = 300 gives 0x01 and 0x2C. The 1024-byte buffer keeps it within 16
        // bits.
        buff[7] = (byte) (current >> 8);
        buff[8] = (byte) (current);

        for (int i = 0; i < current; i++)
        {
            buff[current] += buff[i];
        }
        // The copy holds bytes 0 to current-1, header through trailer, so its length matches the
        // value in bytes 7 and 8.
        byte[] returnbuff = new byte[current];
        for (int i = 0; i < current; i++)
            returnbuff[i] = buff[i];

        return returnbuff;
    }

    /**
     * Returns null if building the bytes throws. When HL7.SampleResult itself throws, the string
     * is empty, and this returns a zero-length array.
     */
    public byte[] encodeHL7DataGram(TestResult result, Context context) {
        byte[] returnbuff = null;
        try {
            returnbuff = encodeTCPDataGramForString(result, context).getBytes("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();

        }

        return returnbuff;

    }

    /**
     * Any exception from HL7.SampleResult is printed and an empty string is returned, so callers
     * see no error.
     */
    public String encodeTCPDataGramForString(TestResult result, Context context) {
        String msg = "";
        try {
            msg = HL7.SampleResult(result, context);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return msg;
    }

    /**
     * 生成质控数据
     */
    public byte[] encodeTCPQCDataGram(Context context, TestResult result) {
        byte[] buff;
        try {
            String qcTCPDatas = HL7.QCResult(result);
            buff = qcTCPDatas.getBytes("UTF-8");
        } catch (Exception e) {
            // On any failure the result is null, so a caller must check it before writing it to a
            // socket.
            buff = null;
            e.printStackTrace();
        }
        return buff;
    }
}
