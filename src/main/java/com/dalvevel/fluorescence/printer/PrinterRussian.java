/*
 * Prints three kinds of thermal-printer slips: a full test report (printe), a shorter report
 * (printReport) and a self-check report (printerQC). Each entry point writes a fixed sequence of
 * lines. Labels come from the byte-array fields and go through PrintMessageRussian or
 * PrintHeadersRussian, while values go through the inherited PrintMessage. Lines are usually a
 * label written without a line end, then the value with one. In printe, reference ranges are
 * resolved per item from DBManager or ItemParaUtil, depending on Global and PublicFuction flags.
 * Every helper refills the inherited OneBufferData before each print() call.
 */
package com.dalvevel.fluorescence.printer;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.dalvevel.fluorescence.R;
import com.dalvevel.fluorescence.database.DBManager;
import com.dalvevel.fluorescence.database.ItemPara;
import com.dalvevel.fluorescence.database.TestResult;
import com.dalvevel.fluorescence.util.DateUtils;
import com.dalvevel.fluorescence.util.Global;
import com.dalvevel.fluorescence.util.ItemParaUtil;
import com.dalvevel.fluorescence.util.PublicFuction;
import com.dalvevel.fluorescence.util.SharedPreferencesUtils;

import java.util.List;

/**
 * Printer subclass whose public methods are synchronized, so two report calls on the same instance
 * cannot interleave their writes into the shared OneBufferData buffer. The private helpers are
 * called only from those synchronized methods.
 */
public class PrinterRussian extends Printer {
    /**
     * Fixed label byte sequences, handed to the printer unchanged. They are never converted from
     * Java strings, so their bytes reach the printer exactly as listed here. This one is the
     * centred header of both test reports.
     */
    private byte[] report = new byte[]{(byte) 142, (byte) 226, (byte) 231, (byte) 101, (byte) 226};
    /**
     * Name label, used by printe and printReport; both follow it with the stored name or "-" when
     * that is empty.
     */
    private byte[] name = new byte[]{(byte) 148, (byte) 46, (byte) 136, (byte) 46, (byte) 142, (byte) 46, (byte) 58};
    /**
     * Sex label; printe follows it with man when getSex() is 1, woman when it is 2, and a plain
     * "-" for any other value.
     */
    private byte[] sex = new byte[]{(byte) 143, (byte) 174, (byte) 171, (byte) 58};
    private byte[] man = new byte[]{(byte) 77, (byte) 121, (byte) 166, (byte) 46};
    private byte[] woman = new byte[]{(byte) 134, (byte) 101, (byte) 173, (byte) 46};
    /**
     * Age label; printe prints "-" after it when the stored age is 0.
     */
    private byte[] age = new byte[]{(byte) 130, (byte) 174, (byte) 167, (byte) 224, (byte) 97, (byte) 99, (byte) 226, (byte) 58};
    /**
     * Patient-number label in printe; printReport labels the same getPatientNumber() value with
     * identity_card instead.
     */
    private byte[] patientnumber = new byte[]{(byte) 78, (byte) 248, (byte) 32, (byte) 97, (byte) 172, (byte) 161, (byte) 121, (byte) 171, (byte) 97, (byte) 226, (byte) 111, (byte) 112, (byte) 168, (byte) 168, (byte) 58};
    /**
     * serialNumber labels the serial value; the same serial is also the key that decides which
     * extra results in the list belong on this slip.
     */
    private byte[] serialNumber = new byte[]{(byte) 145, (byte) 101, (byte) 112, (byte) 168, (byte) 169, (byte) 173, (byte) 235, (byte) 169, (byte) 32, (byte) 173, (byte) 174, (byte) 172, (byte) 165, (byte) 224, (byte) 58};
    private byte[] sampleNumber = new byte[]{(byte) 141, (byte) 174, (byte) 172, (byte) 165, (byte) 224, (byte) 32, (byte) 174, (byte) 161, (byte) 224, (byte) 97, (byte) 237, (byte) 230, (byte) 97, (byte) 58};
    private byte[] sampleType = new byte[]{(byte) 146, (byte) 168, (byte) 175, (byte) 32, (byte) 174, (byte) 161, (byte) 224, (byte) 97, (byte) 167, (byte) 230, (byte) 97, (byte) 58};
    private byte[] testTime = new byte[]{(byte) 130, (byte) 224, (byte) 165, (byte) 172, (byte) 239, (byte) 226, (byte) 101, (byte) 99, (byte) 226, (byte) 168, (byte) 224, (byte) 174, (byte) 162, (byte) 97, (byte) 173, (byte) 168, (byte) 239, (byte) 58};
    /**
     * Shared by all three reports as the per-entry item label, followed by a numbered value such
     * as " 1: ".
     */
    private byte[] item = new byte[]{(byte) 143, (byte) 112, (byte) 111, (byte) 165, (byte) 170, (byte) 226};
    /**
     * Result label for quantitative results, and for qualitative ones when the guest-type rules
     * allow the result to be shown; also reused on the self-check slip.
     */
    private byte[] resultRU = new byte[]{(byte) 144, (byte) 101, (byte) 237, (byte) 227, (byte) 171, (byte) 236, (byte) 226, (byte) 97, (byte) 226};
    /**
     * Label for the qualitative verdict, printed in printe only for guest types 3 to 6 when
     * getIsShowConclusion() is 1.
     */
    private byte[] verdict = new byte[]{(byte) 130, (byte) 235, (byte) 162, (byte) 174, (byte) 164};
    /**
     * Not read anywhere in this class; reference lines use the R.string.ref_print resource text
     * instead.
     */
    private byte[] ref = new byte[]{(byte) 132, (byte) 168, (byte) 97, (byte) 175, (byte) 174, (byte) 167, (byte) 174, (byte) 173, (byte) 32, (byte) 225, (byte) 225, (byte) 235, (byte) 171, (byte) 170, (byte) 168};
    private byte[] detectDotor = new byte[]{(byte) 145, (byte) 172, (byte) 174, (byte) 226, (byte) 224, (byte) 174, (byte) 162, (byte) 174, (byte) 169, (byte) 32, (byte) 162, (byte) 224, (byte) 97, (byte) 231};
    private byte[] review = new byte[]{(byte) 144, (byte) 165, (byte) 230, (byte) 165, (byte) 173, (byte) 167, (byte) 165, (byte) 173, (byte) 226, (byte) 235};
    /**
     * Closing statement of printe, printed with a line end just before the final six feed lines.
     */
    private byte[] decared = new byte[]{(byte) 147, (byte) 226, (byte) 162, (byte) 165, (byte) 224, (byte) 166, (byte) 164, (byte) 165, (byte) 173, (byte) 168, (byte) 165, (byte) 58, (byte) 237, (byte) 226, (byte) 174, (byte) 226, (byte) 32, (byte) 224, (byte) 165, (byte) 167, (byte) 227, (byte) 171, (byte) 236, (byte) 226, (byte) 97, (byte) 226, (byte) 32, (byte) 174, (byte) 226, (byte) 162, (byte) 165, (byte) 231, (byte) 97, (byte) 165, (byte) 226, (byte) 32, (byte) 226, (byte) 174, (byte) 171, (byte) 236, (byte) 170, (byte) 174, (byte) 32, (byte) 167, (byte) 97, (byte) 237, (byte) 226, (byte) 174, (byte) 226, (byte) 32, (byte) 174, (byte) 161, (byte) 224, (byte) 97, (byte) 167, (byte) 165, (byte) 230, (byte) 33};
    /**
     * Two-byte header of the self-check slip, so PrintHeadersRussian places its carriage return at
     * index 16.
     */
    private byte[] qcReport = new byte[]{(byte) 138, (byte) 138};
    private byte[] qcTime = new byte[]{(byte) 130, (byte) 224, (byte) 165, (byte) 172, (byte) 239, (byte) 32, (byte) 175, (byte) 224, (byte) 174, (byte) 162, (byte) 165, (byte) 224, (byte) 170, (byte) 168, (byte) 32, (byte) 170, (byte) 160, (byte) 231, (byte) 165, (byte) 225, (byte) 226, (byte) 162, (byte) 160, (byte) 58};

