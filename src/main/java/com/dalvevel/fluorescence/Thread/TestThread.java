/*
 * Runs one fluorescence test as a shared singleton. startTest finds the calibration chip data for
 * a batch barcode in the database, a saved local file, the inserted chip or a USB .bin file,
 * applies the customer-code and sample-type checks, and continuteToCollection then either requests
 * light data or hands timing to the screen. startCalculate turns the returned samples into
 * concentrations: version 3 chips go through TestAnalyzer and the Java curve fits, versions 4 and
 * 5 through the native ObtarixLibApi. It then builds resultList and uploads it. Chip version, chip
 * info, the current TestResult, sampleType, TestMode, the samples and the last ResultStructLib are
 * fields every step shares, so setmHandler, setTestMode and startTest must run before
 * startCalculate. Every outcome reaches the screen only as a Handler message with one of the MSG_
 * codes.
 */
package com.dalvevel.fluorescence.Thread;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.obtarix.network.ApiManager;
import com.obtarix.network.bean.StandardCurveBean;
import com.obtarix.network.impl.IQueryLis;
import com.obtarix.network.room.entity.TestEntity;
import com.obtarix.network.utils.UploadUtil;
import com.dalvevel.fluorescence.MyApplication;
import com.dalvevel.fluorescence.R;
import com.dalvevel.fluorescence.arithmetic.FitCalcute;
import com.dalvevel.fluorescence.arithmetic.PLC4;
import com.dalvevel.fluorescence.arithmetic.TestAnalyzer;
import com.dalvevel.fluorescence.bean.Equation;
import com.dalvevel.fluorescence.bean.IDChipInfo;
import com.dalvevel.fluorescence.bean.IDChipInfoExN;
import com.dalvevel.fluorescence.bean.IDChipInfoN;
import com.dalvevel.fluorescence.database.DBManager;
import com.dalvevel.fluorescence.database.OriResult;
import com.dalvevel.fluorescence.database.RawData;
import com.dalvevel.fluorescence.database.TestResult;
import com.dalvevel.fluorescence.serialport.Protocol;
import com.dalvevel.fluorescence.util.CommonUtil;
import com.dalvevel.fluorescence.util.ConvertUtil;
import com.dalvevel.fluorescence.util.DateUtils;
import com.dalvevel.fluorescence.util.Global;
import com.dalvevel.fluorescence.util.IDCardUtil;
import com.dalvevel.fluorescence.util.MyDialog;
import com.dalvevel.fluorescence.util.MyDialogInterface;
import com.dalvevel.fluorescence.util.PublicFuction;
import com.dalvevel.fluorescence.util.QualitativeItem;
import com.dalvevel.fluorescence.util.SharedPreferencesUtils;

import given.obtarix.api.IDChipDataLib;
import given.obtarix.api.IDChipItemLib;
import given.obtarix.api.InputDataLib;
import given.obtarix.api.ResultStructLib;
import given.obtarix.api.SampleTypeCoefficientLib;
import given.obtarix.api.ObtarixLibApi;

import java.io.File;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.apache.commons.lang3.ArrayUtils;

/**
 * One instance per process via getInstance; every field below describes the test in progress and
 * is overwritten by the next startTest, chip read or calculation, so two tests cannot run side by
 * side on it.
 */
public class TestThread {
  private static final String TAG = "TestThread";
  /**
   * Values of Message.what posted to mHandler; the screen owning the handler decides what each
   * shows. On the version 4/5 path MSG_TEST_COMPLET carries the library's valid code in arg1, and
   * MSG_SAMPLETYPES_NO_SAME carries the chip's sample type names in obj.
   */
  public static final int MSG_TIME_OUT = 17;//计时结束
  public static final int MSG_COUNT_TIME = 18;//计时中
  public static final int MSG_READ_CODE_CARD_FAIL = 19;//读芯片未成功
  public static final int MSG_READ_CODE_CARD_SUCCESS = 20;
  public static final int MSG_BARCODE_INCONFORMITY = 21;//条码不符合
  public static final int MSG_TEST_ERROR = 22;//测试失败
  public static final int MSG_TEST_CANCEL = 23;//测试取消
  public static final int MSG_TEST_COMPLET = 24;//测试完成
  public static final int MSG_STANDAR_TEST = 25;//标准物测试----测试完成
  public static final int MSG_SAMPLETYPES_NO_SAME = 32;
  public static final int MSG_READ_CODE_CARD_NO_MATCH = 33;//芯片不符合
  public static final int MSG_SAMPLE_SET_UPGRADE = 34;//校准参数

  /**
   * Created lazily on first getInstance and never replaced, so its state outlives each screen that
   * uses it.
   */
  private static TestThread testThread;
  /**
   * Output of the last calculation. On versions 4/5 the native library fills it; on version 3
   * startCalculate copies TestAnalyzer's line signals into it so the upload has them.
   * fetchOriginalData reads it on the version 4/5 path.
   */
  private ResultStructLib resultStructLib;
  /**
   * Version 3 calibration data; startTest clears it before each lookup and a read path sets it
   * again.
   */
  private IDChipInfo idCardInfo;
  /**
   * Version 4/5 calibration data, with each multi-zone item already resolved to one temperature
   * zone before calculation; null while a version 3 chip is in use.
   */
  private IDChipInfoN idChipInfoN;
  private Context mContext;
  //测试状态
  private TestResult m_testResult;
  /**
   * Rebuilt from empty by each setUpTestResult and handed out by reference through getResultList,
   * so a later test replaces what an earlier caller holds.
   */
  private List<TestResult> resultList=new ArrayList<TestResult>();
  /**
   * Index into the AllSampleTypes string array resource. Version 3 uses it to pick
   * m_SampleTypeFactor; versions 4/5 pass it to the library in InputDataLib. It stays 0 until
   * setSampleType finds a match.
   */
  private int sampleType;
  /**
   * Samples of the last run, stored by startCalculate; fetchRawData and the upload read them
   * afterwards.
   */
  private int iDataArray[];
  private Handler mHandler;
  /**
   * 0 makes continuteToCollection request light data at once and forces temperature zone 0
   * wherever a zone is chosen; any other value hands timing to the screen through
   * MSG_STANDAR_TEST. Set it before startTest, since zone choice happens while the chip data is
   * loaded.
   */
  private int TestMode;


  /**
   * Decides the calculation route: 3 goes through TestAnalyzer and Kvalues, 4 and 5 through the
   * native library. Each read path overwrites it, and startTest sets 4 or 5 when the barcode is
   * found in the database.
   */
  private int IDChipVersion = 3;//ID芯片版本号
  /**
   * Concentrations of up to three items on the version 3 path, indexed by item position; filled by
   * calculateNongdu4PLC or calculateNongdu and kept until the next version 3 calculation.
   */
  private double[] Kvalues = new double[3];

  /**
   * The context argument is ignored and the application context is stored instead, so resources
   * never hold a reference to an Activity; a dialog takes the caller's activity.
   */
  public static TestThread getInstance(Context context) {
    if (testThread == null) {
      testThread = new TestThread();
    }
    testThread.mContext = MyApplication.getContext();
    return testThread;
  }

  /**
   * Must be set before startTest or startCalculate. startCalculate returns at once without it, and
   * the other methods post to it directly.
   */
  public void setmHandler(Handler mHandler) {
    this.mHandler = mHandler;
  }


  public TestResult getM_testResult() {
    return m_testResult;
  }

  public List<TestResult> getResultList() {
    return resultList;
  }


  public void setM_testResult(TestResult m_testResult) {
    this.m_testResult = m_testResult;
  }

  /**
   * 测试模式   0-时间    1-速度
   */
  public int getTestMode() {
    return TestMode;
  }

  public void setTestMode(int testMode) {
    this.TestMode = testMode;
  }


  public int getIDChipVersion() {
    return IDChipVersion;
  }

  public IDChipInfo getIdCardInfo() {
    return idCardInfo;
  }

  public void setIdCardInfo(IDChipInfo idCardInfo) {
    this.idCardInfo = idCardInfo;
  }

  public IDChipInfoN getIdChipInfoN() {
    return idChipInfoN;
  }

  public void setIdChipInfoN(IDChipInfoN idChipInfoN) {
    this.idChipInfoN = idChipInfoN;
  }


  public int getSampleType() {
    return sampleType;
  }


  /**
   * Stores the name on the current result first, then looks it up case-insensitively in
   * AllSampleTypes, and the first match sets sampleType. When no entry matches, sampleType keeps
   * whatever index it already had, so the previous test's type can carry over.
   */
  public void setSampleType(String strSampleType) {
    String[] AllSampleTypes = mContext.getResources().getStringArray(R.array.AllSampleTypes);
    if (getM_testResult() != null) {
      getM_testResult().setSimpleType(strSampleType);
    }
    for (int index = 0; index < AllSampleTypes.length; index++) {
      if (strSampleType.equalsIgnoreCase(AllSampleTypes[index])) {
        this.sampleType = index;
        break;
      }
    }
  }



  public int[] getiDataArray() {
    return iDataArray;
  }

  public void setiDataArray(int[] iDataArray) {
    this.iDataArray = iDataArray;
  }

  /**
   * 终止测试提示框
   */
  public void showCancleDialog(Context context) {
    // Confirming stops the standard timer before posting MSG_TEST_CANCEL, so the timer cannot fire
    // after the screen has handled the cancel. The dialog needs the caller's activity.
    MyDialog.show(context, context.getString(R.string.testcancel2), new MyDialogInterface() {
      @Override
      public void okListener() {
        StandarTimer.getInstance(mHandler).setStandarTimerStop();
        mHandler.sendEmptyMessage(TestThread.MSG_TEST_CANCEL);
      }

      @Override
      public void cancelListener() {
      }
    });
  }


  /**
   * 获取原始数据
   */
  public RawData fetchRawData() {
        // Serializes the samples as comma-separated numbers: Arrays.toString gives "[12, 34, 56]"
        // and removing the brackets leaves "12, 34, 56".
        String rawData = "";
        rawData = Arrays.toString(getiDataArray()).replace("[", "").replace("]", "");
        RawData rawDatas = new RawData();
        rawDatas.setData(rawData);
        // Serial number and test time come from the current result, so call this after
        // startCalculate; setUpTestResult stamps the time.
        rawDatas.setSerialNumber(getM_testResult().getSerialNumber());
        rawDatas.setTime(getM_testResult().getTestTime());
        return rawDatas;
  }

  /**
   * 获取计算数据
   */
  public OriResult fetchOriginalData() {
        // Gathers the intermediate values of the last calculation for storage, so it must run
        // after startCalculate for the same test. Version 3 takes line signals and T/C ratios from
        // TestAnalyzer and concentrations from Kvalues; versions 4/5 take all of them from
        // resultStructLib.
        OriResult originalData = new OriResult();
        originalData.setID_Type(IDChipVersion);
        if (IDChipVersion == 3) {

          // Version 3 data has no separate batch number, so the barcode fills both the number and
          // the barcode fields.
          originalData.setTime(getM_testResult().getTestTime());
          originalData.setNumber(idCardInfo.m_barCode);
          originalData.setSerialNumber(getM_testResult().getSerialNumber());
          originalData.setItem(idCardInfo.m_title);
          originalData.setBarCode(idCardInfo.m_barCode);
          originalData.setCalTemp(20.0);
          originalData.setTestMode(getM_testResult().getTestMode());

          // A single-item chip stores T1, T2, C and one T/C ratio. Multi-item chips reuse the T1,
          // T2, T3 and C fields for the four X line signals and store one T/C and one value per
          // item.
          if (idCardInfo.m_ItemCount == 1) {
            originalData.setT1("" + TestAnalyzer.getInstance().getT1());
            originalData.setT2("" + TestAnalyzer.getInstance().getT2());
            originalData.setC("" + TestAnalyzer.getInstance().getC());
            originalData.setTC1("" + TestAnalyzer.getInstance().getTC());

            originalData.setValue1("" + Kvalues[0]);
          } else {
            originalData.setT1("" + TestAnalyzer.getInstance().getX1());
            originalData.setT2("" + TestAnalyzer.getInstance().getX2());
            originalData.setT3("" + TestAnalyzer.getInstance().getX3());
            originalData.setC("" + TestAnalyzer.getInstance().getX4());

            originalData.setTC1("" + TestAnalyzer.getInstance().getTC());
            originalData.setTC2("" + TestAnalyzer.getInstance().getTC2());
            originalData.setTC3("" + TestAnalyzer.getInstance().getTC3());

            originalData.setValue1("" + Kvalues[0]);
            originalData.setValue2("" + Kvalues[1]);
            originalData.setValue3("" + Kvalues[2]);

          }
        } else {
          // Versions 4/5 store the batch number new_logNo as the number and the chip's new_barCode
          // as the barcode.
          originalData.setTime(getM_testResult().getTestTime());
          originalData.setNumber(idChipInfoN.new_logNo);
          originalData.setSerialNumber(getM_testResult().getSerialNumber());
          originalData.setItem(idChipInfoN.m_title);
          originalData.setBarCode(idChipInfoN.new_barCode);
          originalData.setCalTemp(20.0);
          originalData.setTestMode(getM_testResult().getTestMode());

          if (idChipInfoN.m_ItemCount == 1) {
            // A single-item chip uses the plain density; multi-item chips use Density1 to
            // Density3, with the same T-field reuse as version 3.
            originalData.setT1("" + resultStructLib.getT1());
            originalData.setT2("" + resultStructLib.getT2());
            originalData.setC("" + resultStructLib.getC());
            originalData.setTC1("" + resultStructLib.getTC());

            originalData.setValue1("" + resultStructLib.getDensity());
          } else {
            originalData.setT1("" + resultStructLib.getX1());
            originalData.setT2("" + resultStructLib.getX2());
            originalData.setT3("" + resultStructLib.getX3());
            originalData.setC("" + resultStructLib.getX4());

            originalData.setTC1("" + resultStructLib.getTC1());
            originalData.setTC2("" + resultStructLib.getTC2());
            originalData.setTC3("" + resultStructLib.getTC3());
            originalData.setValue1("" + resultStructLib.getDensity1());
            originalData.setValue2("" + resultStructLib.getDensity2());
            originalData.setValue3("" + resultStructLib.getDensity3());//如果ID卡里面有几条曲线，Density就依次代表几条数据
          }
        }
        return originalData;
  }

  /**
   * Same as startTest. The batch number serves as the barcode for every database, file and chip
   * comparison.
   */
  public void startTestBybatNumber(TestResult testResult, String batNumber) {
    startTest(testResult, batNumber);
  }

