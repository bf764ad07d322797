/*
 * Prints three Spanish reports through the inherited Printer line helpers: printe the full patient
 * report, printerQC the self-test sheet and printReport a short report. Labels kept as byte arrays
 * go out through PrintMessageSpanish, which builds its own escape header in the shared
 * OneBufferData buffer before sending; all other text goes through PrintMessage. Accented words
 * are built by splicing single-letter arrays between plain-text pieces. In printe, element 0 of
 * reTestResult stands for the main result. All three print methods are synchronized on the
 * instance, so two jobs on one printer object do not interleave their lines.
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
 * Spanish printout: the labels and accented letters are sent as Latin-1 bytes (character set 3,
 * as in PrinterGerman), the rest as plain text.
 */
public class PrinterSpanish extends Printer {

    /**
     * PrintMessageSpanish places its line end from data.length, so each array must hold exactly
     * the label, with no trailing bytes.
     */
    private byte[] Name = {(byte) 0x4E, (byte) 0x6F, (byte) 0x6D, (byte) 0x62, (byte) 0x72, (byte) 0x65};// Nombre
    private byte[] Sample = {(byte) 0x4E, (byte) 0xBA, (byte) 0x20, (byte) 0x6D, (byte) 0x75, (byte) 0x65, (byte) 0x73, (byte) 0x74, (byte) 0x72, (byte) 0x61};// Nº muestra
    private byte[] Sumber = {(byte) 0x4E, (byte) 0xBA, (byte) 0x20, (byte) 0x73, (byte) 0x65, (byte) 0x72, (byte) 0x69, (byte) 0x65};// Nº serie
    private byte[] ResF = {(byte) 0x52, (byte) 0x65, (byte) 0x73, (byte) 0x75, (byte) 0x6C, (byte) 0x74, (byte) 0x61, (byte) 0x64, (byte) 0x6F};// Resultado
    private byte[] Check = {(byte) 0x4D, (byte) 0xE9, (byte) 0x64, (byte) 0x69, (byte) 0x63, (byte) 0x6F, (byte) 0x20, (byte) 0x65, (byte) 0x78, (byte) 0x61, (byte) 0x6D, (byte) 0x69, (byte) 0x6E, (byte) 0x61, (byte) 0x64, (byte) 0x6F, (byte) 0x72};// Médico examinador
    private byte[] Unit = {(byte) 0x4E, (byte) 0xBA, (byte) 0x20, (byte) 0x70, (byte) 0x61, (byte) 0x63, (byte) 0x69, (byte) 0x65, (byte) 0x6E, (byte) 0x74, (byte) 0x65};// Nº paciente
    private byte[] SerumPlasma = {(byte) 0x53, (byte) 0x75, (byte) 0x65, (byte) 0x72, (byte) 0x6F, (byte) 0x2F, (byte) 0x50, (byte) 0x6C, (byte) 0x61, (byte) 0x73, (byte) 0x6D, (byte) 0x61};// Suero/Plasma
    private byte[] Excrement = {(byte) 0x48, (byte) 0x65, (byte) 0x63, (byte) 0x65, (byte) 0x73};// Heces
    /**
     * The one-letter arrays are spliced between PrintMessage pieces that are sent with isEnter
     * false, so the word prints unbroken. For example, printerQC sends "Sistema de transmisi",
     * then the ó array, then "n".
     */
    private byte[] accentA = {(byte) 0xE1};// á
    private byte[] accentE = {(byte) 0xE9};// é
    private byte[] accentO = {(byte) 0xF3};// ó
    private byte[] exclamationOpen = {(byte) 0xA1};// ¡

    /**
     * Sends one byte label with its own header. The buffer is cleared, and four three-byte
     * commands, each starting with ESC (27), fill slots 0 to 11; the last command carries the
     * value 3. The label then goes to OneTmpBuffers with start index 13, and print sends the
     * buffer.
     */
    private void PrintMessageSpanish(byte[] data, boolean isEnter) {
        ClearBufferData();
        OneBufferData[0] = 27;
        OneBufferData[1] = 97;
        OneBufferData[2] = 0;
        OneBufferData[3] = 27;
        OneBufferData[4] = 123;
        OneBufferData[5] = 0;
        OneBufferData[6] = 27;
        OneBufferData[7] = 87;
        OneBufferData[8] = 1;
        OneBufferData[9] = 27;
        OneBufferData[10] = 56;
        OneBufferData[11] = 3;
        OneTmpBuffers(13, data);
        // With isEnter, a carriage return (13) goes at 14 + data.length; for the six-byte name
        // label that is index 20. Without it no line end is written, so the caller's next
        // PrintMessage finishes the line, as the name label is followed by its colon and value.
        if (isEnter) {
            OneBufferData[14 + data.length] = 13;
        }
        print();
    }