    /**
     * Subsystem labels for printerQC, printed in the order move, code, light, electric, each
     * paired with normal or abNormal.
     */
    private byte[] moveSystem = new byte[]{(byte) 145, (byte) 168, (byte) 225, (byte) 226, (byte) 165, (byte) 172, (byte) 160, (byte) 32, (byte) 175, (byte) 101, (byte) 224, (byte) 101, (byte) 164, (byte) 97, (byte) 231, (byte) 168};
    private byte[] codeSystem = new byte[]{(byte) 145, (byte) 168, (byte) 225, (byte) 226, (byte) 165, (byte) 172, (byte) 97, (byte) 32, (byte) 225, (byte) 170, (byte) 97, (byte) 173, (byte) 168, (byte) 224, (byte) 174, (byte) 162, (byte) 97, (byte) 173, (byte) 168, (byte) 239, (byte) 32, (byte) 170, (byte) 174, (byte) 164, (byte) 97};
    private byte[] lightSystem = new byte[]{(byte) 142, (byte) 175, (byte) 226, (byte) 168, (byte) 231, (byte) 165, (byte) 225, (byte) 170, (byte) 97, (byte) 239, (byte) 32, (byte) 225, (byte) 168, (byte) 225, (byte) 226, (byte) 101, (byte) 172, (byte) 97};
    private byte[] electricSystem = new byte[]{(byte) 157, (byte) 171, (byte) 101, (byte) 170, (byte) 226, (byte) 224, (byte) 168, (byte) 231, (byte) 101, (byte) 225, (byte) 170, (byte) 97, (byte) 239, (byte) 32, (byte) 225, (byte) 229, (byte) 165, (byte) 172, (byte) 97};
    /**
     * Label for the timestamp printed at the bottom of the self-check slip.
     */
    private byte[] printDate = new byte[]{(byte) 130, (byte) 224, (byte) 165, (byte) 172, (byte) 239, (byte) 32, (byte) 175, (byte) 165, (byte) 231, (byte) 97, (byte) 226, (byte) 168, (byte) 58};
    private byte[] normal = new byte[]{(byte) 141, (byte) 174, (byte) 224, (byte) 172, (byte) 97, (byte) 171, (byte) 236, (byte) 173, (byte) 235, (byte) 169};
    private byte[] abNormal = new byte[]{(byte) 141, (byte) 165, (byte) 173, (byte) 174, (byte) 224, (byte) 172, (byte) 97, (byte) 171, (byte) 236, (byte) 173, (byte) 235, (byte) 169};
    /**
     * Sample-type labels chosen by matching getSimpleType() against fixed indices of
     * R.array.AllSampleTypes; a type with no matching label is printed as its stored string
     * instead.
     */
    private byte[] Serum_Plasma = new byte[]{(byte) 145, (byte) 235, (byte) 162, (byte) 174, (byte) 224, (byte) 174, (byte) 226, (byte) 170, (byte) 97, (byte) 47, (byte) 175, (byte) 171, (byte) 97, (byte) 167, (byte) 172, (byte) 97};
    private byte[] Serum = new byte[]{(byte) 145, (byte) 235, (byte) 162, (byte) 174, (byte) 224, (byte) 174, (byte) 226, (byte) 170, (byte) 97};
    private byte[] Plasma = new byte[]{(byte) 175, (byte) 171, (byte) 97, (byte) 167, (byte) 172, (byte) 97};
    private byte[] Whole_Blood = new byte[]{(byte) 150, (byte) 101, (byte) 171, (byte) 236, (byte) 173, (byte) 97, (byte) 239, (byte) 32, (byte) 170, (byte) 224, (byte) 174, (byte) 162, (byte) 236};
    private byte[] Urine = new byte[]{(byte) 147, (byte) 224, (byte) 168, (byte) 173, (byte) 97};
    private byte[] Feces = new byte[]{(byte) 135, (byte) 170, (byte) 225, (byte) 170, (byte) 224, (byte) 165, (byte) 172, (byte) 165, (byte) 173, (byte) 226, (byte) 235};
    private byte[] Secretions = new byte[]{(byte) 145, (byte) 101, (byte) 170, (byte) 224, (byte) 101, (byte) 230, (byte) 168, (byte) 168};
    private byte[] Nasopharyngeal = new byte[]{(byte) 140, (byte) 97, (byte) 167, (byte) 174, (byte) 170, (byte) 32, (byte) 168, (byte) 167, (byte) 32, (byte) 173, (byte) 174, (byte) 225, (byte) 174, (byte) 163, (byte) 171, (byte) 174, (byte) 226, (byte) 170, (byte) 168};
    private byte[] Sputum = new byte[]{(byte) 140, (byte) 174, (byte) 170, (byte) 224, (byte) 174, (byte) 226, (byte) 97};
    /**
     * Labels used only by printReport: the organization line, the person line, and the per-item
     * result and verdict.
     */
    private byte[] detectorUnit = new byte[]{(byte) 129, (byte) 171, (byte) 174, (byte) 170, (byte) 226, (byte) 165, (byte) 225, (byte) 226, (byte) 168, (byte) 224, (byte) 174, (byte) 162, (byte) 160, (byte) 173, (byte) 168, (byte) 239, (byte) 58};
    private byte[] detectorPerson = new byte[]{(byte) 142, (byte) 110, (byte) 101, (byte) 112, (byte) 97, (byte) 226, (byte) 111, (byte) 112, (byte) 40, (byte) 110, (byte) 111, (byte) 132, (byte) 110, (byte) 168, (byte) 225, (byte) 234, (byte) 41, (byte) 58};
    private byte[] detectorResult = new byte[]{(byte) 80, (byte) 101, (byte) 167, (byte) 121, (byte) 171, (byte) 236, (byte) 226, (byte) 97, (byte) 226, (byte) 32, (byte) 168, (byte) 225, (byte) 175, (byte) 235, (byte) 226, (byte) 97, (byte) 173, (byte) 168, (byte) 169};
    private byte[] detectorVerdict = new byte[]{(byte) 66, (byte) 101, (byte) 112, (byte) 132, (byte) 168, (byte) 170, (byte) 226, (byte) 32, (byte) 174, (byte) 161, (byte) 173, (byte) 97, (byte) 112, (byte) 121, (byte) 166, (byte) 101, (byte) 173, (byte) 168, (byte) 239};
    /**
     * printReport prints ":" plus the patient number after this label.
     */
    private byte[] identity_card = new byte[]{(byte) 147, (byte) 132, (byte) 111, (byte) 99, (byte) 226, (byte) 174, (byte) 162, (byte) 165, (byte) 112, (byte) 165, (byte) 173, (byte) 168, (byte) 165, (byte) 32, (byte) 139, (byte) 168, (byte) 231, (byte) 173, (byte) 111, (byte) 99, (byte) 226, (byte) 168};
    /**
     * Labels used only by printReport for sample-type indices 6 or 10, 7, 8 and 32 of
     * R.array.AllSampleTypes.
     */
    private byte[] hair = new byte[]{(byte) 130, (byte) 174, (byte) 171, (byte) 174, (byte) 225, (byte) 235};
    private byte[] legHair = new byte[]{(byte) 130, (byte) 174, (byte) 171, (byte) 174, (byte) 225, (byte) 235, (byte) 32, (byte) 173, (byte) 160, (byte) 32, (byte) 173, (byte) 174, (byte) 163, (byte) 160, (byte) 229};
    private byte[] armpitHair = new byte[]{(byte) 130, (byte) 174, (byte) 171, (byte) 174, (byte) 225, (byte) 235, (byte) 32, (byte) 175, (byte) 174, (byte) 132, (byte) 172, (byte) 235, (byte) 232, (byte) 170, (byte) 160, (byte) 172, (byte) 168};
    private byte[] other = new byte[]{(byte) 132, (byte) 224, (byte) 227, (byte) 163, (byte) 174, (byte) 165};

