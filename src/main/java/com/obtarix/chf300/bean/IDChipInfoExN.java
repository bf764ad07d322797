/*
 * Holds one item's calibration data: standard-curve points, two polynomial coefficient arrays,
 * per-sample coefficients, detection ranges, print lines, and threshold and interval result
 * strings. The constructor sizes the arrays and fills the string slots with "" and the numeric
 * slots with 0, so println can print those without null checks. The five sampleCoefficientArrays
 * slots are left null, so println needs each one set before it runs. SampleCoefficient is a
 * non-static inner class, so each instance is created through an enclosing IDChipInfoExN.
 */
package com.obtarix.chf300.bean;

import java.io.Serializable;

public class IDChipInfoExN  implements Serializable{
	/**
	 * Shares its serialVersionUID value with Equation and IDChipInfoN; changing it breaks reading
	 * previously serialized objects.
	 */
	private static final long serialVersionUID = 3784052334726595534L;
	public int id;
	
    public int   ItemIndex;//第index项目
    public int   x_isOtherAlglog;  //是否其他曲线算法
    public int   y_isOtherAlglog;  //是否其他曲线算法
    public int   cardIndex;  //联卡的下标
	public int   conclusionCounts; //可显示的结论个数
	public int m_projectCount;// 项目名称个数
	/**
	 * The constructor allocates three slots, all "", and println prints every slot, so unused
	 * names show as blank lines.
	 */
	public String[]m_projectName;    //项目名称数组,这里可以是1个名称，可以是多个名称，根据联卡的情况来定
	/**
	 * println prints at most this many pairs and never more than cc's 16 entries: with l_count 5
	 * it prints five pairs, with 20 it stops at 16, with 0 it prints none.
	 */
	public int   l_count;  //标准曲线上点个数
	/**
	 * Two entries: println reads index 0 as curve 1's power and index 1 as curve 2's.
	 */
	public int   m_dimen[];            //曲线幂
	public String   m_barCode=""; //条码批号
	public double[]   cc=null; //x值
	public double[]   tc=null; //y值
	public int   m_c;                    //C(仅多项卡使用)
	public byte FileFlag;         //文件标识
	public byte FileVersion;      //文件版本
	/**
	 * Five slots, each null until assigned; println calls print on every slot.
	 */
	public SampleCoefficient[] sampleCoefficientArrays;//样本系数数组
	public int m_divisionIndex;                 //分段点
	/**
	 * A0 and A1 are allocated 16 entries each, but println and printlnEquation read only indexes 0
	 * to 5.
	 */
	public double[]A0;              //方程1
	public double[]A1;              //方程2
	public int   m_decimalDigits;    //结果小数点位
	public int   m_unlog;        //是否取对数
	public int   m_dimension;    //是否分段
	public int  m_t;
    public int  AlgorithmType;  //算法类型
    public int   m_calcMethod;  //计算方式  
    public double[][] m_testBound;//检测范围
    public String[][] m_printData;//打印显示附加信息
    public String m_unit="";//浓度单位 
    public double thresholdValue; //阈值
    /**
     * Index 0 is printed as the result below the threshold and index 1 as the result above it.
     */
    public String[]  thresholdValueResult;
    public double[] intervalDensity;//分段点浓度
    /**
     * Allocated with seven entries, one more than intervalDensity's six.
     */
    public String[] resultOfDensity;//分段点浓度下对应显示的结果（字符串）
    /**
     * Requires m_projectName and each sampleCoefficientArrays entry to be non-null, and tc to be
     * at least as long as cc, because the curve loop indexes both with the same bound.
     */
    public void println(){
		System.out.println("WW***********<<第"+(ItemIndex+1)+"个项目信息："+">>*************");
		System.out.println("项目开始标志："+m_projectStart);
		System.out.println("条码批号:"+m_barCode);
		System.out.println("文件标识:"+FileFlag);
		System.out.println("文件版本:"+FileVersion);
		System.out.println("项目名称个数:"+m_projectCount);
		System.out.println("算法类型:"+AlgorithmType);
		System.out.println("计算方式:"+m_calcMethod);
		System.out.println("t(仅多项卡使用):"+m_t);
		System.out.println("C(仅多项卡使用):"+m_c);
		System.out.println("联卡下标:"+cardIndex);
		for(int i=0;i<m_projectName.length;i++){
			System.out.println("项目名称"+(i+1)+":"+m_projectName[i]);
		}
		System.out.println("浓度单位:"+m_unit);
		System.out.println("结果小数点位:"+m_decimalDigits);
		System.out.println("阈值:"+thresholdValue);
		System.out.println("低于阈值显示结果："+thresholdValueResult[0]);
		System.out.println("高于阈值显示结果："+thresholdValueResult[1]);
		
		for(int i=0;i<sampleCoefficientArrays.length;i++){
			 System.out.println("====样本"+(i+1)+"====");
			 sampleCoefficientArrays[i].print();
		}
		
		for(int i=0;i<m_testBound.length;i++){
			 System.out.println("检测范围"+(i+1)+":"+m_testBound[i][0]+"--"+m_testBound[i][1]);
		}

		for(int i=0;i<m_printData.length;i++){
			System.out.println("打印显示附加信息:"+m_printData[i][0]+"-"+m_printData[i][1]);
		}
		System.out.println("WW**********<<方程信息>>***********");
		System.out.println("是否取对数 (1：取对数 0：不取对数):"+m_unlog);
		System.out.println("是否分段 (1：分段 0：不分段):"+m_dimension);
		System.out.println("分段点:"+m_divisionIndex);
		
		System.out.println("曲线1幂:"+m_dimen[0]);
		System.out.println("曲线2幂:"+m_dimen[1]);
		
		// The loop stops at the smaller of cc.length and l_count.
		for(int i=0;i<cc.length&&i<l_count;i++){
				
			System.out.println("x值:"+cc[i]+"  y值："+tc[i]);
			}
		System.out.println("WW**********<<多项式系数信息>>***********");

		// Exactly six coefficients per equation are printed, whatever the array length.
		for(int i=0;i<6;i++){
			System.out.println("方程1系数:"+i+"  值："+A0[i]);
		}
		for(int i=0;i<6;i++){
			System.out.println("方程2系数:"+i+"  值："+A1[i]);
		}
		
	}
	
