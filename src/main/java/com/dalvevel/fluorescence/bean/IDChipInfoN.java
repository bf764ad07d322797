/*
 * Holds the header read from an ID chip: barcodes, countdown, display and calculation flags, and
 * the start and end of the T1, T2, C and X1 to X4 regions with their peak positions and point
 * counts. It also holds up to three per-project IDChipInfoExN records in m_proEx. The X4 window
 * starts at 131 to 174 and every point count starts at 5; the other numeric fields start at zero,
 * and m_title starts null. println prints the header and then each project record, so the rules of
 * the project println apply to every record it reaches.
 */
package com.dalvevel.fluorescence.bean;

import java.io.Serializable;

/**
 * ID芯片头信息bean
 */
public class IDChipInfoN implements Serializable{

	private static final long serialVersionUID = 3784052334726595534L;

	public String m_barCode = "";
	public String new_barCode = "";
	public String new_logNo = "";

	
	public byte FileFlag;
	public byte FileVersion;
	public int m_countdowntime;
	public int s_countdowntime;
	public int m_ItemCount;//项目个数
	public int qualitativeFlag; //定性定量标志
	public int cutBackgroundFlag; //去背景标志
	public int isVisibleResult; //结果是否可见标志
	public int isVisibleConclusion; //结论是否可见标志
	
	
	
	
	public int cardsCounts; //联卡个数标志
	public int toCalcApex; //峰值计算方式
	public int binUploadCount; //最大扫描次数
	public String m_title;//表头名称(报告名称)
	public int isRushTop;//冲顶标志位
	public int RushTopName;//冲顶名称
	public int AddSampleName;//加样名称
	
	public int lastYear;
	public int lastMonth;
	public int lastDay;
	
	public int customerCode;//客户编码
	public int childCode;
	public int iPloyCoefficientFlag;
	
		
	
	
	

	/**
	 * X4 is the only region with a non-zero default window.
	 */
	public int X4_start = 131;
	public int X4_end = 174;
	
	public int id;
	public int T1_start;
	public int T1_end;
	public int T2_start;
	public int T2_end;
	public int C_start;
	public int C_end;
	public int X1_start;
	public int X1_end;
	public int X2_start;
	public int X2_end;
	public int X3_start;
	public int X3_end;
	
	
	public int m_T1Pos;//T1 峰值位置    

	public int m_T2Pos;//T2 峰值位置    

	public int m_CPos;//C  峰值位置
	public int m_X1Pos;//x1峰值位置
	public int m_X2Pos;//x2峰值位置    
	public int m_X3Pos;//x3峰值位置    
	public int m_X4Pos;//x4峰值位置    

	
	/**
	 * Each region defaults to five points.
	 */
	public int m_NumberT1 = 5;   //t1取点 
	public int m_NumberT2 = 5;   //t2取点 
	public int m_NumberC = 5;   //c取点 
	public int m_NumberX1 = 5;   //x1取点 
	public int m_NumberX2 = 5;   //x2取点 
	public int m_NumberX3 = 5;   //x3取点
	public int m_NumberX4 = 5;   //x4取点 
	

	public int isAddSample = 0;//加样标志位
	public int addSample = 0;//加样

	public int rushTop = 0;//冲顶
	
	/**
	 * Three slots, all null until filled; the array length caps how many project records can be
	 * stored.
	 */
	public IDChipInfoExN m_proEx[]=new IDChipInfoExN[3];
	
	public void println() {
		System.out.println("WWWWW1.4版本："+"***********<<ID芯片头信息>>***********");
		System.out.println("文件标识:" + FileFlag);
		System.out.println("文件版本:" + FileVersion);
		System.out.println("旧的条码号&批号:" + m_barCode);
		System.out.println("新条码号:" + new_barCode);
		System.out.println("新批号:" + new_logNo);
		System.out.println("倒计时:" + m_countdowntime+":"+s_countdowntime);
		System.out.println("id芯片项目总数:" + m_ItemCount);
		System.out.println("测试类型:" + qualitativeFlag);
		System.out.println("是否去背景:" + cutBackgroundFlag);
		System.out.println("是否去显示结果:" + isVisibleResult);
		System.out.println("是否去显示结论:" + isVisibleConclusion);
		System.out.println("联卡数量标志:" + cardsCounts);
		System.out.println("峰值计算算法:" + toCalcApex);
		System.out.println("项目标题:" + m_title);
		
		
		System.out.println("T1_start:" + T1_start+"  T1_end:"+T1_end);
		System.out.println("T2_start:" + T2_start+"  T2_end:"+T2_end);
		System.out.println("C_start:" + C_start+"  C_end:"+C_end);
		System.out.println("X1_start:" + X1_start+"  X1_end:"+X1_end);
		System.out.println("X2_start:" + X2_start+"  X2_end:"+X2_end);
		System.out.println("X3_start:" + X3_start+"  X3_end:"+X3_end);
		System.out.println("X4_start:" + X4_start+"  X4_end:"+X4_end);

		System.out.println("T1峰值位置:" + m_T1Pos);
		System.out.println("T2峰值位置:" + m_T2Pos);
		System.out.println("C峰值位置:" + m_CPos);
		System.out.println("X1峰值位置:" + m_X1Pos);
		System.out.println("X2峰值位置:" + m_X2Pos);
		System.out.println("X3峰值位置:" + m_X3Pos);
		System.out.println("X4峰值位置:" + m_X4Pos);

		
		System.out.println("取点数T1:" + m_NumberT1);
		System.out.println("取点数T2:" + m_NumberT2);
		System.out.println("取点数C:" + m_NumberC);
		System.out.println("取点数X1:" + m_NumberX1);
		System.out.println("取点数X2:" + m_NumberX2);
		System.out.println("取点数X3:" + m_NumberX3);
		System.out.println("取点数X4:" + m_NumberX4);
		System.out.println("冲顶名称:" + RushTopName);
		System.out.println("加样名称:" + AddSampleName);
		System.out.println("冲顶标志:" + isRushTop);
		System.out.println("加样标志:" + isAddSample);
		
		System.out.println("冲顶:" + rushTop);
		System.out.println("加样:" + addSample);
		

		// Loops up to m_ItemCount rather than the array length, so a count above three throws
		// ArrayIndexOutOfBoundsException; empty slots are skipped.
		for(int i = 0; i < m_ItemCount; i++) {
			if((m_proEx[i])!=null){
				m_proEx[i].println();	
			}
		}
	}
	
}