    /**
     * Writes one centred label line: four three-byte escape commands fill indices 0 to 11, the
     * label goes in after them, and a carriage return ends the line.
     */
    private void PrintHeadersRussian(byte[] datas) {
        // Reset first, because every helper reuses the same OneBufferData and a command must not
        // carry over bytes from the previous line.
        ClearBufferData();
        // Indices 0 to 11 hold four commands, each starting with 0x1B. Compared with
        // PrintMessageRussian, the header uses 0x02 after 0x57 instead of 0x01, and centre rather
        // than left alignment.
        OneBufferData[0] = 0x1B;
        OneBufferData[1] = 0x38;
        OneBufferData[2] = 0x07;
        OneBufferData[3] = 0x1B;
        OneBufferData[4] = 0x7B;
        OneBufferData[5] = 0x00;
        OneBufferData[6] = 0x1B;
        OneBufferData[7] = 0x57;
        OneBufferData[8] = 0x02;
        OneBufferData[9] = 0x1B;
        OneBufferData[10] = 0x61;
        OneBufferData[11] = 0x01;    //  center
        // The label is handed to OneTmpBuffers with start index 13; index 12 stays as
        // ClearBufferData left it.
        OneTmpBuffers(13, datas);
        // The line end sits at 14 + datas.length, so it moves with the label size; the 5-byte
        // report label puts it at index 19.
        OneBufferData[14 + datas.length] = 0x0D;    // enter
        // print() sends the filled buffer, so any later helper call may safely clear it again.
        print();
    }

    /**
     * @param isEnter 是否打印完换行
     */
    private void PrintMessageRussian(byte[] datas, boolean isEnter) {
        // Writes a left-aligned label; isEnter false leaves the line open so the value printed
        // next follows the label. The buffer layout matches PrintHeadersRussian: commands in
        // indices 0 to 11, label from 13, optional carriage return at 14 + datas.length.
        ClearBufferData();
        // Same four commands as the header, in a different order: alignment comes first here and
        // last there, and 0x57 takes 0x01 here against 0x02 in the header.
        OneBufferData[0] = 0x1B;
        OneBufferData[1] = 0x61;
        OneBufferData[2] = 0x00;     //  Alignment Left
        OneBufferData[3] = 0x1B;
        OneBufferData[4] = 0x7B;
        OneBufferData[5] = 0x00;
        OneBufferData[6] = 0x1B;
        OneBufferData[7] = 0x57;
        OneBufferData[8] = 0x01;
        OneBufferData[9] = 0x1B;
        OneBufferData[10] = 0x38;
        OneBufferData[11] = 0x07;
        OneTmpBuffers(13, datas);
        // Without this byte no line end is written, which is what lets PrintMessage append the
        // value on the same printed line.
        if (isEnter) {
            OneBufferData[14 + datas.length] = 0x0D;
        }
        print();
    }

