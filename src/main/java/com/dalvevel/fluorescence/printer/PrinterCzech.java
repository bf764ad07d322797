/*
 * Prints a Czech-language patient test report and a QC report by mixing plain text pieces with
 * single bytes for accented Czech letters. Plain text goes through the inherited PrintMessage and
 * PrintHeaders. Each accented byte goes through PrintMessageCzech, which builds a fresh command
 * buffer in the inherited OneBufferData and sends it with print(). Passing false for the line-end
 * flag lets the pieces join on one printed line, and only the last piece of a line passes true.
 * printe prints patient data, the results for the main item and for list entries with its serial
 * number, and then reference ranges; printerQC prints four pass/fail rows.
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
 * 捷克语打印特殊字符
 */
public class PrinterCzech extends Printer {
    //空格
    private byte bank = 0x20;
    //点
    private byte[] dotBytes = {0x2E};
    //大写A
    private byte[] upperABytes = {0x41};
    //带声符的a
    private byte[] accentedABytes = {(byte) 0xe1};
    //大写带抑扬符的c
    private byte[] upperCaronCBytes = {(byte) 0xc8};
    //带抑扬符的c
    private byte[] caronCBytes = {(byte) 0xe8};
    //带声符的e
    private byte[] accentedEBytes = {(byte) 0xe9};
    //带抑扬符的e
    private byte[] caronEBytes = {(byte) 0xec};
    //带声符的i
    private byte[] accentedIBytes = {(byte) 0xed};
    //带抑扬符的r
    private byte[] caronRBytes = {(byte) 0xf8};
    //带声符的o
    private byte[] accentedOBytes = {(byte) 0xf3};
    //带圈的u
    private byte[] accentedUBytes = {(byte) 0xf9};
    //带声符的y
    private byte[] accentedYBytes = {(byte) 0xfd};
    //大写带抑扬符的z
    private byte[] upperCaronZBytes = {(byte) 0x8e};
    //带抑扬符的z
    private byte[] caronZBytes = {(byte) 0x9e};

    /**
     * Builds one command in OneBufferData and sends it: a 12-byte control prefix in indices 0 to
     * 11, then the given bytes handed to OneTmpBuffers at offset 13, then 0x0D at index 14 +
     * length. Unlike PrintMessageCzech, this always writes the 0x0D, so each call prints as a line
     * of its own.
     */
    private void PrintHeadersCzech(byte[] printBytes) {
        // Called before any byte is written, because every helper reuses the same inherited
        // OneBufferData and starts writing at index 0.
        ClearBufferData();
        OneBufferData[0] = (byte) 0x1B;
        OneBufferData[1] = (byte) 0x38;//取消汉字打印
        OneBufferData[2] = (byte) 0x06;
        OneBufferData[3] = (byte) 0x1B;
        OneBufferData[4] = (byte) 0x7B;
        OneBufferData[5] = (byte) 0x00;
        OneBufferData[6] = (byte) 0x1B;
        OneBufferData[7] = (byte) 0x57;
        OneBufferData[8] = (byte) 0x01;
        OneBufferData[9] = (byte) 0x1B;//居中
        OneBufferData[10] = (byte) 0x61;
        OneBufferData[11] = (byte) 0x01;
        // For a one-byte array such as accentedEBytes, the text goes in at offset 13 and the 0x0D
        // lands at index 14 + 1 = 15, so the offsets follow the array length.
        OneTmpBuffers(13, printBytes);
        OneBufferData[14 + printBytes.length] = (byte) 0x0D;
        print();
    }

    /**
     * Left-aligned counterpart of PrintHeadersCzech that takes the same byte offsets. When
     * isPrintNextLine is false, no 0x0D is written, so the next PrintMessage or PrintMessageCzech
     * continues the same printed line. For example, "Jm", then the é byte, then "no: ..." with
     * true prints as one line.
     */
    private void PrintMessageCzech(byte[] printBytes, boolean isPrintNextLine) {
        ClearBufferData();
        OneBufferData[0] = (byte) 0x1B;//左对齐
        OneBufferData[1] = (byte) 0x61;
        OneBufferData[2] = (byte) 0x00;
        OneBufferData[3] = (byte) 0x1B;
        OneBufferData[4] = (byte) 0x7B;
        OneBufferData[5] = (byte) 0x00;
        OneBufferData[6] = (byte) 0x1B;
        OneBufferData[7] = (byte) 0x57;
        OneBufferData[8] = (byte) 0x01;
        OneBufferData[9] = (byte) 0x1B;
        OneBufferData[10] = (byte) 0x38;//取消汉字打印
        OneBufferData[11] = (byte) 0x06;
        // The bytes start at offset 13 as in PrintHeadersCzech, so the terminator offset 14 +
        // length below must change if this offset changes.
        OneTmpBuffers(13, printBytes);
        if (isPrintNextLine)
            OneBufferData[14 + printBytes.length] = (byte) 0x0D;
        print();
    }

