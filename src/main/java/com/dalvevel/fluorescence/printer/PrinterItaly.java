/*
 * Formats and sends two receipts through the Printer base class: a patient test report and a
 * quality-control self-check sheet. printe prints an optional organization line, patient fields,
 * the main result and each list entry sharing its serial number, then reference ranges chosen by
 * guest type and item kind, and a closing declaration. printerQC prints four normal/abnormal
 * checks with the current date. Text mostly goes through the inherited PrintMessage and
 * PrintHeaders, while accented letters go through PrintMessageItaly as raw code-page bytes written
 * into the shared OneBufferData and flushed by print(). Both entry points are synchronized on the
 * instance, so two jobs' writes to that buffer can't interleave.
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
 * Overrides printe and printerQC of Printer; the layout of the ranges section depends on Global
 * settings and preferences read on every call, not on state kept in this class.
 */
public class PrinterItaly extends Printer {
    /**
     * Title text stored as raw printer code-page bytes, in the byte[] form that PrintMessageItaly
     * and PrintHeadersItaly accept.
     */
    private byte[] report = new byte[]{(byte) 0x52, (byte) 0x65, (byte) 0x6c, (byte) 0x61, (byte) 0x74, (byte)0xa2, (byte) 0x72, (byte) 0x69, (byte) 0x6f};
    private byte[] qcReport = new byte[]{(byte) 0x49, (byte) 0x6e, (byte) 0x73, (byte) 0x70, (byte) 0x65, (byte)0x87, (byte)0x84, (byte) 0x6f,(byte) 0x20,(byte) 0x64, (byte) 0x65, (byte) 0x20, (byte) 0x71, (byte) 0x75,
            (byte) 0x61, (byte) 0x6c, (byte) 0x69, (byte) 0x64, (byte) 0x61, (byte) 0x64, (byte) 0x65};

    /**
     * Code-page bytes spliced into otherwise ASCII labels; each is sent alone through
     * PrintMessageItaly between two PrintMessage calls.
     */
    private byte[] accentedVowelSuffix = new byte[]{(byte) 0x82};
    /**
     * Sent between "Dichiarazione di prova: questo risultato " and " responsabile solo di questo
     * campione!" in the closing declaration of printe.
     */
    private byte[] declarationAccentSuffix = new byte[]{(byte) 0x8a};
    /**
     * Two bytes sent between "Tempo de Detec" and "o:" in the test-time label of printe.
     */
    private byte[] testTimeLabelSuffix = new byte[]{(byte) 0x87, (byte) 0x84};
    private byte[] labelAccentPrefix = new byte[]{(byte) 0xa0};
    private byte[] labelAccentVowel = new byte[]{(byte) 0xe0};
    /**
     * One byte sent between "Data de impress" and "o:" in the print-date label of printerQC.
     */
    private byte[] printDateLabelSuffix = new byte[]{(byte) 0x84};