    /**
     * Builds the full test slip for testResult and for the list entries that share its serial
     * number. The flow is: organization and patient block, sample type and time, numbered item and
     * result lines, reference-range lines chosen by guest type and item, then doctor, reviewer and
     * closing text. testResult is printed as entry 1, and list entries from index 1 on are printed
     * as entries i + 1. The reference section reads testResults.get(0), so the list must not be
     * empty.
     */
    @Override
    public synchronized void printe(Context mContext, DBManager dbm, TestResult testResult, List<TestResult> testResults) {
        // i is reused as the counter of every loop in this method, so each loop must reset it
        // before use.
        int i;
        for (i = 0; i < 2; i++) {
            PrintNewLine();
        }
        //机构名称
        String orgnazation = SharedPreferencesUtils.getInstance(mContext).getStringData("OrganizationFragment", "");
        // With no stored name the organization line is skipped entirely, and only the blank line
        // below is printed.
        if (!TextUtils.isEmpty(orgnazation)) {
            PrintOrganization(orgnazation);
        }
        //空一行
        PrintNewLine();
        PrintHeadersRussian(report);
        PrintMessageRussian(name, false);
        PrintMessage(TextUtils.isEmpty(testResult.getName()) ? "-" : testResult.getName());
        PrintMessageRussian(sex, false);
        if (testResult.getSex() == 1) {
            PrintMessageRussian(man, true);
        } else if (testResult.getSex() == 2) {
            PrintMessageRussian(woman, true);
        } else {
            PrintMessage("-", true);
        }
        PrintMessageRussian(age, false);
        // An age of 0 is treated as unknown and shown as "-", so a real age of zero cannot be
        // printed here.
        PrintMessage(testResult.getAge() == 0 ? "-" : String.valueOf(testResult.getAge()), true);

        PrintMessageRussian(patientnumber, false);
        // Printed as stored, with no "-" substitute as used for name and age.
        PrintMessage(testResult.getPatientNumber(), true);

        PrintMessageRussian(sampleNumber, false);
        PrintMessage(testResult.getSampleNumber(), true);

        PrintMessageRussian(serialNumber, false);
        PrintMessage(testResult.getSerialNumber(), true);

        PrintMessageRussian(sampleType, false);
        // Matching compares the stored type with localized entries of R.array.AllSampleTypes at
        // fixed indices 0, 1, 2, 3, 9, 29, 33, 34 and 36. Reaching the last test needs at least 37
        // entries, and getSimpleType() must be non-null because equals is called on it.
        String[] sampleTypes = mContext.getResources().getStringArray(R.array.AllSampleTypes);
        if (testResult.getSimpleType().equals(sampleTypes[0])) {
            PrintMessageRussian(Serum_Plasma, true);
        } else if (testResult.getSimpleType().equals(sampleTypes[1])) {
            PrintMessageRussian(Whole_Blood, true);
        } else if (testResult.getSimpleType().equals(sampleTypes[2])) {
            PrintMessageRussian(Urine, true);
        } else if (testResult.getSimpleType().equals(sampleTypes[3])) {
            PrintMessageRussian(Feces, true);
        } else if (testResult.getSimpleType().equals(sampleTypes[9])) {
            PrintMessageRussian(Secretions, true);
        } else if (testResult.getSimpleType().equals(sampleTypes[29])) {
            PrintMessageRussian(Nasopharyngeal, true);
        } else if (testResult.getSimpleType().equals(sampleTypes[33])) {
            PrintMessageRussian(Sputum, true);
        } else if (testResult.getSimpleType().equals(sampleTypes[34])) {
            PrintMessageRussian(Serum, true);
        } else if (testResult.getSimpleType().equals(sampleTypes[36])) {
            PrintMessageRussian(Plasma, true);
        } else {
            // Fallback prints the stored string as text when no index matched, so a new sample
            // type still prints, just without a byte label.
            PrintMessage(testResult.getSimpleType());
        }

        PrintMessageRussian(testTime, false);
        PrintMessage(testResult.getTestTime(), true);

        // Separator between the sample block and the item and result block; the same line closes
        // the results before the doctor lines.
        PrintMessage("-------------------------------");

        // Reference bounds for testResult, computed here because the item block and the reference
        // block later in this method both use refMin, refMax and refTemp.
        String refMin = "";
        String refMax = "";
        // For DC-specific items only the stored min text is used and refMax stays empty. The
        // reference block later splits that text on "\n", so it may hold several lines.
        if (PublicFuction.isDcSpecificItem(testResult.getItem())) {
            refMin = dbm.queryRangeMin(testResult.getItem());
            refMax = "";
        } else {
            // When isYRRY() holds, the bounds come from ItemPara and depend on the patient's sex
            // and age: the true flag requests the max, false the min.
            if (PublicFuction.isYRRY()) {
                ItemPara itemPara = dbm.queryItemParaForName(testResult.getItem());
                refMax = ItemParaUtil.getItemParaMinOrMaxValue(itemPara, testResult.getSex(), testResult.getAge(), true);
                refMin = ItemParaUtil.getItemParaMinOrMaxValue(itemPara, testResult.getSex(), testResult.getAge(), false);
            } else {
                // Otherwise both bounds are plain per-item values from the database.
                refMin = dbm.queryRangeMin(testResult.getItem());
                refMax = dbm.queryRangeMax(testResult.getItem());
            }
        }
        // refTemp joins the bounds only when a max exists: min "0.5" and max "3.0" give "0.5 -
        // 3.0", while an empty max leaves just "0.5".
        String refTemp = refMin;
        if (!TextUtils.isEmpty(refMax)) {
            refTemp = refMin + " - " + refMax;
        }
        // The expression 0 + 1 labels testResult as entry 1; the loop below numbers the list
        // entries i + 1, starting at 2.
        PrintMessageRussian(item, false);//Item
        PrintMessage(" " + String.valueOf(0 + 1) + ": " + testResult.getItem());
        // Flag 0 marks a quantitative result: the raw result is printed, and the unit is appended
        // only when getiValid() is 0.
        if (testResult.getQualitativeFlag() == 0) {
            PrintMessageRussian(resultRU, false);//result
            String result = " " + String.valueOf(0 + 1) + ": " + testResult.getResult();
            if (testResult.getiValid() == 0) {
                result += (" " + testResult.getUnit());
            }
            PrintMessage(result);
            // Extra-unit lines print only when a reItem exists and differs from the item name; a
            // reItem equal to the trimmed item prints nothing more.
            if (!TextUtils.isEmpty(testResult.getReItem()) && !testResult.getItem().equals(testResult.getReItem().trim())) {
                // Items and results are split on two spaces and read by the same index j, so
                // getReResult() must split into at least as many parts as getReItem().
                String[] reItems = testResult.getReItem().split("  ");
                String[] reRestuls = testResult.getReResult().split("  ");
                // j starts at 1, so the first part of each split is never printed here. For a
                // reItem "A  B  C", the lines for "B" and "C" print with reResults[1] and
                // reResults[2].
                for (int j = 1; j < reItems.length; j++) {
                    PrintMessage(mContext.getResources().getString(R.string.item) + "  : " + reItems[j]);
                    PrintMessage(mContext.getResources().getString(R.string.result) + "  : " + reRestuls[j]);
                }
            }
        } else {
            // Guest types 3 to 6 print the result and the verdict separately, each gated by its
            // own show flag, so either, both or neither may appear.
            if (Global.getInstance().getGuestType() > 2 && Global.getInstance().getGuestType() < 7) {
                if (testResult.getIsShowResult() == 1) {
                    PrintMessageRussian(resultRU, false);//result
                    String result = " " + String.valueOf(0 + 1) + ": " + testResult.getResult();
                    if (testResult.getiValid() == 0) {
                        result += (" " + testResult.getUnit());
                    }
                    PrintMessage(result);
                }
                if (testResult.getIsShowConclusion() == 1) {
                    PrintMessageRussian(verdict, false);//qualitative verdict
                    PrintMessage(" " + String.valueOf(0 + 1) + ": " + testResult.getQualitativeVerdict());
                }
            } else {
                // Other guest types print one combined value built by PublicFuction.getShowResult
                // instead of the raw result and verdict.
                PrintMessageRussian(resultRU, false);//result
                PrintMessage(" " + String.valueOf(0 + 1) + ": " + PublicFuction.getShowResult(testResult));
            }
            if (!TextUtils.isEmpty(testResult.getReItem()) && !testResult.getItem().equals(testResult.getReItem().trim())) {
                String[] reItems = testResult.getReItem().split("  ");
                String[] reRestuls = testResult.getReResult().split("  ");
                for (int j = 1; j < reItems.length; j++) {
                    PrintMessage(mContext.getResources().getString(R.string.item) + "  : " + reItems[j]);
                    PrintMessage(mContext.getResources().getString(R.string.result) + "  : " + reRestuls[j]);
                }
            }
        }

        // The list is scanned from index 1, since entry 1 was already printed from testResult.
        for (i = 1; i < testResults.size(); i++) {
            // Only list entries with the same serial number as testResult get item and result
            // lines; the rules match those used for testResult above.
            if (testResult.getSerialNumber().equals(testResults.get(i).getSerialNumber())) {
                PrintMessageRussian(item, false);//Item
                PrintMessage(" " + String.valueOf(i + 1) + ": " + testResults.get(i).getItem());
                if (testResults.get(i).getQualitativeFlag() == 0) {
                    PrintMessageRussian(resultRU, false);//result
                    String result = " " + String.valueOf(i + 1) + ": " + testResults.get(i).getResult();
                    if (testResults.get(i).getiValid() == 0) {
                        result += (" " + testResults.get(i).getUnit());
                    }
                    PrintMessage(result);
                } else {
                    if (Global.getInstance().getGuestType() > 2 && Global.getInstance().getGuestType() < 7) {
                        if (testResults.get(i).getIsShowResult() == 1) {
                            PrintMessageRussian(resultRU, false);//result
                            String result = " " + String.valueOf(i + 1) + ": " + testResults.get(i).getResult();
                            if (testResults.get(i).getiValid() == 0) {
                                result += (" " + testResults.get(i).getUnit());
                            }
                            PrintMessage(result);
                        }
                        if (testResults.get(i).getIsShowConclusion() == 1) {
                            PrintMessageRussian(verdict, false);//qualitative verdict
                            PrintMessage(" " + String.valueOf(i + 1) + ": " + testResults.get(i).getQualitativeVerdict());
                        }
                    } else {
                        PrintMessageRussian(resultRU, false);//result
                        PrintMessage(" " + String.valueOf(i + 1) + ": " + PublicFuction.getShowResult(testResults.get(i)));
                    }
                }
            }
            if (!TextUtils.isEmpty(testResults.get(i).getReItem()) && !testResults.get(i).getItem().equals(testResults.get(i).getReItem().trim())) {
                String[] reItems = testResults.get(i).getReItem().split("  ");
                String[] reRestuls = testResults.get(i).getReResult().split("  ");
                for (int j = 1; j < reItems.length; j++) {
                    PrintMessage(mContext.getResources().getString(R.string.item) + "  : " + reItems[j]);
                    PrintMessage(mContext.getResources().getString(R.string.result) + "  : " + reRestuls[j]);
                }
            }
        }
        // The reference-range section is chosen in order by guest type (at least 0 or negative),
        // then by the qualitative flag of the first list entry, then by item name and the isGS and
        // DC or TuErQi checks.
        if (Global.getInstance().getGuestType() > -1) {
            if (testResults.get(0).getQualitativeFlag() == 0) {
                // LH and Prog match case-insensitively and use their own range text built from
                // ItemPara and the unit.
                if ("LH".equalsIgnoreCase(testResult.getItem()) || "Prog".equalsIgnoreCase(testResult.getItem())) {
                    String itemPara = ItemParaUtil.getItemParaRangeLHOrProg(mContext, dbm.queryItemParaForName(testResult.getItem()), testResult.getUnit());
                    // LH or Prog range text without a line break prints nothing at all; only
                    // multi-line text gets a heading plus one line per part.
                    if (itemPara.contains("\n")) {
                        PrintMessage(testResult.getItem() + mContext.getResources().getString(R.string.ref_print) + ":");
                        String[] localParas = itemPara.split("\n");
                        for (String localPara : localParas) {
                            PrintMessage(localPara);
                        }
                    }
                } else {
                    // In GS mode the range text comes from ItemParaUtil.getItemParaRange, and the
                    // refMin and refMax computed above are ignored.
                    if (Global.getInstance().isGS()) {
                        String itemPara = ItemParaUtil.getItemParaRange(mContext, dbm.queryItemParaForName(testResult.getItem()), testResult.getUnit());
                        if (itemPara.contains("\n")) {
                            PrintMessage(testResults.get(0).getItem() + mContext.getResources().getString(R.string.ref_print) + ":");
                            String[] localParas = itemPara.split("\n");
                            for (String localPara : localParas) {
                                PrintMessage(localPara);
                            }
                        } else {
                            PrintMessage(testResults.get(0).getItem() + mContext.getResources().getString(R.string.ref_print) + ":" + itemPara);
                        }
                    } else {
                        // DC and TuErQi items print refMin line by line under a heading, because
                        // that text can span several lines.
                        if (PublicFuction.isDcSpecificItem(testResults.get(0).getItem()) || PublicFuction.isTuErQiSpecificItem(testResults.get(0).getItem())) {
                            PrintMessage(testResults.get(0).getItem() + mContext.getResources().getString(R.string.ref_print) + ":");
                            String[] refMins = refMin.split("\n");
                            for (String line : refMins) {
                                PrintMessage(line);
                            }
                        } else {
                            // Default single line: item, reference caption, refTemp, then the
                            // unit. For example "0.5 - 3.0" followed by the unit.
                            PrintMessage(testResults.get(0).getItem() + mContext.getResources().getString(R.string.ref_print) + ":" + refTemp + " " + testResult.getUnit());
                        }
                    }
                }
                //多单位的约束
                if (!TextUtils.isEmpty(testResult.getReItem()) && !testResult.getItem().equals(testResult.getReItem().trim())) {
                    // Each extra unit from getReItem(), again skipping the first part, gets a
                    // converted range from PublicFuction.getUnitRange using the same refMin and
                    // refMax.
                    String[] reItems = testResult.getReItem().split("  ");
                    for (int j = 1; j < reItems.length; j++) {
                        //多单位资源
                        String rang = PublicFuction.getUnitRange(mContext, refMin, refMax, testResults.get(0).getItem(), reItems[j]);
                        Log.e("F200", "多单位范围：" + rang);
                        // A null or empty converted range is skipped, so only units with a usable
                        // conversion get a reference line.
                        if (rang != null) {
                            if (!"".equals(rang)) {
                                PrintMessage(reItems[j] + mContext.getResources().getString(R.string.ref_print) + ":" + rang);
                            }
                        }
                    }
                }
                // The per-entry loop repeats the first entry's range logic for list entries from
                // index 1, with bounds recomputed per item.
                for (i = 1; i < testResults.size(); i++) {
                    // Reset for each entry. In the LH, Prog and GS branches they stay empty, and
                    // those empty values are what getUnitRange receives below.
                    String refMin1 = "";
                    String refMax1 = "";
                    if ("LH".equalsIgnoreCase(testResults.get(i).getItem()) || "Prog".equalsIgnoreCase(testResults.get(i).getItem())) {
                        String itemPara = ItemParaUtil.getItemParaRangeLHOrProg(mContext, dbm.queryItemParaForName(testResults.get(i).getItem()), testResults.get(i).getUnit());
                        if (itemPara.contains("\n")) {
                            PrintMessage(testResults.get(i).getItem() + mContext.getResources().getString(R.string.ref_print) + ":");
                            String[] localParas = itemPara.split("\n");
                            for (String localPara : localParas) {
                                PrintMessage(localPara);
                            }
                        }
                    } else {
                        if (Global.getInstance().isGS()) {
                            String itemPara = ItemParaUtil.getItemParaRange(mContext, dbm.queryItemParaForName(testResults.get(i).getItem()), testResults.get(i).getUnit());
                            if (itemPara.contains("\n")) {
                                PrintMessage(testResults.get(i).getItem() + mContext.getResources().getString(R.string.ref_print) + ":");
                                String[] paras = itemPara.split("\n");
                                for (String para : paras) {
                                    PrintMessage(para);
                                }
                            } else {
                                PrintMessage(testResults.get(i).getItem() + mContext.getResources().getString(R.string.ref_print) + ":" + itemPara);
                            }
                        } else {
                            // DC or TuErQi items keep only the min text, which is later printed
                            // line by line.
                            if (PublicFuction.isDcSpecificItem(testResults.get(i).getItem()) || PublicFuction.isTuErQiSpecificItem(testResults.get(i).getItem())) {
                                refMin1 = dbm.queryRangeMin(testResults.get(i).getItem());
                                refMax1 = "";
                            } else {
                                if (PublicFuction.isYRRY()) {
                                    ItemPara itemPara = dbm.queryItemParaForName(testResults.get(i).getItem());
                                    refMax1 = ItemParaUtil.getItemParaMinOrMaxValue(itemPara, testResults.get(i).getSex(), testResults.get(i).getAge(), true);
                                    refMin1 = ItemParaUtil.getItemParaMinOrMaxValue(itemPara, testResults.get(i).getSex(), testResults.get(i).getAge(), false);
                                } else {
                                    refMin1 = dbm.queryRangeMin(testResults.get(i).getItem());
                                    refMax1 = dbm.queryRangeMax(testResults.get(i).getItem());
                                }
                            }
                            String refTemp1 = refMin1;
                            if (!TextUtils.isEmpty(refMax1)) {
                                refTemp1 = refMin1 + " - " + refMax1;
                            }
                            // Bounds are computed for every entry, but only entries sharing
                            // testResult's serial number print their reference line.
                            if (testResult.getSerialNumber().equals(testResults.get(i).getSerialNumber())) {
                                if (PublicFuction.isDcSpecificItem(testResults.get(i).getItem()) || PublicFuction.isTuErQiSpecificItem(testResults.get(i).getItem())) {
                                    PrintMessage(testResults.get(i).getItem() + mContext.getResources().getString(R.string.ref_print) + ":");
                                    String[] refMins = refMin1.split("\n");
                                    for (String line : refMins) {
                                        PrintMessage(line);
                                    }
                                } else {
                                    PrintMessage(testResults.get(i).getItem() + mContext.getResources().getString(R.string.ref_print) + ":" + refTemp1 + " " + testResults.get(i).getUnit());
                                }

                            }
                        }
                    }
                    //多单位的约束
                    if (!TextUtils.isEmpty(testResults.get(i).getReItem()) && !testResults.get(i).getItem().equals(testResults.get(i).getReItem().trim())) {
                        String[] reItems = testResults.get(i).getReItem().split("  ");
                        for (int j = 1; j < reItems.length; j++) {
                            // getUnitRange receives this entry's own bounds, not the first
                            // entry's.
                            String rang = PublicFuction.getUnitRange(mContext, refMin1, refMax1, testResults.get(i).getItem(), reItems[j]);
                            Log.e("F200", "多单位范围：" + rang);
                            if (rang != null && !"".equals(rang)) {
                                PrintMessage(reItems[j] + mContext.getResources().getString(R.string.ref_print) + ":" + rang);
                            }
                        }
                    }

                }

            } else {
                // For qualitative results, reference lines print only for guest type 5 with
                // isTuErQi(); every other combination prints none.
                if (Global.getInstance().getGuestType() == 5) {
                    if (Global.getInstance().isTuErQi()) {
                        // This loop starts at 0 and has no serial-number check, so every list
                        // entry gets a line.
                        for (int k = 0; k < testResults.size(); k++) {
                            String rMin = dbm.queryRangeMin(testResults.get(k).getItem());
                            String rMax = dbm.queryRangeMax(testResults.get(k).getItem());
                            // TuErQi-specific items print the min text line by line, as it may
                            // span several lines.
                            if (PublicFuction.isTuErQiSpecificItem(testResults.get(k).getItem())) {
                                PrintMessage(testResults.get(k).getItem() + mContext.getResources().getString(R.string.ref_print) + ":");
                                String[] refMins = rMin.split("\n");
                                for (String line : refMins) {
                                    PrintMessage(line);
                                }
                            } else {
                                String r;
                                // When both stored bounds are "-", a single "-" is printed instead
                                // of "- - -".
                                if ("-".equals(rMin) && "-".equals(rMax)) {
                                    r = "-";
                                } else {
                                    r = rMin + " - " + rMax;
                                }
                                PrintMessage(testResults.get(k).getItem() + mContext.getResources().getString(R.string.ref_print) + ":" + r + " " + testResults.get(k).getUnit());
                            }
                        }
                    }
                }
            }
        } else {
            // Negative guest types print ranges for flags 0 and 1 alike, with only the DC check
            // and no LH, Prog, GS or TuErQi handling.
            if (testResults.get(0).getQualitativeFlag() <= 1) {
                // DC-specific items print the multi-line min text computed at the top of the
                // method.
                if (PublicFuction.isDcSpecificItem(testResults.get(0).getItem())) {
                    PrintMessage(testResults.get(0).getItem() + mContext.getResources().getString(R.string.ref_print) + ":");
                    String[] refMins = refMin.split("\n");
                    for (String line : refMins) {
                        PrintMessage(line);
                    }
                } else {
                    PrintMessage(testResults.get(0).getItem() + mContext.getResources().getString(R.string.ref_print) + ":" + refTemp + " " + testResult.getUnit());
                }
                //多单位的约束
                if (!TextUtils.isEmpty(testResult.getReItem()) && !testResult.getItem().equals(testResult.getReItem().trim())) {
                    // Extra-unit ranges for the first entry, built from the same refMin and refMax
                    // as its main line.
                    String[] reItems = testResult.getReItem().split("  ");
                    for (int j = 1; j < reItems.length; j++) {
                        String rang = PublicFuction.getUnitRange(mContext, refMin, refMax, testResults.get(0).getItem(), reItems[j]);
                        Log.e("F200", "多单位范围：" + rang);
                        if (rang != null && !"".equals(rang)) {
                            PrintMessage(reItems[j] + mContext.getResources().getString(R.string.ref_print) + ":" + rang);
                        }
                    }
                }
                // Each entry again recomputes its bounds the same way the first entry's were
                // computed.
                for (i = 1; i < testResults.size(); i++) {
                    String refMin1;
                    String refMax1;
                    if (PublicFuction.isDcSpecificItem(testResults.get(i).getItem())) {
                        refMin1 = dbm.queryRangeMin(testResults.get(i).getItem());
                        refMax1 = "";
                    } else {
                        if (PublicFuction.isYRRY()) {
                            ItemPara itemPara = dbm.queryItemParaForName(testResults.get(i).getItem());
                            refMax1 = ItemParaUtil.getItemParaMinOrMaxValue(itemPara, testResults.get(i).getSex(), testResults.get(i).getAge(), true);
                            refMin1 = ItemParaUtil.getItemParaMinOrMaxValue(itemPara, testResults.get(i).getSex(), testResults.get(i).getAge(), false);
                        } else {
                            refMin1 = dbm.queryRangeMin(testResults.get(i).getItem());
                            refMax1 = dbm.queryRangeMax(testResults.get(i).getItem());
                        }
                    }
                    String refTemp1 = refMin1;
                    if (!TextUtils.isEmpty(refMax1)) {
                        refTemp1 = refMin1 + " - " + refMax1;
                    }

                    // As above, only entries whose serial number matches get a printed reference
                    // line.
                    if (testResult.getSerialNumber().equals(testResults.get(i).getSerialNumber())) {
                        if (PublicFuction.isDcSpecificItem(testResults.get(i).getItem())) {
                            PrintMessage(testResults.get(i).getItem() + mContext.getResources().getString(R.string.ref_print) + ":");
                            String[] refMins = refMin1.split("\n");
                            for (String line : refMins) {
                                PrintMessage(line);
                            }
                        } else {
                            PrintMessage(testResults.get(i).getItem() + mContext.getResources().getString(R.string.ref_print) + ":" + refTemp1 + " " + testResults.get(i).getUnit());
                        }
                    }
                    //多单位的约束
                    if (!TextUtils.isEmpty(testResults.get(i).getReItem()) && !testResults.get(i).getItem().equals(testResults.get(i).getReItem().trim())) {
                        String[] reItems = testResults.get(i).getReItem().split("  ");
                        for (int j = 1; j < reItems.length; j++) {
                            String rang = PublicFuction.getUnitRange(mContext, refMin1, refMax1, testResults.get(i).getItem(), reItems[j]);
                            Log.e("F200", "多单位范围：" + rang);
                            if (rang != null && !"".equals(rang)) {
                                PrintMessage(reItems[j] + mContext.getResources().getString(R.string.ref_print) + ":" + rang);
                            }
                        }
                    }
                }
            }
        }
        // The footer's doctor and reviewer values are prefixed with ":" and printed after their
        // labels on the same line.
        PrintMessage("-------------------------------");
        PrintMessageRussian(detectDotor, false);//Doctor
        PrintMessage(":" + testResult.getInspectingDoctor());

        PrintMessageRussian(review, false);//Review
        PrintMessage(":" + (testResult.getReviewer()));

        PrintMessage("-------------------------------");
        // The closing text ends with a line end, and the feeds below advance the paper past the
        // printed text.
        PrintMessageRussian(decared, true);
        // Six feed lines after the closing text.
        for (i = 0; i < 6; i++) {
            PrintNewLine();
        }
    }

