/*
 * Holds an ID chip's header: file flag and version, bar-code and lot strings, countdown minutes
 * and seconds, peak windows and positions, per-peak point counts, display and card flags, plus up
 * to three per-item detail records in m_proEx. println writes the header fields and then calls
 * println on the first m_ItemCount records. Those records must be filled in first, because the
 * array starts with three null slots.
 */
package com.obtarix.chf300.bean;

import java.io.Serializable;

/** ID芯片头信息 */
public class IDChipInfoN implements Serializable{
	/**
	 * Same serialVersionUID value as Equation and IDChipInfoExN; changing it breaks reading
	 * previously serialized headers.
	 */
	private static final long serialVersionUID = 3784052334726595534L;
	public int id;
	public byte FileFlag;          //文件标识
	public byte FileVersion;       //版本号
    public int m_countdowntime;//倒计时分钟
    public int s_countdowntime;//倒计时秒
    /**
     * The bar-code and lot strings default to "", so println prints them blank when unset. m_title
     * has no default and prints as "null" until assigned.
     */
    public String m_barCode="";  //旧的条码号 和批号的号
    public String new_barCode="";  //新的条码号
    public String new_logNo="";//新的批号
   
    public int m_X4Pos;   //X4峰值位置
    /**
     * The X4 window is the only peak window with non-zero defaults; the T1, T2, C and X1 to X3
     * bounds start at 0 until set.
     */
    public int X4_start=0x83;   //X4开始计算点
    public int X4_end=0xAE;   //X4结束计算点
    /**
     * Every point count starts at 5, so a header that never sets them still has a non-zero count
     * for each peak.
     */
    public int m_NumberT1=5;          //T1取点数
    public int m_NumberT2=5;          //T2取点数
    public int m_NumberC=5;          //C取点数
    public int m_NumberX1=5;          //X1取点数
    public int m_NumberX2=5;          //X2取点数
    public int m_NumberX3=5;          //X3取点数 
    public int m_NumberX4=5;          //X4取点数
    public int  iPloyCoefficientFlag;//是否有多项式系数标识
    public int  toCalcApex;  //峰值计算算法
    
    public int  m_T1Pos; //T1峰值位置
    public int  m_T2Pos; //T2峰值位置
    public int  m_CPos;  //C 峰值位置
    public int  m_X1Pos; //X1峰值位置
    public int  m_X2Pos; //X2峰值位置
    public int  m_X3Pos; //X3峰值位置
   
    public int RushTopName;  //冲顶名称
    public int AddSampleName; //加样名称
    public int  isRushTop;//是否有冲顶
    public int  isAddSample;//是否有加样
    public int  rushTop;//冲顶
    public int  addSample;//加样
    public int qualitativeFlag;       //测试类型
    public String  m_title;          //项目标题
    /**
     * Three slots, all null at construction; callers assign IDChipInfoExN objects before println
     * or any per-item access.
     */
    public IDChipInfoExN[] m_proEx=new IDChipInfoExN[3];
    
	public int T1_start;  //波峰在读取曲线数据中的开始位置
    public int T1_end;  //波峰在读取曲线数据中的结束位置
    public int T2_start;  //波峰在读取曲线数据中的开始位置
    public int T2_end;  //波峰在读取曲线数据中的结束位置
    public int C_start;  //波峰在读取曲线数据中的开始位置
    public int C_end;  //波峰在读取曲线数据中的结束位置
    public int X1_start;  //波峰在读取曲线数据中的开始位置
    public int X1_end;  //波峰在读取曲线数据中的结束位置
    public int X2_start;  //波峰在读取曲线数据中的开始位置
    public int X2_end;  //波峰在读取曲线数据中的结束位置
    public int X3_start;  //波峰在读取曲线数据中的开始位置
	public int X3_end;  //波峰在读取曲线数据中的结束位置
	public int isVisibleResult;//是否显示项目结果
	public int isVisibleConclusion;//是否显示结论结果
	public int cardsCounts;   //联卡数量
	public int cardIndex;     //联卡的下标
	public int cutBackgroundFlag;  //是否去背景标识
	/**
	 * The expiry day, month and year are kept as separate ints; println prints none of them, nor
	 * customerCode or iPloyCoefficientFlag.
	 */
	public int lastDay;   //有效日期
	public int lastMonth;
	public int lastYear;
	public int customerCode;
	/**
	 * println uses this as the bound for m_proEx, so a value above 3 indexes past the array and
	 * throws ArrayIndexOutOfBoundsException.
	 */
	public int m_ItemCount;                    //多项卡项目个数
    
