/*
 * Builds Portuguese-language patient test reports and instrument self-check reports as byte
 * sequences for the printer. Accented Portuguese characters are held as raw byte arrays and
 * spliced between plain ASCII fragments. The two private helpers fill the inherited OneBufferData
 * with control bytes, text and an optional 0x0D terminator, then call print(). printe walks the
 * main result, then the entries of listData that share its serial number, then reference ranges,
 * sign-off and a footer. printerQC prints four pass/fail lines from its boolean flags.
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
 * 葡萄牙语打印
 */

public class PrinterPortugal extends Printer{
    /**
     * Raw byte arrays go straight into the printer buffer instead of through a String, so the
     * printer gets these exact codes; the trailing comments give the text each one is meant to
     * show.
     */
    private byte[] report = {0x52,0x65,0x6C,0x61,0x74,(byte)0xA2,0x72,0x69,0x6F};//Relatório
    /**
     * Header text used only by printerQC, passed to PrintHeadersPortugal just like report is in
     * printe.
     */
    private byte[] qcReport = {0x49,0x6E,0x73,0x70,0x65,(byte)0x87,(byte)0x84,0x6F,
            0x20,0x64,0x65,0x20,0x71,0x75,0x61,0x6C,0x69,0x64,0x61,0x64,0x65};//Inspecao de qualidade
    /**
     * Printed on its own with PrintMessagePortugal(sex, false) so the gender value built in printe
     * continues on the same line.
     */
    private byte[] sex = {0x47,(byte)0x88,0x6E,0x65,0x72,0x6F};//Genero
    /**
     * Each accent array below is printed mid-word between two PrintMessage fragments, for example
     * "N" + accentBytesU + "mero ...".
     */
    private byte[] accentBytesU = {(byte) 0xa3};//ú
    private byte[] accentBytesE = {(byte) 0x82};//é
    /**
     * Two bytes used where an accented pair falls together, as in the fragments "Detec" + these
     * bytes + "o".
     */
    private byte[] accentBytesCa = {(byte) 0x87,(byte) 0x84};//çã
    private byte[] accentBytesC = {(byte) 0x87};//ç
    private byte[] accentBytesA = {(byte) 0xA0};//á
    private byte[] accentBytesAa = {(byte) 0x84};//ã

    /**
     * Prints one header line from raw bytes; the buffer starts with four three-byte ESC sequences
     * (slots 0–11) and then the text.
     */
    private void PrintHeadersPortugal(byte[] str) {
        // OneBufferData is shared inherited state, so it is reset before each line is built.
        ClearBufferData();

        OneBufferData[0] = 0x1B;
        OneBufferData[1] = '8';
        OneBufferData[2] = 0x04;
        OneBufferData[3] = 0x1B;
        OneBufferData[4] = 0x7B;
        OneBufferData[5] = 0x00;
        OneBufferData[6] = 0x1B;//字号大小
        OneBufferData[7] = 'W';
        OneBufferData[8] = 2;
        OneBufferData[9] = 0x1B;//居中
        OneBufferData[10] = 0x61;
        OneBufferData[11] = 0x01;

        // The header bytes are handed to OneTmpBuffers with offset 13, after the twelve control
        // bytes in slots 0–11.
        OneTmpBuffers(13, str);

        // The carriage return sits at 14 + length; for the 9-byte report array that is index 23.
        // Headers always end with this terminator, unlike PrintMessagePortugal.
        OneBufferData[14 + str.length] = (byte) 0x0D;

        print();
    }

    /**
     * Prints raw bytes in left-aligned body style; when ifFilling is false no 0x0D is added, so
     * the next print continues on the same line, which is how accent bytes join the ASCII text
     * around them.
     */
    private void PrintMessagePortugal(byte[] data, boolean ifFilling) {
        ClearBufferData();

        // Same four ESC sequences as the header, but in a different order and with 0x01 instead of
        // 2 for the size value set by the 0x57 command.
        OneBufferData[0] = 0x1B;
        OneBufferData[1] = 0x61;
        OneBufferData[2] = 0x00;//左对齐
        OneBufferData[3] = 0x1B;
        OneBufferData[4] = 0x7B;
        OneBufferData[5] = 0x00;
        OneBufferData[6] = 0x1B;
        OneBufferData[7] = 0x57;// 字号大小
        OneBufferData[8] = 0x01;
        OneBufferData[9] = 0x1B;
        OneBufferData[10] = 0x38;
        OneBufferData[11] = 0x04;
        OneTmpBuffers(13, data);
        if (ifFilling) {
            // Only a filled line gets the terminator, placed at 14 + data.length as in the header;
            // a one-byte accent puts it at index 15.
            OneBufferData[14 + data.length] = 0x0D;
        }

        print();
    }

