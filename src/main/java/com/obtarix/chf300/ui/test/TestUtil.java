/*
 * Runs a test from chip data to stored results. startTest finds the chip parameters for a barcode
 * in the database, or reads them from the chip reader or from a .bin file on the USB disk and
 * stores them. It then checks the selected sample types against the chip and starts light-data
 * collection. When the raw curve arrives, startCalculate passes it with the chip parameters to
 * ObtarixLibApi, rounds and corrects the densities, and turns them into TestResult rows with range
 * texts and qualitative verdicts. Those rows are saved, printed or kept in lists, and TEST_COMPLET
 * is posted on EventBus. All steps share one instance's state (current TestResult, chip info or
 * the list of three union-card chips, sample type index, raw data), so startTest must run before a
 * calculate method.
 */
package com.obtarix.chf300.ui.test;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.obtarix.chf300.MyApplication;
import com.obtarix.chf300.R;
import com.obtarix.chf300.Thread.PrinterThread;
import com.obtarix.chf300.bean.Equation;
import com.obtarix.chf300.bean.IDChipInfoExN;
import com.obtarix.chf300.bean.IDChipInfoN;
import com.obtarix.chf300.database.DBManager;
import com.obtarix.chf300.database.ItemPara;
import com.dalvevel.fluorescence.database.OriResult;
import com.dalvevel.fluorescence.database.RawData;
import com.obtarix.chf300.database.TestResult;
import com.obtarix.chf300.event.CommonEvent;
import com.obtarix.chf300.serialport.Protocol;
import com.obtarix.chf300.util.DateUtils;
import com.obtarix.chf300.util.Global;
import com.obtarix.chf300.util.IDCardUtil;
import com.obtarix.chf300.util.MathUtils;
import com.obtarix.chf300.util.PublicFuction;
import com.dalvevel.fluorescence.util.SharedPreferencesUtils;

import given.obtarix.api.IDChipDataLib;
import given.obtarix.api.IDChipItemLib;
import given.obtarix.api.InputDataLib;
import given.obtarix.api.ResultStructLib;
import given.obtarix.api.SampleTypeCoefficientLib;
import given.obtarix.api.ObtarixLibApi;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import com.obtarix.chf300.event.EventCode;

public class TestUtil {
    /**
     * Used for resources, preferences and DBManager; for the shared instance it is the context
     * given on the first getInstance call.
     */
    private Context mContext;

    /**
     * Chip format version from the last read. Only 4 leads anywhere, and startTest sets it back to
     * 4 when the chip rows come from the database.
     */
    private int IDChipVersion = 4;
    /**
     * The test being run. startTest sets it; the result builders stamp user, time and chip fields
     * on it and clone it once per result row.
     */
    private TestResult m_testResult;

    /**
     * Chip parameters for the single-card calculation. startTest clears it, then fills it from the
     * database or through readIDChip, and m_proEx must hold the item rows before calculating.
     */
    private IDChipInfoN idChipInfoN;
    /**
     * Loaded from the database by barcode; startCalculateUnionCard needs exactly three entries,
     * one per card slot.
     */
    private List<IDChipInfoN> idChipInfoNList;// chip infos of a union card, one per card

    /**
     * Rows of the last single-card calculation, one per item plus one per second project name;
     * setUpTestResult clears and refills it, and getResultList hands out this same list.
     */
    private List<TestResult> resultList = new ArrayList<TestResult>();
    /**
     * One result list per card of the last union-card calculation, in slot order 0 to 2; cleared
     * at the start of each union calculation and handed out as is by getUnionList.
     */
    private List<List<TestResult>> unionList = new ArrayList<List<TestResult>>();

    /**
     * Raw curve of the last calculation, kept so fetchRawData can store it as text alongside the
     * results.
     */
    private int[] iDataArray;
    /**
     * Read by continueToCollection: 0 requests light data at once, any other value posts
     * STANDARD_MODE_TEST instead.
     */
    private int TestMode;
    /**
     * Position of the chosen sample type in R.array.AllSampleTypes, set by setSampleType and
     * passed to the calculation library; stays 0 until a name matches.
     */
    private int sampleType;

    private static TestUtil instance;

