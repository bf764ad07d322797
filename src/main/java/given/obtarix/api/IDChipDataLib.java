/*
 * Collects the card-level settings passed to the native calculation. Peak window bounds and
 * cutBackground are short values, while sampling counts, the algorithm choice and the display and
 * sample options are int values. It also holds three references to IDChipItemLib blocks.
 */
package given.obtarix.api;

/**
 * Card parameter block handed to ObtarixLibApi.startCalculate. It is a plain holder: setters store
 * values without checking range or order.
 */
public class IDChipDataLib
{

	/**
	 * 此卡项目个数
	 */
	private int itemCount;

	/**
	 * 第1和第2个峰之间开始位置
	 */
	private short T1Start;

	/**
	 * 第1和第2个峰之间结束位置
	 */
	private short T1End;

	/**
	 * 第1个峰左半部分的执行算法次数
	 */
	private int uiValueCountT1;
		
	/**
	 * 第2和第3个峰之间开始位置
	 */
	private short T2Start;

	/**
	 * 第2和第3个峰之间结束位置
	 */
	private short T2End;

	/**
	 * 第2个峰左半部分的执行算法次数
	 */
	private int uiValueCountT2;
	
	/**
	 * 第3和第4个峰之间开始位置
	 */
	private short CStart;

	/**
	 * 第3和第4个峰之间结束位置
	 */
	private short CEnd;

	/**
	 * 第3个峰左半部分的执行算法次数
	 */
	private int uiValueCountC;
		
	/**
	 * 第1个峰金标开始位置
	 */
	private short X1Start;

	/**
	 * 第1个峰金标结束位置
	 */
	private short X1End;
	
	/**
	 * 第2个峰金标开始位置
	 */
	private short X2Start;

	/**
	 * 第2个峰金标结束位置
	 */
	private short X2End;
	
	/**
	 * 第3个峰金标开始位置
	 */
	private short X3Start;

	/**
	 * 第3个峰金标结束位置
	 */
	private short X3End;
	
	/**
	 * 第4个峰金标开始位置
	 */
	private short X4Start;

	/**
	 * 第4个峰金标结束位置
	 */
	private short X4End;
			
	/**
	 * 第1个峰金标取值次数
	 */
	private int uiValueCount1;
	
	/**
	 * 第2个峰金标取值次数
	 */
	private int uiValueCount2;
	
	/**
	 * 第3个峰金标取值次数
	 */
	private int uiValueCount3;
	
	/**
	 * 第4个峰金标取值次数
	 */
	private int uiValueCount4;
	
	/**
	 * 切背景
	 */
	private short cutBackground;

	/**
	 * 峰值获取算法
	 */
	private int uiPeakArithmetic;

	/**
	 * 速冲试纸检测项目名称
	 */
	private int rushTopName;

	/**
	 * 速冲试纸检测项目选择标志位
	 */
	private int rushTopFlag;

	/**
	 * 速冲试纸检测项目取值方法
	 */
	private int rushTopValue;

	/**
	 * 是否需要显示定性结果
	 */
	private int qualitativeFlag;

	/**
	 * 是否显示结果
	 */
	private int isShowResult;

	/**
	* 是否显示结论
	*/
	private int isShowConclusion;

	/**
	 * 检测样品类型名称
	 */
	private int addSampleName;

	/**
	 * 检测样本类型标志位
	 */
	private int addSampleFlag;

	/**
	 * 检测样本类型取值方法
	 */
	private int addSampleValue;
	
	/**
	 * IDChip项目信息
	 */
	private IDChipItemLib idChipItems;
	/**
	 * IDChip项目信息
	 */
	private IDChipItemLib idChipItems2;
	/**
	 * IDChip项目信息
	 */
	private IDChipItemLib idChipItems3;	

	/**
	 * This class does not link itemCount to how many of the three item blocks are non-null.
	 */
	public int getItemCount()
	{
		return itemCount;
	}

