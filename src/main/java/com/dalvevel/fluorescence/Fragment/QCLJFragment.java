/*
 * Draws a chart of stored quality-control results for the chosen item, batch number, level and
 * date range, and lets the user step through, tap and delete its points. onCreateView binds the
 * views, draws a fixed placeholder chart and fills the item and batch spinners from DBManager.
 * Tapping btnFigure runs startChart, which queries the results and fills the three lists,
 * averaging same-day repeats, before building a new chart. The previous, next and chart-click
 * handlers read the selected point's x value as an index into newResults. deletePoints removes
 * rows from the database and redraws by clicking btnFigure, so the lists and chartBuilder must
 * always describe the chart currently shown.
 */
package com.dalvevel.fluorescence.Fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dalvevel.fluorescence.R;
import com.dalvevel.fluorescence.ViewUtil.DatePickerListener;
import com.dalvevel.fluorescence.ViewUtil.QCChartBuilder;
import com.dalvevel.fluorescence.database.DBManager;
import com.dalvevel.fluorescence.database.TestResult;
import com.dalvevel.fluorescence.database.TestResultCondition;
import com.dalvevel.fluorescence.util.DateUtils;
import com.dalvevel.fluorescence.util.MathUtils;
import com.dalvevel.fluorescence.util.MyDialog;
import com.dalvevel.fluorescence.util.MyDialogInterface;
import com.dalvevel.fluorescence.util.ToastUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.achartengine.GraphicalView;
import org.achartengine.model.SeriesSelection;

public class QCLJFragment extends Fragment {

    private RelativeLayout rlFigure;
    private Button btnGoPrev;
    private Button btnGoNext;
    private Spinner spItem;
    private Spinner spBatNo;
    private TextView tvSelectContent;
    private Button btnFrom;
    private Button btnTo;
    private TextView tvTimeFrom;
    private TextView tvTimeTo;
    private CheckBox cbLevel1;
    private CheckBox cbLevel2;
    private Button btnFigure;
    private Button btnDelete;


