/*
 * Static helpers that turn stored TestResult rows into display strings or TemResultBean objects,
 * apply per-item calibration and target-unit conversion from ItemPara rows, export test and raw
 * data from the database to CSV files on the first USB directory that can be listed, and keep a
 * device identifier in a DCIM text file with preference fallbacks. Export depends on shared static
 * state: getUDiskFileList sets USB_PATH, and every export path is built from it afterwards, so it
 * must run before any path is formed. Byte, hex and padding helpers convert serial data.
 */
package com.dalvevel.fluorescence.util;

import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.dalvevel.fluorescence.R;
import com.dalvevel.fluorescence.bean.TemResultBean;
import com.dalvevel.fluorescence.database.DBManager;
import com.dalvevel.fluorescence.database.ItemPara;
import com.dalvevel.fluorescence.database.TestResult;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.Arrays;
import java.util.List;

/**
 * 公共方法
 */

public class PublicFuction {
    //名称定义
    public static final String UserName = "CH";

    /**
     * Directory the export writes under; getUDiskFileList overwrites it with the first candidate
     * in USB_PATHS that can be listed, so its value depends on when that method last ran.
     */
    public static String USB_PATH = "/storage/usbhost1";
    /**
     * Candidates are tried in this order; getUDiskFileList replaces the whole array with one path
     * on devices whose manufacturer string matches its check, and that replacement lasts for the
     * rest of the process.
     */
    public static String[] USB_PATHS = {"/storage/usbhost1", "/storage/usbhost2", "/storage/usbhost3", "/storage/usbhost4"};
    /**
     * Path of the device-identifier text in the public DCIM directory; writeFileSdcardFile writes
     * it and getDeviceId reads it before any preference.
     */
    public static String DEVICE_FILE_NAME = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/chf300_device.txt";
    /**
     * Kept in the same DCIM directory as DEVICE_FILE_NAME; writeSNSdcardFile writes it and
     * readSNSdcardFile reads it back.
     */
    public static String SN_FILE_NAME = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/chf300_sn.txt";
    // Marks that the printer's multi-language mode has been switched on (MainActivity).
    public static String LANGUAGE_FILE_NAME = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/chf300_language.txt";

    /**
     * Lots that pass TestThread's first distribution gate when no equation is stored for them.
     */
    public static final String[] deChengBatchNum = {};

    /**
     * Returns the stored result text as is, with no unit, no verdict and none of the validity
     * check that getShowResult applies.
     */
    public static String getOnlyResult(TestResult testResult) {
        //结果
        String result =testResult.getResult();
        return result;
    }

    //结论
    public static String getOnlyConclusion(TestResult testResult) {
        //结论
        String conclusion = "";
        //是否显示结论
        if (testResult.getIsShowConclusion() == 0) {
            conclusion = "";
        } else {
            // Any flag value other than exactly 0 counts as showing, so the verdict is returned
            // for 1 and for any other number.
            conclusion = testResult.getQualitativeVerdict();
        }
        return conclusion;
    }

    //按语言获取项目类型 0：语言为27262977 1：其他语言
    public static String getItemType() {
        String itemType;
        // Compares the integer code that getLocaleLanguage put in Global; the default it stores
        // when nothing is saved is 27262978, which gives "1".
        if(Global.getInstance().getLanguage()==27262977){
            itemType="0";
        }else{
            itemType="1";
        }
        return itemType;
    }

    /**
     * 字节数组转换为十六进制字符串
     *
     * @param orignArray
     * @return
     */

    public static String byteToHexString(byte[] orignArray, final int len) {
        // Gives two upper-case hex digits per byte, e.g. {0x0A, 0xFF} with len 2 gives "0AFF".
        // Only the first len bytes are read, so a len larger than the array throws
        // ArrayIndexOutOfBoundsException; the capacity is only a size hint.
        StringBuffer buffer = new StringBuffer(len / 2 + len);
        String hexstr;
        for (int index = 0; index < len; index++) {
            // Masking with 0xFF makes a negative byte such as -1 print as "ff" rather than
            // "ffffffff"; a single digit such as "a" gets its leading 0 below.
            hexstr = Integer.toHexString(orignArray[index] & 0x00ff);
            if (hexstr.length() < 2) {
                buffer.append(0);
            }
            buffer.append(hexstr.toUpperCase());
        }

        return buffer.toString();
    }

    /**
     * Single-byte form of the method above: (byte) 5 gives "05" and (byte) -16 gives "F0".
     */
    public static String byteToHexString(byte orignArray) {
        StringBuffer buffer = new StringBuffer();
        String hexstr;
        hexstr = Integer.toHexString(orignArray & 0x00ff);
        if (hexstr.length() < 2) {
            buffer.append(0);
        }
        buffer.append(hexstr.toUpperCase());

        return buffer.toString();
    }

    // 将byte转换为int

    public static int byte4ToInt(byte[] b) {

        // Reads b[0..3] as a big-endian int, first byte highest: {0x00, 0x00, 0x01, 0x02} gives
        // 258. A first byte of 0x80 or more makes the result negative, e.g. four 0xFF bytes give
        // -1, and an array shorter than four throws.
        int iOutcome = 0;

        byte bLoop;

        for (int i = 0; i < 4; i++) {

            bLoop = b[i];

            // 因为java没有unsigned int^^，所以要&0xFF，否则出来的数可能是负数

            iOutcome += (bLoop & 0xFF) << (8 * (3 - i));

        }


        return iOutcome;

    }

