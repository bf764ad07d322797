/*
 * Prints patient test reports, a quality-check summary and a short report. It does this by
 * interleaving the base Printer helpers (PrintMessage, PrintHeaders, PrintNewLine,
 * PrintBoldMessage) with fixed byte-array labels sent through two private helpers. Those helpers
 * wrap each label in escape sequences inside the shared OneBufferData buffer. A label goes out
 * without a line end, and the next PrintMessage supplies the colon and value, so both share one
 * printed line. The three public overrides are synchronized, so calls on one instance cannot
 * interleave their output in the shared buffer.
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

public class PrinterFrench extends Printer {

    /**
     * Reused as an element at two positions inside Name. It must stay declared above Name, because
     * field initializers run in textual order and a later declaration would leave it 0 when Name
     * is built.
     */
    private byte Bank = 0x20;
    /**
     * Label sent before the patient name in printe and printReport. It is always followed by a
     * PrintMessage that starts with "：" and the name, or "-" when the name is empty.
     */
    private byte[] Name = {(byte) 0xD5, (byte) 0x96, (byte) 0x94, Bank, (byte) 0x85, (byte) 0xA3, Bank, (byte) 0x97, (byte) 0x99, (byte) 0xC0, (byte) 0x95, (byte) 0x96, (byte) 0x94};
    /**
     * Label for the sample number, used in both report methods. The trailing comma adds no
     * element, so the array holds 13 bytes.
     */
    private byte[] Sample = {(byte) 0xD5, (byte) 0x4A, (byte) 0xC5, (byte) 0x83, (byte) 0x88, (byte) 0x81, (byte) 0x95, (byte) 0xA3, (byte) 0x89, (byte) 0x93, (byte) 0x93, (byte) 0x96, (byte) 0x95,};
    private byte[] Sumber = {(byte) 0xD5, (byte) 0x4A, (byte) 0xE2, (byte) 0xC0, (byte) 0x99, (byte) 0x89, (byte) 0x85};
    /**
     * Label printed through PrintMessageFrench in front of every numbered result line in printe,
     * for example before " 1: 3.2 ng/mL".
     */
    private byte[] ResF = {(byte) 0xD9, (byte) 0xC0, (byte) 0xA2, (byte) 0xA4, (byte) 0x93, (byte) 0xA3, (byte) 0x81, (byte) 0xA3};
    /**
     * Footer label in printe. The following PrintMessage supplies ":" and the inspecting doctor.
     */
    private byte[] Check = {(byte) 0xD6, (byte) 0x97, (byte) 0xC0, (byte) 0x99, (byte) 0x81, (byte) 0xA3, (byte) 0x85, (byte) 0xA4, (byte) 0x99};
    private byte[] Unit = {(byte) 0xD5, (byte) 0x4A, (byte) 0xD7, (byte) 0x81, (byte) 0xA3, (byte) 0x89, (byte) 0x85, (byte) 0x95, (byte) 0xA3};
    /**
     * SerumPlasma and Excrement replace the sample-type text when the stored type equals entry 0
     * or entry 3 of the AllSampleTypes resource array. Any other type prints its stored string
     * instead.
     */
    private byte[] SerumPlasma = {(byte) 0xE2, (byte) 0xC0, (byte) 0x99, (byte) 0xA4, (byte) 0x94, (byte) 0x61, (byte) 0xD7, (byte) 0x93, (byte) 0x81, (byte) 0xA2, (byte) 0x94, (byte) 0x81};
    private byte[] Excrement = {(byte) 0xC5, (byte) 0xA7, (byte) 0x83, (byte) 0x99, (byte) 0xC0, (byte) 0x94, (byte) 0x85, (byte) 0x95, (byte) 0xA3};
    /**
     * Single byte printed between the two halves of a French word. The halves are sent with
     * PrintMessage(..., false), for example "R", this byte, then "sultat".
     */
    private byte[] accentMarkFirst = {(byte) 0xC0};
    /**
     * Same splicing role as accentMarkFirst, but used only inside the subsystem names in
     * printerQC.
     */
    private byte[] accentMarkSecond = {(byte) 0xD0};

    // Centred header: printer control codes followed by the raw bytes and a carriage return
    private void PrintHeadersFrench(byte[] data) {
        // Clearing first keeps bytes from a longer earlier payload out of this one. Indices 0–11
        // then hold four three-byte sequences, each starting with 27, with arguments (56,3),
        // (123,0), (87,1), (97,1).
        ClearBufferData();
        OneBufferData[0] = 27;
        OneBufferData[1] = 56;
        OneBufferData[2] = 3;
        OneBufferData[3] = 27;
        OneBufferData[4] = 123;
        OneBufferData[5] = 0;
        OneBufferData[6] = 27;
        OneBufferData[7] = 87;
        OneBufferData[8] = 1;
        OneBufferData[9] = 27;
        OneBufferData[10] = 97;
        OneBufferData[11] = 1;
        // The payload goes in through OneTmpBuffers at offset 13. The closing byte 13 is placed at
        // 14 + data.length, for example index 27 for the 13-byte Name label, so its position moves
        // with the payload length.
        OneTmpBuffers(13, data);
        OneBufferData[14 + data.length] = 13;
        print();
    }

    // Left-aligned raw bytes, optionally ended with a carriage return
    private void PrintMessageFrench(byte[] data, boolean isEnter) {
        // Uses the same four escape commands as PrintHeadersFrench in a different order. Here 97
        // takes 0 and comes first, and 56 takes 1 and comes last.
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
        OneBufferData[11] = 1;
        OneTmpBuffers(13, data);
        // Callers pass false when a value must follow on the same line, as in Unit followed by ":"
        // and the patient number. They pass true only for sample-type labels, which end their
        // line.
        if (isEnter) {
            OneBufferData[14 + data.length] = 13;
        }
        print();
    }

    /**
     * Builds the full report in a fixed order: organization, report header, patient block, first
     * result, further results, reference ranges, signatures and notice. testResult is the main
     * result, and reTestResult.get(0) is treated as the same main item, so the list must not be
     * empty. Entries from index 1 on are printed only when their serial number equals
     * testResult's.
     */
    @Override
    public synchronized void printe(Context mContext, DBManager dbManager, TestResult testResult, List<TestResult> reTestResult) {
        // Two blank lines are fed before any content.
        for (int i = 0; i < 2; i++) {
            PrintNewLine();
        }

        // The organization is read from shared preferences under the key "OrganizationFragment"
        // and printed only when non-empty, so a blank setting adds no line.
        String organization = SharedPreferencesUtils.getInstance(mContext).getStringData
                ("OrganizationFragment", "");
        if (!TextUtils.isEmpty(organization)) {
            PrintOrganization(organization);
        }


        PrintNewLine();
        PrintHeaders(mContext.getString(R.string.Report));
        // Name label, then "：" plus the name, on one line. An empty or null name prints "-".
        PrintMessageFrench(Name, false);
        PrintMessage("：" + (TextUtils.isEmpty(testResult.getName()) ? "-" : testResult.getName
                ()));
        PrintMessage(mContext.getString(R.string.gender), false);
        String gender = "";
        // Sex 0 gives "：-" padded with spaces, 1 gives the Male string and 2 gives the feMale
        // string. Any other value leaves gender empty, so the line starts directly with the age
        // label. The padding separates the gender text from the age label on the same line.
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

        // An age of 0 prints "-". Any other value prints the number, for example "：42".
        PrintMessage(gender + mContext.getString(R.string.age) + "：" + (testResult.getAge() == 0
                ? "-" : testResult.getAge()));

        // Unit, Sample and Sumber labels each share a line with ":" plus the patient, sample and
        // serial numbers.
        PrintMessageFrench(Unit, false);
        PrintMessage(":" + testResult.getPatientNumber(), true);
        PrintMessageFrench(Sample, false);
        PrintMessage(":" + testResult.getSampleNumber(), true);
        PrintMessageFrench(Sumber, false);
        PrintMessage(":" + testResult.getSerialNumber(), true);
        PrintMessage(mContext.getResources().getString(R.string.sampletype) + ":", false);
        // Only entries 0 and 3 of AllSampleTypes are compared, so the array needs at least four
        // items. Matching is exact, with equals on the stored string.
        String sampleType[] = mContext.getResources().getStringArray(R.array.AllSampleTypes);
        if (testResult.getSimpleType().equals(sampleType[0])) {
            // 血清 / 血浆
            PrintMessageFrench(SerumPlasma, true);
        } else if (testResult.getSimpleType().equals(sampleType[3])) {
            // 粪便
            PrintMessageFrench(Excrement, true);
        } else {
            PrintMessage(testResult.getSimpleType(), true);
        }

        // The test time is appended right after the label, with no separator added here.
        PrintMessage(mContext.getResources().getString(R.string.TestTime) + testResult
                .getTestTime());
        PrintMessage("-------------------------------");

        // Both bounds start empty. An empty max makes refRange print as the min alone.
        String mMinRanges = "";
        String mMaxRanges = "";
        // Bounds for the main item come from one of three sources. A Dc-specific item reads only
        // the DB minimum, which may hold several lines. Under YRRY, the ItemPara bounds are chosen
        // by sex and age, where true asks for the max and false for the min. Otherwise the DB min
        // and max are read.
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
        // Example: min "0.5" and max "10" give "0.5 - 10". Min "0.5" with an empty max gives "0.5"
        // alone. mMinRanges and mMaxRanges are also reused later for split-item unit ranges.
        if (TextUtils.isEmpty(mMaxRanges)) {
            refRange = mMinRanges;
        } else {
            refRange = mMinRanges + " - " + mMaxRanges;
        }


        // The main item is always numbered 1. The extra entries below use i + 1, so reTestResult
        // index 1 prints as item 2.
        PrintMessage(mContext.getResources().getString(R.string.item) + " " + String.valueOf(1)
                + ": " +
                testResult.getItem(), true);
        // With qualitative flag 0, the raw result is printed, and the unit is appended only when
        // getiValid is 0. For example, result "3.2", unit "ng/mL" and iValid 0 give " 1: 3.2
        // ng/mL".
        if (testResult.getQualitativeFlag() == 0) {
            PrintMessageFrench(ResF, false);
            String mresult = " " + String.valueOf(1) + ":" + " " + testResult.getResult();
            if (testResult.getiValid() == 0) {
                mresult = mresult + " " + testResult.getUnit();
            }
            PrintMessage(mresult);

            // ReItem and ReResult are parallel lists separated by double spaces. Index 0 is
            // skipped and each later pair is printed. The block runs only when ReItem, trimmed,
            // differs from the item name, and it assumes ReResult has at least as many segments as
            // ReItem.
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
            // Guest types 3 through 6 inclusive let the record choose what appears: the result
            // line only when isShowResult is 1, and the verdict only when isShowConclusion is 1.
            // Other guest types always print the text from PublicFuction.getShowResult.
            if (Global.getInstance().getGuestType() > 2 && Global.getInstance().getGuestType() <
                    7) {
                if (testResult.getIsShowResult() == 1) {
                    PrintMessageFrench(ResF, false);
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
                PrintMessageFrench(ResF, false);
                PrintMessage(" " + String.valueOf(1) + ":" + " " + PublicFuction.getShowResult
                        (testResult));
            }

            // The same split-item listing as the quantitative branch, so sub-items print whatever
            // the qualitative flag is.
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


        // Starts at 1 because index 0 stands for the main item already printed above. Only entries
        // whose serial number matches testResult print an item and result. The split-item block
        // below is outside that check and runs for every entry.
        for (int i = 1; i < reTestResult.size(); i++) {
            if (testResult.getSerialNumber().equals(reTestResult.get(i).getSerialNumber())) {
                PrintMessage(mContext.getResources().getString(R.string.item) + " " + String
                        .valueOf(i + 1) + ": " + reTestResult.get(i).getItem(), true);
                // Each extra entry follows the same rules as the main item: quantitative flag 0
                // prints the raw result with a conditional unit, guest types 3–6 obey the show
                // flags, and others use getShowResult.
                if (reTestResult.get(i).getQualitativeFlag() == 0) {
                    PrintMessageFrench(ResF, false);
                    String mresult = " " + String.valueOf(i + 1) + ":" + " " + reTestResult.get(i)
                            .getResult();
                    if (reTestResult.get(i).getiValid() == 0) {
                        mresult = mresult + " " + reTestResult.get(i).getUnit();
                    }
                    PrintMessage(mresult);
                } else {
                    if (Global.getInstance().getGuestType() > 2 && Global.getInstance().getGuestType() < 7) {
                        if (reTestResult.get(i).getIsShowResult() == 1) {
                            PrintMessageFrench(ResF, false);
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
                        PrintMessageFrench(ResF, false);
                        PrintMessage(" " + String.valueOf(i + 1) + ":" + " " + PublicFuction
                                .getShowResult(reTestResult.get(i)));
                    }
                }
            }

            // Split sub-items of each extra entry are listed from index 1 of the
            // double-space-split lists, with j kept separate from the outer i.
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

        // This section picks the reference-range layout. With a guest type of -1 or above and flag
        // 0 on the first entry, ranges print per item kind. With a non-zero flag, only guest type
        // 5 with isTuErQi prints ranges. Guest types below -1 use the simpler branch further down.
        if (Global.getInstance().getGuestType() > -1) {
            if (reTestResult.get(0).getQualitativeFlag() == 0) {
                // LH and Prog are matched case-insensitively. Their ranges come from ItemPara for
                // the result's unit and print only when they span several lines, so a single-line
                // range adds nothing.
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
                    // 项目指标参考值打印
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
                        // Dc- or TuErQi-specific items print the heading and then each line of
                        // mMinRanges, split on "\n". All other items print refRange followed by
                        // the unit.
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

                // Each split sub-item from index 1 gets a unit-specific range from
                // PublicFuction.getUnitRange, using the main item's bounds. It is logged under the
                // tag "F200" and printed only when the range is non-null and non-empty.
                if (!TextUtils.isEmpty(testResult.getReItem()) && !testResult.getItem().equals
                        (testResult.getReItem().trim())) {
                    // 拆分项目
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

                // Bounds are reset for every entry, because minRanges and maxRanges also feed the
                // split-item ranges at the end of the iteration. In the LH/Prog and isGS branches
                // they stay empty when passed on.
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
                        // 项目指标参考值打印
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
                            // The bounds are computed for every extra entry, but a range line is
                            // printed only when the entry's serial number matches testResult. A
                            // non-matching entry still passes its bounds to the split-item lookup
                            // below.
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
                            if (testResult.getSerialNumber().equals(reTestResult.get(i)
                                    .getSerialNumber())) {
                                String itemRefRange = "";
                                // Same rule as refRange: "1.2" and "8" give "1.2 - 8", and an
                                // empty max leaves the min alone.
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

                    // Uses this entry's own bounds rather than the main item's, so each split
                    // sub-item follows its parent entry's range.
                    if (!TextUtils.isEmpty(reTestResult.get(i).getReItem()) && !reTestResult.get(i)
                            .getItem().equals
                                    (reTestResult.get(i).getReItem().trim())) {
                        // 拆分项目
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
                // This runs only when the first entry's flag is non-zero. Every entry, including
                // index 0, prints a range from the DB without checking the serial number.
                // TuErQi-specific items print their min text line by line.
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
                        // Both bounds "-" collapse to a single "-". Otherwise the bounds are
                        // joined, for example "0.1" and "5" give "0.1 - 5".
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
            // For guest types below -1, ranges print only when the first entry's flag is 0 or 1.
            // There is no LH/Prog or isGS handling here, and only Dc-specific items, not TuErQi
            // ones, get the line-by-line layout.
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
                    // 拆分项目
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

                // Mirrors the per-entry range loop above: bounds are recomputed per entry, printed
                // only for matching serial numbers, and always passed on to the split-item unit
                // ranges.
                for (int i = 1; i < reTestResult.size(); i++) {
                    String minRanges = "";
                    String maxRanges = "";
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
                        // 拆分项目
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

        // The footer has the Check label with the inspecting doctor on one line, then the
        // reviewer.
        PrintMessage("-------------------------------");
        PrintMessageFrench(Check, false);
        PrintMessage(":" + testResult.getInspectingDoctor());
        PrintMessage(mContext.getResources().getString(R.string.reviewer) + ":" + testResult
                .getReviewer());
        PrintMessage("-------------------------------");
        // The notice sentence is built from three text pieces and two accentMarkFirst bytes. All
        // pieces except the last are sent without a line end, so they print as one continuous
        // sentence.
        PrintMessage("Notice: Le r", false);
        PrintMessageFrench(accentMarkFirst, false);
        PrintMessage("sultat est uniquement fiable sur ce sp", false);
        PrintMessageFrench(accentMarkFirst, false);
        PrintMessage("cimen!", true);
        // Six blank lines are fed after the notice.
        for (int j = 0; j < 6; j++) {
            PrintNewLine();
        }
    }

    /**
     * Prints the self-check summary for four subsystems: transmission, barcode, optical and
     * circuit. Each item line pairs a label built from text pieces and accentMarkSecond with a
     * result line showing the normal or abnormal resource string for its flag. It is headed by the
     * sTitle resource and today's date, and it ends with the print date and time.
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
        // The date label splices accentMarkFirst before ":" and the system date in yyyy-MM-dd
        // form.
        PrintMessage("Date d'Inspection Qualit", false);
        PrintMessageFrench(accentMarkFirst, false);
        PrintMessage(":" + DateUtils.getSysemDate("yyyy-MM-dd"));
        PrintMessage("-------------------------------");
        // Item labels are numbered 1 to 4 by hand, and the result lines repeat the same numbers,
        // for example " 1:" followed by the normal text.
        PrintMessage(mContext.getString(R.string.item) + " " + "1:", false);
        PrintMessage("Syt", false);
        PrintMessageFrench(accentMarkSecond, false);
        PrintMessage("me de Transmission", true);
        PrintMessage("R", false);
        PrintMessageFrench(accentMarkFirst, false);
        PrintMessage("sultat", false);
        PrintMessage(" 1:" + (transmission == true ? normal : abnormal), true);
        PrintMessage(mContext.getString(R.string.item) + " " + "2:", false);
        PrintMessage("Syst", false);
        PrintMessageFrench(accentMarkSecond, false);
        PrintMessage("me de Code-barres", true);
        PrintMessage("R", false);
        PrintMessageFrench(accentMarkFirst, false);
        PrintMessage("sultat", false);
        PrintMessage(" " + "2:" + (barcode == true ? normal : abnormal), true);
        PrintMessage(mContext.getString(R.string.item) + " " + "3:", false);
        PrintMessage("Syt", false);
        PrintMessageFrench(accentMarkSecond, false);
        PrintMessage("me Optique", true);
        PrintMessage("R", false);
        PrintMessageFrench(accentMarkFirst, false);
        PrintMessage("sultat", false);
        PrintMessage(" 3:" + (optical == true ? normal : abnormal), true);
        PrintMessage(mContext.getString(R.string.item) + " " + "4:", false);
        PrintMessage("Syt", false);
        PrintMessageFrench(accentMarkSecond, false);
        PrintMessage("me de Circuit Electrique", true);
        PrintMessage("R", false);
        PrintMessageFrench(accentMarkFirst, false);
        PrintMessage("sultat", false);
        // The circuit test is written as circuit == false ? abnormal : normal, which gives the
        // same result as the other three tests: true prints normal.
        PrintMessage(" 4:" + (circuit == false ? abnormal : normal), true);
        PrintMessage("-------------------------------");

        // The print date includes the time, yyyy-MM-dd HH:mm:ss, unlike the date-only inspection
        // date above.
        PrintMessage(mContext.getString(R.string.PrintDate) + DateUtils.getSysemDate
                ("yyyy-MM-dd HH:mm:ss"));
        // Four blank lines are fed after the summary.
        for (int i = 0; i < 4; i++) {
            PrintNewLine();
        }
    }

    /**
     * Prints the shorter report: sample, patient, first item with result and verdict, then every
     * later reTestResult entry whose serial number matches. It ends with the organization, test
     * time and an operator signature label. Unlike printe, it prints no reference ranges and uses
     * no database.
     */
    @Override
    public synchronized void printReport(Context mContext, TestResult testResult,
                                         List<TestResult> reTestResult) {
        for (int i = 0; i < 2; i++) {
            PrintNewLine();
        }
        // The header comes from the hareReport resource, followed by a bold separator. PrintLeft
        // is called before the body lines.
        PrintHeaders(mContext.getString(R.string.hareReport));
        PrintBoldMessage("------------------");

        PrintLeft();


        PrintMessageFrench(Sample, false);
        // Here the sample number is trimmed before printing, unlike in printe.
        PrintMessage(":" + testResult.getSampleNumber().trim(), true);
        PrintMessage(mContext.getResources().getString(R.string.sampletype) + ":", false);
        String sampleType[] = mContext.getResources().getStringArray(R.array.AllSampleTypes);
        // The same AllSampleTypes comparison as in printe: entries 0 and 3 map to byte labels, and
        // anything else prints as stored.
        if (testResult.getSimpleType().equals(sampleType[0])) {
            // 血清 / 血浆
            PrintMessageFrench(SerumPlasma, true);
        } else if (testResult.getSimpleType().equals(sampleType[3])) {
            // 粪便
            PrintMessageFrench(Excrement, true);
        } else {
            PrintMessage(testResult.getSimpleType(), true);
        }
        PrintMessageFrench(Name, false);
        PrintMessage("：" + (TextUtils.isEmpty(testResult.getName()) ? "-" : testResult.getName()));
        // The identity-card label is split around accentMarkFirst and then followed by the patient
        // number.
        PrintMessage("Carte d'identit", false);
        PrintMessageFrench(accentMarkFirst, false);
        PrintMessage(":" + testResult.getPatientNumber(), true);
        PrintMessage(mContext.getString(R.string.proName) + ":" + testResult.getItem(), true);
        PrintMessage("R", false);
        PrintMessageFrench(accentMarkFirst, false);
        // Result and unit are always joined by a space here, with no getiValid check, so an empty
        // unit leaves a trailing space.
        PrintMessage("sultat du test:" + testResult.getResult() + " " + testResult.getUnit(), true);
        PrintMessage("Verdict de d", false);
        PrintMessageFrench(accentMarkFirst, false);
        PrintMessage("tection:" + testResult.getQualitativeVerdict(), true);

        // Extra entries start at index 1 and print only when their serial number matches. The
        // number i + 1 is appended straight to each label, for example "sultat du test2:".
        for (int i = 1; i < reTestResult.size(); i++) {
            if (testResult.getSerialNumber().equals(reTestResult.get(i).getSerialNumber())) {
                PrintMessage(mContext.getString(R.string.proName) + String.valueOf(i + 1) + ":" +
                        reTestResult.get(i).getItem(), true);
                PrintMessage("R", false);
                PrintMessageFrench(accentMarkFirst, false);
                PrintMessage("sultat du test" + String.valueOf(i + 1) + ":" + reTestResult.get(i)
                        .getResult() + " " + reTestResult.get(i).getUnit(), true);
                PrintMessage("Verdict de d", false);
                PrintMessageFrench(accentMarkFirst, false);
                PrintMessage("tection" + String.valueOf(i + 1) + ":" + reTestResult.get(i)
                        .getQualitativeVerdict(), true);
            }
        }


        PrintBoldMessage("------");

        // The organization is printed after the detectorUnit label even when empty, unlike printe,
        // which skips a blank value.
        String organization = SharedPreferencesUtils.getInstance(mContext).getStringData
                ("OrganizationFragment", "");
        PrintMessage(mContext.getString(R.string.detectorUnit) + organization, true);

        PrintMessage(mContext.getString(R.string.TestTime) + testResult.getTestTime(), true);

        // The operator label is split around accentMarkFirst and ends its line.
        PrintMessage("Op", false);
        PrintMessageFrench(accentMarkFirst, false);
        PrintMessage("rateur (signature):", true);

        // Five blank lines are fed after the operator label.
        for (int i = 0; i < 5; i++) {
            PrintNewLine();
        }
    }
}