    /**
     * Prints the shorter slip: header, sample number and type, name, patient number, item, result
     * and verdict for testResult and for list entries from index 1 that share its serial number,
     * then organization, test time and the person line.
     */
    @Override
    public synchronized void printReport(Context mContext, TestResult testResult, List<TestResult> testResults) {
        int i;
        for (i = 0; i < 2; i++) {
            PrintNewLine();
        }
        // Same centred header as printe, but no organization line above it.
        PrintHeadersRussian(report);
        PrintBoldMessage("------------------");
        // Called before the left-aligned field block and after the bold separator.
        PrintLeft();
        PrintMessageRussian(sampleNumber, false);
        PrintMessage(testResult.getSampleNumber(), true);

        PrintMessageRussian(sampleType, false);
        // The sample type set matched here differs from printe: hair types are included, index 36
        // is not, and the highest index reached is 34, so the array needs at least 35 entries.
        String[] sampleTypes = mContext.getResources().getStringArray(R.array.AllSampleTypes);
        if (testResult.getSimpleType().equals(sampleTypes[0])) {
            PrintMessageRussian(Serum_Plasma, true);
        } else if (testResult.getSimpleType().equals(sampleTypes[1])) {
            PrintMessageRussian(Whole_Blood, true);
        } else if (testResult.getSimpleType().equals(sampleTypes[2])) {
            PrintMessageRussian(Urine, true);
        } else if (testResult.getSimpleType().equals(sampleTypes[3])) {
            PrintMessageRussian(Feces, true);
        } else if (testResult.getSimpleType().equals(sampleTypes[9])) {
            PrintMessageRussian(Secretions, true);
        } else if (testResult.getSimpleType().equals(sampleTypes[29])) {
            PrintMessageRussian(Nasopharyngeal, true);
        } else if (testResult.getSimpleType().equals(sampleTypes[33])) {
            PrintMessageRussian(Sputum, true);
        } else if (testResult.getSimpleType().equals(sampleTypes[34])) {
            PrintMessageRussian(Serum, true);
        } else if (testResult.getSimpleType().equals(sampleTypes[6]) || testResult.getSimpleType().equals(sampleTypes[10])) {
            PrintMessageRussian(hair, true);
        } else if (testResult.getSimpleType().equals(sampleTypes[7])) {
            PrintMessageRussian(legHair, true);
        } else if (testResult.getSimpleType().equals(sampleTypes[8])) {
            PrintMessageRussian(armpitHair, true);
        } else if (testResult.getSimpleType().equals(sampleTypes[32])) {
            PrintMessageRussian(other, true);
        } else {
            // Unmatched types print as stored text, as in printe.
            PrintMessage(testResult.getSimpleType());
        }
        PrintMessageRussian(name, false);
        PrintMessage(TextUtils.isEmpty(testResult.getName()) ? "-" : testResult.getName(), true);

        PrintMessageRussian(identity_card, false);
        PrintMessage(":" + testResult.getPatientNumber(), true);

        PrintMessageRussian(item, false);
        PrintMessage(":" + testResult.getItem(), true);
        PrintMessageRussian(detectorResult, false);
        // Result and unit print together with no getiValid() check, unlike printe.
        PrintMessage(":" + testResult.getResult() + " " + testResult.getUnit(), true);
        PrintMessageRussian(detectorVerdict, false);
        PrintMessage(":" + testResult.getQualitativeVerdict(), true);

        // Serial-number filter as in printe. Numbering is written with no leading space, so the
        // second list entry shows "2:".
        for (i = 1; i < testResults.size(); i++) {
            if (testResult.getSerialNumber().equals(testResults.get(i).getSerialNumber())) {
                PrintMessageRussian(item, false);
                PrintMessage(String.valueOf(i + 1) + ":" + testResults.get(i).getItem(), true);
                PrintMessageRussian(detectorResult, false);
                PrintMessage(String.valueOf(i + 1) + ":" + testResults.get(i).getResult() + " " + testResults.get(i).getUnit(), true);
                PrintMessageRussian(detectorVerdict, false);
                PrintMessage(String.valueOf(i + 1) + ":" + testResults.get(i).getQualitativeVerdict(), true);
            }
        }

        PrintBoldMessage("------");
        // Unlike printe, the organization line is always printed here, with an empty value when no
        // name is stored.
        String orgnazation = SharedPreferencesUtils.getInstance(mContext).getStringData("OrganizationFragment", "");
        PrintMessageRussian(detectorUnit, false);
        PrintMessage(orgnazation, true);

        PrintMessageRussian(testTime, false);
        PrintMessage(testResult.getTestTime(), true);

        // The person label closes with its own line end, leaving the space after it blank, and
        // five feed lines follow.
        PrintMessageRussian(detectorPerson, true);
        for (i = 0; i < 5; i++) {
            PrintNewLine();
        }
    }