    /**
     * Calls ClearBufferData, writes a fixed 12-byte prefix at offsets 0 to 11, hands szItem to
     * OneTmpBuffers, always writes the 0x0D terminator after it, and flushes with print().
     */
    private void PrintHeadersItaly(byte[] szItem){
        int i = 0;

        ClearBufferData();

        // The prefix values are copied as given; only its length of 12 matters to the offsets
        // computed below.
        OneBufferData[i++] = 0x1b;
        OneBufferData[i++] = 0x38;
        OneBufferData[i++] = 0x04;
        OneBufferData[i++] = 0x1b;
        OneBufferData[i++] = 0x7b;
        OneBufferData[i++] = 0x00;
        OneBufferData[i++] = 0x1b;
        OneBufferData[i++] = 0x57;
        OneBufferData[i++] = 0x02;
        OneBufferData[i++] = 0x1b;
        OneBufferData[i++] = 0x61;
        OneBufferData[i++] = 0x01;

        // After the prefix i is 12; the pre-increment passes 13 to OneTmpBuffers, and the next
        // pre-increment puts the terminator at 14 plus the length, e.g. 16 for a two-byte szItem.
        OneTmpBuffers(++i, szItem);
        // OneBufferData must hold at least 15 + szItem.length bytes, otherwise this write throws
        // ArrayIndexOutOfBoundsException.
        OneBufferData[++i + szItem.length] = 0x0D;    // carriage return

        print();
    }
    /**
     * Same offset scheme as PrintHeadersItaly, but the prefix has its byte pairs in another order,
     * a 0x01 instead of 0x02 after 0x1b 0x57, and the terminator is optional.
     */
    private void PrintMessageItaly(byte[] szItem, boolean bt){
        int i = 0;

        ClearBufferData();

        OneBufferData[i++] = 0x1b;
        OneBufferData[i++] = 0x61;
        OneBufferData[i++] = 0x00;
        OneBufferData[i++] = 0x1b;
        OneBufferData[i++] = 0x7b;
        OneBufferData[i++] = 0x00;
        OneBufferData[i++] = 0x1b;
        OneBufferData[i++] = 0x57;
        OneBufferData[i++] = 0x01;
        OneBufferData[i++] = 0x1b;
        OneBufferData[i++] = 0x38;
        OneBufferData[i++] = 0x04;

        // i becomes 13 here; e.g. for the one-byte declarationAccentSuffix the terminator slot
        // would be 15.
        OneTmpBuffers(++i, szItem);
        // Passing false leaves out 0x0D so the caller can keep adding pieces on the same line;
        // each call to this method in printe and printerQC passes false.
        if (bt) {
            OneBufferData[++i + szItem.length] = 0x0D;    // carriage return
        }

        print();
    }