    /**
     * Reads abyte0[0..7] as the big-endian IEEE 754 bits of a double: byte 0 lands in the top
     * eight bits and byte 7 in the lowest, so {0x3F, 0xF0, 0, 0, 0, 0, 0, 0} gives 1.0.
     */
    public static double bytes8ToDouble(byte[] abyte0) {
        long l = 0;
        for (int i = 0; i < 8; i++) {
            l |= ((long) (abyte0[7 - i] & 0xff) << (i * 8));
        }
        return Double.longBitsToDouble(l);
    }


    /**
     * Shared sample-type labels; null until getLocaleLanguage fills it.
     */
    public static String[] arraySample;

    /**
     * 获取U盘目录
     *
     * @return
     */
    public static String[] getUDiskFileList(Context mContext) {
        // The check runs on every call and replaces USB_PATHS, so once it has matched only that
        // single path is ever tried.
        if (Build.MANUFACTURER.contains("alps")) {
            USB_PATHS = new String[]{"/mnt/media_rw/udisk"};
        }
        for (int i = 0; i < USB_PATHS.length; i++) {
            File f = new File(USB_PATHS[i]);
            // File.list gives null when the path is missing or is not a readable directory; an
            // empty directory gives an empty array, so it is still selected.
            String filename[] = f.list();
            if (filename != null) {
                USB_PATH = USB_PATHS[i];
                return filename;
            }
        }

        // No candidate could be listed: the caller gets null and USB_PATH keeps its previous
        // value, which a later export still builds paths from.
        return null;
    }