    /**
     * Prints the self-check slip: a header, today's date, then four numbered item and result pairs
     * in the order move, code, light, electric, and a timestamp. The parameter order (code, light,
     * move, electric) does not match the printed order, so entry 1 is driven by moveOK.
     */
    @Override
    public synchronized void printerQC(Context mContext, boolean codeOK, boolean lightOK, boolean moveOK, boolean electricOK) {
        int i;
        for (i = 0; i < 2; i++) {
            PrintNewLine();
        }
        PrintHeadersRussian(qcReport);
        PrintMessageRussian(qcTime, false);
        // Date only, formatted "yyyy-MM-dd" by DateUtils.getSysemDate.
        PrintMessage(DateUtils.getSysemDate("yyyy-MM-dd"));
        PrintMessage("-------------------------------");
        PrintMessageRussian(item, false);
        // The number prefix is printed without a line end so the byte label lands on the same
        // line.
        PrintMessage(" " + 1 + ":", false);
        PrintMessageRussian(moveSystem, true);

        PrintMessageRussian(resultRU, false);
        PrintMessage(" " + 1 + ":", false);
        // Each flag picks normal or abNormal, and the label ends the line.
        if (moveOK) {
            PrintMessageRussian(normal, true);
        } else {
            PrintMessageRussian(abNormal, true);
        }

        PrintMessageRussian(item, false);
        PrintMessage(" " + 2 + ":", false);
        PrintMessageRussian(codeSystem, true);

        PrintMessageRussian(resultRU, false);
        PrintMessage(" " + 2 + ":", false);
        // Entry 2 uses codeOK.
        if (codeOK) {
            PrintMessageRussian(normal, true);
        } else {
            PrintMessageRussian(abNormal, true);
        }

        PrintMessageRussian(item, false);
        PrintMessage(" " + 3 + ":", false);
        PrintMessageRussian(lightSystem, true);

        PrintMessageRussian(resultRU, false);
        PrintMessage(" " + 3 + ":", false);
        // Entry 3 uses lightOK.
        if (lightOK) {
            PrintMessageRussian(normal, true);
        } else {
            PrintMessageRussian(abNormal, true);
        }

        PrintMessageRussian(item, false);
        PrintMessage(" " + 4 + ":", false);
        PrintMessageRussian(electricSystem, true);

        PrintMessageRussian(resultRU, false);
        PrintMessage(" " + 4 + ":", false);
        // Entry 4 uses electricOK.
        if (electricOK) {
            PrintMessageRussian(normal, true);
        } else {
            PrintMessageRussian(abNormal, true);
        }

        PrintMessage("-------------------------------");
        PrintMessageRussian(printDate, false);
        // The footer timestamp includes the time of day, unlike the date at the top.
        PrintMessage(DateUtils.getSysemDate("yyyy-MM-dd HH:mm:ss"));
        // Four feed lines end the self-check slip.
        for (i = 0; i < 4; i++) {
            PrintNewLine();
        }
    }
}