    /**
     * Precondition: lstTestResult must be non-empty, since the range section reads element 0 on
     * every path, and testResult's serial number must be non-null when the list has more than one
     * entry. testResult is treated as element 0: its ranges are computed once below and printed
     * under element 0's item name.
     */
    @Override
    public synchronized void printe(Context mContext, DBManager dbm, TestResult testResult, List<TestResult> lstTestResult) {

        // Two PrintNewLine calls precede the organization block.
        for (int i = 0; i < 2; i++)
            PrintNewLine();
        //打印院内信息
        String strHosText = SharedPreferencesUtils.getInstance(mContext).getStringData("OrganizationFragment","");
        // The organization line prints only when the OrganizationFragment preference holds
        // non-empty text; the "" default skips it.
        if (!TextUtils.isEmpty(strHosText)) {
            PrintOrganization(strHosText);
        }

        PrintNewLine();
        PrintHeaders(mContext.getString(R.string.Report));

        // An empty name prints "-"; this line and the gender line use a fullwidth colon, unlike
        // the ASCII colon on the number lines below.
        PrintMessage(mContext.getString(R.string.name) + "："+ (TextUtils.isEmpty(testResult.getName()) ? "-" : testResult.getName()));
        // Sex code 1 picks Male, 2 picks feMale, and any other value prints "-"; in all three
        // cases an age of 0 prints "-" instead of a number.
        if (testResult.getSex() == 1) {
            PrintMessage(mContext.getString(R.string.gender) + "："+mContext.getString(R.string.Male)+"          " + mContext.getString(R.string.age) + "："+ (testResult.getAge() == 0 ? "-" : testResult.getAge()));
        } else if(testResult.getSex() == 2){
            PrintMessage(mContext.getString(R.string.gender) + "："+mContext.getString(R.string.feMale)+"          " + mContext.getString(R.string.age) + "："+ (testResult.getAge() == 0 ? "-" : testResult.getAge()));
        }else{
            PrintMessage(mContext.getString(R.string.gender) + "：-         " + mContext.getString(R.string.age) + "："+ (testResult.getAge() == 0 ? "-" : testResult.getAge()));
        }

        PrintMessage(mContext.getResources().getString(R.string.patientnumber) + ":" + testResult.getPatientNumber());
        PrintMessage(mContext.getResources().getString(R.string.samplenumber) + ":" + testResult.getSampleNumber());
        PrintMessage(mContext.getResources().getString(R.string.serialnumber) + ":" + testResult.getSerialNumber());
        PrintMessage(mContext.getResources().getString(R.string.sampletype) + ":" + testResult.getSimpleType());

        // "Tempo de Detec" + accented characters as printer code page bytes + "o:"
        PrintMessage("Tempo de Detec", false);
        // The accented bytes go in as a byte[], so they reach the buffer exactly as stored, with
        // no String-to-byte conversion.
        PrintMessageItaly(testTimeLabelSuffix, false);
        PrintMessage("o:", false);
        // The test time follows in the one-argument PrintMessage form, which is the form used for
        // every complete line here.
        PrintMessage(testResult.getTestTime());
        PrintMessage("-------------------------------");

        // Ranges for the main result. Dc-specific items keep only a min string, which may hold
        // several lines that are split on \n later. YRRY builds both bounds from item parameters
        // for the patient's sex and age. The default reads both from the database. They are reused
        // by the reference lines and unit rows for element 0.
        String strRangeMin = "";
        String strRangeMax = "";
        if (PublicFuction.isDcSpecificItem(testResult.getItem())) {
            strRangeMin = dbm.queryRangeMin(testResult.getItem());
        } else if (PublicFuction.isYRRY()) {
            ItemPara itemPara = dbm.queryItemParaForName(testResult.getItem());
            strRangeMax = ItemParaUtil.getItemParaMinOrMaxValue(itemPara, testResult.getSex(), testResult.getAge(), true);
            strRangeMin = ItemParaUtil.getItemParaMinOrMaxValue(itemPara, testResult.getSex(), testResult.getAge(), false);
        } else {
            strRangeMin = dbm.queryRangeMin(testResult.getItem());
            strRangeMax = dbm.queryRangeMax(testResult.getItem());
        }
        // Example: min "0.5" and max "10" give "0.5 - 10"; an empty max leaves just "0.5".
        String strRange = TextUtils.isEmpty(strRangeMax) ? strRangeMin : (strRangeMin + " - " + strRangeMax);

        // The main result is always numbered 1; list entries are numbered by their index plus one,
        // so element 1 prints as item 2.
        PrintMessage(mContext.getResources().getString(R.string.item) + " " + String.valueOf(1) + ": " + testResult.getItem());
        // Qualitative flag 0 prints the raw result, and the unit is appended only when iValid is
        // 0.
        if (testResult.getQualitativeFlag() == 0) {
            String resultLine = mContext.getResources().getString(R.string.result) + " " + String.valueOf(1) + ": " + testResult.getResult();
            PrintMessage(testResult.getiValid() == 0 ? (resultLine + " " + testResult.getUnit()) : resultLine);
            // Extra rows appear only when reItem is non-empty and, once trimmed, differs from the
            // item. reItem and reResult are split on two spaces and index 0 is skipped, e.g. "CRP
            // hsCRP" yields one pair: hsCRP with the second reResult field. reResult needs at
            // least as many fields as reItem.
            if (!TextUtils.isEmpty(testResult.getReItem()) && !testResult.getItem().equals(testResult.getReItem().trim())) {
                String[] reTestItem = testResult.getReItem().split("  ");
                String[] reTestResult = testResult.getReResult().split("  ");
                for (int re = 1; re < reTestItem.length; re++) {
                    PrintMessage(mContext.getResources().getString(R.string.item) + "  : " + reTestItem[re]);
                    PrintMessage(mContext.getResources().getString(R.string.result) + "  : " + reTestResult[re]);
                }
            }
        } else {
            // Guest types 3 to 6 print the raw result and the verdict each only when its show flag
            // is 1, so both, one or neither may appear; all other guest types print
            // PublicFuction.getShowResult instead.
            if (Global.getInstance().getGuestType() > 2 && Global.getInstance().getGuestType() < 7) {
                if (testResult.getIsShowResult() == 1) {
                    String resultLine = mContext.getResources().getString(R.string.result) + " " + String.valueOf(1) + ": " + testResult.getResult();
                    PrintMessage(testResult.getiValid() == 0 ? (resultLine + " " + testResult.getUnit()) : resultLine);
                }
                if (testResult.getIsShowConclusion() == 1) {
                    PrintMessage(mContext.getResources().getString(R.string.verdict2) + " " + String.valueOf(1) + ": " + testResult.getQualitativeVerdict());
                }
            } else {
                PrintMessage(mContext.getResources().getString(R.string.result) + " " + String.valueOf(1) + ": " + PublicFuction.getShowResult(testResult));
            }

            if (!TextUtils.isEmpty(testResult.getReItem()) && !testResult.getItem().equals(testResult.getReItem().trim())) {
                String[] reTestItem = testResult.getReItem().split("  ");
                String[] reTestResult = testResult.getReResult().split("  ");
                for (int re = 1; re < reTestItem.length; re++) {
                    PrintMessage(mContext.getResources().getString(R.string.item) + "  : " + reTestItem[re]);
                    PrintMessage(mContext.getResources().getString(R.string.result) + "  : " + reTestResult[re]);
                }
            }
        }

        // Starts at 1 because element 0 is taken to be testResult, which is already printed above.
        // Only entries with the same serial number get item and result lines, using the same flag
        // and guest-type rules as the main result.
        for (int i = 1; i < lstTestResult.size(); i++) {
            if (testResult.getSerialNumber().equals(lstTestResult.get(i).getSerialNumber())) {
                PrintMessage(mContext.getResources().getString(R.string.item) + " " + String.valueOf(i + 1) + ": " + lstTestResult.get(i).getItem());
                if (lstTestResult.get(i).getQualitativeFlag() == 0) {
                    String resultPara = mContext.getResources().getString(R.string.result) + " " + String.valueOf(i + 1) + ": " + lstTestResult.get(i).getResult();
                    if (lstTestResult.get(i).getiValid() == 0) {
                        resultPara = resultPara + " " + lstTestResult.get(i).getUnit();
                    }
                    PrintMessage(resultPara);
                } else {
                    if (Global.getInstance().getGuestType() > 2 && Global.getInstance().getGuestType() < 7) {
                        if (lstTestResult.get(i).getIsShowResult() == 1) {
                            String mResultPara = mContext.getResources().getString(R.string.result) + " " + String.valueOf(i + 1) + ": " + lstTestResult.get(i).getResult();
                            if (lstTestResult.get(i).getiValid() == 0) {
                                mResultPara = mResultPara + " " + lstTestResult.get(i).getUnit();
                            }
                            PrintMessage(mResultPara);
                        }
                        if (lstTestResult.get(i).getIsShowConclusion() == 1) {
                            PrintMessage(mContext.getResources().getString(R.string.verdict2) + " " + String.valueOf(i + 1) + ": " + lstTestResult.get(i).getQualitativeVerdict());
                        }
                    } else {
                        PrintMessage(mContext.getResources().getString(R.string.result) + " " + String.valueOf(i + 1) + ": " + PublicFuction.getShowResult(lstTestResult.get(i)));
                    }
                }
            }

            // This block sits outside the serial-number check, so unit rows print for any entry
            // whose reItem differs from its item.
            if (!TextUtils.isEmpty(lstTestResult.get(i).getReItem()) && !lstTestResult.get(i).getItem().equals(lstTestResult.get(i).getReItem().trim())) {
                String[] reTestItem = lstTestResult.get(i).getReItem().split("  ");
                String[] reTestResult = lstTestResult.get(i).getReResult().split("  ");
                for (int re = 1; re < reTestItem.length; re++) {
                    PrintMessage(mContext.getResources().getString(R.string.item) + "  : " + reTestItem[re]);
                    PrintMessage(mContext.getResources().getString(R.string.result) + "  : " + reTestResult[re]);
                }
            }
        }


        // Per-entry range strings; each loop below resets them at the start of a pass so an entry
        // never inherits the previous entry's bounds.
        String strRangeM = "";
        String strRangeMx = "";
        // A guest type above -1 takes the detailed range logic; -1 or lower uses the plain
        // database ranges in the else branch. Inside this branch, a non-zero qualitative flag on
        // element 0 prints ranges only for guest type 5 with isTuErQi set.
        if (Global.getInstance().getGuestType() > -1) {
            if (lstTestResult.get(0).getQualitativeFlag() == 0) {
                // LH and Prog, compared without case, take their range text from
                // getItemParaRangeLHOrProg and print it only when it spans several lines;
                // single-line text prints nothing.
                if (!"LH".equalsIgnoreCase(testResult.getItem()) && !"Prog".equalsIgnoreCase(testResult.getItem())) {
                    // With isGS set, the range text comes from item parameters and the unit. Text
                    // containing \n prints as a header plus one line per part; otherwise it prints
                    // on one line after the colon.
                    if (Global.getInstance().isGS()) {
                        String itemRange = ItemParaUtil.getItemParaRange(mContext,dbm.queryItemParaForName(testResult.getItem()), testResult.getUnit());
                        if (itemRange.contains("\n")) {
                            PrintMessage(lstTestResult.get(0).getItem() + mContext.getResources().getString(R.string.ref_print) + ":");
                            String[] split = itemRange.split("\n");
                            for (String line : split) {
                                PrintMessage(line);
                            }
                        } else {
                            PrintMessage(lstTestResult.get(0).getItem() + mContext.getResources().getString(R.string.ref_print) + ":" + itemRange);
                        }
                    } else {
                        // Dc- and TuErQi-specific items print strRangeMin line by line under a
                        // header; other items print strRange and the unit on one line.
                        if (PublicFuction.isDcSpecificItem(lstTestResult.get(0).getItem()) || PublicFuction.isTuErQiSpecificItem(lstTestResult.get(0).getItem())) {
                            PrintMessage(lstTestResult.get(0).getItem() + mContext.getResources().getString(R.string.ref_print) + ":");
                            String[] split = strRangeMin.split("\n");
                            for (String line : split) {
                                PrintMessage(line);
                            }
                        } else {
                            PrintMessage(lstTestResult.get(0).getItem() + mContext.getResources().getString(R.string.ref_print) + ":" + strRange + " " + testResult.getUnit());
                        }
                    }
                } else {
                    String itemRange = ItemParaUtil.getItemParaRangeLHOrProg(mContext, dbm.queryItemParaForName(testResult.getItem()), testResult.getUnit());
                    if (itemRange.contains("\n")) {
                        PrintMessage(testResult.getItem() + mContext.getResources().getString(R.string.ref_print) + ":");
                        String[] split = itemRange.split("\n");
                        for (String line : split) {
                            PrintMessage(line);
                        }
                    }
                }

                // For each extra unit in reItem, skipping index 0, getUnitRange derives a range
                // from the main bounds; a null or empty result prints nothing.
                if (!TextUtils.isEmpty(testResult.getReItem()) && !testResult.getItem().equals(testResult.getReItem().trim())) {
                    String[] restsItem = testResult.getReItem().split("  ");
                    for (int re = 1; re < restsItem.length; re++) {
                        String unitRangeMul = PublicFuction.getUnitRange(mContext, strRangeMin, strRangeMax, lstTestResult.get(0).getItem(), restsItem[re]);
                        // Logs the derived range at error level under the tag F200 before the
                        // emptiness check, so null and empty results are logged too.
                        Log.e("F200", "多单位范围：" + unitRangeMul);
                        if(unitRangeMul != null && !"".equals(unitRangeMul)){
                            PrintMessage(restsItem[re] + mContext.getResources().getString(R.string.ref_print) + ":" + unitRangeMul);
                        }
                    }
                }
                // In this loop the isGS and LH/Prog paths print for every entry regardless of
                // serial number; only the database-range path checks it.
                for (int i = 1; i < lstTestResult.size(); i++) {
                    strRangeM = "";
                    strRangeMx = "";
                    if (!"LH".equalsIgnoreCase(lstTestResult.get(i).getItem()) && !"Prog".equalsIgnoreCase(lstTestResult.get(i).getItem())) {
                        if (Global.getInstance().isGS()) {
                            String itemRange = ItemParaUtil.getItemParaRange(mContext, dbm.queryItemParaForName(lstTestResult.get(i).getItem()), lstTestResult.get(i).getUnit());
                            if (itemRange.contains("\n")) {
                                PrintMessage(lstTestResult.get(i).getItem() + mContext.getResources().getString(R.string.ref_print) + ":");
                                String[] split = itemRange.split("\n");
                                for (String line : split) {
                                    PrintMessage(line);
                                }
                            } else {
                                PrintMessage(lstTestResult.get(i).getItem() + mContext.getResources().getString(R.string.ref_print) + ":" + itemRange);
                            }
                        } else {
                            if (PublicFuction.isDcSpecificItem(lstTestResult.get(i).getItem()) || PublicFuction.isTuErQiSpecificItem(lstTestResult.get(i).getItem())) {
                                strRangeM = dbm.queryRangeMin(lstTestResult.get(i).getItem());
                            } else if (PublicFuction.isYRRY()) {
                                ItemPara itemPara = dbm.queryItemParaForName(lstTestResult.get(i).getItem());
                                strRangeMx = ItemParaUtil.getItemParaMinOrMaxValue(itemPara, lstTestResult.get(i).getSex(), lstTestResult.get(i).getAge(), true);
                                strRangeM = ItemParaUtil.getItemParaMinOrMaxValue(itemPara, lstTestResult.get(i).getSex(), lstTestResult.get(i).getAge(), false);
                            } else {
                                strRangeM = dbm.queryRangeMin(lstTestResult.get(i).getItem());
                                strRangeMx = dbm.queryRangeMax(lstTestResult.get(i).getItem());
                            }

                            // Bounds are set for every entry, but only entries sharing the main
                            // serial number print a range line; the unit rows below use the bounds
                            // either way.
                            if (testResult.getSerialNumber().equals(lstTestResult.get(i).getSerialNumber())) {
                                String itemRange = TextUtils.isEmpty(strRangeMx) ? strRangeM : (strRangeM + " - " + strRangeMx);

                                if (PublicFuction.isDcSpecificItem(lstTestResult.get(i).getItem()) || PublicFuction.isTuErQiSpecificItem(lstTestResult.get(i).getItem())) {
                                    PrintMessage(lstTestResult.get(i).getItem() + mContext.getResources().getString(R.string.ref_print) + ":");
                                    String[] split = strRangeM.split("\n");
                                    for (String line : split) {
                                        PrintMessage(line);
                                    }
                                } else {
                                    PrintMessage(lstTestResult.get(i).getItem() + mContext.getResources().getString(R.string.ref_print) + ":" + itemRange + " " + lstTestResult.get(i).getUnit());
                                }
                            }

                        }
                    } else {
                        String itemRange = ItemParaUtil.getItemParaRangeLHOrProg(mContext, dbm.queryItemParaForName(lstTestResult.get(i).getItem()), lstTestResult.get(i).getUnit());
                        if (itemRange.contains("\n")) {
                            PrintMessage(lstTestResult.get(i).getItem() + mContext.getResources().getString(R.string.ref_print) + ":");
                            String[] split = itemRange.split("\n");
                            for (String line : split) {
                                PrintMessage(line);
                            }
                        }
                    }

                    // On the isGS and LH/Prog paths strRangeM and strRangeMx keep their reset
                    // value "", so getUnitRange receives empty bounds there.
                    if (!TextUtils.isEmpty(lstTestResult.get(i).getReItem()) && !lstTestResult.get(i).getItem().equals(lstTestResult.get(i).getReItem().trim())) {
                        String[] restsItem = lstTestResult.get(i).getReItem().split("  ");
                        for (int re = 1; re < restsItem.length; re++) {
                            String unitRangeMul = PublicFuction.getUnitRange(mContext, strRangeM, strRangeMx, lstTestResult.get(i).getItem(), restsItem[re]);
                            Log.e("F200", "多单位范围：" + unitRangeMul);
                            if(unitRangeMul != null && !"".equals(unitRangeMul)){
                                PrintMessage(restsItem[re] + mContext.getResources().getString(R.string.ref_print) + ":" + unitRangeMul);
                            }
                        }
                    }
                }
            }else if(Global.getInstance().getGuestType() == 5 && Global.getInstance().isTuErQi()){
                for (int i = 0;i < lstTestResult.size();i++){
                    strRangeM = dbm.queryRangeMin(lstTestResult.get(i).getItem());
                    strRangeMx = dbm.queryRangeMax(lstTestResult.get(i).getItem());
                    if(PublicFuction.isTuErQiSpecificItem(lstTestResult.get(i).getItem())){
                        PrintMessage(lstTestResult.get(i).getItem() + mContext.getResources().getString(R.string.ref_print) + ":");
                        String[] split = strRangeM.split("\n");
                        for (String line : split) {
                            PrintMessage(line);
                        }
                    }else{
                        // When both bounds are "-" the range prints as a single "-" instead of "-
                        // - -"; otherwise they are joined, e.g. "0 - 5".
                        String itemRange = ("-".equals(strRangeM) && "-".equals(strRangeMx)) ? "-" : (strRangeM + " - " + strRangeMx);
                        PrintMessage(lstTestResult.get(i).getItem() + mContext.getResources().getString(R.string.ref_print) + ":" + itemRange + " " + lstTestResult.get(i).getUnit());
                    }
                }

            }
        } else {
            // Flags 0 and 1 print ranges here; any higher flag prints no range section at all.
            if (lstTestResult.get(0).getQualitativeFlag() <= 1) {
                if (PublicFuction.isDcSpecificItem(lstTestResult.get(0).getItem())) {
                    PrintMessage(lstTestResult.get(0).getItem() + mContext.getResources().getString(R.string.ref_print) + ":");
                    String[] split = strRangeMin.split("\n");
                    for (String line : split) {
                        PrintMessage(line);
                    }
                } else {
                    PrintMessage(lstTestResult.get(0).getItem() + mContext.getResources().getString(R.string.ref_print) + ":" + strRange + " " + testResult.getUnit());
                }

                if (!TextUtils.isEmpty(testResult.getReItem()) && !testResult.getItem().equals(testResult.getReItem().trim())) {
                    String[] restsItem = testResult.getReItem().split("  ");
                    for (int re = 1; re < restsItem.length; re++) {
                        String unitRangeMul = PublicFuction.getUnitRange(mContext, strRangeMin, strRangeMax, lstTestResult.get(0).getItem(), restsItem[re]);
                        Log.e("F200", "多单位范围：" + unitRangeMul);
                        if(unitRangeMul != null && !"".equals(unitRangeMul)){
                            PrintMessage(restsItem[re] + mContext.getResources().getString(R.string.ref_print) + ":" + unitRangeMul);
                        }
                    }
                }

                // Same per-entry scheme as the loop above, but with no isGS, LH/Prog or TuErQi
                // paths.
                for (int i = 1; i < lstTestResult.size(); i++) {
                    strRangeM = "";
                    strRangeMx = "";

                    if (PublicFuction.isDcSpecificItem(lstTestResult.get(i).getItem())) {
                        strRangeM = dbm.queryRangeMin(lstTestResult.get(i).getItem());
                    } else if (PublicFuction.isYRRY()) {
                        ItemPara itemPara = dbm.queryItemParaForName(lstTestResult.get(i).getItem());
                        strRangeMx = ItemParaUtil.getItemParaMinOrMaxValue(itemPara, lstTestResult.get(i).getSex(), lstTestResult.get(i).getAge(), true);
                        strRangeM = ItemParaUtil.getItemParaMinOrMaxValue(itemPara, lstTestResult.get(i).getSex(), lstTestResult.get(i).getAge(), false);
                    } else {
                        strRangeM = dbm.queryRangeMin(lstTestResult.get(i).getItem());
                        strRangeMx = dbm.queryRangeMax(lstTestResult.get(i).getItem());
                    }

                    if (testResult.getSerialNumber().equals(lstTestResult.get(i).getSerialNumber())) {
                        String itemRange = TextUtils.isEmpty(strRangeMx) ? strRangeM : (strRangeM + " - " + strRangeMx);

                        if (PublicFuction.isDcSpecificItem(lstTestResult.get(i).getItem())) {
                            PrintMessage(lstTestResult.get(i).getItem() + mContext.getResources().getString(R.string.ref_print) + ":");
                            String[] split = strRangeM.split("\n");
                            for (String line : split) {
                                PrintMessage(line);
                            }
                        } else {
                            PrintMessage(lstTestResult.get(i).getItem() + mContext.getResources().getString(R.string.ref_print) + ":" + itemRange + " " + lstTestResult.get(i).getUnit());
                        }

                    }

                    if (!TextUtils.isEmpty(lstTestResult.get(i).getReItem()) && !lstTestResult.get(i).getItem().equals(lstTestResult.get(i).getReItem().trim())) {
                        String[] restsItem = lstTestResult.get(i).getReItem().split("  ");
                        for (int re = 1; re < restsItem.length; re++) {
                            String unitRangeMul = PublicFuction.getUnitRange(mContext, strRangeM, strRangeMx, lstTestResult.get(i).getItem(), restsItem[re]);
                            Log.e("F200", "多单位范围：" + unitRangeMul);
                            if(unitRangeMul != null && !"".equals(unitRangeMul)){
                                PrintMessage(restsItem[re] + mContext.getResources().getString(R.string.ref_print) + ":" + unitRangeMul);
                            }
                        }
                    }
                }
            }
        }

        PrintMessage("-------------------------------");

        //送检医生:
        PrintMessage(mContext.getResources().getString(R.string.inspecting_doctor)+":"+testResult.getInspectingDoctor());

        //复核人:
        PrintMessage(mContext.getResources().getString(R.string.reviewer)+":"+testResult.getReviewer());

        PrintMessage("-------------------------------");

        //Dichiarazione di prova: questo risultato ___ responsabile solo di questo campione!
        PrintMessage("Dichiarazione di prova: questo risultato ", false);
        // The accent byte sits between two ASCII halves, and all three pieces are sent with false,
        // as in the test-time label.
        PrintMessageItaly(declarationAccentSuffix, false);
        PrintMessage(" responsabile solo di questo campione!", false);

        // Six PrintNewLine calls follow the declaration pieces and close the report.
        for (int i = 0; i < 6; i++)
            PrintNewLine();
    }

