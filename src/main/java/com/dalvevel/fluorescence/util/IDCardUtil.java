/*
 * Reads ID chip data, either from the device EEPROM file exposed through sysfs or from .bin copies
 * kept under localPath, and turns the raw bytes into IDChipInfo or IDChipInfoN objects. Each
 * parser opens one FileInputStream and reads fixed-size blocks strictly in sequence, so a field's
 * meaning depends only on how many bytes were read before it. getIDChipVersion peeks at the first
 * two bytes, and getIDChipsLogNo uses that number to route version 3 files to parseIDChipInfo and
 * versions 4 or 5 to parseIDChipInfoFor15. The remaining methods list, look up, save and delete
 * the .bin copies by name.
 */
package com.dalvevel.fluorescence.util;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.dalvevel.fluorescence.bean.IDChipInfo;
import com.dalvevel.fluorescence.bean.IDChipInfoEx;
import com.dalvevel.fluorescence.bean.IDChipInfoExN;
import com.dalvevel.fluorescence.bean.IDChipInfoN;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.ArrayUtils;

/**
 * Holds the EEPROM path chosen at construction. getInstance hands out one lazily created shared
 * instance, but the constructor is public, so separate instances can also be made.
 */
public class IDCardUtil {
    /**
     * Cached instance, filled on the first getInstance call and reused after that.
     */
    private static IDCardUtil idCardUtil;

    /**
     * EEPROM node path set by the constructor. The scan methods fall back to it when no path is
     * given, and saveIDChipInfo uses it as the copy source.
     */
    private String fileName;
    /**
     * Padding character in fixed-width text fields. It is stripped before trim in most fields, but
     * replaced with a space in the 32-byte titles of the newer parsers.
     */
    private String placeHolder = "#";
    /**
     * Public, mutable directory for saved chip images. Every list, query, save and delete builds
     * its paths as localPath + "/" + name + ".bin", so changing it redirects all of them.
     */
    public static String localPath = "/sdcard/IDChips";

    /**
     * Byte 0 of a valid image must equal this value. getIDChipVersion returns 0 when it does not,
     * and the parsers return null, but only after they have read the whole file.
     */
    private final byte IdChipFlag = 0x24; // id芯片文件标签；