	public void setItemCount(int itemCount)
	{
		this.itemCount = itemCount;
	}
	public short getT1Start()
	{
		return T1Start;
	}

	/**
	 * Window bounds are short, so int values must be cast by the caller and anything above 32767
	 * wraps; for example (short) 40000 becomes -25536. Start and end are not checked against each
	 * other.
	 */
	public void setT1Start(short T1Start)
	{
		this.T1Start = T1Start;
	}

	public short getT1End()
	{
		return T1End;
	}

	public void setT1End(short T1End)
	{
		this.T1End = T1End;
	}
	/**
	 * The T2 bounds follow the same short range and unchecked order as T1.
	 */
	public short getT2Start()
	{
		return T2Start;
	}

	public void setT2Start(short T2Start)
	{
		this.T2Start = T2Start;
	}

	public short getT2End()
	{
		return T2End;
	}

	public void setT2End(short T2End)
	{
		this.T2End = T2End;
	}
	/**
	 * Same short type and unchecked order as the T1 and T2 windows; setting CEnd below CStart is
	 * accepted as is.
	 */
	public short getCStart()
	{
		return CStart;
	}

	public void setCStart(short CStart)
	{
		this.CStart = CStart;
	}

	public short getCEnd()
	{
		return CEnd;
	}

	public void setCEnd(short CEnd)
	{
		this.CEnd = CEnd;
	}
	/**
	 * The three per-window counts are int while their window bounds are short, so a count can hold
	 * values no bound can.
	 */
	public int getUiValueCountT1()
	{
		return uiValueCountT1;
	}

	public void setUiValueCountT1(int uiValueCountT1)
	{
		this.uiValueCountT1 = uiValueCountT1;
	}
	public int getUiValueCountT2()
	{
		return uiValueCountT2;
	}

	public void setUiValueCountT2(int uiValueCountT2)
	{
		this.uiValueCountT2 = uiValueCountT2;
	}	
	public int getUiValueCountC()
	{
		return uiValueCountC;
	}

	public void setUiValueCountC(int uiValueCountC)
	{
		this.uiValueCountC = uiValueCountC;
	}
	/**
	 * X1 to X4 form four start and end pairs, each matched by number with uiValueCount1 to
	 * uiValueCount4; all eight bounds share the short range.
	 */
	public short getX1Start()
	{
		return X1Start;
	}

	public void setX1Start(short X1Start)
	{
		this.X1Start = X1Start;
	}

	public short getX1End()
	{
		return X1End;
	}

	public void setX1End(short X1End)
	{
		this.X1End = X1End;
	}		
	public short getX2Start()
	{
		return X2Start;
	}

	public void setX2Start(short X2Start)
	{
		this.X2Start = X2Start;
	}

	public short getX2End()
	{
		return X2End;
	}

	public void setX2End(short X2End)
	{
		this.X2End = X2End;
	}
	public short getX3Start()
	{
		return X3Start;
	}

	public void setX3Start(short X3Start)
	{
		this.X3Start = X3Start;
	}

	public short getX3End()
	{
		return X3End;
	}

	public void setX3End(short X3End)
	{
		this.X3End = X3End;
	}
	public short getX4Start()
	{
		return X4Start;
	}

	public void setX4Start(short X4Start)
	{
		this.X4Start = X4Start;
	}

	public short getX4End()
	{
		return X4End;
	}

	public void setX4End(short X4End)
	{
		this.X4End = X4End;
	}	
	/**
	 * Counts are plain int and accept zero or negative values without complaint.
	 */
	public int getUiValueCount1()
	{
		return uiValueCount1;
	}

	public void setUiValueCount1(int uiValueCount1)
	{
		this.uiValueCount1 = uiValueCount1;
	}
	public int getUiValueCount2()
	{
		return uiValueCount2;
	}

	public void setUiValueCount2(int uiValueCount2)
	{
		this.uiValueCount2 = uiValueCount2;
	}
	public int getUiValueCount3()
	{
		return uiValueCount3;
	}

