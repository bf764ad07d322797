/*
 * Describes one item on the card for the native calculation: its pixel count, power and log
 * settings, and a segmented-fit flag. It also holds four 16-entry float arrays, the fit algorithm
 * and test mode, two raw plotting values and five sample-type coefficient slots.
 */
package given.obtarix.api;

public class IDChipItemLib
{
	/**
	 * 此项目像素点个数
	 */
	int dataLen;
	
	/**
	 * 样品偏移时定位点y,仅老平台需要用到
	 */
	private int position;
	
	/**
	 * 项目点X的平方
	 */
	private int power1;
	
	/**
	 * 项目点X
	 */
	private int power2;
	
	/**
	 * 项目点X的Log
	 */
	private int xLog;
	
	/**
	 * 项目点Y的Log
	 */
	private int yLog;
	
	/**
	 * Log的减数
	 */
	private int mLog;
	
	/**
	 * Log的被减数
	 */
	private int mSub;
	
	/**
	 * 分段拟合系数标志位
	 */
	private int iPloyCoefficientFlag;	
	
	private float[] XArray = new float[16];

	private float[] YArray = new float[16];
	
	/**
	 * 项目分段点A0数组
	 */
	private float[] A0 = new float[16];
	
	/**
	 * 项目分段点A1数组
	 */
	private float[] A1 = new float[16];
	
	/**
	 * 项目拟合算法值
	 */
	private int AlgorithmType;
	
	/**
	 * 测试模式
	 * 0：浓度值与TC/CT保持一致
	 * 1：浓度值放大10,000,000倍
	 * 2：识别到卡类型后不进行测试，返回2
	 */
	private int testMode;
	
	/**
	 * T内标画图原始值
	 */
	private int FZValue;
	
	/**
	 * C待测画图原始值
	 */
	private int FMValue;
	
	/**
	 * 样本项目算法系数
	 */
	private SampleTypeCoefficientLib[] sSampleTypeCoefficients = new SampleTypeCoefficientLib[5];

	/**
	 * The getter returns the live array and the setter stores the caller's array by reference with
	 * no length check, so writing into either changes this item and an array shorter than 16 is
	 * kept as is.
	 */
	public float[] getXArray()
	{
		return XArray;
	}

	public void setXArray(float[] XArray)
	{
		this.XArray = XArray;
	}

	public float[] getYArray()
	{
		return YArray;
	}

	public void setYArray(float[] YArray)
	{
		this.YArray = YArray;
	}

	/**
	 * dataLen has package access, so other classes in given.obtarix.api can also write it without
	 * this setter.
	 */
	public int getDataLen()
	{
		return dataLen;
	}

	public void setDataLen(int dataLen)
	{
		this.dataLen = dataLen;
	}

	public int getmLog()
	{
		return mLog;
	}

	public void setmLog(int mLog)
	{
		this.mLog = mLog;
	}

	public int getmSub()
	{
		return mSub;
	}

	public void setmSub(int mSub)
	{
		this.mSub = mSub;
	}

	public int getPosition()
	{
		return position;
	}

	public void setPosition(int position)
	{
		this.position = position;
	}

	public int getPower1()
	{
		return power1;
	}

	public void setPower1(int power1)
	{
		this.power1 = power1;
	}

	public int getPower2()
	{
		return power2;
	}

	public void setPower2(int power2)
	{
		this.power2 = power2;
	}

	public int getxLog()
	{
		return xLog;
	}

	public void setxLog(int xLog)
	{
		this.xLog = xLog;
	}

	public int getyLog()
	{
		return yLog;
	}

	public void setyLog(int yLog)
	{
		this.yLog = yLog;
	}

	public int getiPloyCoefficientFlag()
	{
		return iPloyCoefficientFlag;
	}

	public void setiPloyCoefficientFlag(int iPloyCoefficientFlag)
	{
		this.iPloyCoefficientFlag = iPloyCoefficientFlag;
	}

	/**
	 * A0 and A1 start as 16 zeros and share the by-reference behaviour of XArray and YArray.
	 */
	public float[] getA0()
	{
		return A0;
	}

	public void setA0(float[] a0)
	{
		A0 = a0;
	}

	public float[] getA1()
	{
		return A1;
	}

	public void setA1(float[] a1)
	{
		A1 = a1;
	}

	public int getAlgorithmType()
	{
		return AlgorithmType;
	}

	public void setAlgorithmType(int algorithmType)
	{
		AlgorithmType = algorithmType;
	}

	/**
	 * Any int is stored; the meanings listed on the field cover only 0, 1 and 2.
	 */
	public int getTestMode()
	{
		return testMode;
	}

	public void setTestMode(int testMode)
	{
		this.testMode = testMode;
	}


	public int getFZValue()
	{
		return FZValue;
	}

	public void setFZValue(int FZValue)
	{
		this.FZValue = FZValue;
	}

	public int getFMValue()
	{
		return FMValue;
	}

	public void setFMValue(int FMValue)
	{
		this.FMValue = FMValue;
	}

	/**
	 * The five slots start as null, so each element has to be filled with a
	 * SampleTypeCoefficientLib before anything reads its fields; the setter may replace the array
	 * with one of any length.
	 */
	public SampleTypeCoefficientLib[] getsSampleTypeCoefficients()
	{
		return sSampleTypeCoefficients;
	}

	public void setsSampleTypeCoefficients(SampleTypeCoefficientLib[] sSampleTypeCoefficients)
	{
		this.sSampleTypeCoefficients = sSampleTypeCoefficients;
	}	
}
