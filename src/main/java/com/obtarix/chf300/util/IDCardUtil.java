/*
 * Reads calibration records for test items from binary ID chip images and stores them through
 * DBManager. Images come from the device EEPROM file, from a .bin file on the USB disk, or from
 * files in localPath named after their barcode. getIDChipVersion inspects only the first two
 * bytes, and callers parse an image only when it returns 4. parseIDChipInfoFor14 then decodes a
 * fixed sequence of blocks into an IDChipInfoN holding one IDChipInfoExN per item. The read
 * methods delete stored rows with the same barcode before adding the new ones, and three-card
 * images are stored as three 4 KiB slots, each parsed from its own offset.
 */
package com.obtarix.chf300.util;


import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.obtarix.chf300.R;
import com.obtarix.chf300.bean.Equation;
import com.obtarix.chf300.bean.IDChipInfoExN;
import com.obtarix.chf300.bean.IDChipInfoN;
import com.obtarix.chf300.database.DBManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class IDCardUtil {

	/**
	 * Padding character in every fixed-width string field; most fields drop it entirely, while the
	 * title turns it into spaces.
	 */
	private String placeHolder = "#";
	/**
	 * The two accepted values of the first image byte; getIDChipVersion and both parsers reject
	 * any other value, and the 0x26 form also adds a 16-byte name block to each sample coefficient
	 * record.
	 */
	private final byte IdChipFlag = 0x24;
	private final byte IdChipFlag_26 = 0x26;
	/**
	 * Folder of saved images, each named barcode + ".bin"; readBinByCode deletes its file through
	 * the same folder written out literally.
	 */
	public static String localPath = "/sdcard/IDChips";
	/**
	 * Image read when no path is given. Inside the USB loops of the read methods, a loop variable
	 * of the same name hides this field.
	 */
	public static String fileName = "/sys/bus/i2c/devices/1-0050/eeprom";

	private static IDCardUtil idCardUtil;

	/**
	 * Creates the instance on the first call and returns that same instance afterwards; every
	 * public method is an instance method on it.
	 */
	public static IDCardUtil getInstance() {
		if (idCardUtil == null) {
			idCardUtil = new IDCardUtil();
		}
		return idCardUtil;
	}



	/**
	 * 扫描ID芯片信息 方式1（从Linux文件中读取信息）,14位芯片使用此方式
	 * 
	 */

	public IDChipInfoN scanIDChipInfoFromFFC14() {
		// Returns null when the device file is absent; otherwise it returns whatever
		// parseIDChipInfoFor14 produces, which is also null for a bad flag or a read error.
		IDChipInfoN idChipInfoN = null;
		File file = null;
		file = new File(fileName);// 读取本地芯片信息
		if (!file.exists())
			return null;
		Log.e("哈哈"," device fileName文件大小==="+ file.length());
		idChipInfoN = parseIDChipInfoFor14(file);
		return idChipInfoN;
	}

	/**
	 * Parses one slot of a three-card image; an empty or null path falls back to the device file.
	 * A missing file gives null, and addInfo turns that null into a failure.
	 */
	public IDChipInfoN scanIDChipInfoFromFFC14UnionCard(String filePath,
			int index) {
		IDChipInfoN idChipInfoN = null;
		File file = null;
		if (TextUtils.isEmpty(filePath)) {
			file = new File(fileName);// 读取本地芯片信息
		} else {
			file = new File(filePath);
		}

		if (!file.exists())
			return null;
		Log.e("哈哈"," device文件大小==="+ file.length());
		idChipInfoN = skipFile(file, index);
		return idChipInfoN;
	}

	/**
	 * The slot index selects the byte offset: index 2 skips 4 * 1024 * 2 = 8192 bytes, so each
	 * slot holds at most 4096 bytes of image. The stream parser used here reads no coefficient
	 * flag, no customer code and no A0/A1 tail, unlike the File parser. Any exception gives null.
	 */
	public IDChipInfoN skipFile(File file, int index) {
		try {
			InputStream fis = new FileInputStream(file);
			fis.skip(4 * 1024 * index);
			IDChipInfoN idChipInfoN = parseIDChipInfoFor14(fis);
			return idChipInfoN;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 读取芯片类型
	 * 
	 */
	public int getIDChipVersion(String path) {
		// Returns the second byte, masked to 0..255, when the first byte is one of the two flags.
		// A missing file, an unknown flag or any exception gives 0. For bytes 0x24 0x04 the result
		// is 4, the only value the callers go on to parse.
		try {
			// Null or empty means the device file.
			if (TextUtils.isEmpty(path)) {
				path = fileName;
			}
			File file = new File(path);
			if (!file.exists())
				return 0;
			InputStream fis = new FileInputStream(file);
			byte[] data = new byte[2];
			// Only two bytes are read; a one-byte file leaves data[1] at 0, so the method returns
			// 0.
			fis.read(data);
			fis.close();
			if (data[0] == IdChipFlag) {// 检查ID信息的最开头一字节
				return data[1] & 0xFF;
			} else if (data[0] == IdChipFlag_26) {
				return data[1] & 0xFF;
			}

		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
		return 0;
	}



	/**
	 * Tries the device chip first and reaches the USB disk only when the chip gave nothing, so a
	 * parseable chip always wins. Stored rows with the same new_barCode are deleted before the
	 * insert, which leaves one header row plus its item rows per barcode. Unlike readIDChipInfo,
	 * this method ignores cardsCounts and never deletes equations or local files. It returns true
	 * once either source has been stored.
	 */
	public boolean readIDChip(Context context) {
		int chipVersion = IDCardUtil.getInstance().getIDChipVersion(null);
		boolean success = false;
		// Only version 4 images are handled, in both the chip path and the USB path.
		// 14位IC卡信息; a chip that cannot be parsed leaves the USB disk to try
		IDChipInfoN TkFFC14IDInfo = chipVersion == 4 ? IDCardUtil.getInstance()
				.scanIDChipInfoFromFFC14() : null;
		if (TkFFC14IDInfo != null) {
			// The query result only decides whether to delete; the new record is added in either
			// case.
			IDChipInfoN exist = DBManager.getInstance(context)
					.queryIDChipInfoNForBarCode(TkFFC14IDInfo.new_barCode, 0);
			if (exist != null) {
				DBManager.getInstance(context).deleteIDChipInfoN(
						TkFFC14IDInfo.new_barCode);
				DBManager.getInstance(context).deleteIDChipInfoExN(
						TkFFC14IDInfo.new_barCode);
			}
			DBManager.getInstance(context).addIDChipInfoN(TkFFC14IDInfo);
			if (TkFFC14IDInfo.m_proEx != null && TkFFC14IDInfo.m_proEx.length > 0) {
				// Iterates up to m_ItemCount rather than m_proEx.length, so only the items the
				// parser filled are stored.
				for (int i = 0; i < TkFFC14IDInfo.m_ItemCount; i++) {
					DBManager.getInstance(context).addIDChipInfoExN(
							TkFFC14IDInfo.m_proEx[i]);
				}
			}

			ToastUtil.showToast(context,
					TkFFC14IDInfo.m_title + context.getString(R.string.read_item_success));
			success = true;
			 
		}
		if (!success) {
		// U盘中是否有IC卡数据
			String fileNames[] = PublicFuction.getUDiskFileList(context);
			String binFileName = "";//bin的名称
			if (fileNames != null) {
				for (String fileName : fileNames) {
					if (fileName.contains(".bin")) {
						binFileName = PublicFuction.USB_PATH + "/" + fileName;
						Log.i("as","......fileName:"+ binFileName);
						break;
					}
				}
			}
			if (!TextUtils.isEmpty(binFileName)) {
				// The USB image must pass the same version-4 check as the chip.
				chipVersion = IDCardUtil.getInstance().getIDChipVersion(binFileName);
				if (chipVersion == 4) {
					IDChipInfoN idChipInfoN = null;
					File idChipFile = new File(binFileName);
					idChipInfoN = IDCardUtil.getInstance().
					parseIDChipInfoFor14(idChipFile);
					if (idChipInfoN != null) {
						IDChipInfoN exist = DBManager.getInstance(context)
								.queryIDChipInfoNForBarCode(idChipInfoN.new_barCode, 0);
						if (exist != null) {
							DBManager.getInstance(context).deleteIDChipInfoN(
									idChipInfoN.new_barCode);
							DBManager.getInstance(context).deleteIDChipInfoExN(
									idChipInfoN.new_barCode);
						}
						DBManager.getInstance(context).addIDChipInfoN(idChipInfoN);
						if (idChipInfoN.m_proEx != null && idChipInfoN.m_proEx.length > 0) {
							for (int i = 0; i < idChipInfoN.m_ItemCount; i++) {
								DBManager.getInstance(context).addIDChipInfoExN(
										idChipInfoN.m_proEx[i]);
							}
						}
						ToastUtil.showToast(context,
								idChipInfoN.m_title + context.getString(R.string.read_item_success));
						success = true;
					}
				}
			}
		}
		return success;
	}

	/**
	 * Matches saved images by the name before the first ".bin", ignoring case. A name starting
	 * with ".bin" has index 0 and is skipped. For "ab12.bin" and barcode "AB12" the result is
	 * true. A missing or unlistable folder gives false.
	 */
	public boolean isIDChipExist(String barCode) {
		boolean isExist = false;
 
		File savePath = new File(localPath);
		File[] files = savePath.listFiles();
		if (files == null)
			return false;

		File file= null;
		for (int i = 0; i < files.length; i++) {
			String fileName = files[i].getName();
			int idx = fileName.indexOf(".bin");
			if (idx > 0) {
				fileName = fileName.substring(0, idx);
				if (!TextUtils.isEmpty(fileName) && fileName.equalsIgnoreCase(barCode)) {
					file = files[i];
				}
			}
		}
		if(file != null){
			isExist = true;
		}

		return isExist;
	}

	/**
	 * Opens only the exact-case path "barcode.bin", unlike isIDChipExist. A missing file makes the
	 * parser catch the open error and return null.
	 */
	public IDChipInfoN queryIDChipInfoN(String barCode) {
		return parseIDChipInfoFor14(new File(localPath + "/"+barCode+".bin"));
	}

	/**
	 * A null or empty barcode returns early, so the path "/sdcard/IDChips/.bin" is never built
	 * here. A nonexistent file is left alone.
	 */
	public void deleteIDChip(String barCodeNumber) {
		Log.i("a", "deleteIDChip:" + barCodeNumber);
		if (TextUtils.isEmpty(barCodeNumber)) {
			return;
		}
		File idChipInfoFile = new File(localPath + "/"+barCodeNumber+".bin");
		if(idChipInfoFile.exists()){
			idChipInfoFile.delete();
		}
	}

	/**
	 * 14位的ID芯片信息格式化
	 * 
	 */

	public IDChipInfoN parseIDChipInfoFor14(File idChipTestFile) {
		// Reads the image strictly in order, so every read must keep its size, or every later
		// field shifts. The layout is seven 16-byte header blocks and a 32-byte title (144 bytes).
		// Each item then takes 64 bytes of name, unit and flags, then its sample coefficient
		// records, then cc and tc pairs at 16 bytes each, then 272 bytes of strings, bounds and
		// densities. An optional A0/A1 tail of 96 bytes per item follows. Any exception is printed
		// and gives null.
		try {
			IDChipInfoN tempIDChipInfo = new IDChipInfoN();
			byte[] data = new byte[16];
			InputStream fis = new FileInputStream(idChipTestFile);
			fis.read(data);
			tempIDChipInfo.FileFlag = data[0];
			tempIDChipInfo.FileVersion = data[1];
			// Masking keeps counts above 127 positive: byte 0x81 gives 129, not -127.
			tempIDChipInfo.m_ItemCount = data[4] & 0xFF;
			// Legacy barcode: four GBK characters from bytes 10 to 13, followed by the
			// byteToHexString text of bytes 5 to 9, with '#' removed and the ends trimmed.
			// Database keys use new_barCode instead.
			tempIDChipInfo.m_barCode = (new String(Arrays.copyOfRange(data, 10, 14),
					"GBK")
					+ PublicFuction.byteToHexString(data[5])
					+ PublicFuction.byteToHexString(data[6])
					+ PublicFuction.byteToHexString(data[7])
					+ PublicFuction.byteToHexString(data[8])
					+ PublicFuction.byteToHexString(data[9])).replace(
					placeHolder, "").trim();

			tempIDChipInfo.m_countdowntime = data[14] & 0xFF;
			tempIDChipInfo.m_T1Pos = data[15] & 0xFF;
			fis.read(data);
			// Big-endian 16-bit value: bytes 0x01 0x2C give (1 << 8) | 44 = 300. Every _start and
			// _end below is built the same way.
			tempIDChipInfo.T1_start = ((data[0] & 0xFF) << 8) | (data[1] & 0xFF);
			tempIDChipInfo.T1_end = ((data[2] & 0xFF) << 8) | (data[3] & 0xFF);
			tempIDChipInfo.m_NumberT1 = data[4] & 0xFF;

			tempIDChipInfo.m_T2Pos = data[5] & 0xFF;
			tempIDChipInfo.T2_start = ((data[6] & 0xFF) << 8)
					| (data[7] & 0xFF);
			tempIDChipInfo.T2_end = ((data[8] & 0xFF) << 8) | (data[9] & 0xFF);
			tempIDChipInfo.m_NumberT2 = data[10] & 0xFF;

			tempIDChipInfo.m_CPos = data[11] & 0xFF;
			tempIDChipInfo.C_start = ((data[12] & 0xFF) << 8)
					| (data[13] & 0xFF);
			tempIDChipInfo.C_end = ((data[14] & 0xFF) << 8) | (data[15] & 0xFF);
			fis.read(data);
			tempIDChipInfo.m_NumberC = data[0] & 0xFF;

			tempIDChipInfo.m_X1Pos = data[1] & 0xFF;
			tempIDChipInfo.X1_start = ((data[2] & 0xFF) << 8)
					| (data[3] & 0xFF);
			tempIDChipInfo.X1_end = ((data[4] & 0xFF) << 8) | (data[5] & 0xFF);
			tempIDChipInfo.m_NumberX1 = data[6] & 0xFF;

			tempIDChipInfo.m_X2Pos = data[7] & 0xFF;
			tempIDChipInfo.X2_start = ((data[8] & 0xFF) << 8)
					| (data[9] & 0xFF);
			tempIDChipInfo.X2_end = ((data[10] & 0xFF) << 8)
					| (data[11] & 0xFF);
			tempIDChipInfo.m_NumberX2 = data[12] & 0xFF;

			tempIDChipInfo.m_X3Pos = data[13] & 0xFF;
			tempIDChipInfo.X3_start = ((data[14] & 0xFF) << 8)
					| (data[15] & 0xFF);
			// X3 straddles the block boundary: its start came from the last two bytes of the
			// previous block and its end comes from the first two of this one.
			fis.read(data);
			tempIDChipInfo.X3_end = ((data[0] & 0xFF) << 8) | (data[1] & 0xFF);
			tempIDChipInfo.m_NumberX3 = data[2] & 0xFF;

			tempIDChipInfo.m_X4Pos = data[3] & 0xFF;
			tempIDChipInfo.X4_start = ((data[4] & 0xFF) << 8)
					| (data[5] & 0xFF);
			tempIDChipInfo.X4_end = ((data[6] & 0xFF) << 8) | (data[7] & 0xFF);
			tempIDChipInfo.m_NumberX4 = data[8] & 0xFF;

			tempIDChipInfo.RushTopName = data[9] & 0xFF;
			tempIDChipInfo.isRushTop = data[10] & 0xFF;
			// Bytes 11 to 14 are converted by PublicFuction.byte4ToInt. AddSampleName in byte 15
			// comes before the rest of its fields, which start the next block.
			tempIDChipInfo.rushTop = PublicFuction.byte4ToInt(Arrays
					.copyOfRange(data, 11, 11 + 4));
			tempIDChipInfo.AddSampleName = data[15] & 0xFF;
			fis.read(data);
			tempIDChipInfo.isAddSample = data[0] & 0xFF;
			tempIDChipInfo.addSample = PublicFuction
					.byte4ToInt(Arrays.copyOfRange(data, 1, 1 + 4));

			tempIDChipInfo.qualitativeFlag = data[5] & 0xFF;
			tempIDChipInfo.cutBackgroundFlag = data[6] & 0xFF;
			tempIDChipInfo.isVisibleResult = data[7] & 0xFF;
			tempIDChipInfo.isVisibleConclusion = data[8] & 0xFF;
			tempIDChipInfo.cardsCounts = data[9] & 0xFF;
			tempIDChipInfo.s_countdowntime = data[10] & 0xFF;
			tempIDChipInfo.toCalcApex = data[11] & 0xFF;
			tempIDChipInfo.iPloyCoefficientFlag = data[12] & 0xFF;
			Log.i("哈哈","系数=："+tempIDChipInfo.iPloyCoefficientFlag);
			// Any value other than 1 is normalised to 0. Only 1 makes this parser read the A0/A1
			// tail and makes readBinByCode write equations.
			if(tempIDChipInfo.iPloyCoefficientFlag !=1){
				tempIDChipInfo.iPloyCoefficientFlag = 0;
			}
			// Big-endian 16-bit customer code from bytes 13 and 14; byte 15 is not read.
			tempIDChipInfo.customerCode = ((data[13] &0xFF) << 8 )| (data[14]& 0xFF) ;
			fis.read(data);
			// Primary barcode: 14 GBK bytes with '#' removed. It is copied into every item and
			// used as the database key, so it has to be read before the item loop.
			tempIDChipInfo.new_barCode = (new String(Arrays.copyOfRange(data, 0, 14),
					"GBK")).replace(placeHolder, "").trim();
			tempIDChipInfo.lastYear = data[14] & 0xFF;
			tempIDChipInfo.lastMonth = data[15] & 0xFF;
			fis.read(data);
			tempIDChipInfo.lastDay = data[0] & 0xFF;
			// Log number from bytes 1 to 14; byte 15 is not read.
			tempIDChipInfo.new_logNo = (new String(Arrays.copyOfRange(data, 1, 15),
					"GBK")).replace(placeHolder, "").trim();
			byte Titles[] = new byte[32];

			fis.read(Titles);
			// Only here does '#' become a space, so "AB#CD##" becomes "AB CD" after trimming.
			tempIDChipInfo.m_title = (new String(Titles, "GBK"))
					.replace(placeHolder, " ").trim();
			// m_ItemCount can reach 255. Storing into m_proEx past its length throws, and the
			// whole parse then returns null.
			for (int i = 0; i < tempIDChipInfo.m_ItemCount; i++) {
				IDChipInfoExN idChipInfoEx = new IDChipInfoExN();
				idChipInfoEx.FileFlag = tempIDChipInfo.FileFlag;
				idChipInfoEx.FileVersion = tempIDChipInfo.FileVersion;
				idChipInfoEx.ItemIndex = i;
				idChipInfoEx.m_barCode = tempIDChipInfo.new_barCode;
				// A fresh 35-byte buffer: three single-byte fields, then a 32-byte project name.
				data = new byte[35];
				fis.read(data);
				idChipInfoEx.m_projectStart = data[0] & 0xFF;
				idChipInfoEx.m_projectCount = data[1] & 0xFF;
				idChipInfoEx.AlgorithmType = (int) data[2] & 0xFF;


				String projectName = new String(Arrays.copyOfRange(data, 3, 3 + 32), "GBK");
				idChipInfoEx.m_projectName[0] = projectName.replace(placeHolder, "").trim();

				byte[] readData = new byte[13];
				fis.read(readData);
				String unit = new String(Arrays.copyOfRange(readData, 0, 0 + 8), "GBK");
				idChipInfoEx.m_unit = unit.replace(placeHolder, "").trim();
				// Not masked, so this value is signed: 0xFF reads as -1.
				idChipInfoEx.m_decimalDigits = (int) readData[8];
				idChipInfoEx.m_calcMethod = readData[9] & 0xFF;
				idChipInfoEx.m_t = readData[10] & 0xFF;
				idChipInfoEx.m_c = readData[11] & 0xFF;
				idChipInfoEx.l_count = readData[12] &0xFF;

				readData = new byte[16];
				fis.read(readData);
				idChipInfoEx.m_unlog = readData[0] & 0xFF;
				idChipInfoEx.m_dimension = readData[1] & 0xFF;
				idChipInfoEx.m_divisionIndex = readData[2] & 0xFF;
				idChipInfoEx.m_dimen[0] = readData[3] & 0xFF;
				idChipInfoEx.m_dimen[1] = readData[4] & 0xFF;
				// Bytes 5 to 12 are decoded by bytes8ToDouble.
				idChipInfoEx.thresholdValue = PublicFuction.bytes8ToDouble(Arrays.copyOfRange(readData,5,13));
				idChipInfoEx.x_isOtherAlglog = (int)readData[13] & 0xFF;
				idChipInfoEx.y_isOtherAlglog = (int)readData[14] &0xFF;
				idChipInfoEx.conclusionCounts = (int) readData[15] & 0xFF;

				// Each array slot gets one record made of four 16-byte reads. Under the 0x26 flag
				// it takes five: the first read is a sample type name, and the second read
				// overwrites the same buffer with the factor data.
				for (int j = 0; j < idChipInfoEx.sampleCoefficientArrays.length; j++) {
					readData = new byte[16];
					fis.read(readData);
					IDChipInfoExN.SampleCoefficient sampleCoefficient = idChipInfoEx.new SampleCoefficient();
					if (tempIDChipInfo.FileFlag == IdChipFlag_26) {
						String SampleType = new String(Arrays.copyOfRange(
								readData, 0, readData.length), "GBK");
						sampleCoefficient.setSampleTypeName(SampleType.replace(
								placeHolder, "").trim());
						idChipInfoEx.sampleCoefficientArrays[j] = sampleCoefficient;
						fis.read(readData);
					}

					sampleCoefficient.setSampleTypeFactor(readData[0] & 0xFF);//样品类型系数
					idChipInfoEx.sampleCoefficientArrays[j] = sampleCoefficient;

					sampleCoefficient.setSampleSubMark(readData[1] & 0xFF);//样本分类
					idChipInfoEx.sampleCoefficientArrays[j] = sampleCoefficient;

					// Bytes 2 to 9 hold the sample coefficient; bytes 10 to 15 are not read.
					Double SampleCoeff =PublicFuction.bytes8ToDouble(Arrays.copyOfRange(readData, 2, 10));
					sampleCoefficient.setSampleCoeff(SampleCoeff);
					idChipInfoEx.sampleCoefficientArrays[j] = sampleCoefficient;

					//密度参数设置
					fis.read(readData);
					Double densitySubLow = PublicFuction.bytes8ToDouble(Arrays.copyOfRange(
							readData, 0, 0 + 8));
					sampleCoefficient.setDensitySubLow(densitySubLow);
					idChipInfoEx.sampleCoefficientArrays[j] = sampleCoefficient;

					Double densitySubHight = PublicFuction.bytes8ToDouble(Arrays.copyOfRange(
							readData, 8, 8 + 8));
					sampleCoefficient.setDensitySubHight(densitySubHight);
					idChipInfoEx.sampleCoefficientArrays[j] = sampleCoefficient;

					//系数参数设置
					fis.read(readData);
					Double coefficientSubLow = PublicFuction.bytes8ToDouble(Arrays.copyOfRange(
							readData, 0, 0 + 8));
					sampleCoefficient.setCoefficientSubLow(coefficientSubLow);
					idChipInfoEx.sampleCoefficientArrays[j] = sampleCoefficient;

					Double coefficientSubMiddle = PublicFuction.bytes8ToDouble(Arrays.copyOfRange(
							readData, 8, 8 + 8));
					sampleCoefficient
							.setCoefficientSubMiddle(coefficientSubMiddle);
					idChipInfoEx.sampleCoefficientArrays[j] = sampleCoefficient;

					fis.read(readData);
					Double coefficientSubHight = PublicFuction.bytes8ToDouble(Arrays.copyOfRange(
							readData, 0, 0 + 8));
					sampleCoefficient.setCoefficientSubHight(coefficientSubHight);
					idChipInfoEx.sampleCoefficientArrays[j] = sampleCoefficient;
				}

				// Every pair consumes 16 bytes, so the stream position does not depend on l_count,
				// but a pair is stored only when its first index is below l_count. With l_count 3,
				// the pairs at j = 0 and 2 fill cc[0] to cc[3], and later pairs keep their
				// defaults.
				for (int j = 0; j < idChipInfoEx.cc.length; j += 2) {
					readData = new byte[16];
					fis.read(readData);
					if (j < idChipInfoEx.l_count) {
						idChipInfoEx.cc[j] = PublicFuction.bytes8ToDouble(Arrays
								.copyOfRange(readData, 0, 0 + 8));
						idChipInfoEx.cc[j + 1] = PublicFuction.bytes8ToDouble(Arrays
								.copyOfRange(readData, 8, 8 + 8));
					}
				}
				// Same storing rule as cc, applied to the tc array.
				for (int j = 0; j < idChipInfoEx.tc.length; j += 2) {
					readData = new byte[16];
					fis.read(readData);
					if (j < idChipInfoEx.l_count) {
						idChipInfoEx.tc[j] = PublicFuction.bytes8ToDouble(Arrays.copyOfRange(
								readData, 0, 0 + 8));
						idChipInfoEx.tc[j + 1] = PublicFuction.bytes8ToDouble(Arrays
								.copyOfRange(readData, 8, 8 + 8));
					}
				}

				readData = new byte[16];
				fis.read(readData);
				// A 16-byte string stored as the second project name.
				String coefficients = new String(Arrays.copyOfRange(readData, 0,
						0 + 16), "GBK");
				idChipInfoEx.m_projectName[1] = coefficients.replace(placeHolder, "")
						.trim();

				// Two rounds, each a 16-byte pair of bounds followed by a 16-byte pair of 8-byte
				// print strings.
				for (int j = 0; j < 2; j++) {
					readData = new byte[16];
					fis.read(readData);
					idChipInfoEx.m_testBound[j][0] = PublicFuction.bytes8ToDouble(Arrays
							.copyOfRange(readData, 0, 0 + 8));
					idChipInfoEx.m_testBound[j][1] = PublicFuction.bytes8ToDouble(Arrays
							.copyOfRange(readData, 8, 8 + 8));
					readData = new byte[16];
					fis.read(readData);
					String printData = new String(Arrays.copyOfRange(readData, 0,
							0 + 8), "GBK");
					idChipInfoEx.m_printData[j][0] = printData.replace(placeHolder, "")
							.trim();
					String printData2 = new String(Arrays.copyOfRange(readData, 8,
							8 + 8), "GBK");
					idChipInfoEx.m_printData[j][1] = printData2.replace(placeHolder, "")
							.trim();

				}

				readData = new byte[16];
				fis.read(readData);
				// The first 8-byte string goes to index 1 and the second to index 0.
				String thresholdValueData = new String(Arrays.copyOfRange(
						readData, 0, 0 + 8), "GBK");
				idChipInfoEx.thresholdValueResult[1] = thresholdValueData.replace(placeHolder, "")
						.trim();
				String thresholdValueData2 = new String(Arrays.copyOfRange(
						readData, 8, 8 + 8), "GBK");
				idChipInfoEx.thresholdValueResult[0] = thresholdValueData2.replace(placeHolder, "")
						.trim();

				// Three 16-byte reads fill intervalDensity[0] to [5].
				for (int j = 0; j < 6; j += 2) {
					readData = new byte[16];
					fis.read(readData);
					idChipInfoEx.intervalDensity[j] = PublicFuction
							.bytes8ToDouble(Arrays.copyOfRange(readData, 0, 0 + 8));
					idChipInfoEx.intervalDensity[j + 1] = PublicFuction
							.bytes8ToDouble(Arrays.copyOfRange(readData, 8, 8 + 8));
				}

				// Seven 8-byte strings use 56 of the 64 bytes. They are not trimmed, so any spaces
				// stay; only '#' is removed.
				readData = new byte[64];
				fis.read(readData);
				int temp = 0;
				for (int j = 0; j < 7; j++) {
					String resultOfDensity = new String(Arrays.copyOfRange(
							readData, temp, temp + 8), "GBK");
					idChipInfoEx.resultOfDensity[j] = resultOfDensity.replace(
							placeHolder, "");
					temp = temp + 8;
				}
				// Another 64 bytes are read and discarded just to advance the stream to the next
				// item.
				readData = new byte[64];
				fis.read(readData);
				tempIDChipInfo.m_proEx[i] = idChipInfoEx;
			}
			// The tail follows all items: for each item, six 8-byte doubles for A0 and then six
			// for A1, 96 bytes in all. With two items, 192 bytes are read in the order item 0 A0,
			// item 0 A1, item 1 A0, item 1 A1.
			if (tempIDChipInfo.iPloyCoefficientFlag ==1){
				double []A0 = new  double[6];
				double []A1 = new  double[6];
				byte[] readData = new byte[8];
				for (int i = 0;i < tempIDChipInfo.m_ItemCount;i ++){
					for(int j = 0 ; j < 6;j ++){
						fis.read(readData);
						Double coeff = PublicFuction.bytes8ToDouble(readData);
						A0[j] = coeff;
						tempIDChipInfo.m_proEx[i].A0[j] = A0[j];

					}
					for(int j = 0 ; j < 6;j ++){
						fis.read(readData);
						double coeff = PublicFuction.bytes8ToDouble(readData);
						A1[j] = coeff;
						tempIDChipInfo.m_proEx[i].A1[j] = A1[j];
					}
				}
			}
			fis.close();
			// The flag is checked only now, so a file with the wrong first byte is read in full
			// before it is rejected; the flag is printed in hex and null is returned.
			if (tempIDChipInfo.FileFlag == IdChipFlag || tempIDChipInfo.FileFlag == IdChipFlag_26) // 检查ID信息的最开头一字节
				return tempIDChipInfo;
			else {
				System.out.println(Integer.toHexString(tempIDChipInfo.FileFlag & 0xFF)
						+ "ASidCardInfo.FileFLag:0x");

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	

	/**
	 * 
	 * 14位的ID芯片信息格式化
	 * 
	 */

	public IDChipInfoN parseIDChipInfoFor14(InputStream fis) {
		// Uses the same block layout as the File variant up to the item loop, except that after
		// toCalcApex it reads no coefficient flag or customer code, and no A0/A1 tail follows the
		// items. The stream may arrive already positioned, as skipFile passes it, and this method
		// closes it.
		try {
			IDChipInfoN tempIDChipInfo = new IDChipInfoN();
			byte[] data = new byte[16];
			fis.read(data);
			tempIDChipInfo.FileFlag = data[0];
			tempIDChipInfo.FileVersion = data[1];
			tempIDChipInfo.m_ItemCount = data[4] & 0xFF;
			tempIDChipInfo.m_barCode = (new String(Arrays.copyOfRange(data, 10, 14),
					"GBK")
					+ PublicFuction.byteToHexString(data[5])
					+ PublicFuction.byteToHexString(data[6])
					+ PublicFuction.byteToHexString(data[7])
					+ PublicFuction.byteToHexString(data[8])
					+ PublicFuction.byteToHexString(data[9])).replace(
					placeHolder, "").trim();

			tempIDChipInfo.m_countdowntime = data[14] & 0xFF;
			tempIDChipInfo.m_T1Pos = data[15] & 0xFF;
			fis.read(data);
			tempIDChipInfo.T1_start = ((data[0] & 0xFF) << 8) | (data[1] & 0xFF);
			tempIDChipInfo.T1_end = ((data[2] & 0xFF) << 8) | (data[3] & 0xFF);
			tempIDChipInfo.m_NumberT1 = data[4] & 0xFF;

			tempIDChipInfo.m_T2Pos = data[5] & 0xFF;
			tempIDChipInfo.T2_start = ((data[6] & 0xFF) << 8)
					| (data[7] & 0xFF);
			tempIDChipInfo.T2_end = ((data[8] & 0xFF) << 8) | (data[9] & 0xFF);
			tempIDChipInfo.m_NumberT2 = data[10] & 0xFF;

			tempIDChipInfo.m_CPos = data[11] & 0xFF;
			tempIDChipInfo.C_start = ((data[12] & 0xFF) << 8)
					| (data[13] & 0xFF);
			tempIDChipInfo.C_end = ((data[14] & 0xFF) << 8) | (data[15] & 0xFF);

			fis.read(data);

			tempIDChipInfo.m_NumberC = data[0] & 0xFF;

			tempIDChipInfo.m_X1Pos = data[1] & 0xFF;
			tempIDChipInfo.X1_start = ((data[2] & 0xFF) << 8)
					| (data[3] & 0xFF);
			tempIDChipInfo.X1_end = ((data[4] & 0xFF) << 8) | (data[5] & 0xFF);
			tempIDChipInfo.m_NumberX1 = data[6] & 0xFF;

			tempIDChipInfo.m_X2Pos = data[7] & 0xFF;
			tempIDChipInfo.X2_start = ((data[8] & 0xFF) << 8)
					| (data[9] & 0xFF);
			tempIDChipInfo.X2_end = ((data[10] & 0xFF) << 8)
					| (data[11] & 0xFF);
			tempIDChipInfo.m_NumberX2 = data[12] & 0xFF;

			tempIDChipInfo.m_X3Pos = data[13] & 0xFF;
			tempIDChipInfo.X3_start = ((data[14] & 0xFF) << 8)
					| (data[15] & 0xFF);

			fis.read(data);

			tempIDChipInfo.X3_end = ((data[0] & 0xFF) << 8) | (data[1] & 0xFF);
			tempIDChipInfo.m_NumberX3 = data[2] & 0xFF;

			tempIDChipInfo.m_X4Pos = data[3] & 0xFF;
			tempIDChipInfo.X4_start = ((data[4] & 0xFF) << 8)
					| (data[5] & 0xFF);
			tempIDChipInfo.X4_end = ((data[6] & 0xFF) << 8) | (data[7] & 0xFF);
			tempIDChipInfo.m_NumberX4 = data[8] & 0xFF;

			tempIDChipInfo.RushTopName = data[9] & 0xFF;
			tempIDChipInfo.isRushTop = data[10] & 0xFF;
			tempIDChipInfo.rushTop = PublicFuction.byte4ToInt(Arrays
					.copyOfRange(data, 11, 11 + 4));
			tempIDChipInfo.AddSampleName = data[15] & 0xFF;

			fis.read(data);

			tempIDChipInfo.isAddSample = data[0] & 0xFF;
			tempIDChipInfo.addSample = PublicFuction
					.byte4ToInt(Arrays.copyOfRange(data, 1, 1 + 4));

			tempIDChipInfo.qualitativeFlag = data[5] & 0xFF;
			tempIDChipInfo.cutBackgroundFlag = data[6] & 0xFF;
			tempIDChipInfo.isVisibleResult = data[7] & 0xFF;
			tempIDChipInfo.isVisibleConclusion = data[8] & 0xFF;
			tempIDChipInfo.cardsCounts = data[9] & 0xFF;
			tempIDChipInfo.s_countdowntime = data[10] & 0xFF;
			tempIDChipInfo.toCalcApex = data[11] & 0xFF;
			// Bytes 12 to 15 of the previous block are not read here.
			fis.read(data);
			tempIDChipInfo.new_barCode = (new String(Arrays.copyOfRange(data, 0, 14),
					"GBK")).replace(placeHolder, "").trim();
			tempIDChipInfo.lastYear = data[14] & 0xFF;
			tempIDChipInfo.lastMonth = data[15] & 0xFF;
			fis.read(data);
			tempIDChipInfo.lastDay = data[0] & 0xFF;

			tempIDChipInfo.new_logNo = (new String(Arrays.copyOfRange(data, 1, 15),
					"GBK")).replace(placeHolder, "").trim();

			byte Titles[] = new byte[32];

			fis.read(Titles);
			tempIDChipInfo.m_title = (new String(Titles, "GBK"))
					.replace(placeHolder, " ").trim();
			// Items are laid out exactly as in the File variant: 64 fixed bytes, the sample
			// records, the cc and tc pairs, and 272 bytes of trailing fields.
			for (int i = 0; i < tempIDChipInfo.m_ItemCount; i++) {
				IDChipInfoExN idChipInfoEx = new IDChipInfoExN();
				idChipInfoEx.FileFlag = tempIDChipInfo.FileFlag;
				idChipInfoEx.FileVersion = tempIDChipInfo.FileVersion;
				idChipInfoEx.ItemIndex = i;
				idChipInfoEx.m_barCode = tempIDChipInfo.new_barCode;
				data = new byte[35];
				fis.read(data);
				idChipInfoEx.m_projectStart = data[0] & 0xFF;
				idChipInfoEx.m_projectCount = data[1] & 0xFF;
				idChipInfoEx.AlgorithmType = (int) data[2] & 0xFF;

				String projectName = new String(Arrays.copyOfRange(data, 3, 3 + 32), "GBK");
				idChipInfoEx.m_projectName[0] = projectName.replace(placeHolder, "").trim();

				byte[] readData = new byte[13];
				fis.read(readData);
				String unit = new String(Arrays.copyOfRange(readData, 0, 0 + 8),
						"GBK");
				idChipInfoEx.m_unit = unit.replace(placeHolder, "").trim();
				idChipInfoEx.m_decimalDigits = (int) readData[8];
				idChipInfoEx.m_calcMethod = (int) readData[9] & 0xFF;
				idChipInfoEx.m_t = (int)readData[10] & 0xFF;
				idChipInfoEx.m_c = (int)readData[11] & 0xFF;
				idChipInfoEx.l_count = (int)readData[12] & 0xFF;

				readData = new byte[16];
				fis.read(readData);
				idChipInfoEx.m_unlog = (int)readData[0] & 0xFF;
				idChipInfoEx.m_dimension = (int)readData[1] & 0xFF;
				idChipInfoEx.m_divisionIndex = (int)readData[2] & 0xFF;
				idChipInfoEx.m_dimen[0] = (int)readData[3] & 0xFF;
				idChipInfoEx.m_dimen[1] = (int)readData[4] & 0xFF;
				idChipInfoEx.thresholdValue =PublicFuction.bytes8ToDouble(
						Arrays.copyOfRange(readData,5,13));
				idChipInfoEx.x_isOtherAlglog = (int)readData[13] & 0xFF;
				idChipInfoEx.y_isOtherAlglog = (int)readData[14] & 0xFF;
				idChipInfoEx.conclusionCounts = (int)readData[15] &0xFF;

				for (int j = 0; j < idChipInfoEx.sampleCoefficientArrays.length; j++) {
					readData = new byte[16];
					fis.read(readData);

					IDChipInfoExN.SampleCoefficient sampleCoefficient = idChipInfoEx.new SampleCoefficient();

					if (tempIDChipInfo.FileFlag == IdChipFlag_26) {
						String SampleType = new String(Arrays.copyOfRange(
								readData, 0, readData.length), "GBK");
						sampleCoefficient.setSampleTypeName(SampleType.replace(
								placeHolder, "").trim());

						idChipInfoEx.sampleCoefficientArrays[j] = sampleCoefficient;

						fis.read(readData);
					}

					sampleCoefficient.setSampleTypeFactor(readData[0] & 0xFF);//样品类型系数
					idChipInfoEx.sampleCoefficientArrays[j] = sampleCoefficient;

					sampleCoefficient.setSampleSubMark(readData[1] &0xFF);//样本分类
					idChipInfoEx.sampleCoefficientArrays[j] = sampleCoefficient;

					Double SampleCoeff = PublicFuction.bytes8ToDouble(Arrays.copyOfRange(readData, 2, 10));
					sampleCoefficient.setSampleCoeff(SampleCoeff);
					idChipInfoEx.sampleCoefficientArrays[j] = sampleCoefficient;

					fis.read(readData);
					Double densitySubLow = PublicFuction.bytes8ToDouble(Arrays.copyOfRange(
							readData, 0, 0 + 8));
					sampleCoefficient.setDensitySubLow(densitySubLow);
					idChipInfoEx.sampleCoefficientArrays[j] = sampleCoefficient;

					Double densitySubHight = PublicFuction.bytes8ToDouble(Arrays.copyOfRange(
							readData, 8, 8 + 8));
					sampleCoefficient.setDensitySubHight(densitySubHight);
					idChipInfoEx.sampleCoefficientArrays[j] = sampleCoefficient;

					fis.read(readData);
					Double coefficientSubLow = PublicFuction.bytes8ToDouble(Arrays.copyOfRange(
							readData, 0, 0 + 8));
					sampleCoefficient.setCoefficientSubLow(coefficientSubLow);
					idChipInfoEx.sampleCoefficientArrays[j] = sampleCoefficient;

					Double coefficientSubMiddle = PublicFuction.bytes8ToDouble(Arrays.copyOfRange(
							readData, 8, 8 + 8));
					sampleCoefficient
							.setCoefficientSubMiddle(coefficientSubMiddle);
					idChipInfoEx.sampleCoefficientArrays[j] = sampleCoefficient;

					fis.read(readData);
					Double coefficientSubHight = PublicFuction.bytes8ToDouble(Arrays.copyOfRange(
							readData, 0, 0 + 8));
					sampleCoefficient.setCoefficientSubHight(coefficientSubHight);
					idChipInfoEx.sampleCoefficientArrays[j] = sampleCoefficient;

				}

				for (int j = 0; j < idChipInfoEx.cc.length; j += 2) {
					readData = new byte[16];
					fis.read(readData);
					if (j < idChipInfoEx.l_count) {
						idChipInfoEx.cc[j] = PublicFuction.bytes8ToDouble(Arrays
								.copyOfRange(readData, 0, 0 + 8));
						idChipInfoEx.cc[j + 1] = PublicFuction.bytes8ToDouble(Arrays
								.copyOfRange(readData, 8, 8 + 8));
					}
				}
				for (int j = 0; j < idChipInfoEx.tc.length; j += 2) {
					readData = new byte[16];
					fis.read(readData);
					if (j < idChipInfoEx.l_count) {
						idChipInfoEx.tc[j] = PublicFuction.bytes8ToDouble(Arrays.copyOfRange(
								readData, 0, 0 + 8));
						idChipInfoEx.tc[j + 1] = PublicFuction.bytes8ToDouble(Arrays
								.copyOfRange(readData, 8, 8 + 8));
					}
				}

				readData = new byte[16];
				fis.read(readData);
				String coefficients = new String(Arrays.copyOfRange(readData, 0,
						0 + 16), "GBK");
				idChipInfoEx.m_projectName[1] = coefficients.replace(placeHolder, "")

						.trim();

				for (int j = 0; j < 2; j++) {
					readData = new byte[16];
					fis.read(readData);
					idChipInfoEx.m_testBound[j][0] = PublicFuction.bytes8ToDouble(Arrays
							.copyOfRange(readData, 0, 0 + 8));
					idChipInfoEx.m_testBound[j][1] = PublicFuction.bytes8ToDouble(Arrays
							.copyOfRange(readData, 8, 8 + 8));
					readData = new byte[16];
					fis.read(readData);
					String printData = new String(Arrays.copyOfRange(readData, 0,
							0 + 8), "GBK");
					idChipInfoEx.m_printData[j][0] = printData.replace(placeHolder, "")
							.trim();
					String printData2 = new String(Arrays.copyOfRange(readData, 8,
							8 + 8), "GBK");
					idChipInfoEx.m_printData[j][1] = printData2.replace(placeHolder, "")
							.trim();

				}

				readData = new byte[16];
				fis.read(readData);
				String thresholdValueData = new String(Arrays.copyOfRange(
						readData, 0, 0 + 8), "GBK");
				idChipInfoEx.thresholdValueResult[1] = thresholdValueData.replace(placeHolder, "")
						.trim();
				String thresholdValueData2 = new String(Arrays.copyOfRange(
						readData, 8, 8 + 8), "GBK");
				idChipInfoEx.thresholdValueResult[0] = thresholdValueData2.replace(placeHolder, "")
						.trim();

				for (int j = 0; j < 6; j += 2) {
					readData = new byte[16];
					fis.read(readData);
					idChipInfoEx.intervalDensity[j] = PublicFuction
							.bytes8ToDouble(Arrays.copyOfRange(readData, 0, 0 + 8));
					idChipInfoEx.intervalDensity[j + 1] = PublicFuction
							.bytes8ToDouble(Arrays.copyOfRange(readData, 8, 8 + 8));
				}

				readData = new byte[64];
				fis.read(readData);
				int temp = 0;
				for (int j = 0; j < 7; j++) {
					String resultOfDensity = new String(Arrays.copyOfRange(
							readData, temp, temp + 8), "GBK");
					idChipInfoEx.resultOfDensity[j] = resultOfDensity.replace(
							placeHolder, "");
					temp = temp + 8;
				}
				readData = new byte[64];
				fis.read(readData);
				tempIDChipInfo.m_proEx[i] = idChipInfoEx;
			}
			fis.close();
			if (tempIDChipInfo.FileFlag == IdChipFlag || tempIDChipInfo.FileFlag == IdChipFlag_26) // 检查ID信息的最开头一字节
				return tempIDChipInfo;
			else {
				System.out.println(Integer.toHexString(tempIDChipInfo.FileFlag & 0xFF)
						+ "ASidCardInfo.FileFLag:0x");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Uses the same source order and replacement as readIDChip, but cardsCounts decides how to
	 * store. A value of 0 stores the parsed image as one record, and 1 stores three slots of the
	 * same image through addInfo. Any other value stores nothing, yet still shows the success
	 * message and returns true. In the chip path, an existing barcode also loses its equations and
	 * its saved local file.
	 */
	public boolean readIDChipInfo(Context context) {
		int chipVersion = IDCardUtil.getInstance().getIDChipVersion(null);
		boolean success = false;
		// 14位IC卡信息; a chip that cannot be parsed leaves the USB disk to try
		IDChipInfoN TkFFC14IDInfo = chipVersion == 4 ? IDCardUtil.getInstance()
				.scanIDChipInfoFromFFC14() : null;
		if (TkFFC14IDInfo != null) {
			IDChipInfoN exist = DBManager
					.getInstance(context).queryIDChipInfoNForBarCode(TkFFC14IDInfo.new_barCode, 0);
			if (exist != null) {
				DBManager.getInstance(context).deleteIDChipInfoN(
						TkFFC14IDInfo.new_barCode);
				DBManager.getInstance(context).deleteIDChipInfoExN(
						TkFFC14IDInfo.new_barCode);
				DBManager.getInstance(context).deleteEquation(
						TkFFC14IDInfo.new_barCode);
				deleteIDChip(TkFFC14IDInfo.new_barCode);
			}
			// The record stored here keeps its default cardIndex.
			if (TkFFC14IDInfo.cardsCounts == 0) {
				DBManager.getInstance(context).addIDChipInfoN(TkFFC14IDInfo);
				if (TkFFC14IDInfo.m_proEx != null && TkFFC14IDInfo.m_proEx.length > 0) {
					for (int i = 0; i < TkFFC14IDInfo.m_ItemCount; i++) {
						DBManager.getInstance(context).addIDChipInfoExN(
								TkFFC14IDInfo.m_proEx[i]);
					}
				}
			}
			// A null path makes each slot come from the device file. The deletion above covered
			// only the barcode parsed from offset 0.
			if (TkFFC14IDInfo.cardsCounts == 1) {
				try {
					addInfo(context, null, 0);
					addInfo(context, null, 1);
					addInfo(context, null, 2);
				} catch (Exception e) {
					Log.e("F300", "==== 错误信息：三联卡芯片有问题 ====");
					return false;
				}
			}

			ToastUtil.showToast(context,TkFFC14IDInfo.m_title + " "
					+ context.getString(R.string.read_item_success));
			success = true;
		}
		// Runs only when the chip gave no record.
		if (!success) {
			// U盘中是否有IC卡数据
			String fileNames[] = PublicFuction.getUDiskFileList(context);
			String binFileName = "";//bin的名称
			if (fileNames != null) {
				for (String fileName : fileNames) {
					if (fileName.contains(".bin")) {
						binFileName = PublicFuction.USB_PATH + "/" + fileName;
						Log.i("as","......fileName:"+ binFileName);
						break;
					}
				}
			}
			if (!TextUtils.isEmpty(binFileName)) {
				chipVersion = IDCardUtil.getInstance().getIDChipVersion(binFileName);
				if (chipVersion == 4) {
					IDChipInfoN idChipInfoN = null;
					File idChipFile = new File(binFileName);
					idChipInfoN = IDCardUtil.getInstance().
							parseIDChipInfoFor14(idChipFile);
					if (idChipInfoN != null) {
						IDChipInfoN exist = DBManager.getInstance(context)
								.queryIDChipInfoNForBarCode(idChipInfoN.new_barCode, 0);
						// This path deletes only the header and item rows, not equations or the
						// local file.
						if (exist != null) {
							DBManager.getInstance(context).deleteIDChipInfoN(
									idChipInfoN.new_barCode);
							DBManager.getInstance(context).deleteIDChipInfoExN(
									idChipInfoN.new_barCode);
						}
						if(idChipInfoN.cardsCounts == 0) {
							DBManager.getInstance(context).addIDChipInfoN(idChipInfoN);
							if (idChipInfoN.m_proEx != null && idChipInfoN.m_proEx.length > 0) {
								for (int i = 0; i < idChipInfoN.m_ItemCount; i++) {
									DBManager.getInstance(context).addIDChipInfoExN(
											idChipInfoN.m_proEx[i]);
								}
							}
						}

						// As in the chip path, a bad slot makes the read fail; slots stored
						// before it remain.
						if(idChipInfoN.cardsCounts == 1){
							try {
								// Same three slots as the chip path, taken from the USB file.
								addInfo(context,binFileName,0);
								addInfo(context,binFileName,1);
								addInfo(context,binFileName,2);
							} catch (Exception e) {
								Log.e("F300", "==== 错误信息：三联卡芯片有问题 ====");
								return false;
							}
						}

						ToastUtil.showToast(context,
								idChipInfoN.m_title+ " " + context.getString(R.string.read_item_success));
						success = true;
					}
				}
			}
		}
		return success;
	}

	//三联卡
	public void addInfo(Context context, String fileName,
						int index) {
		// Parses the given slot of the file (null means the device file) and tags the header and
		// every item with that index before storing. A slot that fails to parse gives null, so the
		// cardIndex assignment throws and the caller's catch reports the failure. Nothing is
		// deleted here.
		IDChipInfoN TkFFC14IDInfo = null;
		TkFFC14IDInfo= scanIDChipInfoFromFFC14UnionCard(fileName,
						index);
		TkFFC14IDInfo.cardIndex=index;
		DBManager.getInstance(context).addIDChipInfoN(TkFFC14IDInfo);
		if (TkFFC14IDInfo.m_proEx != null
				&& TkFFC14IDInfo.m_proEx.length > 0) {
			for (int i = 0; i < TkFFC14IDInfo.m_ItemCount; i++) {
				TkFFC14IDInfo.m_proEx[i].cardIndex=index;
				DBManager.getInstance(context).addIDChipInfoExN(
						TkFFC14IDInfo.m_proEx[i]);
			}
		}
	}

	/**
	 * Lists the name stems before the first ".bin" in localPath, in listFiles order. An absent
	 * folder gives an empty list.
	 */
	public List<String> getIDChipsName(){
		List<String> IDChipsName = new ArrayList<>();
		File savePath = new File(localPath);
		File[] files = savePath.listFiles();
		if(files == null) return IDChipsName;

		for (int i = 0; i < files.length; i++) {
			String fileName = files[i].getName();
			int idx = fileName.indexOf(".bin");
			if (idx > 0) {
				fileName = fileName.substring(0, idx);
				if (!TextUtils.isEmpty(fileName)) {
					IDChipsName.add(fileName);
				}
			}
		}
		return IDChipsName;
	}

	/**
	 * Unlike the other listings, an absent folder gives null rather than an empty list. Each
	 * ".bin" file is parsed only when its version is 4, and a version-4 file that fails to parse
	 * adds a null entry. The path is rebuilt from the stem, so "x.bin.old" is read as "x.bin".
	 */
	public List<IDChipInfoN> getLocalAllIDChipsInfo(){
		File savePath = new File(localPath);
		File[] files = savePath.listFiles();
		if(files == null) return null;
		List<IDChipInfoN> sampleList = new ArrayList<>();
		for (int i = 0; i < files.length; i++) {
			String fileName = files[i].getName();
			int idx = fileName.indexOf(".bin");
			// Index 0 is accepted here, unlike the listings that require idx > 0.
			if (idx < 0) continue;
			String barCode = fileName.substring(0,idx);
			// A version other than 4, or an unreadable file, is skipped without notice.
			int chipVersion =getIDChipVersion(localPath+"/"+barCode+".bin");
			if(chipVersion ==0x04){
				sampleList.add(parseIDChipInfoFor14(new File(localPath+"/"+barCode+".bin")));
			}
		}
		return sampleList;
	}

	/**
	 * First collects stems as getIDChipsName does, then keeps the log number of each version-4
	 * image in the same order.
	 */
	public List<String> getIDChipsLogNo(){
		List<String> IDChipsName = new ArrayList<>();
		File savePath = new File(localPath);
		File[] files = savePath.listFiles();
		if(files == null) return IDChipsName;

		for (int i = 0; i < files.length; i++) {
			String fileName = files[i].getName();
			int idx = fileName.indexOf(".bin");
			if (idx > 0) {
				fileName = fileName.substring(0, idx);
				if (!TextUtils.isEmpty(fileName)) {
					IDChipsName.add(fileName);
				}
			}
		}
		List<String> logNos = new ArrayList<>();
		for (int i = 0; i < IDChipsName.size(); i++) {
			int chipVersion =getIDChipVersion(localPath+"/"+IDChipsName.get(i)+".bin");
			if(chipVersion ==0x04){
				logNos.add(parseIDChipInfoFor14(new File(localPath+"/"+IDChipsName.get(i)+".bin")).new_logNo);
			}
		}

		return logNos;
	}

	/**
	 * Loads localPath/code.bin and replaces any stored header, items and equations for its
	 * new_barCode with the new ones, then deletes the source file. A parse failure returns before
	 * anything changes, and the file stays.
	 */
	public void readBinByCode(String code,Context context){
		IDChipInfoN TkFFC14IDInfo = IDCardUtil.getInstance().queryIDChipInfoN(code);
		if (TkFFC14IDInfo == null) {
			return;
		}
		IDChipInfoN exist = DBManager.getInstance(context).queryIDChipInfoNForBarCode(TkFFC14IDInfo.new_barCode, 0);
		if (exist != null) {
			DBManager.getInstance(context).deleteIDChipInfoN(
					TkFFC14IDInfo.new_barCode);
			DBManager.getInstance(context).deleteIDChipInfoExN(
					TkFFC14IDInfo.new_barCode);
			DBManager.getInstance(context).deleteEquation(
					TkFFC14IDInfo.new_barCode);
		}
		DBManager.getInstance(context).addIDChipInfoN(TkFFC14IDInfo);
		if (TkFFC14IDInfo.m_proEx != null && TkFFC14IDInfo.m_proEx.length > 0) {
			for (int i = 0; i < TkFFC14IDInfo.m_ItemCount; i++) {
				DBManager.getInstance(context).addIDChipInfoExN(TkFFC14IDInfo.m_proEx[i]);
			}
		}
		Log.e("哈哈","========系数======"+TkFFC14IDInfo.iPloyCoefficientFlag);
		// Writes one Equation per item with flag 1: A0[0..5] become E1_1 to E1_6 and A1[0..5]
		// become E2_1 to E2_6, along with the barcode and customer code.
		if (TkFFC14IDInfo.iPloyCoefficientFlag ==1){
			for (int i= 0 ; i < TkFFC14IDInfo.m_ItemCount ;i++){
				Equation p = new Equation();
				p.ItemIndex = i;
				p.flag = 1;
				p.m_barCode = TkFFC14IDInfo.new_barCode;
				p.customerCode = TkFFC14IDInfo.customerCode;
				p.E1_1 = TkFFC14IDInfo.m_proEx[i].A0[0];
				p.E1_2 = TkFFC14IDInfo.m_proEx[i].A0[1];
				p.E1_3 = TkFFC14IDInfo.m_proEx[i].A0[2];
				p.E1_4 = TkFFC14IDInfo.m_proEx[i].A0[3];
				p.E1_5 = TkFFC14IDInfo.m_proEx[i].A0[4];
				p.E1_6 = TkFFC14IDInfo.m_proEx[i].A0[5];

				p.E2_1 = TkFFC14IDInfo.m_proEx[i].A1[0];
				p.E2_2 = TkFFC14IDInfo.m_proEx[i].A1[1];
				p.E2_3 = TkFFC14IDInfo.m_proEx[i].A1[2];
				p.E2_4 = TkFFC14IDInfo.m_proEx[i].A1[3];
				p.E2_5 = TkFFC14IDInfo.m_proEx[i].A1[4];
				p.E2_6 = TkFFC14IDInfo.m_proEx[i].A1[5];
				DBManager.getInstance(context).addEquation(p);
			}
		}
		/**
		 * 删除SDCard 存储的bin数据。
		 */
		FileUtils.deleteSpecificFile("/sdcard/IDChips/"+code+".bin");
	}
}
