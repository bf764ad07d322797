/*
 * Holds the decoded settings of one test project read from an ID chip: names, unit, decimals,
 * threshold and segment results, per-sample coefficients, test ranges, calibration points and two
 * sets of equation coefficients. The constructor sizes every array and fills each string slot with
 * empty text, so println and callers can index them without null checks. The exception is the five
 * SampleCoefficient slots, which stay null until a caller fills them. Per-key variants of several
 * fields live in transient sparse maps, setTmperaNum sizes tmpThresholdVal, and the
 * SampleCoefficient type getter depends on the guest type reported by the shared Global instance.
 */
package com.dalvevel.fluorescence.bean;

import android.util.SparseArray;
import android.util.SparseIntArray;

import com.dalvevel.fluorescence.util.Global;

import java.io.Serializable;

/**
 * ID芯片项目信息
 */
public class IDChipInfoExN implements Serializable{

	private static final long serialVersionUID = 3784052334726595534L;
	
	
	public String m_barCode="";
	public byte FileFlag;
	public byte FileVersion;
	public int m_projectStart;// 项目开始标志
	public int m_projectCount;// 项目个数

	public int AlgorithmType;// 算法类型
	public int m_calcMethod;// 计算方式
	public int m_t;// 仅多项卡使用
	public int m_c;// 仅多项卡使用
	public String[] m_projectName;// 项目名称
	public String m_unit = "";// 浓度单位
	public int m_decimalDigits;// 结果小数位
	public double thresholdValue;//阈值
	/**
	 * Two entries, set to empty strings by the constructor; println shows index 0 as the result
	 * below thresholdValue and index 1 as the result above it.
	 */
	public String[] thresholdValueResult;//阈值结果

	/**
	 * Six cut-point concentrations split the scale into seven ranges, which is why resultOfDensity
	 * is created with seven strings.
	 */
	public double[] intervalDensity; //分段点浓度
	public String[] resultOfDensity; //浓度分段结果
	/**
	 * Five slots; each must hold an instance before println runs, because println calls print on
	 * every slot. SampleCoefficient is a non-static inner class, so new instances are made through
	 * an outer object, as in info.new SampleCoefficient().
	 */
	public SampleCoefficient[] sampleCoefficientArrays;
	/**
	 * Two ranges of two bounds each, zeroed by the constructor; println prints each row as
	 * low--high.
	 */
	public double[][] m_testBound;//检测范围
	public String[][] m_printData;//打印具体数据
	public int ItemIndex ;
	/*是否取对数（1：取对数，0：不取对数）*/
	public int m_unlog;
	/*是否分段，0不分段，1分段*/
	public int m_dimension;
	/*分段点*/
	public int m_divisionIndex;
	public int[] m_dimen;
	public int l_count;
	public int id;
	
	/**
	 * Calibration x and y points, sixteen slots each after construction; println shows only the
	 * first l_count pairs.
	 */
	public double[] cc = null;
	public double[] tc = null;
	/**
	 * Coefficients of the two equations, sixteen slots each; println and printlnEquation show only
	 * indices 0 to 5.
	 */
	public double[] A0;
	public double[] A1;

	public int x_isOtherAlglog;
	public int y_isOtherAlglog;
	
	/*阈值*/
	public double[] tmpThresholdVal=null;
	public int tempIndex=0;
	
	/*温度数量*/
	public int tmperaNum=1;
	
	
	/**
	 * The maps are created empty in the constructor, so callers can put into them without a null
	 * check. Android's sparse arrays cannot be serialized, so the maps are left out.
	 */
	public transient SparseArray<Double[]> ccMap;
	public transient SparseArray<Double[]> tcMap;
	public transient SparseArray<Double[]> a0Map;
	public transient SparseArray<Double[]> a1Map;
	public transient SparseArray<Double[]> plcMap;
	
	public int conclusionCounts;    /**每个项目有几个结论*/
	public transient SparseIntArray algMap;
	public transient SparseIntArray l_countMap;
	
	
	