    /**
     * Prints only the coefficient section, producing the same lines as the end of println.
     */
    public void printlnEquation(){
		System.out.println("WW**********<<多项式系数信息>>***********");
		for(int i=0;i<6;i++){
			System.out.println("方程1系数:"+i+"  值："+A0[i]);
		}
		for(int i=0;i<6;i++){
			System.out.println("方程2系数:"+i+"  值："+A1[i]);
		}
    }
    
    /**
     * Declared after the methods but still an ordinary field; println prints it and it starts at
     * 0.
     */
    public int  m_projectStart; //项目开始标志
    /**
     * Because the class is non-static, each instance keeps a reference to its enclosing
     * IDChipInfoExN. Serializing a SampleCoefficient therefore also writes that outer object,
     * which is possible only because the outer class is Serializable too.
     */
    public class SampleCoefficient implements Serializable {
    	/**
    	 * Defaults to "", so print shows a blank name rather than "null" when it is never set.
    	 */
    	private String  SampleTypeName=""; //样本类型名称
        private int     SampleTypeFactor;         //样本类型系数
        private int     sampleSubMark;    //样本分段标志
        private double  SampleCoeff;      //不分段时样本系数
        private double densitySubLow;     //分段低值浓度
        private double densitySubHight;   //分段高值浓度
        private double CoefficientSubLow;   //分段低值系数
        private double CoefficientSubMiddle; //分段中值系数
        private double CoefficientSubHight; //分段高值系数
        