   public void println(){
	    System.out.println("WWWWW1.4版本："+"***********<<ID芯片头信息>>***********");
	    System.out.println("文件标识:"+FileFlag);
	    System.out.println("文件版本:"+FileVersion);
	    System.out.println("旧的条码号&批号:"+m_barCode);
	    System.out.println("新条码号:"+new_barCode);
	    System.out.println("新批号:"+new_logNo);
	    System.out.println("倒计时:"+m_countdowntime+":"+s_countdowntime);
	    System.out.println("id芯片项目总数:"+m_ItemCount);
	    System.out.println("测试类型:"+qualitativeFlag);
	    System.out.println("是否去背景:"+cutBackgroundFlag);
	    System.out.println("是否去显示结果:"+isVisibleResult);
	    System.out.println("是否去显示结论:"+isVisibleConclusion);
	    System.out.println("联卡数量标志:"+cardsCounts);
	    System.out.println("联卡下标标志:"+cardIndex);
	    System.out.println("峰值计算算法:"+toCalcApex);
	    System.out.println("项目标题:"+m_title);
	    System.out.println("T1_start:"+T1_start+"  T1_end:"+T1_end);
	    System.out.println("T2_start:"+T2_start+"  T2_end:"+T2_end);
	    System.out.println("C_start:"+C_start+"  C_end:"+C_end);
	    System.out.println("X1_start:"+X1_start+"  X1_end:"+X1_end);
	    System.out.println("X2_start:"+X2_start+"  X2_end:"+X2_end);
	    System.out.println("X3_start:"+X3_start+"  X3_end:"+X3_end);
	    System.out.println("X3_start:"+X4_start+"  X3_end:"+X4_end);
	    
	    System.out.println("T1峰值位置:"+m_T1Pos);
	    System.out.println("T2峰值位置:"+m_T2Pos);
	    System.out.println("C峰值位置:"+m_CPos);
	    System.out.println("X1峰值位置:"+m_X1Pos);
	    System.out.println("X2峰值位置:"+m_X2Pos);
	    System.out.println("X3峰值位置:"+m_X3Pos); 
	    
	    System.out.println("X4峰值位置:"+m_X4Pos);
	    
	    System.out.println("取点数T1:"+m_NumberT1);
	    System.out.println("取点数T2:"+m_NumberT2);
	    System.out.println("取点数C:"+m_NumberC);
	    System.out.println("取点数X1:"+m_NumberX1);
	    System.out.println("取点数X2:"+m_NumberX2); 
	    System.out.println("取点数X3:"+m_NumberX3);
	    System.out.println("取点数X4:"+m_NumberX4);
	    
	    System.out.println("冲顶名称:"+RushTopName);
	    System.out.println("加样名称:"+AddSampleName);
	    System.out.println("冲顶标志:"+isRushTop);
	    System.out.println("加样标志:"+isAddSample);
	    System.out.println("冲顶:"+rushTop);
	    System.out.println("加样:"+addSample);
	   // Only the first m_ItemCount records are printed; with a count of 0 no item details appear.
	   for(int j=0;j<this.m_ItemCount;j++){
		   m_proEx[j].println();
	   }
      }
}