    /**
     * Prints the full patient report in this order: blank lines, the optional organization, the
     * title, the patient and sample block, the test time, the result lines for testResult, one
     * block per reTestResult row from index 1, then the reference ranges, the signature lines and
     * the notice. reTestResult must hold at least one row, because the range section always reads
     * element 0.
     */
    @Override
    public synchronized void printe(Context mContext, DBManager dbManager, TestResult testResult, List<TestResult> reTestResult) {
        for (int i = 0; i < 2; i++) {
            PrintNewLine();
        }

        // The organization line is skipped when the stored value is missing or empty; printReport
        // prints its organization line either way.
        String organization = SharedPreferencesUtils.getInstance(mContext).getStringData
                ("OrganizationFragment", "");
        if (!TextUtils.isEmpty(organization)) {
            PrintOrganization(organization);
        }

        PrintNewLine();
        PrintHeaders(mContext.getString(R.string.Report));
        PrintMessageSpanish(Name, false);
        // A missing or empty name prints as "-". The label was sent without a line end, so this
        // text completes that line.
        PrintMessage("：" + (TextUtils.isEmpty(testResult.getName()) ? "-" : testResult.getName
                ()));
        PrintMessage(mContext.getString(R.string.gender), false);
        String gender = "";
        // Sex 0 gives "-" and sex 1 and 2 give the localized words, each padded with spaces before
        // the age label. Any other value leaves gender empty, so the line starts straight with the
        // age label.
        switch (testResult.getSex()) {
            case 0:
                gender = "：-         ";
                break;
            case 1:
                gender = "：" + mContext.getString(R.string.Male) + "    ";
                break;
            case 2:
                gender = "：" + mContext.getString(R.string.feMale) + "    ";
                break;
        }

        // An age of 0 prints as "-". For example, sex 1 with age 0 gives the male word, four
        // spaces, the age label and "：-".
        PrintMessage(gender + mContext.getString(R.string.age) + "：" + (testResult.getAge() == 0
                ? "-" : testResult.getAge()));

        // Each of these three lines pairs a byte label with its value and ends with a line end. A
        // null field prints as "null" through string concatenation.
        PrintMessageSpanish(Unit, false);
        PrintMessage(":" + testResult.getPatientNumber(), true);
        PrintMessageSpanish(Sample, false);
        PrintMessage(":" + testResult.getSampleNumber(), true);
        PrintMessageSpanish(Sumber, false);
        PrintMessage(":" + testResult.getSerialNumber(), true);
        PrintMessage(mContext.getResources().getString(R.string.sampletype) + ":", false);
        // Sample types equal to entries 0 and 3 of AllSampleTypes print with the byte labels; any
        // other stored type prints as its own text. AllSampleTypes needs at least four entries,
        // and a null simple type throws at equals.
        String sampleType[] = mContext.getResources().getStringArray(R.array.AllSampleTypes);
        if (testResult.getSimpleType().equals(sampleType[0])) {
            PrintMessageSpanish(SerumPlasma, true);
        } else if (testResult.getSimpleType().equals(sampleType[3])) {
            PrintMessageSpanish(Excrement, true);
        } else {
            PrintMessage(testResult.getSimpleType(), true);
        }

        PrintMessage(mContext.getResources().getString(R.string.TestTime) + testResult
                .getTestTime());
        PrintMessage("-------------------------------");

        // mMinRanges and mMaxRanges are computed once here and reused in the range section, for
        // row 0 and for its extra units.
        String mMinRanges = "";
        String mMaxRanges = "";
        // There are three sources. A DC-specific item takes only the stored min and leaves max
        // empty. Under YRRY, both ends come from the item's parameters for the patient's sex and
        // age. Otherwise both come from the stored min and max.
        if (PublicFuction.isDcSpecificItem(testResult.getItem())) {
            mMinRanges = dbManager.queryRangeMin(testResult.getItem());
        } else if (PublicFuction.isYRRY()) {
            ItemPara itemPara = dbManager.queryItemParaForName(testResult.getItem());
            mMaxRanges = ItemParaUtil.getItemParaMinOrMaxValue(itemPara, testResult.getSex(),
                    testResult.getAge(), true);
            mMinRanges = ItemParaUtil.getItemParaMinOrMaxValue(itemPara, testResult.getSex(),
                    testResult
                            .getAge(), false);
        } else {
            mMinRanges = dbManager.queryRangeMin(testResult.getItem());
            mMaxRanges = dbManager.queryRangeMax(testResult.getItem());
        }

        String refRange = "";
        // An empty max prints min alone, as DC-specific items do. Otherwise the two are joined,
        // e.g. "3.5" and "10" give "3.5 - 10".
        if (TextUtils.isEmpty(mMaxRanges)) {
            refRange = mMinRanges;
        } else {
            refRange = mMinRanges + " - " + mMaxRanges;
        }

        // The main item is always numbered 1; the extra rows below use their list index plus one.
        PrintMessage(mContext.getResources().getString(R.string.item) + " " + String.valueOf(1)
                + ": " +
                testResult.getItem(), true);
        // Qualitative flag 0 prints the raw result, with the unit added only when iValid is 0. For
        // example, result "12.3" with unit "ng/mL" gives " 1: 12.3 ng/mL".
        if (testResult.getQualitativeFlag() == 0) {
            PrintMessageSpanish(ResF, false);
            String mresult = " " + String.valueOf(1) + ":" + " " + testResult.getResult();
            if (testResult.getiValid() == 0) {
                mresult = mresult + " " + testResult.getUnit();
            }
            PrintMessage(mresult);

            // Extra units print only when reItem is set and differs from the item name after
            // trimming. reItem and reResult are split on two spaces and part 0 is skipped, so "A
            // B  C" prints B and C. reResult needs at least as many parts, or the lookup at the
            // same index throws.
            if (!TextUtils.isEmpty(testResult.getReItem()) && !testResult.getItem().equals
                    (testResult.getReItem().trim())) {
                String[] reTestItem = testResult.getReItem().split("  ");
                String[] reResults = testResult.getReResult().split("  ");
                for (int i = 1; i < reTestItem.length; i++) {
                    PrintMessage(mContext.getResources().getString(R.string.item) + "  : " +
                            reTestItem[i]);
                    PrintMessage(mContext.getResources().getString(R.string.result) + "  : " +
                            reResults[i]);
                }
            }

        } else {
            // Guest types 3 to 6 follow the per-result flags: isShowResult 1 prints the value and
            // isShowConclusion 1 prints the verdict. With neither flag at 1, no result line prints
            // at all. Other guest types print whatever PublicFuction.getShowResult makes of the
            // result.
            if (Global.getInstance().getGuestType() > 2 && Global.getInstance().getGuestType() <
                    7) {
                if (testResult.getIsShowResult() == 1) {
                    PrintMessageSpanish(ResF, false);
                    String mresult = " " + String.valueOf(1) + ":" + " " + testResult.getResult();
                    if (testResult.getiValid() == 0) {
                        mresult = mresult + " " + testResult.getUnit();
                    }
                    PrintMessage(mresult);
                }

                if (testResult.getIsShowConclusion() == 1) {
                    PrintMessage(mContext.getResources().getString(R.string.verdict2) + " " +
                            String.valueOf(1) + ": " + testResult.getQualitativeVerdict());
                }
            } else {
                PrintMessageSpanish(ResF, false);
                PrintMessage(" " + String.valueOf(1) + ":" + " " + PublicFuction.getShowResult
                        (testResult));
            }

            if (!TextUtils.isEmpty(testResult.getReItem()) && !testResult.getItem().equals
                    (testResult.getReItem().trim())) {
                String[] reTestItem = testResult.getReItem().split("  ");
                String[] reResults = testResult.getReResult().split("  ");
                for (int i = 1; i < reTestItem.length; i++) {
                    PrintMessage(mContext.getResources().getString(R.string.item) + "  : " +
                            reTestItem[i]);
                    PrintMessage(mContext.getResources().getString(R.string.result) + "  : " +
                            reResults[i]);
                }
            }
        }

        // Rows from index 1 print a numbered block only when their serial number equals the main
        // result's. They follow the same flag and guest-type rules as the main result; for
        // example, the row at index 2 prints as item 3.
        for (int i = 1; i < reTestResult.size(); i++) {
            if (testResult.getSerialNumber().equals(reTestResult.get(i).getSerialNumber())) {
                PrintMessage(mContext.getResources().getString(R.string.item) + " " + String
                        .valueOf(i + 1) + ": " + reTestResult.get(i).getItem(), true);
                if (reTestResult.get(i).getQualitativeFlag() == 0) {
                    PrintMessageSpanish(ResF, false);
                    String mresult = " " + String.valueOf(i + 1) + ":" + " " + reTestResult.get(i)
                            .getResult();
                    if (reTestResult.get(i).getiValid() == 0) {
                        mresult = mresult + " " + reTestResult.get(i).getUnit();
                    }
                    PrintMessage(mresult);
                } else {
                    if (Global.getInstance().getGuestType() > 2 && Global.getInstance().getGuestType() < 7) {
                        if (reTestResult.get(i).getIsShowResult() == 1) {
                            PrintMessageSpanish(ResF, false);
                            String mresult = " " + String.valueOf(i + 1) + ":" + " " + reTestResult.get(i).getResult();
                            if (reTestResult.get(i).getiValid() == 0) {
                                mresult = mresult + " " + reTestResult.get(i).getUnit();
                            }
                            PrintMessage(mresult);
                        }
                        if (reTestResult.get(i).getIsShowConclusion() == 1) {
                            PrintMessage(mContext.getResources().getString(R
                                    .string.verdict2) + " " + String.valueOf(i + 1) + ": " + reTestResult.get(i)
                                    .getQualitativeVerdict());
                        }
                    } else {
                        PrintMessageSpanish(ResF, false);
                        PrintMessage(" " + String.valueOf(i + 1) + ":" + " " + PublicFuction
                                .getShowResult(reTestResult.get(i)));
                    }
                }
            }

            // This block sits outside the serial check, so every row from index 1 prints its extra
            // units, whether or not it shares this test's serial number.
            if (!TextUtils.isEmpty(reTestResult.get(i).getReItem()) && !reTestResult.get(i)
                    .getItem().equals
                            (reTestResult.get(i).getReItem().trim())) {
                String[] reTestItem = reTestResult.get(i).getReItem().split("  ");
                String[] reResults = reTestResult.get(i).getReResult().split("  ");
                for (int j = 1; j < reTestItem.length; j++) {
                    PrintMessage(mContext.getResources().getString(R.string.item) + "  : " +
                            reTestItem[j]);
                    PrintMessage(mContext.getResources().getString(R.string.result) + "  : " +
                            reResults[j]);
                }
            }
        }

        // Guest types from 0 up take this branch and negative types take the last one. The choice
        // within this branch rests on the qualitative flag of reTestResult element 0, not of
        // testResult.
        if (Global.getInstance().getGuestType() > -1) {
            if (reTestResult.get(0).getQualitativeFlag() == 0) {
                // LH and Prog are matched without regard to case. They print their ranges one per
                // line only when the text from getItemParaRangeLHOrProg has several lines; a
                // single-line range prints nothing.
                if ("LH".equalsIgnoreCase(testResult.getItem()) || "Prog"
                        .equalsIgnoreCase(testResult
                                .getItem())) {
                    ItemPara itemPara = dbManager.queryItemParaForName(testResult.getItem());
                    String ranges = ItemParaUtil.getItemParaRangeLHOrProg(mContext, itemPara,
                            testResult.getUnit());
                    if (ranges.contains("\n")) {
                        PrintMessage(testResult.getItem() + mContext.getResources().getString(R
                                .string.ref_print) + ":");
                        String[] split = ranges.split("\n");
                        for (String str : split) {
                            PrintMessage(str);
                        }
                    }
                } else {
                    // Under isGS, the range text comes from the item's parameters for the result's
                    // unit. Several lines go under a header; a single line follows the header's
                    // colon.
                    if (Global.getInstance().isGS()) {
                        ItemPara itemPara = dbManager.queryItemParaForName(testResult.getItem());
                        String ranges = ItemParaUtil.getItemParaRange(mContext, itemPara,
                                testResult.getUnit());

                        if (ranges.contains("\n")) {
                            PrintMessage(reTestResult.get(0).getItem() + mContext.getResources()
                                    .getString(R.string.ref_print) + ":");
                            String[] split = ranges.split("\n");
                            for (String str : split) {
                                PrintMessage(str);
                            }
                        } else {
                            PrintMessage(reTestResult.get(0).getItem() + mContext.getResources()
                                    .getString(R.string.ref_print) + ":" + ranges);
                        }
                    } else {
                        // DC- and TuErQi-specific items print mMinRanges line by line under the
                        // header, because their stored min may hold several lines. Other items
                        // print the joined range with the unit, e.g. "0 - 5 mg/L".
                        if (PublicFuction.isDcSpecificItem(reTestResult.get(0).getItem()) ||
                                PublicFuction.isTuErQiSpecificItem(reTestResult.get(0).getItem
                                        ())) {
                            PrintMessage(reTestResult.get(0).getItem() + mContext.getResources()
                                    .getString(R.string.ref_print) + ":");
                            String[] strs = mMinRanges.split("\n");
                            for (String s : strs) {
                                PrintMessage(s);
                            }
                        } else {
                            PrintMessage(reTestResult.get(0).getItem() + mContext.getResources()
                                    .getString(R.string.ref_print) + ":" + refRange + " " +
                                    testResult.getUnit());
                        }
                    }
                }

                if (!TextUtils.isEmpty(testResult.getReItem()) && !testResult.getItem().equals
                        (testResult.getReItem().trim())) {
                    // Each extra unit of the main result gets a range from
                    // PublicFuction.getUnitRange, built from the same min and max. Null or empty
                    // text prints nothing.
                    String[] reTestItem = testResult.getReItem().split("  ");
                    for (int i = 1; i < reTestItem.length; i++) {
                        String unitRange = PublicFuction.getUnitRange(mContext, mMinRanges,
                                mMaxRanges, reTestResult.get(0).getItem(), reTestItem[i]);
                        Log.e("F200", "多单位范围：" + unitRange);
                        if (unitRange != null && !"".equals(unitRange)) {
                            PrintMessage(reTestItem[i] + mContext.getResources().getString(R.string
                                    .ref_print) + ":" + unitRange);
                        }
                    }
                }

                // Each further row gets its own range. minRanges and maxRanges restart empty for
                // each row and are filled only on the path that is neither LH/Prog nor GS, so on
                // those other paths getUnitRange below receives empty ends.
                for (int i = 1; i < reTestResult.size(); i++) {
                    String minRanges = "";
                    String maxRanges = "";

                    if ("LH".equalsIgnoreCase(reTestResult.get(i).getItem()) || "Prog"
                            .equalsIgnoreCase(reTestResult
                                    .get(i).getItem())) {
                        ItemPara itemPara = dbManager.queryItemParaForName(reTestResult.get(i)
                                .getItem());
                        String ranges = ItemParaUtil.getItemParaRangeLHOrProg(mContext, itemPara,
                                reTestResult.get(i).getUnit());
                        if (ranges.contains("\n")) {
                            PrintMessage(reTestResult.get(i).getItem() + mContext.getResources()
                                    .getString(R.string.ref_print) + ":");
                            String[] split = ranges.split("\n");
                            for (String str : split) {
                                PrintMessage(str);
                            }
                        }
                    } else {
                        if (Global.getInstance().isGS()) {
                            ItemPara itemPara = dbManager.queryItemParaForName(reTestResult.get(i)
                                    .getItem());
                            String ranges = ItemParaUtil.getItemParaRange(mContext, itemPara,
                                    reTestResult.get(i).getUnit());

                            if (ranges.contains("\n")) {
                                PrintMessage(reTestResult.get(i).getItem() + mContext
                                        .getResources()
                                        .getString(R.string.ref_print) + ":");
                                String[] split = ranges.split("\n");
                                for (String str : split) {
                                    PrintMessage(str);
                                }
                            } else {
                                PrintMessage(reTestResult.get(i).getItem() + mContext
                                        .getResources()
                                        .getString(R.string.ref_print) + ":" + ranges);
                            }
                        } else {
                            if (PublicFuction.isDcSpecificItem(reTestResult.get(i).getItem()) ||
                                    PublicFuction.isTuErQiSpecificItem(reTestResult.get(i)
                                            .getItem())) {
                                minRanges = dbManager.queryRangeMin(reTestResult.get(i).getItem());
                            } else if (PublicFuction.isYRRY()) {
                                ItemPara itemPara = dbManager.queryItemParaForName(reTestResult
                                        .get(i).getItem
                                                ());
                                maxRanges = ItemParaUtil.getItemParaMinOrMaxValue(itemPara,
                                        reTestResult.get
                                                (i).getSex(), reTestResult.get(i).getAge(), true);
                                minRanges = ItemParaUtil.getItemParaMinOrMaxValue(itemPara,
                                        reTestResult.get
                                                (i).getSex(), reTestResult.get(i).getAge(), false);
                            } else {
                                minRanges = dbManager.queryRangeMin(reTestResult.get(i).getItem());
                                maxRanges = dbManager.queryRangeMax(reTestResult.get(i).getItem());
                            }
                            // The range line prints only for rows that share the main serial
                            // number, while the extra-unit ranges after it print for every row.
                            if (testResult.getSerialNumber().equals(reTestResult.get(i)
                                    .getSerialNumber())) {
                                String itemRefRange = "";
                                if (TextUtils.isEmpty(maxRanges)) {
                                    itemRefRange = minRanges;
                                } else {
                                    itemRefRange = minRanges + " - " + maxRanges;
                                }

                                if (PublicFuction.isDcSpecificItem(reTestResult.get(i).getItem()) ||
                                        PublicFuction.isTuErQiSpecificItem(reTestResult.get(i)
                                                .getItem())) {
                                    PrintMessage(reTestResult.get(i).getItem() + mContext
                                            .getResources().getString(R
                                                    .string.ref_print) + ":");
                                    String[] strs = minRanges.split("\n");
                                    for (String s : strs) {
                                        PrintMessage(s);
                                    }
                                } else {
                                    PrintMessage(reTestResult.get(i).getItem() + mContext
                                            .getResources()
                                            .getString(R.string.ref_print) + ":" + itemRefRange + " " +
                                            reTestResult.get(i).getUnit());
                                }
                            }
                        }
                    }

                    if (!TextUtils.isEmpty(reTestResult.get(i).getReItem()) && !reTestResult.get(i)
                            .getItem().equals
                                    (reTestResult.get(i).getReItem().trim())) {
                        String[] reTestItem = reTestResult.get(i).getReItem().split("  ");

                        for (int j = 1; j < reTestItem.length; j++) {
                            String unitRange = PublicFuction.getUnitRange(mContext, minRanges,
                                    maxRanges, reTestResult.get(i).getItem(), reTestItem[j]);

                            Log.e("F200", "多单位范围：" + unitRange);

                            if (unitRange != null && !"".equals(unitRange)) {
                                PrintMessage(reTestItem[j] + mContext.getResources().getString(R
                                        .string.ref_print) + ":" + unitRange);
                            }
                        }
                    }
                }
            } else if (Global.getInstance().getGuestType() == 5 && Global.getInstance()
                    .isTuErQi()) {
                for (int i = 0; i < reTestResult.size(); i++) {
                    String minRanges = dbManager.queryRangeMin(reTestResult.get(i).getItem());
                    String maxRanges = dbManager.queryRangeMax(reTestResult.get(i).getItem());

                    if (PublicFuction.isTuErQiSpecificItem(reTestResult.get(i).getItem())) {
                        PrintMessage(reTestResult.get(i).getItem() + mContext.getResources()
                                .getString(R
                                        .string.ref_print) + ":");
                        String[] strs = minRanges.split("\n");
                        for (String s : strs) {
                            PrintMessage(s);
                        }
                    } else {
                        String itemRefRange = "";
                        // When both stored ends are "-", a single "-" prints instead of "- - -".
                        if ("-".equals(minRanges) && "-".equals(maxRanges)) {
                            itemRefRange = "-";
                        } else {
                            itemRefRange = minRanges + " - " + maxRanges;
                        }
                        PrintMessage(reTestResult.get(i).getItem() + mContext.getResources()
                                .getString(R
                                        .string.ref_print) + ":" + itemRefRange + " " + reTestResult.get(i)
                                .getUnit());
                    }
                }
            }
        } else {
            // Negative guest types print ranges only when row 0's flag is at most 1; larger flags
            // print no ranges at all. The steps match the branch above without the LH/Prog, GS and
            // TuErQi cases.
            if (reTestResult.get(0).getQualitativeFlag() <= 1) {
                if (PublicFuction.isDcSpecificItem(reTestResult.get(0).getItem())) {
                    PrintMessage(reTestResult.get(0).getItem() + mContext.getResources().getString
                            (R
                                    .string.ref_print) + ":");
                    String[] strs = mMinRanges.split("\n");
                    for (String s : strs) {
                        PrintMessage(s);
                    }
                } else {
                    PrintMessage(reTestResult.get(0).getItem() + mContext.getResources()
                            .getString(R
                                    .string.ref_print) + ":" + refRange + " " + testResult.getUnit());
                }

                if (!TextUtils.isEmpty(testResult.getReItem()) && !testResult.getItem().equals
                        (testResult.getReItem().trim())) {
                    String[] reTestItem = testResult.getReItem().split("  ");
                    for (int i = 1; i < reTestItem.length; i++) {
                        String unitRange = PublicFuction.getUnitRange(mContext, mMinRanges,
                                mMaxRanges, reTestResult.get(0).getItem(), reTestItem[i]);
                        Log.e("F200", "多单位范围：" + unitRange);
                        if (unitRange != null && !"".equals(unitRange)) {
                            PrintMessage(reTestItem[i] + mContext.getResources().getString(R.string
                                    .ref_print) + ":" + unitRange);
                        }
                    }
                }

                for (int i = 1; i < reTestResult.size(); i++) {
                    String minRanges = "";
                    String maxRanges = "";
                    // These are the same three range sources as for the main result, taken for
                    // each row.
                    if (PublicFuction.isDcSpecificItem(reTestResult.get(i).getItem())) {
                        minRanges = dbManager.queryRangeMin(reTestResult.get(i).getItem());
                    } else if (PublicFuction.isYRRY()) {
                        ItemPara itemPara = dbManager.queryItemParaForName(reTestResult.get(i)
                                .getItem());
                        maxRanges = ItemParaUtil.getItemParaMinOrMaxValue(itemPara,
                                reTestResult.get
                                        (i).getSex(), reTestResult.get(i).getAge(), true);
                        minRanges = ItemParaUtil.getItemParaMinOrMaxValue(itemPara,
                                reTestResult.get
                                        (i).getSex(), reTestResult.get(i).getAge(), false);
                    } else {
                        minRanges = dbManager.queryRangeMin(reTestResult.get(i).getItem());
                        maxRanges = dbManager.queryRangeMax(reTestResult.get(i).getItem());
                    }
                    if (testResult.getSerialNumber().equals(reTestResult.get(i).getSerialNumber()
                    )) {
                        String itemRefRange = "";
                        if (TextUtils.isEmpty(maxRanges)) {
                            itemRefRange = minRanges;
                        } else {
                            itemRefRange = minRanges + " - " + maxRanges;
                        }
                        if (PublicFuction.isDcSpecificItem(reTestResult.get(i).getItem())) {
                            PrintMessage(reTestResult.get(i).getItem() + mContext.getResources()
                                    .getString
                                            (R.string.ref_print) + ":");
                            String[] strs = minRanges.split("\n");
                            for (String s : strs) {
                                PrintMessage(s);
                            }
                        } else {
                            PrintMessage(reTestResult.get(i).getItem() + mContext.getResources()
                                    .getString(R.string.ref_print) + ":" + itemRefRange + " " + reTestResult
                                    .get(i).getUnit());
                        }
                    }

                    if (!TextUtils.isEmpty(reTestResult.get(i).getReItem()) && !reTestResult.get
                            (i).getItem().equals
                            (reTestResult.get(i).getReItem().trim())) {
                        String[] reTestItem = reTestResult.get(i).getReItem().split("  ");
                        for (int j = 1; j < reTestItem.length; j++) {
                            String unitRange = PublicFuction.getUnitRange(mContext, minRanges,
                                    maxRanges, reTestResult.get(i).getItem(), reTestItem[j]);
                            Log.e("F200", "多单位范围：" + unitRange);
                            if (unitRange != null && !"".equals(unitRange)) {
                                PrintMessage(reTestItem[j] + mContext.getResources().getString(R
                                        .string.ref_print) + ":" + unitRange);
                            }
                        }
                    }
                }
            }
        }

        // The footer always prints: the examining doctor with its byte label, the reviewer, then
        // the notice pieced together from plain text and the two byte letters.
        PrintMessage("-------------------------------");
        PrintMessageSpanish(Check, false);
        PrintMessage(":" + testResult.getInspectingDoctor());
        PrintMessage(mContext.getResources().getString(R.string.reviewer) + ":" + testResult
                .getReviewer());
        PrintMessage("-------------------------------");
        PrintMessage("Aviso: ", false);
        PrintMessageSpanish(exclamationOpen, false);
        PrintMessage("El resultado solo es v", false);
        PrintMessageSpanish(accentA, false);
        PrintMessage("lido para esta muestra!", true);
        // Six blank lines end this report; printerQC ends with four and printReport with five.
        for (int j = 0; j < 6; j++) {
            PrintNewLine();
        }
    }