  /**
   * Loads a chip image saved as <barcode>.bin under IDCardUtil.localPath. For versions 4/5 it
   * writes header, item and per-zone rows to the database unless a header for that barcode already
   * exists. It then resolves each item to the zone for the current temperature, stores the result
   * in idChipInfoN, deletes the file and returns true. Any other version fills idCardInfo from the
   * file, keeps the file and returns false.
   */
  private boolean readFromLocalPath(String barCode) {
    int idChipVersion = IDCardUtil.getInstance().getIDChipVersion(IDCardUtil.localPath + "/" + barCode + ".bin");
    // Recorded before parsing. If queryIDChipInfoN5 then returns null, the version stays set,
    // idChipInfoN is left as it was and the file is still deleted.
    IDChipVersion = idChipVersion;
    if (IDChipVersion == 4 || IDChipVersion == 5) {
      IDChipInfoN idChipInfo = IDCardUtil.getInstance().queryIDChipInfoN5(barCode);

      // Current instrument temperature, compared with each item's zone thresholds below.
      double dTemp = Global.getInstance().getdTemp();
      if (idChipInfo != null) {
        // Rows are written only when no header row exists for the barcode, so a repeat load adds
        // no duplicates. The zone choice further down runs either way.
        if (DBManager.getInstance(mContext).queryIDChipInfoNForBarCode(barCode) == null) {
          DBManager.getInstance(mContext).addIDChipInfoN(idChipInfo);
          if (idChipInfo.m_proEx != null && idChipInfo.m_proEx.length > 0) {
            for (int i = 0; i < idChipInfo.m_ItemCount; i++) {
              Log.e("IDChipV1.5", "tempNum = " + idChipInfo.m_proEx[i].tmperaNum);
              if (idChipInfo.m_proEx[i].tmperaNum > 1) {
                // Each zone is written as its own row. The flat fields are loaded with zone j just
                // before each insert, so the row carries that zone's values. The zone for the test
                // is picked below, after all rows are written.
                for (int j = 0; j < idChipInfo.m_proEx[i].tmperaNum; j++) {
                  Log.e("IDChipV1.5", "addIDChipInfoExNWithTmp J= " + j);

                  // Each zone's values come from maps keyed by zone index and are unboxed into the
                  // primitive arrays the row writer reads.
                  idChipInfo.m_proEx[i].cc = ArrayUtils.toPrimitive(idChipInfo.m_proEx[i].ccMap.get(j));
                  idChipInfo.m_proEx[i].tc = ArrayUtils.toPrimitive(idChipInfo.m_proEx[i].tcMap.get(j));
                  idChipInfo.m_proEx[i].m_dimen = ArrayUtils.toPrimitive(idChipInfo.m_proEx[i].m_dimenMap.get(j));
                  idChipInfo.m_proEx[i].AlgorithmType = idChipInfo.m_proEx[i].algMap.get(j);
                  idChipInfo.m_proEx[i].l_count = idChipInfo.m_proEx[i].l_countMap.get(j);
                  idChipInfo.m_proEx[i].m_unlog = idChipInfo.m_proEx[i].m_unlogMap.get(j);
                  idChipInfo.m_proEx[i].x_isOtherAlglog = idChipInfo.m_proEx[i].x_otherlogMap.get(j);
                  idChipInfo.m_proEx[i].y_isOtherAlglog = idChipInfo.m_proEx[i].y_otherlogMap.get(j);
                  idChipInfo.m_proEx[i].m_dimension = idChipInfo.m_proEx[i].m_divMap.get(j);
                  idChipInfo.m_proEx[i].m_divisionIndex = idChipInfo.m_proEx[i].m_divIndexMap.get(j);
                  // Zone coefficients are loaded only when the chip enables polynomial
                  // coefficients; otherwise A0 and A1 keep what the parser set.
                  if (idChipInfo.iPloyCoefficientFlag == 1) {
                    idChipInfo.m_proEx[i].A0 = ArrayUtils.toPrimitive(idChipInfo.m_proEx[i].a0Map.get(j));
                    idChipInfo.m_proEx[i].A1 = ArrayUtils.toPrimitive(idChipInfo.m_proEx[i].a1Map.get(j));
                  }
                  DBManager.getInstance(mContext).addIDChipInfoExNWithTmp(idChipInfo.m_proEx[i], j);
                }

              } else {
                // A single-zone item is stored once with the flat fields as parsed.
                DBManager.getInstance(mContext).addIDChipInfoExN(idChipInfo.m_proEx[i]);
              }
            }
          }
        }
        // Resolves each multi-zone item to one zone and copies that zone's curve, algorithm and
        // options into the flat fields the calculation reads. Items with one zone, or without
        // thresholds, keep their flat fields; for the latter that is the last zone written above.
        for (int i = 0; i < idChipInfo.m_ItemCount; i++) {
          IDChipInfoExN idChipInfoExN = idChipInfo.m_proEx[i];
          if (idChipInfoExN != null && idChipInfoExN.tmperaNum > 1 && idChipInfoExN.tmpThresholdVal != null && idChipInfoExN.tmpThresholdVal.length > 0) {
            int tmpIndex = 0;

            // Picks the highest zone whose lower threshold the temperature reaches, with threshold
            // j-1 opening zone j. With tmperaNum 3, thresholds [15, 25] and dTemp 20: j=1 passes
            // 20>=15, j=2 fails 20>=25, so zone 1. A dTemp of 30 gives zone 2 and 10 gives zone 0.
            for (int j = 1; j < idChipInfoExN.tmperaNum; j++) {
              if (dTemp >= idChipInfoExN.tmpThresholdVal[j - 1]) {
                tmpIndex = j;
              }
            }
            if (TestMode == 0) {//如果是定时模式
              tmpIndex = 0;
            }
            Log.e("IDChipV1.5", "temp index = " + tmpIndex);
            idChipInfo.m_proEx[i].cc = ArrayUtils.toPrimitive(idChipInfoExN.ccMap.get(tmpIndex));
            idChipInfo.m_proEx[i].tc = ArrayUtils.toPrimitive(idChipInfoExN.tcMap.get(tmpIndex));
            idChipInfo.m_proEx[i].m_dimen = ArrayUtils.toPrimitive(idChipInfo.m_proEx[i].m_dimenMap.get(tmpIndex));
            idChipInfo.m_proEx[i].AlgorithmType = idChipInfo.m_proEx[i].algMap.get(tmpIndex);
            idChipInfo.m_proEx[i].l_count = idChipInfo.m_proEx[i].l_countMap.get(tmpIndex);
            idChipInfo.m_proEx[i].m_unlog = idChipInfo.m_proEx[i].m_unlogMap.get(tmpIndex);
            idChipInfo.m_proEx[i].x_isOtherAlglog = idChipInfo.m_proEx[i].x_otherlogMap.get(tmpIndex);
            idChipInfo.m_proEx[i].y_isOtherAlglog = idChipInfo.m_proEx[i].y_otherlogMap.get(tmpIndex);
            idChipInfo.m_proEx[i].m_dimension = idChipInfo.m_proEx[i].m_divMap.get(tmpIndex);
            idChipInfo.m_proEx[i].m_divisionIndex = idChipInfo.m_proEx[i].m_divIndexMap.get(tmpIndex);
            if (idChipInfo.iPloyCoefficientFlag == 1) {
              idChipInfo.m_proEx[i].A0 = ArrayUtils.toPrimitive(idChipInfoExN.a0Map.get(tmpIndex));
              idChipInfo.m_proEx[i].A1 = ArrayUtils.toPrimitive(idChipInfoExN.a1Map.get(tmpIndex));
            }

          }
        }
        // Stored only when parsing succeeded; the database rows above hold every zone, but this
        // object holds only the chosen one.
        setIdChipInfoN(idChipInfo);
      }
    } else {
      // Version 3 data is read from the same barcode file into idCardInfo; the file is kept and
      // false returned.
      IDChipInfo idChipInfo = IDCardUtil.getInstance().queryIDChipInfo(barCode);
      setIdCardInfo(idChipInfo);
      return false;
    }
    // Reached only on the version 4/5 path, after its data has been loaded and stored.
    IDCardUtil.getInstance().deleteIDChip(barCode);
    return true;
  }