	public void setUiValueCount3(int uiValueCount3)
	{
		this.uiValueCount3 = uiValueCount3;
	}
	public int getUiValueCount4()
	{
		return uiValueCount4;
	}

	public void setUiValueCount4(int uiValueCount4)
	{
		this.uiValueCount4 = uiValueCount4;
	}
	/**
	 * cutBackground is the only short outside the window bounds; a value wider than 16 bits must
	 * be cast and is truncated.
	 */
	public short getCutBackground()
	{
		return cutBackground;
	}

	public void setCutBackground(short cutBackground)
	{
		this.cutBackground = cutBackground;
	}

	/**
	 * Selects the peak algorithm by int code; the code is stored unchecked, so any int is
	 * accepted.
	 */
	public int getUiPeakArithmetic()
	{
		return uiPeakArithmetic;
	}

	public void setUiPeakArithmetic(int uiPeakArithmetic)
	{
		this.uiPeakArithmetic = uiPeakArithmetic;
	}

	/**
	 * The three rushTop fields, like the three addSample fields, are set independently, so a flag,
	 * name and value can be left out of step.
	 */
	public int getRushTopName()
	{
		return rushTopName;
	}

	public void setRushTopName(int rushTopName)
	{
		this.rushTopName = rushTopName;
	}

	public int getRushTopFlag()
	{
		return rushTopFlag;
	}

	public void setRushTopFlag(int rushTopFlag)
	{
		this.rushTopFlag = rushTopFlag;
	}

	public int getRushTopValue()
	{
		return rushTopValue;
	}

	public void setRushTopValue(int rushTopValue)
	{
		this.rushTopValue = rushTopValue;
	}

	/**
	 * These display switches are ints rather than booleans, so values beyond 0 and 1 are stored as
	 * given.
	 */
	public int getQualitativeFlag()
	{
		return qualitativeFlag;
	}

	public void setQualitativeFlag(int qualitativeFlag)
	{
		this.qualitativeFlag = qualitativeFlag;
	}

	public int getIsShowResult()
	{
		return isShowResult;
	}

	public void setIsShowResult(int isShowResult)
	{
		this.isShowResult = isShowResult;
	}

	public int getIsShowConclusion() 
	{
		return isShowConclusion;
	}

	public void setIsShowConclusion(int isShowConclusion) 
	{
		this.isShowConclusion = isShowConclusion;
	}

	/**
	 * Name, flag and value for the sample type are each an int code with no range check.
	 */
	public int getAddSampleName()
	{
		return addSampleName;
	}

	public void setAddSampleName(int addSampleName)
	{
		this.addSampleName = addSampleName;
	}

	public int getAddSampleFlag()
	{
		return addSampleFlag;
	}

	public void setAddSampleFlag(int addSampleFlag)
	{
		this.addSampleFlag = addSampleFlag;
	}

	public int getAddSampleValue()
	{
		return addSampleValue;
	}

	public void setAddSampleValue(int addSampleValue)
	{
		this.addSampleValue = addSampleValue;
	}

	/**
	 * The getter hands back the same IDChipItemLib the setter stored, so changes made through it
	 * show up in this block; null is accepted and stays until replaced.
	 */
	public IDChipItemLib getIdChipItems()
	{
		return idChipItems;
	}

	public void setIdChipItems(IDChipItemLib idChipItems)
	{
		this.idChipItems = idChipItems;
	}


	/**
	 * Second item slot, with the same shared-reference and null behaviour as the first.
	 */
	public IDChipItemLib getIdChipItems2()
	{
		return idChipItems2;
	}

	public void setIdChipItems2(IDChipItemLib idChipItems2)
	{
		this.idChipItems2 = idChipItems2;
	}


	/**
	 * Third and last item slot, handled like the first two.
	 */
	public IDChipItemLib getIdChipItems3()
	{
		return idChipItems3;
	}

	public void setIdChipItems3(IDChipItemLib idChipItems3)
	{
		this.idChipItems3 = idChipItems3;
	}

}