    /**
     * Prints the self-test sheet for four checks. Each item label is followed by a result line in
     * which true gives the normal word and false the abnormal one. The control date is the system
     * date as yyyy-MM-dd.
     */
    @Override
    public synchronized void printerQC(Context mContext, boolean barcode, boolean optical, boolean transmission, boolean circuit) {
        for (int i = 0; i < 2; i++) {
            PrintNewLine();
        }
        String sTitle = mContext.getResources().getString(R.string.sTitle);
        String normal = mContext.getResources().getString(R.string.normal);
        String abnormal = mContext.getResources().getString(R.string.abnormal);

        PrintHeaders(sTitle);
        PrintNewLine();
        PrintMessage("Fecha de control de calidad:" + DateUtils.getSysemDate("yyyy-MM-dd"));
        PrintMessage("-------------------------------");
        PrintMessage(mContext.getString(R.string.item) + " " + "1:", false);
        PrintMessage("Sistema de transmisi", false);
        PrintMessageSpanish(accentO, false);
        PrintMessage("n", true);
        PrintMessage("Resultado", false);
        PrintMessage(" 1:" + (transmission == true ? normal : abnormal), true);
        PrintMessage(mContext.getString(R.string.item) + " " + "2:", false);
        PrintMessage("Sistema de c", false);
        PrintMessageSpanish(accentO, false);
        PrintMessage("digo de barras", true);
        PrintMessage("Resultado", false);
        PrintMessage(" " + "2:" + (barcode == true ? normal : abnormal), true);
        PrintMessage(mContext.getString(R.string.item) + " " + "3:", false);
        PrintMessage("Sistema ", false);
        PrintMessageSpanish(accentO, false);
        PrintMessage("ptico", true);
        PrintMessage("Resultado", false);
        PrintMessage(" 3:" + (optical == true ? normal : abnormal), true);
        PrintMessage(mContext.getString(R.string.item) + " " + "4:", false);
        PrintMessage("Sistema de circuito el", false);
        PrintMessageSpanish(accentE, false);
        PrintMessage("ctrico", true);
        PrintMessage("Resultado", false);
        // The test is written the other way round but maps the same as the other three: false
        // prints abnormal and true prints normal.
        PrintMessage(" 4:" + (circuit == false ? abnormal : normal), true);
        PrintMessage("-------------------------------");

        // The print date carries the time of day, unlike the control date at the top.
        PrintMessage(mContext.getString(R.string.PrintDate) + DateUtils.getSysemDate
                ("yyyy-MM-dd HH:mm:ss"));
        for (int i = 0; i < 4; i++) {
            PrintNewLine();
        }
    }