  /**
   * 第一步开始测试
   */
  public void startTest(TestResult testResult, String batNumber) {
    IDChipInfoN queryIDChipInfoN = null;
    Log.i("ab", "开始测试>>>>>>>>>>>>>>>>" + "条码号：" + batNumber);
    // Both chip holders are cleared and the result record is stored before any lookup, so a failed
    // lookup cannot leave the previous chip's data in use.
    setIdCardInfo    (null);
    setIdChipInfoN   (null);
    setM_testResult  (testResult);

    // A header row for the barcode means version 4/5 data is already in the database. The field
    // takes the query result directly, so idChipInfoN is null here when nothing was found.
    queryIDChipInfoN = DBManager.getInstance(mContext).queryIDChipInfoNForBarCode(batNumber);
    idChipInfoN = queryIDChipInfoN;
    if (queryIDChipInfoN == null) {//库里面没有标识

      // Without a database row, a local file saved for this barcode is tried before the chip
      // itself.
      boolean isIDChipExist = IDCardUtil.getInstance().isIDChipExist(batNumber);
      if (isIDChipExist) {//从本地文件读文件数据
        // A version 3 file fills idCardInfo and returns false, and the test goes on in both cases.
        readFromLocalPath(batNumber);
      } else {//库里面没有标识，需要读到最新的标识
        // Reads the inserted chip, or else the first .bin file on USB, and saves what it finds to
        // the database or local storage.
        boolean readIDChip = readIDChip(true);
        if (!readIDChip) {
          // The read failure is always reported. The cancel follows only while Global reports a
          // test in progress, and startTest stops either way.
          mHandler.sendEmptyMessage(MSG_READ_CODE_CARD_FAIL);
          if (Global.getInstance().getTestStatus()) {
            mHandler.sendEmptyMessage(TestThread.MSG_TEST_CANCEL);
          }

          return;
        }
        // The data just read must belong to the batch under test. The version decides which
        // barcode field is compared, case-insensitively, and a mismatch posts
        // MSG_BARCODE_INCONFORMITY and stops.
        if (IDChipVersion == 4 || IDChipVersion == 5) {
          if (!idChipInfoN.new_barCode.equalsIgnoreCase(batNumber)) {
            mHandler.sendEmptyMessage(MSG_BARCODE_INCONFORMITY);
            return;
          }
        } else {
          if (!idCardInfo.m_barCode.equalsIgnoreCase(batNumber)) {
            mHandler.sendEmptyMessage(MSG_BARCODE_INCONFORMITY);
            return;
          }
        }

      }

    } else {
      // Only version 4/5 data is stored in these tables. The version starts at 4 and becomes 5
      // below once any item has several temperature zones.
      IDChipVersion = 4;
      // Zone 0 rows give one entry per item; each entry's ItemIndex decides where it goes in
      // m_proEx.
      List<IDChipInfoExN> queryIDChipInfoExNWithBarCodeAndTemp = DBManager.getInstance(mContext).queryIDChipInfoExNWithBarCodeAndTemp(batNumber, 0);
      //所有的参数引用从IDChipInfoExN到IDChipInfoN
      //直接把所有非根据温度变化的将IDChipInfoEx的数据拷贝实体到IDChipInfoN中，根据温度变化的数据不要拷贝到IDChipInfoN中
      double dTemp = Global.getInstance().getdTemp();
      for (int i = 0; i < queryIDChipInfoExNWithBarCodeAndTemp.size(); i++) {
        IDChipInfoExN idChipInfoExN = queryIDChipInfoExNWithBarCodeAndTemp.get(i);
        // A multi-zone item needs its zone chosen from the current temperature, by the same
        // threshold rule as readFromLocalPath.
        if (idChipInfoExN.tmperaNum > 1 && idChipInfoExN.tmpThresholdVal != null && idChipInfoExN.tmpThresholdVal.length > 0) {//变温
          IDChipVersion = 5;
          int tmpIndex = 0;
          for (int j = 1; j < idChipInfoExN.tmperaNum; j++) {
            if (dTemp >= idChipInfoExN.tmpThresholdVal[j - 1]) {
              tmpIndex = j;
            }
          }
          if (TestMode == 0) {//如果是定时模式
            tmpIndex = 0;
          }
          Log.e("IDChipV1.5", "temp index = " + tmpIndex);
          // A nonzero zone is fetched with a second query, and the entry whose ItemIndex matches
          // replaces that item.
          if (tmpIndex != 0) {
            List<IDChipInfoExN> queryIDChipInfoExNWithBarCodeAndTemp1 = DBManager.getInstance(mContext).queryIDChipInfoExNWithBarCodeAndTemp(batNumber, tmpIndex);
            // If the chosen zone has no rows, the whole item array is rebuilt from the zone 0 list
            // in query order instead.
            if (queryIDChipInfoExNWithBarCodeAndTemp1 != null && queryIDChipInfoExNWithBarCodeAndTemp1.size() > 0) {
              for (IDChipInfoExN chipInfoExN : queryIDChipInfoExNWithBarCodeAndTemp1) {
                if (chipInfoExN.ItemIndex == idChipInfoExN.ItemIndex) {
                  idChipInfoN.m_proEx[idChipInfoExN.ItemIndex] = chipInfoExN;//拷贝到IDChipInfoN中
                }
              }
            } else {
              idChipInfoN.m_proEx = queryIDChipInfoExNWithBarCodeAndTemp.toArray(new IDChipInfoExN[queryIDChipInfoExNWithBarCodeAndTemp.size()]);
            }
          } else {
            // In zone 0 the entry already fetched is used as it is.
            idChipInfoN.m_proEx[idChipInfoExN.ItemIndex] = idChipInfoExN;
          }
        } else {
          //把IDChipInfoEx的数据拷贝实体到IDChipInfoN中
          idChipInfoN.m_proEx[idChipInfoExN.ItemIndex] = idChipInfoExN;
        }
      }
      //多项式的系数
      List<Equation> equationForBarCode = DBManager.getInstance(mContext).queryEquationWithBarCodeAndTmp(batNumber, 0);
      // Coefficients apply only when the first zone 0 equation row has flag 1. Its customer and
      // child codes are copied to the header, and then every item gets its six A0 and six A1
      // values.
      if (equationForBarCode != null && equationForBarCode.size() > 0 && equationForBarCode.get(0).flag == 1) {//开启多项式系数
        idChipInfoN.iPloyCoefficientFlag = 1;
        idChipInfoN.customerCode = equationForBarCode.get(0).customerCode;
        idChipInfoN.childCode = equationForBarCode.get(0).childCustomerCode;
        for (int i = 0; i < idChipInfoN.m_ItemCount; i++) {
          IDChipInfoExN idChipInfoExN = idChipInfoN.m_proEx[i];
          if (idChipInfoExN != null && idChipInfoExN.tmperaNum > 1 && idChipInfoExN.tmpThresholdVal != null && idChipInfoExN.tmpThresholdVal.length > 0) {
            int tmpIndex = 0;

            for (int j = 1; j < idChipInfoExN.tmperaNum; j++) {
              if (dTemp >= idChipInfoExN.tmpThresholdVal[j - 1]) {
                tmpIndex = j;
              }
            }
            if (TestMode == 0) {//如果是定时模式
              tmpIndex = 0;
            }
            // For a nonzero zone, that zone's equation rows are scanned and the one whose
            // ItemIndex matches this item supplies the coefficients.
            if (tmpIndex != 0) {
              List<Equation> equationForBarCode1 = DBManager.getInstance(mContext).queryEquationWithBarCodeAndTmp(batNumber, tmpIndex);
              for (Equation equation : equationForBarCode1) {
                if (equation.ItemIndex == idChipInfoN.m_proEx[i].ItemIndex) {
                  idChipInfoN.m_proEx[i].A0[0] = equation.E1_1;
                  idChipInfoN.m_proEx[i].A0[1] = equation.E1_2;
                  idChipInfoN.m_proEx[i].A0[2] = equation.E1_3;
                  idChipInfoN.m_proEx[i].A0[3] = equation.E1_4;
                  idChipInfoN.m_proEx[i].A0[4] = equation.E1_5;
                  idChipInfoN.m_proEx[i].A0[5] = equation.E1_6;

                  idChipInfoN.m_proEx[i].A1[0] = equation.E2_1;
                  idChipInfoN.m_proEx[i].A1[1] = equation.E2_2;
                  idChipInfoN.m_proEx[i].A1[2] = equation.E2_3;
                  idChipInfoN.m_proEx[i].A1[3] = equation.E2_4;
                  idChipInfoN.m_proEx[i].A1[4] = equation.E2_5;
                  idChipInfoN.m_proEx[i].A1[5] = equation.E2_6;
                }
              }

            } else {//单温区

              // Zone 0 reads equation row i for item i, so the zone 0 rows must be stored in item
              // order with one row per item.
              idChipInfoN.m_proEx[i].A0[0] = equationForBarCode.get(i).E1_1;
              idChipInfoN.m_proEx[i].A0[1] = equationForBarCode.get(i).E1_2;
              idChipInfoN.m_proEx[i].A0[2] = equationForBarCode.get(i).E1_3;
              idChipInfoN.m_proEx[i].A0[3] = equationForBarCode.get(i).E1_4;
              idChipInfoN.m_proEx[i].A0[4] = equationForBarCode.get(i).E1_5;
              idChipInfoN.m_proEx[i].A0[5] = equationForBarCode.get(i).E1_6;

              idChipInfoN.m_proEx[i].A1[0] = equationForBarCode.get(i).E2_1;
              idChipInfoN.m_proEx[i].A1[1] = equationForBarCode.get(i).E2_2;
              idChipInfoN.m_proEx[i].A1[2] = equationForBarCode.get(i).E2_3;
              idChipInfoN.m_proEx[i].A1[3] = equationForBarCode.get(i).E2_4;
              idChipInfoN.m_proEx[i].A1[4] = equationForBarCode.get(i).E2_5;
              idChipInfoN.m_proEx[i].A1[5] = equationForBarCode.get(i).E2_6;
            }


          } else {
            // Single-zone items read zone 0 row i in the same way.
            idChipInfoN.m_proEx[i].A0[0] = equationForBarCode.get(i).E1_1;
            idChipInfoN.m_proEx[i].A0[1] = equationForBarCode.get(i).E1_2;
            idChipInfoN.m_proEx[i].A0[2] = equationForBarCode.get(i).E1_3;
            idChipInfoN.m_proEx[i].A0[3] = equationForBarCode.get(i).E1_4;
            idChipInfoN.m_proEx[i].A0[4] = equationForBarCode.get(i).E1_5;
            idChipInfoN.m_proEx[i].A0[5] = equationForBarCode.get(i).E1_6;

            idChipInfoN.m_proEx[i].A1[0] = equationForBarCode.get(i).E2_1;
            idChipInfoN.m_proEx[i].A1[1] = equationForBarCode.get(i).E2_2;
            idChipInfoN.m_proEx[i].A1[2] = equationForBarCode.get(i).E2_3;
            idChipInfoN.m_proEx[i].A1[3] = equationForBarCode.get(i).E2_4;
            idChipInfoN.m_proEx[i].A1[4] = equationForBarCode.get(i).E2_5;
            idChipInfoN.m_proEx[i].A1[5] = equationForBarCode.get(i).E2_6;
          }
        }
      }


      setIdChipInfoN(idChipInfoN);
    }
    System.out.println("=============== XXXXX ================");
    // a version 3 chip has no idChipInfoN
    if (idChipInfoN != null) {
      System.out.println("多项式系数标识:" + idChipInfoN.iPloyCoefficientFlag);
      System.out.println("客户代码:" + idChipInfoN.customerCode);
      System.out.println("客户子代码:" + idChipInfoN.childCode);

      for (int i = 0; i < idChipInfoN.m_ItemCount; i++) {
        if (idChipInfoN.m_proEx[i] != null) {
          idChipInfoN.m_proEx[i].printlnEquation();
        }
      }
    }
    // Builds the expiry date from the chip: "20" followed by lastYear minus 2, then month and day
    // without zero padding. A version 3 chip keeps the default, which is the same string as the
    // cutoff, so date2 equals date and date2.before(date) is false.
    String lastValidTime = "2023-08-01";
    if (idChipInfoN != null) {
      lastValidTime = "20" + (idChipInfoN.lastYear - 2) + "-" + idChipInfoN.lastMonth + "-" + idChipInfoN.lastDay;
    }
    // Chips expiring before this cutoff get the looser rule in the first gate below and skip the
    // second gate entirely.
    Date date = DateUtils.string2Date("2023-08-01", "yyyy-MM-dd");
    Date date2 = DateUtils.string2Date(lastValidTime, "yyyy-MM-dd");

    // First customer-code gate, for soft type 0 with guest type 3. When equation rows exist with
    // flag 1, customerCode must be 1; a chip expiring before the cutoff then passes, and a later
    // one also needs childCustomerCode 34 or 35. Rows with any other flag pass. A rejection posts
    // MSG_READ_CODE_CARD_NO_MATCH and ends startTest.
    if (Global.getInstance().getSoftType() == 0 && Global.getInstance().getGuestType() == 3) {//打开脱机模式并防止串货为开启状态
      //打开脱机模式防止串货功能
      // FM200管控脱机模式串货
      List<Equation> equationForBarCode = DBManager.getInstance(mContext).queryEquationForBarCode(batNumber);
      // Only the first equation row is examined; the codes are copied identically to every row of
      // a barcode when a chip is read.
      if (equationForBarCode != null && equationForBarCode.size() > 0) {//表示有纪录，从外部（注册码）导入或者其他方式导入
        if (equationForBarCode.get(0).flag == 1) {//表示系数标识被占用
          if (equationForBarCode.get(0).customerCode == 1) {//表示客户编号匹配
            if (date2.before(date)) {//如果有效日期是2023-08-01之前的放行
              //放行
            } else {
              if (equationForBarCode.get(0).childCustomerCode == 34 || equationForBarCode.get(0).childCustomerCode == 35) {
                //放行
              } else {//子客户编号不匹配，防串货拦截跳出
                mHandler.sendEmptyMessage(MSG_READ_CODE_CARD_NO_MATCH);
                return;
              }
            }
          } else {//客户编号不匹配，防串货拦截跳出
            mHandler.sendEmptyMessage(MSG_READ_CODE_CARD_NO_MATCH);
            return;
          }
        }

      } else {
        //查不到对应的条码信息时，只放行指定批号
        Log.e("哈哈", "====没有标识，已出去的批号===");

        // With no equation rows at all, only batch numbers listed in PublicFuction.deChengBatchNum
        // pass, compared case-insensitively with new_logNo. The loop does not stop at the first
        // hit, which does not change the result.
        boolean isZheJiang = false;
        String[] deChengBatchNum = PublicFuction.deChengBatchNum;
        for (String s : deChengBatchNum) {
          if (s.equalsIgnoreCase(idChipInfoN.new_logNo)) {
            isZheJiang = true;
          }
        }
        if (!isZheJiang) {
          mHandler.sendEmptyMessage(MSG_READ_CODE_CARD_NO_MATCH);
          return;
        }

      }

    }

    int guestType = Global.getInstance().getGuestType();
    boolean isEasyOrRange = false;
    // isEasyOrRange selects the second gate and also keeps the device out of the third.
    if (CommonUtil.isEasy1LOrange() || guestType == 10 || guestType == 11) {
      isEasyOrRange = true;
    }
    // Second gate: the chip must not expire before the cutoff, soft type must be 0 and
    // isEasyOrRange must hold. Unlike the first gate, missing equation rows reject the chip. With
    // flag 1, customerCode must be 1 and childCustomerCode must be 35, or 1 on an isEasy1LOrange
    // device, 2 for guest type 10, or 3 for guest type 11. Rows with any other flag pass.
    if (!date2.before(date) && Global.getInstance().getSoftType() == 0 && isEasyOrRange) {//打开脱机模式并防止串货为开启状态
      // APP管控脱机模式串货
      //打开脱机模式防止串货功能
      List<Equation> equationForBarCode = DBManager.getInstance(mContext).queryEquationForBarCode(batNumber);

      Log.e("CHF200", "equations数量===" + equationForBarCode.size());
      if (equationForBarCode != null && equationForBarCode.size() > 0) {//表示有纪录，从外部（注册码）导入或者其他方式导入
        if (equationForBarCode.get(0).flag == 1) {//表示系数标识被占用
          if (equationForBarCode.get(0).customerCode == 1) {//表示客户编号匹配
            if (equationForBarCode.get(0).childCustomerCode == 35
                || (CommonUtil.isEasy1LOrange() && equationForBarCode.get(0).childCustomerCode == 1)
                || (10 == guestType && equationForBarCode.get(0).childCustomerCode == 2)
                || (11 == guestType && equationForBarCode.get(0).childCustomerCode == 3)
            ) {
              //放行

            } else {//子客户编号不匹配，防串货拦截跳出
              mHandler.sendEmptyMessage(MSG_READ_CODE_CARD_NO_MATCH);
              return;
            }
          } else {//客户编号不匹配，防串货拦截跳出
            mHandler.sendEmptyMessage(MSG_READ_CODE_CARD_NO_MATCH);
            return;
          }
        }
      } else {
        //查不到对应的条码信息
        mHandler.sendEmptyMessage(MSG_READ_CODE_CARD_NO_MATCH);
        return;
      }
    }

    // Third gate: soft type 0, not isEasyOrRange, guest type below 3 or above 7, and only while
    // the stored preference switch is on. The chip then needs equation rows, and with flag 1 it
    // needs customerCode 2 plus a childCustomerCode equal to the stored value, 35 when none is
    // stored. The gates are independent ifs, so a chip must pass every one that applies.
    if (Global.getInstance().getSoftType() == 0 && !isEasyOrRange && (guestType < 3 || guestType > 7)) {//打开脱机模式并防止串货为开启状态
      //打开脱机模式防止串货功能
      boolean isGoodsOn = SharedPreferencesUtils.getInstance(mContext).getBooleanData("SP_YR_PREVENT_GOODS", false);
      int defaultValue = SharedPreferencesUtils.getInstance(mContext).getIntData("SP_YR_PREVENT_GOODS_VALUE", 35);
      Log.e("CHF200", "isGoodsOn===" + isGoodsOn + ";  defaultValue=" + defaultValue);
      if (isGoodsOn) {//打开脱机模式并防止串货为开启状态
        List<Equation> equationForBarCode = DBManager.getInstance(mContext).queryEquationForBarCode(batNumber);
        Log.e("CHF200", "equations数量===" + equationForBarCode.size());
        if (equationForBarCode != null && equationForBarCode.size() > 0) {//表示有纪录，从外部（注册码）导入或者其他方式导入
          if (equationForBarCode.get(0).flag == 1) {//表示系数标识被占用
            if (equationForBarCode.get(0).customerCode == 2 && equationForBarCode.get(0).childCustomerCode == defaultValue) {//表示客户编号匹配
              //放行

            } else {//客户编号不匹配，防串货拦截跳出
              mHandler.sendEmptyMessage(MSG_READ_CODE_CARD_NO_MATCH);
              return;
            }
          }
        } else {
          //查不到对应的条码信息
          mHandler.sendEmptyMessage(MSG_READ_CODE_CARD_NO_MATCH);
          return;
        }
      }
    }

    // Collection starts only when the chip's sample types match PublicFuction.arraySample, or for a
    // version 3 chip, which has no sample type list.
    // Otherwise the chip's own type names go to the screen in msg.obj.
    if (IDChipVersion == 3 || checkSampleType()) {
      // Collection starts only after every gate above has passed.
      continuteToCollection();
    } else {
      String[] iDChipSampleTypes = getIDChipSampleTypes();
      // The screen receives the chip's own type names in obj and decides whether to continue.
      Message msg = new Message();
      msg.what = MSG_SAMPLETYPES_NO_SAME;
      msg.obj = iDChipSampleTypes;
      mHandler.sendMessage(msg);
    }
  }

  /**
   * Names the sample types that item 0 of the chip declares, using each factor as an index into
   * AllSampleTypes; a factor outside the array falls back to the last name. The array always has
   * five slots, and slots past the chip's count stay null, so factors [0, 2] give the first and
   * third names and three nulls.
   */
  private String[] getIDChipSampleTypes() {
    String[] types = new String[5];
    String[] AllSampleTypes = mContext.getResources().getStringArray(R.array.AllSampleTypes);
    for (int t = 0; t < idChipInfoN.m_proEx[0].sampleCoefficientArrays.length; t++) {
      try {
        types[t] = AllSampleTypes[idChipInfoN.m_proEx[0].sampleCoefficientArrays[t].getSampleTypeFactor()];
      } catch (Exception exception) {
        types[t] = AllSampleTypes[AllSampleTypes.length - 1];
      }
    }
    return types;
  }

  /**
   * True only when item 0 declares exactly five sample types whose factors, taken as a multiset,
   * equal the AllSampleTypes indices of the names in PublicFuction.arraySample. Both arrays are
   * sorted before comparing, so order does not matter: indices {2,0,1,4,3} match chip factors
   * {0,1,2,3,4}. Any exception while reading the chip data leaves the result false.
   */
  private boolean checkSampleType() {
    int[] factor = new int[5];
    String[] AllSampleTypes = mContext.getResources().getStringArray(R.array.AllSampleTypes);
    boolean ballTheSame = false;
    // A name in arraySample that appears nowhere in AllSampleTypes leaves its slot at 0, the index
    // of the first type.
    for (int j = 0; j < PublicFuction.arraySample.length; j++) {
      for (int i = 0; i < AllSampleTypes.length; i++) {
        if (PublicFuction.arraySample[j].equalsIgnoreCase(AllSampleTypes[i])) {
          factor[j] = i;
          break;
        }
      }
    }
    try {
      int sampleTypeCount = idChipInfoN.m_proEx[0].sampleCoefficientArrays.length;
      int[] factors = new int[sampleTypeCount];
      for (int i = 0; i < sampleTypeCount; i++) {
        factors[i] = idChipInfoN.m_proEx[0].sampleCoefficientArrays[i].getSampleTypeFactor();
      }

      // factor always has five slots, so any other count could never compare equal.
      if (5 != sampleTypeCount) {
        return false;
      }
      // Sorting both arrays reduces the check to equal contents regardless of position.
      Arrays.sort(factor);
      Arrays.sort(factors);
      ballTheSame = Arrays.equals(factor, factors);
    } catch (Exception e) {
      Log.e("F200", "===== 出现异常  样本类型ballTheSame ===");
    }

    Log.e("F200", "样本类型ballTheSame = " + ballTheSame);
    return ballTheSame;
  }

  /**
   * In mode 0 it calls Protocol.getLightData() straight away. In any other mode it cancels the
   * total timer, marks the card as inserted in Global for guest types 3, 10 and 11, and posts
   * MSG_STANDAR_TEST so the screen runs the timed part. The public method is also reached from
   * startTest once every check passes.
   */
  public void continuteToCollection() {
    if (getTestMode() == 0) {
      Protocol.getLightData();
    } else {
      TotalTimer.getInstance().setTimerTotalCancel();
      if (Global.getInstance().getGuestType() == 3||Global.getInstance().getGuestType() == 10||Global.getInstance().getGuestType() == 11) {
        Global.getInstance().setCardIn(true);
      }
      mHandler.sendEmptyMessage(MSG_STANDAR_TEST);
    }
  }

