/*
 * Turns a scanned intensity profile sArray into peak averages and ratio results, kept in fields
 * read back through getters. Each window average sorts the samples in a start/end range taken from
 * an IDChipInfo and averages the highest few (peaks) or the lowest few (background B). calculateTC
 * handles the T1/T2/C layout and picks its formula by m_calcMethod; calculateTCMulti handles four
 * channels X1 to X4 and up to three ratios chosen by channel numbers in m_proEx. One shared
 * instance comes from getInstance, so later calls overwrite earlier results.
 */
package com.dalvevel.fluorescence.arithmetic;

import com.dalvevel.fluorescence.bean.IDChipInfo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 *
 * 数据分析文器
 *
 */
public class TestAnalyzer {

	private static TestAnalyzer analyzer = null;
	private double B; // 最低点数据
	private double T1; // 探测器01
	private double T2; // 探测器02  两通道的情况
	private double C; // 质控 C
	private double TC;
	private double TC2;
	private double TC3;
	
	private double X1;
	private double X2;
	private double X3;
	private double X4;

	/**
	 * Slots 0-2 hold T1, T2, C from calculateTC, or slots 0-3 hold X1-X4 from calculateTCMulti;
	 * calculateTC leaves slot 3 unchanged.
	 */
	public double peaks[] = new double[4];
	// 峰值点数据
	public int[] X1Array = new int[30];
	public int[] X2Array = new int[30];
	public int[] X3Array = new int[30];
	public int[] X4Array = new int[30];

