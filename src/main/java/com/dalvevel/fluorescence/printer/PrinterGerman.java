/*
 * Builds the German printouts for a test result, for the shorter hareReport report and for a
 * device quality-control slip, emitting lines through the inherited Printer helpers (PrintMessage,
 * PrintHeaders, PrintNewLine) and the shared OneBufferData and print() pair. Printed text lines
 * that contain a German letter outside ASCII are cut into ASCII fragments printed with the false
 * flag, with the letter sent as one raw byte by PrintMessageGerman, and the line's last fragment
 * carries true. The QC title instead goes out whole as a byte array through PrintHeadersGerman.
 * printe pulls reference ranges from DBManager and ItemParaUtil and switches layout on Global's
 * guest type and its GS and TuErQi flags. All three public methods are synchronized, so on one
 * instance their print sequences, which all write into the same inherited buffer, run one at a
 * time.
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

public class PrinterGerman extends Printer {
    /**
     * Single-byte character codes sent raw through PrintMessageGerman; each array is one byte
     * long, so the 0x0D terminator for them, when written, lands at index 14 + 1 = 15.
     */
    private byte[] umlautLowerA = {(byte) 0xE4};//ä
    private byte[] umlautLowerU = {(byte) 0xFC};//ü
    private byte[] umlautUpperU = {(byte) 0xDC};//Ü
    /**
     * Title bytes for the QC printout, handed whole to PrintHeadersGerman; the array is 18 bytes
     * long, so its trailing 0x0D goes to index 14 + 18 = 32.
     */
    private byte[] qcReport = {0x51, 0x75, 0x61, 0x6c, 0x69, 0x74, (byte) 0xe4, 0x74, 0x73, 0x6b, 0x6f, 0x6e, 0x74, 0x72, 0x6f, 0x6c, 0x6c, 0x65};// 质控报告德文

    /**
     * 打印标题（德文用）
     *
     * @param printData 标题数据
     */
    private void PrintHeadersGerman(byte[] printData) {
        // Resets the inherited buffer before the fixed prefix is written; index 12 is not set in
        // this method and keeps whatever ClearBufferData left there.
        ClearBufferData();
        // The prefix is four three-byte command groups in indexes 0 to 11, each starting with
        // 0x1B; compared with PrintMessageGerman, the 0x38 group comes first here and the 0x61
        // group ends in 0x01 instead of 0x00.
        OneBufferData[0] = 0x1b;
        OneBufferData[1] = 0x38;
        OneBufferData[2] = 0x03;

        OneBufferData[3] = 0X1B;
        OneBufferData[4] = 0X7B;
        OneBufferData[5] = 0X00;

        OneBufferData[6] = 0X1B;
        OneBufferData[7] = 0X57;
        OneBufferData[8] = 0X01;

        OneBufferData[9] = 0X1B;
        OneBufferData[10] = 0X61;
        OneBufferData[11] = 0X01;

        // The payload is passed with offset 13 and the terminator index is computed from its
        // length alone, so the buffer must hold at least 15 + printData.length bytes or the write
        // below goes out of bounds.
        OneTmpBuffers(13, printData);
        // Title lines always get the 0x0D terminator, unlike PrintMessageGerman where it is
        // optional; print() then sends the filled buffer.
        OneBufferData[14 + printData.length] = 0x0D;
        print();
    }

    /**
     * 打印消息（德文用）
     *
     * @param printData       --要打印的消息
     * @param hasNewLineFeeds --是否需要换行符
     */
    private void PrintMessageGerman(byte[] printData, boolean hasNewLineFeeds) {
        ClearBufferData();
        // Same reset and four-group prefix as the title routine, but ordered 0x61 (with 0x00),
        // 0x7B, 0x57 and then 0x38.
        OneBufferData[0] = 0x1b;
        OneBufferData[1] = 0x61;
        OneBufferData[2] = 0x00;

        OneBufferData[3] = 0X1B;
        OneBufferData[4] = 0X7B;
        OneBufferData[5] = 0X00;

        OneBufferData[6] = 0X1B;
        OneBufferData[7] = 0X57;
        OneBufferData[8] = 0X01;

        OneBufferData[9] = 0X1B;
        OneBufferData[10] = 0X38;
        OneBufferData[11] = 0X03;

        // With hasNewLineFeeds false nothing is written after the payload, which is how callers
        // join a raw umlaut byte to the ASCII fragments printed before and after it.
        OneTmpBuffers(13, printData);
        //是否打印回车换行
        if (hasNewLineFeeds) {
            // When not requested, this slot keeps what ClearBufferData left.
            OneBufferData[14 + printData.length] = 0x0D;
        }
        print();
    }

    /**
     * Prints the full patient report: organization, title, patient block, one result block per
     * item sharing sTestResult's serial number, reference ranges, then signatures and a
     * disclaimer. dcResultList must hold at least one entry, because the range section reads index
     * 0 without a size check. The result loops start at index 1, so the first result block is
     * always sTestResult itself as member 1.
     */
    @Override
    public synchronized void printe(Context mContext, DBManager dbm, TestResult sTestResult, List<TestResult> dcResultList) {
        // Two blank lines of top margin before anything else is printed.
        for (int i = 0; i < 2; i++) {
            PrintNewLine();
        }
        //输出单位
        String usersText = SharedPreferencesUtils.getInstance(mContext)
                .getStringData("OrganizationFragment", "");
        // The organization line is skipped entirely when the stored text is null or empty, so no
        // blank header line appears.
        if(!TextUtils.isEmpty(usersText)){
            PrintOrganization(usersText);
        }
        PrintNewLine();
        //打印标题
        String name = mContext.getString(R.string.Report);
        PrintHeaders(name);
        //姓名
        StringBuffer nameLine = new StringBuffer(mContext.getString(R.string.name) + "：");
        String nameMess = sTestResult.getName();
        // A missing name prints as "-" rather than as an empty value.
        nameLine.append(TextUtils.isEmpty(nameMess) ? "-" : nameMess);
        PrintMessage(nameLine.toString());
        //性别
        PrintMessage(mContext.getString(R.string.gender), false);
        int sex = sTestResult.getSex();
        switch (sex) {
            case 0:
                PrintMessage("：-         ", false);
                break;
            case 1:
                PrintMessage("M", false);
                // The non-ASCII letter is sent as a raw byte between two ASCII fragments instead
                // of inside a Java String.
                PrintMessageGerman(umlautLowerA, false);
                PrintMessage("nnlich    ", false);
                break;
            case 2:
                PrintMessage("：" + mContext.getString(R.string.feMale) + "    ", false);
                break;
            default:
                break;
        }
        //年龄
        StringBuffer ageLine = new StringBuffer(mContext.getString(R.string.age) + "：");
        // An age of 0 is treated as unknown and printed as "-"; any other value is appended as it
        // is.
        ageLine.append(sTestResult.getAge() == 0 ? "-" : sTestResult.getAge());
        PrintMessage(ageLine.toString());
        //患者编号
        PrintMessage(mContext.getResources().getString(R.string.patientnumber) + ":" + sTestResult.getPatientNumber());
        PrintMessage(mContext.getResources().getString(R.string.samplenumber) + ":" + sTestResult.getSampleNumber());
        PrintMessage(mContext.getResources().getString(R.string.serialnumber) + ":" + sTestResult.getSerialNumber());
        PrintMessage(mContext.getResources().getString(R.string.sampletype) + ":" + sTestResult.getSimpleType());
        // The TestTime resource text is joined directly to the time; no separator is added here.
        PrintMessage(mContext.getResources().getString(R.string.TestTime) + sTestResult.getTestTime());
        PrintMessage("-------------------------------");

        // range_min and range_max are reused after the result blocks, both for the main item's
        // reference line and as bounds passed to getUnitRange.
        String strResult = "";
        String range_min = "";
        String range_max = "";
        // 取范围
        if (PublicFuction.isDcSpecificItem(sTestResult.getItem())) {
            range_min = dbm.queryRangeMin(sTestResult.getItem());
            range_max = "";
        } else if (PublicFuction.isYRRY()) {
            ItemPara itemPara = dbm.queryItemParaForName(sTestResult.getItem());
            range_max = ItemParaUtil.getItemParaMinOrMaxValue(itemPara, sTestResult.getSex(), sTestResult.getAge(), true);
            range_min = ItemParaUtil.getItemParaMinOrMaxValue(itemPara, sTestResult.getSex(), sTestResult.getAge(), false);
        } else {
            range_min = dbm.queryRangeMin(sTestResult.getItem());
            range_max = dbm.queryRangeMax(sTestResult.getItem());
        }

        // rang joins the bounds only when a maximum exists: min "3.5" with max "10" gives "3.5 -
        // 10", while a null or empty max leaves just "3.5".
        String rang = range_min;

        if (!TextUtils.isEmpty(range_max)) {
            rang += " - " + range_max;
        }
        // memberNumber numbers the printed items; sTestResult is member 1 and dcResultList entry i
        // becomes i + 1.
        int memberNumber = 1;
        PrintMessage(mContext.getResources().getString(R.string.item) + " " + String.valueOf(memberNumber) + ": " + sTestResult.getItem());
        // QualitativeFlag 0 selects the quantitative layout; any other value goes to the
        // qualitative branch.
        if (sTestResult.getQualitativeFlag() == 0) {
            //定量结果
            strResult = mContext.getResources().getString(R.string.result) + " " + String.valueOf(memberNumber) + ": " + sTestResult.getResult();
            // The unit is appended only when getiValid() returns 0.
            if (sTestResult.getiValid() == 0) {
                strResult += " " + sTestResult.getUnit();
            }
            PrintMessage(strResult);
            // Sub-items are listed only when ReItem is non-empty and, once trimmed, differs from
            // the item name. ReItem and ReResult are split on two spaces and index 0 is skipped,
            // so for ReItem "A  B  C" only "B" and "C" print, each paired with the ReResult part
            // at the same index; ReResult must therefore split into at least as many parts as
            // ReItem.
            if (!TextUtils.isEmpty(sTestResult.getReItem()) && !sTestResult.getItem().equals(sTestResult.getReItem().trim())) {
                String[] re_item = sTestResult.getReItem().split("  ");
                String[] re_result = sTestResult.getReResult().split("  ");
                for (int i = 1; i < re_item.length; i++) {
                    PrintMessage(mContext.getResources().getString(R.string.item) + "  : " + re_item[i]);
                    PrintMessage(mContext.getResources().getString(R.string.result) + "  : " + re_result[i]);
                }
            }
        } else {
            //定性结果
            if (Global.getInstance().getGuestType() > 2 && Global.getInstance().getGuestType() < 7) {
                if (sTestResult.getIsShowResult() == 1) {
                    strResult = mContext.getResources().getString(R.string.result) + " " + String.valueOf(memberNumber) + ": " + sTestResult.getResult();
                    if (sTestResult.getiValid() == 0) {
                        strResult += " " + sTestResult.getUnit();
                    }
                    PrintMessage(strResult);
                }
                if (sTestResult.getIsShowConclusion() == 1) {
                    strResult = mContext.getResources().getString(R.string.verdict2) + " " + String.valueOf(memberNumber) + ": " + sTestResult.getQualitativeVerdict();
                    PrintMessage(strResult);
                }
            } else {
                strResult = mContext.getResources().getString(R.string.result) + " " + String.valueOf(memberNumber) + ": " + PublicFuction.getShowResult(sTestResult);
                PrintMessage(strResult);
            }
            // Same sub-item listing rule as in the quantitative branch.
            if (!TextUtils.isEmpty(sTestResult.getReItem()) && !sTestResult.getItem().equals(sTestResult.getReItem().trim())) {
                String[] re_item = sTestResult.getReItem().split("  ");
                String[] re_result = sTestResult.getReResult().split("  ");
                for (int i = 1; i < re_item.length; i++) {
                    PrintMessage(mContext.getResources().getString(R.string.item) + "  : " + re_item[i]);
                    PrintMessage(mContext.getResources().getString(R.string.result) + "  : " + re_result[i]);
                }
            }
        }

        // Entries from index 1 on print only if their serial number matches sTestResult's, so
        // results from other runs in the list are skipped. The number shown is the list position
        // plus one, so skipped entries leave gaps: if entry 2 is skipped, entry 3 still prints as
        // item 4.
        for (int i = 1; i < dcResultList.size(); i++) {
            if (sTestResult.getSerialNumber().equals(dcResultList.get(i).getSerialNumber())) {
                memberNumber = i + 1;
                PrintMessage(mContext.getResources().getString(R.string.item) + " " + String.valueOf(memberNumber) + ": " + dcResultList.get(i).getItem());
                // 定量项目
                if (dcResultList.get(i).getQualitativeFlag() == 0) {
                    strResult = mContext.getResources().getString(R.string.result) + " " + String.valueOf(memberNumber) + ": " + dcResultList.get(i).getResult();
                    if (dcResultList.get(i).getiValid() == 0) {
                        strResult += " " + dcResultList.get(i).getUnit();
                    }
                    PrintMessage(strResult);
                } else {
                    // Same guest-type 3 to 6 rule as for sTestResult, applied to this entry's own
                    // display flags.
                    if (Global.getInstance().getGuestType() > 2 && Global.getInstance().getGuestType() < 7) {
                        if (dcResultList.get(i).getIsShowResult() == 1) {
                            strResult = mContext.getResources().getString(R.string.result) + " " + String.valueOf(memberNumber) + ": " + dcResultList.get(i).getResult();
                            if (dcResultList.get(i).getiValid() == 0) {
                                strResult += " " + dcResultList.get(i).getUnit();
                            }
                            PrintMessage(strResult);
                        }
                        if (dcResultList.get(i).getIsShowConclusion() == 1) {
                            strResult = mContext.getResources().getString(R.string.verdict2) + " " + String.valueOf(memberNumber) + ": " + dcResultList.get(i).getQualitativeVerdict();
                            PrintMessage(strResult);
                        }
                    } else {
                        strResult = mContext.getResources().getString(R.string.result) + " " + String.valueOf(memberNumber) + ": " + PublicFuction.getShowResult(dcResultList.get(i));
                        PrintMessage(strResult);
                    }
                }
            }
            if (!TextUtils.isEmpty(dcResultList.get(i).getReItem()) && !dcResultList.get(i).getItem().equals(dcResultList.get(i).getReItem().trim())) {
                String[] re_item = dcResultList.get(i).getReItem().split("  ");
                String[] re_result = dcResultList.get(i).getReResult().split("  ");
                for (int k = 1; k < re_item.length; k++) {
                    PrintMessage(mContext.getResources().getString(R.string.item) + "  : " + re_item[k]);
                    PrintMessage(mContext.getResources().getString(R.string.result) + "  : " + re_result[k]);
                }
            }
        }

        // 打印参考值范围
        if (Global.getInstance().getGuestType() > -1) {
            // dc 打印参考值
            if (dcResultList.get(0).getQualitativeFlag() == 0) {
                // Reached when the guest type is 0 or more and entry 0 of dcResultList is
                // quantitative. For LH and Prog the range text from ItemParaUtil is printed only
                // when it spans several lines; a single-line answer prints nothing for these two
                // items.
                if ("LH".equalsIgnoreCase(sTestResult.getItem())||"Prog".equalsIgnoreCase(sTestResult.getItem())) {

                    String rangeLHOrProg=ItemParaUtil.getItemParaRangeLHOrProg(mContext, dbm.queryItemParaForName(sTestResult.getItem()),sTestResult.getUnit());
                    if (rangeLHOrProg.contains("\n")) {
                        PrintMessage(sTestResult.getItem() + mContext.getResources().getString(R.string.ref_print) + ":");
                        String[] split = rangeLHOrProg.split("\n");
                        for (String strs : split) {
                            PrintMessage(strs);
                        }
                    }
                } else {
                    // In GS mode the range text comes from the item parameters and unit:
                    // multi-line text goes under a heading line, and single-line text is printed
                    // after the colon.
                    if (Global.getInstance().isGS()) {
                        String rangeGS = ItemParaUtil.getItemParaRange(mContext, dbm.queryItemParaForName(sTestResult.getItem()), sTestResult.getUnit());
                        if(rangeGS.contains("\n")){
                            PrintMessage(dcResultList.get(0).getItem() + mContext.getResources().getString(R.string.ref_print) + ":");
                            String[]rangs=rangeGS.split("\n");
                            for(String str:rangs){
                                PrintMessage(str);
                            }
                        }else{
                            PrintMessage(dcResultList.get(0).getItem() + mContext.getResources().getString(R.string.ref_print) + ":" + rangeGS);
                        }
                    } else {
                        // Items flagged by either specific-item check print range_min split on
                        // newlines, since for them range_min is treated as multi-line reference
                        // text; other items print rang followed by the unit.
                        if (PublicFuction.isDcSpecificItem(dcResultList.get(0).getItem()) || PublicFuction.isTuErQiSpecificItem(dcResultList.get(0).getItem())) {
                            PrintMessage(dcResultList.get(0).getItem() + mContext.getResources().getString(R.string.ref_print) + ":");
                            String[] rangs = range_min.split("\n");
                            for (String str : rangs) {
                                PrintMessage(str);
                            }
                        } else {
                            PrintMessage(dcResultList.get(0).getItem() + mContext.getResources().getString(R.string.ref_print) + ":" + rang + " " + sTestResult.getUnit());
                        }
                    }
                }
                // 打印复合项目参考值
                if (!TextUtils.isEmpty(sTestResult.getReItem()) && !sTestResult.getItem().equals(sTestResult.getReItem().trim())) {
                    // Composite sub-items ask getUnitRange for a range built from the main item's
                    // bounds and the sub-item name; null or empty answers are skipped, and every
                    // answer is logged at error level under the tag F200.
                    String[] re_item = sTestResult.getReItem().split("  ");
                    for (int i = 1; i < re_item.length; i++) {
                        String reUnitRange = PublicFuction.getUnitRange(mContext, range_min, range_max, dcResultList.get(0).getItem(), re_item[i]);
                        Log.e("F200", "多单位范围：" + reUnitRange);
                        if (null != reUnitRange && !"".equals(reUnitRange)) {
                            PrintMessage(re_item[i] + mContext.getResources().getString(R.string.ref_print) + ":" + reUnitRange);
                        }
                    }
                }
                // Reference ranges for the other entries. range_min_dc and range_max_dc stay empty
                // in the LH/Prog and GS branches, so getUnitRange below receives empty bounds for
                // those items.
                for (int i = 1; i < dcResultList.size(); i++) {
                    String range_min_dc = "";
                    String range_max_dc = "";

                    // The LH/Prog and GS branches here print without comparing serial numbers;
                    // only the stored-range branch below filters by serial number.
                    if ("LH".equalsIgnoreCase(dcResultList.get(i).getItem())||"Prog".equalsIgnoreCase(dcResultList.get(i).getItem())) {
                        String rangeLHOrProg=ItemParaUtil.getItemParaRangeLHOrProg(mContext, dbm.queryItemParaForName(dcResultList.get(i).getItem()),dcResultList.get(i).getUnit());
                        if (rangeLHOrProg.contains("\n")) {
                            PrintMessage(dcResultList.get(i).getItem() + mContext.getResources().getString(R.string.ref_print) + ":");
                            String[] split = rangeLHOrProg.split("\n");
                            for (String strs : split) {
                                PrintMessage(strs);
                            }
                        }
                    } else {
                        if (Global.getInstance().isGS()) {
                            String rangeGS = ItemParaUtil.getItemParaRange(mContext, dbm.queryItemParaForName(dcResultList.get(i).getItem()), dcResultList.get(i).getUnit());
                            if (rangeGS.contains("\n")) {
                                PrintMessage(dcResultList.get(i).getItem() + mContext.getResources().getString(R.string.ref_print) + ":");
                                String[] split = rangeGS.split("\n");
                                for (String str : split) {
                                    PrintMessage(str);
                                }
                            } else {
                                PrintMessage(dcResultList.get(i).getItem() + mContext.getResources().getString(R.string.ref_print) + ":" + rangeGS);
                            }
                        } else {
                            // 取范围
                            if (PublicFuction.isDcSpecificItem(dcResultList.get(i).getItem()) || PublicFuction.isTuErQiSpecificItem(dcResultList.get(i).getItem())) {
                                range_min_dc = dbm.queryRangeMin(dcResultList.get(i).getItem());
                                range_max_dc = "";
                            } else if (PublicFuction.isYRRY()) {
                                ItemPara itemPara = dbm.queryItemParaForName(dcResultList.get(i).getItem());
                                range_max_dc = ItemParaUtil.getItemParaMinOrMaxValue(itemPara, dcResultList.get(i).getSex(), dcResultList.get(i).getAge(), true);
                                range_min_dc = ItemParaUtil.getItemParaMinOrMaxValue(itemPara, dcResultList.get(i).getSex(), dcResultList.get(i).getAge(), false);
                            } else {
                                range_min_dc = dbm.queryRangeMin(dcResultList.get(i).getItem());
                                range_max_dc = dbm.queryRangeMax(dcResultList.get(i).getItem());
                            }
                            // Bounds are looked up for every entry, but only entries sharing
                            // sTestResult's serial number are printed; range_dc is built the same
                            // way as rang above.
                            if (sTestResult.getSerialNumber().equals(dcResultList.get(i).getSerialNumber())) {
                                String range_dc = range_min_dc;
                                if (!TextUtils.isEmpty(range_max_dc)) {
                                    range_dc += " - " + range_max_dc;
                                }
                                if (PublicFuction.isDcSpecificItem(dcResultList.get(i).getItem()) || PublicFuction.isTuErQiSpecificItem(dcResultList.get(i).getItem())) {
                                    PrintMessage(dcResultList.get(i).getItem() + mContext.getResources().getString(R.string.ref_print) + ":");
                                    String[] split = range_min_dc.split("\n");
                                    for (String str : split) {
                                        PrintMessage(str);
                                    }
                                } else {
                                    PrintMessage(dcResultList.get(i).getItem() + mContext.getResources().getString(R.string.ref_print) + ":" + range_dc + " " + dcResultList.get(i).getUnit());
                                }
                            }
                        }
                    }
                    // Composite ranges here use this entry's own bounds, and this block runs
                    // without the serial-number check.
                    if (!TextUtils.isEmpty(dcResultList.get(i).getReItem()) && !dcResultList.get(i).getItem().equals(dcResultList.get(i).getReItem().trim())) {
                        String[] re_item = dcResultList.get(i).getReItem().split("  ");
                        for (int k = 1; k < re_item.length; k++) {
                            String reUnitRange = PublicFuction.getUnitRange(mContext, range_min_dc, range_max_dc, dcResultList.get(i).getItem(), re_item[k]);
                            Log.e("F200", "多单位范围：" + reUnitRange);
                            if (null != reUnitRange && !"".equals(reUnitRange)) {
                                PrintMessage(re_item[k] + mContext.getResources().getString(R.string.ref_print) + ":" + reUnitRange);
                            }
                        }
                    }
                }

            } else if (Global.getInstance().getGuestType() == 5 && Global.getInstance().isTuErQi()) {//打印图尔奇复合项目的参考值
                // Reached when entry 0 is qualitative, the guest type is 5 and TuErQi mode is on;
                // every entry from index 0 is listed, with no serial-number filter.
                for (int i = 0; i < dcResultList.size(); i++) {
                    String tuErQi_minValue = dbm.queryRangeMin(dcResultList.get(i).getItem());
                    String tuErQi_maxValue = dbm.queryRangeMax(dcResultList.get(i).getItem());
                    // TuErQi-specific items print the stored minimum split on newlines. Other
                    // items print "min - max", or a single "-" when both stored bounds are "-";
                    // bounds "0" and "5" give "0 - 5".
                    if (PublicFuction.isTuErQiSpecificItem(dcResultList.get(i).getItem())) {
                        PrintMessage(dcResultList.get(i).getItem() + mContext.getResources().getString(R.string.ref_print) + ":");
                        String[] split = tuErQi_minValue.split("\n");
                        for (String str : split) {
                            PrintMessage(str);
                        }
                    } else {
                        String minToMax = "-";
                        if (!("-".equals(tuErQi_minValue) && "-".equals(tuErQi_maxValue))) {
                            minToMax = tuErQi_minValue + " - " + tuErQi_maxValue;
                        }
                        PrintMessage(dcResultList.get(i).getItem() + mContext.getResources().getString(R.string.ref_print) + ":" + minToMax + " " + dcResultList.get(i).getUnit());
                    }
                }
            }

        } else {
            // 打印参考值
            if (dcResultList.get(0).getQualitativeFlag() <= 1) {

                // With a negative guest type, ranges print when entry 0's qualitative flag is 0 or
                // 1; only the dc-specific check applies here, with no LH/Prog, GS or TuErQi
                // handling.
                if (PublicFuction.isDcSpecificItem(dcResultList.get(0).getItem())) {
                    PrintMessage(dcResultList.get(0).getItem() + mContext.getResources().getString(R.string.ref_print) + ":");
                    String[] split = range_min.split("\n");
                    for (String str : split) {
                        PrintMessage(str);
                    }
                } else {
                    PrintMessage(dcResultList.get(0).getItem() + mContext.getResources().getString(R.string.ref_print) + ":" + rang + " " + sTestResult.getUnit());
                }

                // 打印复合项目参考值
                if (!TextUtils.isEmpty(sTestResult.getReItem()) && !sTestResult.getItem().equals(sTestResult.getReItem().trim())) {
                    String[] re_item = sTestResult.getReItem().split("  ");
                    for (int i = 1; i < re_item.length; i++) {
                        String reUnitRange = PublicFuction.getUnitRange(mContext, range_min, range_max, dcResultList.get(0).getItem(), re_item[i]);
                        Log.e("F200", "多单位范围：" + reUnitRange);
                        if (null != reUnitRange && !"".equals(reUnitRange)) {
                            PrintMessage(re_item[i] + mContext.getResources().getString(R.string.ref_print) + ":" + reUnitRange);
                        }
                    }
                }

                // Same per-entry lookup as in the other branch: bounds are computed for each
                // entry, printed only on a serial-number match, and passed to getUnitRange for
                // that entry's sub-items.
                for (int i = 1; i < dcResultList.size(); i++) {
                    String range_min_dc = "";
                    String range_max_dc = "";
                    // 取范围
                    if (PublicFuction.isDcSpecificItem(dcResultList.get(i).getItem())) {
                        range_min_dc = dbm.queryRangeMin(dcResultList.get(i).getItem());
                        range_max_dc = "";
                    } else if (PublicFuction.isYRRY()) {
                        ItemPara itemPara = dbm.queryItemParaForName(dcResultList.get(i).getItem());
                        range_max_dc = ItemParaUtil.getItemParaMinOrMaxValue(itemPara, dcResultList.get(i).getSex(), dcResultList.get(i).getAge(), true);
                        range_min_dc = ItemParaUtil.getItemParaMinOrMaxValue(itemPara, dcResultList.get(i).getSex(), dcResultList.get(i).getAge(), false);
                    } else {
                        range_min_dc = dbm.queryRangeMin(dcResultList.get(i).getItem());
                        range_max_dc = dbm.queryRangeMax(dcResultList.get(i).getItem());
                    }

                    if (sTestResult.getSerialNumber().equals(dcResultList.get(i).getSerialNumber())) {
                        String range_dc = range_min_dc;
                        if (!TextUtils.isEmpty(range_max_dc)) {
                            range_dc += " - " + range_max_dc;
                        }
                        if (PublicFuction.isDcSpecificItem(dcResultList.get(i).getItem())) {
                            PrintMessage(dcResultList.get(i).getItem() + mContext.getResources().getString(R.string.ref_print) + ":");
                            String[] split = range_min_dc.split("\n");
                            for (String str : split) {
                                PrintMessage(str);
                            }
                        } else {
                            PrintMessage(dcResultList.get(i).getItem() + mContext.getResources().getString(R.string.ref_print) + ":" + range_dc + " " + dcResultList.get(i).getUnit());
                        }

                    }
                    if (!TextUtils.isEmpty(dcResultList.get(i).getReItem()) && !dcResultList.get(i).getItem().equals(dcResultList.get(i).getReItem().trim())) {
                        String[] re_item = dcResultList.get(i).getReItem().split("  ");
                        for (int k = 1; k < re_item.length; k++) {
                            String reUnitRange = PublicFuction.getUnitRange(mContext, range_min_dc, range_max_dc, dcResultList.get(i).getItem(), re_item[k]);
                            Log.e("F200", "多单位范围：" + reUnitRange);
                            if (null != reUnitRange && !"".equals(reUnitRange)) {
                                PrintMessage(re_item[k] + mContext.getResources().getString(R.string.ref_print) + ":" + reUnitRange);
                            }
                        }
                    }
                }
            }
        }
        // Footer: the doctor line, then a reviewer label and a disclaimer, each assembled from
        // ASCII fragments around a raw umlaut byte, with only the last fragment of each printed
        // with true.
        PrintMessage("-------------------------------");
        PrintMessage(mContext.getResources().getString(R.string.inspecting_doctor) + ":" + sTestResult.getInspectingDoctor());
        PrintMessage("Pr", false);
        PrintMessageGerman(umlautLowerU, false);
        PrintMessage("fer:" + sTestResult.getReviewer(), true);
        PrintMessage("-------------------------------");
        PrintMessage("Hinweis: Dieses Ergebnis gilt nur f", false);
        PrintMessageGerman(umlautLowerU, false);
        PrintMessage("r diese Probe!", true);
        // Six blank lines end the printout.
        for (int i = 0; i < 6; i++) {
            PrintNewLine();
        }

    }

    /**
     * Prints the shorter hareReport report: sample, patient and result lines for sTestResult, then
     * one numbered block for each dcResultList entry from index 1 whose serial number matches. It
     * needs no database, prints values as returned without "-" substitution, and prints the
     * organization line even when the stored text is empty.
     */
    @Override
    public synchronized void printReport(Context mContext, TestResult sTestResult, List<TestResult> dcResultList) {
        for (int i = 0; i < 2; i++) {
            PrintNewLine();
        }
        //打印标题
        String name = mContext.getString(R.string.hareReport);
        PrintHeaders(name);
        PrintBoldMessage("------------------");
        // 左对齐
        PrintLeft();
        // The sample number is trimmed; the other values print as returned.
        PrintMessage(mContext.getString(R.string.samplenumber) + ":" + sTestResult.getSampleNumber().trim(), true);
        PrintMessage(mContext.getString(R.string.sampletype) + ":" + sTestResult.getSimpleType(), true);
        PrintMessage(mContext.getString(R.string.name) + ":" + sTestResult.getName(), true);
        // The identity_card_number text is joined to the patient number with no colon added, as
        // with TestTime and detectorPerson below.
        PrintMessage(mContext.getString(R.string.identity_card_number) + sTestResult.getPatientNumber(), true);
        // 项目结果
        PrintMessage(mContext.getString(R.string.proName) + ":" + sTestResult.getItem(), true);
        PrintMessage(mContext.getString(R.string.detectorResult2) + ":" + sTestResult.getResult() + " " + sTestResult.getUnit(), true);
        PrintMessage(mContext.getString(R.string.detectorVeridct2) + ":" + sTestResult.getQualitativeVerdict(), true);
        // Entry i prints as number i + 1, and only when its serial number matches; entry 0 is not
        // printed in this loop.
        for (int i = 1; i < dcResultList.size(); i++) {
            if (sTestResult.getSerialNumber().equals(dcResultList.get(i).getSerialNumber())) {

                PrintMessage(mContext.getString(R.string.proName) + String.valueOf(i + 1) + ":" + dcResultList.get(i).getItem(), true);
                PrintMessage(mContext.getString(R.string.detectorResult2) + String.valueOf(i + 1) + ":" + dcResultList.get(i).getResult() + " " + dcResultList.get(i).getUnit(), true);
                PrintMessage(mContext.getString(R.string.detectorVeridct2) + String.valueOf(i + 1) + ":" + dcResultList.get(i).getQualitativeVerdict(), true);
            }
        }
        PrintBoldMessage("------");
        //输出单位
        String usersText = SharedPreferencesUtils.getInstance(mContext)
                .getStringData("OrganizationFragment", "");
        // Unlike printe, the organization label is printed even when the stored text is empty.
        PrintMessage(mContext.getString(R.string.detectorUnit) + usersText, true);
        // 检测时间、检测人员
        PrintMessage(mContext.getString(R.string.TestTime) + sTestResult.getTestTime(), true);
        // The detectorPerson label is printed on its own, with no value after it.
        PrintMessage(mContext.getString(R.string.detectorPerson), true);

        // Five blank lines end this printout.
        for (int j = 0; j < 5; j++) {
            PrintNewLine();
        }
    }

    /**
     * Prints a device quality-control slip: a title from the raw qcReport bytes, the check date,
     * then four numbered checks whose boolean arguments map to the localized normal and abnormal
     * texts, and finally the print time. The argument order differs from the printed order:
     * communication is item 1, uerScanModleQC item 2, uerQC1 item 3 and uerQC3 item 4.
     */
    @Override
    public synchronized void printerQC(Context mContext, boolean uerScanModleQC, boolean uerQC1, boolean communication, boolean uerQC3) {

        for (int i = 0; i < 2; i++) {
            PrintNewLine();
        }
        String normal = mContext.getResources().getString(R.string.normal);
        String abnormal = mContext.getResources().getString(R.string.abnormal);
        // The title goes through PrintHeadersGerman because its bytes include a non-ASCII code;
        // that routine always ends the line with 0x0D, so the PrintNewLine after it adds an extra
        // gap.
        PrintHeadersGerman(qcReport);
        PrintNewLine();
        // The date label is built from four ASCII fragments and three raw umlaut bytes, all
        // printed with false, and the date from DateUtils is printed after them.
        PrintMessage("Zeit f", false);
        PrintMessageGerman(umlautLowerU, false);
        PrintMessage("r die Qualit", false);
        PrintMessageGerman(umlautLowerA, false);
        PrintMessage("tspr", false);
        PrintMessageGerman(umlautLowerU, false);
        PrintMessage("fung:", false);
        // Only the date (yyyy-MM-dd) goes here; the footer below prints the full timestamp.
        PrintMessage(DateUtils.getSysemDate("yyyy-MM-dd"));
        PrintMessage("-------------------------------");
        // Each check prints the item label and its number with false, then its name with true,
        // then a result line; item 1's name starts with the uppercase umlaut byte.
        PrintMessage(mContext.getString(R.string.item) + " " + 1 + ":", false);
        PrintMessageGerman(umlautUpperU, false);
        PrintMessage("bertragungssystem", true);
        // true selects the normal text and false selects the abnormal text.
        PrintMessage(mContext.getString(R.string.result) + " " + 1 + ":" + (communication == true ? normal : abnormal), true);

        PrintMessage(mContext.getString(R.string.item) + " " + 2 + ":", false);
        PrintMessage(mContext.getString(R.string.scanModle), true);
        PrintMessage(mContext.getString(R.string.result) + " " + 2 + ":" + (uerScanModleQC == true ? normal : abnormal), true);

        PrintMessage(mContext.getString(R.string.item) + " " + 3 + ":", false);
        PrintMessage(mContext.getString(R.string.qc_result1), true);
        PrintMessage(mContext.getString(R.string.result) + " " + 3 + ":" + (uerQC1 == true ? normal : abnormal), true);

        PrintMessage(mContext.getString(R.string.item) + " " + 4 + ":", false);
        PrintMessage(mContext.getString(R.string.qc_result3), true);
        PrintMessage(mContext.getString(R.string.result) + " " + 4 + ":" + (uerQC3 == true ? normal : abnormal), true);
        PrintMessage("-------------------------------");
        // The PrintDate text is joined directly to the current date and time.
        PrintMessage(mContext.getString(R.string.PrintDate) + DateUtils.getSysemDate("yyyy-MM-dd HH:mm:ss"));

        // Four blank lines end the slip.
        for (int i = 0; i < 4; i++) {
            PrintNewLine();
        }
    }
}