	public transient SparseIntArray m_unlogMap;
	public transient SparseIntArray x_otherlogMap;
	public transient SparseIntArray y_otherlogMap;
	public transient SparseArray<Integer[]> m_dimenMap;
	public transient SparseIntArray m_divMap;
	public transient SparseIntArray m_divIndexMap;
	
	
	public IDChipInfoExN(){
		tc = new double[16];
		cc = new double[16];
		A0 = new double[16];
		A1 = new double[16];
		
		m_dimen = new int[2];
		// Only the array is created here; its five elements remain null.
		sampleCoefficientArrays = new SampleCoefficient[5];
		
		m_testBound = new double[2][2];//检测范围
		for(int i=0; i<2; i++){
			m_testBound[i][0] = 0;
			m_testBound[i][1] = 0;
		}
		m_printData = new String[2][2];
		for(int i=0; i<2; i++){
			m_printData[i][0]="";
			m_printData[i][1]="";
		}
		thresholdValueResult = new String[2];
		for(int i=0; i<2; i++){
			thresholdValueResult[i]="";
		}
		intervalDensity = new double[6];//存储6个分段点上的浓度值
		for(int i=0; i<6; i++){
			intervalDensity[i]=0;
		}
		resultOfDensity = new String[7];//存储各分段上的分段结果
		for(int i=0; i<7; i++){
			resultOfDensity[i]="";
		}
	
		m_projectName = new String[3];//项目名称
		for(int i=0; i<m_projectName.length; i++){
			m_projectName[i]="";
		}
		m_printData = new String[2][2];
        // 这个循环用来确保每个数据都有不为null的默认数值
        for (int i = 0; i < m_printData.length; i++) {
            for (int p = 0; p < m_printData[i].length; p++) {
                m_printData[i][p] = "";
            }
        }
     
		// The transient maps are created only in this constructor, and deserialization does not
		// run it, so on a deserialized object every one of these maps is null until reassigned.
		ccMap=new SparseArray<>();
		tcMap=new SparseArray<>();
		a0Map=new SparseArray<>();
		a1Map=new SparseArray<>();
		plcMap=new SparseArray<>();
		algMap=new SparseIntArray();
		l_countMap=new SparseIntArray();
		
		m_unlogMap=new SparseIntArray();
		x_otherlogMap=new SparseIntArray();
		y_otherlogMap=new SparseIntArray();
		m_dimenMap=new SparseArray<>();
		m_divMap=new SparseIntArray();
		m_divIndexMap=new SparseIntArray();
		
	}
	
	
		
	/**
	 * @Description: 调整温度数量，并初始化tmpThresholdVal
	 * @param tmperaNum
	 * void
	 *
	 */
	public void setTmperaNum(int tmperaNum) {
		// One threshold fewer than the number of temperatures: tmperaNum 3 gives two slots, while
		// 1, 0 or a negative count gives an empty array. Any earlier thresholds are discarded.
		this.tmpThresholdVal=new double[tmperaNum>1?tmperaNum-1:0];
		this.tmperaNum=tmperaNum;
	}
	