    /**
     * Prints the short report: sample, type, name, patient number and each result with its unit
     * and conclusion, then the organization, test time and a signature line. Rows from index 1
     * print only when they share the main serial number. Unlike printe, it prints no reference
     * ranges or extra units, and reTestResult may be empty because element 0 is never read.
     */
    @Override
    public synchronized void printReport(Context mContext, TestResult testResult,
                                         List<TestResult> reTestResult) {
        for (int i = 0; i < 2; i++) {
            PrintNewLine();
        }
        PrintHeaders(mContext.getString(R.string.hareReport));
        PrintBoldMessage("------------------");

        PrintLeft();

        PrintMessageSpanish(Sample, false);
        // The sample number is trimmed here, so a null sample number throws; printe prints it
        // untrimmed.
        PrintMessage(":" + testResult.getSampleNumber().trim(), true);
        PrintMessage(mContext.getResources().getString(R.string.sampletype) + ":", false);
        String sampleType[] = mContext.getResources().getStringArray(R.array.AllSampleTypes);
        if (testResult.getSimpleType().equals(sampleType[0])) {
            PrintMessageSpanish(SerumPlasma, true);
        } else if (testResult.getSimpleType().equals(sampleType[3])) {
            PrintMessageSpanish(Excrement, true);
        } else {
            PrintMessage(testResult.getSimpleType(), true);
        }
        PrintMessageSpanish(Name, false);
        PrintMessage("：" + (TextUtils.isEmpty(testResult.getName()) ? "-" : testResult.getName()));
        PrintMessage("Documento de identidad:" + testResult.getPatientNumber(), true);
        PrintMessage(mContext.getString(R.string.proName) + ":" + testResult.getItem(), true);
        PrintMessage("Resultado de la prueba:" + testResult.getResult() + " " + testResult.getUnit(), true);
        PrintMessage("Conclusi", false);
        PrintMessageSpanish(accentO, false);
        PrintMessage("n:" + testResult.getQualitativeVerdict(), true);

        // Extra results are numbered by index plus one, matching printe: index 1 prints as item 2.
        for (int i = 1; i < reTestResult.size(); i++) {
            if (testResult.getSerialNumber().equals(reTestResult.get(i).getSerialNumber())) {
                PrintMessage(mContext.getString(R.string.proName) + String.valueOf(i + 1) + ":" +
                        reTestResult.get(i).getItem(), true);
                PrintMessage("Resultado de la prueba" + String.valueOf(i + 1) + ":" + reTestResult.get(i)
                        .getResult() + " " + reTestResult.get(i).getUnit(), true);
                PrintMessage("Conclusi", false);
                PrintMessageSpanish(accentO, false);
                PrintMessage("n" + String.valueOf(i + 1) + ":" + reTestResult.get(i)
                        .getQualitativeVerdict(), true);
            }
        }

        PrintBoldMessage("------");

        // Unlike printe, this line prints whether or not an organization is stored; the label then
        // stands alone on its line.
        String organization = SharedPreferencesUtils.getInstance(mContext).getStringData
                ("OrganizationFragment", "");
        PrintMessage(mContext.getString(R.string.detectorUnit) + organization, true);

        PrintMessage(mContext.getString(R.string.TestTime) + testResult.getTestTime(), true);

        PrintMessage("Operador (firma):", true);

        for (int i = 0; i < 5; i++) {
            PrintNewLine();
        }
    }
}