    /**
     * Synchronized on this instance, so two reports sent through the same object cannot mix their
     * bytes in the shared buffer. result is printed as item 1, and listData must hold at least one
     * entry because listData.get(0) is read unconditionally further down.
     */
    @Override
    public synchronized void printe(Context mContext, DBManager dbm, TestResult result, List<TestResult> listData) {
        // Two blank lines are fed before the report, and six after the footer.
        int i;
        for (i = 0; i < 2; i++) {
            PrintNewLine();
        }
        // The organization name comes from shared preferences under the key
        // "OrganizationFragment"; an empty or missing value skips that line.
        String customer = SharedPreferencesUtils.getInstance(mContext).getStringData("OrganizationFragment","");
        if(!TextUtils.isEmpty(customer)){
            PrintOrganization(customer);
        }

        // 空一行
        PrintNewLine();

        // 【报告】
        PrintHeadersPortugal(report);
        // 姓名
        PrintMessage(mContext.getString(R.string.name) + "：" + (TextUtils.isEmpty(result.getName()) ? "-" : result.getName()));
        // The gender label is sent as raw bytes without a terminator; the switch below supplies ":
        // value" and padding, and the age is appended on the same printed line.
        PrintMessagePortugal(sex, false);//sex
        String str = "";
        // 0 prints "-" with nine spaces of padding, 1 and 2 use the localized male/female strings
        // with four spaces; any other value leaves str empty, so the line starts directly with the
        // age label.
        switch (result.getSex()) {
            case 0:
                str = "：" + "-";
                str += "         ";
                break;
            case 1:
                str = "：" + mContext.getString(R.string.Male);
                str += "    ";
                break;
            case 2:
                str = "：" + mContext.getString(R.string.feMale);
                str += "    ";
                break;
        }
        // An age of 0 is printed as "-".
        PrintMessage(str + mContext.getString(R.string.age) + "：" + (result.getAge() == 0 ? "-" : result.getAge()));

        // Each accented word is split into three calls: fragment with false, accent bytes, then
        // the remainder with true to end the line.
        PrintMessage("N", false);
        PrintMessagePortugal(accentBytesU, false);
        PrintMessage("mero do paciente:" + result.getPatientNumber(), true);
        PrintMessage("N", false);
        PrintMessagePortugal(accentBytesU, false);
        PrintMessage("mero da amostra:" + result.getSampleNumber(), true);
        PrintMessage("N", false);
        PrintMessagePortugal(accentBytesU, false);
        PrintMessage("mero de S", false);
        PrintMessagePortugal(accentBytesE, false);//e
        PrintMessage("rie:" + result.getSerialNumber(), true);
        PrintMessage(mContext.getResources().getString(R.string.sampletype) + ":" + result.getSimpleType(), true);
        PrintMessage("Tempo de Detec", false);
        PrintMessagePortugal(accentBytesCa, false);//ca
        PrintMessage("o:" + result.getTestTime());
        PrintMessage("-------------------------------");

        //范围
        String itemMin1 = "", itemMax1 = "";
        // Works out the first item's range once; itemMin1/itemMax1 are reused later for the
        // reference section and multi-unit ranges. For DC-specific items only the minimum is read,
        // and it may hold several lines separated by "\n".
        if (PublicFuction.isDcSpecificItem(result.getItem())) {
            itemMin1 = dbm.queryRangeMin(result.getItem());
        } else if (PublicFuction.isYRRY()) {
            ItemPara itemPara = dbm.queryItemParaForName(result.getItem());
            itemMax1 = ItemParaUtil.getItemParaMinOrMaxValue(itemPara, result.getSex(), result.getAge(), true);
            itemMin1 = ItemParaUtil.getItemParaMinOrMaxValue(itemPara, result.getSex(), result.getAge(), false);
        } else {
            itemMin1 = dbm.queryRangeMin(result.getItem());
            itemMax1 = dbm.queryRangeMax(result.getItem());
        }
        // With an empty maximum only the minimum is shown; otherwise min "0.5" and max "10" give
        // "0.5 - 10".
        String range = TextUtils.isEmpty(itemMax1) ? itemMin1 : itemMin1 + " - " + itemMax1;

        PrintMessage("Esbo", false);
        PrintMessagePortugal(accentBytesC, false);//C
        PrintMessage("o, projeto " + "1" + ": " + result.getItem(), true);
        // Qualitative flag 0 means a numeric result; the unit is appended only when getiValid() is
        // 0.
        if (result.getQualitativeFlag() == 0) {//定量
            str = mContext.getResources().getString(R.string.result) + " " + "1" + ": " + result.getResult();
            if (result.getiValid() == 0) {
                str += " " + result.getUnit();
            }
            PrintMessage(str);
            // Extra units for the same test are stored as two-space-separated lists; index 0 is
            // skipped and items and results are paired by index, so ReResult needs at least as
            // many parts as ReItem.
            if (!TextUtils.isEmpty(result.getReItem()) && !result.getItem().equals(result.getReItem().trim())) {
                String[] strItems = result.getReItem().split("  ");
                String[] strResults = result.getReResult().split("  ");
                for (int k = 1; k < strItems.length; k++) {
                    PrintMessage(mContext.getResources().getString(R.string.item) + "  : " + strItems[k]);
                    PrintMessage(mContext.getResources().getString(R.string.result) + "  : " + strResults[k]);
                }
            }
        } else {
            // Guest types 3 through 6 use per-result flags to decide whether the raw result and
            // the verdict are each printed; other types print the text from
            // PublicFuction.getShowResult.
            if (Global.getInstance().getGuestType() > 2 && Global.getInstance().getGuestType() < 7) {
                if (result.getIsShowResult() == 1) {
                    str = mContext.getResources().getString(R.string.result) + " " + "1" + ": " + result.getResult();
                    if (result.getiValid() == 0) {
                        str += " " + result.getUnit();
                    }
                    PrintMessage(str);
                }
                if (result.getIsShowConclusion() == 1) {
                    PrintMessage(mContext.getResources().getString(R.string.verdict2) + " " + "1" + ": " + result.getQualitativeVerdict());
                }
            } else {
                PrintMessage(mContext.getResources().getString(R.string.result) + " " + "1" + ": " + PublicFuction.getShowResult(result));
            }
            if (!TextUtils.isEmpty(result.getReItem()) && !result.getItem().equals(result.getReItem().trim())) {
                String[] strItems = result.getReItem().split("  ");
                String[] strResults = result.getReResult().split("  ");
                for (int k = 1; k < strItems.length; k++) {
                    PrintMessage(mContext.getResources().getString(R.string.item) + "  : " + strItems[k]);
                    PrintMessage(mContext.getResources().getString(R.string.result) + "  : " + strResults[k]);
                }
            }

        }
        // Starts at index 1 and numbers entries j + 1, so entry 1 is printed as item 2; only
        // entries whose serial number equals the main result's are printed.
        for (int j = 1; j < listData.size(); j++) {
            if (result.getSerialNumber().equals(listData.get(j).getSerialNumber())) {
                PrintMessage("Esbo", false);
                PrintMessagePortugal(accentBytesC, false);//C
                PrintMessage("o, projeto " + (j + 1) + ": " + listData.get(j).getItem(), true);
                if (listData.get(j).getQualitativeFlag() == 0) {//定量
                    str = mContext.getResources().getString(R.string.result) + " " + (j + 1)
                            + ": " + listData.get(j).getResult();
                    if (listData.get(j).getiValid() == 0) {
                        str += " " + listData.get(j).getUnit();
                    }
                    PrintMessage(str);
                } else {//定性
                    if (Global.getInstance().getGuestType() > 2 && Global.getInstance().getGuestType() < 7) {
                        if (listData.get(j).getIsShowResult() == 1) {
                            str = mContext.getResources().getString(R.string.result) + " " + (j + 1)
                                    + ": " + listData.get(j).getResult();
                            if (listData.get(j).getiValid() == 0) {
                                str += " " + listData.get(j).getUnit();
                            }
                            PrintMessage(str);
                        }
                        if (listData.get(j).getIsShowConclusion() == 1) {
                            PrintMessage(mContext.getResources().getString(R.string.verdict2) + " " + (j + 1)
                                    + ": " + listData.get(j).getQualitativeVerdict());
                        }
                    } else {
                        PrintMessage(mContext.getResources().getString(R.string.result) + " " + (j + 1) + ": " + PublicFuction.getShowResult(listData.get(j)));
                    }
                }
            }

            // This multi-unit block sits outside the serial-number check, so it runs for each
            // entry from index 1 whose ReItem differs from its item.
            if (!TextUtils.isEmpty(listData.get(j).getReItem()) && !listData.get(j).getItem().equals(listData.get(j).getReItem().trim())) {
                // 多单位结果
                String[] strItems = listData.get(j).getReItem().split("  ");
                String[] strResults = listData.get(j).getReResult().split("  ");
                for (int m = 1; m < strItems.length; m++) {
                    PrintMessage(mContext.getResources().getString(R.string.item) + "  : " + strItems[m]);
                    PrintMessage(mContext.getResources().getString(R.string.result) + "  : " + strResults[m]);
                }
            }
        }

        //参考范围
        if (Global.getInstance().getGuestType() > -1) {
            if (listData.get(0).getQualitativeFlag() == 0) {//定量
                // For LH and Prog the range comes from ItemParaUtil using the result's unit; it is
                // printed only when it has several lines, so a single-line range prints nothing
                // here.
                if ("LH".equalsIgnoreCase(result.getItem()) ||
                        "Prog".equalsIgnoreCase(result.getItem())) {
                    // LH和孕酮项目
                    String lh_progRange = ItemParaUtil.getItemParaRangeLHOrProg(mContext, dbm.queryItemParaForName(result.getItem()), result.getUnit());
                    if (lh_progRange.contains("\n")) {
                        PrintMessage(result.getItem() + mContext.getResources().getString(R.string.ref_print) + ":");
                        String[] ranges = lh_progRange.split("\n");
                        for (String range1 : ranges) {
                            PrintMessage(range1);
                        }
                    }
                } else {
                    // GS mode reads the range from item parameters: multi-line ranges get a header
                    // line and then one line each, a single range goes on the header line.
                    if (Global.getInstance().isGS()) {
                        String r = ItemParaUtil.getItemParaRange(mContext, dbm.queryItemParaForName(result.getItem()), result.getUnit());
                        if (r.contains("\n")) {//有多条范围
                            PrintMessage(listData.get(0).getItem() + mContext.getResources().getString(R.string.ref_print) + ":");
                            String[] ranges = r.split("\n");
                            for (String range1 : ranges) {
                                PrintMessage(range1);
                            }
                        } else {//打印这条范围
                            PrintMessage(listData.get(0).getItem() + mContext.getResources().getString(R.string.ref_print) + ":" + r);
                        }
                    } else if (PublicFuction.isDcSpecificItem(listData.get(0).getItem()) || PublicFuction.isTuErQiSpecificItem(result.getItem())) {
                        PrintMessage(listData.get(0).getItem() + mContext.getResources().getString(R.string.ref_print) + ":");
                        String[] ranges = itemMin1.split("\n");
                        for (String range1 : ranges) {
                            PrintMessage(range1);
                        }
                    } else {
                        // Default case prints the range string from the top of printe followed by
                        // the result's unit.
                        PrintMessage(listData.get(0).getItem() + mContext.getResources().getString(R.string.ref_print) + ":" + range + " " + result.getUnit());
                    }
                }
                // Multi-unit ranges are converted from itemMin1/itemMax1 for each extra unit name;
                // each value is logged under tag "F200" and printed only when it is non-null and
                // non-empty.
                if (!TextUtils.isEmpty(result.getReItem()) && !result.getItem().equals(result.getReItem().trim())) {
                    String[] strItems = result.getReItem().split("  ");
                    for (int k = 1; k < strItems.length; k++) {
                        String unitRange = PublicFuction.getUnitRange(mContext, itemMin1, itemMax1, listData.get(0).getItem(), strItems[k]);
                        Log.e("F200", "多单位范围：" + unitRange);
                        if (unitRange != null && !"".equals(unitRange)) {
                            PrintMessage(strItems[k] + mContext.getResources().getString(R.string.ref_print) + ":" + unitRange);
                        }
                    }
                }


                // 含有多条结果
                for (int j = 1; j < listData.size(); j++) {
                    String itemMin = "";
                    String itemMax = "";
                    if ("LH".equalsIgnoreCase(listData.get(j).getItem()) ||
                            "Prog".equalsIgnoreCase(listData.get(j).getItem())) {
                        String lh_progRange = ItemParaUtil.getItemParaRangeLHOrProg(mContext, dbm.queryItemParaForName(listData.get(j).getItem()), listData.get(j).getUnit());
                        if (lh_progRange.contains("\n")) {
                            PrintMessage(listData.get(j).getItem() + mContext.getResources().getString(R.string.ref_print) + ":");
                            String[] ranges = lh_progRange.split("\n");
                            for (String range1 : ranges) {
                                PrintMessage(range1);
                            }
                        }
                    } else {
                        if (Global.getInstance().isGS()) {
                            String r = ItemParaUtil.getItemParaRange(mContext, dbm.queryItemParaForName(listData.get(j).getItem()), listData.get(j).getUnit());
                            if (r.contains("\n")) {//有多条范围
                                PrintMessage(listData.get(j).getItem() + mContext.getResources().getString(R.string.ref_print) + ":");
                                String[] ranges = r.split("\n");
                                for (String range1 : ranges) {
                                    PrintMessage(range1);
                                }
                            } else {//打印这条范围
                                PrintMessage(listData.get(j).getItem() + mContext.getResources().getString(R.string.ref_print) + ":" + r);
                            }
                        } else {
                            if (PublicFuction.isDcSpecificItem(listData.get(j).getItem()) || PublicFuction.isTuErQiSpecificItem(listData.get(j).getItem())) {
                                itemMin = dbm.queryRangeMin(listData.get(j).getItem());
                            } else if (PublicFuction.isYRRY()) {
                                ItemPara itemPara = dbm.queryItemParaForName(listData.get(j).getItem());
                                itemMax = ItemParaUtil.getItemParaMinOrMaxValue(itemPara, listData.get(j).getSex(), listData.get(j).getAge(), true);
                                itemMin = ItemParaUtil.getItemParaMinOrMaxValue(itemPara, listData.get(j).getSex(), listData.get(j).getAge(), false);
                            } else {
                                itemMin = dbm.queryRangeMin(listData.get(j).getItem());
                                itemMax = dbm.queryRangeMax(listData.get(j).getItem());
                            }
                            // Ranges are printed only for entries with the main result's serial
                            // number, but the multi-unit block after this branch runs for every
                            // entry.
                            if (result.getSerialNumber().equals(listData.get(j).getSerialNumber())) {
                                String itemRange = TextUtils.isEmpty(itemMax) ? itemMin : itemMin + " - " + itemMax;
                                if (PublicFuction.isDcSpecificItem(listData.get(j).getItem()) || PublicFuction.isTuErQiSpecificItem(listData.get(j).getItem())) {
                                    PrintMessage(listData.get(j).getItem() + mContext.getResources().getString(R.string.ref_print) + ":");
                                    String[] ranges = itemMin.split("\n");
                                    for (String range1 : ranges) {
                                        PrintMessage(range1);
                                    }
                                } else {
                                    PrintMessage(listData.get(j).getItem() + mContext.getResources().getString(R.string.ref_print) + ":" + itemRange + " " + listData.get(j).getUnit());
                                }
                            }
                        }
                    }

                    if (!TextUtils.isEmpty(listData.get(j).getReItem()) && !listData.get(j).getItem().equals(listData.get(j).getReItem().trim())) {
                        String[] strItems = listData.get(j).getReItem().split("  ");
                        for (int m = 1; m < strItems.length; m++) {
                            String unitRange = PublicFuction.getUnitRange(mContext, itemMin, itemMax, listData.get(j).getItem(), strItems[m]);
                            Log.e("F200", "多单位范围：" + unitRange);
                            if (unitRange != null && !"".equals(unitRange)) {
                                PrintMessage(strItems[m] + mContext.getResources().getString(R.string.ref_print) + ":" + unitRange);
                            }
                        }
                    }
                }
            } else {//定性
                // Qualitative reports print ranges only for guest type 5 on TuErQi; the loop
                // starts at 0 and does not filter by serial number.
                if (Global.getInstance().getGuestType() == 5 && Global.getInstance().isTuErQi()) {
                    for (int j = 0; j < listData.size(); j++) {
                        String itemMin = dbm.queryRangeMin(listData.get(j).getItem());
                        String itemMax = dbm.queryRangeMax(listData.get(j).getItem());
                        if(PublicFuction.isTuErQiSpecificItem(listData.get(j).getItem())){
                            PrintMessage(listData.get(j).getItem() + mContext.getResources().getString(R.string.ref_print) + ":");
                            String[] ranges = itemMin.split("\n");
                            for (String range1:ranges) {
                                PrintMessage(range1);
                            }
                        }else{
                            String itemRange = "";
                            // When both bounds are "-" a single "-" is printed instead of "- - -".
                            if ("-".equals(itemMin) && "-".equals(itemMax)) {
                                itemRange = "-";
                            } else {
                                itemRange = itemMin + " - " + itemMax;
                            }
                            PrintMessage(listData.get(j).getItem() + mContext.getResources().getString(R.string.ref_print) + ":" + itemRange + " " + listData.get(j).getUnit());
                        }
                    }
                }
            }
        } else {
            // 打印范围
            if (listData.get(0).getQualitativeFlag() <= 1) {
                // Declared outside the loop, so itemMin/itemMax carry over between iterations; the
                // DC branch clears itemMax so only the minimum text is used.
                String itemMin = "", itemMax = "";
                if (PublicFuction.isDcSpecificItem(listData.get(0).getItem())) {
                    PrintMessage(listData.get(0).getItem() + mContext.getResources().getString(R.string.ref_print) + ":");
                    String[] ranges = itemMin1.split("\n");
                    for (String range1 : ranges) {
                        PrintMessage(range1);
                    }
                } else {
                    PrintMessage(listData.get(0).getItem() + mContext.getResources().getString(R.string.ref_print) + ":" + range + " " + result.getUnit());
                }
                if (!TextUtils.isEmpty(result.getReItem()) && !result.getItem().equals(result.getReItem().trim())) {
                    String[] strItems = result.getReItem().split("  ");
                    for (int k = 1; k < strItems.length; k++) {
                        String unitRange = PublicFuction.getUnitRange(mContext, itemMin1, itemMax1, listData.get(0).getItem(), strItems[k]);
                        Log.e("F200", "多单位范围：" + unitRange);
                        if (unitRange != null && !"".equals(unitRange)) {
                            PrintMessage(strItems[k] + mContext.getResources().getString(R.string.ref_print) + ":" + unitRange);
                        }
                    }
                }


                for (int j = 1; j < listData.size(); j++) {
                    if (PublicFuction.isDcSpecificItem(listData.get(j).getItem())) {
                        itemMin = dbm.queryRangeMin(listData.get(j).getItem());
                        itemMax = "";
                    } else if (PublicFuction.isYRRY()) {
                        ItemPara itemPara = dbm.queryItemParaForName(listData.get(j).getItem());
                        itemMax = ItemParaUtil.getItemParaMinOrMaxValue(itemPara, listData.get(j).getSex(), listData.get(j).getAge(), true);
                        itemMin = ItemParaUtil.getItemParaMinOrMaxValue(itemPara, listData.get(j).getSex(), listData.get(j).getAge(), false);
                    } else {
                        itemMin = dbm.queryRangeMin(listData.get(j).getItem());
                        itemMax = dbm.queryRangeMax(listData.get(j).getItem());
                    }

                    // Same serial-number filter as above: other entries contribute only their
                    // multi-unit ranges.
                    if (result.getSerialNumber().equals(listData.get(j).getSerialNumber())) {
                        String itemRange = TextUtils.isEmpty(itemMax) ? itemMin : itemMin + " - " + itemMax;
                        if (PublicFuction.isDcSpecificItem(listData.get(j).getItem())) {
                            PrintMessage(listData.get(j).getItem() + mContext.getResources().getString(R.string.ref_print) + ":");
                            String[] ranges = itemMin.split("\n");
                            for (String range1 : ranges) {
                                PrintMessage(range1);
                            }
                        } else {
                            PrintMessage(listData.get(j).getItem() + mContext.getResources().getString(R.string.ref_print) + ":" + itemRange + " " + listData.get(j).getUnit());
                        }
                    }
                    if (!TextUtils.isEmpty(listData.get(j).getReItem()) && !listData.get(j).getItem().equals(listData.get(j).getReItem().trim())) {
                        String[] strItems = listData.get(j).getReItem().split("  ");
                        for (int m = 1; m < strItems.length; m++) {
                            String unitRange = PublicFuction.getUnitRange(mContext, itemMin, itemMax, listData.get(j).getItem(), strItems[m]);
                            Log.e("F200", "多单位范围：" + unitRange);
                            if (unitRange != null && !"".equals(unitRange)) {
                                PrintMessage(strItems[m] + mContext.getResources().getString(R.string.ref_print) + ":" + unitRange);
                            }
                        }
                    }
                }
            }
        }


        // Sign-off lines for the inspecting doctor and reviewer, printed as stored, then the
        // disclaimer built from accented fragments.
        PrintMessage("-------------------------------");
        PrintMessage(mContext.getResources().getString(R.string.inspecting_doctor)+ ":" + result.getInspectingDoctor());
        PrintMessage(mContext.getResources().getString(R.string.reviewer)+ ":" + result.getReviewer());
        PrintMessage("-------------------------------");

        // 末尾
        PrintMessage("Declara", false);
        PrintMessagePortugal(accentBytesCa, false);//c
        PrintMessage("o de teste: este resultado ", false);
        PrintMessagePortugal(accentBytesE, false);//e
        PrintMessage("apenas respons", false);
        PrintMessagePortugal(accentBytesA, false);//a
        PrintMessage("vel por esta amostra!", true);
        // Six blank lines feed the paper past the last text.
        for (i = 0; i < 6; i++) {
            PrintNewLine();
        }
    }

