/*
 * Lists the reagent ID-chip records stored in the local database as a paged table and lets the
 * user select one row to delete it. initData reloads every stored chip's log number and bar code,
 * resets paging to page one and calls updateData, which fills a fixed set of reusable table rows
 * for the current page. Each row stores its bar code and chip version as view tags, and a row
 * click copies them into selectLogNo and selectVersion, the shared selection state that
 * clearnCalibration reads. The download dialog fetches a chip file by bar code, replaces that
 * chip's database records and refreshes the list the same way.
 */
package com.dalvevel.fluorescence.Fragment;

import android.app.AlertDialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.dalvevel.fluorescence.MyApplication;
import com.dalvevel.fluorescence.R;
import com.dalvevel.fluorescence.arithmetic.FitCalcute;
import com.dalvevel.fluorescence.arithmetic.TestAnalyzer;
import com.dalvevel.fluorescence.bean.Equation;
import com.dalvevel.fluorescence.bean.IDChipInfo;
import com.dalvevel.fluorescence.bean.IDChipInfoN;
import com.dalvevel.fluorescence.database.DBManager;
import com.dalvevel.fluorescence.download.DownloadApkBean;
import com.dalvevel.fluorescence.download.UpdateApkManager;
import com.dalvevel.fluorescence.net.CHRequestManager;
import com.dalvevel.fluorescence.net.CallBack;
import com.dalvevel.fluorescence.theme.ColorButton;
import com.dalvevel.fluorescence.util.FileUtils;
import com.dalvevel.fluorescence.util.Global;
import com.dalvevel.fluorescence.util.IDCardUtil;
import com.dalvevel.fluorescence.util.MyDialog;
import com.dalvevel.fluorescence.util.MyDialogInterface;
import com.dalvevel.fluorescence.util.MyOnClickListener;
import com.dalvevel.fluorescence.util.NetUtil;
import com.dalvevel.fluorescence.util.PageUtils;
import com.dalvevel.fluorescence.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class SystemReagentFragment extends Fragment {

    /**
     * Holds exactly pageSize rows, added once in setViewIncident and refilled for each page rather
     * than recreated.
     */
    private TableLayout tableLayout;
    private PageUtils pageUtils = new PageUtils();
    private TextView tvPage;
    private Button btnPrevious, btnNext, btnDetialInfo;
    /**
     * Holds the bar code taken from the selected row's tag, not the displayed log number; an empty
     * string means nothing is selected.
     */
    private String selectLogNo = "";
    /**
     * Kept index-aligned with barCodeList: entry i of both lists comes from the same database
     * record.
     */
    private List<String> logNumberList = new ArrayList<>();
    private List<String> barCodeList = new ArrayList<>();
    /**
     * Sets both the number of table rows built and the page size given to pageUtils, so the two
     * must stay equal.
     */
    private int pageSize = 7;
    /**
     * Overwritten for every row drawn in updateData, so after a redraw it only reflects the last
     * row on the page.
     */
    private int version;// 3：3.0版本 4：4.0版本
    private ColorButton btnClearCalibration;
    /**
     * Copied from the selected row's tag; 0 means no selection, and only 4 triggers the database
     * deletions in clearnCalibration.
     */
    private int selectVersion;
    private CheckBox cbAutoQuery;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The rows must exist before initData runs, which is why initView and setViewIncident come
        // first: updateData fills children of tableLayout by index.
        View rootView = inflater.inflate(R.layout.reagent_system_fragment, container, false);

        initView(rootView);

        setViewIncident();

        initData();

        return rootView;
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            initData();
            clearnBackground();
        }
    }

    private void initView(View view) {
        tableLayout = view.findViewById(R.id.tableLayout);
        tvPage = view.findViewById(R.id.tvPage);
        btnPrevious = view.findViewById(R.id.btnPrevious); //上一页
        btnNext = view.findViewById(R.id.btnNext);  //下一页
        btnDetialInfo = view.findViewById(R.id.btnDetialInfo);
        btnClearCalibration = view.findViewById(R.id.btnClearCalibration);
        cbAutoQuery = view.findViewById(R.id.cbSelect);
    }

    /**
     * One shared handler for the paging, detail and delete buttons, dispatched by view id.
     */
    MyOnClickListener listener = new MyOnClickListener() {
        @Override
        public void onClick(View v) {
            super.onClick(v);
            switch (v.getId()) {
                case R.id.btnPrevious:
                    goPrevPage();
                    break;
                case R.id.btnNext:
                    goNextPage();
                    break;
                case R.id.btnDetialInfo:
                    detialInformation();
                    break;
                case R.id.btnClearCalibration:
                    clearnCalibration();
                    break;
            }
        }
    };

    /**
     * Builds the pageSize table rows once and wires their click handlers; these rows are reused by
     * every later page redraw.
     */
    private void setViewIncident() {
        for (int i = 0; i < pageSize; i++) {
            final View tableRow = LayoutInflater.from(getActivity()).inflate(R.layout.system_reagent_fragment_item, null);
            tableRow.setOnClickListener(new MyOnClickListener() {
                @Override
                public void onClick(View v) {
                    super.onClick(v);
                    clearnBackground();
                    TextView tvItem = tableRow.findViewById(R.id.tvItem);
                    TextView tvBatchNum = tableRow.findViewById(R.id.tvBatchNum);
                    TextView tvValidity = tableRow.findViewById(R.id.tvValidity);
                    tvItem.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.selectRow));
                    tvBatchNum.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.selectRow));
                    tvValidity.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.selectRow));
                    if (tvBatchNum.getTag() != null) {
                        selectLogNo = tvBatchNum.getTag().toString();//获取按钮选中LogNo板卡信息
                    }
                    if (tvValidity.getTag() != null) {
                        selectVersion = (int) tvValidity.getTag();
                    }
                }
            });
            tableLayout.addView(tableRow);
        }
        // pageUtils must know the page size before initData sets the total size and page number.
        pageUtils.setPageSize(pageSize);

        btnPrevious.setOnClickListener(listener);
        btnNext.setOnClickListener(listener);
        btnDetialInfo.setOnClickListener(listener);
        btnClearCalibration.setOnClickListener(listener);

        // The detail button is wired but hidden, so detialInformation cannot be reached from the
        // UI.
        btnDetialInfo.setVisibility(View.GONE);

        // The checkbox starts from the stored auto-query setting, and every toggle writes the new
        // value straight back.
        cbAutoQuery.setChecked(Global.getAutoQuery(requireContext()));
        cbAutoQuery.setOnCheckedChangeListener((buttonView, isChecked) -> {
            Global.setAutoQuery(requireContext(), isChecked);
        });
    }

    /**
     * 获取板卡列表数据
     */
    private void initData() {
        // Both lists are cleared before reloading, so deleted or replaced records disappear and a
        // reload never duplicates entries.
        logNumberList.clear();
        barCodeList.clear();
        List<IDChipInfoN> list = DBManager.getInstance(getActivity()).queryAllIDChipInfoN();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                logNumberList.add(list.get(i).new_logNo);
                barCodeList.add(list.get(i).new_barCode);
            }
        }
        // Paging is driven by the bar code count, which always equals the log number count because
        // both are filled in the same loop.
        int totalSize = barCodeList.size();
        pageUtils.setTotalSize(totalSize);
        pageUtils.setPageNow(1);
        updateData();
    }

    /**
     * 更新UI信息
     */
    private void updateData() {
        try {
            clearnBackground();
            // Page numbers start at 1, so page 1 starts at index 0. Example: with 10 records and 7
            // rows per page, page 2 gives startIndex 7; 7 + 7 = 14 is not less than 10, so the
            // else branch shows entries 7 to 9 and the loop below clears the last four rows.
            int startIndex = (pageUtils.getPageNow() - 1) * pageUtils.getPageSize();
            List<String> showLogList = new ArrayList<>();
            List<String> showBarCodeList = new ArrayList<>();
            if (startIndex >= 0) {
                // A strict comparison sends an exactly full last page, such as 14 records on page
                // 2, to the else branch, which yields the same 7-entry range.
                if (startIndex + pageUtils.getPageSize() < logNumberList.size()) {
                    showLogList = logNumberList.subList(startIndex, startIndex + pageUtils.getPageSize());
                    showBarCodeList = barCodeList.subList(startIndex, startIndex + pageUtils.getPageSize());
                } else {
                    showLogList = logNumberList.subList(startIndex, logNumberList.size());
                    showBarCodeList = barCodeList.subList(startIndex, barCodeList.size());
                }
            }

            // Shown as current page over total pages.
            tvPage.setText(pageUtils.getPageNow() + "/" + pageUtils.getPageTotal());
            for (int i = 0; i < showLogList.size(); i++) {
                View tableRow = tableLayout.getChildAt(i);
                TextView tvItem = tableRow.findViewById(R.id.tvItem);
                TextView tvBatchNum = tableRow.findViewById(R.id.tvBatchNum);
                TextView tvValidity = tableRow.findViewById(R.id.tvValidity);
                // The chip version is read from the chip file stored as localPath/barCode.bin. A
                // result of 0 is handled as a 4.0 chip whose data is read from the database
                // instead of the file.
                version = IDCardUtil.getInstance().getIDChipVersion(IDCardUtil.localPath + "/" + showBarCodeList.get(i) + ".bin");
                // The batch cell shows the log number but is tagged with the bar code, so
                // selection and deletion work by bar code.
                if (version == 0){//4.0log板卡查询
                    version = 4;
                    IDChipInfoN data = DBManager.getInstance(getActivity()).queryIDChipInfoNForBarCode(showBarCodeList.get(i));
                    tvItem.setText(data.m_title);
                    tvBatchNum.setText(data.new_logNo);
                    tvBatchNum.setTag(data.new_barCode);
                    // The expiry year is stored as an offset from 2000; month and day are not
                    // zero-padded.
                    tvValidity.setText(String.valueOf(data.lastYear+2000) + "-" + String.valueOf(data.lastMonth) + "-" + String.valueOf(data.lastDay));
                    tvValidity.setTag(version);
                }else {
                    // For 3.0 chips the bar code serves as both the displayed batch number and the
                    // tag, and the validity cell shows the raw m_testtime value.
                    if (version == 3){ //3.0
                        IDChipInfo data = IDCardUtil.getInstance().queryIDChipInfo(showBarCodeList.get(i));
                        tvItem.setText(data.m_title);
                        tvBatchNum.setText(data.m_barCode);//批号
                        tvBatchNum.setTag(data.m_barCode);
                        tvValidity.setText("" + data.m_testtime);//失效日期
                        tvValidity.setTag(version);
                    }else if (version == 4){ //4.0
                        IDChipInfoN data = IDCardUtil.getInstance().queryIDChipInfoN5(showBarCodeList.get(i));
                        tvItem.setText(data.m_title);
                        tvBatchNum.setText(data.new_logNo);
                        tvBatchNum.setTag(data.new_barCode);
                        tvValidity.setText(String.valueOf(data.lastYear+2000) + "-" + String.valueOf(data.lastMonth) + "-" + String.valueOf(data.lastDay));
                        tvValidity.setTag(version);
                    }
                }

            }

            //清空不需要的数据栏
            if (showLogList.size() < tableLayout.getChildCount()) {
                for (int i = showLogList.size(); i < tableLayout.getChildCount(); i++) {
                    View tableRow = tableLayout.getChildAt(i);
                    TextView tvItem = tableRow.findViewById(R.id.tvItem);
                    TextView tvBatchNum = tableRow.findViewById(R.id.tvBatchNum);
                    TextView tvValidity = tableRow.findViewById(R.id.tvValidity);
                    tvItem.setText("");
                    tvBatchNum.setText("");
                    tvValidity.setText("");
                    tvBatchNum.setTag(null);
                    tvValidity.setTag(null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets all rows to white and clears the selection state; updateData and each row click call
     * this first so at most one row is highlighted.
     */
    private void clearnBackground() {
        for (int i = 0; i < tableLayout.getChildCount(); i++) {
            View tableRow = tableLayout.getChildAt(i);
            TextView tvItem = tableRow.findViewById(R.id.tvItem);
            TextView tvBatchNum = tableRow.findViewById(R.id.tvBatchNum);
            TextView tvValidity = tableRow.findViewById(R.id.tvValidity);
            tvItem.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
            tvBatchNum.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
            tvValidity.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
        }
        selectLogNo = "";
        selectVersion = 0;
    }

    private boolean test = false;
    /**
     * Needs a selected row first; otherwise it only shows the select-data toast.
     */
    private void detialInformation() {
        if (TextUtils.isEmpty(selectLogNo)) {
            ToastUtils.show(getActivity(), getString(R.string.selectData));
            return;
        }
        IDChipInfo data = IDCardUtil.getInstance().queryIDChipInfo(selectLogNo);

        if (test) {
            // With test false this whole calculation block is skipped. When enabled it fits the
            // first item's curve from the chip's parameters and logs K for T/C ratios from 0 up to
            // 5.
            boolean ploynomial_Flag = false; //是否使用多项式模式计算
            if (data.m_proEx[0].m_dimension > 0)
                ploynomial_Flag = true;

            boolean bSubtractFluorescence;  //是否需要底板照荧光，为true
            if (data.m_proEx[0].m_unlog > 0)
                bSubtractFluorescence = true;
            else
                bSubtractFluorescence = false;

            FitCalcute fit = new FitCalcute(getActivity());
            fit.FitRise(data.m_proEx[0].cc, data.m_proEx[0].tc,
                    ploynomial_Flag, bSubtractFluorescence,
                    data.m_proEx[0].l_count, data.m_proEx[0].m_divisionIndex, data.m_proEx[0].m_dimen);

            // Each step is rounded to two decimals, so tc advances exactly 0.00, 0.01, 0.02 and so
            // on instead of accumulating floating-point error.
            for(double tc = 0; tc< 5; tc = TestAnalyzer.getInstance().reserveDecimals(2, tc + 0.01)) {
                double K = fit.GetChromaRise(tc,  data.m_proEx[0].cc, data.m_proEx[0].tc,
                        ploynomial_Flag, bSubtractFluorescence,
                    data.m_proEx[0].l_count, data.m_proEx[0].m_divisionIndex);
                Log.i("as", "T/C:" + tc + ",K:" + K);
            }
        }
     }


    /**
     * Deletes the selected chip only after the user confirms in the dialog; nothing is removed on
     * cancel.
     */
    private void clearnCalibration() {
        if (TextUtils.isEmpty(selectLogNo)) {
            ToastUtils.show(getActivity(), getString(R.string.selectData));
            return;
        }
        MyDialog.show(getActivity(), getString(R.string.sg_sure_del_bat), new MyDialogInterface() {
            @Override
            public void okListener() {
                // The chip record, its per-item records and its equations are removed from the
                // database only for 4.0 chips, keyed by the bar code in selectLogNo. The chip file
                // is deleted for every version.
                if (selectVersion == 4){ //4.0
                    DBManager.getInstance(getActivity()).deleteIDChipInfoN(selectLogNo);
                    DBManager.getInstance(getActivity()).deleteIDChipInfoExN(selectLogNo);
                    DBManager.getInstance(getActivity()).deleteEquation(selectLogNo);
                }
                IDCardUtil.getInstance().deleteIDChip(selectLogNo);
                // Reloading rebuilds the list from the database and returns to page one; the row
                // redraw also clears the selection.
                initData();
            }

            @Override
            public void cancelListener() {

            }
        });
    }

    /**
     * Moves forward only when pageUtils reports a next page, so clicks on the last page do
     * nothing.
     */
    private void goNextPage() {
        if (pageUtils.isHasNext()) {
            pageUtils.setPageNow(pageUtils.getPageNow() + 1);
            updateData();
        }
    }

    /**
     * Moves back only when a previous page exists, so page 1 is the lower bound.
     */
    private void goPrevPage() {
        if (pageUtils.isHasPrev()) {
            pageUtils.setPageNow(pageUtils.getPageNow() - 1);
            updateData();
        }
    }

    /**
     * Shows a fixed 500 by 300 pixel dialog that asks for a bar code and downloads that chip's
     * file from the server.
     */
    private void binDownloadDialog() {
        View view = View.inflate(getActivity(), R.layout.dialog_query_bin, null);
        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        dialog.setCancelable(false);
        // The custom layout is set on the dialog window after show; the flag changes below let the
        // bar code field receive focus and the soft keyboard.
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(view);
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        params.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        params.width = 500;
        params.height = 300;
        window.setAttributes(params);

        EditText etBarCode = view.findViewById(R.id.etBarCode);
        ColorButton btnSure = view.findViewById(R.id.btnSure);
        ColorButton btnCancel = view.findViewById(R.id.btnCancel);

        btnSure.setOnClickListener(new MyOnClickListener() {
            @Override
            public void onClick(View v) {
                super.onClick(v);
                // An empty or whitespace-only bar code is rejected with a toast, and no network
                // check or request is made.
                if (TextUtils.isEmpty(etBarCode.getText().toString().trim())) {
                    ToastUtils.show(MyApplication.getContext(), "请输入条码号");
                    return;
                }
                if (!NetUtil.isNetworkConnect(getActivity())) {
                    MyDialog.show(getActivity(), getActivity().getString(R.string.networkenable), null);
                    return;
                }
                // The request runs asynchronously; the dialog is closed right after it starts,
                // without waiting for the result.
                CHRequestManager.getBinFile("bin", MyApplication.getContext(), etBarCode.getText().toString().trim(), new CallBack() {
                    @Override
                    public void onSuccess(Object data) {
                        if (data instanceof String) {
                            // The returned string is used as the bar code key of the downloaded
                            // file, which queryIDChipInfoN5 parses into a 4.0 chip record.
                            String binCode = (String) data;
                            IDChipInfoN idChipInfoN = IDCardUtil.getInstance().queryIDChipInfoN5(binCode);

                            //先删除之前的数据,然后再添加
                            IDChipInfoN chipInfo =  DBManager.getInstance(MyApplication.getContext()).queryIDChipInfoNForBarCode(idChipInfoN.new_barCode);
                            // An existing record with the same bar code is removed with its item
                            // records and equations before inserting, so reloading a chip replaces
                            // its data instead of duplicating it.
                            if(chipInfo != null) {
                                DBManager.getInstance(MyApplication.getContext()).deleteIDChipInfoN(idChipInfoN.new_barCode);
                                DBManager.getInstance(MyApplication.getContext()).deleteIDChipInfoExN(idChipInfoN.new_barCode);
                                DBManager.getInstance(MyApplication.getContext()).deleteEquation(idChipInfoN.new_barCode);
                            }
                            DBManager.getInstance(MyApplication.getContext()).addIDChipInfoN(idChipInfoN);
                            // One item record is stored per test item; the loop runs to
                            // m_ItemCount, so m_proEx needs at least that many entries.
                            if (idChipInfoN.m_proEx != null && idChipInfoN.m_proEx.length > 0) {
                                for (int j = 0; j < idChipInfoN.m_ItemCount; j++) {
                                    DBManager.getInstance(MyApplication.getContext()).addIDChipInfoExN(idChipInfoN.m_proEx[j]);
                                }
                            }
                            Log.e("哈哈","========系数======"+idChipInfoN.iPloyCoefficientFlag);
                            // With flag 1, each item's six A0 coefficients become E1_1 to E1_6 and
                            // its six A1 coefficients become E2_1 to E2_6 of one equation row,
                            // keyed by bar code and item index.
                            if (idChipInfoN.iPloyCoefficientFlag == 1) {
                                for (int j = 0; j < idChipInfoN.m_ItemCount; j++) {
                                    Equation equation = new Equation();
                                    equation.ItemIndex = j;
                                    equation.flag = 1;
                                    equation.m_barCode = idChipInfoN.new_barCode;
                                    equation.customerCode = idChipInfoN.customerCode;
                                    equation.E1_1 = idChipInfoN.m_proEx[j].A0[0];
                                    equation.E1_2 = idChipInfoN.m_proEx[j].A0[1];
                                    equation.E1_3 = idChipInfoN.m_proEx[j].A0[2];
                                    equation.E1_4 = idChipInfoN.m_proEx[j].A0[3];
                                    equation.E1_5 = idChipInfoN.m_proEx[j].A0[4];
                                    equation.E1_6 = idChipInfoN.m_proEx[j].A0[5];

                                    equation.E2_1 = idChipInfoN.m_proEx[j].A1[0];
                                    equation.E2_2 = idChipInfoN.m_proEx[j].A1[1];
                                    equation.E2_3 = idChipInfoN.m_proEx[j].A1[2];
                                    equation.E2_4 = idChipInfoN.m_proEx[j].A1[3];
                                    equation.E2_5 = idChipInfoN.m_proEx[j].A1[4];
                                    equation.E2_6 = idChipInfoN.m_proEx[j].A1[5];
                                    DBManager.getInstance(MyApplication.getContext()).addEquation(equation);
                                }
                            }
                            // The downloaded file is deleted once its data is in the database, and
                            // the list is reloaded so the new chip appears.
                            FileUtils.deleteSpecificFile("/sdcard/IDChips/" + binCode+ ".bin");
                            initData();
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        ToastUtils.show(MyApplication.getContext(), msg);
                    }
                });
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

    /**
     * Checks the network first and, if it is down, shows the network dialog without sending any
     * request.
     */
    private void downloadApk() {
        if (!NetUtil.isNetworkConnect(getActivity())) {
            MyDialog.show(getActivity(), getActivity().getString(R.string.networkenable), null);
            return;
        }
        CHRequestManager.downloadApkFile("downloadApk", new CallBack() {
            @Override
            public void onSuccess(Object data) {
                // Only a DownloadApkBean result is passed to the update manager; any other result
                // type is ignored.
                if (data instanceof DownloadApkBean) {
                    DownloadApkBean downloadApkBean = (DownloadApkBean) data;
                    UpdateApkManager.getInstance(getActivity()).startUpdateConfig(downloadApkBean);
                }
            }

            @Override
            public void onFailure(String msg) {
                ToastUtils.show(MyApplication.getContext(), msg);
            }
        });
    }


}