	public void println() {
		// ItemIndex is zero-based, so it is shown plus one.
		System.out.println("WW***********<<第" + (this.ItemIndex+1) + "个项目信息："+">>*************");
		System.out.println("项目开始标志："+this.m_projectStart);
		
		System.out.println("条码批号:" + m_barCode);
		System.out.println("文件标识:" + FileFlag);
		System.out.println("文件版本:" + FileVersion);
		System.out.println("项目名称个数:" + m_projectCount);
		
		System.out.println("算法类型:" + AlgorithmType);
		System.out.println("计算方式:" + m_calcMethod);
		
		System.out.println("t(仅多项卡使用):" + m_t);
		System.out.println("C(仅多项卡使用):" + m_c);
		
		for (int i = 0; i < m_projectName.length; i++) {
			System.out.println("项目名称" + (i + 1) + ":" + m_projectName[i]);
		}
		
		System.out.println("浓度单位:" + m_unit);
		System.out.println("结果小数点位:" + m_decimalDigits);

		System.out.println("阈值:" + thresholdValue);
		System.out.println("低于阈值显示结果："+thresholdValueResult[0]);
		System.out.println("高于阈值显示结果："+thresholdValueResult[1]);
		
		// Throws NullPointerException if any of the five slots was never filled.
		for (int i = 0; i < sampleCoefficientArrays.length; i++) {
			System.out.println("====样本" + (i + 1) + "====");
			sampleCoefficientArrays[i].print();
		}
		for (int i = 0; i < m_testBound.length; i++) {
			System.out.println("检测范围" + (i + 1) + ":" + m_testBound[i][0] + "--" + m_testBound[i][1]);
		}

		for (int i = 0; i < m_printData.length; i++) {
			System.out.println("打印显示附加信息:" + m_printData[i][0] + "-" + m_printData[i][1]);
		}
		System.out.println("WW**********<<方程信息>>***********");
		System.out.println("是否取对数 (1：取对数 0：不取对数):" + m_unlog);
		System.out.println("是否分段 (1：分段 0：不分段):" + m_dimension);
		System.out.println("分段点:" + m_divisionIndex);
		System.out.println("曲线1幂:" + m_dimen[0]);
		System.out.println("曲线2幂:" + m_dimen[1]);

		for (int i = 0; i < cc.length; i++) {
			// Only the first l_count pairs are printed; an l_count above sixteen still stops at
			// the array length.
			if(i<l_count){
				System.out.println("x值:" +  cc[i] + "  y值：" + tc[i]);
			}
			
		}
		
		System.out.println("WW**********<<多项式系数信息>>***********");
		// Only the first six of the sixteen coefficient slots are printed.
		for(int i = 0; i < 6; i++) {
			   System.out.println("方程1系数:" + i + "  值：" + A0[i]);
		}
		for(int i = 0; i < 6; i++) {
			   System.out.println("方程2系数:" + i + "  值：" + A1[i]);
		}

		
	

	}
	
	public void printlnEquation() {//方程式
		System.out.println("WW**********<<多项式系数信息>>***********");
		for(int i = 0; i < 6; i++) {
			   System.out.println("方程1系数:" + i + "  值：" + A0[i]);
		}
		for(int i = 0; i < 6; i++) {
			   System.out.println("方程2系数:" + i + "  值：" + A1[i]);
		}

		
	

	}

	
	

	 /**
	  * Stores one sample type's coefficient data. It is a non-static inner class, so serializing
	  * an instance also writes its enclosing IDChipInfoExN.
	  */
	 public class SampleCoefficient implements Serializable {
		private int SampleTypeFactor;// 样本类型因子
		private int sampleSubMark;// 样本系数分段标志
		private double SampleCoeff;// 不分段样本系数
		private double densitySubLow;// 分段低值浓度
		private double densitySubHight;// 分段高值浓度
		private double CoefficientSubLow;// 分段低值系数
		private double CoefficientSubMiddle;// 分段中值系数
		private double CoefficientSubHight;// 分段高值系数

		public void print() {

			System.out.println("样本类型:" + SampleTypeFactor);
			System.out.println("样本系数分段标志:" + sampleSubMark);
			System.out.println("不分段样本系数:" + SampleCoeff);
			System.out.println("分段低值浓度:" + densitySubLow);
			System.out.println("分段高值浓度:" + densitySubHight);
			System.out.println("分段低值系数:" + CoefficientSubLow);
			System.out.println("分段中值系数:" + CoefficientSubMiddle);
			System.out.println("分段高值系数:" + CoefficientSubHight);
		}

		/**
		 * Returns the stored code unchanged unless Global reports guest type 4. In that case three
		 * codes are remapped: 0x1a to 0x21, 0x1b to 0x22 and 0x1c to 0x1d. The setter stores the
		 * raw code, so a value set as 0x1a can read back as 0x21.
		 */
		public int getSampleTypeFactor() {
			// 客户类型4使用另一套样本类型编码
			if (Global.getInstance().getGuestType() == 4) {
				if(SampleTypeFactor==0x1a){
					return 0x21;
				}
				if(SampleTypeFactor==0x1b){
					return 0x22;
				}
				if(SampleTypeFactor==0x1c){
					return 0x1d;
				}
			}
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

}
