/*
 * Per-item sub-record of an ID chip: project names, unit, decimal places, sample-type factors,
 * normal ranges, extra print data, and curve data (log and segment flags, two curve powers, up to
 * 16 x/y points, and 4 parameters). The constructor allocates every array at a fixed size and
 * fills the string arrays with empty strings. As a result, println can index every slot without a
 * null check. Instances are stored in IDChipInfo.m_proEx and printed from there.
 */
package com.dalvevel.fluorescence.bean;

import android.util.Log;

import java.io.Serializable;

/**
 * 
 * ID芯片信息（子)
 * 
 */
public class IDChipInfoEx implements Serializable {

	/**
	 * 序列化UID
	 */
	private static final long serialVersionUID = 3784052334726595534L;
	/**
	 * Zero-based item position; println shows it plus 1 in its banner.
	 */
	public int ItemIndex;
	public byte FileFlag;//文件标识
	public byte FileVersion;//文件版本
	public String m_barCode = "";//条形码
	/**
	 * Counted separately from m_projectName, whose length is always 5; println prints all five
	 * names whatever this count is.
	 */
	public int m_projectCount;//项目名称个数
	public int m_calcMethod;//计算方式
	public int m_t;//t值（仅多项卡使用）
	public int m_c;//C值（仅多项卡使用）
	/**
	 * The first name, m_projectName[0], also appears in the println banner.
	 */
	public String[] m_projectName;//项目名称
	public String m_unit = "";//单位
	public int m_decimalDigits;//结果小数点位数

	/**
	 * Slot order follows the println labels: 0 serum, 1 whole blood, 2 urine, 3 feces, 4
	 * quality-control fluid.
	 */
	public double[] m_SampleTypeFactor;//样本类型系数：血清，全血，尿液，粪便，质控液
	/**
	 * Five rows of two values; println reads [i][0] as the upper limit and [i][1] as the lower
	 * limit.
	 */
	public float[][] m_testBound;//正常范围，每个项目2个值：上限和下限
	public double thresholdValue;  //阈值
	public String[][] m_printData;//打印显示附加信息,最多5个

	public int m_unlog;   //是否取对数(1:取,0:不取)
	public int m_dimension ;   //是否分段(1:分,0:不分)
	public int  m_divisionIndex;   //分段点

	/**
	 * Index 0 holds the power of curve 1 and index 1 the power of curve 2.
	 */
	public int[] m_dimen;              //曲线幂[2]
	/**
	 * tc[i] and cc[i] form one y/x point; println loops over tc.length and reads cc[i], so cc must
	 * be at least as long as tc.
	 */
	public double[]      tc = null;    //y值[16]
	public double[]      cc = null;    //x值[16]
	public int 			   l_count ;
	public double plcParamters[];//4参数

	/**
	 * 默认构造函数
	 */
	public IDChipInfoEx() {
		// Both point arrays get 16 slots, all starting at 0.0.
		tc = new double[16];
		cc = new double[16];
		m_dimen = new int[2];
		m_projectName = new String[5];
		// Empty names ensure println and its banner print blank text rather than "null".
		for (int i = 0; i < m_projectName.length; i++) {
			m_projectName[i] = "";
		}

		plcParamters = new double[4];
		m_SampleTypeFactor = new double[5];
		m_testBound = new float[5][2];
		// Five rows, each holding two strings that println joins with a dash.
		m_printData = new String[5][2];

		// Fills every cell with an empty string so the print loop never concatenates null.
		for (int i = 0; i < m_printData.length; i++) {

			for (int j = 0; j < m_printData[i].length; j++) {
				m_printData[i][j] = "";
			}
		}

	}

	/**
	 * 输出相关信息
	 * 
	 */
	public void println() {
		// The item banner goes through Log.w, while the detail lines go through System.out.
		Log.w("WW","*************<<第"+(this.ItemIndex+1)+"个项目信息："+m_projectName[0]+">>*************");
		System.out.println("IDCardInfoEx:条码号:"+m_barCode);
		System.out.println("IDCardInfoEx:文件标识:"+FileFlag);
		System.out.println("IDCardInfoEx:文件版本:"+FileVersion);
		System.out.println("IDCardInfoEx:项目名称个数:"+m_projectCount);
		System.out.println("IDCardInfoEx:计算方式:"+m_calcMethod);
		System.out.println("IDCardInfoEx:t(仅多项卡使用):"+m_t);
		System.out.println("IDCardInfoEx:C(仅多项卡使用):"+m_c);
		for (int i = 0 ; i <  this.m_projectName.length; i++) {
			System.out.println("IDCardInfoEx:项目名"+i+":"+m_projectName[i]);
		}
		System.out.println("IDCardInfoEx:浓度单位:"+m_unit);
		System.out.println("IDCardInfoEx:结果小数点位数:"+m_decimalDigits);

		System.out.println("IDCardInfoEx:样本类型系数（血清）:"+m_SampleTypeFactor[0]);
		System.out.println("IDCardInfoEx:样本类型系数（全血）:"+m_SampleTypeFactor[1]);
		System.out.println("IDCardInfoEx:样本类型系数（尿液）:"+m_SampleTypeFactor[2]);
		System.out.println("IDCardInfoEx:样本类型系数（粪便）:"+m_SampleTypeFactor[3]);
		System.out.println("IDCardInfoEx:样本类型系数（质控液）:"+m_SampleTypeFactor[4]);

		System.out.println("IDCardInfoEx:阈值:"+thresholdValue);
		for (int i = 0 ; i <  this.m_testBound.length; i++) {
			System.out.println("IDCardInfoEx:范围"+i+"上限:"+m_testBound[i][0]+"下限:"+m_testBound[i][1]);
		}
		for (int i = 0 ; i <  this.m_printData.length; i++) {
			System.out.println("IDCardInfoEx:打印显示附加信息:"+m_printData[i][0]+"-"
					+m_printData[i][1]);
		}

		Log.w("WW","*************<<方程信息>>*************");
		System.out.println("IDCardInfoEx:是否取对数 (1：取，0：不取):"+m_unlog);
		System.out.println("IDCardInfoEx:是否分段 (1：分，0：不分):"+m_dimension);
		System.out.println("IDCardInfoEx:分段点:"+m_divisionIndex);

		System.out.println("IDCardInfoEx:曲线1幂:"+m_dimen[0]);
		System.out.println("IDCardInfoEx:曲线2幂:"+m_dimen[1]);

		// Prints the 16 x/y pairs in index order, with cc as x and tc as y.
		for (int i = 0 ; i <  this.tc.length; i++) {
			System.out.println("IDCardInfoEx: x值:"+cc[i]+"  y值："+tc[i]);
		}

		// Prints the four parameters last, each on its own line.
		for (int i = 0 ; i <  this.plcParamters.length; i++) {
			System.out.println("IDCardInfoEx: 4参数:"+plcParamters[i]);
		}
	}
}
