package given.obtarix.api;

/**
 * Scan handed to ObtarixLibApi.startCalculate: the MCU's AD counts and the chosen sample type.
 */
public class InputDataLib
{
	/**
	 * 扫描数据
	 */
	private int[] data;

	/**
	 * 扫描数据个数
	 */
	private int len;

	/**
	 * 样本类型，AllSampleTypes的下标
	 */
	private int sampleType;

	public int[] getData()
	{
		return data;
	}

	public void setData(int[] data)
	{
		// The array is kept as given, so later changes by the caller show through.
		this.data = data;
	}

	public int getLen()
	{
		return len;
	}

	public void setLen(int len)
	{
		// Nothing ties len to data.length; the caller sets both.
		this.len = len;
	}

	public int getSampleType()
	{
		return sampleType;
	}

	public void setSampleType(int sampleType)
	{
		this.sampleType = sampleType;
	}
}