    /**
     * Prints a header, today's date, four item/result pairs where true maps to the normal string
     * and false to abnormal, then a print timestamp. The print order is optical, barcode, lot,
     * camera, which differs from the parameter order.
     */
    @Override
    public synchronized void printerQC(Context mContext, boolean qcBar, boolean qcLot, boolean qcOptical, boolean qcCamera) {
        // Two leading PrintNewLine calls, as at the start of printe.
        for (int i = 0; i < 2; i++) {
            PrintNewLine();
        }

        String mtitle = mContext.getResources().getString(R.string.sTitle);
        String mTrue = mContext.getResources().getString(R.string.normal);
        String mFalse = mContext.getResources().getString(R.string.abnormal);

        PrintHeaders(mtitle);

        // The date is read from the system clock at call time and appended to the label with no
        // separator.
        PrintMessage(mContext.getString(R.string.qc_resulttime) + DateUtils.getSysemDate("yyyy-MM-dd"));

        PrintMessage("-------------------------------");

        // The item number is written directly after the label with no space, e.g. the item string
        // followed by "1:".
        PrintMessage(mContext.getString(R.string.item) + "1:" + mContext.getString(R.string.qc_result2), true);
        PrintMessage(mContext.getString(R.string.result) + "1:" + (qcOptical ? mTrue : mFalse), true);

        PrintMessage(mContext.getString(R.string.item) + "2:" + mContext.getString(R.string.scanModle), true);
        PrintMessage(mContext.getString(R.string.result) + "2:" + (qcBar ? mTrue : mFalse), true);

        PrintMessage(mContext.getString(R.string.item) + "3:" + mContext.getString(R.string.qc_result1), true);
        PrintMessage(mContext.getString(R.string.result) + "3:" + (qcLot ? mTrue : mFalse), true);

        PrintMessage(mContext.getString(R.string.item) + "4:" + mContext.getString(R.string.qc_result3), true);
        PrintMessage(mContext.getString(R.string.result) + "4:" + (qcCamera ? mTrue : mFalse), true);

        PrintMessage("-------------------------------");

        // "Data de impress" + accented character as printer code page byte + "o:"
        PrintMessage("Data de impress", false);
        // Same split-label pattern as the test-time label in printe, here with a single suffix
        // byte.
        PrintMessageItaly(printDateLabelSuffix, false);
        PrintMessage("o:", false);
        // This timestamp includes the time down to seconds, unlike the date-only line at the top.
        PrintMessage(DateUtils.getSysemDate("yyyy-MM-dd HH:mm:ss"));

        // Four trailing PrintNewLine calls, two fewer than at the end of printe.
        for (int i = 0; i < 4; i++) {
            PrintNewLine();
        }

    }
}