    private List<TestResult> oldResults = new ArrayList<>();//所选日期范围内的全部数据
    private List<TestResult> newResults = new ArrayList<>();//去除重复日期后的数据,每个日期只保留第一条
    /**
     * Besides feeding the averages, this list decides which extra rows deletePoints removes with a
     * selected point.
     */
    private List<TestResult> repetitionResults = new ArrayList<>();//与newResults中日期重复的数据
    /**
     * Replaced on every draw, so each handler works on the builder of the chart currently on
     * screen.
     */
    private QCChartBuilder chartBuilder;


    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.btnFigure:
                    startChart();
                    break;
                case R.id.btnDelete:
                    deletePoints();
                    break;
                case R.id.btnGoNext:
                    // The label is rewritten only when the builder reports that the selection
                    // moved, so at either end of the series the old text stays.
                    if(chartBuilder.setNextPointClick()){
                        // The selection string is "x,y". For "3.0,25.4" the index is 3, which
                        // picks the fourth entry of newResults, and the value shown is "25.4".
                        int index= (int) Double.parseDouble(chartBuilder.getSelectPoint().split(",")[0]);
                        // Parsing and reformatting the test time keeps only its day part for
                        // display.
                        String date= DateUtils.date2String(DateUtils.string2Date(newResults.get(index).getTestTime(),"yyyy-MM-dd"),"yyyy-MM-dd");
                        String value=chartBuilder.getSelectPoint().split(",")[1];
                        tvSelectContent.setText(getText(R.string.qcdate) + ":" +date + "  "+ getText(R.string.result) +value);
                    }
                    break;
                case R.id.btnGoPrev:
                    if(chartBuilder.setPrevPointClick()){
                        int index= (int) Double.parseDouble(chartBuilder.getSelectPoint().split(",")[0]);
                        String date= DateUtils.date2String(DateUtils.string2Date(newResults.get(index).getTestTime(),"yyyy-MM-dd"),"yyyy-MM-dd");
                        String value=chartBuilder.getSelectPoint().split(",")[1];
                        tvSelectContent.setText(getText(R.string.qcdate) + ":" +date + "  "+ getText(R.string.result) +value);

                    }
                    break;
            }
        }
    };


    /**
     * Makes the two level boxes act as a pair with exactly one checked. Checking one unchecks the
     * other, and unchecking one checks the other. That second call fires this listener again with
     * isChecked true, which settles the state.
     */
    CompoundButton.OnCheckedChangeListener checkedChangeListener =new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            if(isChecked){
                if(compoundButton.getId()==cbLevel1.getId()){
                    cbLevel1.setChecked(true);
                }else {
                    cbLevel1.setChecked(false);
                }
                if(compoundButton.getId()==cbLevel2.getId()){
                    cbLevel2.setChecked(true);
                }else {
                    cbLevel2.setChecked(false);
                }
            }else {
                if(compoundButton.getId()==cbLevel1.getId()){
                    cbLevel2.setChecked(true);
                }else {
                    cbLevel1.setChecked(true);
                }
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.qc_lj_fragment, container, false);
        initView(view);
        setViewIncident();
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads the spinners each time the fragment is shown again, so items and batches saved
        // while it was hidden appear.
        if(!hidden){
            setUpLJInfor();
        }
    }

    /**
     * Setting a new adapter rebuilds the item list from the database and resets the spinner's
     * selection.
     */
    private void setUpLJInfor() {
        List<String> itemList = DBManager.getInstance(getActivity()).queryQCItemResult();
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_row,R.id.row,itemList);
        spItem.setAdapter(adapter);

        List<String> batNoList;
        // Batch numbers are loaded here for the first item, and again for each item picked; with
        // no items the batch spinner keeps its previous adapter.
        if (itemList.size() > 0) {
            String itemName = itemList.get(0);
            batNoList = DBManager.getInstance(getActivity()).queryQCItemBatNo(itemName);
            ArrayAdapter<String> adapter2 = new ArrayAdapter<>(getActivity(), R.layout.spinner_row,R.id.row,batNoList);
            spBatNo.setAdapter(adapter2);
        }
    }

    private void initView(View view) {
        rlFigure = (RelativeLayout) view.findViewById(R.id.rlFigure);
        btnGoPrev = (Button) view.findViewById(R.id.btnGoPrev);
        btnGoNext = (Button) view.findViewById(R.id.btnGoNext);
        spItem = (Spinner) view.findViewById(R.id.spItem);
        spBatNo = (Spinner) view.findViewById(R.id.spBatNo);
        tvSelectContent = (TextView) view.findViewById(R.id.tvSelectContent);
        btnFrom = (Button) view.findViewById(R.id.btnFrom);
        btnTo = (Button) view.findViewById(R.id.btnTo);
        tvTimeFrom = (TextView) view.findViewById(R.id.tvTimeFrom);
        tvTimeTo = (TextView) view.findViewById(R.id.tvTimeTo);
        cbLevel1 = (CheckBox) view.findViewById(R.id.cbLevel1);
        cbLevel2 = (CheckBox) view.findViewById(R.id.cbLevel2);
        btnFigure = (Button) view.findViewById(R.id.btnFigure);
        btnDelete = (Button) view.findViewById(R.id.btnDelete);
    }

    /**
     * initChart must run after initView because it adds the chart to rlFigure. Both date fields
     * start at today's date, formatted as yyyy-MM-dd.
     */
    private void setViewIncident() {
        initChart();
        setUpLJInfor();
        String systemDate = DateUtils.getSysemDate("yyyy-MM-dd");
        tvTimeFrom.setText(systemDate);
        tvTimeTo.setText(systemDate);
        btnGoPrev.setOnClickListener(clickListener);
        btnGoNext.setOnClickListener(clickListener);
        btnFigure.setOnClickListener(clickListener);
        btnDelete.setOnClickListener(clickListener);
        btnFrom.setOnClickListener(new DatePickerListener(getActivity()));
        btnTo.setOnClickListener(new DatePickerListener(getActivity()));
        cbLevel1.setOnCheckedChangeListener(checkedChangeListener);
        cbLevel2.setOnCheckedChangeListener(checkedChangeListener);
        // Called after the listener is attached, so the pair rule also clears cbLevel2.
        cbLevel1.setChecked(true);
        spItem.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Reloads the batch numbers for whichever item is now picked.
                List<String> batNoList = DBManager.getInstance(getActivity()).queryQCItemBatNo((String) adapterView.getItemAtPosition(position));
                spBatNo.setAdapter(new ArrayAdapter<>(getActivity(), R.layout.spinner_row, R.id.row, batNoList));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    /**
     * Fills the chart area with a placeholder drawn from the ten values 20, 22, … 38, whose
     * average is 29. It passes false to initReferenceData, where startChart passes true.
     */
    private void initChart() {
        double []data =new double[10];
        for(int i=0;i<10;i++){
            data[i]=(20+i*2);
        }
        chartBuilder= new QCChartBuilder(getActivity(),data);
        double avg = MathUtils.getAverage(data);
        double sd = MathUtils.getStandardDevition(data);
        chartBuilder.initReferenceData(sd,avg,false);

        chartBuilder.initData(chartBuilder.getDataSetInstance());
        chartBuilder.initRender(chartBuilder.getRenderInstance());
        View view = chartBuilder.getView();

        // Clearing first keeps a single chart in the container.
        rlFigure.removeAllViews();
        rlFigure.addView(view);

    }

    private void startChart() {
        // A position below zero means nothing is selected, for example when a spinner's list is
        // empty.
        if(spItem.getSelectedItemPosition()<0||spBatNo.getSelectedItemPosition()<0){
            ToastUtils.show(getActivity(),getString(R.string.selectData));
            return;
        }
        if(TextUtils.isEmpty(tvTimeFrom.getText())&&TextUtils.isEmpty(tvTimeTo.getText())){
            ToastUtils.show(getActivity(),getString(R.string.emptyDate));
            return;
        }

        String sSTime=tvTimeFrom.getText().toString();
        String sETime=tvTimeTo.getText().toString();
        // A negative difference between the end date and the start date is taken as a reversed
        // range and refused.
        if(DateUtils.differBetweenDates(DateUtils.string2Date(sETime,"yyyy-MM-dd")
                ,DateUtils.string2Date(sSTime,"yyyy-MM-dd"))<0){
            ToastUtils.show(getActivity(),getString(R.string.wrongDate));
            return;
        }
        // Clearing here discards the previous draw's lists, so handlers never see a mix of old and
        // new entries.
        oldResults.clear();
        newResults.clear();
        repetitionResults.clear();
        TestResultCondition testResultCondition = new TestResultCondition();
        // Adding the times covers each end day in full, from its first second to its last.
        testResultCondition.setStartTime(sSTime+" 00:00:00");
        testResultCondition.setEndTime(sETime+" 23:59:59");
        testResultCondition.setLogNO(spBatNo.getSelectedItem().toString());
        String item = spItem.getSelectedItem().toString();
        // The last argument picks the level: 0 when cbLevel1 is checked, 1 when cbLevel2 is.
        if(cbLevel1.isChecked()){
            oldResults = DBManager.getInstance(getActivity()).queryQCTestResultByCondition(testResultCondition, "QC", item, 0);
        }else {
            oldResults = DBManager.getInstance(getActivity()).queryQCTestResultByCondition(testResultCondition, "QC", item, 1);
        }
        // A chart with its standard deviation needs at least two results; with fewer, the
        // placeholder takes the old chart's place, whose points no longer match the lists.
        if(oldResults.size()<2){
            ToastUtils.show(getActivity(),getString(R.string.lessData));
            initChart();
            return;
        }

        Log.i("QC","oldResults:"+oldResults.size());
        // Keeps the first result for each day, in the order the query returned them. Results dated
        // A, A, B, A give newResults [A1, B] and repetitionResults [A2, A4].
        newResults.add(oldResults.get(0));
        for(int i=1;i<oldResults.size();i++){
            //判断该日期是否已在newResults中,已在则归入重复数据
            Date date = DateUtils.string2Date(oldResults.get(i).getTestTime(),"yyyy-MM-dd");
            boolean isIn=false;
            for(int j=0;j<newResults.size();j++){
                if(DateUtils.isSameDay(date,DateUtils.string2Date(newResults.get(j).getTestTime(),"yyyy-MM-dd"))){
                    isIn=true;
                    repetitionResults.add(oldResults.get(i));
                    break;
                }
            }
            if(!isIn){
                newResults.add(oldResults.get(i));
            }
        }//newResults:最终要显示出来的数据, repetitionResults:同日重复的数据,用于求均值
        Log.i("QC","newResults:"+newResults.size()+"  repetitionResults:"+repetitionResults.size());

        //所选数据都在同一天时,显示这天的所有数据
        if(newResults.size()<2){
            newResults.clear();
            newResults.addAll(oldResults);
            repetitionResults.clear();//不再求均值
            Log.i("QC","所选日期只有一天且有多个数据,则显示这天的所有数据.");
        }

        // The averages are written into the TestResult objects that newResults holds. Those are
        // the same objects found in oldResults, so those entries change too.
        if(repetitionResults.size()>0){
            //小数位数参照第一条数据
            int iDigitals=newResults.get(0).getResult().replace(">","").replace("<","").trim().length()
                    -newResults.get(0).getResult().replace(">","").replace("<","").trim().indexOf(".")-1;
            for(int i=0;i<newResults.size();i++){
                Date date = DateUtils.string2Date(newResults.get(i).getTestTime(),"yyyy-MM-dd");
                // The '>' and '<' markers are stripped so that bounded readings parse as their
                // numbers.
                double dTotal=Double.parseDouble(newResults.get(i).getResult().replace(">","").replace("<","").trim());
                int iCount=1;
                //判断有哪些是相同日期的数据
                for(int j=0;j<repetitionResults.size();j++){
                    if(DateUtils.isSameDay(date,DateUtils.string2Date(repetitionResults.get(j).getTestTime(),"yyyy-MM-dd"))){
                        dTotal+=Double.parseDouble(repetitionResults.get(j).getResult().replace(">","").replace("<","").trim());
                        iCount++;
                    }
                }
                //只有日期重复时才求均值
                if(iCount>1){
                    newResults.get(i).setResult(""+MathUtils.reserveDecimals((dTotal/iCount),iDigitals));
                    Log.i("QC","sum:"+dTotal+"  iCount:"+iCount+"  Result:"+newResults.get(i).getResult());
                }
            }
        }

        // The chart values use the same marker stripping as above, now applied to the averaged
        // results.
        String []data =new String[newResults.size()];
        for(int i=0;i<newResults.size();i++){
            data[i]=newResults.get(i).getResult().replace(">","").replace("<","").trim();
        }
        double []ddata=new double[data.length];
        for(int i=0;i<ddata.length;i++){
            ddata[i]=Double.parseDouble(data[i]);
        }
        tvSelectContent.setText("");
        chartBuilder= new QCChartBuilder(getActivity(),ddata);
        double avg = MathUtils.getAverage(ddata);
        double sd = MathUtils.getStandardDevition(ddata);
        chartBuilder.initReferenceData(sd,avg,true);

        // Maps a point index to its "MM-dd" label, thinned by count. With 12 points every point is
        // labelled; with 20 points only the even indexes 0, 2, … 18 are. With 40 points the labels
        // fall at 0, 20 and 39; with 41 points at 0, 21 and 40.
        Map<Integer,String> dateMap=new HashMap<>();
        int iSize=newResults.size();
        boolean evenNums=false;//总条数的奇偶性
        if(iSize%2==0){
            evenNums=true;
        }
        for(int i=0;i<iSize;i++){
            String s = DateUtils.date2String(DateUtils.string2Date(newResults.get(i).getTestTime(), "yyyy-MM-dd"),"MM-dd");
            if(iSize<=15){//不超过15条直接全部显示
                dateMap.put(i,s);
            }else if(iSize<=30){
                if(i%2==0){
                    dateMap.put(i,s);
                }
            }else {//总条数大于30的,只显示第一条、中间一条和最后一条
                if(i==0){//第一条
                    dateMap.put(i,s);
                }else if(iSize-1==i) {//最后一条
                    dateMap.put(i,s);
                }else {
                    if(evenNums){
                        if(iSize/2==i){//偶数时两个中位数只取后者
                            dateMap.put(i,s);
                        }
                    }else {
                        if((iSize+1)/2==i){//奇数时取(iSize+1)/2处
                            dateMap.put(i,s);
                        }
                    }
                }
            }
        }
        //先设置X轴标签,再初始化数据和渲染
        chartBuilder.setXLabelMap(dateMap);

        chartBuilder.initData(chartBuilder.getDataSetInstance());
        chartBuilder.initRender(chartBuilder.getRenderInstance());

        //点击线上的点
        View view = chartBuilder.getView();
        // Only taps that land on a drawn point do anything: without one the selection is null and
        // the tap is ignored. The label is updated only when clickPoint accepts the point's x and
        // y values.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SeriesSelection seriesSelection = ((GraphicalView) view).getCurrentSeriesAndPoint();
                if(seriesSelection==null){
                    return;
                }
                if(chartBuilder.clickPoint(seriesSelection.getXValue(), seriesSelection.getValue())){
                    int index= (int) Double.parseDouble(chartBuilder.getSelectPoint().split(",")[0]);
                    String date= DateUtils.date2String(DateUtils.string2Date(newResults.get(index).getTestTime(),"yyyy-MM-dd"),"yyyy-MM-dd");
                    String value=chartBuilder.getSelectPoint().split(",")[1];
                    tvSelectContent.setText(getText(R.string.qcdate) + ":" +date + "  "+ getText(R.string.result) +value);
                }
            }
        });

        rlFigure.removeAllViews();
        rlFigure.addView(view);
    }

    /**
     * Reads the selected point's index the same way the navigation handlers do. The range check
     * turns away any index that does not address an entry in newResults.
     */
    private void deletePoints() {
        //删除选中点以及同一天的重复数据
        final int index= (int)Double.parseDouble(chartBuilder.getSelectPoint().split(",")[0]);
        if(index<0||index>newResults.size()-1){
            ToastUtils.show(getActivity(),getString(R.string.selectData));
            return;
        }
        String sMsg;
        // The wording depends on whether any same-day repeats exist in this draw, not on whether
        // the selected day has some.
        if(repetitionResults.size()==0){//没有同日重复的数据
            sMsg=getString(R.string.sureTodeleteselect);
        }else {
            sMsg=getString(R.string.sureTodeleteAllDate);
        }
        MyDialog.show(getActivity(), sMsg, new MyDialogInterface() {
            @Override
            public void okListener() {
                //先删除选中项
                String sNumber = newResults.get(index).getSerialNumber();
                DBManager.getInstance(getActivity()).deleteTestResultBySerialNumber(sNumber);
                //再删除选中项所在日期的重复项
                Date date = DateUtils.string2Date(newResults.get(index).getTestTime(),"yyyy-MM-dd");
                for(int i=0;i<repetitionResults.size();i++){
                    if(DateUtils.isSameDay(date,DateUtils.string2Date(repetitionResults.get(i).getTestTime(),"yyyy-MM-dd"))){
                        DBManager.getInstance(getActivity()).deleteTestResultBySerialNumber(repetitionResults.get(i).getSerialNumber());
                    }
                }
                //重新绘图
                btnFigure.performClick();
            }

            @Override
            public void cancelListener() {

            }
        });

    }

}