  /**
   * 第二步开始计算    @param iDataArray 从单片机那边获取的数据
   */
  public void startCalculate(int[] iDataArray) {
    // Without a handler there is nowhere to report, so nothing is stored or computed.
    if (mHandler == null) return;
    setiDataArray(iDataArray);
    // Version 3: TestAnalyzer finds the line signals and T/C ratios, then each item's
    // concentration goes into Kvalues through the 4PLC inverse or the polynomial fit. The
    // chip-wide AlgorithmType chooses between them once for all items. Any exception, including
    // one from building results or from the upload, posts MSG_TEST_ERROR instead of
    // MSG_TEST_COMPLET.
    if (IDChipVersion == 3) {
      try {

        // One item uses the single T/C ratio; multi-item chips fill TC, TC2 and TC3 for the curve
        // steps below.
        if (getIdCardInfo().m_ItemCount == 1) {
          TestAnalyzer.getInstance().calculateTC(getIdCardInfo(), getiDataArray());
        } else {
          TestAnalyzer.getInstance().calculateTCMulti(getIdCardInfo(), getiDataArray());
        }

        //第四步算数浓度
        for (int i = 0; i < getIdCardInfo().m_ItemCount; i++) {
          if (getIdCardInfo().AlgorithmType == 1) {
            Log.i("ab", "<<<<<<<<<<<<<<<<<<使用4PLC拟合算法");
            calculateNongdu4PLC(i);
          } else {
            Log.i("ab", "<<<<<<<<<<<<<<<<<<使用多项式拟合算法");
            calculateNongdu(i);
          }
        }

        //第五步从标定到成功信息
        setUpTestResult(getM_testResult(), null);
        Log.i("ab", "1.3测试完毕>>>>>>>>>>>>>>>>");
        if (idCardInfo.m_ItemCount == 1) {
          System.out.println("=====B:" + TestAnalyzer.getInstance().getB());
          System.out.println("=====T1:" + TestAnalyzer.getInstance().getT1());
          System.out.println("=====T2:" + TestAnalyzer.getInstance().getT2());
          System.out.println("=====C:" + TestAnalyzer.getInstance().getC());
          System.out.println("=====T/C:" + TestAnalyzer.getInstance().getTC());
          System.out.println("=====K:" + Kvalues[0]);
        } else {
          System.out.println("=====X1:" + TestAnalyzer.getInstance().getX1());
          System.out.println("=====X2:" + TestAnalyzer.getInstance().getX2());
          System.out.println("=====X3:" + TestAnalyzer.getInstance().getX3());
          System.out.println("=====X4:" + TestAnalyzer.getInstance().getX4());

          System.out.println("=====T/C:" + TestAnalyzer.getInstance().getTC());
          System.out.println("====T/C2:" + TestAnalyzer.getInstance().getTC2());
          System.out.println("=====T/C3:" + TestAnalyzer.getInstance().getTC3());

          System.out.println("=====K:" + Kvalues[0]);
          System.out.println("=====K2:" + Kvalues[1]);
          System.out.println("=====K3:" + Kvalues[2]);
        }
        // the upload takes this test's line signals from TestAnalyzer
        resultStructLib = new ResultStructLib();
        resultStructLib.setT1(TestAnalyzer.getInstance().getT1());
        resultStructLib.setC(TestAnalyzer.getInstance().getC());
        resultStructLib.setX1(TestAnalyzer.getInstance().getX1());
        resultStructLib.setX2(TestAnalyzer.getInstance().getX2());
        resultStructLib.setX3(TestAnalyzer.getInstance().getX3());
        resultStructLib.setX4(TestAnalyzer.getInstance().getX4());
        sendTestMsg(resultList, iDataArray, resultStructLib);
        mHandler.sendEmptyMessage(MSG_TEST_COMPLET);
      } catch (Exception e) {

        e.printStackTrace();
        mHandler.sendEmptyMessage(MSG_TEST_ERROR);

      }
    } else {
      //C libraty calculate
      IDChipDataLib parseIDChipDataLib = parseIDChipDataLib(idChipInfoN);
      InputDataLib inputData = new InputDataLib();
      inputData.setData(getiDataArray());
      inputData.setLen(getiDataArray().length);
      // sampleType must already be set, because the library picks the matching sample type
      // coefficients by it.
      inputData.setSampleType(getSampleType());
      resultStructLib = new ResultStructLib();
      ObtarixLibApi.startCalculate(parseIDChipDataLib, inputData, resultStructLib);
      Log.e("check ", "alg=" + parseIDChipDataLib.getIdChipItems().getAlgorithmType() + "cc[2]=" + parseIDChipDataLib.getIdChipItems().getXArray()[2]);
      Log.i("ab", "1.4测试完毕>>>>>>>>>>>>>>>>" + getIdChipInfoN().m_ItemCount);
      if (getIdChipInfoN().m_ItemCount == 1) {
        System.out.println("=====B:" + resultStructLib.getB());
        System.out.println("=====T1:" + resultStructLib.getT1());
        System.out.println("=====T2:" + resultStructLib.getT2());
        System.out.println("=====C:" + resultStructLib.getC());
        System.out.println("=====T/C:" + resultStructLib.getTC());
        System.out.println("=====K:" + resultStructLib.getDensity());
      } else {
        System.out.println("=====X1:" + resultStructLib.getX1());
        System.out.println("=====X2:" + resultStructLib.getX2());
        System.out.println("=====X3:" + resultStructLib.getX3());
        System.out.println("=====X4:" + resultStructLib.getX4());
        System.out.println("=====T/C:" + resultStructLib.getTC1());
        System.out.println("====T/C2:" + resultStructLib.getTC2());
        System.out.println("=====T/C3:" + resultStructLib.getTC3());
        System.out.println("=====K:" + resultStructLib.getDensity1());
        System.out.println("=====K2:" + resultStructLib.getDensity2());
        System.out.println("=====K3:" + resultStructLib.getDensity3());
      }

      // Densities are rounded half up to each item's m_decimalDigits before any text is built, so
      // two digits turn 3.14159 into 3.14. A single-item chip uses the plain density; multi-item
      // chips round Density1 to Density3 with their own item's digits.
      if (idChipInfoN.m_ItemCount == 1) {
        resultStructLib.setDensity(reserveDecimals(idChipInfoN.m_proEx[0].m_decimalDigits, resultStructLib.getDensity()));
      } else {
        resultStructLib.setDensity1(reserveDecimals(idChipInfoN.m_proEx[0].m_decimalDigits, resultStructLib.getDensity1()));
        if (idChipInfoN.m_ItemCount > 1) {
          resultStructLib.setDensity2(reserveDecimals(idChipInfoN.m_proEx[1].m_decimalDigits, resultStructLib.getDensity2()));
        }
        if (idChipInfoN.m_ItemCount > 2) {
          resultStructLib.setDensity3(reserveDecimals(idChipInfoN.m_proEx[2].m_decimalDigits, resultStructLib.getDensity3()));
        }
      }

      // Result rows are built from the rounded densities, then uploaded before the completion
      // message is posted.
      setUpTestResult(getM_testResult(), resultStructLib);
      sendTestMsg(resultList, iDataArray, resultStructLib);
      Message msg = new Message();
      msg.what = MSG_TEST_COMPLET;
      // arg1 carries the library's valid code: 0 for a normal result, and -1 and -2 for the cases
      // setUpTestResult shows with R.string.ResultNoSample or R.string.invalidF and with
      // R.string.ResultRushTop.
      msg.arg1 = resultStructLib.getValid();
      mHandler.sendMessage(msg);

    }
  }

  /**
   * Uploads the filled result list and raw data. For version 3, resultStructLib holds the line
   * signals that TestAnalyzer found.
   */
  private void sendTestMsg(List<TestResult> resultList, int[] iDataArray, ResultStructLib resultStructLib) {
    TestEntity uploadRequestData = ConvertUtil.getUploadRequestData(resultList, iDataArray, resultStructLib);
    ApiManager.Companion.getINSTANCE().sendTestMsg(uploadRequestData);
  }

