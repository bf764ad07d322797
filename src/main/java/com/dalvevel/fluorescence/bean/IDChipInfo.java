/*
 * Main record of a version 1.3 ID chip: file header bytes, barcode, item count and algorithm
 * settings, plus start and end windows, peak positions and point counts for the T1, T2, C and X1
 * to X4 lines. Per-item detail lives in the IDChipInfoEx objects in m_proEx. That array starts
 * with three null slots, so whatever fills this object must place a sub-record in each slot below
 * m_ItemCount before println is called. println prints the main fields, then calls println on each
 * of those sub-records in index order.
 */
package com.dalvevel.fluorescence.bean;

import android.util.Log;

import java.io.Serializable;

/**
 * 
 * 芯片信息(主)1.3版本
 * 
 */
public class IDChipInfo implements Serializable {

	/**
	 * 序列化UID
	 */
	private static final long serialVersionUID = 3784052334726595534L;
	/**
	 * Java bytes are signed, so a stored raw value above 127 reads and prints as a negative
	 * number; for example 0xFF prints as -1.
	 */
	public byte FileFlag;//文件标识
	public byte FileVersion;//文件版本
	/**
	 * Starts as an empty string rather than null, so println prints nothing after the label until
	 * a barcode is set.
	 */
	public String m_barCode = "";//条形码
	/**
	 * Controls how many m_proEx entries println visits; it must lie between 0 and 3, the array's
	 * fixed length.
	 */
	public int m_ItemCount;//ID芯片项目总数
	public int qualitativeFlag;  //定性项目标志

	public int AlgorithmType;//算法类型
	public int cutBackgroundFlag; //是否去背景
	public int m_testtime; //测试时间
	public int m_countdowntime;//倒计时
	public String m_title;//标题
	/**
	 * Each line has a start and end position pair; all pairs default to 0 except X4.
	 */
	public int T1_start;//T1开始位置
	public int T1_end;//T1结束位置
	public int T2_start;//T2开始位置
	public int T2_end;//T2结束位置
	public int C_start;//C开始位置
	public int C_end;//C结束位置
	public int X1_start;//X1开始位置
	public int X1_end;//X1结束位置
	public int X2_start;//X2开始位置
	public int X2_end;//X2结束位置
	public int X3_start;//X3开始位置
	public int X3_end;//X3结束位置
	/**
	 * X4 is the only window with non-zero defaults, 131 to 174, so an object whose X4 window is
	 * never assigned still carries that range.
	 */
	public int X4_start = 131;//X4开始位置
	public int X4_end = 174;//X4结束位置

	/**
	 * Peak positions default to 0 until assigned.
	 */
	public int m_T1Pos;//T1线取点位置  峰值位置
	public int m_T2Pos;//T2线取点位置  峰值位置
	public int m_CPos;//C线取点位置  峰值位置
	public int m_X1Pos;//X1线取点位置  峰值位置
	public int m_X2Pos;//X2线取点位置  峰值位置
	public int m_X3Pos;//X3线取点位置  峰值位置
	public int m_X4Pos;//X4线取点位置  峰值位置
	/**
	 * Every line defaults to taking 5 points, so unset counts are 5 rather than 0.
	 */
	public int m_NumberT1 = 5;//T1取点点数
	public int m_NumberT2 = 5;//T2取点点数
	public int m_NumberC = 5;//C取点点数
	public int m_NumberX1 = 5;//X1取点点数
	public int m_NumberX2 = 5;//X2取点点数
	public int m_NumberX3 = 5;//X3取点点数
	public int m_NumberX4 = 5;//X4取点点数

	public int RushTopName;//冲顶线名称
	public int AddSampleName; //加样线名称

	public int isRushTop;//冲顶标志
	public int isAddSample;//加样标志
	public int rushTop;//冲顶线
	public int addSample;//加样线
	/**
	 * Created with three null entries; filling code must store sub-records here, and println reads
	 * only indexes below m_ItemCount.
	 */
	public IDChipInfoEx[] m_proEx = new IDChipInfoEx[3];

