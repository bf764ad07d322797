/*
 * Shows the parameters stored for ID chips in a read-only form. init loads every stored record
 * into two parallel lists: log numbers become the entries of spBarCode, and bar codes become the
 * lookup keys. Picking an entry calls updateIDChipInfo. It loads the record and its per-item
 * extension records from DBManager, or, if the database has no record, parses a .bin file named
 * after the bar code. It then fills the header views and an item spinner. Picking an item calls
 * setUpIdChipInfoExN, which fills the item fields and sets up a sample-slot spinner. That spinner
 * shows one entry of the item's sampleCoefficientArrays. The record loaded last is kept in
 * idChipInfoN, and both item-level code paths read m_ItemCount from it.
 */
package com.dalvevel.fluorescence.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dalvevel.fluorescence.R;
import com.dalvevel.fluorescence.bean.IDChipInfoExN;
import com.dalvevel.fluorescence.bean.IDChipInfoN;
import com.dalvevel.fluorescence.database.DBManager;
import com.dalvevel.fluorescence.util.IDCardUtil;
import com.dalvevel.fluorescence.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SystemIDChipFragment extends Fragment {
    /**
     * Entries shown in spBarCode. Index i here and index i in barCodeList come from the same
     * stored record, so a spinner position can be used directly as an index into barCodeList.
     */
    private List<String> logNumberList = new ArrayList<>();
    /**
     * Bar codes used as lookup keys, both for the database query and for the chip file name. They
     * are rebuilt in the same loop as logNumberList so the two lists stay in step.
     */
    private List<String> barCodeList = new ArrayList<>();
    /**
     * The record currently on screen, replaced on each selection in spBarCode. The item spinner
     * listener and setUpIdChipInfoExN read it when they run, not when they were installed, so they
     * always see the latest load. A failed parse leaves it null.
     */
    private IDChipInfoN idChipInfoN;
    private Spinner spBarCode,spIDCard,spQualitativeFlag,spToCalcApex,spAlgorithmType,spSampleType,spTCType,spItemName,spSampleNo;
    private TextView tvIsAddSample,tvIsRushTop;
    private TextView tvBatchNum,tvApexInterval, tvAddSampleName,tvAddSample, tvTitle, tvRushTopName,tvRushTop,tvLastTime,tvHatchTime,
            tvProjectName,tvUnit,tvDecimalDigits,tvMultiProjectMolecule,tvMultiProjectDenominator,tvl_Count,tvIsLog,tvDimension,
            tvDivisionIndex,tvLimitation,tvLog_x,tvLog_y,tvIsCoefficientSeg,tvUnCoefficientSeg,tvSegmentInterval,tvCoefficientSub,
            tvDensity,tvValue_tc,tvTestBound1,tvTestBound2,tvSecondName,tvThresholdValue,tvThresholdValueResultLow,tvThresholdValueResultHight,
            tvQualitativeTestInterval,tvQualitativeTestConclusion;
    /**
     * initView must run before setViewIncident, because setViewIncident calls init, which sets an
     * adapter on spBarCode and therefore needs the view already bound.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_idchip_info, container, false);
        initView(v);
        setViewIncident();
        return v;
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        // When the fragment is shown again through a hide/show transaction, the bar code list is
        // rebuilt from the database so records stored in the meantime appear. Setting the new
        // adapter moves the selection back to the first entry.
        super.onHiddenChanged(hidden);
        if(!hidden){
            init();
        }
    }
    /**
     * Binds every field to its view in the inflated layout. Every other method assumes this has
     * run; otherwise the first setAdapter or setText call would hit a null field.
     */
    private void initView(View view) {
        spBarCode = (Spinner) view.findViewById(R.id.spBarCode);
        spItemName=(Spinner)view.findViewById(R.id.spItemName);
        tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        spIDCard = (Spinner) view.findViewById(R.id.spIDCard);
        tvBatchNum = (TextView) view.findViewById(R.id.tvBatchNum);
        tvApexInterval = (TextView) view.findViewById(R.id.tvApexInterval);
        spQualitativeFlag = (Spinner) view.findViewById(R.id.spQualitativeFlag);
        spToCalcApex = (Spinner) view.findViewById(R.id.spToCalcApex);
        tvIsAddSample = (TextView) view.findViewById(R.id.tvIsAddSample);
        tvAddSampleName = (TextView) view.findViewById(R.id.tvAddSampleName);
        tvAddSample = (TextView) view.findViewById(R.id.tvAddSample);
        spToCalcApex = (Spinner) view.findViewById(R.id.spToCalcApex);
        tvIsRushTop = (TextView) view.findViewById(R.id.tvIsRushTop);
        tvRushTopName = (TextView) view.findViewById(R.id.tvRushTopName);
        tvRushTop = (TextView) view.findViewById(R.id.tvRushTop);
        tvLastTime = (TextView) view.findViewById(R.id.tvLastTime);
        tvHatchTime = (TextView) view.findViewById(R.id.tvHatchTime);
        tvProjectName = (TextView) view.findViewById(R.id.tvProjectName);
        tvUnit = (TextView) view.findViewById(R.id.tvUnit);
        tvDecimalDigits = (TextView) view.findViewById(R.id.tvDecimalDigits);
        spTCType=(Spinner)view.findViewById(R.id.spTCType);
        tvMultiProjectMolecule=(TextView)view.findViewById(R.id.tvMultiProjectMolecule);
        tvMultiProjectDenominator=(TextView)view.findViewById(R.id.tvMultiProjectDenominator);
        tvl_Count = (TextView) view.findViewById(R.id.tvl_Count);
        spAlgorithmType=(Spinner)view.findViewById(R.id.spAlgorithmType);
        tvIsLog=(TextView)view.findViewById(R.id.tvIslog);
        tvDimension = (TextView) view.findViewById(R.id.tvDimension);
        tvDivisionIndex = (TextView) view.findViewById(R.id.tvDivisionIndex);
        tvLimitation = (TextView) view.findViewById(R.id.tvLimitation);
        tvLog_x = (TextView) view.findViewById(R.id.tvLogX);
        tvLog_y = (TextView) view.findViewById(R.id.tvLogY);
        spSampleType=(Spinner)view.findViewById(R.id.spSampleType);
        tvIsCoefficientSeg = (TextView) view.findViewById(R.id.tvIsCoefficientSeg);
        tvUnCoefficientSeg = (TextView) view.findViewById(R.id.tvUnCoefficientSeg);
        tvSegmentInterval = (TextView) view.findViewById(R.id.tvSegmentInterval);
        tvCoefficientSub = (TextView) view.findViewById(R.id.tvCoefficientSub);
        tvDensity = (TextView) view.findViewById(R.id.tvDensity);
        tvValue_tc = (TextView) view.findViewById(R.id.tvValue_tc);
        tvTestBound1 = (TextView) view.findViewById(R.id.tvTestBound1);
        tvTestBound2 = (TextView) view.findViewById(R.id.tvTestBound2);
        tvSecondName = (TextView) view.findViewById(R.id.tvSecondName);
        tvThresholdValue = (TextView) view.findViewById(R.id.tvThresholdValue);
        tvThresholdValueResultLow = (TextView) view.findViewById(R.id.tvThresholdValueResuleLow);
        tvThresholdValueResultHight = (TextView) view.findViewById(R.id.tvThresholdValueResuleHight);
        tvQualitativeTestInterval = (TextView) view.findViewById(R.id.tvQualitativeTestInterval);
        tvQualitativeTestConclusion = (TextView) view.findViewById(R.id.tvQualitativeTestConclusion);
        spSampleNo=(Spinner)view.findViewById(R.id.spSampleNo);
    }

    /**
     * Fills the fixed option lists and installs the bar code listener. Later code passes raw
     * numeric codes from the record straight to setSelection, so the order of each list must match
     * the numbering the record uses. For example, a qualitativeFlag of 2 selects the third entry
     * in flagList. Spinners that only display a value are disabled after their adapter is set.
     */
    private void setViewIncident() {

        // Runs first so spBarCode already has its entries when its listener is attached below.
        init();

        // Selected by idChipInfoN.cardsCounts, so that value is expected to be 0, 1 or 2.
        List<String> idCardList = new ArrayList<>();
        idCardList.add("普通卡");
        idCardList.add("三联卡");
        idCardList.add("六联卡");
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_row_long, R.id.row, idCardList);
        spIDCard.setAdapter(adapter);
       spIDCard.setEnabled(false);

        // Selected by idChipInfoN.qualitativeFlag.
        List<String> flagList = new ArrayList<>();
        flagList.add("定量测试");
        flagList.add("定性测试");
        flagList.add("半定量测试");
        ArrayAdapter<String> flagListAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_row, R.id.row, flagList);
        spQualitativeFlag.setAdapter(flagListAdapter);
        spQualitativeFlag.setEnabled(false);

        // Selected by idChipInfoN.toCalcApex, which has only two valid positions, 0 and 1.
        List<String> apexList = new ArrayList<>();
        apexList.add("最大均值法");
        apexList.add("常规面积法");
        ArrayAdapter<String> apexListAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_row, R.id.row, apexList);
        spToCalcApex.setAdapter(apexListAdapter);
        spToCalcApex.setEnabled(false);

        // Selected by the item's AlgorithmType in setUpIdChipInfoExN. There are eight positions, 0
        // to 7. This spinner is not disabled.
        List<String> algorithmList = new ArrayList<>();
        algorithmList.add("多项式拟合");
        algorithmList.add("四参数拟合");
        algorithmList.add("线性回归拟合");
        algorithmList.add("三次样条插值法");
        algorithmList.add("对数函数拟合");
        algorithmList.add("指数函数拟合");
        algorithmList.add("Logit-log直线拟合");
        algorithmList.add("线性插值法");
        ArrayAdapter<String> algorithmListAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_row_long, R.id.row, algorithmList);
        spAlgorithmType.setAdapter(algorithmListAdapter);

        // Five sample slots. A slot's position is used as an index into the current item's
        // sampleCoefficientArrays, so that array needs an entry for each slot the user picks. This
        // spinner stays enabled so the user can switch slots.
        List<String> sampleList = new ArrayList<>();
        sampleList.add("样本一");
        sampleList.add("样本二");
        sampleList.add("样本三");
        sampleList.add("样本四");
        sampleList.add("样本五");
        ArrayAdapter<String> sampleListAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_row_long, R.id.row, sampleList);
        spSampleNo.setAdapter(sampleListAdapter);

        // Selected by getSampleTypeFactor of the chosen sample slot, so that factor is a position
        // in this list. Unlike the other spinners, it uses the platform's simple_list_item_1 row
        // layout.
        List<String> sampleTypeFactorList = new ArrayList<>();
        sampleTypeFactorList.add("血清/血浆");
        sampleTypeFactorList.add("全血");
        sampleTypeFactorList.add("尿液");
        sampleTypeFactorList.add("粪便");
        sampleTypeFactorList.add("质控液");
        sampleTypeFactorList.add("末梢血");
        sampleTypeFactorList.add("头发");
        sampleTypeFactorList.add("腿毛");
        sampleTypeFactorList.add("腋毛");
        sampleTypeFactorList.add("唾液");
        sampleTypeFactorList.add("毛发");
        sampleTypeFactorList.add("粮食谷物");
        sampleTypeFactorList.add("饲料及原料");
        sampleTypeFactorList.add("粮油");
        sampleTypeFactorList.add("小麦及面粉");
        sampleTypeFactorList.add("原奶");
        sampleTypeFactorList.add("奶制品");
        sampleTypeFactorList.add("酸奶");
        sampleTypeFactorList.add("熟食");
        sampleTypeFactorList.add("组织");
        sampleTypeFactorList.add("水产品");
        sampleTypeFactorList.add("畜禽");
        sampleTypeFactorList.add("果蔬");
        sampleTypeFactorList.add("中药材");
        sampleTypeFactorList.add("水质");
        sampleTypeFactorList.add("豆制品");
        sampleTypeFactorList.add("植物油");
        sampleTypeFactorList.add("蜂蜜");
        sampleTypeFactorList.add("烟草");
        sampleTypeFactorList.add("其它");
        sampleTypeFactorList.add("UTM/VTM");
        ArrayAdapter<String> sampleTypeFactorListAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, sampleTypeFactorList);
        spSampleType.setAdapter(sampleTypeFactorListAdapter);
        spSampleType.setEnabled(false);


        // A spinner reports its first entry as selected once an adapter with items is set, so the
        // first stored record is shown without user action. An empty list never calls this
        // listener.
        spBarCode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
             updateIDChipInfo(position);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Loads the record for the bar code at position and fills the header views. The database is
     * tried first, then the chip file. Both branches fill the views the same way, so a change to
     * the display in one branch has to be repeated in the other to keep them alike.
     */
    private void updateIDChipInfo(int position) {
        // A non-null result from the bar code query selects the database branch. Otherwise the
        // chip file is tried.
        if(DBManager.getInstance(getActivity()).queryIDChipInfoNForBarCode(barCodeList.get(position))!=null){
            idChipInfoN=DBManager.getInstance(getActivity()).queryIDChipInfoNForBarCode(barCodeList.get(position));

            // The extension records for the same bar code become m_proEx. The item spinner later
            // indexes this array with positions 0 to m_ItemCount-1, so the query must return at
            // least m_ItemCount records.
            List<IDChipInfoExN> idChipInfoExNList=DBManager.getInstance(getActivity()).queryIDChipInfoExNForBarCode(barCodeList.get(position));
            idChipInfoN.m_proEx=idChipInfoExNList.toArray(new IDChipInfoExN[idChipInfoExNList.size()]);
            idChipInfoN.println();


            if (null != idChipInfoN) {
                // The item spinner takes one name per item from m_projectName[0], so a spinner
                // position is the same as an index into m_proEx.
                List<String> itemNameList=new ArrayList<>();
                for(int i=0;i<idChipInfoN.m_ItemCount;i++){
                    itemNameList.add(idChipInfoN.m_proEx[i].m_projectName[0]);
                }
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_row_long, R.id.row, itemNameList);
                spItemName.setAdapter(adapter);
                // Selecting an item fills the item fields from m_proEx[position]. Because a new
                // adapter was just set, this also fires for item 0 right after loading.
                spItemName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        if(idChipInfoN!=null) {
                            setUpIdChipInfoExN(idChipInfoN.m_proEx[position]);
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
                // cardsCounts is used as a position in the card type list built in
                // setViewIncident.
                spIDCard.setSelection(idChipInfoN.cardsCounts);

                tvBatchNum.setText(idChipInfoN.new_barCode);
                // A single-item chip shows its T1, T2 and C intervals; any other item count shows
                // X1 to X4. Each range is start-end followed by ";". For example, T1 10 to 20, T2
                // 30 to 40 and C 50 to 60 give "10-20;30-40;50-60;".
                if (idChipInfoN.m_ItemCount == 1){
                    tvApexInterval.setText(idChipInfoN.T1_start + "-" + idChipInfoN.T1_end + ";" +
                                           idChipInfoN.T2_start + "-" + idChipInfoN.T2_end + ";" +
                                           idChipInfoN.C_start + "-" + idChipInfoN.C_end + ";");
               } else {
                    tvApexInterval.setText(idChipInfoN.X1_start + "-" + idChipInfoN.X1_end + ";" +
                                                 idChipInfoN.X2_start + "-" + idChipInfoN.X2_end + ";" +
                                                 idChipInfoN.X3_start + "-" + idChipInfoN.X3_end + ";" +
                                                 idChipInfoN.X4_start + "-" + idChipInfoN.X4_end + ";");
               }

                // Both values are positions in the fixed lists from setViewIncident.
                spQualitativeFlag.setSelection(idChipInfoN.qualitativeFlag);
                spToCalcApex.setSelection(idChipInfoN.toCalcApex);
                // Only a value of exactly 1 shows the yes label; any other value, including 0,
                // shows no.
                if (idChipInfoN.isAddSample == 1)
                    tvIsAddSample.setText("是");
               else
                    tvIsAddSample.setText("否");

                tvTitle.setText(idChipInfoN.m_title);
                if (idChipInfoN.m_ItemCount == 1){
                    // Maps the numeric code to a peak label. With one item, 0 to 2 give T1, T2 and
                    // C; otherwise 0 to 3 give X1 to X4. There is no default branch, so a code
                    // outside these ranges leaves the text of the previous record in place.
                    switch (idChipInfoN.AddSampleName){
                        case 0:
                            tvAddSampleName.setText("T1");
                        break;
                        case 1:
                            tvAddSampleName.setText("T2");
                            break;
                        case 2:
                            tvAddSampleName.setText("C");
                            break;

                    }

                }else {
                    switch (idChipInfoN.AddSampleName){
                        case 0:
                            tvAddSampleName.setText("X1");
                            break;
                        case 1:
                            tvAddSampleName.setText("X2");
                            break;
                        case 2:
                            tvAddSampleName.setText("X3");
                            break;
                        case 3:
                            tvAddSampleName.setText("X4");
                            break;
                    }
                }
                // The empty-string concatenation turns the number into text for setText.
                tvAddSample.setText(idChipInfoN.addSample + "");
                // Joins the minute and second counts with the unit labels. For example, 15 and 30
                // become "15分30秒".
                tvHatchTime.setText(idChipInfoN.m_countdowntime + "分"+idChipInfoN.s_countdowntime+"秒");
                if (idChipInfoN.isRushTop == 1)
                    tvIsRushTop.setText("是");
                else
                    tvIsRushTop.setText("否");
                // Same code-to-label mapping as AddSampleName. Out-of-range codes again leave the
                // previous text unchanged.
                if (idChipInfoN.m_ItemCount == 1){
                    switch (idChipInfoN.RushTopName){
                        case 0:
                            tvRushTopName.setText("T1");
                            break;
                        case 1:
                            tvRushTopName.setText("T2");
                            break;
                        case 2:
                            tvRushTopName.setText("C");
                            break;

                    }

                }else {
                    switch (idChipInfoN.RushTopName){
                        case 0:
                            tvRushTopName.setText("X1");
                            break;
                        case 1:
                            tvRushTopName.setText("X2");
                            break;
                        case 2:
                            tvRushTopName.setText("X3");
                            break;
                        case 3:
                            tvRushTopName.setText("X4");
                            break;
                    }
                }
                tvRushTop.setText(idChipInfoN.rushTop + "");
                // The year is stored without its century, so "20" is put in front. Year, month and
                // day are joined with "-" and no zero padding, so a month of 3 is shown as "3",
                // not "03".
                tvLastTime.setText("20" + idChipInfoN.lastYear + "-" +
                        idChipInfoN.lastMonth + "-" +
                        idChipInfoN.lastDay);

            }else{
                // Shown when the database branch ends without a record.
                ToastUtils.show(getActivity(), "ID芯片解析出错!");
            }

        }else {

            // Fallback for bar codes with no database record. The file is expected at
            // IDCardUtil.localPath followed by "/" and the bar code plus ".bin".
            if (IDCardUtil.getInstance().isIDChipExist(barCodeList.get(position))) {
                // The version is read from the file before parsing. Version 3 is turned away with
                // a toast, and any other value goes to parseIDChipInfoFor15.
                int version = IDCardUtil.getInstance().getIDChipVersion(IDCardUtil.localPath + "/" + barCodeList.get(position) + ".bin");
                if(version==3) {
                    ToastUtils.show(getActivity(), "ID芯片版本太旧!");
                }else {
                    File chipFile=new File(IDCardUtil.localPath+"/"+barCodeList.get(position)+".bin");
                    // A null return means the file could not be parsed and leads to the error
                    // toast below. idChipInfoN then stays null, and the item listener skips its
                    // work.
                    idChipInfoN=IDCardUtil.getInstance().parseIDChipInfoFor15(chipFile);
                    if(null!=idChipInfoN){

                        // Same display steps as the database branch, except that m_proEx comes
                        // from the parser rather than from a separate query.
                        List<String> itemNameList=new ArrayList<>();
                        for(int i=0;i<idChipInfoN.m_ItemCount;i++){
                            itemNameList.add(idChipInfoN.m_proEx[i].m_projectName[0]);
                        }
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_row_long, R.id.row, itemNameList);
                        spItemName.setAdapter(adapter);
                        spItemName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                if(idChipInfoN!=null){
                                    setUpIdChipInfoExN(idChipInfoN.m_proEx[position]);
                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });
                        // From here down, every view is filled exactly as in the database branch.
                        spIDCard.setSelection(idChipInfoN.cardsCounts);

                        tvBatchNum.setText(idChipInfoN.new_barCode);
                        if (idChipInfoN.m_ItemCount == 1){
                            tvApexInterval.setText(idChipInfoN.T1_start + "-" + idChipInfoN.T1_end + ";" +
                                    idChipInfoN.T2_start + "-" + idChipInfoN.T2_end + ";" +
                                    idChipInfoN.C_start + "-" + idChipInfoN.C_end + ";");
                        } else {
                            tvApexInterval.setText(idChipInfoN.X1_start + "-" + idChipInfoN.X1_end + ";" +
                                    idChipInfoN.X2_start + "-" + idChipInfoN.X2_end + ";" +
                                    idChipInfoN.X3_start + "-" + idChipInfoN.X3_end + ";" +
                                    idChipInfoN.X4_start + "-" + idChipInfoN.X4_end + ";");
                        }
                        spQualitativeFlag.setSelection(idChipInfoN.qualitativeFlag);
                        spToCalcApex.setSelection(idChipInfoN.toCalcApex);
                        if (idChipInfoN.isAddSample == 1)
                            tvIsAddSample.setText("是");
                        else
                            tvIsAddSample.setText("否");

                        tvTitle.setText(idChipInfoN.m_title);
                        if (idChipInfoN.m_ItemCount == 1){
                            switch (idChipInfoN.AddSampleName){
                                case 0:
                                    tvAddSampleName.setText("T1");
                                    break;
                                case 1:
                                    tvAddSampleName.setText("T2");
                                    break;
                                case 2:
                                    tvAddSampleName.setText("C");
                                    break;

                            }

                        }else {
                            switch (idChipInfoN.AddSampleName){
                                case 0:
                                    tvAddSampleName.setText("X1");
                                    break;
                                case 1:
                                    tvAddSampleName.setText("X2");
                                    break;
                                case 2:
                                    tvAddSampleName.setText("X3");
                                    break;
                                case 3:
                                    tvAddSampleName.setText("X4");
                                    break;
                            }
                        }
                        tvAddSample.setText(idChipInfoN.addSample + "");
                        tvHatchTime.setText(idChipInfoN.m_countdowntime + "分"+idChipInfoN.s_countdowntime+"秒");
                        if (idChipInfoN.isRushTop == 1)
                            tvIsRushTop.setText("是");
                        else
                            tvIsRushTop.setText("否");
                        if (idChipInfoN.m_ItemCount == 1){
                            switch (idChipInfoN.RushTopName){
                                case 0:
                                    tvRushTopName.setText("T1");
                                    break;
                                case 1:
                                    tvRushTopName.setText("T2");
                                    break;
                                case 2:
                                    tvRushTopName.setText("C");
                                    break;

                            }
                        }else {
                            switch (idChipInfoN.RushTopName){
                                case 0:
                                    tvRushTopName.setText("X1");
                                    break;
                                case 1:
                                    tvRushTopName.setText("X2");
                                    break;
                                case 2:
                                    tvRushTopName.setText("X3");
                                    break;
                                case 3:
                                    tvRushTopName.setText("X4");
                                    break;
                            }
                        }
                        tvRushTop.setText(idChipInfoN.rushTop + "");
                        tvLastTime.setText("20" + idChipInfoN.lastYear + "-" +
                                idChipInfoN.lastMonth + "-" +
                                idChipInfoN.lastDay);

                    }else{
                        ToastUtils.show(getActivity(), "ID芯片解析出错!");
                    }
                }

            } else {
                // Neither the database nor the local chip directory has this bar code, so no
                // fields are changed.
                ToastUtils.show(getActivity(), "ID芯片不存在!");

            }

        }

    }

    /**
     * Fills the item-level views from one extension record. It reads idChipInfoN.m_ItemCount, so
     * it must only run after a record has been loaded. It installs a new sample-slot listener
     * bound to this info, then forces slot 0 so the sample fields match the newly chosen item.
     */
    private void setUpIdChipInfoExN(final IDChipInfoExN info){
        // The ratio list applies only to single-item chips, where m_calcMethod is used as a
        // position in it. For other chips, one blank entry is used and position 0 is forced, so
        // the spinner shows nothing.
        List<String> tcTypeList=new ArrayList<>();
        if(idChipInfoN.m_ItemCount==1){
            tcTypeList.add("T2/C");
            tcTypeList.add("T1/C");
            tcTypeList.add("T1/C");
            tcTypeList.add("（T1+T2）/C");
            tcTypeList.add("T1");
            tcTypeList.add("T2");
            tcTypeList.add("C");
            tcTypeList.add("T1+T2");
            tcTypeList.add("T2+C");
            tcTypeList.add("C/T2");
            tcTypeList.add("C/T1");
            tcTypeList.add("T1/T2");
            tcTypeList.add("T2/T1");
        }else{
            tcTypeList.add("");
        }
        ArrayAdapter<String> itemAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_row_long, R.id.row, tcTypeList);
        spTCType.setAdapter(itemAdapter);
        spTCType.setSelection(idChipInfoN.m_ItemCount == 1?info.m_calcMethod:0);
        spTCType.setEnabled(false);

        // AlgorithmType is a position in the eight-entry algorithm list.
        spAlgorithmType.setSelection(info.AlgorithmType);

        // A new listener replaces the old one on each item change. Because it captures this info,
        // sample-slot changes always read the arrays of the item currently shown.
        spSampleNo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(info==null){
                    return;
                }
                // Each field of the chosen sample slot comes from
                // sampleCoefficientArrays[position]. The type factor is a position in the sample
                // type list.
                spSampleType.setSelection(info.sampleCoefficientArrays[position].getSampleTypeFactor());
                // Only a flag of exactly 1 shows yes, for both the segment mark and the
                // coefficient flag.
                if(info.sampleCoefficientArrays[position].getSampleSubMark()==1){
                    tvIsCoefficientSeg.setText("是");
                }else{
                    tvIsCoefficientSeg.setText("否");
                }
                if(info.sampleCoefficientArrays[position].getSampleCoeff()==1){
                    tvUnCoefficientSeg.setText("是");
                }else {
                    tvUnCoefficientSeg.setText("否");
                }
                // The low and high concentration bounds are joined with " - ".
                tvSegmentInterval.setText(info.sampleCoefficientArrays[position]
                        .getDensitySubLow()+" - "+info.sampleCoefficientArrays[position].getDensitySubHight());
                // The low, middle and high segment coefficients are shown in that order, separated
                // by ", ".
                tvCoefficientSub.setText(info.sampleCoefficientArrays[position]
                        .getCoefficientSubLow()+", "+info.sampleCoefficientArrays[position]
                        .getCoefficientSubMiddle()+", "+info.sampleCoefficientArrays[position]
                        .getCoefficientSubHight());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Only the first project name appears here. The second name, m_projectName[1], is shown
        // further down.
        tvProjectName.setText(info.m_projectName[0]);
        tvUnit.setText(info.m_unit);
        // The decimal digit count is shown as a plain number.
        tvDecimalDigits.setText(info.m_decimalDigits+"");

        // Maps m_t to a label for multi-item chips, where 0 to 3 give X1 to X4. For a single-item
        // chip, m_t 0 skips the first branch and reaches the last one, so the text is cleared.
        // Values 1 to 3 still show X2 to X4 because those checks ignore the item count. On a
        // multi-item chip, any other value leaves the old text unchanged.
        if(info.m_t==0&&idChipInfoN.m_ItemCount!=1){
            tvMultiProjectMolecule.setText("X1");
        }else if(info.m_t==1){
            tvMultiProjectMolecule.setText("X2");
        }else if(info.m_t==2){
            tvMultiProjectMolecule.setText("X3");
        }else if(info.m_t==3) {
            tvMultiProjectMolecule.setText("X4");
        }else if(idChipInfoN.m_ItemCount==1){
            tvMultiProjectMolecule.setText("");
        }

        // Same mapping for m_c as for m_t above, including clearing the text for a single-item
        // chip with 0 and leaving it unchanged for a multi-item chip with an out-of-range value.
        if(info.m_c==0&&idChipInfoN.m_ItemCount!=1){
            tvMultiProjectDenominator.setText("X1");
        }else if(info.m_c==1){
            tvMultiProjectDenominator.setText("X2");
        }else if(info.m_c==2){
            tvMultiProjectDenominator.setText("X3");
        }else if(info.m_c==3) {
            tvMultiProjectDenominator.setText("X4");
        }else if(idChipInfoN.m_ItemCount==1){
            tvMultiProjectDenominator.setText("");
        }

        // l_count also sets how many cc and tc entries the loop below reads, so both arrays must
        // hold at least that many values.
        tvl_Count.setText(info.l_count+"");

        // Each of the flags below shows yes only when its value is exactly 1, and no for any other
        // value.
        if(info.m_unlog==1){
            tvIsLog.setText("是");
        }else{
            tvIsLog.setText("否");
        }

        if(info.m_dimension==1){
            tvDimension.setText("是");
        }else{
            tvDimension.setText("否");
        }

        tvDivisionIndex.setText(info.m_divisionIndex+"");
        // Only the first two entries of m_dimen are shown, joined with ";".
        tvLimitation.setText(info.m_dimen[0]+";"+info.m_dimen[1]);

        if(info.x_isOtherAlglog==1){
            tvLog_x.setText("是");
        }else{
            tvLog_x.setText("否");
        }

        if(info.y_isOtherAlglog==1){
            tvLog_y.setText("是");
        }else{
            tvLog_y.setText("否");
        }

        // Builds two lists from the first l_count entries, each entry followed by ",  ", including
        // the last. For example, two entries a and b give "a,  b,  ". A count of 0 leaves both
        // views empty.
        String cc = "";
        String tc = "";
        for (int i = 0; i < info.l_count; i++) {
            cc= cc+ String.valueOf(info.cc[i]) + ",  ";
            tc=tc+String.valueOf(info.tc[i]) + ",  ";
        }
        tvDensity.setText(cc);
        tvValue_tc.setText(tc);

        // Each row of m_testBound is one range, shown as its first value, " - ", then its second
        // value. Only rows 0 and 1 are read.
        tvTestBound1.setText(String.valueOf(info.m_testBound[0][0])+" - "+String.valueOf(info.m_testBound[0][1]));
        tvTestBound2.setText(String.valueOf(info.m_testBound[1][0])+" - "+String.valueOf(info.m_testBound[1][1]));
        tvSecondName.setText(""+info.m_projectName[1]);
        tvThresholdValue.setText(""+info.thresholdValue);
        // Index 0 of thresholdValueResult fills the low view and index 1 fills the high view.
        tvThresholdValueResultLow.setText(""+info.thresholdValueResult[0]);
        tvThresholdValueResultHight.setText(""+info.thresholdValueResult[1]);

        // Unlike the loop above, this one walks the whole resultOfDensity array rather than
        // l_count entries, and puts "; " after each value.
        String resultTemp = "";
        for(int i = 0; i<info.resultOfDensity.length;i++){
            resultTemp=resultTemp+info.resultOfDensity[i]+"; ";
        }
        tvQualitativeTestConclusion.setText(resultTemp);
        String interval = "";
        // Same joining as the conclusion list, over the whole intervalDensity array.
        for(int i = 0; i<info.intervalDensity.length;i++){
            interval=interval+info.intervalDensity[i]+"; ";
        }
        tvQualitativeTestInterval.setText(interval);
        tvSecondName.setText(info.m_projectName[1]);

        // Forces sample slot 0 so the sample fields refresh for the new item. If the selection is
        // already 0, the spinner would not fire the listener again, so it is called directly.
        if(spSampleNo.getSelectedItemPosition()==0){
            spSampleNo.getOnItemSelectedListener().onItemSelected(spSampleNo, spSampleNo.getSelectedView(), 0, spSampleNo.getSelectedItemId());
        }else{
            spSampleNo.setSelection(0);
        }
    }


    /**
     * Rebuilds both parallel lists from the database in the order returned, then gives spBarCode a
     * fresh adapter. A null or empty result leaves both lists and the spinner empty, so
     * updateIDChipInfo is not called and the last values shown stay on screen.
     */
    private void init() {
        logNumberList.clear();
        barCodeList.clear();
        // Each stored record adds its log number to the display list and its bar code to the key
        // list in the same step, which keeps the two lists in step.
        List<IDChipInfoN> idChipInfoNList= DBManager.getInstance(getActivity()).queryAllIDChipInfoN();
        if (null != idChipInfoNList && idChipInfoNList.size() > 0) {
            for (int i = 0; i < idChipInfoNList.size(); i++) {
                logNumberList.add(idChipInfoNList.get(i).new_logNo);
                barCodeList.add(idChipInfoNList.get(i).new_barCode);
            }
        }

        // Setting a new adapter resets the selection to the first entry, which triggers the bar
        // code listener and reloads that record.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_row_long, R.id.row, logNumberList);
        spBarCode.setAdapter(adapter);
    }
}