    /**
     * GB2312 bytes of the text, the same charset the CSV export writes; any failure, including a
     * null argument, is printed and gives null.
     */
    public static byte[] StrToByteS(String Str) {
        byte[] temp = null;
        try {
            temp = Str.getBytes("GB2312");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return temp;
    }


    /**
     * Stores the saved language in Global, with 27262978 when none is saved, then fills
     * arraySample; Arrays.copyOf keeps the first five labels and pads with null when the resource
     * has fewer.
     */
    public static void getLocaleLanguage(Context mContext) {
        //获取保存的语言
        Global.getInstance().setLanguage(SaveLanguaeInfo.getLanguage(mContext, 27262978));
        // The five sample types a chip lists by default; index 4 is the QC sample.
        arraySample = Arrays.copyOf(mContext.getResources().getStringArray(R.array.AllSampleTypes), 5);
    }

    /**
     * Any negative iValid counts as invalid here and gives code -1.
     */
    public static TemResultBean getShowResultFor2(TestResult mTestResult) {
        //检测结果显示， 结果显示还是定性结论
        if (mTestResult.getiValid() < 0) {//无效值
            // Only code, result text and item name are set on this path; the verdict is not set
            // here.
            TemResultBean itemResultBean = new TemResultBean();
            itemResultBean.setCode(-1);
            itemResultBean.setResult(mTestResult.getResult());
            itemResultBean.setItemName(mTestResult.getItem());
            return itemResultBean;
        }

        // Valid rows go through the private overload, which sets code 0 or 1 and fills result and
        // verdict text by the show flags.
        TemResultBean itemResultBean = getShowResultFor2(mTestResult.getQualitativeFlag(), mTestResult.getIsShowResult(), mTestResult.getIsShowConclusion(), mTestResult.getItem(),
                mTestResult.getResult(), mTestResult.getUnit(), mTestResult.getQualitativeVerdict());


        return itemResultBean;
    }

    private static TemResultBean getShowResultFor2(int qualitativeFlag, int isShowResult, int isShowConclusion, String item, String result, String unit, String qualitativeVerdict) {
        //检测结果显示， 结果显示还是定性结论
        TemResultBean itemResultBean = new TemResultBean();
        itemResultBean.setItemName(item);
        // Code 0 means no qualitative judgement, and only result plus unit are filled; code 1
        // fills result and verdict, each blanked by its own flag. Example: isShowConclusion 1,
        // isShowResult 0 and verdict "Positive" give result "" and verdict "Positive".
        if (qualitativeFlag == 0) {//若不对项目进行定性判断
            itemResultBean.setCode(0);
            itemResultBean.setResult(result + " " + unit);
        } else {//若需要对项目进行定性判断
            itemResultBean.setCode(1);
            if (isShowConclusion == 1) {//若显示结论
                if (isShowResult == 1) {//若显示定量结果
                    itemResultBean.setResult(result + " " + unit);
                    itemResultBean.setVerdict(qualitativeVerdict);
                } else {//若不显示定量结果数值
                    itemResultBean.setResult("");
                    itemResultBean.setVerdict(qualitativeVerdict);
                }
            } else {//若不显示结论
                if (isShowResult == 1) {//若显示定量结果数值
                    itemResultBean.setResult(result + " " + unit);
                    itemResultBean.setVerdict("");
                } else {
                    // Neither part shown: the result becomes the placeholder "--" and the verdict
                    // is empty, the same outcome getShowResult gives as text.
                    itemResultBean.setResult("--");
                    itemResultBean.setVerdict("");
                }
            }
        }
        return itemResultBean;
    }

    public static String getShowResult(TestResult mTestResult) {
        //检测结果显示， 结果显示还是定性结论
        if (mTestResult.getiValid() < 0) {//无效值
            // Any negative iValid returns the stored text as is, with no unit or verdict added.
            return mTestResult.getResult();
        }
        return getShowResult(mTestResult.getQualitativeFlag(), mTestResult.getIsShowResult(), mTestResult.getIsShowConclusion(), mTestResult.getItem(),
                mTestResult.getResult(), mTestResult.getUnit(), mTestResult.getQualitativeVerdict());

    }

    /**
     * As getShowResult, with reResult (the result in its unit and in each target unit, as
     * TestThread stores it) in place of result and unit. Rows without reResult show as
     * getShowResult.
     */
    public static String getShowResult2(TestResult mTestResult) {
        String reResult = mTestResult.getReResult();
        if (TextUtils.isEmpty(reResult)) {
            return getShowResult(mTestResult);
        }
        // Invalid rows and rows without qualitative judgement show reResult alone, since it
        // already holds the value with its units.
        if (mTestResult.getiValid() < 0 || mTestResult.getQualitativeFlag() == 0) {
            return reResult;
        }
        if (mTestResult.getIsShowConclusion() == 1) {
            // The verdict follows reResult after one space, with no unit added; e.g. reResult "5.2
            // ng/mL" and verdict "Negative" give "5.2 ng/mL Negative", and with isShowResult 0
            // just "Negative".
            return mTestResult.getIsShowResult() == 1 ? reResult + " " + mTestResult.getQualitativeVerdict() : mTestResult.getQualitativeVerdict();
        }
        return mTestResult.getIsShowResult() == 1 ? reResult : "--";
    }

    private static String getShowResult(int qualitativeFlag, int isShowResult, int isShowConclusion, String item, String result, String unit, String qualitativeVerdict) {
        //检测结果显示， 结果显示还是定性结论
        String resultShow = "";
        // Same rules as getShowResultFor2, joined into one string with single spaces. Example:
        // "12.3", "ng/mL" and verdict "High" with both flags 1 give "12.3 ng/mL High"; with only
        // the conclusion flag 1 the result is "High".
        if (qualitativeFlag == 0) {//若不对项目进行定性判断
            //0:显示结果
            resultShow = result + " " + unit;
        } else {//若需要对项目进行定性判断
            if (isShowConclusion == 1) {//若显示结论
                if (isShowResult == 1) {//若显示定量结果
                    resultShow = result + " " + unit + " " + qualitativeVerdict;
                } else {//若不显示定量结果数值
                    resultShow = qualitativeVerdict;
                }
            } else {//若不显示结论
                if (isShowResult == 1) {//若显示定量结果数值
                    resultShow = result + " " + unit;
                } else {
                    resultShow = "--";
                }
            }
        }
        return resultShow;
    }

    /**
     * Left-pads with '0' one character per pass until strLength is reached: ("7", 3) gives "007".
     * Text already that long or longer comes back unchanged and is never cut.
     */
    public static String addZeroForNum(String str, int strLength) {
        int strLen = str.length();
        if (strLen < strLength) {
            while (strLen < strLength) {
                StringBuffer sb = new StringBuffer();
                sb.append("0").append(str);// 左补0
                str = sb.toString();
                strLen = str.length();
            }
        }
        return str;
    }


    /**
     * parse file from database
     */
    // ExportMode : 0  检测结果     1   原始数据
    // dateRange : 0  当天     1   所有     2   日期范围
    public static boolean ExportSQLite(Context myContext, int dateRange,
                                       int ExportMode, String selectDate, String oneDate, String endDate) {
        // Runs first so that USB_PATH names a directory that could be listed before FIA_PATH or
        // FIA_RD_PATH is built from it; if none is found, the previous USB_PATH is used.
        getUDiskFileList(myContext);
        // An empty login user, like the administrator names below, makes TextUtils.isEmpty true,
        // so the queries then also run without the user filter.
        String loginUser = SharedPreferencesUtils.getInstance(myContext).getStringData("login_user", "");
        Cursor cursor = null;
        // These account names export every user's records. Setting loginUser to null drops the user
        // filter in the queries below.
        if ("factory".equals(loginUser) || "super".equals(loginUser) || "admin".equals(loginUser)) {//管理员账户, 所有报告
            loginUser = null;
        }

        try {
            // Day bounds are built as "<date> 00:00:00" and "<date> 23:59:59", so the stored
            // testtime and time values must use the same date layout as DateUtils.GetDateTime for
            // a day's rows to fall inside.
            String today = DateUtils.GetDateTime(0);
            switch (ExportMode) {

                case 0:    //检测结果
                    // This one string is both the SELECT column list and, through the cursor's
                    // column names, the order of the CSV header; its leading space separates it
                    // from the queries below that write "SELECT" with no space of their own.
                    String[] excel_data = new String[]{
                            " id,serialNumber,sampleNumber,simpleType,logNO,item,result,unit,qualitativeVerdict,testtime,name,age,sex,bedNumber," +
                                    "patientNumber,doctorNumber,submittingDivision,submittingDoctor,submittingTime,reviewer,inspectingDoctor,inspectingTime,note "
                    };

                    // The directory is made before the query so ExportSQLiteToCSV can open
                    // Data.csv inside it.
                    String FIA_PATH = USB_PATH + "/FIA_Data/";
                    FileUtils.getInstance().mkdir(FIA_PATH);

                    switch (dateRange) {
                        case 0:
                            String str1Data = today + " " + "00:00:00";
                            String str2Data = today + " " + "23:59:59";

                            String sql ;
                            String[] sqlArgs;
                            if (!TextUtils.isEmpty(loginUser)) {
                                sql = "SELECT " + excel_data[0] + " FROM TestResult WHERE testtime >=?  and    testtime<=? and user = ?";
                                sqlArgs = new String[]{str1Data, str2Data, loginUser};
                            } else {
                                sql = "SELECT " + excel_data[0] + " FROM TestResult WHERE testtime >=?  and    testtime<=? ";
                                sqlArgs = new String[]{str1Data, str2Data};
                            }
                            cursor =
                                    DBManager.getInstance(myContext).
                                            getDb().rawQuery(sql, sqlArgs);
                            // ExportSQLiteToCSV closes this cursor in its own finally block, so
                            // the finally here only finds an open cursor when a later query is
                            // open or a call throws before that.
                            if (!ExportSQLiteToCSV(myContext, cursor, "Data.csv", ExportMode)) {
                                return false;
                            }

                            break;
                        case 1:
                            String sql2;
                            // Stays null when no user filter applies, because the unfiltered query
                            // has no placeholders to bind.
                            String[] sqlArgs2 = null;
                            if (!TextUtils.isEmpty(loginUser)) {//普通用户, 只导出自己的报告
                                sql2 = "SELECT" + excel_data[0] + " FROM TestResult where user = ?";
                                sqlArgs2 = new String[]{loginUser};
                            } else {
                                sql2 = String.format("SELECT" + excel_data[0] + " FROM TestResult");
                            }

                            cursor =
                                    DBManager.getInstance(myContext).
                                            getDb().rawQuery(sql2, sqlArgs2);
                            if (!ExportSQLiteToCSV(myContext, cursor, "Data.csv", ExportMode)) {
                                return false;
                            }

                            break;
                        case 2:
                            // oneDate and endDate are whole days, both included: the range runs
                            // from the first second of oneDate to the last second of endDate.
                            String str1Oto = oneDate + " " + "00:00:00";
                            String str2Oto = endDate + " " + "23:59:59";

                            String sql4 ;
                            String[] sqlArgs4;
                            if (!TextUtils.isEmpty(loginUser)) {
                                sql4 = "SELECT" + excel_data[0] + "  FROM TestResult WHERE testtime >=?  and    testtime<=? and user = ?";
                                sqlArgs4 = new String[]{str1Oto, str2Oto, loginUser};
                            } else {
                                sql4 = "SELECT" + excel_data[0] + "  FROM TestResult WHERE testtime >=?  and    testtime<=? ";
                                sqlArgs4 = new String[]{str1Oto, str2Oto};
                            }
                            cursor =
                                    DBManager.getInstance(myContext).
                                            getDb().rawQuery(sql4, sqlArgs4);
                            if (!ExportSQLiteToCSV(myContext, cursor, "Data.csv", ExportMode)) {
                                return false;
                            }
                            break;
                        // Any other dateRange writes no file, yet the method still returns true.
                        default:
                            break;
                    }

                    break;

                case 1:    //原始数据
                    // Raw-data files go to a separate FIA_RD_Data directory under the same
                    // USB_PATH.
                    String FIA_RD_PATH = USB_PATH + "/FIA_RD_Data/";
                    FileUtils.getInstance().mkdir(FIA_RD_PATH);

                    switch (dateRange) {
                        case 0:
                            String str1 = today + " " + "00:00:00";
                            String str2 = today + " " + "23:59:59";

                            // Raw mode exports two tables: OriResult rows go into one
                            // OriginalData.csv, then each RawData row goes into its own file
                            // through saveADValue.
                            String sqlOriDate = "SELECT *  FROM OriResult WHERE time >=?  and    time<=? ";

                            cursor =
                                    DBManager.getInstance(myContext).getDb().rawQuery(sqlOriDate, new String[]{str1, str2});
                            if (!ExportSQLiteToCSV(myContext, cursor, "OriginalData.csv", ExportMode)) {
                                return false;
                            }

                            // The variable can be reused because ExportSQLiteToCSV has already
                            // closed the OriResult cursor; this RawData cursor is closed by the
                            // finally below.
                            cursor =
                                    DBManager.getInstance(myContext).
                                            getDb().rawQuery("select * from RawData where time >= ? and time <= ?",
                                            new String[]{
                                                    str1, str2
                                            });

                            if (cursor == null) {
                                break;
                            }
                            // The first failed write stops the export with false; files already
                            // written stay on the drive.
                            while (cursor.moveToNext()) {
                                String serialNumber = cursor.getString(cursor.getColumnIndex("serialNumber"));

                                String data = cursor.getString(cursor.getColumnIndex("data"));
                                if (!saveADValue(data, serialNumber)) {
                                    return false;
                                }
                            }

                            break;
                        case 1:
                            String sqlOriAll = String.format("SELECT *  FROM OriResult");

                            cursor =
                                    DBManager.getInstance(myContext).getDb().rawQuery(sqlOriAll, null);
                            if (!ExportSQLiteToCSV(myContext, cursor, "OriginalData.csv", ExportMode)) {
                                return false;
                            }

                            cursor =
                                    DBManager.getInstance(myContext).
                                            getDb().rawQuery("select * from RawData", null);

                            if (cursor == null) {
                                break;
                            }
                            while (cursor.moveToNext()) {
                                String serialNumber = cursor.getString(cursor.getColumnIndex("serialNumber"));

                                String data = cursor.getString(cursor.getColumnIndex("data"));
                                if (!saveADValue(data, serialNumber)) {
                                    return false;
                                }
                            }
                            break;
                        case 2:
                            // Same range rule as the test-result case, applied to the time column
                            // of both raw tables.
                            String str1Range = oneDate + " " + "00:00:00";
                            String str2Range = endDate + " " + "23:59:59";

                            String sqlOriRange = "SELECT *  FROM OriResult WHERE time >=?  and    time<=? ";
                            cursor =
                                    DBManager.getInstance(myContext).
                                            getDb().rawQuery(sqlOriRange, new String[]{str1Range, str2Range});
                            if (!ExportSQLiteToCSV(myContext, cursor, "OriginalData.csv", ExportMode)) {
                                return false;
                            }

                            cursor =
                                    DBManager.getInstance(myContext).
                                            getDb().rawQuery("select * from RawData where time >= ? and time <= ?",
                                            new String[]{
                                                    str1Range, str2Range
                                            });

                            if (cursor == null) {
                                break;
                            }

                            while (cursor.moveToNext()) {
                                String serialNumber = cursor.getString(cursor.getColumnIndex("serialNumber"));
                                String data = cursor.getString(cursor.getColumnIndex("data"));
                                if (!saveADValue(data, serialNumber)) {
                                    return false;
                                }
                            }
                            break;
                        default:
                            break;
                    }
                    break;

                // An unknown ExportMode also returns true without writing anything.
                default:
                    break;
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }


    /**
     * parse file from database cursor
     */

    private static boolean ExportSQLiteToCSV(Context contex, Cursor c, String csvFile, int ExportMode) {

        String filePath = "";
        // getUDiskFileList runs again so USB_PATH is current for this file; ExportMode 0 writes
        // into FIA_Data and every other mode into FIA_RD_Data.
        getUDiskFileList(contex);
        if (ExportMode == 0) {
            filePath = USB_PATH + "/FIA_Data/" + csvFile;//save the parsed file to the /USB_PATH directory。
        } else {
            filePath = USB_PATH + "/FIA_RD_Data/" + csvFile;
        }
        File file = new File(filePath);

        FileOutputStream fOut = null;
        OutputStreamWriter osw = null;
        BufferedWriter bw = null;

        try {
            int iCursorRowNum = c.getCount();//数据总行数
            int iColumnCount = c.getColumnCount();//数据总列数

            // Opening the stream creates or truncates the file, so a query with no rows leaves an
            // empty file without even a header.
            fOut = new FileOutputStream(file);
            // GB2312 matches StrToByteS; characters that charset cannot encode are written as the
            // encoder's replacement.
            osw = new OutputStreamWriter(fOut, "GB2312");
            bw = new BufferedWriter(osw);

            if (iCursorRowNum > 0) {
                c.moveToFirst();

                // 写入表头
                String[] columnArray = new String[iColumnCount];

                for (int i = 0; i < iColumnCount; i++) {
                    String columnName = c.getColumnName(i);
                    // The name "m_dimen1,m_dimen2" contains a comma, so this one column writes two
                    // header cells; the TC and Concentration names pass through columnToName
                    // unchanged.
                    if("m_dimen".equals(c.getColumnName(i))){
                        columnName="m_dimen1,m_dimen2";
                    }
                    if("m_xyx".equals(c.getColumnName(i))){
                        columnName="TC";
                    }
                    if("m_xyy".equals(c.getColumnName(i))){
                        columnName="Concentration";
                    }
                    // columnToName gives a localized label for known column names and the name
                    // itself for any other.
                    columnArray[i] = columnToName(contex, columnName);//返回数据库字段的显示名

                    if (i != iColumnCount - 1) {
                        bw.write(columnArray[i] + ",");
                    } else {
                        bw.write(columnArray[i]);
                    }
                }
                bw.newLine();

                //写入数据
                for (int j = 0; j < iCursorRowNum; j++) {
                    c.moveToPosition(j);
                    for (int i = 0; i < iColumnCount; i++) {
                        String string = "";
                        // Null and empty values both become "".
                        if (TextUtils.isEmpty(c.getString(i))) {
                            string = "";
                        } else
                            string = c.getString(i);

                        if (i == 5) {//tc
                            DBManager.getInstance(contex).queryRangeMin(string);
                            DBManager.getInstance(contex).queryRangeMax(string);
                        }

                        if ("sex".equals(c.getColumnName(i))) {
                            // The stored sex code indexes the gender string array, so "1" picks
                            // its second entry; an empty or non-numeric value makes parseInt
                            // throw, which ends this CSV and the export with false.
                            string = contex.getResources().getStringArray(R.array.gender)[Integer.parseInt(string)];
                        } else if ("age".equals(c.getColumnName(i))) {
                            // An age of "0" is written as a blank cell.
                            if ("0".equals(string))
                                string = "";
                        }


                        // Only test-result exports are quoted; raw-data cells are written as they
                        // are.
                        if (ExportMode == 0) {
                            string = csvField(string);
                        }
                        if (i != iColumnCount - 1) {
                            bw.write("" + string + ",");
                        } else {
                            bw.write("" + string);
                        }
                    }
                    bw.newLine();
                }
            }
            bw.flush();
            // After the flush, sync asks the system to push the bytes to the device before the
            // streams are closed.
            fOut.getFD().sync();
            bw.close();
            osw.close();
            fOut.close();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // The cursor passed in is closed here whether the write worked or not.
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
        return true;
    }

    private static String columnToName(Context contex, String columnName) {
        // Maps known column names to labels from string resources; any other name is returned
        // unchanged.
        if ("id".equals(columnName)) {
            columnName = "NO.";
        } else if ("serialNumber".equals(columnName)) {
            columnName = contex.getResources().getString(R.string.serialnumber);
        } else if ("sampleNumber".equals(columnName)) {
            columnName = contex.getResources().getString(R.string.samplenumber);
        } else if ("simpleType".equals(columnName)) {
            columnName = contex.getResources().getString(R.string.sampletype);
        } else if ("logNO".equals(columnName)) {
            columnName = contex.getResources().getString(R.string.lotNum);
        } else if ("item".equals(columnName)) {
            columnName = contex.getResources().getString(R.string.item);
        } else if ("result".equals(columnName)) {
            columnName = contex.getResources().getString(R.string.result);
        } else if ("unit".equals(columnName)) {
            columnName = contex.getResources().getString(R.string.unit);
        } else if ("qualitativeVerdict".equals(columnName)) {
            columnName = contex.getResources().getString(R.string.verdict2);
        }else if ("testtime".equals(columnName)) {
            columnName = contex.getResources().getString(R.string.TestTime2);
        }else if ("name".equals(columnName)) {
            columnName = contex.getResources().getString(R.string.name);
        } else if ("age".equals(columnName)) {
            columnName = contex.getResources().getString(R.string.age);
        } else if ("sex".equals(columnName)) {
            columnName = contex.getResources().getString(R.string.gender);
        } else if ("bedNumber".equals(columnName)) {
            columnName = contex.getResources().getString(R.string.bed_number);
        } else if ("patientNumber".equals(columnName)) {
            columnName = contex.getResources().getString(R.string.patientnumber);
        } else if ("doctorNumber".equals(columnName)) {
            columnName = contex.getResources().getString(R.string.hospital_admission_number);
        } else if ("submittingDivision".equals(columnName)) {
            columnName = contex.getResources().getString(R.string.submitting_division);
        } else if ("submittingDoctor".equals(columnName)) {
            columnName = contex.getResources().getString(R.string.submitting_doctor);
        } else if ("submittingTime".equals(columnName)) {
            columnName = contex.getResources().getString(R.string.submitting_time);
        } else if ("reviewer".equals(columnName)) {
            columnName = contex.getResources().getString(R.string.reviewer);
        } else if ("inspectingDoctor".equals(columnName)) {
            columnName = contex.getResources().getString(R.string.inspecting_doctor);
        } else if ("inspectingTime".equals(columnName)) {
            columnName = contex.getResources().getString(R.string.inspecting_time);
        } else if ("note".equals(columnName)) {
            columnName = contex.getResources().getString(R.string.note);
        }
        return columnName;

    }

    /**
     * Quotes a CSV field that contains a comma, quote or line break, doubling inner quotes.
     */
    private static String csvField(String value) {
        // Example: a,"b" becomes "a,""b""", and a value with none of these characters is returned
        // as it is.
        if (value.contains(",") || value.contains("\"") || value.contains("\n") || value.contains("\r")) {
            return "\"" + value.replace("\"", "\"\"") + "\"";
        }
        return value;
    }

    private static boolean saveADValue(String p_value, String serialNumber) {

        String filePath = "";
        // One file per RawData row, named by its serialNumber, e.g. serial 12 goes to
        // FIA_RD_Data/Excel_12.csv; rows with the same serial number overwrite each other, so the
        // last one remains.
        filePath = USB_PATH + "/FIA_RD_Data/" + "Excel_" + serialNumber + ".csv";
        File file = new File(filePath);
        boolean isExistFile = file.exists();
        OutputStreamWriter osw = null;
        FileOutputStream fOut = null;
        BufferedWriter bw = null;

        try {

            if (!isExistFile) {
                // The FileOutputStream below would create the file anyway, and it truncates an
                // existing one.
                file.createNewFile();//create a new file
            }

            fOut = new FileOutputStream(file);
            // No charset is given, so the platform default is used here instead of the GB2312 of
            // ExportSQLiteToCSV.
            osw = new OutputStreamWriter(fOut);
            bw = new BufferedWriter(osw);

            // All square brackets are removed, so "[1, 2, 3]" is written as "1, 2, 3" followed by
            // four spaces, a line feed and the platform line separator.
            bw.write(p_value.replace("[", "")
                    .replace("]", "") + "    \n");
            bw.newLine();

            // The finally block still flushes, syncs and closes before this true reaches the
            // caller.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                bw.flush();
                fOut.getFD().sync();
                bw.close();
                osw.close();
                fOut.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // Reached only after an exception in the try block.
        return false;
    }

    //获取本地默认标识，没有则用当前时间生成
    public static String getMacDefault(Context context) {
        String str = null;
        // str starts as null, so the MAC_LOCAL preference is always read first.
        if (TextUtils.isEmpty(str)) {//从配置文件中查看
            str = SharedPreferencesUtils.getInstance(context).getStringData("MAC_LOCAL", "");
        }
        if (TextUtils.isEmpty(str)) {//生成mac
            Log.i("as", "====getMacDefault====");
            // Nothing stored yet: the current millisecond count is saved as text and read back, so
            // later calls return that same value.
            long time = System.currentTimeMillis();
            SharedPreferencesUtils.getInstance(context).setStringData("MAC_LOCAL", String.valueOf(time));
            str = SharedPreferencesUtils.getInstance(context).getStringData("MAC_LOCAL", "");
        }
        return str;
    }

    // 存入SDcard文件
    public static boolean writeFileSdcardFile(String write_str) {
        try {

            // Overwrites the file with the text in the platform default charset;
            // readFileSdcardFile decodes it as UTF-8.
            File file = new File(DEVICE_FILE_NAME);

            FileOutputStream fout = new FileOutputStream(file);
            byte[] bytes = write_str.getBytes();
            fout.write(bytes);
            fout.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    // 读取SDcard文件
    public static String readFileSdcardFile() {
        String temp = "";
        try {
            FileInputStream fin = new FileInputStream(DEVICE_FILE_NAME);
            // available() sizes the buffer for one read of the whole file; any failure, including
            // a missing file, gives "", which getDeviceId treats as no value.
            byte[] buffer = new byte[fin.available()];
            fin.read(buffer);
            temp = new String(buffer, "UTF-8");
            fin.close();
        } catch (Exception e) {
            temp = "";
        }
        return temp;
    }

    public static String getDeviceId(Context context) {
        // Lookup order is the DCIM file, then the DevicedID preference, then getMacDefault, which
        // stores a new value when none exists.
        String deviceId = readFileSdcardFile();
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = SharedPreferencesUtils.getInstance(context).getStringData("DevicedID", "");
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = getMacDefault(context);
            }
        }
        return deviceId;
    }



    // 存入SDcard SN文件
    public static boolean writeSNSdcardFile(String write_str) {
        try {

            File file = new File(SN_FILE_NAME);

            // Same writing rules as writeFileSdcardFile, applied to SN_FILE_NAME.
            FileOutputStream fout = new FileOutputStream(file);
            byte[] bytes = write_str.getBytes();
            fout.write(bytes);
            fout.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    // 读取SDcard SN文件
    public static String readSNSdcardFile() {
        String temp = "";
        try {
            // Failures are printed here, unlike readFileSdcardFile; the result is still "" in that
            // case.
            FileInputStream fin = new FileInputStream(SN_FILE_NAME);
            byte[] buffer = new byte[fin.available()];
            fin.read(buffer);
            temp = new String(buffer, "UTF-8");
            fin.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return temp;
    }


    public static byte[] stringToByte(String hex) {
        // Parses pairs of hex digits, high digit first: "0AFF" gives {0x0A, (byte) 0xFF}. An empty
        // string gives an empty array, and an odd length throws before any parsing.
        int len = hex.length();
        if (len % 2 != 0)
            throw new IllegalArgumentException("Hex string must have an even length");
        byte[] bytes = new byte[len / 2];
        // The loop has no condition of its own; it returns once i passes the last pair.
        for (int i = 0; ; i += 2) {
            if (i >= len)
                return bytes;
            bytes[(i / 2)] = ((byte) ((Character.digit(hex.charAt(i), 16) << 4) + Character.digit(hex.charAt(i + 1), 16)));
        }
    }

    /**
     * The customer (guest type 3) and its OEM builds (Global.V_ChekOEM and the Easy1L orange
     * build): the builds that get updateItemParasDC240521's item parameters.
     */
    public static boolean isDcOEM() {
        // Arrays.binarySearch requires Global.V_ChekOEM to be sorted in ascending order; on an
        // unsorted array it can miss a member.
        int guestType = Global.getInstance().getGuestType();
        return guestType == 3 || Arrays.binarySearch(Global.V_ChekOEM, guestType) >= 0 || CommonUtil.isEasy1LOrange();
    }

    /**
     * The builds whose items have the sex and age reference ranges of updateItemParamsYR221028,
     * under the same condition under which that update runs.
     */
    public static boolean isYRRY() {
        int guestType = Global.getInstance().getGuestType();
        // True only for guest types below 3 or above 6 together with soft type 0: guest type 2
        // with soft type 0 gives true, guest type 4 gives false whatever the soft type.
        return (guestType < 3 || guestType > 6) && Global.getInstance().getSoftType() == 0;
    }

    /**
     * An item whose whole reference text is kept in min (updateItemParasDC240521) on those builds.
     */
    public static boolean isDcSpecificItem(String item) {
        // The match is exact and case sensitive, so "FSH" matches but "fsh" does not.
        return isDcOEM() && Arrays.asList("AMH", "Vitamin D", "FSH", "E2", "Testo").contains(item);
    }

    /**
     * An item whose whole reference text is kept in min (updateItemParaTuErQi241010), on the
     * builds where LoginActivity runs that update.
     */
    public static boolean isTuErQiSpecificItem(String item) {
        // The list is searched only after the three Global checks have all passed.
        return Global.getInstance().getGuestType() == 5 && Global.getInstance().isTuErQi()
                && Global.getInstance().getDevType() == 1 && TU_ER_QI_ITEMS.contains(item);
    }

    /**
     * Exact, case-sensitive item names used by isTuErQiSpecificItem.
     */
    private static final List<String> TU_ER_QI_ITEMS = Arrays.asList("cCRP", "cPROG", "cTSH", "Cortisol", "cPL",
            "cNT-proBNP", "fSAA", "fPL", "fNT-proBNP", "Feline T4", "Canine T4", "cTnI", "fTnI", "Canine fT4",
            "Feline fT4", "cSDMA", "fSDMA", "Canine D-Dimer", "Canine HbA1c", "Feline HbA1c", "Feline T3",
            "Canine T3", "TES", "AMH", "Insulin", "Cystatin C", "CDV Ag", "CPV Ag", "CCV Ag", "FPV Ag",
            "FCoV Ag", "FeLV Ag", "Giardia Ag");

    /**
     * The local calibration of an item set in the item settings: result * K + B, rounded to the
     * chip's decimals. K and B are the item's own, or with oriTemplate "-1" those stored for the
     * lot in holder1 ("lot:K&B;lot:K&B;"). An empty K counts as 1 and an empty B as 0; an item
     * or lot without any gives the result unchanged.
     */
    public static double getCalibrationResult1(Context context, double result, String itemName, int decimalDigits, String lotNo) {
        // With no ItemPara for the name, the result comes back without rounding.
        ItemPara itemPara = DBManager.getInstance(context).queryItemParaForName(itemName);
        if (itemPara == null) {
            return result;
        }
        String k = itemPara.getK();
        String b = itemPara.getB();
        // With oriTemplate "-1" the item's own K and B are dropped even when no lot entry matches,
        // so a lot without an entry gets the result back unchanged.
        if ("-1".equals(itemPara.getOriTemplate())) {
            k = "";
            b = "";
            String lots = TextUtils.isEmpty(itemPara.getHolder1()) ? "" : itemPara.getHolder1();
            for (String lot : lots.split(";")) {
                // The ":" suffix keeps lot "A1" from matching an entry for "A12", and when several
                // entries match the last one wins. Example: holder1 "A1:1.1&0.2;B2:0.9&0" with
                // lotNo "B2" gives K "0.9" and B "0".
                if (lot.startsWith(lotNo + ":") && lot.contains("&")) {
                    k = lot.substring(lot.indexOf(":") + 1, lot.indexOf("&"));
                    b = lot.substring(lot.indexOf("&") + 1);
                }
            }
        }
        if (TextUtils.isEmpty(k) && TextUtils.isEmpty(b)) {
            return result;
        }
        // Example: result 10 with K "1.2" and B "0.5" gives 12.5 before rounding; a K or B that is
        // not a number makes parseDouble throw to the caller.
        double value = result * (TextUtils.isEmpty(k) ? 1 : Double.parseDouble(k)) + (TextUtils.isEmpty(b) ? 0 : Double.parseDouble(b));
        return MathUtils.reserveDecimals(value, decimalDigits);
    }

    /**
     * The item's result in its target units whose print box is checked: "item suffix@result
     * suffix", each target adding "  template" to the item and "  value unit" to the result
     * (value = result * tarK + tarB). "" when there is none.
     */
    public static String getMoreChargeForItemAndResult(Context context, double result, String itemName) {
        return getMoreCharge(context, itemName, result, null);
    }

    /**
     * As getMoreChargeForItemAndResult for a result that has no value (no sample, over range):
     * each target adds the text itself to the result.
     */
    public static String getMoreChargeNoSampleOrRushTopForItem(Context context, String text, String itemName) {
        return getMoreCharge(context, itemName, 0, text);
    }

    private static String getMoreCharge(Context context, String itemName, double result, String text) {
        // A missing ItemPara gives "" for both the value form and the text form.
        ItemPara itemPara = DBManager.getInstance(context).queryItemParaForName(itemName);
        if (itemPara == null) {
            return "";
        }
        StringBuilder items = new StringBuilder();
        StringBuilder results = new StringBuilder();
        // Each row holds the print mode, template, unit, K and B of one target unit; rows are
        // visited in order, so target 1 comes first in both halves.
        String[][] targets = {
                {String.valueOf(itemPara.getTarPrintMode1()), itemPara.getTarTemplate1(), itemPara.getTarUnit1(), itemPara.getTarK1(), itemPara.getTarB1()},
                {String.valueOf(itemPara.getTarPrintMode2()), itemPara.getTarTemplate2(), itemPara.getTarUnit2(), itemPara.getTarK2(), itemPara.getTarB2()}};
        for (String[] target : targets) {
            // Only a print mode of exactly 1 is included.
            if (!"1".equals(target[0])) {
                continue;
            }
            items.append("  ").append(target[1]);
            // Example: result 3.5 with only target 1 checked, template "T1", unit "mIU/L", K "2"
            // and empty B gives "  T1@  7.0 mIU/L".
            results.append("  ").append(text != null ? text : convertUnit(result, target[3], target[4]) + " " + target[2]);
        }
        return items.length() == 0 ? "" : items + "@" + results;
    }

    private static double convertUnit(double value, String k, String b) {
        // Empty K counts as 1 and empty B as 0, and the value is rounded to two decimals whatever
        // the item's own decimal count.
        return MathUtils.reserveDecimals(value * (TextUtils.isEmpty(k) ? 1 : Double.parseDouble(k))
                + (TextUtils.isEmpty(b) ? 0 : Double.parseDouble(b)), 2);
    }

    /**
     * The reference range min-max of an item in the target unit whose template is given, e.g.
     * "73.38-370.52 mIU/L"; "" when the item has no such target or a bound is not a number.
     */
    public static String getUnitRange(Context context, String min, String max, String itemName, String template) {
        ItemPara itemPara = DBManager.getInstance(context).queryItemParaForName(itemName);
        if (itemPara == null || TextUtils.isEmpty(template)) {
            return "";
        }
        String k, b, unit;
        // Target 1 is checked first, so when both templates are equal the first target's K, B and
        // unit are used.
        if (template.equals(itemPara.getTarTemplate1())) {
            k = itemPara.getTarK1();
            b = itemPara.getTarB1();
            unit = itemPara.getTarUnit1();
        } else if (template.equals(itemPara.getTarTemplate2())) {
            k = itemPara.getTarK2();
            b = itemPara.getTarB2();
            unit = itemPara.getTarUnit2();
        } else {
            return "";
        }
        try {
            // Both bounds use the same conversion; a min, max, K or B that is not a number throws
            // NumberFormatException inside this try and gives "".
            return convertUnit(Double.parseDouble(min), k, b) + "-" + convertUnit(Double.parseDouble(max), k, b) + " " + unit;
        } catch (NumberFormatException e) {
            return "";
        }
    }

    public static boolean isLanguageFileExit() {
        // Only the file's existence is checked; its content is never read.
        return new File(LANGUAGE_FILE_NAME).exists();
    }

    public static void makeLanguageFile() {
        try {
            // createNewFile makes an empty file and simply returns false when it already exists.
            new File(LANGUAGE_FILE_NAME).createNewFile();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