	/**
	 * 默认构造函数
	 */
	public IDChipInfo() {

	}

	/**
	 * 输出相关信息
	 * 
	 */
	public void println() {
		// The barcode is printed before the Log.w version banner; all other values follow through
		// System.out.
		System.out.println("IDCardInfo:条码号:"+ m_barCode);

		Log.w("WW","*************<<1.3版本：ID芯片信息>>*************");
		System.out.println("IDCardInfo:文件标识:"+FileFlag);
		System.out.println("IDCardInfo:文件版本:"+FileVersion);
		System.out.println("IDCardInfo:id芯片项目总数:"+m_ItemCount);
		System.out.println("IDCardInfo:定性项目标志:"+qualitativeFlag);
		System.out.println("IDCardInfo:算法类型:"+AlgorithmType);
		System.out.println("IDCardInfo:是否去背景:"+cutBackgroundFlag);
		System.out.println("IDCardInfo:测试时间:"+m_testtime);
		System.out.println("IDCardInfo:倒计时:"+m_countdowntime);
		System.out.println("IDCardInfo:项目标题:"+m_title);
		System.out.println("IDCardInfo:T1_start:"+T1_start+"__T1_end:"+T1_end);
		System.out.println("IDCardInfo:T2_start:"+T2_start+"__T2_end:"+T2_end);
		System.out.println("IDCardInfo:C_start:"+C_start+"__C_end:"+C_end);
		System.out.println("IDCardInfo:X1_start:"+X1_start+"__X1_end:"+X1_end);
		System.out.println("IDCardInfo:X2_start:"+X2_start+"__X2_end:"+X2_end);
		System.out.println("IDCardInfo:X3_start:"+X3_start+"__X3_end:"+X3_end);
		System.out.println("IDCardInfo:X3_start:"+X4_start+"__X3_end:"+X4_end);

		System.out.println("IDCardInfo:T1峰值位置:"+m_T1Pos);
		System.out.println("IDCardInfo:T2峰值位置:"+m_T2Pos);
		System.out.println("IDCardInfo:C峰值位置:"+m_CPos);
		System.out.println("IDCardInfo:X1峰值位置:"+m_X1Pos);
		System.out.println("IDCardInfo:X2峰值位置:"+m_X2Pos);
		System.out.println("IDCardInfo:X3峰值位置:"+m_X3Pos);
		System.out.println("IDCardInfo:X4峰值位置:"+m_X4Pos);

		System.out.println("IDCardInfo:取点数T1:"+m_NumberT1);
		System.out.println("IDCardInfo:取点数T2:"+m_NumberT2);
		System.out.println("IDCardInfo:取点数C:"+m_NumberC);
		System.out.println("IDCardInfo:取点数X1:"+m_NumberX1);
		System.out.println("IDCardInfo:取点数X2:"+m_NumberX2);
		System.out.println("IDCardInfo:取点数X3:"+m_NumberX3);
		System.out.println("IDCardInfo:取点数X4:"+m_NumberX4);

		System.out.println("IDCardInfo:冲顶名称:"+RushTopName);
		System.out.println("IDCardInfo:加样名称:"+AddSampleName);

		System.out.println("IDCardInfo:冲顶标志:"+isRushTop);
		System.out.println("IDCardInfo:加样标志:"+isAddSample);

		System.out.println("IDCardInfo:冲顶:"+rushTop);
		System.out.println("IDCardInfo:加样:"+addSample);

		// Visits only the first m_ItemCount sub-records. With a count of 2 it prints m_proEx[0]
		// and m_proEx[1] and skips m_proEx[2]. A count above 3 throws
		// ArrayIndexOutOfBoundsException, and a null slot inside the range throws
		// NullPointerException.
		for (int i = 0; i < m_ItemCount; i++) {
			m_proEx[i].println();
		}
	}
}
