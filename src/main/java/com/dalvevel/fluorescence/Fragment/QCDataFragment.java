/*
 * Shows quality-control test results, filtered by the sample type at PublicFuction.arraySample[4],
 * in a table of eight reusable rows paged by PageUtils. Loading always runs in the same order:
 * initDefaultTestResult or the query dialog sets condition and the total size, then startQuery
 * loads the current page into listData, then updateTestResult writes it into the rows. The first
 * child of tableLayout is a header, so listData index i always maps to child i+1. Delete, print,
 * LIS upload and detail view take the selection from each data row's checkbox. The handler passes
 * LIS connection messages on to MainActivity.
 */
package com.dalvevel.fluorescence.Fragment;

import android.app.AlertDialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dalvevel.fluorescence.MainActivity;
import com.dalvevel.fluorescence.R;
import com.dalvevel.fluorescence.Thread.LISThread;
import com.dalvevel.fluorescence.Thread.PrinterThread;
import com.dalvevel.fluorescence.ViewUtil.DatePickerListener;
import com.dalvevel.fluorescence.ViewUtil.DetialInfomationDialog;
import com.dalvevel.fluorescence.database.DBManager;
import com.dalvevel.fluorescence.database.TestResult;
import com.dalvevel.fluorescence.database.TestResultCondition;
import com.dalvevel.fluorescence.theme.ColorButton;
import com.dalvevel.fluorescence.util.DateUtils;
import com.dalvevel.fluorescence.util.MyOnClickListener;
import com.dalvevel.fluorescence.util.PageUtils;
import com.dalvevel.fluorescence.util.PublicFuction;
import com.dalvevel.fluorescence.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class QCDataFragment extends Fragment {

    private TableLayout tableLayout;
    private CheckBox cbSelectAll;
    private TextView tvPage;
    private EditText etPage;
    private Button btnPrevious;
    private Button btnNext;
    private Button btnGo;
    private Button btnQuery;
    private Button btnDelete;
    private Button btnPrint;
    private Button btnLIS;
    private Button btnInfo;

    /**
     * Results of the current page only, at most pageSize entries. Every selection loop stops at
     * its size, so blank rows below the data are never read.
     */
    private List<TestResult> listData = new ArrayList<>();

    private PageUtils page;//分页器

    /**
     * Used both as the query limit and as the number of item rows inflated, so changing it changes
     * both together.
     */
    private int pageSize = 8;//每页的记录数

    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that builds
     * the fragment. sendLis hands it to LISThread, and connection on/off messages switch the LIS
     * indicator in the host activity, which must be a MainActivity for the cast to work.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            //LIS 连接状态
            switch (msg.what) {
                case LISThread.MSG_LIS_ON:
                    ((MainActivity) getActivity()).setUpLisServer(true);
                    break;
                case LISThread.MSG_LIS_OFF:
                    ((MainActivity) getActivity()).setUpLisServer(false);
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * The active filter. initDefaultTestResult and the query dialog replace it as a whole, while
     * startQuery only changes its limit and offset, so paging keeps the last filter.
     */
    private TestResultCondition condition;

    /**
     * initView must run before setViewIncident, because setViewIncident uses the found views and
     * already triggers the first load.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.qc_data_fragment, container, false);
        initView(view);
        setViewIncident();
        return view;
    }

    /**
     * QCFragment shows and hides this fragment rather than recreating it, so each time it becomes
     * visible it goes back to today's results on page 1 and drops any custom query.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden){
            initDefaultTestResult();
        }
    }

    private void initView(View view) {

        tableLayout = (TableLayout) view.findViewById(R.id.tableLayout);
        cbSelectAll = (CheckBox) view.findViewById(R.id.cbSelectAll);
        tvPage = (TextView) view.findViewById(R.id.tvPage);
        etPage = (EditText) view.findViewById(R.id.etPage);
        btnPrevious = (Button) view.findViewById(R.id.btnPrevious);
        btnNext = (Button) view.findViewById(R.id.btnNext);
        btnGo = (Button) view.findViewById(R.id.btnGo);
        btnQuery = (Button) view.findViewById(R.id.btnQuery);
        btnDelete = (Button) view.findViewById(R.id.btnDelete);
        btnPrint = (Button) view.findViewById(R.id.btnPrint);
        btnLIS = (Button) view.findViewById(R.id.btnLIS);
        btnInfo = (Button) view.findViewById(R.id.btnInfo);

    }
    /**
     * Sets the pager to page 1, builds the fixed rows, wires every listener, and only then loads
     * data, since loading writes into those rows.
     */
    private void setViewIncident() {

        page = new PageUtils();
        page.setPageNow(1);
        page.setPageSize(pageSize);

        // With pageSize 8 the table ends up with nine children: the header plus eight item rows
        // that are reused for every page.
        for (int i = 0; i < pageSize; i++) {
            final View view = LayoutInflater.from(getActivity()).inflate(R.layout.qc_data_fragment_item, null);
            tableLayout.addView(view);
        }

        cbSelectAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                setAllSelectCheck(b);
            }
        });

        btnPrevious.setOnClickListener(listener);
        btnNext.setOnClickListener(listener);
        btnGo.setOnClickListener(listener);
        btnQuery.setOnClickListener(listener);
        btnDelete.setOnClickListener(listener);
        btnPrint.setOnClickListener(listener);
        btnLIS.setOnClickListener(listener);
        btnInfo.setOnClickListener(listener);

        initDefaultTestResult();
    }

    /**
     * Only rows that hold data are toggled. For example, with 3 results, children 1–3 change and
     * rows 4–8 stay unchecked.
     */
    private void setAllSelectCheck(boolean checked) {

        int count = listData.size();
        //注意 TableLayout 有一行表头
        for (int i = 0; i < count; i++) {
            View row = tableLayout.getChildAt(i + 1);
            CheckBox cbSelect = (CheckBox) row.findViewById(R.id.cbSelect);
            cbSelect.setChecked(checked);
        }

    }

    //--------------------------------------------------------------数据列表相应的方法
    //上传LIS
    private void sendLis() {
        // Each checked result is queued on the LISThread singleton, and the handler goes along so
        // status messages come back here. A toast appears only when no row was checked.
        boolean selectData = false;
        for (int i = 0; i < listData.size(); i++) {
            //注意 TableLayout 有一行表头
            View row = tableLayout.getChildAt(i + 1);
            CheckBox cbSelect = (CheckBox) row.findViewById(R.id.cbSelect);
            if (cbSelect.isChecked()) {
                LISThread lisThread = LISThread.getInstance(getActivity(), handler);
                lisThread.addTestResult(listData.get(i));
                selectData = true;
            }
        }
        if (!selectData) {
            ToastUtils.show(getActivity(), getString(R.string.selectData));
        }
    }

    //查询数据库
    private void startQuery() {

        // Offset is (pageNow - 1) * pageSize. For example, page 3 with 8 per page gives offset 16
        // and limit 8, which is records 17–24. The total count is not recomputed here, so callers
        // that change the filter set it first.
        condition.setLimit(page.getPageSize());
        condition.setOffset((page.getPageNow() - 1) * page.getPageSize());
        listData.clear();
        listData.addAll(DBManager.getInstance(getActivity()).queryQCTestResultByCondition(condition, PublicFuction.arraySample[4]));//质控样本

        // Shows position as current/total, e.g. "2/5".
        tvPage.setText(page.getPageNow() + "/" + page.getPageTotal());
    }

    //更新表格
    private void updateTestResult() {

        //注意 TableLayout 有一行表头

        cbSelectAll.setChecked(false);
        // Works in two passes: first it fills rows 1..count from listData, then it blanks every
        // remaining row. Both passes uncheck the row boxes, and select-all is cleared above, so a
        // selection never carries over to new data.
        int count = listData.size();//查询出的列表数据量

        int i = 0;
        for (; i < count; i++) {//TableLayout 有一行表头
            View row = tableLayout.getChildAt(i + 1);
            if (row == null) continue;
            TextView tvSerialNumber = (TextView) row.findViewById(R.id.tvSerialNumber);
            TextView tvQCItem = (TextView) row.findViewById(R.id.tvQCItem);
            TextView tvQCBatchNo = (TextView) row.findViewById(R.id.tvQCBatchNo);
            TextView tvResult = (TextView) row.findViewById(R.id.tvResult);
            TextView tvTestTime = (TextView) row.findViewById(R.id.tvTestTime);
            TextView tvLevel = (TextView) row.findViewById(R.id.tvLevel);
            CheckBox cbSelect = (CheckBox) row.findViewById(R.id.cbSelect);
            TextView tvTargetValue = (TextView) row.findViewById(R.id.tvTargetValue);

            cbSelect.setChecked(false);

            tvSerialNumber.setText(listData.get(i).getSerialNumber());
            tvQCItem.setText(listData.get(i).getItem());
            tvQCBatchNo.setText(listData.get(i).getLogNo());
            tvResult.setText(listData.get(i).getResult());
            tvTestTime.setText(listData.get(i).getTestTime());
            // A level of 0 shows the low text, and any other value shows the high text.
            tvLevel.setText((getText(listData.get(i).getLevel()==0?R.string.low:R.string.hight)));
            // Concatenating with "" turns the value into text, whatever its type.
            tvTargetValue.setText(listData.get(i).getHolder1() + "");
        }

        // The bound becomes the child count minus the header. With 3 results and 8 rows, i runs
        // from 3 to 7 and blanks children 4–8.
        count = tableLayout.getChildCount() - 1;
        while (i < count) {
            View row = tableLayout.getChildAt(i + 1);

            if (row == null) {
                i++;
                continue;
            }
            TextView tvSerialNumber = (TextView) row.findViewById(R.id.tvSerialNumber);
            TextView tvQCItem = (TextView) row.findViewById(R.id.tvQCItem);
            TextView tvQCBatchNo = (TextView) row.findViewById(R.id.tvQCBatchNo);
            TextView tvResult = (TextView) row.findViewById(R.id.tvResult);
            TextView tvTestTime = (TextView) row.findViewById(R.id.tvTestTime);
            CheckBox cbSelect = (CheckBox) row.findViewById(R.id.cbSelect);
            TextView tvLevel = (TextView) row.findViewById(R.id.tvLevel);
            TextView tvTargetValue = (TextView) row.findViewById(R.id.tvTargetValue);
            cbSelect.setChecked(false);
            tvSerialNumber.setText("");
            tvQCItem.setText("");
            tvQCBatchNo.setText("");
            tvResult.setText("");
            tvTestTime.setText("");
            tvLevel.setText("");
            tvTargetValue.setText("");
            i++;
        }
    }

    //默认查询当天的数据
    private void initDefaultTestResult() {

        // Builds a range from today at 00:00:00 to the next day at 00:00:00. The end is made by
        // parsing back only the date part, adding one day and formatting it again.
        condition = new TestResultCondition();

        DateUtils dateUtils = new DateUtils();
        String startTime = dateUtils.getSysemDate("yyyy-MM-dd") + " 00:00:00";
        String endTime = DateUtils.date2String(DateUtils.addDateSelf(DateUtils.string2Date(startTime, "yyyy-MM-dd"), 1), "yyyy-MM-dd") + " 00:00:00";

        // The count uses the same day range and sample type as the page query, so the page total
        // matches the rows that can be loaded.
        page.setTotalSize(DBManager.getInstance(getActivity()).getTestResultCountHistory(startTime, endTime, PublicFuction.arraySample[4]));
        page.setPageNow(1);
        condition.setStartTime(startTime);
        condition.setEndTime(endTime);

        startQuery();
        updateTestResult();

    }

    /**
     * Does nothing on the last page. Otherwise it moves one page forward under the current
     * condition.
     */
    private void goNextPage() {

        if (page.isHasNext()) {
            page.setPageNow(page.getPageNow() + 1);
            startQuery();
            updateTestResult();
        }
    }

    /**
     * Does nothing on page 1. Otherwise it moves one page back under the current condition.
     */
    private void goPrevPage() {

        if (page.isHasPrev()) {
            page.setPageNow(page.getPageNow() - 1);
            startQuery();
            updateTestResult();
        }
    }

    private void goPage() {

        try {
            // Text that is not a number throws and is caught here. A number outside 1..pageTotal
            // is ignored without a message; for example, with 5 pages, entering 0 or 6 changes
            // nothing.
            int pageNow = Integer.parseInt(etPage.getText().toString());
            if (pageNow > 0 && pageNow <= page.getPageTotal()) {
                page.setPageNow(pageNow);
                startQuery();
                updateTestResult();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //删除数据
    private void delete() {

        // This first pass only checks whether anything is selected, so the confirmation dialog
        // never opens with an empty selection.
        boolean selectData = false;

        for (int i = 0; i < listData.size(); i++) {

            View row = tableLayout.getChildAt(i + 1);
            CheckBox cbSelect = (CheckBox) row.findViewById(R.id.cbSelect);

            if (cbSelect.isChecked()) {
                selectData = true;
                break;
            }
        }

        if (!selectData) {
            ToastUtils.show(getActivity(), getString(R.string.selectData));
            return;
        }

        View deleteDialog = View.inflate(getActivity(), R.layout.history_delete_dialog, null);

        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        dialog.setCancelable(true);
        dialog.show();
        // The window content is set after show(), which puts the custom layout in place of the
        // alert's own.
        dialog.getWindow().setContentView(deleteDialog);

        ColorButton btnSure = (ColorButton) deleteDialog.findViewById(R.id.btnSure);
        ColorButton btnCancel = (ColorButton) deleteDialog.findViewById(R.id.btnCancel);

        btnSure.setOnClickListener(new MyOnClickListener() {
            @Override
            public void onClick(View v) {
                super.onClick(v);
                // Checkboxes are read when the user confirms, and each checked result is deleted
                // by its serial number. The table then reloads from page 1 under the same
                // condition.
                for (int i = 0; i < listData.size(); i++) {
                    View row = tableLayout.getChildAt(i + 1);
                    CheckBox cbSelect = (CheckBox) row.findViewById(R.id.cbSelect);
                    if (cbSelect.isChecked()) {//逐个删除
                        DBManager.getInstance(getActivity()).deleteTestResultBySerialNumber(listData.get(i).getSerialNumber());
                    }
                }
                page.setPageNow(1);
                startQuery();
                updateTestResult();
                dialog.dismiss();
            }
        });

        btnCancel.setOnClickListener(new MyOnClickListener() {
            @Override
            public void onClick(View v) {
                super.onClick(v);
                dialog.dismiss();
            }
        });
    }

    //条件查询
    private void query() {

        View queryDialogView = View.inflate(getActivity(), R.layout.qc_data_query_dialog, null);

        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        dialog.setCancelable(true);
        dialog.show();
        dialog.getWindow().setContentView(queryDialogView);

        // Clearing these flags lets the dialog's text field take focus and the soft keyboard,
        // which stays hidden until the field is used.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        // Fixed size in pixels (630×350), centred, with landscape orientation requested while the
        // dialog shows.
        layoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        layoutParams.width = 630;
        layoutParams.height = 350;
        window.setAttributes(layoutParams);

        final AutoCompleteTextView actvLogNoNumber = (AutoCompleteTextView) queryDialogView.findViewById(R.id.actvLogNoNumber);
        final TextView tvTimeFrom = (TextView) queryDialogView.findViewById(R.id.tvTimeFrom);
        final TextView tvTimeTo = (TextView) queryDialogView.findViewById(R.id.tvTimeTo);
        Button btnClear = (Button) queryDialogView.findViewById(R.id.btnClear);
        Button btnSure = (Button) queryDialogView.findViewById(R.id.btnSure);
        Button btnCancel = (Button) queryDialogView.findViewById(R.id.btnCancel);


        // Batch-number suggestions are the distinct logNO values found among stored results.
        List<String> list = DBManager.getInstance(getActivity()).queryGivenFieldDistinceInResult("logNO");

        ArrayAdapter arrayAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_dropdown_item_1line, list);
        actvLogNoNumber.setAdapter(arrayAdapter);

        // Each date field opens a picker through DatePickerListener, which fills in the date text
        // that is parsed below as yyyy-MM-dd.
        tvTimeFrom.setOnClickListener(new DatePickerListener(getActivity()));
        tvTimeTo.setOnClickListener(new DatePickerListener(getActivity()));

        btnClear.setOnClickListener(new MyOnClickListener() {
            @Override
            public void onClick(View v) {
                super.onClick(v);
                actvLogNoNumber.setText("");
                tvTimeFrom.setText("");
                tvTimeTo.setText("");
            }
        });

        btnSure.setOnClickListener(new MyOnClickListener() {
            @Override
            public void onClick(View v) {
                super.onClick(v);
                // Checks run in order: all fields empty gives noThing; either date empty gives
                // emptyDate, so a batch number alone is not accepted; a negative difference
                // between end and start gives wrongDate.
                if (TextUtils.isEmpty(actvLogNoNumber.getText()) && TextUtils.isEmpty(tvTimeFrom.getText()) && TextUtils.isEmpty(tvTimeTo.getText())) {
                    ToastUtils.show(getActivity(), getString(R.string.noThing));
                    return;
                }

                if (TextUtils.isEmpty(tvTimeFrom.getText()) || TextUtils.isEmpty(tvTimeTo.getText())) {
                    ToastUtils.show(getActivity(), getString(R.string.emptyDate));
                    return;
                }
                String dateStart = tvTimeFrom.getText().toString();
                String dateTo = tvTimeTo.getText().toString();
                long differBetweenDates1 = DateUtils.differBetweenDates(DateUtils.string2Date(dateTo, "yyyy-MM-dd"), DateUtils.string2Date(dateStart, "yyyy-MM-dd"));
                if (differBetweenDates1 < 0) {
                    ToastUtils.show(getActivity(), getString(R.string.wrongDate));
                    return;
                }

                condition = new TestResultCondition();
                condition.setStartTime(tvTimeFrom.getText().toString());
                // The end date gets 23:59:59 so the whole last day is included. The start stays a
                // bare date, so choosing the same day for both covers that full day.
                if (!TextUtils.isEmpty(tvTimeTo.getText())) {
                    condition.setEndTime(tvTimeTo.getText().toString() + " 23:59:59");
                } else {
                    condition.setEndTime(tvTimeTo.getText().toString());
                }

                // An empty batch number is no filter, for the count and for the page query alike.
                condition.setLogNO(actvLogNoNumber.getText().toString());

                // The page goes back to 1 and the total is recounted with the new condition before
                // loading, so the page label fits the filter.
                page.setPageNow(1);
                page.setTotalSize(DBManager.getInstance(getActivity()).getTestResultCountForQCHistory(condition));

                Log.i("a", "setTotalSize:" + page.getTotalSize());
                startQuery();
                updateTestResult();
                dialog.dismiss();
            }
        });

        btnCancel.setOnClickListener(new MyOnClickListener() {
            @Override
            public void onClick(View v) {
                super.onClick(v);
                dialog.dismiss();
            }
        });
    }

    //打印
    private void print() {
        // Each checked result is queued on the PrinterThread singleton. A toast appears only when
        // nothing was checked.
        boolean selectData = false;

        for (int i = 0; i < listData.size(); i++) {
            View row = tableLayout.getChildAt(i + 1);
            CheckBox cbSelect = (CheckBox) row.findViewById(R.id.cbSelect);
            if (cbSelect.isChecked()) {
                PrinterThread.getPrinterThread(getActivity()).addPrinter(listData.get(i));
                selectData = true;
            }
        }
        if (!selectData) {
            ToastUtils.show(getActivity(), getString(R.string.selectData));
        }
    }

    //查看详细信息
    private void setDetialInformationDialog() {

        // Counts the checked rows and keeps the last one. Zero or more than one checked row shows
        // selectOneData instead of the detail dialog.
        TestResult testResult = null;
        int count = 0;
        for (int i = 0; i < listData.size(); i++) {
            View row = tableLayout.getChildAt(i + 1);
            CheckBox cbSelect = (CheckBox) row.findViewById(R.id.cbSelect);
            if (cbSelect.isChecked()) {
                count++;
                testResult = listData.get(i);
            }
        }
        if (count != 1) {
            ToastUtils.show(getActivity(), getString(R.string.selectOneData));
            return;
        }
        DetialInfomationDialog.getInstance(getActivity()).setDialogShow(testResult, null, false);
    }

    /**
     * Shared by all eight action buttons and dispatched by view id. As a field initializer it
     * already exists when setViewIncident assigns it.
     */
    MyOnClickListener listener = new MyOnClickListener(){
        @Override
        public void onClick(View v) {
            super.onClick(v);
            switch (v.getId()){
                case R.id.btnLIS:
                    sendLis();
                    break;
                case R.id.btnPrevious:
                    goPrevPage();
                    break;
                case R.id.btnNext:
                    goNextPage();
                    break;
                case R.id.btnGo:
                    goPage();
                    break;
                case R.id.btnQuery:
                    query();
                    break;
                case R.id.btnDelete:
                    delete();
                    break;
                case R.id.btnPrint:
                    print();
                    break;
                case R.id.btnInfo:
                    setDetialInformationDialog();
                    break;
            }
        }
    };
}