	public static TestAnalyzer getInstance(){
		if(analyzer == null)
		{
			analyzer = new TestAnalyzer();
		}
		return analyzer;
	}
	// 保留小数位位数
	public double reserveDecimals(int n, double number) {
		try {
			// new BigDecimal(double) uses the exact binary value, so 2.675 rounds to 2.67; NaN or
			// infinity makes the constructor throw and the input is returned unchanged.
			BigDecimal b = new BigDecimal(number);
			double val = b.setScale(n, BigDecimal.ROUND_HALF_UP).doubleValue();
			return val;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return number;
	}

	public float reserveDecimals(int n, float number)
	{
		// Without a catch, NaN or infinite input throws NumberFormatException to the caller.
		BigDecimal b = new BigDecimal(number);
		float val = b.setScale(n, BigDecimal.ROUND_HALF_UP).floatValue();
		return val;
	}

	/***
	 *
	 * @param li_Start
	 * @param li_End
	 * @param sArray
	 * @param average_Count
	 * @return 获取B 点数据
	 */
	private double average_Min_Data(int li_Start, int li_End, int[] sArray, int average_Count) {

		double val = 0.000f;

		try {
			// The end is clamped to the last index and reversed bounds are swapped; the end index
			// itself is excluded from the window.
			if (li_End >= sArray.length) {
				li_End = sArray.length-1;
			}
			int lint_Start = li_Start;
			int lint_End = li_End;
			if (li_End < li_Start) {
				lint_Start = li_End;
				lint_End = li_Start;
			}

			List<Integer> ls_List = new ArrayList<Integer>();
			for (int i = lint_Start; i < lint_End; i++) {
				ls_List.add(sArray[i]);
			}
			// Ascending sort, so the first average_Count values are the lowest; e.g. {7, 3, 9, 4}
			// with count 2 gives (3+4)/2 = 3.5. A count above the window size throws, is caught,
			// and 0 is returned.
			Collections.sort(ls_List);
			int sum = 0;
			for (int i = 0; i < average_Count; i++) {
				sum += ls_List.get(i);
			}
			val = (double) sum / average_Count;


			ls_List.clear();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return val;
	}


	private double average_Data(int li_Start, int li_End, int[] sArray,int PeakArray, int average_Count) {

		double val = 0.000f;

		try {
			
		    // Reversed bounds are not swapped here, so start >= end leaves the list empty and a
		    // positive count returns 0.
		    if (li_End >= sArray.length) {
					li_End = sArray.length-1;
			}

			List<Integer> ls_List = new ArrayList<Integer>();
			for (int i = li_Start; i < li_End; i++) { 
				int ldata = sArray[i];
				// Zero samples are stored as 1, so every sample in the window is kept.
				if (ldata==0) ldata = 1;
				if (ldata!=0) ls_List.add(ldata);
			}
			
			
			// Descending order puts the largest first; e.g. {5, 9, 2, 8} with count 2 gives
			// (9+8)/2 = 8.5. A count above 30 or above the window size throws, is caught, and 0 is
			// returned.
			Collections.sort(ls_List);
			Collections.reverse(ls_List);
			int sum = 0;
			for (int i = 0; i < average_Count; i++) {
				if (PeakArray==1)
					X1Array[i] = ls_List.get(i);
				else if (PeakArray==2)
					X2Array[i] = ls_List.get(i);
				else if (PeakArray==3)
					X3Array[i] = ls_List.get(i);
				else if (PeakArray==4)
					X4Array[i] = ls_List.get(i);
					
				sum += ls_List.get(i);
			}
			val = (double) sum / average_Count;
			ls_List.clear();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		return val;
	}

	/**
	 * 计算TC 值
	 */
	public double calculateTC(IDChipInfo cardc, int[] sArray) {

		double result = 0.000;
		// Background spans from the midpoint of the T2 window to the midpoint of the C window with
		// the T2 count; midpoints floor, e.g. start 40, end 61 gives 50.
		B = average_Min_Data(cardc.T2_start + (cardc.T2_end -cardc.T2_start)/2, cardc.C_start + (cardc.C_end -  cardc.C_start)/2, sArray, cardc.m_NumberT2);
		
		T1 = average_Data(cardc.T1_start, cardc.T1_end, sArray,1, cardc.m_NumberT1);

		
        T2 = average_Data(cardc.T2_start, cardc.T2_end, sArray,2, cardc.m_NumberT2);

		C = average_Data(cardc.C_start, cardc.C_end, sArray,3, cardc.m_NumberC);

		// A negative difference becomes 10, not 0.
		if(cardc.cutBackgroundFlag == 1){ //需要进行本底的处理
			T1 = T1 - B < 0 ? 10 :  T1 - B;
			T2 = T2 - B < 0 ? 10:T2 - B;
			C = C - B   < 0 ? 10:C -  B  ;
			
		}

		this.peaks[0] = T1;
		this.peaks[1] = T2;
		this.peaks[2] = C;

		// The formula comes from the first m_proEx entry, and TC is also stored for getTC.
		result = geTCValueByMode(cardc.m_proEx[0].m_calcMethod);
		 
		return result;
	}
	
	public void calculateTCMulti(IDChipInfo cardc, int[] sArray) {

		X1 = average_Data(cardc.X1_start, cardc.X1_end, sArray,1, cardc.m_NumberX1);
		X2 = average_Data(cardc.X2_start, cardc.X2_end, sArray,2, cardc.m_NumberX2);
		X3 = average_Data(cardc.X3_start, cardc.X3_end, sArray,3, cardc.m_NumberX3);
		X4 = average_Data(cardc.X4_start, cardc.X4_end, sArray,4, cardc.m_NumberX4);
		
		// Background spans the midpoints of the X2 and X3 windows, using the X2 sample count.
		B = average_Min_Data(cardc.X2_start + (cardc.X2_end - cardc.X2_start)/2,
							 cardc.X3_start + (cardc.X3_end -  cardc.X3_start)/2, sArray, cardc.m_NumberX2);
		if(cardc.cutBackgroundFlag == 1){ //需要进行本底的处理
			X1 = X1 - B ;
			X2 = X2 - B ;
			X3 = X3 - B ;
			X4 = X4 - B ;
		
			// All four are subtracted before any negative result is replaced by 10.
			if (X1 < 0) X1 = 10;
			if (X2 < 0) X2 = 10;
			if (X3 < 0) X3 = 10;
			if (X4 < 0) X4 = 10;
		}

		this.peaks[0] = X1;
		this.peaks[2] = X3;
		this.peaks[1] = X2;
		this.peaks[3] = X4;

		if (cardc.m_ItemCount>1)
		{
			// EnU is the zero-based numerator channel and EnD the one-based denominator, each from
			// the low byte; e.g. m_t 1 and m_c 0 give TC = X2 / X1. Out-of-range channels give
			// 0/lowVal or a zero lowVal, so the result is NaN or infinity rather than an
			// exception.
			int EnU = (int) (cardc.m_proEx[0].m_t & 0xFF);
			int EnD = (int) (cardc.m_proEx[0].m_c & 0xFF) + 1;
			// 分母通道, 超出 1-4 时为 0
			double lowVal = EnD == 1 ? X1 : EnD == 2 ? X2 : EnD == 3 ? X3 : EnD == 4 ? X4 : 0.0;
			switch (EnU+1)
	        {
	                case 1:
	                    TC = X1 / lowVal;  // 第一个通道
	                    break;
	                case 2:
	                    TC = X2 / lowVal;
	                    break;
	                case 3:
	                    TC = X3 / lowVal;
	                    break;
	                case 4:
	                    TC = X4 / lowVal;
	                    break;
	                default:
	                    TC = 0.0 / lowVal;
	                    break;
	        }
		}
		
		if (cardc.m_ItemCount>1)
		{
			// TC2 shares the m_ItemCount > 1 guard and TC3 needs more than two items; when a guard
			// fails, the field keeps its value from an earlier call.
			int EnU = (int) (cardc.m_proEx[1].m_t & 0xFF);
			int EnD = (int) (cardc.m_proEx[1].m_c & 0xFF) + 1;
			double lowVal = EnD == 1 ? X1 : EnD == 2 ? X2 : EnD == 3 ? X3 : EnD == 4 ? X4 : 0.0;
			switch (EnU+1)
	        {
	                case 1:
	                    TC2 = X1 / lowVal;  // 第一个通道
	                    break;
	                case 2:
	                    TC2 = X2 / lowVal;
	                    break;
	                case 3:
	                    TC2 = X3 / lowVal;
	                    break;
	                case 4:
	                    TC2 = X4 / lowVal;
	                    break;
	                default:
	                    TC2 = 0.0 / lowVal;
	                    break;
	        }
		}
		
		if (cardc.m_ItemCount>2)
		{
			int EnU = (int) (cardc.m_proEx[2].m_t & 0xFF);
			int EnD = (int) (cardc.m_proEx[2].m_c & 0xFF) + 1;
			double lowVal = EnD == 1 ? X1 : EnD == 2 ? X2 : EnD == 3 ? X3 : EnD == 4 ? X4 : 0.0;
			switch (EnU+1)
	        {
	                case 1:
	                    TC3 = X1 / lowVal;  // 第一个通道
	                    break;
	                case 2:
	                    TC3 = X2 / lowVal;
	                    break;
	                case 3:
	                    TC3 = X3 / lowVal;
	                    break;
	                case 4:
	                    TC3 = X4 / lowVal;
	                    break;
	                default:
	                    TC3 = 0.0 / lowVal;
	                    break;
	        }
		}
		 
	}
	
	/**
	 * TC2 and TC3 are set only by calculateTCMulti.
	 */
	public double getTC() {
		return TC;
	}
	
	public double getTC2() {
		return TC2;
	}
	
	public double getTC3() {
		return TC3;
	}
	public double getT1(){
		return T1;
	}
	public double getT2(){
		return T2;
	}
	public double getC(){
		return C;
	}
	public double getB(){
		return B;
	}
	
	public double getX1(){
		return X1;
	}
	public double getX2(){
		return X2;
	}
	public double getX3(){
		return X3;
	}
	public double getX4(){
		return X4;
	}

	/***
	 * 根据计算类型计算TC 值
	 */

	private double geTCValueByMode(int calculateType) {
		

		// Uses the T1, T2 and C stored by calculateTC; any mode outside 0-11 gives 0, and a zero
		// divisor gives infinity or NaN.
		switch (calculateType) {
		case 0:
			TC = T2 / C; // T2/C
			break;
		case 1:
			TC = T1 / C; // T1/C
			break;
		case 2:
			TC = (T1 + T2) / C; // (T1+T2)/C
			break;
		case 3:
			TC = T1; // T1
			break;
		case 4:
			TC = T2; // T2
			break;
		case 5:
			TC = C; // C
			break;
		case 6:
			TC = T1 + T2; // T1+T2
			break;
		case 7:
			TC = T2 + C;
			break;
		case 8:
			TC = C / T2; // C/T2
			break;
		case 9:
			TC = C / T1; // C/T1
			break;
		case 10:
			TC = T1 / T2; // T1/T2
			break;
		case 11:
			TC = T2 / T1; // T2/T1
			break;
		default:
			TC = 0;
			break;
		}

		return TC;

	}
	
}