    /**
     * Prints the full report for item and for the entries of testResultList that share its serial
     * number, then a reference-range section chosen by guest type and qualitative flag. The
     * section reads testResultList.get(0), so an empty list throws IndexOutOfBoundsException
     * there. itemMin, itemMax and itemName are set for the main item first, then overwritten
     * inside the per-entry loops. synchronized keeps two calls on one instance from interleaving
     * their many small print commands.
     */
    @Override
    public synchronized void printe(Context mContext, DBManager dbm, TestResult item, List<TestResult> testResultList) {

        // Two blank lines come before the optional organization name and the report title.
        for (int i = 0; i < 2; i++) {
            PrintNewLine();
        }
        // The organization name is read from shared preferences under "OrganizationFragment", with
        // "" as the default, and is printed only when it is non-empty.
        String organization= SharedPreferencesUtils.getInstance(mContext).getStringData("OrganizationFragment","");
        if (!TextUtils.isEmpty(organization))
            PrintOrganization(organization);
        PrintNewLine();
        PrintHeaders(mContext.getString(R.string.Report));
        // Each label is split around its accented letter, and only the last piece passes true to
        // end the line. A name that is empty or null prints as "-".
        PrintMessage("Jm" , false);
        PrintMessageCzech(accentedEBytes,false);
        PrintMessage("no: " + (TextUtils.isEmpty(item.getName()) ? "-" : item.getName()), true);
        PrintMessage("Pohlav" , false);
        PrintMessageCzech(accentedIBytes,false);
        PrintMessage(": " , false);
        // Sex 1 and sex 2 select the two gendered words, and any other value prints "-". The runs
        // of spaces pad the line so the age label lines up. An age of 0 prints as "-".
        if (item.getSex() == 1) {
            PrintMessage("Mu" , false);
            PrintMessageCzech(caronZBytes,false);
            PrintMessage("          V" , false);
            PrintMessageCzech(caronEBytes,false);
            PrintMessage("k: " +  (item.getAge() == 0 ? "-" : item.getAge()), true);
        } else if (item.getSex() == 2) {
            PrintMessageCzech(upperCaronZBytes,false);
            PrintMessage("ena          V" , false);
            PrintMessageCzech(caronEBytes,false);
            PrintMessage("k: " +  (item.getAge() == 0 ? "-" : item.getAge()), true);
        } else {
            PrintMessage("-         V" , false);
            PrintMessageCzech(caronEBytes,false);
            PrintMessage("k: " +  (item.getAge() == 0 ? "-" : item.getAge()), true);
        }

        // An uppercase Č byte and a dot byte form an abbreviated label before "pacienta". Patient
        // and sample numbers are printed as returned, with no empty check, so a null value prints
        // as "null".
        PrintMessageCzech(upperCaronCBytes,false);
        PrintMessageCzech(dotBytes,false);
        PrintMessage("pacienta: " + item.getPatientNumber(), true);

        PrintMessageCzech(upperCaronCBytes,false);
        PrintMessageCzech(dotBytes,false);
        PrintMessage("vzorku: " + item.getSampleNumber(), true);
        //sériové číslo
        PrintMessage("S" , false);
        PrintMessageCzech(accentedEBytes,false);
        PrintMessage("riov" , false);
        PrintMessageCzech(accentedEBytes,false);
        PrintMessage(" " , false);
        PrintMessageCzech(caronCBytes,false);
        PrintMessageCzech(dotBytes,false);
        PrintMessage(": " + item.getSerialNumber(), true);
        PrintMessage(mContext.getResources().getString(R.string.sampletype) + ": " + item.getSimpleType());
        // Guest type 7 alone adds a sample tube line, filled from getAppId.
        if (Global.getInstance().getGuestType() == 7) {
            PrintMessage(mContext.getResources().getString(R.string.sampleTubeNo) + ":" + item.getAppId());
        }
        // Test time is printed exactly as stored on the item. The line is assembled from Č, ě, ř
        // and í bytes around the ASCII pieces.
        PrintMessageCzech(upperCaronCBytes,false);
        PrintMessage("as m" , false);
        PrintMessageCzech(caronEBytes,false);
        PrintMessageCzech(caronRBytes,false);
        PrintMessage("en" , false);
        PrintMessageCzech(accentedIBytes,false);
        PrintMessage(": " + item.getTestTime(), true);
        PrintMessage("-------------------------------");
        // These hold the main item's reference range. The first reference-range line in the
        // section below reads them, except on the GS and LH/Prog paths.
        String itemMin = "";
        String itemMax = "";
        // Only the minimum is queried for DC-specific and TuErQi-specific items, and it can hold
        // several lines that are later split on "\n". itemMax stays empty, so itemName below
        // reduces to itemMin alone.
        if (PublicFuction.isDcSpecificItem(item.getItem()) || PublicFuction.isTuErQiSpecificItem(item.getItem())) {
            itemMin = dbm.queryRangeMin(item.getItem());
        } else {
            // On the YRRY path the range depends on the patient's sex and age through the item's
            // ItemPara: the call with true feeds itemMax and the call with false feeds itemMin.
            // Otherwise both bounds come straight from the database for the item name.
            if (PublicFuction.isYRRY()) {
                ItemPara itemPara = dbm.queryItemParaForName(item.getItem());
                itemMax = ItemParaUtil.getItemParaMinOrMaxValue(itemPara, item.getSex(), item.getAge(), true);
                itemMin = ItemParaUtil.getItemParaMinOrMaxValue(itemPara, item.getSex(), item.getAge(), false);
            } else {
                itemMin = dbm.queryRangeMin(item.getItem());
                itemMax = dbm.queryRangeMax(item.getItem());
            }
        }
        // With min "0.5" and max "2.0" this gives "0.5 - 2.0". With an empty or null max it gives
        // the min alone, which is how the multi-line DC and TuErQi text passes through unchanged.
        String itemName = TextUtils.isEmpty(itemMax) ? itemMin : itemMin + " - " + itemMax;

        // The main item is always numbered 1, and entries from the list are numbered j + 1 further
        // down.
        PrintMessage(mContext.getResources().getString(R.string.item) + " " + String.valueOf(1) + ": " + item.getItem());
        // Flag 0 always prints a result line. iValid 0 prints the value and unit. iValid -1 prints
        // a fixed phrase in place of a value. Any other iValid prints a second fixed phrase, built
        // from the ř and í bytes.
        if (item.getQualitativeFlag() == 0) {
            PrintMessage("V" , false);
            PrintMessageCzech(accentedYBytes,false);
            PrintMessage("sledek " + String.valueOf(1) + ": " , false);
            if (item.getiValid() == 0) {
                PrintMessage(item.getResult() + " " + item.getUnit(), true);
            } else if (item.getiValid() == -1) {
                PrintMessageCzech(upperCaronZBytes,false);
                PrintMessageCzech(accentedABytes,false);
                PrintMessage("dn" , false);
                PrintMessageCzech(accentedYBytes,false);
                PrintMessage(" vzorek",true);
            } else {
                PrintMessage("Nad m" , false);
                PrintMessageCzech(caronEBytes,false);
                PrintMessageCzech(caronRBytes,false);
                PrintMessage("ic" , false);
                PrintMessageCzech(accentedIBytes,false);
                PrintMessage("m rozsahem",true);
            }

            // Extra-unit results are printed only when ReItem is non-empty and, after trimming,
            // differs from the item name. ReItem and ReResult are split on two spaces, and index 0
            // is skipped. For example, "CRP  mg/L  mg/dL" prints lines for "mg/L" and "mg/dL",
            // each paired with the ReResult piece at the same index.
            if (!TextUtils.isEmpty(item.getReItem())) {
                if (!item.getItem().equals(item.getReItem().trim())) {
                    String[] reItems = item.getReItem().split("  ");
                    String[] reResults = item.getReResult().split("  ");
                    for (int j = 1; j < reItems.length; j++) {
                        PrintMessage(mContext.getResources().getString(R.string.item) + "  : " + reItems[j]);
                        PrintMessage("V" , false);
                        PrintMessageCzech(accentedYBytes,false);
                        PrintMessage("sledek  : " + reResults[j], true);
                    }
                }
            }
        } else {
            // Guest types 3 to 6 print the result line only when IsShowResult is 1, and the
            // verdict line only when IsShowConclusion is 1. Every other guest type prints the
            // single text from PublicFuction.getShowResult.
            if (Global.getInstance().getGuestType() > 2 && Global.getInstance().getGuestType() < 7) {
                if (item.getIsShowResult() == 1) {
                    PrintMessage("V" , false);
                    PrintMessageCzech(accentedYBytes,false);
                    PrintMessage("sledek " + String.valueOf(1) + ": " , false);
                    if (item.getiValid() == 0) {
                        PrintMessage(item.getResult() + " " + item.getUnit(), true);
                    } else if (item.getiValid() == -1) {
                        PrintMessageCzech(upperCaronZBytes,false);
                        PrintMessageCzech(accentedABytes,false);
                        PrintMessage("dn" , false);
                        PrintMessageCzech(accentedYBytes,false);
                        PrintMessage(" vzorek",true);
                    } else {
                        PrintMessage("Nad m" , false);
                        PrintMessageCzech(caronEBytes,false);
                        PrintMessageCzech(caronRBytes,false);
                        PrintMessage("ic" , false);
                        PrintMessageCzech(accentedIBytes,false);
                        PrintMessage("m rozsahem",true);
                    }
                }
                if (item.getIsShowConclusion() == 1) {
                    PrintMessage(mContext.getResources().getString(R.string.verdict2) + " " + String.valueOf(1) + ": " + item.getQualitativeVerdict());
                }
            } else {
                PrintMessage("V" , false);
                PrintMessageCzech(accentedYBytes,false);
                PrintMessage("sledek " + String.valueOf(1) + ": " + PublicFuction.getShowResult(item), true);
            }
            // The same extra-unit rule as the flag-0 branch applies, whatever the guest type.
            if (!TextUtils.isEmpty(item.getReItem())) {
                if (!item.getItem().equals(item.getReItem().trim())) {
                    String[] reItems = item.getReItem().split("  ");
                    String[] reResults = item.getReResult().split("  ");
                    for (int j = 1; j < reItems.length; j++) {
                        PrintMessage(mContext.getResources().getString(R.string.item) + "  : " + reItems[j]);
                        PrintMessage("V" , false);
                        PrintMessageCzech(accentedYBytes,false);
                        PrintMessage("sledek  : " + reResults[j], true);
                    }
                }
            }
        }
        // Starts at index 1, so entry 0 is never printed here. Only entries whose serial number
        // equals the main item's are printed. Numbering follows list position, not the count
        // printed: if index 1 does not match and index 2 does, that entry is labelled Item 3. A
        // null serial number on item throws a NullPointerException.
        for (int j = 1; j < testResultList.size(); j++) {
            if (item.getSerialNumber().equals(testResultList.get(j).getSerialNumber())) {
                PrintMessage(mContext.getResources().getString(R.string.item) + " " + String.valueOf(j + 1) + ": " + testResultList.get(j).getItem());
                // Each matching entry goes through the same flag, iValid and guest-type branches
                // as the main item, reading every field from testResultList.get(j) instead.
                if (testResultList.get(j).getQualitativeFlag() == 0) {

                    PrintMessage("V" , false);
                    PrintMessageCzech(accentedYBytes,false);
                    PrintMessage("sledek " + String.valueOf(j + 1) + ": " , false);
                    if (testResultList.get(j).getiValid()== 0) {
                        PrintMessage(testResultList.get(j).getResult() + " " + testResultList.get(j).getUnit(), true);
                    } else if (testResultList.get(j).getiValid() == -1) {
                        PrintMessageCzech(upperCaronZBytes,false);
                        PrintMessageCzech(accentedABytes,false);
                        PrintMessage("dn" , false);
                        PrintMessageCzech(accentedYBytes,false);
                        PrintMessage(" vzorek",true);
                    } else {
                        PrintMessage("Nad m" , false);
                        PrintMessageCzech(caronEBytes,false);
                        PrintMessageCzech(caronRBytes,false);
                        PrintMessage("ic" , false);
                        PrintMessageCzech(accentedIBytes,false);
                        PrintMessage("m rozsahem",true);
                    }
                    // Uses k as the inner index so that j, which drives the entry loop and the
                    // item numbering, is left unchanged.
                    if (!TextUtils.isEmpty(testResultList.get(j).getReItem())) {
                        if (!testResultList.get(j).getItem().equals(testResultList.get(j).getReItem().trim())) {
                            String[] reItems = testResultList.get(j).getReItem().split("  ");
                            String[] reResults = testResultList.get(j).getReResult().split("  ");
                            for (int k = 1; k < reItems.length; k++) {
                                PrintMessage(mContext.getResources().getString(R.string.item) + "  : " + reItems[k]);
                                PrintMessage("V" , false);
                                PrintMessageCzech(accentedYBytes,false);
                                PrintMessage("sledek  : " + reResults[k], true);
                            }
                        }
                    }
                } else {
                    if (Global.getInstance().getGuestType() > 2 && Global.getInstance().getGuestType() < 7) {
                        if (testResultList.get(j).getIsShowResult() == 1) {
                            PrintMessage("V" , false);
                            PrintMessageCzech(accentedYBytes,false);
                            PrintMessage("sledek " + String.valueOf(j + 1) + ": " , false);
                            if (testResultList.get(j).getiValid()== 0) {
                                PrintMessage(testResultList.get(j).getResult() + " " + testResultList.get(j).getUnit(), true);
                            } else if (testResultList.get(j).getiValid() == -1) {
                                PrintMessageCzech(upperCaronZBytes,false);
                                PrintMessageCzech(accentedABytes,false);
                                PrintMessage("dn" , false);
                                PrintMessageCzech(accentedYBytes,false);
                                PrintMessage(" vzorek",true);
                            } else {
                                PrintMessage("Nad m" , false);
                                PrintMessageCzech(caronEBytes,false);
                                PrintMessageCzech(caronRBytes,false);
                                PrintMessage("ic" , false);
                                PrintMessageCzech(accentedIBytes,false);
                                PrintMessage("m rozsahem",true);
                            }
                        }
                        if (testResultList.get(j).getIsShowConclusion() == 1) {
                            PrintMessage(mContext.getResources().getString(R.string.verdict2) + " " + String.valueOf(j + 1) + ": " + testResultList.get(j).getQualitativeVerdict());
                        }
                    } else {
                        PrintMessage("V" , false);
                        PrintMessageCzech(accentedYBytes,false);
                        PrintMessage("sledek " + String.valueOf(j + 1) + ": " + PublicFuction.getShowResult(testResultList.get(j)), true);
                    }
                    if (!TextUtils.isEmpty(testResultList.get(j).getReItem())) {
                        if (!testResultList.get(j).getItem().equals(testResultList.get(j).getReItem().trim())) {
                            String[] reItems = testResultList.get(j).getReItem().split("  ");
                            String[] reResults = testResultList.get(j).getReResult().split("  ");
                            for (int k = 1; k < reItems.length; k++) {
                                PrintMessage(mContext.getResources().getString(R.string.item) + "  : " + reItems[k]);
                                PrintMessage("V" , false);
                                PrintMessageCzech(accentedYBytes,false);
                                PrintMessage("sledek  : " + reResults[k], true);
                            }
                        }
                    }
                }
            }
        }
        // Guest types of 0 and above take this branch. The choice inside depends on the
        // qualitative flag of list entry 0, not on item.
        if (Global.getInstance().getGuestType() > -1) {
            if (testResultList.get(0).getQualitativeFlag() == 0) {
                // LH and Prog are matched without regard to case. They get their range from
                // getItemParaRangeLHOrProg, and anything is printed only when that text contains a
                // line break; a single-line result prints nothing for them.
                if (!("LH".equalsIgnoreCase(item.getItem())
                        || "Prog".equalsIgnoreCase(item.getItem()))) {
                    // On GS devices the main item's range comes from ItemParaUtil.getItemParaRange
                    // with the item's unit. Multi-line text gets a heading followed by one line
                    // per part, and anything else stays on the heading line.
                    if (Global.getInstance().isGS()) {
                        String refValue = ItemParaUtil.getItemParaRange(mContext, dbm.queryItemParaForName(item.getItem()), item.getUnit());
                        if(refValue.contains("\n")){
                            PrintMessage(testResultList.get(0).getItem() + mContext.getResources().getString(R.string.ref_print) + ": ");
                            String[] refList = refValue.split("\n");
                            for (String refr:
                                    refList) {
                                PrintMessage(refr);
                            }
                        }else {
                            PrintMessage(testResultList.get(0).getItem() + mContext.getResources().getString(R.string.ref_print) + ": " + refValue);
                        }
                    } else {
                        // For DC-specific and TuErQi-specific items, itemMin holds the full
                        // multi-line reference text queried above.
                        if (PublicFuction.isDcSpecificItem(testResultList.get(0).getItem()) || PublicFuction.isTuErQiSpecificItem(testResultList.get(0).getItem())) {
                            PrintMessage(testResultList.get(0).getItem() + mContext.getResources().getString(R.string.ref_print) + ":");
                            String[] refList = itemMin.split("\n");
                            for (String refr:
                                    refList) {
                                PrintMessage(refr);
                            }
                        } else {
                            // Prints the itemName built above, such as "0.5 - 2.0", followed by
                            // the main item's unit.
                            PrintMessage(testResultList.get(0).getItem() + mContext.getResources().getString(R.string.ref_print) + ": " + itemName + " " + item.getUnit());
                        }
                    }
                } else {
                    String refValue = ItemParaUtil.getItemParaRangeLHOrProg(mContext, dbm.queryItemParaForName(item.getItem()), item.getUnit());
                    if(refValue.contains("\n")){
                        PrintMessage(item.getItem() + mContext.getResources().getString(R.string.ref_print) + ":");
                        String[] refList = refValue.split("\n");
                        for (String refr:
                                refList) {
                            PrintMessage(refr);
                        }
                    }
                }

                // For each extra unit, getUnitRange converts the range from the main item's
                // itemMin and itemMax. A null or empty result skips that unit's line.
                if (!TextUtils.isEmpty(item.getReItem())) {
                    if (!item.getItem().equals(item.getReItem().trim())) {
                        String[] reItems = item.getReItem().split("  ");
                        for (int j = 1; j < reItems.length; j++) {
                            String unitRange = PublicFuction.getUnitRange(mContext,itemMin,itemMax,testResultList.get(0).getItem(),reItems[j]);
                            if (unitRange != null && !"".equals(unitRange)) {
                                PrintMessage(reItems[j] + mContext.getResources().getString(R.string.ref_print) + ": " + unitRange);
                            }
                        }
                    }
                }

                // For every later entry, itemMin and itemMax are cleared and then queried again,
                // even when the entry's serial number differs. Only entries matching the main
                // serial number get a range line printed on the non-GS path.
                for (int j = 1; j < testResultList.size(); j++) {
                    itemMin = "";
                    itemMax = "";
                    if (!("LH".equalsIgnoreCase(testResultList.get(j).getItem())
                            || "Prog".equalsIgnoreCase(testResultList.get(j).getItem()))) {
                        // The GS path prints a range for each non-LH/Prog entry from index 1, with
                        // no serial number check.
                        if (Global.getInstance().isGS()) {
                            String refValue = ItemParaUtil.getItemParaRange(mContext, dbm.queryItemParaForName(testResultList.get(j).getItem()), testResultList.get(j).getUnit());
                            if(refValue.contains("\n")){
                                PrintMessage(testResultList.get(j).getItem() + mContext.getResources().getString(R.string.ref_print) + ": ");
                                String[] refList = refValue.split("\n");
                                for (String refr:
                                        refList) {
                                    PrintMessage(refr);
                                }
                            }else {
                                PrintMessage(testResultList.get(j).getItem() + mContext.getResources().getString(R.string.ref_print) + ": " + refValue);
                            }
                        } else {
                            if (PublicFuction.isDcSpecificItem(testResultList.get(j).getItem()) || PublicFuction.isTuErQiSpecificItem(testResultList.get(j).getItem())) {
                                itemMin = dbm.queryRangeMin(testResultList.get(j).getItem());
                            } else {
                                if (PublicFuction.isYRRY()) {
                                    ItemPara itemPara = dbm.queryItemParaForName(testResultList.get(j).getItem());
                                    itemMax = ItemParaUtil.getItemParaMinOrMaxValue(itemPara, testResultList.get(j).getSex(), testResultList.get(j).getAge(), true);
                                    itemMin = ItemParaUtil.getItemParaMinOrMaxValue(itemPara, testResultList.get(j).getSex(), testResultList.get(j).getAge(), false);
                                } else {
                                    itemMin = dbm.queryRangeMin(testResultList.get(j).getItem());
                                    itemMax = dbm.queryRangeMax(testResultList.get(j).getItem());
                                }
                            }
                            if (item.getSerialNumber().equals(testResultList.get(j).getSerialNumber())) {
                                // itemName is rebuilt from this entry's bounds with the same
                                // empty-max rule as for the main item.
                                itemName = TextUtils.isEmpty(itemMax) ? itemMin : itemMin + " - " + itemMax;
                                if (PublicFuction.isDcSpecificItem(testResultList.get(j).getItem()) || PublicFuction.isTuErQiSpecificItem(testResultList.get(j).getItem())) {
                                    PrintMessage(testResultList.get(j).getItem() + mContext.getResources().getString(R.string.ref_print) + ":");
                                    String[] refList = itemMin.split("\n");
                                    for (String refr:
                                            refList) {
                                        PrintMessage(refr);
                                    }
                                } else {
                                    PrintMessage(testResultList.get(j).getItem() + mContext.getResources().getString(R.string.ref_print) + ": " + itemName + " " + testResultList.get(j).getUnit());
                                }
                            }
                        }

                    } else {
                        String refValue = ItemParaUtil.getItemParaRangeLHOrProg(mContext, dbm.queryItemParaForName(testResultList.get(j).getItem()), testResultList.get(j).getUnit());
                        if(refValue.contains("\n")){
                            PrintMessage(testResultList.get(j).getItem() + mContext.getResources().getString(R.string.ref_print) + ":");
                            String[] refList = refValue.split("\n");
                            for (String refr:
                                    refList) {
                                PrintMessage(refr);
                            }
                        }
                    }

                    // Uses the itemMin and itemMax just set for this entry. On the GS and LH/Prog
                    // paths they stay "" from the reset at the top of the loop, so getUnitRange
                    // receives empty bounds there.
                    if (!TextUtils.isEmpty(testResultList.get(j).getReItem())) {
                        if (!testResultList.get(j).getItem().equals(testResultList.get(j).getReItem().trim())) {
                            String[] reItems = testResultList.get(j).getReItem().split("  ");
                            for (int k = 1; k < reItems.length; k++) {
                                String unitRange = PublicFuction.getUnitRange(mContext,itemMin,itemMax,testResultList.get(j).getItem(),reItems[k]);
                                Log.e("F200","多单位范围："+unitRange);
                                if (unitRange != null && !"".equals(unitRange)) {
                                    PrintMessage(reItems[k] + mContext.getResources().getString(R.string.ref_print) + ": " + unitRange);
                                }
                            }
                        }
                    }
                }
            } else {
                // For a non-zero qualitative flag, ranges are printed only for guest type 5 on a
                // TuErQi device, and then for every entry from index 0 whatever its serial number.
                // TuErQi-specific items print their min text line by line. Otherwise both bounds
                // "-" give "-", and min "1" with max "5" gives "1 - 5".
                if (Global.getInstance().getGuestType() == 5 && Global.getInstance().isTuErQi()) {
                    for (int j = 0; j < testResultList.size(); j++) {
                        String min = dbm.queryRangeMin(testResultList.get(j).getItem());
                        String max = dbm.queryRangeMax(testResultList.get(j).getItem());
                        if (PublicFuction.isTuErQiSpecificItem(testResultList.get(j).getItem())) {
                            PrintMessage(testResultList.get(j).getItem() + mContext.getResources().getString(R.string.ref_print) + ":");
                            String[] refList = min.split("\n");
                            for (String refr:
                                    refList) {
                                PrintMessage(refr);
                            }
                        } else {
                            String range = "-".equals(min) && "-".equals(max) ? "-" : min + " - " + max;
                            PrintMessage(testResultList.get(j).getItem() + mContext.getResources().getString(R.string.ref_print) + ":" + range + " " + testResultList.get(j).getUnit());
                        }
                    }
                }
            }
        }
        else if (testResultList.get(0).getQualitativeFlag() <= 1) {
                // Reached when the guest type is below 0 and entry 0's flag is 0 or 1. The first
                // range reuses itemMin and itemName from the top of the method, and only
                // DC-specific items are split into lines here.
                if (PublicFuction.isDcSpecificItem(testResultList.get(0).getItem())) {
                    PrintMessage(testResultList.get(0).getItem() + mContext.getResources().getString(R.string.ref_print) + ":");
                    String[] refList = itemMin.split("\n");
                    for (String refr:
                            refList) {
                        PrintMessage(refr);
                    }
                } else {
                    PrintMessage(testResultList.get(0).getItem() + mContext.getResources().getString(R.string.ref_print) + ":" + itemName + " " + item.getUnit());
                }
                if (!TextUtils.isEmpty(item.getReItem())) {
                    if (!item.getItem().equals(item.getReItem().trim())) {
                        String[] reItems = item.getReItem().split("  ");
                        for (int j = 1; j < reItems.length; j++) {
                            String unitRange = PublicFuction.getUnitRange(mContext,itemMin,itemMax,testResultList.get(0).getItem(),reItems[j]);
                            Log.e("F200","多单位范围："+unitRange);
                            if (unitRange != null && !"".equals(unitRange)) {
                                PrintMessage(reItems[j] + mContext.getResources().getString(R.string.ref_print) + ": " + unitRange);
                            }
                        }
                    }
                }
                // Bounds are queried again for each entry from index 1. For a DC item, itemMax is
                // set to "" so that itemName reduces to the multi-line min text. The range line is
                // printed only for entries with the main serial number, but the extra-unit lines
                // below are not limited that way.
                for (int j = 1; j < testResultList.size(); j++) {
                    if (PublicFuction.isDcSpecificItem(testResultList.get(j).getItem())) {
                        itemMin = dbm.queryRangeMin(testResultList.get(j).getItem());
                        itemMax = "";
                    } else {
                        if (PublicFuction.isYRRY()) {
                            ItemPara itemPara = dbm.queryItemParaForName(testResultList.get(j).getItem());
                            itemMax = ItemParaUtil.getItemParaMinOrMaxValue(itemPara, testResultList.get(j).getSex(), testResultList.get(j).getAge(), true);
                            itemMin = ItemParaUtil.getItemParaMinOrMaxValue(itemPara, testResultList.get(j).getSex(), testResultList.get(j).getAge(), false);
                        } else {
                            itemMin = dbm.queryRangeMin(testResultList.get(j).getItem());
                            itemMax = dbm.queryRangeMax(testResultList.get(j).getItem());
                        }
                    }
                    if (item.getSerialNumber().equals(testResultList.get(j).getSerialNumber())) {
                        itemName = TextUtils.isEmpty(itemMax) ? itemMin : itemMin + " - " + itemMax;
                        if (PublicFuction.isDcSpecificItem(testResultList.get(j).getItem())) {
                            PrintMessage(testResultList.get(j).getItem() + mContext.getResources().getString(R.string.ref_print) + ":");
                            String[] refList = itemMin.split("\n");
                            for (String refr:
                                    refList) {
                                PrintMessage(refr);
                            }
                        } else {
                            PrintMessage(testResultList.get(j).getItem() + mContext.getResources().getString(R.string.ref_print) + ": " + itemName + " " + testResultList.get(j).getUnit());
                        }
                    }

                    if (!TextUtils.isEmpty(testResultList.get(j).getReItem())) {
                        if (!testResultList.get(j).getItem().equals(testResultList.get(j).getReItem().trim())) {
                            String[] reItems = testResultList.get(j).getReItem().split("  ");
                            for (int k = 1; k < reItems.length; k++) {
                                String unitRange = PublicFuction.getUnitRange(mContext,itemMin,itemMax,testResultList.get(j).getItem(),reItems[k]);
                                Log.e("F200","多单位范围："+unitRange);
                                if (unitRange != null && !"".equals(unitRange)) {
                                    PrintMessage(reItems[k] + mContext.getResources().getString(R.string.ref_print) + ": " + unitRange);
                                }
                            }
                        }
                    }
                }
        }
        // The footer shows the inspecting doctor, the reviewer and a closing note split around á,
        // ý and í bytes. Six blank lines then end the report.
        PrintMessage("-------------------------------");
        PrintMessage(mContext.getResources().getString(R.string.inspecting_doctor) + ": " + item.getInspectingDoctor());
        PrintMessage("Kontrol" , false);
        PrintMessageCzech(accentedOBytes,false);
        PrintMessage("r: " + item.getReviewer(), true);
        PrintMessage("-------------------------------");
        PrintMessage("Pozn" , false);
        PrintMessageCzech(accentedABytes,false);
        PrintMessage("mka: Tento v" , false);
        PrintMessageCzech(accentedYBytes,false);
        PrintMessage("sledek plat" , false);
        PrintMessageCzech(accentedIBytes,false);
        PrintMessage(" pouze pro tento vzorek.", true);
        for (int i = 0; i < 6; i++) {
            PrintNewLine();
        }
    }