    public TestUtil(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Creates the shared instance on the first call and returns that same object afterwards, so
     * the context passed on later calls is ignored.
     */
    public static TestUtil getInstance(Context mContext) {
        if (instance == null) {
            instance = new TestUtil(mContext);
        }
        return instance;
    }

    public List<List<TestResult>> getUnionList() {
        return unionList;
    }

    public int[] getDataArray() {
        return iDataArray;
    }

    public void setDataArray(int[] dataArray) {
        iDataArray = dataArray;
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

    public IDChipInfoN getIdChipInfoN() {
        return idChipInfoN;
    }

    public void setIdChipInfoN(IDChipInfoN idChipInfoN) {
        this.idChipInfoN = idChipInfoN;
    }

    public List<IDChipInfoN> getIdChipInfoNList() {
        return idChipInfoNList;
    }

    public void setIdChipInfoNList(List<IDChipInfoN> idChipInfoNList) {
        this.idChipInfoNList = idChipInfoNList;
    }

    public int getIDChipVersion() {
        return IDChipVersion;
    }

    public int getTestMode() {
        return TestMode;
    }

    public void setTestMode(int testMode) {
        TestMode = testMode;
    }

    public int getSampleType() {
        return sampleType;
    }

    /**
     * Writes the name onto the current test result when there is one, then looks the name up in
     * R.array.AllSampleTypes ignoring case. With an array {"A", "B"}, "b" gives index 1; a name
     * matching no entry leaves the previous index unchanged.
     */
    public void setSampleType(String sampleType) {
        String[] Samples = mContext.getResources().getStringArray(R.array.AllSampleTypes);
        if (getM_testResult() != null) {
            getM_testResult().setSimpleType(sampleType);
        }
        // Stops at the first match, so with repeated entries the lowest index wins.
        for (int i = 0; i < Samples.length; i++) {
            if (sampleType.equalsIgnoreCase(Samples[i])) {
                this.sampleType = i;
                break;
            }
        }

    }

    /**
     * Tries the chip reader first (getIDChipVersion with null), then the first .bin file on the
     * USB disk. It returns true only when a version-4 chip was parsed. With isSave false the
     * reader path only logs the chip; the USB path always stores. On success with storing, the
     * idChipInfoN field holds the parsed chip and, for a union card, idChipInfoNList holds the
     * three stored rows.
     */
    public boolean readIDChip(boolean isSave) {
        boolean isTrue = false;
        IDChipVersion = IDCardUtil.getInstance().getIDChipVersion(null);
        // Any other version skips the reader and goes straight to the USB fallback.
        if ((IDChipVersion == 4)) {
            IDChipInfoN idChipInfoN = IDCardUtil.getInstance().scanIDChipInfoFromFFC14();
            if (idChipInfoN != null) {
                idChipInfoN.println();
                // When isSave is false the parsed chip is only logged: nothing is stored, the
                // idChipInfoN field is not set, yet isTrue still becomes true.
                if (isSave) {
                    // Old header, extended and equation rows for the same barcode are removed
                    // first, so reading a chip again replaces its data instead of adding a second
                    // copy.
                    if (DBManager.getInstance(mContext).queryIDChipInfoNForBarCode(idChipInfoN.new_barCode, 0) != null) {
                        DBManager.getInstance(mContext).deleteIDChipInfoN(idChipInfoN.new_barCode);
                        DBManager.getInstance(mContext).deleteIDChipInfoExN(idChipInfoN.new_barCode);
                        DBManager.getInstance(mContext).deleteEquation(idChipInfoN.new_barCode);
                    }
                    // Single card: one header row plus one extended row per item; m_proEx must
                    // hold at least m_ItemCount entries, and an empty or null m_proEx stores the
                    // header alone.
                    if (idChipInfoN.cardsCounts == 0) {//single card
                        DBManager.getInstance(mContext).addIDChipInfoN(idChipInfoN);
                        if (idChipInfoN.m_proEx != null && idChipInfoN.m_proEx.length > 0) {
                            for (int i = 0; i < idChipInfoN.m_ItemCount; i++) {
                                DBManager.getInstance(mContext).addIDChipInfoExN(idChipInfoN.m_proEx[i]);
                            }
                        }
                    }
                    // Union card: the three slots are handed to IDCardUtil.addInfo in order 0, 1,
                    // 2, and the list is then read back from the database by barcode.
                    if (idChipInfoN.cardsCounts == 1) {//union card of three
                        // Any exception from a slot logs an error and makes readIDChip return
                        // false at once, skipping the field update and the equation rows below.
                        try {
                            IDCardUtil.getInstance().addInfo(mContext, null, 0);
                            IDCardUtil.getInstance().addInfo(mContext, null, 1);
                            IDCardUtil.getInstance().addInfo(mContext, null, 2);
                            setIdChipInfoNList(DBManager.getInstance(mContext).queryIDChipInfoNForBarCode(idChipInfoN.new_barCode));
                        } catch (Exception e) {
                            Log.e("F300", "==== \u9519\u8bef\u4fe1\u606f\uff1a\u4e09\u8054\u5361\u82af\u7247\u6709\u95ee\u9898 ====");
                            return false;
                        }
                    }
                    // Set even when cardsCounts is neither 0 nor 1, in which case no header row
                    // was stored above.
                    this.setIdChipInfoN(idChipInfoN);
                    Log.e("\u54c8\u54c8", "========\u7cfb\u6570======" + idChipInfoN.iPloyCoefficientFlag);
                    // With flag 1 each item's polynomial coefficients are saved as one Equation
                    // row with flag 1: A0[0..5] go to E1_1..E1_6 and A1[0..5] to E2_1..E2_6.
                    // startTest later reads these rows back by item order and writes them over the
                    // chip's values, so each item needs at least six entries in A0 and A1.
                    if (idChipInfoN.iPloyCoefficientFlag == 1) {
                        for (int i = 0; i < idChipInfoN.m_ItemCount; i++) {
                            Equation equation = new Equation();
                            equation.ItemIndex = i;
                            equation.flag = 1;
                            equation.m_barCode = idChipInfoN.new_barCode;
                            equation.customerCode = idChipInfoN.customerCode;
                            equation.E1_1 = idChipInfoN.m_proEx[i].A0[0];
                            equation.E1_2 = idChipInfoN.m_proEx[i].A0[1];
                            equation.E1_3 = idChipInfoN.m_proEx[i].A0[2];
                            equation.E1_4 = idChipInfoN.m_proEx[i].A0[3];
                            equation.E1_5 = idChipInfoN.m_proEx[i].A0[4];
                            equation.E1_6 = idChipInfoN.m_proEx[i].A0[5];

                            equation.E2_1 = idChipInfoN.m_proEx[i].A1[0];
                            equation.E2_2 = idChipInfoN.m_proEx[i].A1[1];
                            equation.E2_3 = idChipInfoN.m_proEx[i].A1[2];
                            equation.E2_4 = idChipInfoN.m_proEx[i].A1[3];
                            equation.E2_5 = idChipInfoN.m_proEx[i].A1[4];
                            equation.E2_6 = idChipInfoN.m_proEx[i].A1[5];

                            DBManager.getInstance(mContext).addEquation(equation);
                        }
                    }

                }
                // Reached only with a parsed chip, so a read without saving still counts as
                // success.
                isTrue = true;
            } else {
                isTrue = false;
            }
        } else {
            isTrue = false;
        }
        // Reached when the reader gave no version-4 chip; takes the first listed USB name
        // containing ".bin". With no list or no such name the method returns false.
        if (!isTrue) {//fall back to a chip file on the USB disk
            String fileName = "";
            String[] fileNames = PublicFuction.getUDiskFileList(mContext);
            if (null != fileNames) {
                for (String name : fileNames) {
                    // A substring test, so a name such as "x.bin.old" also matches.
                    if (name.contains(".bin")) {
                        fileName = PublicFuction.USB_PATH + "/" + name;
                        Log.i("as", "......fileName:" + fileName);
                        break;
                    }

                }
            }
            if (TextUtils.isEmpty(fileName)) {
                return false;
            }
            // The version is read from the file itself; a file that isn't version 4 falls through
            // to the final return with isTrue still false.
            IDChipVersion = IDCardUtil.getInstance().getIDChipVersion(fileName);
            if (IDChipVersion == 4) {
                File file = new File(fileName);
                IDChipInfoN idChipInfoN = IDCardUtil.getInstance().parseIDChipInfoFor14(file);
                if (idChipInfoN != null) {
                    // The USB branch stores regardless of isSave, using the same
                    // delete-then-insert steps as the reader branch.
                    if (DBManager.getInstance(mContext).queryIDChipInfoNForBarCode(idChipInfoN.new_barCode, 0) != null) {
                        DBManager.getInstance(mContext).deleteIDChipInfoN(idChipInfoN.new_barCode);
                        DBManager.getInstance(mContext).deleteIDChipInfoExN(idChipInfoN.new_barCode);
                        DBManager.getInstance(mContext).deleteEquation(idChipInfoN.new_barCode);
                    }
                    if (idChipInfoN.cardsCounts == 0) {//single card
                        DBManager.getInstance(mContext).addIDChipInfoN(idChipInfoN);
                        if (idChipInfoN.m_proEx != null && idChipInfoN.m_proEx.length > 0) {
                            for (int i = 0; i < idChipInfoN.m_ItemCount; i++) {
                                DBManager.getInstance(mContext).addIDChipInfoExN(idChipInfoN.m_proEx[i]);
                            }
                        }
                    }
                    if (idChipInfoN.cardsCounts == 1) {//union card of three
                        // As in the card-reader branch, a bad slot makes the read fail.
                        try {
                            IDCardUtil.getInstance().addInfo(mContext, fileName, 0);
                            IDCardUtil.getInstance().addInfo(mContext, fileName, 1);
                            IDCardUtil.getInstance().addInfo(mContext, fileName, 2);
                            setIdChipInfoNList(DBManager.getInstance(mContext).queryIDChipInfoNForBarCode(idChipInfoN.new_barCode));
                        } catch (Exception e) {
                            Log.e("F300", "==== \u9519\u8bef\u4fe1\u606f\uff1a\u4e09\u8054\u5361\u82af\u7247\u6709\u95ee\u9898 ====");
                            return false;
                        }
                    }
                    this.setIdChipInfoN(idChipInfoN);
                    Log.e("\u54c8\u54c8", "========\u7cfb\u6570======" + idChipInfoN.iPloyCoefficientFlag);
                    if (idChipInfoN.iPloyCoefficientFlag == 1) {
                        for (int i = 0; i < idChipInfoN.m_ItemCount; i++) {
                            Equation equation = new Equation();
                            equation.ItemIndex = i;
                            equation.flag = 1;
                            equation.m_barCode = idChipInfoN.new_barCode;
                            equation.customerCode = idChipInfoN.customerCode;
                            equation.E1_1 = idChipInfoN.m_proEx[i].A0[0];
                            equation.E1_2 = idChipInfoN.m_proEx[i].A0[1];
                            equation.E1_3 = idChipInfoN.m_proEx[i].A0[2];
                            equation.E1_4 = idChipInfoN.m_proEx[i].A0[3];
                            equation.E1_5 = idChipInfoN.m_proEx[i].A0[4];
                            equation.E1_6 = idChipInfoN.m_proEx[i].A0[5];

                            equation.E2_1 = idChipInfoN.m_proEx[i].A1[0];
                            equation.E2_2 = idChipInfoN.m_proEx[i].A1[1];
                            equation.E2_3 = idChipInfoN.m_proEx[i].A1[2];
                            equation.E2_4 = idChipInfoN.m_proEx[i].A1[3];
                            equation.E2_5 = idChipInfoN.m_proEx[i].A1[4];
                            equation.E2_6 = idChipInfoN.m_proEx[i].A1[5];

                            DBManager.getInstance(mContext).addEquation(equation);
                        }
                    }
                    // True only after storing; a file that fails to parse falls through and
                    // returns false.
                    return true;
                }
            }
        }
        return isTrue;
    }


    /**
     * Entry point of a test. It resets the chip state, takes tResult as the current test and finds
     * chip data for the barcode. It then checks sample types, and either starts collection or
     * posts an event (NO_IDCHIP_INFO, BARCODE_DIF_BATCH, DIF_SAMPLE or IDCHIP_ERROR) for the
     * caller to handle. The calculate methods depend on the chip fields it leaves behind.
     */
    public void startTest(TestResult tResult, String barcode) {
        Log.i("ab", "\u5f00\u59cb\u6d4b\u8bd5>>>>>>>>>>>>>>>>\u6761\u7801\u53f7\uff1a" + barcode);
        // Both chip fields are cleared first, so a failed lookup or read cannot leave the previous
        // test's chip in place.
        setIdChipInfoN(null);
        setIdChipInfoNList(null);
        setM_testResult(tResult);
        // Every stored header row for the barcode; an empty list means the chip has not been read
        // yet.
        idChipInfoNList = DBManager.getInstance(mContext).queryIDChipInfoNForBarCode(barcode);
        Log.i("ab", "idChipInfoNList\u6570\u91cf\uff1a" + idChipInfoNList.size());
        if (idChipInfoNList == null || idChipInfoNList.size() == 0) {
            // Reads and stores the chip; on failure NO_IDCHIP_INFO is posted and the test stops.
            boolean isRead = readIDChip(true);
            if (!isRead) {
                EventBus.getDefault().post(new CommonEvent<String>(EventCode.NO_IDCHIP_INFO));
                return;
            }
            // readIDChip returns true only for version 4, so cardCode is the parsed chip's
            // barcode. The comparison ignores case ("ab12" equals "AB12"), and a different barcode
            // posts BARCODE_DIF_BATCH.
            String cardCode = IDChipVersion == 4 ? idChipInfoN.new_barCode : "";
            if (!cardCode.equalsIgnoreCase(barcode)) {
                EventBus.getDefault().post(new CommonEvent<String>(EventCode.BARCODE_DIF_BATCH));
                return;
            }

        } else {
            // Stored path: the first row is the main chip, and its extended rows for slot 0 become
            // m_proEx in the order the database returns them.
            IDChipVersion = 4;
            setIdChipInfoN(idChipInfoNList.get(0));
            List<IDChipInfoExN> list = DBManager.getInstance(mContext).queryIDChipInfoExNForBarCode(barcode, 0);
            idChipInfoN.m_proEx = list.toArray(new IDChipInfoExN[list.size()]);
            List<Equation> equationList = DBManager.getInstance(mContext).queryEquationForBarCode(barcode);
            // The first row's flag decides. Rows are then taken by item index, so equationList
            // needs at least m_ItemCount rows in item order, each carrying six A0 and six A1
            // values.
            if (equationList != null && equationList.size() > 0) {//stored polynomial coefficients override the chip's
                if (equationList.get(0).flag == 1) {
                    idChipInfoN.iPloyCoefficientFlag = 1;
                    idChipInfoN.customerCode = equationList.get(0).customerCode;
                    for (int i = 0; i < idChipInfoN.m_ItemCount; i++) {
                        idChipInfoN.m_proEx[i].A0[0] = equationList.get(i).E1_1;
                        idChipInfoN.m_proEx[i].A0[1] = equationList.get(i).E1_2;
                        idChipInfoN.m_proEx[i].A0[2] = equationList.get(i).E1_3;
                        idChipInfoN.m_proEx[i].A0[3] = equationList.get(i).E1_4;
                        idChipInfoN.m_proEx[i].A0[4] = equationList.get(i).E1_5;
                        idChipInfoN.m_proEx[i].A0[5] = equationList.get(i).E1_6;

                        idChipInfoN.m_proEx[i].A1[0] = equationList.get(i).E2_1;
                        idChipInfoN.m_proEx[i].A1[1] = equationList.get(i).E2_2;
                        idChipInfoN.m_proEx[i].A1[2] = equationList.get(i).E2_3;
                        idChipInfoN.m_proEx[i].A1[3] = equationList.get(i).E2_4;
                        idChipInfoN.m_proEx[i].A1[4] = equationList.get(i).E2_5;
                        idChipInfoN.m_proEx[i].A1[5] = equationList.get(i).E2_6;
                    }
                }
            }
            setIdChipInfoN(idChipInfoN);
            setIdChipInfoNList(idChipInfoNList);
        }
        System.out.println("=============== XXXXX ================");
        System.out.println("\u591a\u9879\u5f0f\u7cfb\u6570\u6807\u8bc6:" + idChipInfoN.iPloyCoefficientFlag);
        System.out.println("\u5ba2\u6237\u4ee3\u7801:" + idChipInfoN.customerCode);
        for (int i = 0; i < idChipInfoN.m_ItemCount; i++) {
            idChipInfoN.m_proEx[i].printlnEquation();
        }
        // Which sample check runs depends on Global guest and project type. Guest 3 with project 2
        // needs FileFlag 38 and compares names by position, otherwise IDCHIP_ERROR is posted.
        // Guest 2 with project 2 uses the YR name check for FileFlag 38 and the index check
        // otherwise. Every other combination uses the index check. A match starts collection; a
        // mismatch posts DIF_SAMPLE carrying the chip's own sample list.
        if (Global.getInstance().getGuestType() == 3 && Global.getInstance().getProjectType() == 2) {
            if (idChipInfoN.FileFlag == 38) {
                boolean isEqual = checkFoodSampleType();
                if (isEqual) {
                    continueToCollection();
                } else {
                    String[] newSamples = getIDChipSampleTypesForFood();
                    EventBus.getDefault().post(new CommonEvent<String[]>(EventCode.DIF_SAMPLE, newSamples));
                }
            } else {
                EventBus.getDefault().post(new CommonEvent<String>(EventCode.IDCHIP_ERROR));
            }
        } else if (Global.getInstance().getGuestType() == 2 && Global.getInstance().getProjectType() == 2) {
            if (idChipInfoN.FileFlag == 38) {
                boolean isEqual = checkFoodSampleTypeYR();
                if (isEqual) {
                    continueToCollection();
                } else {
                    String[] newSamples = getIDChipSampleTypesForFoodYR();
                    EventBus.getDefault().post(new CommonEvent<String[]>(EventCode.DIF_SAMPLE, newSamples));
                }
            } else {
                boolean isEqual = checkSampleType();
                if (isEqual) {
                    continueToCollection();
                } else {
                    String[] newSamples = getIDChipSampleTypes();
                    EventBus.getDefault().post(new CommonEvent<String[]>(EventCode.DIF_SAMPLE, newSamples));
                }
            }
        } else {
            boolean isEqual = checkSampleType();
            if (isEqual) {
                continueToCollection();
            } else {
                String[] newSamples = getIDChipSampleTypes();
                EventBus.getDefault().post(new CommonEvent<String[]>(EventCode.DIF_SAMPLE, newSamples));
            }
        }

    }

    /**
     * Called by startTest once the sample types agree. Mode 0 asks the device for light data
     * through Protocol.getLightData; any other mode posts STANDARD_MODE_TEST instead.
     */
    public void continueToCollection() {
        if (getTestMode() == 0) {
            Protocol.getLightData();
        } else {
            EventBus.getDefault().post(new CommonEvent<String>(EventCode.STANDARD_MODE_TEST));
        }
    }


    /**
     * Turns the sample factors of the first item into names from R.array.AllSampleTypes. A factor
     * outside the list makes the lookup throw, and the last name is used instead. With a five-name
     * list, factors {0, 2, 99} give names 0, 2 and 4. Slots past the chip's array stay null.
     */
    private String[] getIDChipSampleTypes() {
        String[] newSamples = new String[5];
        String[] allSamples;
        if (Global.getInstance().getGuestType() == 1 && Global.getInstance().getProjectType() == 0) {
            allSamples = mContext.getResources().getStringArray(R.array.AllSampleTypes);
        } else if (Global.getInstance().getGuestType() == 2 && Global.getInstance().getProjectType() == 2) {
            allSamples = mContext.getResources().getStringArray(R.array.AllSampleTypes);
        } else {
            allSamples = mContext.getResources().getStringArray(R.array.AllSampleTypes);
        }
        for (int i = 0; i < idChipInfoN.m_proEx[0].sampleCoefficientArrays.length; i++) {
            try {
                newSamples[i] = allSamples[idChipInfoN.m_proEx[0].sampleCoefficientArrays[i].getSampleTypeFactor()];
            } catch (Exception e) {
                newSamples[i] = allSamples[allSamples.length - 1];
            }
        }
        return newSamples;
    }


    /**
     * Checks the sample names held in PublicFuction.arraySample against the first item's sample
     * factors, comparing list positions rather than text.
     */
    private boolean checkSampleType() {
        int[] selectedSampleIndexes = new int[5];// indexes of the selected sample types in the full list
        String[] allSamples;
        if (Global.getInstance().getGuestType() == 1 && Global.getInstance().getProjectType() == 0) {
            allSamples = mContext.getResources().getStringArray(R.array.AllSampleTypes);
        } else if (Global.getInstance().getGuestType() == 2 && Global.getInstance().getProjectType() == 2) {
            allSamples = mContext.getResources().getStringArray(R.array.AllSampleTypes);
        } else {
            allSamples = mContext.getResources().getStringArray(R.array.AllSampleTypes);
        }
        // Maps each selected name to its position in the full list. A name with no match leaves 0
        // in its slot, and with repeated names the last match wins.
        for (int i = 0; i < PublicFuction.arraySample.length; i++) {
            for (int j = 0; j < allSamples.length; j++) {
                if (PublicFuction.arraySample[i].equalsIgnoreCase(allSamples[j])) {
                    selectedSampleIndexes[i] = j;
                }
            }
        }
        // Guest 2 with project 2: only the sample at preference LAST_SAMPLE_INDEX (default 0) is
        // compared, and only with the chip's first factor.
        if (Global.getInstance().getProjectType() == 2 && Global.getInstance().getGuestType() == 2) {
            // LAST_SAMPLE_INDEX must lie in 0..4, the size of selectedSampleIndexes.
            int selectSample = selectedSampleIndexes[SharedPreferencesUtils.getInstance(mContext).getIntData("LAST_SAMPLE_INDEX", 0)];
            int IDCardSample = idChipInfoN.m_proEx[0].sampleCoefficientArrays[0].getSampleTypeFactor();
            Log.e("F300", "\u9009\u4e2d\u6837\u672c\u7c7b\u578b\uff1a" + PublicFuction.arraySample[SharedPreferencesUtils.getInstance(mContext).getIntData("LAST_SAMPLE_INDEX", 0)]);
            Log.e("F300", "\u9009\u4e2d\u6837\u672c\u7c7b\u578b\u7684\u4e0b\u6807\uff1a" + selectSample + "; \u82af\u7247\u6837\u672c\u7c7b\u578b\u7684\u7b2c\u4e00\u4e2a\u4e0b\u6807: " + IDCardSample);
            // On a match PublicFuction.arraySample is rewritten in place with the chip's names in
            // chip order, so every later reader of that shared list sees the chip's samples.
            // Unknown factors get the last name of the full list.
            if (IDCardSample == selectSample) {
                for (int j = 0; j < idChipInfoN.m_proEx[0].sampleCoefficientArrays.length; j++) {
                    try {
                        PublicFuction.arraySample[j] = allSamples[idChipInfoN.m_proEx[0].sampleCoefficientArrays[j].getSampleTypeFactor()];
                    } catch (Exception e) {
                        PublicFuction.arraySample[j] = allSamples[allSamples.length - 1];
                    }
                }
                return true;
            } else {
                return false;
            }
        } else {
            // Other types: each of the five selected positions must appear somewhere among the
            // chip's factors, order ignored. Selected {0,1,2,3,4} against chip {4,3,2,1,0} gives
            // true; against {0,1,2,3,5} it fails on 4.
            for (int i = 0; i < 5; i++) {
                boolean isContent = false;
                for (int j = 0; j < idChipInfoN.m_proEx[0].sampleCoefficientArrays.length; j++) {
                    if (selectedSampleIndexes[i] == idChipInfoN.m_proEx[0].sampleCoefficientArrays[j].getSampleTypeFactor()) {
                        isContent = true;
                        break;
                    }
                }
                if (!isContent) {
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * Compares the first five selected names with the chip's names slot by slot, ignoring case;
     * the same names in another order give false. Both lists need at least five entries.
     */
    private boolean checkFoodSampleType() {
        for (int i = 0; i < 5; i++) {
            if (!PublicFuction.arraySample[i].equalsIgnoreCase(idChipInfoN.m_proEx[0].
                    sampleCoefficientArrays[i].getSampleTypeName())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Takes the names straight from the chip without any list lookup; empty names are kept as they
     * are.
     */
    private String[] getIDChipSampleTypesForFood() {
        String[] newSamples = new String[5];
        for (int i = 0; i < idChipInfoN.m_proEx[0].sampleCoefficientArrays.length; i++) {
            newSamples[i] = idChipInfoN.m_proEx[0].sampleCoefficientArrays[i].getSampleTypeName();
        }
        return newSamples;
    }

    /**
     * If any of the chip's first five names is empty, the selection is compared with the default
     * R.array.YRSampleType list instead of the chip's names; both comparisons go slot by slot,
     * ignoring case.
     */
    private boolean checkFoodSampleTypeYR() {
        boolean isNull = false;
        for (int i = 0; i < 5; i++) {
            if (TextUtils.isEmpty(idChipInfoN.m_proEx[0].sampleCoefficientArrays[i].getSampleTypeName())) {
                isNull = true;
                break;
            }
        }
        if (isNull) {//chip lacks sample names, compare with the default list
            String[] newSamples = mContext.getResources().getStringArray(R.array.YRSampleType);
            for (int i = 0; i < 5; i++) {
                if (!PublicFuction.arraySample[i].equalsIgnoreCase(newSamples[i])) {
                    return false;
                }
            }
        } else {
            for (int i = 0; i < 5; i++) {
                if (!PublicFuction.arraySample[i].equalsIgnoreCase(idChipInfoN.m_proEx[0].
                        sampleCoefficientArrays[i].getSampleTypeName())) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Stops at the first empty chip name and then replaces the whole result with the default
     * R.array.YRSampleType list, so chip names and default names are never mixed in one result.
     */
    private String[] getIDChipSampleTypesForFoodYR() {
        String[] newSamples = new String[5];
        boolean isNull = false;
        for (int i = 0; i < idChipInfoN.m_proEx[0].sampleCoefficientArrays.length; i++) {
            if (TextUtils.isEmpty(idChipInfoN.m_proEx[0].sampleCoefficientArrays[i].getSampleTypeName())) {
                isNull = true;
                break;
            }
            newSamples[i] = idChipInfoN.m_proEx[0].sampleCoefficientArrays[i].getSampleTypeName();
        }
        if (isNull) {
            newSamples = mContext.getResources().getStringArray(R.array.YRSampleType);
        }
        return newSamples;
    }

    /**
     * Preference "UnionCard" chooses the path: its default 1 runs the single-card calculation, any
     * other value the three-card one. buffer is the raw curve collected for the current test.
     */
    public void startCalculate(int[] buffer) {
        int isUnionCard = SharedPreferencesUtils.getInstance(mContext).getIntData("UnionCard", 1);
        if (isUnionCard == 1) {
            startCalculateOne(buffer);
        } else {
            startCalculateUnionCard(buffer);
        }
    }

    /**
     * Calculates the result of a single card.
     *
     * @param iDataArray
     */
    public void startCalculateOne(int[] iDataArray) {
        // Kept so setUpTestResult can store the curve through fetchRawData.
        this.setDataArray(iDataArray);

        // Needs startTest to have set idChipInfoN with its m_proEx rows; parseIDChipDataLib reads
        // both.
        IDChipDataLib iDChipDataLib = parseIDChipDataLib(this.getIdChipInfoN());
        InputDataLib dataInfo = new InputDataLib();
        dataInfo.setData(iDataArray);
        dataInfo.setLen(iDataArray.length);
        dataInfo.setSampleType(getSampleType());
        Log.e("F300", "\u6837\u672c\u7c7b\u578b = " + getSampleType());
        ResultStructLib resultData = new ResultStructLib();
        // The library fills resultData in place. A one-item chip yields B, T1, T2, C, TC and one
        // density. Multi-item chips yield X1..X4, TC1..TC3 and Density1..Density3.
        ObtarixLibApi.startCalculate(iDChipDataLib, dataInfo, resultData);
        Log.i("ab", "1.4\u6d4b\u8bd5\u5b8c\u6bd5>>>>>>>>>>>>>>>>" + this.getIdChipInfoN().m_ItemCount);
        if (this.getIdChipInfoN().m_ItemCount == 1) {
            System.out.println("=====B:" + resultData.getB());
            System.out.println("=====T1:" + resultData.getT1());
            System.out.println("=====T2:" + resultData.getT2());
            System.out.println("=====C:" + resultData.getC());
            System.out.println("=====T/C:" + resultData.getTC());
            System.out.println("=====K:" + resultData.getDensity());
        } else {
            System.out.println("=====X1:" + resultData.getX1());
            System.out.println("=====X2:" + resultData.getX2());
            System.out.println("=====X3:" + resultData.getX3());
            System.out.println("=====X4:" + resultData.getX4());
            System.out.println("=====T/C:" + resultData.getTC1());
            System.out.println("====T/C2:" + resultData.getTC2());
            System.out.println("=====T/C3:" + resultData.getTC3());
            System.out.println("=====K:" + resultData.getDensity1());
            System.out.println("=====K2:" + resultData.getDensity2());
            System.out.println("=====K3:" + resultData.getDensity3());
        }
        // Each density is rounded to its own item's m_decimalDigits through reserveDecimals. With
        // 2 digits, 12.3456 becomes 12.35. The second and third densities are rounded only when
        // those items exist.
        if (idChipInfoN.m_ItemCount == 1) {
            resultData.setDensity(reserveDecimals(idChipInfoN.m_proEx[0].m_decimalDigits, resultData.getDensity()));
        } else {
            resultData.setDensity1(reserveDecimals(idChipInfoN.m_proEx[0].m_decimalDigits, resultData.getDensity1()));
            if (idChipInfoN.m_ItemCount > 1) {
                resultData.setDensity2(reserveDecimals(idChipInfoN.m_proEx[1].m_decimalDigits, resultData.getDensity2()));
            }
            if (idChipInfoN.m_ItemCount > 2) {
                resultData.setDensity3(reserveDecimals(idChipInfoN.m_proEx[2].m_decimalDigits, resultData.getDensity3()));
            }
        }
        // Rows are built, stored and possibly printed before TEST_COMPLET is posted, so listeners
        // find getResultList already filled.
        setUpTestResult(getM_testResult(), resultData);

        EventBus.getDefault().post(new CommonEvent<String>(EventCode.TEST_COMPLET));
    }


    /**
     * Copies the 800-point slice of one card from the joined curve: index 1 takes elements 800 to
     * 1599. allData must hold at least (index + 1) * 800 values.
     */
    private int[] getOneDataArray(int[] allData, int index) {
        int[] oneData = new int[800];
        for (int i = 0; i < oneData.length; i++) {
            oneData[i] = allData[index * 800 + i];
        }
        return oneData;
    }

    /**
     * Calculates the results of a union card of three cards.
     *
     * @param iDataArray
     */
    public void startCalculateUnionCard(int[] iDataArray) {
        unionList.clear();
        this.setDataArray(iDataArray);
        // Once 50000 or more results are stored, 100 of the oldest are deleted before new data is
        // added.
        if (DBManager.getInstance(mContext).getTestResultCount() >= 50000) {
            DBManager.getInstance(mContext).deleteMinTestResult(100);
        }
        // The joined raw curve is stored before the length and chip-count checks, so it is kept
        // even when no calculation follows.
        RawData rawData = fetchRawData(getDataArray());
        DBManager.getInstance(mContext).addRawData(rawData);

        // A wrong length, or anything but exactly three chips, returns here with unionList empty
        // and no TEST_COMPLET event.
        if (iDataArray.length != 3 * 800) {//800 points per card
            return;
        }
        if (getIdChipInfoNList().size() != 3) {
            return;
        }
        // Card i uses its own extended rows for slot i and curve slice i, while all three share
        // the same sample type index.
        for (int i = 0; i < getIdChipInfoNList().size(); i++) {
            IDChipInfoN idChipInfoN = getIdChipInfoNList().get(i);
            // This local chip shadows the idChipInfoN field, which the union path leaves
            // untouched.
            List<IDChipInfoExN> list = DBManager.getInstance(mContext).queryIDChipInfoExNForBarCode(idChipInfoN.new_barCode, i);
            idChipInfoN.m_proEx = list.toArray(new IDChipInfoExN[list.size()]);
            IDChipDataLib iDChipDataLib = parseIDChipDataLib(idChipInfoN);
            InputDataLib dataInfo = new InputDataLib();
            dataInfo.setData(getOneDataArray(iDataArray, i));
            dataInfo.setLen(800);
            dataInfo.setSampleType(getSampleType());
            ResultStructLib resultData = new ResultStructLib();
            ObtarixLibApi.startCalculate(iDChipDataLib, dataInfo, resultData);
            Log.i("ab", "1.4\u6d4b\u8bd5\u5b8c\u6bd5>>>>>>>>>>>>>>>>" + idChipInfoN.m_ItemCount);
            if (idChipInfoN.m_ItemCount == 1) {
                System.out.println("=====B:" + resultData.getB());
                System.out.println("=====T1:" + resultData.getT1());
                System.out.println("=====T2:" + resultData.getT2());
                System.out.println("=====C:" + resultData.getC());
                System.out.println("=====T/C:" + resultData.getTC());
                System.out.println("=====K:" + resultData.getDensity());
            } else {
                System.out.println("=====X1:" + resultData.getX1());
                System.out.println("=====X2:" + resultData.getX2());
                System.out.println("=====X3:" + resultData.getX3());
                System.out.println("=====X4:" + resultData.getX4());
                System.out.println("=====T/C:" + resultData.getTC1());
                System.out.println("====T/C2:" + resultData.getTC2());
                System.out.println("=====T/C3:" + resultData.getTC3());
                System.out.println("=====K:" + resultData.getDensity1());
                System.out.println("=====K2:" + resultData.getDensity2());
                System.out.println("=====K3:" + resultData.getDensity3());
            }
            // Same per-item rounding as the single-card path, driven by this card's
            // m_decimalDigits.
            if (idChipInfoN.m_ItemCount == 1) {
                resultData.setDensity(reserveDecimals(idChipInfoN.m_proEx[0].m_decimalDigits, resultData.getDensity()));
            } else {
                resultData.setDensity1(reserveDecimals(idChipInfoN.m_proEx[0].m_decimalDigits, resultData.getDensity1()));
                if (idChipInfoN.m_ItemCount > 1) {
                    resultData.setDensity2(reserveDecimals(idChipInfoN.m_proEx[1].m_decimalDigits, resultData.getDensity2()));
                }
                if (idChipInfoN.m_ItemCount > 2) {
                    resultData.setDensity3(reserveDecimals(idChipInfoN.m_proEx[2].m_decimalDigits, resultData.getDensity3()));
                }
            }
            // The same current TestResult is passed for every card and restamped each time, while
            // the returned rows are clones.
            List<TestResult> resultList = setUpTestResultUnionCard(getM_testResult(), idChipInfoN, resultData);
            unionList.add(resultList);
        }

        // Posted only after all three cards are done, so getUnionList then holds three lists in
        // slot order.
        EventBus.getDefault().post(new CommonEvent<String>(EventCode.TEST_COMPLET));
    }


    /**
     * Builds the results of one card of a union card.
     *
     * @param tr
     * @param resultData
     */
    private List<TestResult> setUpTestResultUnionCard(TestResult tr, IDChipInfoN idChipInfoN, ResultStructLib resultData) {
        // Builds one card's rows the way setUpTestResult does, but returns them instead of storing
        // or printing them; only the OriResult record is written to the database here.
        List<TestResult> cardResultList = new ArrayList<>();

        String user = SharedPreferencesUtils.getInstance(mContext).getStringData("login_user", "");
        // tr is changed for every card before cloning, so each card's rows carry that card's item
        // title, log number and flags.
        tr.setUser(user);
        tr.setItemcount("" + idChipInfoN.m_ItemCount);
        tr.setItemTitle(idChipInfoN.m_title);
        tr.setTestTime(DateUtils.getSysemDate("yyyy-MM-dd HH:mm:ss"));
        tr.setLogNo(idChipInfoN.new_logNo);
        tr.setQualitativeFlag(idChipInfoN.qualitativeFlag);// 0: none, 1: threshold, 2: intervals
        tr.setIsShowResult(idChipInfoN.isVisibleResult);
        tr.setIsShowConclusion(idChipInfoN.isVisibleConclusion);


        // Density correction through calculateDensity: a one-item chip looks up by chip title,
        // three or more items look up by each item's first project name, and two items keep the
        // library's densities unchanged. Only three slots exist.
        double[] calcResults = new double[3];
        if (idChipInfoN.m_ItemCount == 1) {
            calcResults[0] = calculateDensity(idChipInfoN.m_title, resultData.getDensity());
        } else if (idChipInfoN.m_ItemCount >= 3) {
            calcResults[0] = calculateDensity(idChipInfoN.m_proEx[0].m_projectName[0], resultData.getDensity1());
            calcResults[1] = calculateDensity(idChipInfoN.m_proEx[1].m_projectName[0], resultData.getDensity2());
            calcResults[2] = calculateDensity(idChipInfoN.m_proEx[2].m_projectName[0], resultData.getDensity3());
        } else {
            calcResults[0] = resultData.getDensity1();
            calcResults[1] = resultData.getDensity2();
            calcResults[2] = resultData.getDensity3();
        }


        // One clone of tr per item, filled with that item's unit and first project name.
        for (int i = 0; i < idChipInfoN.m_ItemCount; i++) {
            TestResult trs_build = tr.clone();
            trs_build.setUnit(idChipInfoN.m_proEx[i].m_unit);
            trs_build.setItem(idChipInfoN.m_proEx[i].m_projectName[0]);
            trs_build.setQualitativeFlag(idChipInfoN.qualitativeFlag);
            // Valid 0 gives a range text or the number; -1 and -2 give fixed resource strings; any
            // other valid value sets no result text, only iValid.
            if (resultData.getValid() == 0) {
                // Bounds [0.5, 100] give: 0.3 becomes m_printData[0][0], 150 becomes
                // m_printData[0][1], and 42.0 stays as the text "42.0".
                String result =
                        calcResults[i] < idChipInfoN.m_proEx[i].m_testBound[0][0] ? idChipInfoN.m_proEx[i].m_printData[0][0] :
                                calcResults[i] > idChipInfoN.m_proEx[i].m_testBound[0][1] ? idChipInfoN.m_proEx[i].m_printData[0][1] : "" + calcResults[i];
                String qualitativeVerdict = "";
                // Threshold verdict: below thresholdValue gives the first text, at or above it the
                // second. With threshold 10, 9.9 gives [0] and 10 gives [1].
                if (idChipInfoN.qualitativeFlag == 1) {
                    qualitativeVerdict = calcResults[i] < idChipInfoN.m_proEx[i].thresholdValue ? idChipInfoN.m_proEx[i].thresholdValueResult[0] : idChipInfoN.m_proEx[i].thresholdValueResult[1];
                } else if (idChipInfoN.qualitativeFlag == 2) {
                    if (calcResults[i] <= idChipInfoN.m_proEx[i].intervalDensity[0]) {
                        qualitativeVerdict = idChipInfoN.m_proEx[i].resultOfDensity[0];
                    } else if (calcResults[i] > idChipInfoN.m_proEx[i].intervalDensity[idChipInfoN.m_proEx[i].conclusionCounts - 2]) {
                        qualitativeVerdict = idChipInfoN.m_proEx[i].resultOfDensity[idChipInfoN.m_proEx[i].conclusionCounts - 1];
                    } else {
                        for (int k = 0; k < idChipInfoN.m_proEx[i].conclusionCounts - 2; k++) {
                            if (calcResults[i] > idChipInfoN.m_proEx[i].intervalDensity[k] && calcResults[i] <= idChipInfoN.m_proEx[i].intervalDensity[k + 1]) {
                                qualitativeVerdict = idChipInfoN.m_proEx[i].resultOfDensity[k + 1];
                                break;
                            }
                        }
                    }
                }
                trs_build.setResult(result);
                trs_build.setQualitativeVerdict(qualitativeVerdict);
            } else if (resultData.getValid() == -1) {//sample not added
                trs_build.setResult(mContext.getResources().getString(R.string.not_add_sample));
                if (idChipInfoN.qualitativeFlag > 0) {
                    trs_build.setQualitativeVerdict(mContext.getResources().getString(R.string.not_add_sample));
                }

            } else if (resultData.getValid() == -2) {//rushed top
                trs_build.setResult(mContext.getResources().getString(R.string.rush_top));
                if (idChipInfoN.qualitativeFlag > 0) {
                    trs_build.setQualitativeVerdict(mContext.getResources().getString(R.string.rush_top));
                }
            }
            trs_build.setiValid(resultData.getValid());
            cardResultList.add(trs_build);
            // An item with a second project name gets an extra row cloned from the first. It has
            // item count "1", the trimmed second name, its own bounds m_testBound[1] and an empty
            // verdict.
            if (idChipInfoN.m_proEx[i].m_projectCount > 0) {//item has a second project name
                TestResult trs_build1 = trs_build.clone();
                trs_build1.setItemcount("1");
                trs_build1.setItem(idChipInfoN.m_proEx[i].m_projectName[1].trim());
                // Bounds [1, 50] give: 0.8 becomes m_printData[1][0], 60 becomes
                // m_printData[1][1], and 20.0 stays "20.0". Valid -1 and -2 map to the resource
                // strings, other non-zero values to an empty text.
                String result =
                        resultData.getValid() == 0 ?
                                (
                                        calcResults[i] >= idChipInfoN.m_proEx[i].m_testBound[1][0] ?
                                                (calcResults[i] > idChipInfoN.m_proEx[i].m_testBound[1][1] ? idChipInfoN.m_proEx[i].m_printData[1][1] : "" + calcResults[i]) :
                                                idChipInfoN.m_proEx[i].m_printData[1][0]
                                )
                                :
                                (
                                        resultData.getValid() == -1 ? mContext.getResources().getString(R.string.not_add_sample) : resultData.getValid() == -2 ? mContext.getResources().getString(R.string.rush_top) : ""
                                );
                trs_build1.setResult(result);
                trs_build1.setQualitativeVerdict("");
                cardResultList.add(trs_build1);
            }

        }

        // fetchOriginalData sets 20.0, and this overwrites it with 25.0 before the record is
        // stored.
        OriResult oriResult = fetchOriginalData(idChipInfoN, tr, resultData);
        oriResult.setCalTemp(25.0);
        DBManager.getInstance(mContext).addOriResult(oriResult);
        return cardResultList;
    }


    /**
     * Builds the single-card rows into resultList, stores them, queues them for printing when auto
     * print is on, and saves the raw curve and OriResult record. tr is the current test, so
     * fetchRawData below sees the user and time stamped here.
     */
    private void setUpTestResult(TestResult tr, ResultStructLib resultData) {
        String user = SharedPreferencesUtils.getInstance(mContext).getStringData("login_user", "");
        tr.setUser(user);
        // Cleared first so the list holds only this run's rows.
        resultList.clear();
        tr.setItemcount("" + getIdChipInfoN().m_ItemCount);
        tr.setItemTitle(getIdChipInfoN().m_title);
        tr.setTestTime(DateUtils.getSysemDate("yyyy-MM-dd HH:mm:ss"));
        tr.setLogNo(getIdChipInfoN().new_logNo);
        tr.setQualitativeFlag(getIdChipInfoN().qualitativeFlag);// 0: none, 1: threshold, 2: intervals
        tr.setIsShowResult(getIdChipInfoN().isVisibleResult);
        tr.setIsShowConclusion(getIdChipInfoN().isVisibleConclusion);


        double[] calcResults = new double[3];
        if (getIdChipInfoN().m_ItemCount == 1) {
            // Reads the field directly; it is the same object getIdChipInfoN returns.
            calcResults[0] = calculateDensity(idChipInfoN.m_title, resultData.getDensity());
        } else if (getIdChipInfoN().m_ItemCount >= 3) {
            calcResults[0] = calculateDensity(getIdChipInfoN().m_proEx[0].m_projectName[0], resultData.getDensity1());
            calcResults[1] = calculateDensity(getIdChipInfoN().m_proEx[1].m_projectName[0], resultData.getDensity2());
            calcResults[2] = calculateDensity(getIdChipInfoN().m_proEx[2].m_projectName[0], resultData.getDensity3());
        } else {
            calcResults[0] = resultData.getDensity1();
            calcResults[1] = resultData.getDensity2();
            calcResults[2] = resultData.getDensity3();
        }


        // Same row rules as the union-card builder: range text or number, threshold or interval
        // verdict, and an extra row for a second project name.
        for (int i = 0; i < getIdChipInfoN().m_ItemCount; i++) {
            TestResult trs_build = tr.clone();
            trs_build.setUnit(getIdChipInfoN().m_proEx[i].m_unit);
            trs_build.setItem(getIdChipInfoN().m_proEx[i].m_projectName[0]);
            trs_build.setQualitativeFlag(getIdChipInfoN().qualitativeFlag);
            if (resultData.getValid() == 0) {
                String result =
                        calcResults[i] < getIdChipInfoN().m_proEx[i].m_testBound[0][0] ? getIdChipInfoN().m_proEx[i].m_printData[0][0] :
                                calcResults[i] > getIdChipInfoN().m_proEx[i].m_testBound[0][1] ? getIdChipInfoN().m_proEx[i].m_printData[0][1] : "" + calcResults[i];
                String qualitativeVerdict = "";
                if (getIdChipInfoN().qualitativeFlag == 1) {
                    qualitativeVerdict = calcResults[i] < getIdChipInfoN().m_proEx[i].thresholdValue ? getIdChipInfoN().m_proEx[i].thresholdValueResult[0] : getIdChipInfoN().m_proEx[i].thresholdValueResult[1];
                } else if (getIdChipInfoN().qualitativeFlag == 2) {
                    if (calcResults[i] <= getIdChipInfoN().m_proEx[i].intervalDensity[0]) {
                        qualitativeVerdict = getIdChipInfoN().m_proEx[i].resultOfDensity[0];
                    } else if (calcResults[i] > getIdChipInfoN().m_proEx[i].intervalDensity[getIdChipInfoN().m_proEx[i].conclusionCounts - 2]) {
                        qualitativeVerdict = getIdChipInfoN().m_proEx[i].resultOfDensity[getIdChipInfoN().m_proEx[i].conclusionCounts - 1];
                    } else {
                        for (int k = 0; k < getIdChipInfoN().m_proEx[i].conclusionCounts - 2; k++) {
                            if (calcResults[i] > getIdChipInfoN().m_proEx[i].intervalDensity[k] && calcResults[i] <= getIdChipInfoN().m_proEx[i].intervalDensity[k + 1]) {
                                qualitativeVerdict = getIdChipInfoN().m_proEx[i].resultOfDensity[k + 1];
                                break;
                            }
                        }
                    }
                }
                trs_build.setResult(result);
                trs_build.setQualitativeVerdict(qualitativeVerdict);
            } else if (resultData.getValid() == -1) {//sample not added
                trs_build.setResult(mContext.getResources().getString(R.string.not_add_sample));
                if (getIdChipInfoN().qualitativeFlag > 0) {
                    trs_build.setQualitativeVerdict(mContext.getResources().getString(R.string.not_add_sample));
                }

            } else if (resultData.getValid() == -2) {//rushed top
                trs_build.setResult(mContext.getResources().getString(R.string.rush_top));
                if (getIdChipInfoN().qualitativeFlag > 0) {
                    trs_build.setQualitativeVerdict(mContext.getResources().getString(R.string.rush_top));
                }
            }
            trs_build.setiValid(resultData.getValid());
            resultList.add(trs_build);
            if (getIdChipInfoN().m_proEx[i].m_projectCount > 0) {//item has a second project name
                TestResult trs_build1 = trs_build.clone();
                trs_build1.setItemcount("1");
                trs_build1.setItem(getIdChipInfoN().m_proEx[i].m_projectName[1].trim());
                String result =
                        resultData.getValid() == 0 ?
                                (
                                        calcResults[i] >= getIdChipInfoN().m_proEx[i].m_testBound[1][0] ?
                                                (calcResults[i] > getIdChipInfoN().m_proEx[i].m_testBound[1][1] ? getIdChipInfoN().m_proEx[i].m_printData[1][1] : "" + calcResults[i]) :
                                                getIdChipInfoN().m_proEx[i].m_printData[1][0]
                                )
                                :
                                (
                                        resultData.getValid() == -1 ? mContext.getResources().getString(R.string.not_add_sample) : resultData.getValid() == -2 ? mContext.getResources().getString(R.string.rush_top) : ""
                                );
                trs_build1.setResult(result);
                trs_build1.setQualitativeVerdict("");
                resultList.add(trs_build1);
            }

        }

        // drop the oldest results when the table is full
        if (DBManager.getInstance(mContext).getTestResultCount() >= 10000) {
            DBManager.getInstance(mContext).deleteMinTestResult(100);
        }
        // Rows are inserted in list order, each item row directly followed by its second-name row
        // when there is one.
        for (int i = 0; i < resultList.size(); i++) {
            DBManager.getInstance(mContext).addTestResult(resultList.get(i));
        }
        // Preference "auto_print" defaults to false; when true, every row is queued on the
        // PrinterThread in list order.
        boolean isAutoPrint = SharedPreferencesUtils.getInstance(mContext).getBooleanData("auto_print", false);
        if (isAutoPrint) {
            for (int i = 0; i < resultList.size(); i++) {
                PrinterThread.getPrinterThread(mContext).addPrinter(resultList.get(i));
            }

        }

        // The raw curve and OriResult share the serial number and test time of the current test,
        // which were set just above.
        RawData rawData = fetchRawData(getDataArray());
        OriResult oriResult = fetchOriginalData(idChipInfoN, tr, resultData);
        oriResult.setCalTemp(25.0);
        DBManager.getInstance(mContext).addOriResult(oriResult);
        DBManager.getInstance(mContext).addRawData(rawData);

    }

    // applies the linear correction stored for the item, rounded to two decimals
    private Double calculateDensity(String item, double density) {
        Log.d("TestUtil", "item : " + item + "density : " + density);
        // No ItemPara for the name returns the density unchanged. Otherwise A * density + B is
        // rounded to hundredths, with A and B parsed from strings, so non-numeric text throws.
        // Example: A=2, B=0.1, density 1.234 gives 2.568, then 256.8, rounded to 257, then 2.57.
        ItemPara itemPara = DBManager.getInstance(MyApplication.getInstance()).queryItemParaForName(item);
        if (itemPara == null) {
            return density;
        }
        long result = Math.round((Double.parseDouble(itemPara.getFormulaA()) * density + Double.parseDouble(itemPara.getFormulaB())) * 100);
        double finalResult = (double) result / 100.0f;
        Log.d("TestUtil", "item : " + item + "density : " + density + "cur density : " + finalResult);
        return finalResult;
    }

    private String setEmcResult(String type, String value) {
        String result = value;
        switch (type) {
            case "1":
            case "10":
                result = "" + MathUtils.reserveDecimals(9.5 + (Math.random() * 1.0), 2);
                break;
            case "2":
            case "50":
                result = "" + MathUtils.reserveDecimals(47.5 + (Math.random() * 5.0), 2);
                break;
            case "3":
                result = "" + MathUtils.reserveDecimals(0.95 + (Math.random() * 0.1), 2);
                break;
            case "4":
            case "200":
                result = "" + MathUtils.reserveDecimals(195 + (Math.random() * 10.0), 2);
                break;
            case "5":
            case "0.5":
                result = "" + MathUtils.reserveDecimals(0.475 + (Math.random() * 0.05), 2);
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Converts the chip info into the calculation library's input.
     *
     * @param idChipInfoN
     * @return
     */
    private IDChipDataLib parseIDChipDataLib(IDChipInfoN idChipInfoN) {
        // Copies the chip's window bounds, value counts, background, peak, rush-top, add-sample
        // and qualitative settings into the library's input. Then one item block per chip item is
        // built from m_proEx, so m_proEx must hold m_ItemCount rows.
        IDChipDataLib iDChipDataLib = new IDChipDataLib();


        iDChipDataLib.setItemCount(idChipInfoN.m_ItemCount);
        // Window bounds are narrowed to short, so chip values must fit the short range to arrive
        // unchanged.
        iDChipDataLib.setT1Start((short) idChipInfoN.T1_start);
        iDChipDataLib.setT1End((short) idChipInfoN.T1_end);
        iDChipDataLib.setT2Start((short) idChipInfoN.T2_start);
        iDChipDataLib.setT2End((short) idChipInfoN.T2_end);
        iDChipDataLib.setCStart((short) idChipInfoN.C_start);
        iDChipDataLib.setCEnd((short) idChipInfoN.C_end);
        iDChipDataLib.setUiValueCountT1(idChipInfoN.m_NumberT1);
        iDChipDataLib.setUiValueCountT2(idChipInfoN.m_NumberT2);
        iDChipDataLib.setUiValueCountC(idChipInfoN.m_NumberC);
        iDChipDataLib.setX1Start((short) idChipInfoN.X1_start);
        iDChipDataLib.setX1End((short) idChipInfoN.X1_end);
        iDChipDataLib.setX2Start((short) idChipInfoN.X2_start);
        iDChipDataLib.setX2End((short) idChipInfoN.X2_end);
        iDChipDataLib.setX3Start((short) idChipInfoN.X3_start);
        iDChipDataLib.setX3End((short) idChipInfoN.X3_end);
        iDChipDataLib.setX4Start((short) idChipInfoN.X4_start);
        iDChipDataLib.setX4End((short) idChipInfoN.X4_end);
        iDChipDataLib.setUiValueCount1(idChipInfoN.m_NumberX1);
        iDChipDataLib.setUiValueCount2(idChipInfoN.m_NumberX2);
        iDChipDataLib.setUiValueCount3(idChipInfoN.m_NumberX3);
        iDChipDataLib.setUiValueCount4(idChipInfoN.m_NumberX4);

        iDChipDataLib.setCutBackground((short) idChipInfoN.cutBackgroundFlag);
        iDChipDataLib.setUiPeakArithmetic(idChipInfoN.toCalcApex);


        iDChipDataLib.setRushTopName(idChipInfoN.RushTopName);
        iDChipDataLib.setRushTopFlag(idChipInfoN.isRushTop);
        iDChipDataLib.setRushTopValue(idChipInfoN.rushTop);

        iDChipDataLib.setQualitativeFlag(idChipInfoN.qualitativeFlag);
        iDChipDataLib.setIsShowResult(idChipInfoN.isVisibleResult);
        iDChipDataLib.setIsShowConclusion(idChipInfoN.isVisibleConclusion);
        iDChipDataLib.setAddSampleName(idChipInfoN.AddSampleName);
        iDChipDataLib.setAddSampleFlag(idChipInfoN.isAddSample);
        iDChipDataLib.setAddSampleValue(idChipInfoN.addSample);

        // Each item carries its algorithm settings, calibration points, polynomial coefficients
        // and sample coefficients; only items 0 to 2 reach the library through the switch below.
        for (int i = 0; i < idChipInfoN.m_ItemCount; i++) {
            IDChipItemLib iDChipItemLib = new IDChipItemLib();
            iDChipItemLib.setAlgorithmType(idChipInfoN.m_proEx[i].AlgorithmType);
            iDChipItemLib.setTestMode(idChipInfoN.m_proEx[i].m_calcMethod);
            iDChipItemLib.setFZValue(idChipInfoN.m_proEx[i].m_t);
            iDChipItemLib.setFMValue(idChipInfoN.m_proEx[i].m_c);
            iDChipItemLib.setDataLen(idChipInfoN.m_proEx[i].l_count);
            iDChipItemLib.setmLog(idChipInfoN.m_proEx[i].m_unlog);
            iDChipItemLib.setmSub(idChipInfoN.m_proEx[i].m_dimension);
            iDChipItemLib.setPosition(idChipInfoN.m_proEx[i].m_divisionIndex);
            iDChipItemLib.setPower1(idChipInfoN.m_proEx[i].m_dimen[0]);
            iDChipItemLib.setPower2(idChipInfoN.m_proEx[i].m_dimen[1]);
            iDChipItemLib.setxLog(idChipInfoN.m_proEx[i].x_isOtherAlglog);
            iDChipItemLib.setyLog(idChipInfoN.m_proEx[i].y_isOtherAlglog);
            // l_count calibration points: cc becomes the x values and tc the y values, both cast
            // to float; both arrays need at least l_count entries.
            int len = idChipInfoN.m_proEx[i].l_count;
            float[] xArray = new float[len];
            float[] yArray = new float[idChipInfoN.m_proEx[i].l_count];
            iDChipItemLib.setiPloyCoefficientFlag(idChipInfoN.iPloyCoefficientFlag);
            for (int k = 0; k < len; k++) {
                xArray[k] = (float) idChipInfoN.m_proEx[i].cc[k];
                yArray[k] = (float) idChipInfoN.m_proEx[i].tc[k];
            }


            // The library takes 16-slot coefficient arrays. Only the first six are copied from A0
            // and A1, and the remaining slots stay 0.
            float[] a0 = new float[16];
            float[] a1 = new float[16];
            for (int j = 0; j < 6; j++) {// polynomial coefficients
                a0[j] = (float) idChipInfoN.m_proEx[i].A0[j];
                a1[j] = (float) idChipInfoN.m_proEx[i].A1[j];
            }
            iDChipItemLib.setXArray(xArray);
            iDChipItemLib.setYArray(yArray);
            iDChipItemLib.setA0(a0);
            iDChipItemLib.setA1(a1);
            // The number of sample coefficients comes from the library item's own array length, so
            // the chip's sampleCoefficientArrays must be at least that long.
            for (int j = 0; j < iDChipItemLib.getsSampleTypeCoefficients().length; j++) {
                SampleTypeCoefficientLib sampleTypeCoefficientLib = new SampleTypeCoefficientLib();
                sampleTypeCoefficientLib.setUiSampleNumber(idChipInfoN.m_proEx[i].sampleCoefficientArrays[j].getSampleTypeFactor());
                sampleTypeCoefficientLib.setUiSampleSubFlag(idChipInfoN.m_proEx[i].sampleCoefficientArrays[j].getSampleSubMark());
                sampleTypeCoefficientLib.setfCoefficient(idChipInfoN.m_proEx[i].sampleCoefficientArrays[j].getSampleCoeff());
                sampleTypeCoefficientLib.setfDensityLow(idChipInfoN.m_proEx[i].sampleCoefficientArrays[j].getDensitySubLow());
                sampleTypeCoefficientLib.setfDensityHight(idChipInfoN.m_proEx[i].sampleCoefficientArrays[j].getDensitySubHight());
                sampleTypeCoefficientLib.setfCoefficientLow(idChipInfoN.m_proEx[i].sampleCoefficientArrays[j].getCoefficientSubLow());
                sampleTypeCoefficientLib.setfCoefficientMiddle(idChipInfoN.m_proEx[i].sampleCoefficientArrays[j].getCoefficientSubMiddle());
                sampleTypeCoefficientLib.setfCoefficientHight(idChipInfoN.m_proEx[i].sampleCoefficientArrays[j].getCoefficientSubHight());
                iDChipItemLib.getsSampleTypeCoefficients()[j] = sampleTypeCoefficientLib;
            }
            // Items 0, 1 and 2 go to the first, second and third item slots; any further item is
            // built and then dropped.
            switch (i) {

                case 0:
                    iDChipDataLib.setIdChipItems(iDChipItemLib);
                    break;
                case 1:
                    iDChipDataLib.setIdChipItems2(iDChipItemLib);
                    break;
                case 2:
                    iDChipDataLib.setIdChipItems3(iDChipItemLib);
                    break;
                default:
                    break;
            }

        }

        return iDChipDataLib;
    }

    /**
     * Rounds a value half up to the given number of decimals.
     *
     * @param newScale number of decimals
     * @param d value to round
     * @return the rounded value, or the input if rounding fails
     */
    public double reserveDecimals(int newScale, double d) {
        // new BigDecimal(d) uses the exact binary value of d. So 12.3456 at scale 2 gives 12.35,
        // but 1.005, stored slightly below 1.005, gives 1.0. NaN or infinite input makes the
        // constructor throw, and the value comes back unchanged.
        try {
            BigDecimal big = new BigDecimal(d)
                    .setScale(newScale, RoundingMode.HALF_UP);
            return big.doubleValue();
        } catch (Exception e) {
            e.printStackTrace();
            return d;
        }
    }

    private boolean readFromLocalPath(String barcode) {
        String filePath = IDCardUtil.localPath + "/" + barcode + ".bin";
        IDChipVersion = IDCardUtil.getInstance().getIDChipVersion(filePath);
        if ((IDChipVersion == 4)) {
            IDChipInfoN idChipInfoN = IDCardUtil.getInstance().queryIDChipInfoN(barcode);
            setIdChipInfoN(idChipInfoN);
            if (DBManager.getInstance(mContext).queryIDChipInfoNForBarCode(barcode, 0) == null) {
                DBManager.getInstance(mContext).addIDChipInfoN(idChipInfoN);
                if (idChipInfoN.m_proEx != null && idChipInfoN.m_proEx.length > 0) {
                    for (int i = 0; i < idChipInfoN.m_ItemCount; i++) {
                        DBManager.getInstance(mContext).addIDChipInfoExN(idChipInfoN.m_proEx[i]);
                    }
                }
            }
            IDCardUtil.getInstance().deleteIDChip(barcode);
        }
        return true;
    }

    /**
     * Builds the raw data record of the current test.
     *
     * @param data
     * @return
     */
    public RawData fetchRawData(int[] data) {
        // Arrays.toString gives "[1, 2, 3]"; dropping the brackets stores "1, 2, 3". Serial number
        // and time come from the current test result, which must be set.
        String dataString = Arrays.toString(data).replace("[", "").replace("]", "");
        RawData rd = new RawData();
        rd.setData(dataString);
        rd.setSerialNumber(getM_testResult().getSerialNumber());
        rd.setTime(getM_testResult().getTestTime());
        return rd;
    }

    /**
     * Builds the original result record of a test.
     * @param idChipInfoN
     * @param tResult
     * @param resultData result of the calculation library
     */
    public OriResult fetchOriginalData(IDChipInfoN idChipInfoN, TestResult tResult, ResultStructLib resultData) {
        // Record of the library's raw outputs for one chip, ID type 4, with every number stored as
        // text; callers overwrite the 20.0 calibration temperature with 25.0.
        OriResult result = new OriResult();
        result.setID_Type(4);
        result.setTime(tResult.getTestTime());
        result.setNumber(idChipInfoN.new_logNo);
        result.setSerialNumber(tResult.getSerialNumber());
        result.setItem(idChipInfoN.m_title);
        result.setBarCode(idChipInfoN.new_barCode);
        result.setCalTemp(20.0);
        result.setTestMode(tResult.getTestMode());
        // One item maps T1, T2, C, TC and the density. Multi-item chips put X1..X3 into T1..T3, X4
        // into C, and the three ratios and densities into TC1..TC3 and Value1..Value3.
        if (idChipInfoN.m_ItemCount == 1) {
            result.setT1(resultData.getT1()+"");
            result.setT2(resultData.getT2()+"");
            result.setC(resultData.getC()+"");
            result.setTC1(resultData.getTC()+"");
            result.setValue1(resultData.getDensity()+"");
        } else {
            result.setT1(resultData.getX1()+"");
            result.setT2(resultData.getX2()+"");
            result.setT3(resultData.getX3()+"");
            result.setC(resultData.getX4()+"");
            result.setTC1(resultData.getTC1()+"");
            result.setTC2(resultData.getTC2()+"");
            result.setTC3(resultData.getTC3()+"");
            result.setValue1(resultData.getDensity1()+"");
            result.setValue2(resultData.getDensity2()+"");
            result.setValue3(resultData.getDensity3()+"");
        }
        return result;
    }

}