    /**
     * Both choices point at device address 0050. Only the I2C bus number differs, and it is picked
     * by whether Build.HARDWARE contains "icoolv3".
     */
    public IDCardUtil() {
        if (Build.HARDWARE.contains("icoolv3")){
            fileName = "/sys/bus/i2c/devices/2-0050/eeprom";
        }else {
            fileName = "/sys/bus/i2c/devices/1-0050/eeprom";
        }
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static IDCardUtil getInstance(){
        if (null == idCardUtil) {
            idCardUtil = new IDCardUtil();
        }
        return idCardUtil;
    }

    /**
     * Parses the EEPROM with the older IDChipInfo layout. It returns null if the node is absent or
     * the parse fails.
     */
    public IDChipInfo scanIDChipInfoFromFFC13(){

        File newFile = new File(fileName);
        if(!newFile.exists()) {
            return null;
        }
        return parseIDChipInfo(newFile);
    }

    /**
     * A null or empty path falls back to the EEPROM node, because TextUtils.isEmpty treats null as
     * empty.
     */
    public IDChipInfo scanIDChipInfoFromFFC13(String path){
        if (TextUtils.isEmpty(path)) {
            path = fileName;
        }
        File newFile = new File(path);
        if(!newFile.exists()) {
            return null;
        }
        return parseIDChipInfo(newFile);
    }

    /**
     * Parses the EEPROM with parseIDChipInfoFor14. It returns null when the node is absent or the
     * parse fails.
     */
    public IDChipInfoN scanIDChipInfoFromFFC14(){

        File newFile = new File(fileName);
        if(!newFile.exists()) {
            return null;
        }
        return parseIDChipInfoFor14(newFile);
    }

    /**
     * Parses the EEPROM with parseIDChipInfoFor15. It returns null when the node is absent or the
     * parse fails.
     */
    public IDChipInfoN scanIDChipInfoFromFFC15(){

        File newFile = new File(fileName);
        if(!newFile.exists()) {
            return null;
        }
        return parseIDChipInfoFor15(newFile);
    }

    /**
     * Same as the no-argument form, but reads the given file. A null or empty path falls back to
     * the EEPROM node.
     */
    public IDChipInfoN scanIDChipInfoFromFFC15(String path){
        if (TextUtils.isEmpty(path)) {
            path = fileName;
        }
        File newFile = new File(path);
        if(!newFile.exists()) {
            return null;
        }
        return parseIDChipInfoFor15(newFile);
    }

    /**
     * Reads only the first two bytes. It returns byte 1 as an unsigned 0..255 value when byte 0
     * equals IdChipFlag, and 0 otherwise. It also returns 0 for a missing file or any exception.
     * For example, a flag byte followed by 0x05 gives 5, which getIDChipsLogNo and
     * getLocalAllIDChipsInfo route to parseIDChipInfoFor15.
     */
    public int getIDChipVersion(String path){
        if (TextUtils.isEmpty(path)) {
            path = fileName;
        }
        File fp = new File(path);
        if(!fp.exists())
        {
            return 0;
        }
        int version = 0;
        InputStream  in = null;
        try {
            in = new FileInputStream(fp);//打开设备文件
            byte[] buf = new byte[2];
            // An empty file reads no bytes, so buf stays zeroed, fails the flag comparison and
            // yields 0.
            in.read(buf);
            if(buf[0] == IdChipFlag)
            {
                // Masking turns the signed byte into 0..255. A raw byte of -1, for example,
                // becomes 255 rather than a negative version.
                version = buf[1] & 0xFF;
            }
            else
            {
                // Returning from inside try still runs the finally block, so the stream is closed
                // on this path too.
                return 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
        finally
        {
            if(in != null)
            {
                try {
                    in.close();// 关闭流
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return version;
    }

    /**
     * Keeps each entry whose name contains ".bin" after at least one character, cut before the
     * first ".bin". For example, "A12.bin" gives "A12", "a.bin.bak" gives "a", and ".bin"
     * (position 0) is skipped. If listFiles returns null, because the directory is missing or is
     * not a directory, an empty list is returned.
     */
    public List<String> getIDChipsName(){
        List<String> binFileNames = new ArrayList<>();
        File parent = new File(localPath);
        File[] files = parent.listFiles();
        if (null == files) return binFileNames;
        for(int i=0;i<files.length;++i) {
            String t1 = files[i].getName();
            String name = "";
            int pos = t1.indexOf(".bin");
            if (pos > 0) name = t1.substring(0, pos);
            if (!TextUtils.isEmpty(name)) {
                binFileNames.add(name);
            }
        }
        return binFileNames;
    }

    /**
     * Unlike the other listing methods, this returns null rather than an empty list when localPath
     * cannot be listed. Only files reporting version 4 or 5 are parsed; others are skipped
     * silently. A parse that fails still adds its null result, so the list can contain null
     * elements.
     */
    public List<IDChipInfoN> getLocalAllIDChipsInfo() {
        File parent = new File(localPath);
        File[] files = parent.listFiles();
        if (null == files) return null;
        List<IDChipInfoN> chipInfoNList = new ArrayList<>();
        for (int i=0; i < files.length; ++i) {
            // This local shadows the EEPROM path field. Here it is just the listed file's name.
            String fileName = files[i].getName();
            int pos = fileName.indexOf(".bin");
            // Position 0 is accepted here, so a file named ".bin" yields an empty barcode and the
            // path localPath + "/.bin".
            if (pos < 0) continue;
            String barcode = fileName.substring(0, pos);
            // The path is rebuilt from the text before the first ".bin" rather than taken from
            // files[i]. For "x.bin.old" this checks "x.bin", which is a different file from the
            // listed one.
            int cardVer = getIDChipVersion(localPath + "/" +
                    barcode + ".bin");
            if (cardVer == 4 || cardVer == 5) {
                IDChipInfoN infoTemp = parseIDChipInfoFor15(new File(localPath + "/" +
                        barcode + ".bin"));
                chipInfoNList.add(infoTemp);
            }
        }
        return chipInfoNList;
    }

    /**
     * Works in two passes. The first collects names by the same rule as getIDChipsName. The second
     * reads each name's version: version 3 contributes the parsed m_barCode, versions 4 and 5
     * contribute new_logNo, and any other version contributes nothing. The result can therefore be
     * shorter than the file list and is not indexed the same way.
     */
    public List<String> getIDChipsLogNo(){
        List<String> IDChipnamelist=new ArrayList();
        File parent = new File(localPath);

        File[] files = parent.listFiles();
        if (null == files) return IDChipnamelist;
        for(int i=0;i<files.length;++i) {
            String t1 = files[i].getName();
            String name = "";
            int pos = t1.indexOf(".bin");
            if (pos > 0) name = t1.substring(0, pos);
            if (!TextUtils.isEmpty(name)) {
                IDChipnamelist.add(name);
            }
        }

        List<String> IDChipInfolist=new ArrayList();
        int Version;
        for(int i=0;i<IDChipnamelist.size();i++) {
            // Version 0, returned for a missing file, a bad flag or a read error, falls through
            // both branches and is skipped.
            Version = getIDChipVersion(localPath + "/" + IDChipnamelist.get(i) + ".bin");
            IDChipInfo IDChipInfo;
            IDChipInfoN chipInfoN;
            if (Version == 3) {
                IDChipInfo = parseIDChipInfo(new File(localPath + "/" + IDChipnamelist.get(i) + ".bin"));
                // A failed parse returns null here, and such a file is left out of the list.
                if (IDChipInfo != null) IDChipInfolist.add(IDChipInfo.m_barCode);
            } else if(Version == 4 || Version == 5 ) {
                // Versions 4 and 5 share the parseIDChipInfoFor15 layout, which holds the log
                // number as a separate 14-byte field.
                chipInfoN = parseIDChipInfoFor15(new File(localPath + "/" + IDChipnamelist.get(i) + ".bin"));
                if (chipInfoN != null) IDChipInfolist.add(chipInfoN.new_logNo);
            }
        }
        return IDChipInfolist;
    }

    /**
     * Reads eight header blocks: seven of 16 bytes and then a 32-byte title. Next come per-item
     * blocks, then an optional polynomial block, then a trailer that exists only in sample modes 1
     * and 2. Any exception, including reading past an array's end, is caught and gives null. A
     * wrong flag in byte 0 also gives null, checked after everything is read.
     */
    public IDChipInfoN parseIDChipInfoFor15(File file){
        try {
            byte[] buf;
            IDChipInfoN idCardInfo = new IDChipInfoN();
            // The stream position is the only cursor. Every read advances it, so adding, removing
            // or resizing any read shifts every later field.
            InputStream in = new FileInputStream(file);
            buf = new byte[16];
            in.read(buf);
            idCardInfo.FileFlag = buf[0];
            idCardInfo.FileVersion = buf[1];
            // The unsigned item count 0..255 drives the item loop and m_proEx indexing. If it
            // exceeds m_proEx's length, the resulting exception is caught and the method returns
            // null.
            idCardInfo.m_ItemCount = buf[4] & (0xFF);
            byte[] temp_array = new byte[4];
            System.arraycopy(buf,10,temp_array,0,4);
            // The barcode is the GBK text of bytes 10..13 followed by the byteToHexString forms of
            // bytes 5..9, with placeholders removed and the result trimmed. The older parser uses
            // bytes 9..12 and 5..8 instead.
            idCardInfo.m_barCode = (new String(temp_array,"GBK")+
                    PublicFuction.byteToHexString(buf[5])+
                    PublicFuction.byteToHexString(buf[6])+
                    PublicFuction.byteToHexString(buf[7])+
                    PublicFuction.byteToHexString(buf[8])+
                    PublicFuction.byteToHexString(buf[9])).
                    replace(placeHolder, "").trim();

            idCardInfo.m_countdowntime  =    buf[14] & 0xFF;                              //	倒计时

            idCardInfo.m_T1Pos          =    buf[15] & 0xFF;; 		  //	T1主测试电压点
            in.read(buf);
            // Big-endian unsigned 16-bit. For example, bytes 0x01 and 0x2C give (1 << 8) | 44 =
            // 300. Masking before the shift keeps high bytes from sign-extending.
            idCardInfo.T1_start         =    (((buf[0] & 0xFF) << 8) | (buf[1] & 0xFF));			//	T1起始
            idCardInfo.T1_end           =    (((buf[2] & 0xFF) << 8) | (buf[3] & 0xFF));			//	T1终点
            idCardInfo.m_NumberT1       =    buf[4] & 0xFF;; 	//	T1测试点数量
            idCardInfo.m_T2Pos          =    buf[5] & 0xFF;; 	  //	T2主测试电压点
            idCardInfo.T2_start         =    (((buf[6] & 0xFF) << 8) | (buf[7] & 0xFF));      //	T2起始
            idCardInfo.T2_end           =    (((buf[8] & 0xFF) << 8) | (buf[9] & 0xFF));      //	T2终点
            idCardInfo.m_NumberT2       =    buf[10] & 0xFF;; 	//	T2测试点数量
            idCardInfo.m_CPos           =    buf[11] & 0xFF;; 		  //	C主测试电压点
            idCardInfo.C_start          =    (((buf[12] & 0xFF) << 8) | (buf[13] & 0xFF));          //	C起始
            idCardInfo.C_end            =    (((buf[14] & 0xFF) << 8) | (buf[15] & 0xFF));          //	C终点

            in.read(buf);
            idCardInfo.m_NumberC        =    buf[0] & 0xFF; 	//	C测试点数量
            idCardInfo.m_X1Pos          =    buf[1] & 0xFF;; 		  //	X1主测试电压点
            idCardInfo.X1_start         =    (((buf[2] & 0xFF) << 8) | (buf[3] & 0xFF));            //	X1起始
            idCardInfo.X1_end           =    (((buf[4] & 0xFF) << 8) | (buf[5] & 0xFF));            //	X1终点
            idCardInfo.m_NumberX1       =    buf[6] & 0xFF; 	//	X1测试点数量
            idCardInfo.m_X2Pos          =    buf[7] & 0xFF;; 		  //	X2主测试电压点
            idCardInfo.X2_start         =    (((buf[8] & 0xFF) << 8) | (buf[9] & 0xFF));      //	X2起始
            idCardInfo.X2_end           =    (((buf[10] & 0xFF) << 8) | (buf[11] & 0xFF));      //	X2终点
            idCardInfo.m_NumberX2       =    buf[12] & 0xFF; 	//	X2测试点数量
            idCardInfo.m_X3Pos          =    buf[13] & 0xFF;; 	  //	X3主测试电压点
            idCardInfo.X3_start         =    (((buf[14] & 0xFF) << 8) | (buf[15] & 0xFF));      //	X3起始

            in.read(buf);
            idCardInfo.X3_end           =    (((buf[0] & 0xFF) << 8) | (buf[1] & 0xFF));        //	X3终点
            idCardInfo.m_NumberX3       =    buf[2] & 0xFF; 			 //	X3测试点数量
            idCardInfo.m_X4Pos          =    buf[3] & 0xFF;; 			 //	X4主测试电压点
            idCardInfo.X4_start         =    (((buf[4] & 0xFF) << 8) | (buf[5] & 0xFF));            //	X4起始
            idCardInfo.X4_end           =    (((buf[6] & 0xFF) << 8) | (buf[7] & 0xFF));            //	X4终点
            idCardInfo.m_NumberX4       =    buf[8] & 0xFF; 			 //	X4测试点数量
            // RushTopName and isRushTop come from neighbouring bytes 9 and 10, and carry the same
            // comment label.
            idCardInfo.RushTopName      =    buf[9] & 0xFF; 	 //	是否抢跑功能
            idCardInfo.isRushTop        =    buf[10] & 0xFF; 	 //	是否抢跑功能
            byte[] temp_4bytes = new byte[4];
            System.arraycopy(buf,11,temp_4bytes,0,4);
            // The four bytes 11..14 are handed to byte4ToInt, which decides the byte order.
            idCardInfo.rushTop          =    PublicFuction.byte4ToInt(temp_4bytes);
            idCardInfo.AddSampleName    =    buf[15] & 0xFF; 	    //	是否添加功能

            in.read(buf);
            idCardInfo.isAddSample      =    buf[0] & 0xFF;
            // The copy overwrites all four bytes of the reused array, so nothing from the rush-top
            // value leaks into addSample.
            System.arraycopy(buf,1,temp_4bytes,0,4);
            idCardInfo.addSample        =    PublicFuction.byte4ToInt(temp_4bytes);
            idCardInfo.qualitativeFlag          =    buf[5] & 0xFF;    //	定性值设置
            idCardInfo.cutBackgroundFlag        =    buf[6] & 0xFF; 	    //	扣除本底设置
            idCardInfo.isVisibleResult          =    buf[7] & 0xFF;    //	是否显示定量值
            idCardInfo.isVisibleConclusion      =    buf[8] & 0xFF; 	    //	是否显示结论标示
            idCardInfo.cardsCounts              =    buf[9] & 0xFF;     //	一包板卡的测试次数
            idCardInfo.s_countdowntime        =    buf[10] & 0xFF; 	        //	倒计时
            idCardInfo.toCalcApex        	  =    buf[11] & 0xFF; 	        //	toCalcApex-准确度要求-是否要计算实际密度
            idCardInfo.iPloyCoefficientFlag   =    buf[12] & 0xFF;
            Log.i("哈哈", "系数=：" + idCardInfo.iPloyCoefficientFlag);
            // Any value other than 1 is normalised to 0, so the later polynomial and padding
            // decisions only need to compare against 1.
            if (1 != idCardInfo.iPloyCoefficientFlag){
                idCardInfo.iPloyCoefficientFlag = 0;
            }
            // Big-endian 16-bit, like the voltage windows. For example, 0x00 and 0x10 give 16.
            idCardInfo.customerCode = (((buf[13] & 0xFF) << 8) | (buf[14] & 0xFF));
            idCardInfo.childCode = buf[15] & 0xFF;
            Log.i("哈哈", "customerCode=：" + idCardInfo.customerCode);
            Log.i("哈哈", "childCode=：" + idCardInfo.childCode);

            byte[] temp_14bytes = new byte[14];
            in.read(buf);
            System.arraycopy(buf,0,temp_14bytes,0,14);
            // Bytes 0..13 form the 14-character barcode. The last two bytes of the same block are
            // the year and month read next.
            idCardInfo.new_barCode =new String(temp_14bytes,"GBK").replace(placeHolder, "").trim();
            idCardInfo.lastYear =    buf[14] & 0xFF;
            idCardInfo.lastMonth =    buf[15] & 0xFF;

            in.read(buf);
            idCardInfo.lastDay =    buf[0] & 0xFF;
            //存放sampleMode信息
            System.arraycopy(buf,1,temp_14bytes,0,14);
            // The reused 14-byte array is completely overwritten, so no barcode bytes remain in
            // the log number.
            idCardInfo.new_logNo = new String(temp_14bytes,"GBK").replace(placeHolder, "").trim();
            // The sample mode steers the rest of the parse. Modes 1 and 2 skip the 8-byte density
            // strings and read a trailer instead. Mode 2 also reads temperature counts, threshold
            // values and extra coefficient sets. Any other value uses the plain layout.
            int sampleMode = buf[15] & 0xFF;

            byte[] tempBuf = new byte[32];
            in.read(tempBuf);
            // Placeholders in the title become spaces, not empty text, so padding between words
            // survives as spacing.
            idCardInfo.m_title = new String(tempBuf,"GBK").replace(placeHolder, " ").trim();


            // for each project:
            for (int i = 0; i < idCardInfo.m_ItemCount; i++) {
                // Every item copies the header's flag, version and new_barCode (not m_barCode),
                // plus its own position as ItemIndex.
                IDChipInfoExN idChipInfoExN = new IDChipInfoExN();
                idChipInfoExN.FileFlag = idCardInfo.FileFlag;
                idChipInfoExN.FileVersion = idCardInfo.FileVersion;
                idChipInfoExN.ItemIndex = i;
                idChipInfoExN.m_barCode = idCardInfo.new_barCode;
                // The 35-byte block holds start, count and algorithm type in bytes 0..2, then a
                // 32-byte GBK project name.
                byte[] buf1 = new byte[35];
                in.read(buf1);
                idChipInfoExN.m_projectStart = buf1[0] & 0xFF;
                idChipInfoExN.m_projectCount = buf1[1] & 0xFF;
                idChipInfoExN.AlgorithmType = buf1[2] & 0xFF;
                byte[] buf2 = new byte[32];
                System.arraycopy(buf1,3,buf2,0,32);

                String projectName = new String(buf2,"GBK");
                idChipInfoExN.m_projectName[0] = projectName.replace(placeHolder, "").trim();
                buf1 = new byte[13];
                in.read(buf1);
                byte[] temp_buf = new byte[8];
                System.arraycopy(buf1,0,temp_buf,0,8);
                String m_unit = new String(temp_buf,"GBK");
                idChipInfoExN.m_unit = m_unit.replace(placeHolder, "").trim();
                // Not masked, so a stored 0xFF becomes -1 here. The older parser masks the same
                // byte to 255.
                idChipInfoExN.m_decimalDigits   	= buf1[8];
                idChipInfoExN.m_calcMethod 	= buf1[9] & (0xFF);
                idChipInfoExN.m_t 			= buf1[10] & (0xFF);
                idChipInfoExN.m_c 			= buf1[11] & (0xFF);
                // l_count decides how many cc and tc values are stored below. It never changes how
                // many bytes are consumed in this parser.
                idChipInfoExN.l_count 		= buf1[12] & (0xFF);

                byte[] buf3 = new byte[16];
                in.read(buf3);
                idChipInfoExN.m_unlog               = buf3[0] & (0xFF);
                idChipInfoExN.m_dimension           = buf3[1] & (0xFF);
                idChipInfoExN.m_divisionIndex       = buf3[2] & (0xFF);
                idChipInfoExN.m_dimen[0]            = buf3[3] & (0xFF);
                idChipInfoExN.m_dimen[1]            = buf3[4] & (0xFF);
                temp_buf    						= new byte[8];
                System.arraycopy(buf3,5,temp_buf,0,8);
                // The threshold is the 8-byte double in bytes 5..12. Bytes 13..15 hold the three
                // flags that follow.
                idChipInfoExN.thresholdValue   	= PublicFuction.bytes8ToDouble(temp_buf);

                idChipInfoExN.x_isOtherAlglog                = buf3[13] & (0xFF);
                idChipInfoExN.y_isOtherAlglog                = buf3[14] & (0xFF);
                idChipInfoExN.conclusionCounts                = buf3[15] & (0xFF);
                //样品的几组特殊系数数据
                for (int j = 0; j < idChipInfoExN.sampleCoefficientArrays.length; j++) {
                    // Each coefficient group consumes four 16-byte reads. The first holds the
                    // factor, sub mark, coefficient and two count bytes; the second holds the low
                    // and high density bounds; the third holds the low and middle coefficients;
                    // the fourth holds the high coefficient in its first 8 bytes.
                    byte[] temp96bytes = new byte[16];
                    in.read(temp96bytes);
                    IDChipInfoExN.SampleCoefficient sampleCoefficient = idChipInfoExN.new SampleCoefficient();
                    sampleCoefficient.setSampleTypeFactor(temp96bytes[0] & (0xFF));
                    idChipInfoExN.sampleCoefficientArrays[j] = sampleCoefficient;
                    sampleCoefficient.setSampleSubMark(temp96bytes[1] & (0xFF));
                    idChipInfoExN.sampleCoefficientArrays[j] = sampleCoefficient;
                    sampleCoefficient.setSampleCoeff(PublicFuction.bytes8ToDouble(Arrays.copyOfRange(temp96bytes, 2, 10)));
                    idChipInfoExN.sampleCoefficientArrays[j] = sampleCoefficient;
                    // The temperature set count lives only in byte 10 of the first group and only
                    // in mode 2. A stored 0 is raised to 1, so every item has at least its base
                    // set.
                    if (2 == sampleMode){
                        if (j == 0) {
                            int count = (temp96bytes[10] & (0xFF));
                            idChipInfoExN.setTmperaNum(0 == count ? 1 : count);
                            Log.e("ParseIDCHip", "read temprature count = " + count);
                        }
                    }
                    if (0 == j) {
                        int count = temp96bytes[11] & 0xFF; //上传次数暂时放在第一组里面的1~11索引位 10需要放在样本类型上
                        // The masked count is always 0..255, so only 0 and 35 are replaced by 1.
                        // For example, a stored 3 is kept as 3.
                        if (count > 255 || count < 1 || count == 35) {
                            count = 1;
                        }
                        // This is written on the header object for every item, so the last item's
                        // first group decides the final value.
                        idCardInfo.binUploadCount = count;
                        Log.e("F200", "读取芯片上传次数 = " + count);
                    }
                    // The same 16-byte array is refilled, so the values read above must be taken
                    // out before this call.
                    in.read(temp96bytes);
                    sampleCoefficient.setDensitySubLow(PublicFuction.bytes8ToDouble(Arrays.copyOfRange(temp96bytes, 0, 8)));
                    idChipInfoExN.sampleCoefficientArrays[j] = sampleCoefficient;
                    sampleCoefficient.setDensitySubHight(PublicFuction.bytes8ToDouble(Arrays.copyOfRange(temp96bytes, 8, 16)));
                    idChipInfoExN.sampleCoefficientArrays[j] = sampleCoefficient;

                    in.read(temp96bytes);
                    sampleCoefficient.setCoefficientSubLow(PublicFuction.bytes8ToDouble(Arrays.copyOfRange(temp96bytes, 0, 8)));
                    idChipInfoExN.sampleCoefficientArrays[j] = sampleCoefficient;
                    sampleCoefficient.setCoefficientSubMiddle(PublicFuction.bytes8ToDouble(Arrays.copyOfRange(temp96bytes, 8, 16)));
                    idChipInfoExN.sampleCoefficientArrays[j] = sampleCoefficient;

                    in.read(temp96bytes);
                    sampleCoefficient.setCoefficientSubHight(PublicFuction.bytes8ToDouble(Arrays.copyOfRange(temp96bytes, 0, 8)));
                    idChipInfoExN.sampleCoefficientArrays[j] = sampleCoefficient;
                }
                // Always reads cc.length / 2 blocks so the stream stays aligned, but stores a pair
                // only when its first index is below l_count. For example, l_count 5 stores pairs
                // starting at 0, 2 and 4, i.e. cc[0..5]. An odd count therefore also fills one
                // extra slot, and the remaining slots are left untouched.
                for (int c = 0; c < idChipInfoExN.cc.length; c += 2) {
                    byte[] cBuf = new byte[16];
                    in.read(cBuf);
                    if (c < idChipInfoExN.l_count) {
                        byte[] temp_8bytes = Arrays.copyOfRange(cBuf, 0, 8);
                        idChipInfoExN.cc[c] = PublicFuction.bytes8ToDouble(temp_8bytes);
                        temp_8bytes = Arrays.copyOfRange(cBuf, 8, 16);
                        idChipInfoExN.cc[c + 1] = PublicFuction.bytes8ToDouble(temp_8bytes);
                    }
                }
                // Same alignment rule as the cc loop, applied to tc.
                for (int c = 0; c < idChipInfoExN.tc.length; c += 2) {
                    byte[] tBuf = new byte[16];
                    in.read(tBuf);
                    if (c < idChipInfoExN.l_count) {
                        byte[] temp_8bytes = Arrays.copyOfRange(tBuf, 0, 8);
                        idChipInfoExN.tc[c] = PublicFuction.bytes8ToDouble(temp_8bytes);
                        temp_8bytes = Arrays.copyOfRange(tBuf, 8, 16);
                        idChipInfoExN.tc[c + 1] = PublicFuction.bytes8ToDouble(temp_8bytes);
                    }
                }
                //共+16
                byte[] nsBuf = new byte[16];
                in.read(nsBuf);
                byte[] temp_16bytes = Arrays.copyOfRange(nsBuf, 0, 16);
                String name = new String(temp_16bytes, "GBK");
                // The second 16-byte name is kept separately from the 32-byte name in slot 0.
                idChipInfoExN.m_projectName[1] = name.replace(placeHolder, "").trim();
                // Each of the two ranges uses two blocks. The first holds lower and upper limits
                // as doubles; the second holds two 8-byte print strings.
                for (int j = 0; j < 2; j++) {
                    byte[] testBoundBuf = new byte[16];
                    in.read(testBoundBuf);
                    byte[] temp_8bytes = Arrays.copyOfRange(testBoundBuf, 0, 8);
                    double lowerLimit = PublicFuction.bytes8ToDouble(temp_8bytes);
                    idChipInfoExN.m_testBound[j][0] = lowerLimit;
                    temp_8bytes = Arrays.copyOfRange(testBoundBuf, 8, 16);
                    double highLimit = PublicFuction.bytes8ToDouble(temp_8bytes);
                    idChipInfoExN.m_testBound[j][1] = highLimit;

                    byte[] printBuf = new byte[16];
                    in.read(printBuf);
                    temp_8bytes = Arrays.copyOfRange(printBuf, 0, 8);
                    String numResult = new String(temp_8bytes, "GBK");
                    idChipInfoExN.m_printData[j][0] = numResult.replace(placeHolder, "").trim();
                    temp_8bytes = Arrays.copyOfRange(printBuf, 8, 16);
                    String minPrint = new String(temp_8bytes, "GBK");
                    idChipInfoExN.m_printData[j][1] = minPrint.replace(placeHolder, "").trim();
                }
                //共16
                byte[] thresholdValueResultBuf = new byte[16];
                in.read(thresholdValueResultBuf);
                byte[] temp_8bytes = Arrays.copyOfRange(thresholdValueResultBuf, 0, 8);
                String resultMid = new String(temp_8bytes, "GBK");
                // The first 8 bytes go to index 1 and the second 8 to index 0, the reverse of the
                // order in the file.
                idChipInfoExN.thresholdValueResult[1] = resultMid.replace(placeHolder, "").trim();
                temp_8bytes = Arrays.copyOfRange(thresholdValueResultBuf, 8, 16);
                String result = new String(temp_8bytes, "GBK");
                idChipInfoExN.thresholdValueResult[0] = result.replace(placeHolder, "").trim();

                // Three 16-byte reads give six doubles for intervalDensity[0..5].
                for (int j = 0; j < 6; j += 2) {
                    byte[] intervalDensity = new byte[16];
                    in.read(intervalDensity);
                    byte[] interval1 = Arrays.copyOfRange(intervalDensity, 0, 8);
                    idChipInfoExN.intervalDensity[j] = PublicFuction.bytes8ToDouble(interval1);
                    byte[] interval2 = Arrays.copyOfRange(intervalDensity, 8, 16);
                    idChipInfoExN.intervalDensity[j + 1] = PublicFuction.bytes8ToDouble(interval2);
                }

                //共+64
                byte[] resultBuf_64bytes = new byte[64];
                // Only the first 56 bytes are used, as seven 8-byte strings. Placeholders are
                // removed but the text is not trimmed. Modes 1 and 2 leave these slots for the
                // 16-byte trailer strings read later.
                in.read(resultBuf_64bytes);
                //resultBuf_8bytes:  1 A轴  2 B轴  3 C轴  4 D轴  5 E轴  6 F轴  7 SUM轴
                //注意：m_testBound[2][2]为A_Index,B_Index轴取值范围；
                //	m_printData[2][2]：打印取值范围
                if (sampleMode != 1 && sampleMode != 2){
                    int index = 0;
                    for (int j = 0; j < 56; j += 8) {
                        byte[] result8 = Arrays.copyOfRange(resultBuf_64bytes, j, j + 8);
                        String strResult = new String(result8, "GBK");
                        idChipInfoExN.resultOfDensity[index++] = strResult.replace(placeHolder, "");
                    }
                }
                buf = new byte[64];
                // This 64-byte block is always consumed. Only mode 2 reads from it, taking
                // tmperaNum - 1 doubles from offset 32. For example, tmperaNum 3 reads offsets 32
                // and 40 into tmpThresholdVal[0] and [1], and a count of 5 is the largest that
                // stays inside the block.
                in.read(buf);

                if (2 == sampleMode){
                    int index = 0;
                    for (int j = 32;index < (idChipInfoExN.tmperaNum - 1); j += 8) {
                        byte[] threshVal = Arrays.copyOfRange(buf, j, j + 8);
                        idChipInfoExN.tmpThresholdVal[index++] = PublicFuction.bytes8ToDouble(threshVal);
                    }
                }
                // The item is stored only after all its blocks are read, so an exception part-way
                // leaves it unset but returns null anyway.
                idCardInfo.m_proEx[i] = idChipInfoExN;
            }
            // The polynomial block follows all items, ordered by item. Each item has six A0
            // doubles then six A1 doubles, which is 96 bytes per item.
            if (idCardInfo.iPloyCoefficientFlag == 1){

                buf = new byte[8];
                for (int k = 0; k < idCardInfo.m_ItemCount; k++) {
                    for (int i = 0; i < 6; i++) {
                        in.read(buf);
                        idCardInfo.m_proEx[k].A0[i] = PublicFuction.bytes8ToDouble(buf);
                    }
                    for (int i = 0; i < 6; i++) {
                        in.read(buf);
                        idCardInfo.m_proEx[k].A1[i] = PublicFuction.bytes8ToDouble(buf);
                    }
                }
            }
            if (1 == sampleMode || 2 == sampleMode){
                // 无多项式系数时跳过其占位字节
                buf = new byte[idCardInfo.iPloyCoefficientFlag != 1 ? 96 * idCardInfo.m_ItemCount : 0];
                if (buf.length > 0){
                    in.read(buf);
                }
                for (int k = 0; k < idCardInfo.m_ItemCount; k++){
                    // Each item's 112 bytes are seven 16-byte strings, filling
                    // resultOfDensity[0..6] in place of the 8-byte strings used by other modes.
                    buf = new byte[112];
                    in.read(buf);
                    int offsetIndex = 0;
                    for (int i = 0; i < 112; i += 16){
                        byte[] temp_16bytes = Arrays.copyOfRange(buf, i, i + 16);
                        String strResult = new String(temp_16bytes, "GBK");
                        // replaceAll takes a regex, but "#" has no special meaning there, so the
                        // result equals a plain replace. The text is not trimmed.
                        idCardInfo.m_proEx[k].resultOfDensity[offsetIndex++] = strResult.replaceAll(placeHolder,"");
                    }
                }

                // Mode 2 skips 16 reserved bytes. Then each item with more than one temperature
                // set gets map entry 0 built from its base fields, and entries 1..tmperaNum-1 read
                // from the stream. Each extra set is 400 bytes: 16 header, 128 cc, 128 tc, 48 A0,
                // 48 A1 and 32 reserved.
                if (2 == sampleMode){
                    byte[] reservedBuf = new byte[16];
                    in.read(reservedBuf);

                    for (int k = 0; k < idCardInfo.m_ItemCount; k++){
                        if (idCardInfo.m_proEx[k].tmperaNum > 1){
                            // ArrayUtils.toObject builds new boxed arrays, so entry 0 keeps the
                            // values as they were at this point even if cc or the other arrays
                            // change later.
                            idCardInfo.m_proEx[k].ccMap.put(0, ArrayUtils.toObject(idCardInfo.m_proEx[k].cc));
                            idCardInfo.m_proEx[k].tcMap.put(0, ArrayUtils.toObject(idCardInfo.m_proEx[k].tc));
                            idCardInfo.m_proEx[k].a0Map.put(0, ArrayUtils.toObject(idCardInfo.m_proEx[k].A0));
                            idCardInfo.m_proEx[k].a1Map.put(0, ArrayUtils.toObject(idCardInfo.m_proEx[k].A1));
                            idCardInfo.m_proEx[k].m_dimenMap.put(0, ArrayUtils.toObject(idCardInfo.m_proEx[k].m_dimen));
                            idCardInfo.m_proEx[k].algMap.put(0, idCardInfo.m_proEx[k].AlgorithmType);
                            idCardInfo.m_proEx[k].l_countMap.put(0, idCardInfo.m_proEx[k].l_count);
                            idCardInfo.m_proEx[k].m_unlogMap.put(0, idCardInfo.m_proEx[k].m_unlog);
                            idCardInfo.m_proEx[k].x_otherlogMap.put(0, idCardInfo.m_proEx[k].x_isOtherAlglog);
                            idCardInfo.m_proEx[k].y_otherlogMap.put(0, idCardInfo.m_proEx[k].y_isOtherAlglog);
                            idCardInfo.m_proEx[k].m_divMap.put(0, idCardInfo.m_proEx[k].m_dimension);
                            idCardInfo.m_proEx[k].m_divIndexMap.put(0, idCardInfo.m_proEx[k].m_divisionIndex);
                            for (int l = 1; l < idCardInfo.m_proEx[k].tmperaNum; l++){
                                // The extra sets always use 16-slot arrays and read eight cc and
                                // eight tc blocks, whatever the base arrays' lengths are.
                                double[] cc = new double[16];
                                double[] tc = new double[16];
                                double[] a0 = new double[16];
                                double[] a1 = new double[16];
                                buf = new byte[16];
                                in.read(buf);

                                int alg = buf[0] & 0xFF;

                                int m_unlog = buf[1] & 0xFF;
                                int m_dimension = buf[2] & 0xFF;
                                int m_divisionIndex = buf[3] & 0xFF;
                                int ax = buf[4] & 0xFF;
                                int ay = buf[5] & 0xFF;
                                int[] m_dimen = new int[2];
                                // An axis byte above 5 falls back to the base item's axis. For
                                // example, ax 7 reuses m_dimen[0] while ax 3 is kept.
                                m_dimen[0] = ax > 5 ? idCardInfo.m_proEx[k].m_dimen[0] : ax;
                                m_dimen[1] = ay > 5 ? idCardInfo.m_proEx[k].m_dimen[1] : ay;
                                int x_isOtherAlglog = buf[6] & 0xFF;
                                int y_isOtherAlglog = buf[7] & 0xFF;
                                int l_count = buf[8] & 0xFF;

                                for (int c = 0; c < 16; c += 2) {
                                    byte[] cBuf = new byte[16];
                                    in.read(cBuf);
                                    // cc and tc are filled using the raw l_count even if the map
                                    // later rejects it. For example, 20 stores all 16 values while
                                    // l_countMap falls back to the base count.
                                    if (c < l_count) {
                                        byte[] temp_8bytes = Arrays.copyOfRange(cBuf, 0, 8);
                                        cc[c] = PublicFuction.bytes8ToDouble(temp_8bytes);
                                        temp_8bytes = Arrays.copyOfRange(cBuf, 8, 16);
                                        cc[c + 1] = PublicFuction.bytes8ToDouble(temp_8bytes);
                                    }
                                }
                                for (int c = 0; c < 16; c += 2) {
                                    byte[] tBuf = new byte[16];
                                    in.read(tBuf);
                                    if (c < l_count) {
                                        byte[] temp_8bytes = Arrays.copyOfRange(tBuf, 0, 8);
                                        tc[c] = PublicFuction.bytes8ToDouble(temp_8bytes);
                                        temp_8bytes = Arrays.copyOfRange(tBuf, 8, 16);
                                        tc[c + 1] = PublicFuction.bytes8ToDouble(temp_8bytes);
                                    }
                                }
                                buf = new byte[8];
                                for (int i = 0; i < 6; i++) {
                                    in.read(buf);
                                    a0[i] = PublicFuction.bytes8ToDouble(buf);
                                }
                                for (int i = 0; i < 6; i++) {
                                    in.read(buf);
                                    a1[i] = PublicFuction.bytes8ToDouble(buf);
                                }
                                reservedBuf = new byte[32];
                                in.read(reservedBuf);

                                idCardInfo.m_proEx[k].ccMap.put(l, ArrayUtils.toObject(cc));
                                idCardInfo.m_proEx[k].tcMap.put(l, ArrayUtils.toObject(tc));
                                idCardInfo.m_proEx[k].a0Map.put(l, ArrayUtils.toObject(a0));
                                idCardInfo.m_proEx[k].a1Map.put(l, ArrayUtils.toObject(a1));
                                idCardInfo.m_proEx[k].m_dimenMap.put(l, ArrayUtils.toObject(m_dimen));
                                // Each value is checked against its own range: algorithm 0..7,
                                // l_count 0..16, the log and dimension flags 0..1, and division
                                // index 4..9. An out-of-range value falls back to the base item's
                                // field. For example, a division index of 3 becomes
                                // m_divisionIndex. Because the values are masked, the lower bound
                                // of 0 always holds.
                                idCardInfo.m_proEx[k].algMap.put(l, 0 <= alg && alg <= 7 ? alg : idCardInfo.m_proEx[k].AlgorithmType);
                                idCardInfo.m_proEx[k].l_countMap.put(l, 0 <= l_count && l_count <= 16 ? l_count : idCardInfo.m_proEx[k].l_count);
                                idCardInfo.m_proEx[k].m_unlogMap.put(l, 0 <= m_unlog && m_unlog <= 1 ? m_unlog : idCardInfo.m_proEx[k].m_unlog);
                                idCardInfo.m_proEx[k].x_otherlogMap.put(l, 0 <= x_isOtherAlglog && x_isOtherAlglog <= 1 ? x_isOtherAlglog : idCardInfo.m_proEx[k].x_isOtherAlglog);
                                idCardInfo.m_proEx[k].y_otherlogMap.put(l, 0 <= y_isOtherAlglog && y_isOtherAlglog <= 1 ? y_isOtherAlglog : idCardInfo.m_proEx[k].y_isOtherAlglog);
                                idCardInfo.m_proEx[k].m_divMap.put(l, 0 <= m_dimension && m_dimension <= 1 ? m_dimension : idCardInfo.m_proEx[k].m_dimension);
                                idCardInfo.m_proEx[k].m_divIndexMap.put(l, 4 <= m_divisionIndex && m_divisionIndex <= 9 ? m_divisionIndex : idCardInfo.m_proEx[k].m_divisionIndex);
                            }
                        }
                    }
                }
            }
            // The stream is closed before the flag check, and the flag is examined only after the
            // entire layout has been consumed.
            in.close();
            if(idCardInfo.FileFlag != IdChipFlag)
            {
                // Prints the flag in hex followed by a label text, then the method returns null.
                System.out.println(Integer.toHexString(idCardInfo.FileFlag&0xff)+ "AS_04_idCardInfo.FileFLag:0x");
                return null;
            }
            return idCardInfo;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Uses the same header and per-item layout as parseIDChipInfoFor15, with three differences.
     * The mode byte is only a yes/no text flag (exactly 1). No temperature data or extra
     * coefficient sets are read. The trailing 64-byte block of each item is skipped. Failure on
     * any exception or a wrong flag gives null.
     */
    public IDChipInfoN parseIDChipInfoFor14(File file){
        try {
            byte[] buf;
            IDChipInfoN idCardInfo = new IDChipInfoN();
            InputStream in = new FileInputStream(file);
            buf = new byte[16];
            in.read(buf);
            idCardInfo.FileFlag = buf[0];
            idCardInfo.FileVersion = buf[1];
            idCardInfo.m_ItemCount = buf[4] & (0xFF);
            // Despite its name, temp_4bytes is reused later for 14-byte and 8-byte slices.
            byte[] temp_4bytes = Arrays.copyOfRange(buf, 10, 14);
            idCardInfo.m_barCode = (new String(temp_4bytes,"GBK")+
                    PublicFuction.byteToHexString(buf[5])+
                    PublicFuction.byteToHexString(buf[6])+
                    PublicFuction.byteToHexString(buf[7])+
                    PublicFuction.byteToHexString(buf[8])+
                    PublicFuction.byteToHexString(buf[9])).
                    replace(placeHolder, "").trim();

            idCardInfo.m_countdowntime  =    buf[14] & 0xFF;                              //	倒计时

            idCardInfo.m_T1Pos          =    buf[15] & 0xFF;; 		  //	T1主测试电压点
            in.read(buf);
            idCardInfo.T1_start         =    (((buf[0] & 0xFF) << 8) | (buf[1] & 0xFF));			//	T1起始
            idCardInfo.T1_end           =    (((buf[2] & 0xFF) << 8) | (buf[3] & 0xFF));			//	T1终点
            idCardInfo.m_NumberT1       =    buf[4] & 0xFF;; 	//	T1测试点数量
            idCardInfo.m_T2Pos          =    buf[5] & 0xFF;; 	  //	T2主测试电压点
            idCardInfo.T2_start         =    (((buf[6] & 0xFF) << 8) | (buf[7] & 0xFF));      //	T2起始
            idCardInfo.T2_end           =    (((buf[8] & 0xFF) << 8) | (buf[9] & 0xFF));      //	T2终点
            idCardInfo.m_NumberT2       =    buf[10] & 0xFF;; 	//	T2测试点数量
            idCardInfo.m_CPos           =    buf[11] & 0xFF;; 		  //	C主测试电压点
            idCardInfo.C_start          =    (((buf[12] & 0xFF) << 8) | (buf[13] & 0xFF));          //	C起始
            idCardInfo.C_end            =    (((buf[14] & 0xFF) << 8) | (buf[15] & 0xFF));          //	C终点

            in.read(buf);
            idCardInfo.m_NumberC        =    buf[0] & 0xFF; 	//	C测试点数量
            idCardInfo.m_X1Pos          =    buf[1] & 0xFF;; 		  //	X1主测试电压点
            idCardInfo.X1_start         =    (((buf[2] & 0xFF) << 8) | (buf[3] & 0xFF));            //	X1起始
            idCardInfo.X1_end           =    (((buf[4] & 0xFF) << 8) | (buf[5] & 0xFF));            //	X1终点
            idCardInfo.m_NumberX1       =    buf[6] & 0xFF; 	//	X1测试点数量
            idCardInfo.m_X2Pos          =    buf[7] & 0xFF;; 		  //	X2主测试电压点
            idCardInfo.X2_start         =    (((buf[8] & 0xFF) << 8) | (buf[9] & 0xFF));      //	X2起始
            idCardInfo.X2_end           =    (((buf[10] & 0xFF) << 8) | (buf[11] & 0xFF));      //	X2终点
            idCardInfo.m_NumberX2       =    buf[12] & 0xFF; 	//	X2测试点数量
            idCardInfo.m_X3Pos          =    buf[13] & 0xFF;; 	  //	X3主测试电压点
            idCardInfo.X3_start         =    (((buf[14] & 0xFF) << 8) | (buf[15] & 0xFF));      //	X3起始

            in.read(buf);
            idCardInfo.X3_end           =    (((buf[0] & 0xFF) << 8) | (buf[1] & 0xFF));        //	X3终点
            idCardInfo.m_NumberX3       =    buf[2] & 0xFF; 			 //	X3测试点数量
            idCardInfo.m_X4Pos          =    buf[3] & 0xFF;; 			 //	X4主测试电压点
            idCardInfo.X4_start         =    (((buf[4] & 0xFF) << 8) | (buf[5] & 0xFF));            //	X4起始
            idCardInfo.X4_end           =    (((buf[6] & 0xFF) << 8) | (buf[7] & 0xFF));            //	X4终点
            idCardInfo.m_NumberX4       =    buf[8] & 0xFF; 			 //	X4测试点数量
            idCardInfo.RushTopName      =    buf[9] & 0xFF; 	 //	是否抢跑功能
            idCardInfo.isRushTop        =    buf[10] & 0xFF; 	 //	是否抢跑功能
            temp_4bytes = Arrays.copyOfRange(buf, 11, 15);
            idCardInfo.rushTop          =    PublicFuction.byte4ToInt(temp_4bytes);
            idCardInfo.AddSampleName    =    buf[15] & 0xFF; 	    //	是否添加功能

            in.read(buf);
            idCardInfo.isAddSample      =    buf[0] & 0xFF;
            temp_4bytes = Arrays.copyOfRange(buf, 1, 5);
            idCardInfo.addSample        =    PublicFuction.byte4ToInt(temp_4bytes);
            idCardInfo.qualitativeFlag          =    buf[5] & 0xFF;    //	定性值设置
            idCardInfo.cutBackgroundFlag        =    buf[6] & 0xFF; 	    //	扣除本底设置
            idCardInfo.isVisibleResult          =    buf[7] & 0xFF;    //	是否显示定量值
            idCardInfo.isVisibleConclusion      =    buf[8] & 0xFF; 	    //	是否显示结论标示
            idCardInfo.cardsCounts              =    buf[9] & 0xFF;     //	一包板卡的测试次数
            idCardInfo.s_countdowntime        =    buf[10] & 0xFF; 	        //	倒计时
            idCardInfo.toCalcApex        	  =    buf[11] & 0xFF; 	        //	toCalcApex-准确度要求-是否要计算实际密度
            idCardInfo.iPloyCoefficientFlag   =    buf[12] & 0xFF;
            Log.i("哈哈", "系数=：" + idCardInfo.iPloyCoefficientFlag);
            if (1 != idCardInfo.iPloyCoefficientFlag){
                idCardInfo.iPloyCoefficientFlag = 0;
            }
            idCardInfo.customerCode = (((buf[13] & 0xFF) << 8) | (buf[14] & 0xFF));
            idCardInfo.childCode = buf[15] & 0xFF;
            Log.i("哈哈", "customerCode=：" + idCardInfo.customerCode);
            Log.i("哈哈", "childCode=：" + idCardInfo.childCode);

            in.read(buf);
            // Here the reused variable holds 14 bytes, not 4.
            temp_4bytes = Arrays.copyOfRange(buf, 0, 14);
            idCardInfo.new_barCode =new String(temp_4bytes,"GBK").replace(placeHolder, "").trim();
            idCardInfo.lastYear =    buf[14] & 0xFF;
            idCardInfo.lastMonth =    buf[15] & 0xFF;

            in.read(buf);
            idCardInfo.lastDay =    buf[0] & 0xFF;
            //存放sampleMode信息
            byte[] temp_14bytes = Arrays.copyOfRange(buf, 1, 15);
            idCardInfo.new_logNo = new String(temp_14bytes,"GBK").replace(placeHolder, "").trim();
            // Only exactly 1 counts as text mode. A stored 2, which means mode 2 in
            // parseIDChipInfoFor15, is treated here as the plain layout, so its 8-byte density
            // strings are read.
            boolean isModeText = (1 == (buf[15] & 0xFF));

            byte[] tempBuf = new byte[32];
            in.read(tempBuf);
            idCardInfo.m_title = new String(tempBuf,"GBK").replace(placeHolder, " ").trim();


            // for each project:
            for (int i = 0; i < idCardInfo.m_ItemCount; i++) {
                IDChipInfoExN idChipInfoExN = new IDChipInfoExN();
                idChipInfoExN.FileFlag = idCardInfo.FileFlag;
                idChipInfoExN.FileVersion = idCardInfo.FileVersion;
                idChipInfoExN.ItemIndex = i;
                idChipInfoExN.m_barCode = idCardInfo.new_barCode;


                byte[] buf1 = new byte[35];
                in.read(buf1);
                idChipInfoExN.m_projectStart = buf1[0] & 0xFF;
                idChipInfoExN.m_projectCount = buf1[1] & 0xFF;
                idChipInfoExN.AlgorithmType = buf1[2] & 0xFF;
                // 从结构体内存地址下标3开始
                byte[] buf2 = Arrays.copyOfRange(buf1, 3, 35);
                String projectName = new String(buf2,"GBK");
                idChipInfoExN.m_projectName[0] = projectName.replace(placeHolder, "").trim();
                buf1 = new byte[13];
                in.read(buf1);
                temp_4bytes = Arrays.copyOfRange(buf1, 0, 8);
                String m_unit = new String(temp_4bytes,"GBK");
                idChipInfoExN.m_unit = m_unit.replace(placeHolder, "").trim();
                idChipInfoExN.m_decimalDigits   	= buf1[8];
                idChipInfoExN.m_calcMethod 	= buf1[9] & (0xFF);
                idChipInfoExN.m_t 			= buf1[10] & (0xFF);
                idChipInfoExN.m_c 			= buf1[11] & (0xFF);
                idChipInfoExN.l_count 		= buf1[12] & (0xFF);

                byte[] buf3 = new byte[16];
                in.read(buf3);
                idChipInfoExN.m_unlog               = buf3[0] & (0xFF);
                idChipInfoExN.m_dimension           = buf3[1] & (0xFF);
                idChipInfoExN.m_divisionIndex       = buf3[2] & (0xFF);
                idChipInfoExN.m_dimen[0]            = buf3[3] & (0xFF);
                idChipInfoExN.m_dimen[1]            = buf3[4] & (0xFF);
                // Eight bytes, 5..12, holding the threshold double despite the variable's name.
                temp_4bytes    						= Arrays.copyOfRange(buf3, 5, 13);
                idChipInfoExN.thresholdValue = PublicFuction.bytes8ToDouble(temp_4bytes);

                idChipInfoExN.x_isOtherAlglog                = buf3[13] & (0xFF);
                idChipInfoExN.y_isOtherAlglog                = buf3[14] & (0xFF);
                idChipInfoExN.conclusionCounts                = buf3[15] & (0xFF);
                //样品的几组特殊系数数据
                for (int j = 0; j < idChipInfoExN.sampleCoefficientArrays.length; j++) {
                    byte[] temp96bytes = new byte[16];
                    in.read(temp96bytes);
                    IDChipInfoExN.SampleCoefficient sampleCoefficient = idChipInfoExN.new SampleCoefficient();
                    sampleCoefficient.setSampleTypeFactor(temp96bytes[0] & (0xFF));
                    idChipInfoExN.sampleCoefficientArrays[j] = sampleCoefficient;
                    sampleCoefficient.setSampleSubMark(temp96bytes[1] & (0xFF));
                    idChipInfoExN.sampleCoefficientArrays[j] = sampleCoefficient;
                    sampleCoefficient.setSampleCoeff(PublicFuction.bytes8ToDouble(Arrays.copyOfRange(temp96bytes, 2, 10)));
                    idChipInfoExN.sampleCoefficientArrays[j] = sampleCoefficient;

                    if (0 == j) {
                        // Masked to 0..255, so only 0 and 35 fall back to 1. As in
                        // parseIDChipInfoFor15, the last item's first group sets the final value.
                        int count = temp96bytes[11] & 0xFF; //上传次数暂时放在第一组里面的1~11索引位 10需要放在样本类型上
                        if (count > 255 || count < 1 || count == 35) {
                            count = 1;
                        }
                        idCardInfo.binUploadCount = count;
                        Log.e("F200", "读取芯片上传次数 = " + count);
                    }
                    in.read(temp96bytes);
                    sampleCoefficient.setDensitySubLow(PublicFuction.bytes8ToDouble(Arrays.copyOfRange(temp96bytes, 0, 8)));
                    idChipInfoExN.sampleCoefficientArrays[j] = sampleCoefficient;
                    sampleCoefficient.setDensitySubHight(PublicFuction.bytes8ToDouble(Arrays.copyOfRange(temp96bytes, 8, 16)));
                    idChipInfoExN.sampleCoefficientArrays[j] = sampleCoefficient;

                    in.read(temp96bytes);
                    sampleCoefficient.setCoefficientSubLow(PublicFuction.bytes8ToDouble(Arrays.copyOfRange(temp96bytes, 0, 8)));
                    idChipInfoExN.sampleCoefficientArrays[j] = sampleCoefficient;
                    sampleCoefficient.setCoefficientSubMiddle(PublicFuction.bytes8ToDouble(Arrays.copyOfRange(temp96bytes, 8, 16)));
                    idChipInfoExN.sampleCoefficientArrays[j] = sampleCoefficient;

                    in.read(temp96bytes);
                    sampleCoefficient.setCoefficientSubHight(PublicFuction.bytes8ToDouble(Arrays.copyOfRange(temp96bytes, 0, 8)));
                    idChipInfoExN.sampleCoefficientArrays[j] = sampleCoefficient;
                }
                // Always reads cc.length / 2 blocks to stay aligned, storing pairs whose first
                // index is below l_count. For example, l_count 4 fills cc[0..3].
                for (int c = 0; c < idChipInfoExN.cc.length; c += 2) {
                    byte[] cBuf = new byte[16];
                    in.read(cBuf);
                    if (c < idChipInfoExN.l_count) {
                        byte[] temp_8bytes = Arrays.copyOfRange(cBuf, 0, 8);
                        idChipInfoExN.cc[c] = PublicFuction.bytes8ToDouble(temp_8bytes);
                        temp_8bytes = Arrays.copyOfRange(cBuf, 8, 16);
                        idChipInfoExN.cc[c + 1] = PublicFuction.bytes8ToDouble(temp_8bytes);
                    }
                }
                for (int c = 0; c < idChipInfoExN.tc.length; c += 2) {
                    byte[] tBuf = new byte[16];
                    in.read(tBuf);
                    if (c < idChipInfoExN.l_count) {
                        byte[] temp_8bytes = Arrays.copyOfRange(tBuf, 0, 8);
                        idChipInfoExN.tc[c] = PublicFuction.bytes8ToDouble(temp_8bytes);
                        temp_8bytes = Arrays.copyOfRange(tBuf, 8, 16);
                        idChipInfoExN.tc[c + 1] = PublicFuction.bytes8ToDouble(temp_8bytes);
                    }
                }
                //共+16
                byte[] nsBuf = new byte[16];
                in.read(nsBuf);
                byte[] temp_16bytes = Arrays.copyOfRange(nsBuf, 0, 16);
                String name = new String(temp_16bytes, "GBK");
                idChipInfoExN.m_projectName[1] = name.replace(placeHolder, "").trim();
                for (int j = 0; j < 2; j++) {
                    byte[] testBoundBuf = new byte[16];
                    in.read(testBoundBuf);
                    byte[] temp_8bytes = Arrays.copyOfRange(testBoundBuf, 0, 8);
                    double lowerLimit = PublicFuction.bytes8ToDouble(temp_8bytes);
                    idChipInfoExN.m_testBound[j][0] = lowerLimit;
                    temp_8bytes = Arrays.copyOfRange(testBoundBuf, 8, 16);
                    double highLimit = PublicFuction.bytes8ToDouble(temp_8bytes);
                    idChipInfoExN.m_testBound[j][1] = highLimit;

                    byte[] printBuf = new byte[16];
                    in.read(printBuf);
                    temp_8bytes = Arrays.copyOfRange(printBuf, 0, 8);
                    String numResult = new String(temp_8bytes, "GBK");
                    idChipInfoExN.m_printData[j][0] = numResult.replace(placeHolder, "").trim();
                    temp_8bytes = Arrays.copyOfRange(printBuf, 8, 16);
                    String minPrint = new String(temp_8bytes, "GBK");
                    idChipInfoExN.m_printData[j][1] = minPrint.replace(placeHolder, "").trim();
                }
                //共16
                byte[] thresholdValueResultBuf = new byte[16];
                in.read(thresholdValueResultBuf);
                byte[] temp_8bytes = Arrays.copyOfRange(thresholdValueResultBuf, 0, 8);
                String resultMid = new String(temp_8bytes, "GBK");
                idChipInfoExN.thresholdValueResult[1] = resultMid.replace(placeHolder, "").trim();
                temp_8bytes = Arrays.copyOfRange(thresholdValueResultBuf, 8, 16);
                String result = new String(temp_8bytes, "GBK");
                idChipInfoExN.thresholdValueResult[0] = result.replace(placeHolder, "").trim();

                for (int j = 0; j < 6; j += 2) {
                    byte[] intervalDensity = new byte[16];
                    in.read(intervalDensity);
                    byte[] interval1 = Arrays.copyOfRange(intervalDensity, 0, 8);
                    idChipInfoExN.intervalDensity[j] = PublicFuction.bytes8ToDouble(interval1);
                    byte[] interval2 = Arrays.copyOfRange(intervalDensity, 8, 16);
                    idChipInfoExN.intervalDensity[j + 1] = PublicFuction.bytes8ToDouble(interval2);
                }

                //共+64
                byte[] resultBuf_64bytes = new byte[64];
                in.read(resultBuf_64bytes);
                //resultBuf_8bytes:  1 A轴  2 B轴  3 C轴  4 D轴  5 E轴  6 F轴  7 SUM轴
                //注意：m_testBound[2][2]为A_Index,B_Index轴取值范围；
                //	m_printData[2][2]：打印取值范围
                if (!isModeText){
                    int index = 0;
                    for (int j = 0; j < 56; j += 8) {
                        byte[] result8 = Arrays.copyOfRange(resultBuf_64bytes, j, j + 8);
                        String strResult = new String(result8, "GBK");
                        idChipInfoExN.resultOfDensity[index++] = strResult.replace(placeHolder, "");
                    }
                }
                buf = new byte[64];
                // Read only to move the stream past the 64-byte block. This parser uses none of
                // it.
                in.read(buf);
                idCardInfo.m_proEx[i] = idChipInfoExN;
            }
            if (idCardInfo.iPloyCoefficientFlag == 1){

                buf = new byte[8];
                for (int k = 0; k < idCardInfo.m_ItemCount; k++) {
                    for (int i = 0; i < 6; i++) {
                        in.read(buf);
                        idCardInfo.m_proEx[k].A0[i] = PublicFuction.bytes8ToDouble(buf);
                    }
                    for (int i = 0; i < 6; i++) {
                        in.read(buf);
                        idCardInfo.m_proEx[k].A1[i] = PublicFuction.bytes8ToDouble(buf);
                    }
                }
            }
            // The trailer matches mode 1 in parseIDChipInfoFor15: 96 bytes per item are skipped
            // when there is no polynomial block, then seven 16-byte strings are read per item.
            if (isModeText) {
                // 无多项式系数时跳过其占位字节
                buf = new byte[idCardInfo.iPloyCoefficientFlag != 1 ? 96 * idCardInfo.m_ItemCount : 0];
                if (buf.length > 0) {
                    in.read(buf);
                }
                for (int k = 0; k < idCardInfo.m_ItemCount; k++) {
                    buf = new byte[112];
                    in.read(buf);
                    int offsetIndex = 0;
                    for (int i = 0; i < 112; i += 16) {
                        byte[] temp_16bytes = Arrays.copyOfRange(buf, i, i + 16);
                        String strResult = new String(temp_16bytes, "GBK");
                        idCardInfo.m_proEx[k].resultOfDensity[offsetIndex++] = strResult.replaceAll(placeHolder, "");
                    }
                }
            }
            // The flag is validated only after the full read, so a wrong-flag file still costs a
            // complete parse before returning null.
            in.close();
            if(idCardInfo.FileFlag != IdChipFlag)
            {
                System.out.println(Integer.toHexString(idCardInfo.FileFlag&0xff)+ "AS_04_idCardInfo.FileFLag:0x");
                return null;
            }
            return idCardInfo;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Parses the older layout, where most numbers in the item blocks are ASCII text in 16-byte
     * fields read through Double.parseDouble or Float.parseFloat. A field that does not parse,
     * such as an all-placeholder one that trims to "", throws NumberFormatException. That
     * exception is caught and the method returns null.
     */
    private IDChipInfo parseIDChipInfo(File file){
        try {
            byte[] buf;
            IDChipInfo idCardInfo = new IDChipInfo();
            InputStream in = new FileInputStream(file);
            //+16
            buf = new byte[16];
            in.read(buf);
            idCardInfo.FileFlag = buf[0];
            idCardInfo.FileVersion = buf[1];
            idCardInfo.m_ItemCount = buf[4] & (0xFF);

            byte[] temp_array = Arrays.copyOfRange(buf,9,13);
            idCardInfo.m_barCode = (new String(temp_array,"GBK")+
                    PublicFuction.byteToHexString(buf[5])+
                    PublicFuction.byteToHexString(buf[6])+
                    PublicFuction.byteToHexString(buf[7])+
                    PublicFuction.byteToHexString(buf[8])).
                    replace(placeHolder, "").trim();

            // This layout has a test-time byte at 13 because its barcode ends one byte earlier
            // than in the newer parsers.
            idCardInfo.m_testtime       =   buf[13] & (0xFF);                         //	测试时间
            idCardInfo.m_countdowntime  =   buf[14] & (0xFF);                         //	倒计时
            idCardInfo.m_T1Pos          =   buf[15] & (0xFF);; 		              //	T1主测试电压点
            //+16
            buf = new byte[16];
            in.read(buf);
            idCardInfo.T1_start         =   ((((buf[0] & (0xFF)) << 8) |                    //	T1起始("buf[0] & (0xFF) << 8" 不能写成"buf[0] << 8 & (0xFF)",会导致高位为1的时候全为一，因为没有无符合byte，在处理上会有符号)
                    (buf[1] & (0xFF))));			                    //	T1起始
            idCardInfo.T1_end           =   ((((buf[2] & (0xFF)) << 8) |                    //	T1终点
                    (buf[3] & (0xFF))));			                      //	T1终点
            idCardInfo.m_NumberT1       =   buf[4] & (0xFF); 				 //	T1测试点数量
            idCardInfo.m_T2Pos          =   buf[5] & (0xFF); 	                 //	T2主测试电压点
            idCardInfo.T2_start         =   ((((buf[6] & (0xFF)) << 8) |                    //	T2起始
                    (buf[7] & (0xFF))));                      //	T2起始
            idCardInfo.T2_end           =   ((((buf[8] & (0xFF)) << 8) |                    //	T2终点
                    (buf[9] & (0xFF))));                      //	T2终点
            idCardInfo.m_NumberT2       =   buf[10] & (0xFF); 				 //	T2测试点数量
            idCardInfo.m_CPos           =   buf[11] & (0xFF); 		              //	C主测试电压点
            idCardInfo.C_start          =   ((((buf[12] & (0xFF)) << 8) |                   //	C起始
                    (buf[13] & (0xFF))));                   //	C起始
            idCardInfo.C_end            =   ((((buf[14] & (0xFF)) << 8) |                   //	C终点
                    (buf[15] & (0xFF))));                   //	C终点
            //+16
            buf = new byte[16];
            in.read(buf);
            idCardInfo.m_NumberC        =   buf[0] & (0xFF); 				 //	C测试点数量
            idCardInfo.m_X1Pos          =   buf[1] & (0xFF); 		              //	X1主测试电压点
            idCardInfo.X1_start         =   ((((buf[2] & (0xFF)) << 8) |                   //	X1起始
                    (buf[3] & (0xFF))));                   //	X1起始
            idCardInfo.X1_end           =   ((((buf[4] & (0xFF)) << 8) |                   //	X1终点
                    (buf[5] & (0xFF))));                   //	X1终点
            idCardInfo.m_NumberX1       =   buf[6] & (0xFF); 				 //	X1测试点数量
            idCardInfo.m_X2Pos          =   buf[7] & (0xFF); 		              //	X2主测试电压点
            idCardInfo.X2_start         =   ((((buf[8] & (0xFF)) << 8) |                   //	X2起始
                    (buf[9] & (0xFF))));                  //	X2起始
            idCardInfo.X2_end           =   ((((buf[10] & (0xFF)) << 8) |                   //	X2终点
                    (buf[11] & (0xFF))));                  //	X2终点
            idCardInfo.m_NumberX2       =   buf[12] & (0xFF); 				 //	X2测试点数量
            idCardInfo.m_X3Pos          =   buf[13] & (0xFF); 		              //	X3主测试电压点
            idCardInfo.X3_start         =   ((((buf[14] & (0xFF)) << 8) |                  //	X3起始
                    (buf[15] & (0xFF))));                  //	X3起始
            //+16
            buf = new byte[16];
            in.read(buf);
            idCardInfo.X3_end           =   ((((buf[0] & (0xFF)) << 8) |                    //	X3终点
                    (buf[1] & (0xFF))));                   //	X3终点
            idCardInfo.m_NumberX3       =   buf[2] & (0xFF); 				 //	X3测试点数量
            idCardInfo.m_X4Pos          =   buf[3] & (0xFF); 		              //	X4主测试电压点
            idCardInfo.X4_start         =   ((((buf[4] & (0xFF)) << 8) |                    //	X4起始
                    (buf[5] & (0xFF))));                   //	X4起始
            idCardInfo.X4_end           =   ((((buf[6] & (0xFF)) << 8) |                    //	X4终点
                    (buf[7] & (0xFF))));                   //	X4终点
            idCardInfo.m_NumberX4       =   buf[8] & (0xFF); 				 //	X4测试点数量
            idCardInfo.RushTopName          =   buf[9] & (0xFF); 				 //	是否抢跑功能
            idCardInfo.isRushTop            =   buf[10] & (0xFF); 				 //	是否抢跑功能
            temp_array = Arrays.copyOfRange(buf,11,15);
            idCardInfo.rushTop        = PublicFuction.byte4ToInt(temp_array);
            idCardInfo.AddSampleName        =   buf[15] & (0xFF); 				 //	是否添加功能
            //+16
            buf = new byte[16];
            in.read(buf);
            idCardInfo.isAddSample          =   buf[0] & (0xFF);
            temp_array = Arrays.copyOfRange(buf,1,5);
            idCardInfo.addSample      = PublicFuction.byte4ToInt(temp_array);
            idCardInfo.qualitativeFlag           =   buf[5] & (0xFF);    //	定性值设置
            // Here the algorithm type is a single header value. The newer layouts store one per
            // item.
            idCardInfo.AlgorithmType            =   buf[6] & (0xFF);    //	定量值计算方式设置
            idCardInfo.cutBackgroundFlag         =   buf[7] & (0xFF); 	    //	扣除本底设置

            //+16
            buf = new byte[16];
            // The first 16-byte block is discarded: the next read overwrites buf, so only the
            // second block becomes the title.
            in.read(buf);
            //+16
            in.read(buf);
            // Unlike the newer parsers, this 16-byte title removes placeholders instead of turning
            // them into spaces.
            idCardInfo.m_title = new String(buf,"GBK").replace(placeHolder, "").trim();

            // for each project:
            for (int i = 0; i < idCardInfo.m_ItemCount; i++) {
                IDChipInfoEx idChipInfoEx = new IDChipInfoEx();
                idChipInfoEx.FileFlag = idCardInfo.FileFlag;
                idChipInfoEx.FileVersion = idCardInfo.FileVersion;
                idChipInfoEx.ItemIndex = i;
                idChipInfoEx.m_barCode = idCardInfo.m_barCode;
                //+48
                byte[] buf1 = new byte[35];
                in.read(buf1);
                // The project count is big-endian 16-bit from bytes 1..2. Byte 0 is not read, and
                // no per-item start or algorithm is set.
                idChipInfoEx.m_projectCount = (((buf1[1] & (0xFF)) << 8) | (buf1[2] & (0xFF)));

                byte[] buf2 = Arrays.copyOfRange(buf1,3,35);
                String projectName = new String(buf2,"GBK");
                idChipInfoEx.m_projectName[0] = projectName.replace(placeHolder, "").trim();

                buf1 = new byte[13];
                in.read(buf1);
                byte[] temp_buf = Arrays.copyOfRange(buf1,0,8);
                String m_unit = new String(temp_buf,"GBK");
                idChipInfoEx.m_unit = m_unit.replace(placeHolder, "").trim();
                // Masked to 0..255 here, unlike the signed read in the newer parsers.
                idChipInfoEx.m_decimalDigits    =   buf1[8] & (0xFF);
                idChipInfoEx.m_calcMethod       =   buf1[9] & (0xFF);
                idChipInfoEx.m_t            =   buf1[10] & (0xFF);
                idChipInfoEx.m_c            =   buf1[11] & (0xFF);
                idChipInfoEx.l_count            =   buf1[12] & (0xFF);

                //+16
                byte[] buf3 = new byte[16];
                in.read(buf3);
                idChipInfoEx.m_unlog               = buf3[0] & (0xFF);
                idChipInfoEx.m_dimension           = buf3[1] & (0xFF);
                idChipInfoEx.m_divisionIndex       = buf3[2] & (0xFF);
                idChipInfoEx.m_dimen[0]            = buf3[3] & (0xFF);
                idChipInfoEx.m_dimen[1]            = buf3[4] & (0xFF);
                temp_buf    						 = Arrays.copyOfRange(buf3,5,13);
                idChipInfoEx.thresholdValue   	=  PublicFuction.bytes8ToDouble(temp_buf);

                // Each factor is a 16-byte text field decoded with the platform default charset,
                // not GBK. For example, "1.5" followed by padding placeholders becomes 1.5.
                for(int j = 0;j < idChipInfoEx.m_SampleTypeFactor.length;j++)
                {
                    in.read(buf3);
                    String string = new String(buf3).replace(placeHolder, "").trim();
                    idChipInfoEx.m_SampleTypeFactor[j] = Double.parseDouble(string);
                }

                // Only l_count fields are read, so in this layout the stream length depends on
                // l_count. An l_count larger than cc's length throws, and the method returns null.
                for(int j = 0;j < idChipInfoEx.l_count;j++)
                {
                    in.read(buf3);
                    String string = new String(buf3).replace(placeHolder, "").trim();
                    idChipInfoEx.cc[j] = Double.parseDouble(string);
                }

                for(int j = 0;j < idChipInfoEx.l_count;j++)
                {
                    in.read(buf3);
                    String string = new String(buf3).replace(placeHolder, "").trim();
                    idChipInfoEx.tc[j] = Double.parseDouble(string);
                }
                in.read(buf3);
                String name = new String(buf3).replace(placeHolder, "").trim();
                idChipInfoEx.m_projectName[1] = name;
                // Each of the two ranges reads three blocks. The first two contribute only their
                // second halves, as print strings. The third holds the lower and upper bounds as
                // text in its two halves, parsed as floats.
                for(int j = 0;j < 2;j++)
                {
                    in.read(buf3);
                    String string1 = new String(Arrays.copyOfRange(buf3,8,16)).replace(placeHolder, "").trim();
                    in.read(buf3);
                    String string2 = new String(Arrays.copyOfRange(buf3,8,16)).replace(placeHolder, "").trim();
                    idChipInfoEx.m_printData[j][0] = string1;
                    idChipInfoEx.m_printData[j][1] = string2;

                    in.read(buf3);
                    String el = new String(Arrays.copyOfRange(buf3,0,8)).replace(placeHolder, "").trim();
                    String result = new String(Arrays.copyOfRange(buf3,8,16)).replace(placeHolder, "").trim();
                    idChipInfoEx.m_testBound[j][0] = Float.parseFloat(el);
                    idChipInfoEx.m_testBound[j][1] = Float.parseFloat(result);
                }

                // Four text parameters, logged as read. Empty fields are skipped and keep their
                // prior values, while non-empty text that does not parse throws.
                for(int j = 0;j < 4;j++)
                {
                    in.read(buf3);
                    String string = new String(buf3).replace(placeHolder, "").trim();
                    Log.i("as","strFix:"+string);
                    if(!TextUtils.isEmpty(string))
                    {
                        idChipInfoEx.plcParamters[j] = Double.parseDouble(string);
                    }
                }

                idCardInfo.m_proEx[i] = idChipInfoEx;
            }
            in.close();
            if(idCardInfo.FileFlag != IdChipFlag)
            {
                // Unlike the newer parsers, this reports the bad flag through Log rather than
                // standard output.
                Log.i("AS","idCardInfo.FileFlag: 0x"+Integer.toHexString(idCardInfo.FileFlag&0xff));
                return null;
            }
            return idCardInfo;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Uses the same name-extraction rule as getIDChipsName, but compares case-insensitively, so
     * "abc" matches "ABC.bin". A null IDChipname never matches, because equalsIgnoreCase returns
     * false for null, so the method then returns false.
     */
    public boolean isIDChipExist(String IDChipname) {
        File parent = new File(localPath);

        File[] files = parent.listFiles();
        if (null == files) return false;
        File found = null;
        for(int i=0;i<files.length;++i) {
            String t1 = files[i].getName();
            String name = "";
            int pos = t1.indexOf(".bin");
            if (pos > 0) name = t1.substring(0, pos);
            if (!TextUtils.isEmpty(name) && name.equalsIgnoreCase(IDChipname)) {
                found = files[i];
            }
        }
        return found != null;
    }

    /**
     * There is no existence check. A missing file makes FileInputStream throw
     * FileNotFoundException inside the parser, which returns null.
     */
    public IDChipInfo queryIDChipInfo(String IDChipname){
        return parseIDChipInfo(new File(localPath + "/" +
                IDChipname + ".bin"));
    }

    /**
     * Reads the saved copy with parseIDChipInfoFor14. It returns null for a missing or unparsable
     * file.
     */
    public IDChipInfoN queryIDChipInfoN(String IDChipname){
        return parseIDChipInfoFor14(new File(localPath + "/" +
                IDChipname + ".bin"));
    }

    /**
     * Reads the saved copy with parseIDChipInfoFor15. It returns null for a missing or unparsable
     * file.
     */
    public IDChipInfoN queryIDChipInfoN5(String IDChipname){
        return parseIDChipInfoFor15(new File(localPath + "/" +
                IDChipname + ".bin"));
    }

    /**
     * A null or empty name is ignored. The result of File.delete is not checked, so the caller
     * learns nothing when deletion fails.
     */
    public void deleteIDChip(String barCodeNumber){
        Log.i("a","deleteIDChip:" + barCodeNumber);
        if(TextUtils.isEmpty(barCodeNumber))
        {
            return;
        }
        File del = new File(localPath + "/" +
                barCodeNumber + ".bin");
        if(del.exists())
        {
            del.delete();
        }
    }

    /**
     * Replaces any previous copy, then copies the raw EEPROM file to localPath under the trimmed
     * name. For example, " A1 " saves "A1.bin", but queryIDChipInfo(" A1 ") would look for " A1
     * .bin" because lookups do not trim. A null name throws at trim before the try block. Copy
     * failures are only printed.
     */
    public void saveIDChipInfo(String IDChipname)
    {
        FileUtils.getInstance().mkdir(localPath);
        File file = new File(fileName);
        File tofile = new File(localPath + "/" +
                IDChipname.trim() + ".bin");
        if(tofile.exists())
        {
            // Deleting first means a failed copy leaves no file at all rather than the old one.
            tofile.delete();
        }
        try {
            FileUtils.getInstance().copyFile(file, tofile);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