    /**
     * Prints a QC sheet: title, today's date, then one row per check with a padded Czech label and
     * one of two status words. The true line-end flag rides on the last accented byte of the
     * status word, so each row ends on its own. Rows print in the order transmission, barcode,
     * optical, circuit, which is not the order of the parameters.
     */
    @Override
    public synchronized void printerQC(Context mContext, boolean barcodeTest, boolean opticalTest, boolean transmissionTest, boolean circuitTest) {
        // Two blank lines lead, matching the start of printe.
        for (int i = 0; i < 2; i++) {
            PrintNewLine();
        }
        PrintHeaders(mContext.getResources().getString(R.string.sTitle));
        PrintNewLine();
        PrintMessage("QC ", false);
        PrintMessageCzech(caronCBytes,false);
        // The QC date uses only the date, in yyyy-MM-dd form, while the print date at the bottom
        // also carries the time.
        PrintMessage("as: " + DateUtils.getSysemDate("yyyy-MM-dd"));
        PrintMessage("-------------------------------");
        // The spaces after "Parametr" line the heading up over the status column. Each row's label
        // below is padded the same way, so changing a label's length means adjusting its padding.
        PrintMessage("Parametr       V" , false);
        PrintMessageCzech(accentedYBytes,false);
        PrintMessage("sledek", true);
        PrintMessage("P" , false);
        PrintMessageCzech(caronRBytes,false);
        PrintMessage("evodov" , false);
        PrintMessageCzech(accentedYBytes,false);
        PrintMessage("syst" , false);
        PrintMessageCzech(accentedEBytes,false);
        PrintMessage("m       " , false);
        // true prints the status word built from "Spr", á, "vn" and é, and false prints the one
        // built from "Chybn" and ý. Both put the line end on their final byte.
        if (transmissionTest) {
            PrintMessage("Spr" , false);
            PrintMessageCzech(accentedABytes,false);
            PrintMessage("vn" , false);
            PrintMessageCzech(accentedEBytes,true);
        } else {
            PrintMessage("Chybn" , false);
            PrintMessageCzech(accentedYBytes,true);
        }
        PrintMessage("Syst" , false);
        PrintMessageCzech(accentedEBytes,false);
        PrintMessage("m " , false);
        PrintMessageCzech(caronCBytes,false);
        PrintMessageCzech(accentedABytes,false);
        PrintMessage("rov" , false);
        PrintMessageCzech(accentedYBytes,false);
        PrintMessage("ch k" , false);
        PrintMessageCzech(accentedOBytes,false);
        PrintMessage("d" , false);
        PrintMessageCzech(accentedUBytes,false);
        PrintMessage("  " , false);
        if (barcodeTest) {
            PrintMessage("Spr" , false);
            PrintMessageCzech(accentedABytes,false);
            PrintMessage("vn" , false);
            PrintMessageCzech(accentedEBytes,true);
        } else {
            PrintMessage("Chybn" , false);
            PrintMessageCzech(accentedYBytes,true);
        }
        PrintMessage("Optick" , false);
        PrintMessageCzech(accentedYBytes,false);
        PrintMessage(" syst" , false);
        PrintMessageCzech(accentedEBytes,false);
        PrintMessage("m        " , false);
        if (opticalTest) {
            PrintMessage("Spr" , false);
            PrintMessageCzech(accentedABytes,false);
            PrintMessage("vn" , false);
            PrintMessageCzech(accentedEBytes,true);
        } else {
            PrintMessage("Chybn" , false);
            PrintMessageCzech(accentedYBytes,true);
        }
        PrintMessage("Kontrola syst" , false);
        PrintMessageCzech(accentedEBytes,false);
        PrintMessage("mu elektrick" , false);
        PrintMessageCzech(accentedEBytes,false);
        PrintMessage("ho obvodu   " , false);
        if (circuitTest) {
            PrintMessage("Spr" , false);
            PrintMessageCzech(accentedABytes,false);
            PrintMessage("vn" , false);
            PrintMessageCzech(accentedEBytes,true);
        } else {
            PrintMessage("Chybn" , false);
            PrintMessageCzech(accentedYBytes,true);
        }
        PrintMessage("-------------------------------");
        // The print date uses the pattern yyyy-MM-dd HH:mm:ss and is appended directly after the
        // localized label, with no separator added.
        PrintMessage(mContext.getString(R.string.PrintDate) + DateUtils.getSysemDate("yyyy-MM-dd HH:mm:ss"));
        // Four blank lines end the QC sheet, two fewer than at the end of printe.
        for (int i = 0; i < 4; i++) {
            PrintNewLine();
        }

    }
}