  /**
   * Rounds half up through BigDecimal. new BigDecimal(double) keeps the exact binary value, so
   * 2.675 to two places gives 2.67, because the stored double lies just below 2.675. NaN or
   * infinity makes the constructor throw; the trace is printed and the value comes back unrounded.
   * A negative decimals value rounds to tens, hundreds and so on.
   */
  public double reserveDecimals(int decimals, double result) {
    try {
      BigDecimal bigDecimal = new BigDecimal(result);
      bigDecimal = bigDecimal.setScale(decimals, BigDecimal.ROUND_HALF_UP);
      result = bigDecimal.doubleValue();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return result;
  }

  /**
   * Copies the chip header and up to three items into the native library's structures. Window
   * bounds are narrowed to short, which keeps only the low 16 bits, so 70000 would become 4464.
   * Items beyond the third are built but not attached, since only cases 0 to 2 of the switch store
   * them.
   */
  private IDChipDataLib parseIDChipDataLib(IDChipInfoN idChipInfoN) {
    IDChipDataLib idChipDataLib = new IDChipDataLib();
    idChipDataLib.setItemCount(idChipInfoN.m_ItemCount);
    idChipDataLib.setT1Start((short) idChipInfoN.T1_start);
    idChipDataLib.setT1End((short) idChipInfoN.T1_end);
    idChipDataLib.setT2Start((short) idChipInfoN.T2_start);
    idChipDataLib.setT2End((short) idChipInfoN.T2_end);
    idChipDataLib.setCStart((short) idChipInfoN.C_start);
    idChipDataLib.setCEnd((short) idChipInfoN.C_end);
    idChipDataLib.setUiValueCountT1(idChipInfoN.m_NumberT1);
    idChipDataLib.setUiValueCountT2(idChipInfoN.m_NumberT2);
    idChipDataLib.setUiValueCountC(idChipInfoN.m_NumberC);
    idChipDataLib.setX1Start((short) idChipInfoN.X1_start);
    idChipDataLib.setX1End((short) idChipInfoN.X1_end);
    idChipDataLib.setX2Start((short) idChipInfoN.X2_start);
    idChipDataLib.setX2End((short) idChipInfoN.X2_end);
    idChipDataLib.setX3Start((short) idChipInfoN.X3_start);
    idChipDataLib.setX3End((short) idChipInfoN.X3_end);
    idChipDataLib.setX4Start((short) idChipInfoN.X4_start);
    idChipDataLib.setX4End((short) idChipInfoN.X4_end);
    idChipDataLib.setUiValueCount1(idChipInfoN.m_NumberX1);
    idChipDataLib.setUiValueCount2(idChipInfoN.m_NumberX2);
    idChipDataLib.setUiValueCount3(idChipInfoN.m_NumberX3);
    idChipDataLib.setUiValueCount4(idChipInfoN.m_NumberX4);
    idChipDataLib.setCutBackground((short) idChipInfoN.cutBackgroundFlag);
    idChipDataLib.setUiPeakArithmetic(idChipInfoN.toCalcApex);
    idChipDataLib.setRushTopName(idChipInfoN.RushTopName);
    idChipDataLib.setRushTopFlag(idChipInfoN.isRushTop);
    idChipDataLib.setRushTopValue(idChipInfoN.rushTop);
    idChipDataLib.setQualitativeFlag(idChipInfoN.qualitativeFlag);
    idChipDataLib.setIsShowResult(idChipInfoN.isVisibleResult);
    idChipDataLib.setIsShowConclusion(idChipInfoN.isVisibleConclusion);
    idChipDataLib.setAddSampleName(idChipInfoN.AddSampleName);
    idChipDataLib.setAddSampleFlag(idChipInfoN.isAddSample);
    idChipDataLib.setAddSampleValue(idChipInfoN.addSample);

    // Every item gets its algorithm, options, curve points, coefficients and sample type
    // coefficients from the zone already chosen for it.
    for (int j = 0; j < idChipInfoN.m_ItemCount; j++) {
      IDChipItemLib idChipItemLib = new IDChipItemLib();
      idChipItemLib.setAlgorithmType(idChipInfoN.m_proEx[j].AlgorithmType);
      idChipItemLib.setTestMode(idChipInfoN.m_proEx[j].m_calcMethod);
      idChipItemLib.setFZValue(idChipInfoN.m_proEx[j].m_t);
      idChipItemLib.setFMValue(idChipInfoN.m_proEx[j].m_c);
      idChipItemLib.setDataLen(idChipInfoN.m_proEx[j].l_count);
      idChipItemLib.setmLog(idChipInfoN.m_proEx[j].m_unlog);
      idChipItemLib.setmSub(idChipInfoN.m_proEx[j].m_dimension);
      idChipItemLib.setPosition(idChipInfoN.m_proEx[j].m_divisionIndex);
      idChipItemLib.setPower1(idChipInfoN.m_proEx[j].m_dimen[0]);
      idChipItemLib.setPower2(idChipInfoN.m_proEx[j].m_dimen[1]);
      idChipItemLib.setxLog(idChipInfoN.m_proEx[j].x_isOtherAlglog);
      idChipItemLib.setyLog(idChipInfoN.m_proEx[j].y_isOtherAlglog);
      idChipItemLib.setiPloyCoefficientFlag(idChipInfoN.iPloyCoefficientFlag);

      // cc and tc must hold at least l_count values, or the copy throws; the points are narrowed
      // from double to float.
      float[] tempx = new float[idChipInfoN.m_proEx[j].l_count];
      float[] tempy = new float[idChipInfoN.m_proEx[j].l_count];

      for (int i = 0; i < idChipInfoN.m_proEx[j].l_count; i++) {
        tempx[i] = (float) idChipInfoN.m_proEx[j].cc[i];
        tempy[i] = (float) idChipInfoN.m_proEx[j].tc[i];
      }


      // The library takes 16-slot coefficient arrays; only the first six come from A0 and A1 and
      // the rest stay 0.
      float[] a0 = new float[16];
      float[] a1 = new float[16];
      for (int i = 0; i < 6; i++) {
        a0[i] = (float) idChipInfoN.m_proEx[j].A0[i];
        a1[i] = (float) idChipInfoN.m_proEx[j].A1[i];
      }
      idChipItemLib.setXArray(tempx);
      idChipItemLib.setYArray(tempy);
      idChipItemLib.setA0(a0);
      idChipItemLib.setA1(a1);

      // The loop length comes from the array the IDChipItemLib already holds, and slot k reads the
      // chip's sampleCoefficientArrays[k], so the chip's array must be at least that long.
      for (int k = 0; k < idChipItemLib.getsSampleTypeCoefficients().length; k++) {
        SampleTypeCoefficientLib sampleTypeCoefficientLib = new SampleTypeCoefficientLib();
        sampleTypeCoefficientLib.setUiSampleNumber(idChipInfoN.m_proEx[j].sampleCoefficientArrays[k].getSampleTypeFactor());
        sampleTypeCoefficientLib.setUiSampleSubFlag(idChipInfoN.m_proEx[j].sampleCoefficientArrays[k].getSampleSubMark());
        sampleTypeCoefficientLib.setfCoefficient(idChipInfoN.m_proEx[j].sampleCoefficientArrays[k].getSampleCoeff());
        sampleTypeCoefficientLib.setfDensityLow(idChipInfoN.m_proEx[j].sampleCoefficientArrays[k].getDensitySubLow());
        sampleTypeCoefficientLib.setfDensityHight(idChipInfoN.m_proEx[j].sampleCoefficientArrays[k].getDensitySubHight());
        sampleTypeCoefficientLib.setfCoefficientLow(idChipInfoN.m_proEx[j].sampleCoefficientArrays[k].getCoefficientSubLow());
        sampleTypeCoefficientLib.setfCoefficientMiddle(idChipInfoN.m_proEx[j].sampleCoefficientArrays[k].getCoefficientSubMiddle());
        sampleTypeCoefficientLib.setfCoefficientHight(idChipInfoN.m_proEx[j].sampleCoefficientArrays[k].getCoefficientSubHight());

        idChipItemLib.getsSampleTypeCoefficients()[k] = sampleTypeCoefficientLib;
      }
      switch (j) {
        case 0:
          idChipDataLib.setIdChipItems(idChipItemLib);
          break;
        case 1:
          idChipDataLib.setIdChipItems2(idChipItemLib);
          break;
        case 2:
          idChipDataLib.setIdChipItems3(idChipItemLib);
          break;
      }
    }
    return idChipDataLib;
  }

  /**
   * Reads calibration data from the inserted chip, or else from the first .bin file on USB.
   * Version 3 data is saved through IDCardUtil and kept in idCardInfo only when isSave is true.
   * Version 4/5 data is persisted and kept only when isSave is true, but a successful scan returns
   * true either way. The USB fallback accepts only versions 4/5 and always persists.
   */
  public boolean readIDChip(boolean isSave) {
    boolean readStatus = false;
    int idChipVersion = IDCardUtil.getInstance().getIDChipVersion(null);
    // The field is overwritten before the scan, so it holds the chip's version even when the scan
    // fails.
    IDChipVersion=idChipVersion;
    switch (idChipVersion) {
      case 3:
        IDChipInfo info13 = IDCardUtil.getInstance().scanIDChipInfoFromFFC13();
        if (info13 == null) {
          break;
        }
        info13.println();
        if (isSave) {
          // The barcode is handed to IDCardUtil for saving; that saved copy is what
          // readFromLocalPath later reads back.
          IDCardUtil.getInstance().saveIDChipInfo(info13.m_barCode);
          setIdCardInfo(info13);
        }
        readStatus = true;
        break;
      case 4:
      case 5:
        IDChipInfoN infoN5 = IDCardUtil.getInstance().scanIDChipInfoFromFFC15();
        if (infoN5 == null) {
          break;
        }
        infoN5.println();
        if (isSave) {
          // Existing rows for this barcode in all three tables are deleted first, so a re-read
          // chip replaces its old data instead of adding to it.
          if (DBManager.getInstance(mContext).queryIDChipInfoNForBarCode(infoN5.new_barCode) != null) {//每次读芯片都删除数据库里面的数据
            DBManager.getInstance(mContext).deleteIDChipInfoN(infoN5.new_barCode);
            DBManager.getInstance(mContext).deleteIDChipInfoExN(infoN5.new_barCode);
            DBManager.getInstance(mContext).deleteEquation(infoN5.new_barCode);
          }
          DBManager.getInstance(mContext).addIDChipInfoN(infoN5);
          if (infoN5.m_proEx != null && infoN5.m_proEx.length > 0) {
            for (int i = 0; i < infoN5.m_ItemCount; i++) {
              Log.e("IDChipV1.5", "tempNum = " + infoN5.m_proEx[i].tmperaNum);
              // The flat fields are loaded with each zone in turn before its row is written. After
              // the loop they hold the last zone's values until the zone choice below overwrites
              // them, which happens only for items with thresholds.
              if (infoN5.m_proEx[i].tmperaNum > 1) {
                for (int j = 0; j < infoN5.m_proEx[i].tmperaNum; j++) {
                  Log.e("IDChipV1.5", "addIDChipInfoExNWithTmp J= " + j);

                  infoN5.m_proEx[i].cc = ArrayUtils.toPrimitive(infoN5.m_proEx[i].ccMap.get(j));
                  infoN5.m_proEx[i].tc = ArrayUtils.toPrimitive(infoN5.m_proEx[i].tcMap.get(j));
                  infoN5.m_proEx[i].m_dimen = ArrayUtils.toPrimitive(infoN5.m_proEx[i].m_dimenMap.get(j));
                  infoN5.m_proEx[i].AlgorithmType = infoN5.m_proEx[i].algMap.get(j);
                  infoN5.m_proEx[i].l_count = infoN5.m_proEx[i].l_countMap.get(j);
                  infoN5.m_proEx[i].m_unlog = infoN5.m_proEx[i].m_unlogMap.get(j);
                  infoN5.m_proEx[i].x_isOtherAlglog = infoN5.m_proEx[i].x_otherlogMap.get(j);
                  infoN5.m_proEx[i].y_isOtherAlglog = infoN5.m_proEx[i].y_otherlogMap.get(j);
                  infoN5.m_proEx[i].m_dimension = infoN5.m_proEx[i].m_divMap.get(j);
                  infoN5.m_proEx[i].m_divisionIndex = infoN5.m_proEx[i].m_divIndexMap.get(j);
                  DBManager.getInstance(mContext).addIDChipInfoExNWithTmp(infoN5.m_proEx[i], j);
                }

              } else {
                DBManager.getInstance(mContext).addIDChipInfoExN(infoN5.m_proEx[i]);
              }
            }
          }
          Log.e("CHF200", "========读芯片 客户子代码======" + infoN5.childCode);

          Log.e("哈哈", "========系数======" + infoN5.iPloyCoefficientFlag);
          // With coefficients enabled, one Equation row is written per item and zone, carrying the
          // customer and child codes that startTest's gates check. A0 and A1 are reassigned for
          // every zone, so the last zone's arrays remain after the loop.
          if (infoN5.iPloyCoefficientFlag == 1) {
            for (int i = 0; i < infoN5.m_ItemCount; i++) {
              if (infoN5.m_proEx[i].tmperaNum > 1) {
                for (int j = 0; j < infoN5.m_proEx[i].tmperaNum; j++) {
                  infoN5.m_proEx[i].A0 = ArrayUtils.toPrimitive(infoN5.m_proEx[i].a0Map.get(j));
                  infoN5.m_proEx[i].A1 = ArrayUtils.toPrimitive(infoN5.m_proEx[i].a1Map.get(j));
                  Equation equation = new Equation();
                  equation.ItemIndex = i;
                  equation.flag = 1;
                  equation.m_barCode = infoN5.new_barCode;
                  equation.customerCode = infoN5.customerCode;
                  equation.childCustomerCode = infoN5.childCode;

                  equation.E1_1 = infoN5.m_proEx[i].A0[0];
                  equation.E1_2 = infoN5.m_proEx[i].A0[1];
                  equation.E1_3 = infoN5.m_proEx[i].A0[2];
                  equation.E1_4 = infoN5.m_proEx[i].A0[3];
                  equation.E1_5 = infoN5.m_proEx[i].A0[4];
                  equation.E1_6 = infoN5.m_proEx[i].A0[5];
                  equation.E2_1 = infoN5.m_proEx[i].A1[0];
                  equation.E2_2 = infoN5.m_proEx[i].A1[1];
                  equation.E2_3 = infoN5.m_proEx[i].A1[2];
                  equation.E2_4 = infoN5.m_proEx[i].A1[3];
                  equation.E2_5 = infoN5.m_proEx[i].A1[4];
                  equation.E2_6 = infoN5.m_proEx[i].A1[5];
                  DBManager.getInstance(mContext).addEquationWithTemp(equation, j);
                }
              } else {
                Equation equation = new Equation();
                equation.ItemIndex = i;
                equation.flag = 1;
                equation.m_barCode = infoN5.new_barCode;
                equation.customerCode = infoN5.customerCode;
                equation.childCustomerCode = infoN5.childCode;

                equation.E1_1 = infoN5.m_proEx[i].A0[0];
                equation.E1_2 = infoN5.m_proEx[i].A0[1];
                equation.E1_3 = infoN5.m_proEx[i].A0[2];
                equation.E1_4 = infoN5.m_proEx[i].A0[3];
                equation.E1_5 = infoN5.m_proEx[i].A0[4];
                equation.E1_6 = infoN5.m_proEx[i].A0[5];
                equation.E2_1 = infoN5.m_proEx[i].A1[0];
                equation.E2_2 = infoN5.m_proEx[i].A1[1];
                equation.E2_3 = infoN5.m_proEx[i].A1[2];
                equation.E2_4 = infoN5.m_proEx[i].A1[3];
                equation.E2_5 = infoN5.m_proEx[i].A1[4];
                equation.E2_6 = infoN5.m_proEx[i].A1[5];
                DBManager.getInstance(mContext).addEquation(equation);
              }
            }
          }

          // Same zone choice as readFromLocalPath: the highest zone whose lower threshold dTemp
          // reaches, or zone 0 in timed mode.
          double dTemp = Global.getInstance().getdTemp();
          if (infoN5 != null) {
            for (int i = 0; i < infoN5.m_ItemCount; i++) {
              IDChipInfoExN idChipInfoExN = infoN5.m_proEx[i];
              if (idChipInfoExN != null && idChipInfoExN.tmperaNum > 1 && idChipInfoExN.tmpThresholdVal != null && idChipInfoExN.tmpThresholdVal.length > 0) {
                int tmpIndex = 0;

                for (int j = 1; j < idChipInfoExN.tmperaNum; j++) {
                  if (dTemp >= idChipInfoExN.tmpThresholdVal[j - 1]) {
                    tmpIndex = j;
                  }
                }
                if (TestMode == 0) {//如果是定时模式
                  tmpIndex = 0;
                }
                Log.e("IDChipV1.5", "temp index = " + tmpIndex);
                infoN5.m_proEx[i].cc = ArrayUtils.toPrimitive(idChipInfoExN.ccMap.get(tmpIndex));
                infoN5.m_proEx[i].tc = ArrayUtils.toPrimitive(idChipInfoExN.tcMap.get(tmpIndex));
                infoN5.m_proEx[i].m_dimen = ArrayUtils.toPrimitive(infoN5.m_proEx[i].m_dimenMap.get(tmpIndex));
                infoN5.m_proEx[i].AlgorithmType = infoN5.m_proEx[i].algMap.get(tmpIndex);
                infoN5.m_proEx[i].l_count = infoN5.m_proEx[i].l_countMap.get(tmpIndex);
                infoN5.m_proEx[i].m_unlog = infoN5.m_proEx[i].m_unlogMap.get(tmpIndex);
                infoN5.m_proEx[i].x_isOtherAlglog = infoN5.m_proEx[i].x_otherlogMap.get(tmpIndex);
                infoN5.m_proEx[i].y_isOtherAlglog = infoN5.m_proEx[i].y_otherlogMap.get(tmpIndex);
                infoN5.m_proEx[i].m_dimension = infoN5.m_proEx[i].m_divMap.get(tmpIndex);
                infoN5.m_proEx[i].m_divisionIndex = infoN5.m_proEx[i].m_divIndexMap.get(tmpIndex);
                if (infoN5.iPloyCoefficientFlag == 1) {
                  infoN5.m_proEx[i].A0 = ArrayUtils.toPrimitive(idChipInfoExN.a0Map.get(tmpIndex));
                  infoN5.m_proEx[i].A1 = ArrayUtils.toPrimitive(idChipInfoExN.a1Map.get(tmpIndex));
                }
              }
            }
          }

          // Only the resolved chip object is kept here; the database rows above hold every zone
          // for later tests of this batch.
          setIdChipInfoN(infoN5);
        }
        // Set whether or not isSave is true, once the scan has succeeded.
        readStatus = true;
        break;
    }
    // USB fallback: the first listed name containing ".bin" is taken, then the file must be
    // version 4 or 5. A version 3 file there is not loaded and readStatus stays false, though
    // IDChipVersion still takes its version.
    if (!readStatus) {
      String[] uDiskFileList = PublicFuction.getUDiskFileList(mContext);
      if (uDiskFileList != null) {
        String fileName = "";
        for (String fName : uDiskFileList) {
          if (fName.contains(".bin")) {
            fileName = PublicFuction.USB_PATH + "/" + fName;
            Log.i("as", "......fileName:" + fileName);
            break;
          }
        }
        if (!TextUtils.isEmpty(fileName)) {
          int idChipVersion1 = IDCardUtil.getInstance().getIDChipVersion(fileName);
          IDChipVersion=idChipVersion1;
          if (idChipVersion1 == 4 || idChipVersion1 == 5) {
            File localPathFile = new File(fileName);
            IDChipInfoN localPathInfoN = IDCardUtil.getInstance().parseIDChipInfoFor15(localPathFile);
            if (localPathInfoN != null) {
              // Persistence and zone choice repeat the chip path exactly, without an isSave check.
              if (DBManager.getInstance(mContext).queryIDChipInfoNForBarCode(localPathInfoN.new_barCode) != null) {//每次读芯片都删除数据库里面的数据
                DBManager.getInstance(mContext).deleteIDChipInfoN(localPathInfoN.new_barCode);
                DBManager.getInstance(mContext).deleteIDChipInfoExN(localPathInfoN.new_barCode);
                DBManager.getInstance(mContext).deleteEquation(localPathInfoN.new_barCode);
              }
              DBManager.getInstance(mContext).addIDChipInfoN(localPathInfoN);
              if (localPathInfoN.m_proEx != null && localPathInfoN.m_proEx.length > 0) {
                for (int i = 0; i < localPathInfoN.m_ItemCount; i++) {
                  Log.e("IDChipV1.5", "tempNum = " + localPathInfoN.m_proEx[i].tmperaNum);
                  if (localPathInfoN.m_proEx[i].tmperaNum > 1) {
                    for (int j = 0; j < localPathInfoN.m_proEx[i].tmperaNum; j++) {
                      Log.e("IDChipV1.5", "addIDChipInfoExNWithTmp J= " + j);

                      localPathInfoN.m_proEx[i].cc = ArrayUtils.toPrimitive(localPathInfoN.m_proEx[i].ccMap.get(j));
                      localPathInfoN.m_proEx[i].tc = ArrayUtils.toPrimitive(localPathInfoN.m_proEx[i].tcMap.get(j));
                      localPathInfoN.m_proEx[i].m_dimen = ArrayUtils.toPrimitive(localPathInfoN.m_proEx[i].m_dimenMap.get(j));
                      localPathInfoN.m_proEx[i].AlgorithmType = localPathInfoN.m_proEx[i].algMap.get(j);
                      localPathInfoN.m_proEx[i].l_count = localPathInfoN.m_proEx[i].l_countMap.get(j);
                      localPathInfoN.m_proEx[i].m_unlog = localPathInfoN.m_proEx[i].m_unlogMap.get(j);
                      localPathInfoN.m_proEx[i].x_isOtherAlglog = localPathInfoN.m_proEx[i].x_otherlogMap.get(j);
                      localPathInfoN.m_proEx[i].y_isOtherAlglog = localPathInfoN.m_proEx[i].y_otherlogMap.get(j);
                      localPathInfoN.m_proEx[i].m_dimension = localPathInfoN.m_proEx[i].m_divMap.get(j);
                      localPathInfoN.m_proEx[i].m_divisionIndex = localPathInfoN.m_proEx[i].m_divIndexMap.get(j);
                      DBManager.getInstance(mContext).addIDChipInfoExNWithTmp(localPathInfoN.m_proEx[i], j);
                    }

                  } else {
                    DBManager.getInstance(mContext).addIDChipInfoExN(localPathInfoN.m_proEx[i]);
                  }
                }
              }
              Log.e("哈哈", "========系数======" + localPathInfoN.iPloyCoefficientFlag);
              Log.e("CHF200", "========客户子代码======" + localPathInfoN.childCode);

              if (localPathInfoN.iPloyCoefficientFlag == 1) {
                for (int i = 0; i < localPathInfoN.m_ItemCount; i++) {
                  if (localPathInfoN.m_proEx[i].tmperaNum > 1) {
                    for (int j = 0; j < localPathInfoN.m_proEx[i].tmperaNum; j++) {
                      localPathInfoN.m_proEx[i].A0 = ArrayUtils.toPrimitive(localPathInfoN.m_proEx[i].a0Map.get(j));
                      localPathInfoN.m_proEx[i].A1 = ArrayUtils.toPrimitive(localPathInfoN.m_proEx[i].a1Map.get(j));
                      Equation equation = new Equation();
                      equation.ItemIndex = i;
                      equation.flag = 1;
                      equation.m_barCode = localPathInfoN.new_barCode;
                      equation.customerCode = localPathInfoN.customerCode;
                      equation.childCustomerCode = localPathInfoN.childCode;

                      equation.E1_1 = localPathInfoN.m_proEx[i].A0[0];
                      equation.E1_2 = localPathInfoN.m_proEx[i].A0[1];
                      equation.E1_3 = localPathInfoN.m_proEx[i].A0[2];
                      equation.E1_4 = localPathInfoN.m_proEx[i].A0[3];
                      equation.E1_5 = localPathInfoN.m_proEx[i].A0[4];
                      equation.E1_6 = localPathInfoN.m_proEx[i].A0[5];
                      equation.E2_1 = localPathInfoN.m_proEx[i].A1[0];
                      equation.E2_2 = localPathInfoN.m_proEx[i].A1[1];
                      equation.E2_3 = localPathInfoN.m_proEx[i].A1[2];
                      equation.E2_4 = localPathInfoN.m_proEx[i].A1[3];
                      equation.E2_5 = localPathInfoN.m_proEx[i].A1[4];
                      equation.E2_6 = localPathInfoN.m_proEx[i].A1[5];
                      DBManager.getInstance(mContext).addEquationWithTemp(equation, j);
                    }
                  } else {
                    Equation equation = new Equation();
                    equation.ItemIndex = i;
                    equation.flag = 1;
                    equation.m_barCode = localPathInfoN.new_barCode;
                    equation.customerCode = localPathInfoN.customerCode;
                    equation.childCustomerCode = localPathInfoN.childCode;

                    equation.E1_1 = localPathInfoN.m_proEx[i].A0[0];
                    equation.E1_2 = localPathInfoN.m_proEx[i].A0[1];
                    equation.E1_3 = localPathInfoN.m_proEx[i].A0[2];
                    equation.E1_4 = localPathInfoN.m_proEx[i].A0[3];
                    equation.E1_5 = localPathInfoN.m_proEx[i].A0[4];
                    equation.E1_6 = localPathInfoN.m_proEx[i].A0[5];
                    equation.E2_1 = localPathInfoN.m_proEx[i].A1[0];
                    equation.E2_2 = localPathInfoN.m_proEx[i].A1[1];
                    equation.E2_3 = localPathInfoN.m_proEx[i].A1[2];
                    equation.E2_4 = localPathInfoN.m_proEx[i].A1[3];
                    equation.E2_5 = localPathInfoN.m_proEx[i].A1[4];
                    equation.E2_6 = localPathInfoN.m_proEx[i].A1[5];
                    DBManager.getInstance(mContext).addEquation(equation);
                  }

                }
              }


              double dTemp = Global.getInstance().getdTemp();
              if (localPathInfoN != null) {
                for (int i = 0; i < localPathInfoN.m_ItemCount; i++) {
                  IDChipInfoExN idChipInfoExN = localPathInfoN.m_proEx[i];
                  if (idChipInfoExN != null && idChipInfoExN.tmperaNum > 1 && idChipInfoExN.tmpThresholdVal != null && idChipInfoExN.tmpThresholdVal.length > 0) {
                    int tmpIndex = 0;

                    for (int j = 1; j < idChipInfoExN.tmperaNum; j++) {
                      if (dTemp >= idChipInfoExN.tmpThresholdVal[j - 1]) {
                        tmpIndex = j;
                      }
                    }
                    if (TestMode == 0) {//如果是定时模式
                      tmpIndex = 0;
                    }
                    Log.e("IDChipV1.5", "temp index = " + tmpIndex);
                    localPathInfoN.m_proEx[i].cc = ArrayUtils.toPrimitive(idChipInfoExN.ccMap.get(tmpIndex));
                    localPathInfoN.m_proEx[i].tc = ArrayUtils.toPrimitive(idChipInfoExN.tcMap.get(tmpIndex));
                    localPathInfoN.m_proEx[i].m_dimen = ArrayUtils.toPrimitive(localPathInfoN.m_proEx[i].m_dimenMap.get(tmpIndex));
                    localPathInfoN.m_proEx[i].AlgorithmType = localPathInfoN.m_proEx[i].algMap.get(tmpIndex);
                    localPathInfoN.m_proEx[i].l_count = localPathInfoN.m_proEx[i].l_countMap.get(tmpIndex);
                    localPathInfoN.m_proEx[i].m_unlog = localPathInfoN.m_proEx[i].m_unlogMap.get(tmpIndex);
                    localPathInfoN.m_proEx[i].x_isOtherAlglog = localPathInfoN.m_proEx[i].x_otherlogMap.get(tmpIndex);
                    localPathInfoN.m_proEx[i].y_isOtherAlglog = localPathInfoN.m_proEx[i].y_otherlogMap.get(tmpIndex);
                    localPathInfoN.m_proEx[i].m_dimension = localPathInfoN.m_proEx[i].m_divMap.get(tmpIndex);
                    localPathInfoN.m_proEx[i].m_divisionIndex = localPathInfoN.m_proEx[i].m_divIndexMap.get(tmpIndex);
                    if (localPathInfoN.iPloyCoefficientFlag == 1) {
                      localPathInfoN.m_proEx[i].A0 = ArrayUtils.toPrimitive(idChipInfoExN.a0Map.get(tmpIndex));
                      localPathInfoN.m_proEx[i].A1 = ArrayUtils.toPrimitive(idChipInfoExN.a1Map.get(tmpIndex));
                    }
                  }
                }
              }
              // Success is reported only when the USB file parsed into chip data.
              setIdChipInfoN(localPathInfoN);
              readStatus = true;
            }
          }
        }
      }
    }
    return readStatus;
  }

  /**
   * Same as readIDChip(true), but it reads the given file instead of the inserted chip. Version 3
   * data is saved and kept. Version 4/5 data is written to the database with its zone and equation
   * rows and resolved to the current temperature zone. If the file yields nothing, the first .bin
   * on USB is tried, and only versions 4/5 are accepted there.
   */
  public boolean readIDChip(String fileName) {
    boolean readStatus = false;
    int idChipVersion1 = IDCardUtil.getInstance().getIDChipVersion(fileName);
    IDChipVersion=idChipVersion1;
    switch (idChipVersion1) {
      case 3:
        IDChipInfo info13 = IDCardUtil.getInstance().scanIDChipInfoFromFFC13(fileName);
        if (info13 == null) {
          break;
        }
        info13.println();
        // Version 3 data is always saved here, since this overload has no isSave flag.
        IDCardUtil.getInstance().saveIDChipInfo(info13.m_barCode);
        setIdCardInfo(info13);
        readStatus = true;
        break;
      case 4:
      case 5:
        IDChipInfoN infoN5 = IDCardUtil.getInstance().scanIDChipInfoFromFFC15(fileName);
        if (infoN5 == null) {
          break;
        }
        infoN5.println();
        // Rows for this barcode in all three tables are replaced, as on the chip path.
        if (DBManager.getInstance(mContext).queryIDChipInfoNForBarCode(infoN5.new_barCode) != null) {//每次读芯片都删除数据库里面的数据
          DBManager.getInstance(mContext).deleteIDChipInfoN(infoN5.new_barCode);
          DBManager.getInstance(mContext).deleteIDChipInfoExN(infoN5.new_barCode);
          DBManager.getInstance(mContext).deleteEquation(infoN5.new_barCode);
        }
        DBManager.getInstance(mContext).addIDChipInfoN(infoN5);
        if (infoN5.m_proEx != null && infoN5.m_proEx.length > 0) {
          for (int i = 0; i < infoN5.m_ItemCount; i++) {
            Log.e("IDChipV1.5", "tempNum = " + infoN5.m_proEx[i].tmperaNum);
            if (infoN5.m_proEx[i].tmperaNum > 1) {
              for (int j = 0; j < infoN5.m_proEx[i].tmperaNum; j++) {
                Log.e("IDChipV1.5", "addIDChipInfoExNWithTmp J= " + j);

                infoN5.m_proEx[i].cc = ArrayUtils.toPrimitive(infoN5.m_proEx[i].ccMap.get(j));
                infoN5.m_proEx[i].tc = ArrayUtils.toPrimitive(infoN5.m_proEx[i].tcMap.get(j));
                infoN5.m_proEx[i].m_dimen = ArrayUtils.toPrimitive(infoN5.m_proEx[i].m_dimenMap.get(j));
                infoN5.m_proEx[i].AlgorithmType = infoN5.m_proEx[i].algMap.get(j);
                infoN5.m_proEx[i].l_count = infoN5.m_proEx[i].l_countMap.get(j);
                infoN5.m_proEx[i].m_unlog = infoN5.m_proEx[i].m_unlogMap.get(j);
                infoN5.m_proEx[i].x_isOtherAlglog = infoN5.m_proEx[i].x_otherlogMap.get(j);
                infoN5.m_proEx[i].y_isOtherAlglog = infoN5.m_proEx[i].y_otherlogMap.get(j);
                infoN5.m_proEx[i].m_dimension = infoN5.m_proEx[i].m_divMap.get(j);
                infoN5.m_proEx[i].m_divisionIndex = infoN5.m_proEx[i].m_divIndexMap.get(j);
                DBManager.getInstance(mContext).addIDChipInfoExNWithTmp(infoN5.m_proEx[i], j);
              }

            } else {
              DBManager.getInstance(mContext).addIDChipInfoExN(infoN5.m_proEx[i]);
            }
          }
        }
        Log.e("CHF200", "========读芯片 客户子代码======" + infoN5.childCode);

        Log.e("哈哈", "========系数======" + infoN5.iPloyCoefficientFlag);
        if (infoN5.iPloyCoefficientFlag == 1) {
          for (int i = 0; i < infoN5.m_ItemCount; i++) {
            if (infoN5.m_proEx[i].tmperaNum > 1) {
              for (int j = 0; j < infoN5.m_proEx[i].tmperaNum; j++) {
                infoN5.m_proEx[i].A0 = ArrayUtils.toPrimitive(infoN5.m_proEx[i].a0Map.get(j));
                infoN5.m_proEx[i].A1 = ArrayUtils.toPrimitive(infoN5.m_proEx[i].a1Map.get(j));
                Equation equation = new Equation();
                equation.ItemIndex = i;
                equation.flag = 1;
                equation.m_barCode = infoN5.new_barCode;
                equation.customerCode = infoN5.customerCode;
                equation.childCustomerCode = infoN5.childCode;

                equation.E1_1 = infoN5.m_proEx[i].A0[0];
                equation.E1_2 = infoN5.m_proEx[i].A0[1];
                equation.E1_3 = infoN5.m_proEx[i].A0[2];
                equation.E1_4 = infoN5.m_proEx[i].A0[3];
                equation.E1_5 = infoN5.m_proEx[i].A0[4];
                equation.E1_6 = infoN5.m_proEx[i].A0[5];
                equation.E2_1 = infoN5.m_proEx[i].A1[0];
                equation.E2_2 = infoN5.m_proEx[i].A1[1];
                equation.E2_3 = infoN5.m_proEx[i].A1[2];
                equation.E2_4 = infoN5.m_proEx[i].A1[3];
                equation.E2_5 = infoN5.m_proEx[i].A1[4];
                equation.E2_6 = infoN5.m_proEx[i].A1[5];
                DBManager.getInstance(mContext).addEquationWithTemp(equation, j);
              }
            } else {
              Equation equation = new Equation();
              equation.ItemIndex = i;
              equation.flag = 1;
              equation.m_barCode = infoN5.new_barCode;
              equation.customerCode = infoN5.customerCode;
              equation.childCustomerCode = infoN5.childCode;

              equation.E1_1 = infoN5.m_proEx[i].A0[0];
              equation.E1_2 = infoN5.m_proEx[i].A0[1];
              equation.E1_3 = infoN5.m_proEx[i].A0[2];
              equation.E1_4 = infoN5.m_proEx[i].A0[3];
              equation.E1_5 = infoN5.m_proEx[i].A0[4];
              equation.E1_6 = infoN5.m_proEx[i].A0[5];
              equation.E2_1 = infoN5.m_proEx[i].A1[0];
              equation.E2_2 = infoN5.m_proEx[i].A1[1];
              equation.E2_3 = infoN5.m_proEx[i].A1[2];
              equation.E2_4 = infoN5.m_proEx[i].A1[3];
              equation.E2_5 = infoN5.m_proEx[i].A1[4];
              equation.E2_6 = infoN5.m_proEx[i].A1[5];
              DBManager.getInstance(mContext).addEquation(equation);
            }

          }
        }

        // Zone choice as in readFromLocalPath, with timed mode forcing zone 0.
        double dTemp = Global.getInstance().getdTemp();
        if (infoN5 != null) {
          for (int i = 0; i < infoN5.m_ItemCount; i++) {
            IDChipInfoExN idChipInfoExN = infoN5.m_proEx[i];
            if (idChipInfoExN != null && idChipInfoExN.tmperaNum > 1 && idChipInfoExN.tmpThresholdVal != null && idChipInfoExN.tmpThresholdVal.length > 0) {
              int tmpIndex = 0;

              for (int j = 1; j < idChipInfoExN.tmperaNum; j++) {
                if (dTemp >= idChipInfoExN.tmpThresholdVal[j - 1]) {
                  tmpIndex = j;
                }
              }
              if (TestMode == 0) {//如果是定时模式
                tmpIndex = 0;
              }
              Log.e("IDChipV1.5", "temp index = " + tmpIndex);
              infoN5.m_proEx[i].cc = ArrayUtils.toPrimitive(idChipInfoExN.ccMap.get(tmpIndex));
              infoN5.m_proEx[i].tc = ArrayUtils.toPrimitive(idChipInfoExN.tcMap.get(tmpIndex));
              infoN5.m_proEx[i].m_dimen = ArrayUtils.toPrimitive(infoN5.m_proEx[i].m_dimenMap.get(tmpIndex));
              infoN5.m_proEx[i].AlgorithmType = infoN5.m_proEx[i].algMap.get(tmpIndex);
              infoN5.m_proEx[i].l_count = infoN5.m_proEx[i].l_countMap.get(tmpIndex);
              infoN5.m_proEx[i].m_unlog = infoN5.m_proEx[i].m_unlogMap.get(tmpIndex);
              infoN5.m_proEx[i].x_isOtherAlglog = infoN5.m_proEx[i].x_otherlogMap.get(tmpIndex);
              infoN5.m_proEx[i].y_isOtherAlglog = infoN5.m_proEx[i].y_otherlogMap.get(tmpIndex);
              infoN5.m_proEx[i].m_dimension = infoN5.m_proEx[i].m_divMap.get(tmpIndex);
              infoN5.m_proEx[i].m_divisionIndex = infoN5.m_proEx[i].m_divIndexMap.get(tmpIndex);
              if (infoN5.iPloyCoefficientFlag == 1) {
                infoN5.m_proEx[i].A0 = ArrayUtils.toPrimitive(idChipInfoExN.a0Map.get(tmpIndex));
                infoN5.m_proEx[i].A1 = ArrayUtils.toPrimitive(idChipInfoExN.a1Map.get(tmpIndex));
              }
            }
          }
        }

        setIdChipInfoN(infoN5);
        readStatus = true;
        break;
    }
    // Same USB fallback as readIDChip(boolean), also accepting only versions 4/5.
    if (!readStatus) {
      String[] uDiskFileList = PublicFuction.getUDiskFileList(mContext);
      if (uDiskFileList != null) {
        String fileName1 = "";
        for (String fName : uDiskFileList) {
          if (fName.contains(".bin")) {
            fileName1 = PublicFuction.USB_PATH + "/" + fName;
            Log.i("as", "......fileName:" + fileName1);
            break;
          }
        }
        if (!TextUtils.isEmpty(fileName1)) {
          int idChipVersion = IDCardUtil.getInstance().getIDChipVersion(fileName1);
          IDChipVersion=idChipVersion;
          if (idChipVersion == 4 || idChipVersion == 5) {
            File localPathFile = new File(fileName1);
            IDChipInfoN localPathInfoN = IDCardUtil.getInstance().parseIDChipInfoFor15(localPathFile);
            if (localPathInfoN != null) {
              if (DBManager.getInstance(mContext).queryIDChipInfoNForBarCode(localPathInfoN.new_barCode) != null) {//每次读芯片都删除数据库里面的数据
                DBManager.getInstance(mContext).deleteIDChipInfoN(localPathInfoN.new_barCode);
                DBManager.getInstance(mContext).deleteIDChipInfoExN(localPathInfoN.new_barCode);
                DBManager.getInstance(mContext).deleteEquation(localPathInfoN.new_barCode);
              }
              DBManager.getInstance(mContext).addIDChipInfoN(localPathInfoN);
              if (localPathInfoN.m_proEx != null && localPathInfoN.m_proEx.length > 0) {
                for (int i = 0; i < localPathInfoN.m_ItemCount; i++) {
                  Log.e("IDChipV1.5", "tempNum = " + localPathInfoN.m_proEx[i].tmperaNum);
                  if (localPathInfoN.m_proEx[i].tmperaNum > 1) {
                    for (int j = 0; j < localPathInfoN.m_proEx[i].tmperaNum; j++) {
                      Log.e("IDChipV1.5", "addIDChipInfoExNWithTmp J= " + j);

                      localPathInfoN.m_proEx[i].cc = ArrayUtils.toPrimitive(localPathInfoN.m_proEx[i].ccMap.get(j));
                      localPathInfoN.m_proEx[i].tc = ArrayUtils.toPrimitive(localPathInfoN.m_proEx[i].tcMap.get(j));
                      localPathInfoN.m_proEx[i].m_dimen = ArrayUtils.toPrimitive(localPathInfoN.m_proEx[i].m_dimenMap.get(j));
                      localPathInfoN.m_proEx[i].AlgorithmType = localPathInfoN.m_proEx[i].algMap.get(j);
                      localPathInfoN.m_proEx[i].l_count = localPathInfoN.m_proEx[i].l_countMap.get(j);
                      localPathInfoN.m_proEx[i].m_unlog = localPathInfoN.m_proEx[i].m_unlogMap.get(j);
                      localPathInfoN.m_proEx[i].x_isOtherAlglog = localPathInfoN.m_proEx[i].x_otherlogMap.get(j);
                      localPathInfoN.m_proEx[i].y_isOtherAlglog = localPathInfoN.m_proEx[i].y_otherlogMap.get(j);
                      localPathInfoN.m_proEx[i].m_dimension = localPathInfoN.m_proEx[i].m_divMap.get(j);
                      localPathInfoN.m_proEx[i].m_divisionIndex = localPathInfoN.m_proEx[i].m_divIndexMap.get(j);
                      DBManager.getInstance(mContext).addIDChipInfoExNWithTmp(localPathInfoN.m_proEx[i], j);
                    }

                  } else {
                    DBManager.getInstance(mContext).addIDChipInfoExN(localPathInfoN.m_proEx[i]);
                  }
                }
              }
              Log.e("哈哈", "========系数======" + localPathInfoN.iPloyCoefficientFlag);
              Log.e("CHF200", "========客户子代码======" + localPathInfoN.childCode);

              if (localPathInfoN.iPloyCoefficientFlag == 1) {
                for (int i = 0; i < localPathInfoN.m_ItemCount; i++) {
                  if (localPathInfoN.m_proEx[i].tmperaNum > 1) {
                    for (int j = 0; j < localPathInfoN.m_proEx[i].tmperaNum; j++) {
                      localPathInfoN.m_proEx[i].A0 = ArrayUtils.toPrimitive(localPathInfoN.m_proEx[i].a0Map.get(j));
                      localPathInfoN.m_proEx[i].A1 = ArrayUtils.toPrimitive(localPathInfoN.m_proEx[i].a1Map.get(j));
                      Equation equation = new Equation();
                      equation.ItemIndex = i;
                      equation.flag = 1;
                      equation.m_barCode = localPathInfoN.new_barCode;
                      equation.customerCode = localPathInfoN.customerCode;
                      equation.childCustomerCode = localPathInfoN.childCode;

                      equation.E1_1 = localPathInfoN.m_proEx[i].A0[0];
                      equation.E1_2 = localPathInfoN.m_proEx[i].A0[1];
                      equation.E1_3 = localPathInfoN.m_proEx[i].A0[2];
                      equation.E1_4 = localPathInfoN.m_proEx[i].A0[3];
                      equation.E1_5 = localPathInfoN.m_proEx[i].A0[4];
                      equation.E1_6 = localPathInfoN.m_proEx[i].A0[5];
                      equation.E2_1 = localPathInfoN.m_proEx[i].A1[0];
                      equation.E2_2 = localPathInfoN.m_proEx[i].A1[1];
                      equation.E2_3 = localPathInfoN.m_proEx[i].A1[2];
                      equation.E2_4 = localPathInfoN.m_proEx[i].A1[3];
                      equation.E2_5 = localPathInfoN.m_proEx[i].A1[4];
                      equation.E2_6 = localPathInfoN.m_proEx[i].A1[5];
                      DBManager.getInstance(mContext).addEquationWithTemp(equation, j);
                    }
                  } else {
                    Equation equation = new Equation();
                    equation.ItemIndex = i;
                    equation.flag = 1;
                    equation.m_barCode = localPathInfoN.new_barCode;
                    equation.customerCode = localPathInfoN.customerCode;
                    equation.childCustomerCode = localPathInfoN.childCode;

                    equation.E1_1 = localPathInfoN.m_proEx[i].A0[0];
                    equation.E1_2 = localPathInfoN.m_proEx[i].A0[1];
                    equation.E1_3 = localPathInfoN.m_proEx[i].A0[2];
                    equation.E1_4 = localPathInfoN.m_proEx[i].A0[3];
                    equation.E1_5 = localPathInfoN.m_proEx[i].A0[4];
                    equation.E1_6 = localPathInfoN.m_proEx[i].A0[5];
                    equation.E2_1 = localPathInfoN.m_proEx[i].A1[0];
                    equation.E2_2 = localPathInfoN.m_proEx[i].A1[1];
                    equation.E2_3 = localPathInfoN.m_proEx[i].A1[2];
                    equation.E2_4 = localPathInfoN.m_proEx[i].A1[3];
                    equation.E2_5 = localPathInfoN.m_proEx[i].A1[4];
                    equation.E2_6 = localPathInfoN.m_proEx[i].A1[5];
                    DBManager.getInstance(mContext).addEquation(equation);
                  }

                }
              }


              double dTemp = Global.getInstance().getdTemp();
              if (localPathInfoN != null) {
                for (int i = 0; i < localPathInfoN.m_ItemCount; i++) {
                  IDChipInfoExN idChipInfoExN = localPathInfoN.m_proEx[i];
                  if (idChipInfoExN != null && idChipInfoExN.tmperaNum > 1 && idChipInfoExN.tmpThresholdVal != null && idChipInfoExN.tmpThresholdVal.length > 0) {
                    int tmpIndex = 0;

                    for (int j = 1; j < idChipInfoExN.tmperaNum; j++) {
                      if (dTemp >= idChipInfoExN.tmpThresholdVal[j - 1]) {
                        tmpIndex = j;
                      }
                    }
                    if (TestMode == 0) {//如果是定时模式
                      tmpIndex = 0;
                    }
                    Log.e("IDChipV1.5", "temp index = " + tmpIndex);
                    localPathInfoN.m_proEx[i].cc = ArrayUtils.toPrimitive(idChipInfoExN.ccMap.get(tmpIndex));
                    localPathInfoN.m_proEx[i].tc = ArrayUtils.toPrimitive(idChipInfoExN.tcMap.get(tmpIndex));
                    localPathInfoN.m_proEx[i].m_dimen = ArrayUtils.toPrimitive(localPathInfoN.m_proEx[i].m_dimenMap.get(tmpIndex));
                    localPathInfoN.m_proEx[i].AlgorithmType = localPathInfoN.m_proEx[i].algMap.get(tmpIndex);
                    localPathInfoN.m_proEx[i].l_count = localPathInfoN.m_proEx[i].l_countMap.get(tmpIndex);
                    localPathInfoN.m_proEx[i].m_unlog = localPathInfoN.m_proEx[i].m_unlogMap.get(tmpIndex);
                    localPathInfoN.m_proEx[i].x_isOtherAlglog = localPathInfoN.m_proEx[i].x_otherlogMap.get(tmpIndex);
                    localPathInfoN.m_proEx[i].y_isOtherAlglog = localPathInfoN.m_proEx[i].y_otherlogMap.get(tmpIndex);
                    localPathInfoN.m_proEx[i].m_dimension = localPathInfoN.m_proEx[i].m_divMap.get(tmpIndex);
                    localPathInfoN.m_proEx[i].m_divisionIndex = localPathInfoN.m_proEx[i].m_divIndexMap.get(tmpIndex);
                    if (localPathInfoN.iPloyCoefficientFlag == 1) {
                      localPathInfoN.m_proEx[i].A0 = ArrayUtils.toPrimitive(idChipInfoExN.a0Map.get(tmpIndex));
                      localPathInfoN.m_proEx[i].A1 = ArrayUtils.toPrimitive(idChipInfoExN.a1Map.get(tmpIndex));
                    }
                  }
                }
              }
              setIdChipInfoN(localPathInfoN);
              readStatus = true;
            }
          }
        }
      }
    }
    return readStatus;
  }

  /**
   * Rebuilds resultList for the finished test. The given record tr becomes the first row, and each
   * further item or second project name gets a clone of it. Version 3 reads Kvalues and
   * idCardInfo; later versions read the densities and valid code in resultStructLib, which must
   * not be null on that path.
   */
  private void setUpTestResult(TestResult tr, ResultStructLib resultStructLib) {
    // The logged-in user is stamped on tr before any clone, so every row carries it.
    tr.setUser(SharedPreferencesUtils.getInstance(mContext).getStringData("login_user", ""));
    // Cleared before filling, so the list holds only this test's rows.
    resultList.clear();
    if (IDChipVersion == 3) {
      tr.setItemcount("" + getIdCardInfo().m_ItemCount);
      tr.setUnit(getIdCardInfo().m_proEx[0].m_unit);
      tr.setLogNo(getIdCardInfo().m_barCode);
      tr.setItem(getIdCardInfo().m_proEx[0].m_projectName[0]);
      tr.setQualitativeFlag(getIdCardInfo().qualitativeFlag);//定性标识
      tr.setResult(Kvalues[0] + "");

      tr.setItemTitle(getIdCardInfo().m_title);
      // The test time is stamped when results are built, not when collection started; fetchRawData
      // and fetchOriginalData read this time.
      String dateForSave = DateUtils.getSysemDate("yyyy-MM-dd HH:mm:ss");
      tr.setTestTime(dateForSave);
      //第一个项目
      QualitativeItem qualitativeItem = null;
      // The helper exists only for qualitative chips, and every use below sits under the same flag
      // check.
      if (idCardInfo.qualitativeFlag == 1) {//定性
        qualitativeItem = new QualitativeItem();
      }

      // Bound pair 0 clamps the first item's display: with bounds 0.5 and 100, a value of 0.3
      // shows "<0.5", 120 shows ">100", and 50.0 shows "50.0 ". A value equal to a bound counts as
      // in range here, while items two and three treat equality as out of range.
      if (Kvalues[0] < getIdCardInfo().m_proEx[0].m_testBound[0][0]) {
        tr.setResult("<" + getIdCardInfo().m_proEx[0].m_testBound[0][0]);
      } else if (Kvalues[0] > getIdCardInfo().m_proEx[0].m_testBound[0][1]) {
        tr.setResult(">" + getIdCardInfo().m_proEx[0].m_testBound[0][1]);
      } else {
        tr.setResult(Kvalues[0] + " ");
      }
      if (idCardInfo.qualitativeFlag == 1) {//定性

        String verdict = qualitativeItem.DealQualitativeResult(mContext, Kvalues[0], getIdCardInfo().m_proEx[0].thresholdValue);
        tr.setQualitativeVerdict(verdict);
        tr.setQualitativeFlag(idCardInfo.qualitativeFlag);

      }
      resultList.add(tr);
      // A positive m_projectCount adds a row for the second project name of item 0. It uses the
      // same concentration clamped against bound pair 1, and a value equal to the lower bound
      // counts as in range.
      if (getIdCardInfo().m_proEx[0].m_projectCount > 0) {
        TestResult myTR = tr.clone();
        myTR.setItemcount("1");
        myTR.setItem(getIdCardInfo().m_proEx[0].m_projectName[1].trim());
        if (Kvalues[0] >= idCardInfo.m_proEx[0].m_testBound[1][0]) {
          if (Kvalues[0] > idCardInfo.m_proEx[0].m_testBound[1][1]) {
            myTR.setResult(">" + idCardInfo.m_proEx[0].m_testBound[1][1]);
          } else {
            myTR.setResult(Kvalues[0] + "");
          }
        } else {
          myTR.setResult("<" + idCardInfo.m_proEx[0].m_testBound[1][0]);
        }
        resultList.add(myTR);
      }
      // Items two and three clone tr, then replace unit, name and result with their own Kvalues
      // entry and bounds.
      if (getIdCardInfo().m_ItemCount > 1) {
        TestResult result2 = tr.clone();
        result2.setUnit(getIdCardInfo().m_proEx[1].m_unit.trim());
        result2.setItem(getIdCardInfo().m_proEx[1].m_projectName[0]);
        if (Kvalues[1] <= getIdCardInfo().m_proEx[1].m_testBound[0][0]) {
          result2.setResult("<" + getIdCardInfo().m_proEx[1].m_testBound[0][0]);
        } else if (Kvalues[1] >= getIdCardInfo().m_proEx[1].m_testBound[0][1]) {
          result2.setResult(">" + getIdCardInfo().m_proEx[1].m_testBound[0][1]);
        } else {
          result2.setResult(Kvalues[1] + "");
        }
        if (idCardInfo.qualitativeFlag == 1) {//定性
          String verdict = qualitativeItem.DealQualitativeResult(mContext, Kvalues[1], getIdCardInfo().m_proEx[1].thresholdValue);
          result2.setQualitativeVerdict(verdict);
          result2.setQualitativeFlag(idCardInfo.qualitativeFlag);
        }
        resultList.add(result2);
      }
      if (getIdCardInfo().m_ItemCount > 2) {
        TestResult result2 = tr.clone();
        result2.setUnit(getIdCardInfo().m_proEx[2].m_unit.trim());
        result2.setItem(getIdCardInfo().m_proEx[2].m_projectName[0]);
        if (Kvalues[2] <= getIdCardInfo().m_proEx[2].m_testBound[0][0]) {
          result2.setResult("<" + getIdCardInfo().m_proEx[2].m_testBound[0][0]);
        } else if (Kvalues[2] >= getIdCardInfo().m_proEx[2].m_testBound[0][1]) {
          result2.setResult(">" + getIdCardInfo().m_proEx[2].m_testBound[0][1]);
        } else {
          result2.setResult(Kvalues[2] + "");
        }
        if (idCardInfo.qualitativeFlag == 1) {//定性
          String verdict = qualitativeItem.DealQualitativeResult(mContext, Kvalues[2], getIdCardInfo().m_proEx[2].thresholdValue);
          result2.setQualitativeVerdict(verdict);
          result2.setQualitativeFlag(idCardInfo.qualitativeFlag);
        }

        resultList.add(result2);
      }

    } else {//V1.4及以上版本

      // Versions 4/5: header fields are set once on tr so every per-item clone inherits them.
      tr.setItemcount("" + getIdChipInfoN().m_ItemCount);
      tr.setItemTitle(getIdChipInfoN().m_title);
      String dateForSave = DateUtils.getSysemDate("yyyy-MM-dd HH:mm:ss");
      tr.setTestTime(dateForSave);

      tr.setLogNo(getIdChipInfoN().new_logNo);
      tr.setQualitativeFlag(getIdChipInfoN().qualitativeFlag);//定性标识
      tr.setIsShowResult(getIdChipInfoN().isVisibleResult);
      tr.setIsShowConclusion(getIdChipInfoN().isVisibleConclusion);

      // Densities are gathered into one array so the loop can index items; a single-item chip only
      // uses slot 0.
      double[] Kvalues2 = new double[3];
      if (getIdChipInfoN().m_ItemCount == 1) {
        Kvalues2[0] = resultStructLib.getDensity();
      } else {
        Kvalues2[0] = resultStructLib.getDensity1();
        Kvalues2[1] = resultStructLib.getDensity2();
        Kvalues2[2] = resultStructLib.getDensity3();
      }

      for (int i = 0; i < getIdChipInfoN().m_ItemCount; i++) {
        //第一个项目
        TestResult currentTestResult = tr.clone();
        currentTestResult.setUnit(getIdChipInfoN().m_proEx[i].m_unit);
        currentTestResult.setItem(getIdChipInfoN().m_proEx[i].m_projectName[0]);
        currentTestResult.setQualitativeFlag(getIdChipInfoN().qualitativeFlag);//定性标识
        String resultTemp = "0";
        // Valid code 0: the density first passes through PublicFuction.getCalibrationResult1 with
        // item name, digits and batch number, and every later step uses that adjusted value.
        if (resultStructLib.getValid() == 0) {//正常
          Kvalues2[i] = PublicFuction.getCalibrationResult1(mContext, Kvalues2[i], getIdChipInfoN().m_proEx[i].m_projectName[0], getIdChipInfoN().m_proEx[i].m_decimalDigits,getIdChipInfoN().new_logNo);
          //获取要转换的项目和项目的结果
          String moreItemAndResult = PublicFuction.getMoreChargeForItemAndResult(mContext, Kvalues2[i], getIdChipInfoN().m_proEx[i].m_projectName[0]);
          Log.e("F200", "转换moreItemAndResult：" + moreItemAndResult);
          String verdict = "";
          // Out-of-range values show the chip's own print strings for bound pair 0 instead of the
          // number.
          if (Kvalues2[i] < getIdChipInfoN().m_proEx[i].m_testBound[0][0]) {
            resultTemp = getIdChipInfoN().m_proEx[i].m_printData[0][0];
          } else if (Kvalues2[i] > getIdChipInfoN().m_proEx[i].m_testBound[0][1]) {
            resultTemp = getIdChipInfoN().m_proEx[i].m_printData[0][1];
          } else {
            resultTemp = Kvalues2[i] + "";
          }
          // Flag 1 gives a two-way verdict: a value below thresholdValue takes
          // thresholdValueResult[0], and anything else takes [1].
          if (getIdChipInfoN().qualitativeFlag == 1) {//定性分阴阳性
            verdict = Kvalues2[i] < getIdChipInfoN().m_proEx[i].thresholdValue ? getIdChipInfoN().m_proEx[i].thresholdValueResult[0] : getIdChipInfoN().m_proEx[i].thresholdValueResult[1];
          } else if (getIdChipInfoN().qualitativeFlag == 2) {//定性四精度
            if (Kvalues2[i] <= getIdChipInfoN().m_proEx[i].intervalDensity[0]) {
              verdict = getIdChipInfoN().m_proEx[i].resultOfDensity[0];
            } else if (Kvalues2[i] > getIdChipInfoN().m_proEx[i].intervalDensity[getIdChipInfoN().m_proEx[i].conclusionCounts - 2]) {
              verdict = getIdChipInfoN().m_proEx[i].resultOfDensity[getIdChipInfoN().m_proEx[i].conclusionCounts - 1];
            } else {
              for (int j = 0; j < getIdChipInfoN().m_proEx[i].conclusionCounts - 2; j++) {
                if (Kvalues2[i] > getIdChipInfoN().m_proEx[i].intervalDensity[j] && Kvalues2[i] <= getIdChipInfoN().m_proEx[i].intervalDensity[j + 1]) {
                  verdict = getIdChipInfoN().m_proEx[i].resultOfDensity[j + 1];
                  break;
                }
              }
            }
          }
          currentTestResult.setResult(resultTemp);
          currentTestResult.setQualitativeVerdict(verdict);
          // The converted string has the form "<item suffix>@<result suffix>": the part before @
          // is appended to the item name and the part after to "result unit". Without an @, the
          // plain item and "result unit" are used.
          if (moreItemAndResult.contains("@") && moreItemAndResult.length() > 1) {
            String[] splitItemAndResult = moreItemAndResult.split("@");
            String reItem = currentTestResult.getItem() + splitItemAndResult[0];
            String reResult = resultTemp + " " + currentTestResult.getUnit() + splitItemAndResult[1];

            currentTestResult.setReItem(reItem);
            currentTestResult.setReResult(reResult);
          } else {
            currentTestResult.setReItem(currentTestResult.getItem());
            currentTestResult.setReResult(resultTemp + " " + currentTestResult.getUnit());
          }

        } else if (resultStructLib.getValid() == -1) {//未加样
          String no_addSample = "";
          if (Global.getInstance().getGuestType() > 6) {
            no_addSample = mContext.getResources().getString(R.string.invalidF);
            currentTestResult.setResult(no_addSample);
            currentTestResult.setQualitativeVerdict(no_addSample);
          } else {
            no_addSample = mContext.getResources().getString(R.string.ResultNoSample);
            currentTestResult.setResult(no_addSample);
            currentTestResult.setQualitativeVerdict(no_addSample);
            if (getIdChipInfoN().qualitativeFlag > 0) {
              currentTestResult.setQualitativeVerdict(no_addSample);
            }
          }

          //获取要转换的项目和项目的结果
          String moreItemAndResultNoSampleOrRushTop = PublicFuction.getMoreChargeNoSampleOrRushTopForItem(mContext, no_addSample, getIdChipInfoN().m_proEx[i].m_projectName[0]);
          Log.e("F200", "未加样--转换moreItemAndResult：" + moreItemAndResultNoSampleOrRushTop);
          if (moreItemAndResultNoSampleOrRushTop.contains("@") && moreItemAndResultNoSampleOrRushTop.length() > 1) {
            String[] splitItemAndResult = moreItemAndResultNoSampleOrRushTop.split("@");
            String reItem = currentTestResult.getItem() + splitItemAndResult[0];
            String reResult = no_addSample + splitItemAndResult[1];
            currentTestResult.setReItem(reItem);
            currentTestResult.setReResult(reResult);

          } else {
            currentTestResult.setReItem(currentTestResult.getItem());
            currentTestResult.setReResult(no_addSample);
          }


        } else if (resultStructLib.getValid() == -2) {//冲顶
          String rushTop = mContext.getResources().getString(R.string.ResultRushTop);


          currentTestResult.setResult(rushTop);
          currentTestResult.setQualitativeVerdict(rushTop);
          if (getIdChipInfoN().qualitativeFlag > 0) {
            currentTestResult.setQualitativeVerdict(rushTop);
          }

          //获取要转换的项目和项目的结果
          String moreItemAndResultNoSampleOrRushTop = PublicFuction.getMoreChargeNoSampleOrRushTopForItem(mContext, rushTop, getIdChipInfoN().m_proEx[i].m_projectName[0]);
          Log.e("F200", "冲顶--转换moreItemAndResult：" + moreItemAndResultNoSampleOrRushTop);
          if (moreItemAndResultNoSampleOrRushTop.contains("@") && moreItemAndResultNoSampleOrRushTop.length() > 1) {
            String[] splitItemAndResult = moreItemAndResultNoSampleOrRushTop.split("@");
            String reItem = currentTestResult.getItem() + splitItemAndResult[0];
            String reResult = rushTop + splitItemAndResult[1];
            currentTestResult.setReItem(reItem);
            currentTestResult.setReResult(reResult);

          } else {
            currentTestResult.setReItem(currentTestResult.getItem());
            currentTestResult.setReResult(rushTop);
          }

        }
        // Any other valid code leaves result and verdict as cloned from tr; the code itself is
        // still recorded on the row.
        currentTestResult.setiValid(resultStructLib.getValid());
        resultList.add(currentTestResult);
        // A second project name on the item adds one more row from the same density, clamped by
        // bound pair 1 with the print strings in m_printData[1].
        if (getIdChipInfoN().m_proEx[i].m_projectCount > 0) {
          TestResult myTR = currentTestResult.clone();
          myTR.setItemcount("1");
          myTR.setItem(getIdChipInfoN().m_proEx[i].m_projectName[1].trim());
          String subResult = "";
          // The normal case uses the already adjusted Kvalues2 entry, so both rows of an item show
          // the same calibrated value.
          if (resultStructLib.getValid() == 0) {//正常
            //获取要转换的项目和项目的结果
            String moreItemAndResult = PublicFuction.getMoreChargeForItemAndResult(mContext, Kvalues2[i], getIdChipInfoN().m_proEx[i].m_projectName[1].trim());
            Log.e("F200", "第二个项目转换moreItemAndResult：" + moreItemAndResult);
            if (Kvalues2[i] >= getIdChipInfoN().m_proEx[i].m_testBound[1][0]) {
              if (Kvalues2[i] > getIdChipInfoN().m_proEx[i].m_testBound[1][1]) {
                subResult = getIdChipInfoN().m_proEx[i].m_printData[1][1];
              } else {
                subResult = Kvalues2[i] + "";
              }
            } else {
              subResult = getIdChipInfoN().m_proEx[i].m_printData[1][0];
            }


            if (moreItemAndResult.contains("@") && moreItemAndResult.length() > 1) {
              String[] splitItemAndResult = moreItemAndResult.split("@");
              String reItem = myTR.getItem() + splitItemAndResult[0];
              String reResult = subResult + " " + myTR.getUnit() + splitItemAndResult[1];

              myTR.setReItem(reItem);
              myTR.setReResult(reResult);
            } else {
              myTR.setReItem(myTR.getItem());
              myTR.setReResult(subResult + " " + myTR.getUnit());
            }

          } else if (resultStructLib.getValid() == -1) {//未加样
            String no_addSample = "";
            // The same guest type split as the first row chooses the no-sample text.
            if (Global.getInstance().getGuestType() > 6) {
              no_addSample = mContext.getResources().getString(R.string.invalidF);
            } else {
              no_addSample = mContext.getResources().getString(R.string.ResultNoSample);
            }
            //获取要转换的项目和项目的结果
            String moreItemAndResultNoSampleOrRushTop = PublicFuction.getMoreChargeNoSampleOrRushTopForItem(mContext, no_addSample, getIdChipInfoN().m_proEx[i].m_projectName[1].trim());
            Log.e("F200", "未加样==第二个项目转换moreItemAndResult：" + moreItemAndResultNoSampleOrRushTop);
            if (moreItemAndResultNoSampleOrRushTop.contains("@") && moreItemAndResultNoSampleOrRushTop.length() > 1) {
              String[] splitItemAndResult = moreItemAndResultNoSampleOrRushTop.split("@");
              String reItem = myTR.getItem() + splitItemAndResult[0];
              String reResult = no_addSample + splitItemAndResult[1];
              myTR.setReItem(reItem);
              myTR.setReResult(reResult);

            } else {
              myTR.setReItem(myTR.getItem());
              myTR.setReResult(no_addSample);
            }
            subResult = no_addSample;

          } else if (resultStructLib.getValid() == -2) {//冲顶
            String rushTop = mContext.getResources().getString(R.string.ResultRushTop);//冲顶
            //获取要转换的项目和项目的结果
            String moreItemAndResultNoSampleOrRushTop = PublicFuction.getMoreChargeNoSampleOrRushTopForItem(mContext, rushTop, getIdChipInfoN().m_proEx[i].m_projectName[1].trim());
            Log.e("F200", "冲顶==第二个项目转换moreItemAndResult：" + moreItemAndResultNoSampleOrRushTop);
            if (moreItemAndResultNoSampleOrRushTop.contains("@") && moreItemAndResultNoSampleOrRushTop.length() > 1) {
              String[] splitItemAndResult = moreItemAndResultNoSampleOrRushTop.split("@");
              String reItem = myTR.getItem() + splitItemAndResult[0];
              String reResult = rushTop + splitItemAndResult[1];
              myTR.setReItem(reItem);
              myTR.setReResult(reResult);

            } else {
              myTR.setReItem(myTR.getItem());
              myTR.setReResult(rushTop);
            }
            subResult = rushTop;
          }

          // The second-name row always gets an empty verdict, whatever the qualitative flag.
          myTR.setResult(subResult);
          myTR.setQualitativeVerdict("");
          resultList.add(myTR);
        }

      }


    }

  }

  /**
   * Returns baseValue scaled by a random fraction in [0, 1) with a random sign: the exponent
   * (int)(Math.random()*2+1) is 1 or 2, so plus is -1 or 1. The value is rounded to two decimals
   * by formatting with "#.00", which rounds half-even, and parsing the text back; base 10 with
   * fraction 0.1234 gives 1.23 or -1.23.
   */
  public double getRandomDouble(double baseValue) {
    DecimalFormat df = new DecimalFormat("#.00");//设置保留位数
    int plus = (int) Math.pow(-1, (int) (Math.random() * 2 + 1));
    double result = (double) plus * baseValue * new Random().nextDouble();
    return Double.valueOf(df.format(result));
  }

  /**
   * Version 3 4PLC path: inverts the item's four-parameter curve at its T/C ratio (TC, TC2 or TC3
   * for items 0 to 2), multiplies by the item's factor for the current sampleType, and rounds to
   * m_decimalDigits. A value of 12.34 with factor 1.1 and two digits becomes 13.574, then 13.57. A
   * position above 2 leaves Kvalues untouched.
   */
  private void calculateNongdu4PLC(int position) {
    switch (position) {
      case 0:
        Kvalues[position] = PLC4.GetXVal(                                   // 根据比值求解浓度值
          TestAnalyzer.getInstance().getTC(),               // 测试信号
          getIdCardInfo().m_proEx[position].plcParamters     // 四参数
        );
        // sampleType indexes m_SampleTypeFactor directly, so setSampleType must have matched a
        // type within that array's length.
        Kvalues[position] *= getIdCardInfo().m_proEx[position].m_SampleTypeFactor[getSampleType()];
        Kvalues[position] = TestAnalyzer.getInstance().reserveDecimals(getIdCardInfo().m_proEx[position].m_decimalDigits, Kvalues[position]);
        break;
      case 1:
        Kvalues[position] = PLC4.GetXVal(                                   // 根据比值求解浓度值
          TestAnalyzer.getInstance().getTC2(),               // 测试信号
          getIdCardInfo().m_proEx[position].plcParamters     // 四参数
        );
        Kvalues[position] *= getIdCardInfo().m_proEx[position].m_SampleTypeFactor[getSampleType()];
        Kvalues[position] = TestAnalyzer.getInstance().reserveDecimals(getIdCardInfo().m_proEx[position].m_decimalDigits, Kvalues[position]);
        break;
      case 2:
        Kvalues[position] = PLC4.GetXVal(                                   // 根据比值求解浓度值
          TestAnalyzer.getInstance().getTC3(),               // 测试信号
          getIdCardInfo().m_proEx[position].plcParamters     // 四参数
        );
        Kvalues[position] *= getIdCardInfo().m_proEx[position].m_SampleTypeFactor[getSampleType()];
        Kvalues[position] = TestAnalyzer.getInstance().reserveDecimals(getIdCardInfo().m_proEx[position].m_decimalDigits, Kvalues[position]);
        break;
    }
  }

  /**
   * Version 3 polynomial path. FitRise fits the item's calibration points cc against tc, with
   * m_dimension > 0 and m_unlog > 0 turned into the two boolean options. GetChromaRise then reads
   * the concentration at the item's T/C ratio from the same points and options. The result is
   * scaled by the sample type factor and rounded like the 4PLC path. It always returns true; a
   * position above 2 evaluates at a signal of 0.0.
   */
  private boolean calculateNongdu(int position) {
    boolean dimension = getIdCardInfo().m_proEx[position].m_dimension > 0;
    boolean isLogarithm = getIdCardInfo().m_proEx[position].m_unlog > 0;
    FitCalcute fitCalcute = new FitCalcute(mContext);
    fitCalcute.FitRise(
             getIdCardInfo().m_proEx[position].cc,
             getIdCardInfo().m_proEx[position].tc,
             dimension,
             isLogarithm,
             getIdCardInfo().m_proEx[position].l_count,
             getIdCardInfo().m_proEx[position].m_divisionIndex,
             getIdCardInfo().m_proEx[position].m_dimen);

    double testSignal = 0.0;
    switch (position) {
      case 0:
        testSignal = TestAnalyzer.getInstance().getTC();
        break;
      case 1:
        testSignal = TestAnalyzer.getInstance().getTC2();
        break;
      case 2:
        testSignal = TestAnalyzer.getInstance().getTC3();
        break;
    }

    // The fit and the lookup take the same points and options, so changing one call without the
    // other would read a different curve.
    Kvalues[position] = fitCalcute.GetChromaRise(
           testSignal,
           getIdCardInfo().m_proEx[position].cc,
           getIdCardInfo().m_proEx[position].tc,
           dimension,
           isLogarithm,
           getIdCardInfo().m_proEx[position].l_count,
           getIdCardInfo().m_proEx[position].m_divisionIndex);

    Kvalues[position] = Kvalues[position] * getIdCardInfo().m_proEx[position].m_SampleTypeFactor[getSampleType()];
    Kvalues[position] = TestAnalyzer.getInstance().reserveDecimals(getIdCardInfo().m_proEx[position].m_decimalDigits, Kvalues[position]);
    return true;
  }

  /**
   * Builds a standard-curve request for the barcode through UploadUtil and sends it through
   * ApiManager. The answer arrives only through the callback, and no field of this class is read
   * or set.
   */
  public static void queryIDChipInfoFromNet (String barCode, IQueryLis callback) {
      StandardCurveBean requestCurve = UploadUtil.INSTANCE.getRequestCurve(barCode);
      ApiManager.Companion.getINSTANCE().queryStandardCurve(requestCurve, callback);
  }
}