        public void print(){
        	System.out.println("样本名称:"+SampleTypeName);
        	System.out.println("样本类型:"+SampleTypeFactor);
        	System.out.println("样本系数分段标志:"+sampleSubMark);
        	System.out.println("不分段样本系数:"+SampleCoeff);
        	System.out.println("分段低值浓度:"+densitySubLow);
        	System.out.println("分段高值浓度:"+densitySubHight);
        	System.out.println("分段低值系数:"+CoefficientSubLow);
        	System.out.println("分段中值系数:"+CoefficientSubMiddle);
        	System.out.println("分段高值系数:"+CoefficientSubHight);
        }
        
		public String getSampleTypeName() {
			return SampleTypeName;
		}
		public void setSampleTypeName(String sampleTypeName) {
			SampleTypeName = sampleTypeName;
		}
		public int getSampleTypeFactor() {
			return SampleTypeFactor;
		}
		public void setSampleTypeFactor(int sampleTypeFactor) {
			SampleTypeFactor = sampleTypeFactor;
		}
		public int getSampleSubMark() {
			return sampleSubMark;
		}
		public void setSampleSubMark(int sampleSubMark) {
			this.sampleSubMark = sampleSubMark;
		}
		public double getSampleCoeff() {
			return SampleCoeff;
		}
		public void setSampleCoeff(double sampleCoeff) {
			SampleCoeff = sampleCoeff;
		}
		public double getDensitySubLow() {
			return densitySubLow;
		}
		public void setDensitySubLow(double densitySubLow) {
			this.densitySubLow = densitySubLow;
		}
		public double getDensitySubHight() {
			return densitySubHight;
		}
		public void setDensitySubHight(double densitySubHight) {
			this.densitySubHight = densitySubHight;
		}
		public double getCoefficientSubLow() {
			return CoefficientSubLow;
		}
		public void setCoefficientSubLow(double coefficientSubLow) {
			CoefficientSubLow = coefficientSubLow;
		}
		public double getCoefficientSubMiddle() {
			return CoefficientSubMiddle;
		}
		public void setCoefficientSubMiddle(double coefficientSubMiddle) {
			CoefficientSubMiddle = coefficientSubMiddle;
		}
		public double getCoefficientSubHight() {
			return CoefficientSubHight;
		}
		public void setCoefficientSubHight(double coefficientSubHight) {
			CoefficientSubHight = coefficientSubHight;
		}
		
    }
    /**
     * Allocation order does not matter, because no array is read here before it is assigned.
     */
    public IDChipInfoExN(){
        int   i=0;
        tc = new double[16];      //y值
    	cc = new double[16];      //x值
    	A0 = new double[16];
    	A1 = new double[16];
    	m_dimen=new int[2];
        sampleCoefficientArrays=new SampleCoefficient[5];
  	    m_testBound = new double[2][2];//两个检测范围，检测下限，检测上限
        for(i=0;i<2;i++){
            this.m_testBound[i][0]=0;
            this.m_testBound[i][1]=0;
        }
   	    m_printData = new String[2][2];//两行打印显示，标题，内容
        for(i=0;i<2;i++){
            this.m_printData[i][0]="";
            this.m_printData[i][1]="";
        }
        // 阈值结果的数组
        thresholdValueResult =new String[2];
        for(i=0;i<2;i++){
        	thresholdValueResult[i]="";
        }
        // 分段点浓度的数组
        intervalDensity = new double[6];
        for(i=0;i<6;i++){
        	intervalDensity[i]=0;
        }
        // 分段点浓度下对应的结果的数组
        resultOfDensity = new String[7];
        for(i=0;i<7;i++){
        	resultOfDensity[i]="";
        }
        // 联卡项目名称的数组
        m_projectName = new String[3];
        for(i=0;i<m_projectName.length;i++){
        	m_projectName[i]="";
        }
        // 打印显示的二维数组
    	m_printData = new String[2][2];//两行打印显示，标题，内容
        for(i=0;i<m_printData.length;i++){
        	for(int j=0;j<m_printData[i].length;j++){
	            this.m_printData[i][j]="";
        	}
        }
    }
}
