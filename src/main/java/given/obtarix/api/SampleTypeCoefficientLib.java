/*
 * Holds one sample-type coefficient set: a sample number and sub-flag, a single coefficient, and a
 * low and high density bound with low, middle and high coefficients. All fields are double except
 * the two int ones.
 */
package given.obtarix.api;

public class SampleTypeCoefficientLib
{
	/**
	 * 样本项目算法系数
	 */
	private int uiSampleNumber;
	
	/**
	 * 样本项目算法系数标示位
	 */
	private int uiSampleSubFlag;
	
	/**
	 * 浓度数
	 */
	private double fCoefficient;
	
	/**
	 * No order is enforced between fDensityLow and fDensityHight, so a low of 5.0 with a high of
	 * 2.0 is stored as given.
	 */
	private double fDensityLow;
	private double fDensityHight;
	private double fCoefficientLow;
	private double fCoefficientMiddle;
	private double fCoefficientHight;

	public int getUiSampleNumber() {
		return uiSampleNumber;
	}

	public void setUiSampleNumber(int uiSampleNumber) {
		this.uiSampleNumber = uiSampleNumber;
	}

	public int getUiSampleSubFlag() {
		return uiSampleSubFlag;
	}

	public void setUiSampleSubFlag(int uiSampleSubFlag) {
		this.uiSampleSubFlag = uiSampleSubFlag;
	}

	public double getfCoefficient() {
		return fCoefficient;
	}

	/**
	 * Setters store values unchecked; NaN and infinite doubles are accepted like any other.
	 */
	public void setfCoefficient(double fCoefficient) {
		this.fCoefficient = fCoefficient;
	}

	public double getfDensityLow() {
		return fDensityLow;
	}

	public void setfDensityLow(double fDensityLow) {
		this.fDensityLow = fDensityLow;
	}

	public double getfDensityHight() {
		return fDensityHight;
	}

	public void setfDensityHight(double fDensityHight) {
		this.fDensityHight = fDensityHight;
	}

	public double getfCoefficientLow() {
		return fCoefficientLow;
	}

	public void setfCoefficientLow(double fCoefficientLow) {
		this.fCoefficientLow = fCoefficientLow;
	}

	public double getfCoefficientMiddle() {
		return fCoefficientMiddle;
	}

	public void setfCoefficientMiddle(double fCoefficientMiddle) {
		this.fCoefficientMiddle = fCoefficientMiddle;
	}

	public double getfCoefficientHight() {
		return fCoefficientHight;
	}

	public void setfCoefficientHight(double fCoefficientHight) {
		this.fCoefficientHight = fCoefficientHight;
	}
}