    /**
     * Prints an instrument check report: each flag selects the localized normal or abnormal text
     * for one subsystem.
     */
    @Override
    public synchronized void printerQC(Context mContext, boolean M0, boolean M1, boolean M2, boolean M3) {
        for (int i = 0; i < 2; i++) {
            PrintNewLine();
        }

        // Both strings are looked up once and reused for all four results.
        String normal = mContext.getResources().getString(R.string.normal);
        String abnormal = mContext.getResources().getString(R.string.abnormal);
        // 【QC Report】
        PrintHeadersPortugal(qcReport);

        PrintMessage("Tempo de Detec", false);
        PrintMessagePortugal(accentBytesCa, false);//ca
        // Only the date (yyyy-MM-dd) appears here; the footer adds the full timestamp.
        PrintMessage("o:" + DateUtils.getSysemDate("yyyy-MM-dd"));

        PrintMessage("-------------------------------");
        PrintMessage("Esbo", false);
        PrintMessagePortugal(accentBytesC, false);//C
        PrintMessage("o, projeto 1:", false);
        PrintMessage("Sistema de transmiss", false);
        PrintMessagePortugal(accentBytesAa, false);//a
        PrintMessage("o", true);
        // Result numbers 1 to 4 take their status from M2, M0, M1 and M3 in that order, not from
        // the parameter order.
        PrintMessage(mContext.getString(R.string.result) + " 1:" + (M2 ? normal : abnormal), true);

        PrintMessage("Esbo", false);
        PrintMessagePortugal(accentBytesC, false);//C
        PrintMessage("o, projeto 2:", false);
        PrintMessage("Sistema de c", false);
        PrintMessagePortugal(accentBytesA, false);//a
        PrintMessage("digo de barras", true);
        PrintMessage(mContext.getString(R.string.result) + " 2:" + (M0 ? normal : abnormal), true);

        PrintMessage("Esbo", false);
        PrintMessagePortugal(accentBytesC, false);//C
        PrintMessage("o, projeto 2:", false);
        PrintMessage("Sistema ", false);
        PrintMessagePortugal(accentBytesA, false);//a
        PrintMessage("ptico", true);
        PrintMessage(mContext.getString(R.string.result) + " 3:" + (M1 ? normal : abnormal), true);

        PrintMessage("Esbo", false);
        PrintMessagePortugal(accentBytesC, false);//C
        PrintMessage("o, projeto 2:", false);
        PrintMessage("Sistema de circuito el ", false);
        PrintMessagePortugal(accentBytesE, false);//e
        PrintMessage("trico", true);
        PrintMessage(mContext.getString(R.string.result) + " 4:" + (M3 ? normal : abnormal), true);


        PrintMessage("-------------------------------");
        // The print timestamp is built with the pattern yyyy-MM-dd HH:mm:ss at the moment of
        // printing.
        PrintMessage("Data de impress", false);
        PrintMessagePortugal(accentBytesA, false);//a
        PrintMessage("o:" + (DateUtils.getSysemDate("yyyy-MM-dd HH:mm:ss")), true);

        // Four blank lines end the QC report, fewer than the six after a patient report.
        for (int i = 0; i < 4; i++) {
            PrintNewLine();
        }
    }

}
