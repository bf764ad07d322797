/*
 * Holds one calculation's output as private fields, each reached only through its getter and
 * setter. There are no checks, defaults or links between fields. The single-item values (B, T1,
 * T2, C, TC, Density) and the multi-item values (X1 to X4, TC1 to TC3, Density1 to Density3) sit
 * side by side in the same object, and which set holds meaningful numbers is left to the code that
 * fills it.
 */
package given.obtarix.api;

/**
 * Result block that ObtarixLibApi.startCalculate fills: the line signals, ratios and densities of
 * a single-item (B, T1, T2, C, TC, Density) or multi-item (X1 to X4, TC1 to TC3, Density1 to 3) card.
 */
public class ResultStructLib
{
	/**
	 * 底线值
	 */
	private double B;

	/**
	 * T1线值
	 */
	private double T1;

	/**
	 * T2线值
	 */
	private double T2;

	/**
	 * C线值
	 */
	private double C;

	/**
	 * 比值
	 */
	private double TC;

	/**
	 * 浓度
	 */
	private double Density;

	/**
	 * 第1个峰值
	 */
	private double X1;

	/**
	 * 第2个峰值
	 */
	private double X2;

	/**
	 * 第3个峰值
	 */
	private double X3;

	/**
	 * 第4个峰值
	 */
	private double X4;

	/**
	 * 第1个项目比值
	 */
	private double TC1;

	/**
	 * 第2个项目比值
	 */
	private double TC2;

	/**
	 * 第3个项目比值
	 */
	private double TC3;

	/**
	 * 第1个项目浓度
	 */
	private double Density1;

	/**
	 * 第2个项目浓度
	 */
	private double Density2;

	/**
	 * 第3个项目浓度
	 */
	private double Density3;

	/**
	 * 0：正常，-1：未加样，-2：冲顶
	 */
	private int Valid;

	/**
	 * Each double starts at Java's default of 0.0, so a value never set reads the same as a
	 * computed zero.
	 */
	public double getB()
	{
		return B;
	}

	public void setB(double B)
	{
		this.B = B;
	}

	public double getT1()
	{
		return T1;
	}

	public void setT1(double T1)
	{
		this.T1 = T1;
	}

	public double getT2()
	{
		return T2;
	}

	public void setT2(double T2)
	{
		this.T2 = T2;
	}

	public double getC()
	{
		return C;
	}

	public void setC(double C)
	{
		this.C = C;
	}

	public double getTC()
	{
		return TC;
	}

	public void setTC(double TC)
	{
		this.TC = TC;
	}

	public double getDensity()
	{
		return Density;
	}

	public void setDensity(double Density)
	{
		this.Density = Density;
	}

	public double getX1()
	{
		return X1;
	}

	public void setX1(double X1)
	{
		this.X1 = X1;
	}

	public double getX2()
	{
		return X2;
	}

	public void setX2(double X2)
	{
		this.X2 = X2;
	}

	public double getX3()
	{
		return X3;
	}

	public void setX3(double X3)
	{
		this.X3 = X3;
	}

	public double getX4()
	{
		return X4;
	}

	public void setX4(double X4)
	{
		this.X4 = X4;
	}

	public double getTC1()
	{
		return TC1;
	}

	public void setTC1(double TC1)
	{
		this.TC1 = TC1;
	}

	public double getTC2()
	{
		return TC2;
	}

	public void setTC2(double TC2)
	{
		this.TC2 = TC2;
	}

	public double getTC3()
	{
		return TC3;
	}

	public void setTC3(double TC3)
	{
		this.TC3 = TC3;
	}

	public double getDensity1()
	{
		return Density1;
	}

	public void setDensity1(double Density1)
	{
		this.Density1 = Density1;
	}

	public double getDensity2()
	{
		return Density2;
	}

	public void setDensity2(double Density2)
	{
		this.Density2 = Density2;
	}

	public double getDensity3()
	{
		return Density3;
	}

	public void setDensity3(double Density3)
	{
		this.Density3 = Density3;
	}

	/**
	 * Valid starts at the int default of 0, which its field comment gives as the normal code, so
	 * an object whose code was never set reads as normal. Nothing here ties Valid to the other
	 * fields: a non-zero code leaves the numbers as they were last set.
	 */
	public int getValid()
	{
		return Valid;
	}

	public void setValid(int valid)
	{
		Valid = valid;
	}
}
