/*
 * Displays one TestResult in a read-only dialog: the sample, submitter and operator fields, the
 * formatted result, the lot number and the test time. It can also show TC values read from the
 * stored raw result. setTestResult must be called before the view is created, because initData
 * copies the record into the views only once, in onViewCreated; with no record, the views keep
 * their layout text. TC values appear only when raw rows exist for the serial number and the
 * SHOW_TC preference is true, and they are masked when the record's validity code is negative.
 */
package com.obtarix.chf300.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.obtarix.chf300.R;
import com.obtarix.chf300.base.BaseDialogFragment;
import com.obtarix.chf300.database.DBManager;
import com.dalvevel.fluorescence.database.OriResult;
import com.obtarix.chf300.database.TestResult;
import com.obtarix.chf300.util.CommonUtil;
import com.obtarix.chf300.util.PublicFuction;
import com.obtarix.chf300.util.ScreenUtils;
import com.dalvevel.fluorescence.util.SharedPreferencesUtils;

import java.util.List;

public class CowDetailInfoDialogFragment extends BaseDialogFragment {
    @BindView(R.id.tvSerialNum)
    TextView tvSerialNum;
    @BindView(R.id.tvSampleNum)
    TextView tvSampleNum;
    @BindView(R.id.tvSampleType)
    TextView tvSampleType;
    @BindView(R.id.tvCowCompany)
    TextView tvCowCompany;
    @BindView(R.id.tvNote)
    TextView tvNote;
    @BindView(R.id.tvSubmitTime)
    TextView tvSubmitTime;
    @BindView(R.id.tvSampleStatus)
    TextView tvSampleStatus;
    @BindView(R.id.tvCowOperator)
    TextView tvCowOperator;
    @BindView(R.id.tvBloodTime)
    TextView tvBloodTime;
    @BindView(R.id.tvDetectorUnit)
    TextView tvDetectorUnit;
    @BindView(R.id.tvTCValue)
    TextView tvTCValue;
    @BindView(R.id.tvItem)
    TextView tvItem;
    @BindView(R.id.tvResult)
    TextView tvResult;
    @BindView(R.id.tvTime)
    TextView tvTime;
    @BindView(R.id.tvLotNo)
    TextView tvLotNo;
    @BindView(R.id.llTCLayout)
    LinearLayout llTCLayout;
    @BindView(R.id.lotLayout)
    LinearLayout lotLayout;

    private TestResult testResult;
    private SampleInfoCallBack callBack;

    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_detail_info_cow, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.ActionSheetDialogStyle);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
    }

    @Override
    public void onStart() {
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams p = window.getAttributes();
        // Width and height are each 95% of the screen, so an 800-pixel-tall screen gives 800 / 10
        // * 9.5 = 760 pixels of height.
        p.width = (int) (ScreenUtils.getScreenWidth(getActivity()) / 10 * 9.5);
        p.height = (int) (ScreenUtils.getScreenHeight(getActivity()) / 10 * 9.5);
        getDialog().getWindow().setAttributes(p);
        // Back presses and outside touches are ignored, so only btnSure dismisses the dialog.
        getDialog().setCancelable(false);
        super.onStart();
    }

    private void initData() {
        if (testResult != null) {
            tvSerialNum.setText(testResult.getSerialNumber());
            tvSampleNum.setText(testResult.getSampleNumber());
            tvSampleType.setText(testResult.getSimpleType());
            tvCowCompany.setText(testResult.getSubmittingDivision());
            tvSubmitTime.setText(testResult.getSubmittingTime());
            tvSampleStatus.setText(testResult.getHolder5());
            tvCowOperator.setText(testResult.getName());
            tvBloodTime.setText(testResult.getInspectingTime());
            tvDetectorUnit.setText(testResult.getReviewer());
            tvItem.setText(testResult.getItem());
            tvResult.setText(PublicFuction.getShowResult(testResult));
            // TextView.setTextSize with a single argument uses scaled pixels, so the result is
            // shown at 20sp.
            tvResult.setTextSize(20);
            tvTime.setText(testResult.getTestTime());
            tvNote.setText(testResult.getNote());
            lotLayout.setVisibility(View.VISIBLE);
            tvLotNo.setText(testResult.getLogNo());
            // Raw results are looked up by the same serial number shown at the top of the dialog,
            // and only the first matching row is used.
            List<OriResult> list = DBManager.getInstance(getActivity())
                    .queryOriResult(testResult.getSerialNumber());
            if (list != null && list.size() > 0 &&
                    SharedPreferencesUtils.getInstance(getContext()).getBooleanData("SHOW_TC", false)) {
                llTCLayout.setVisibility(View.VISIBLE);
                OriResult oriResult = list.get(0);
                // Each TC value is appended rather than set, so it follows any text the layout
                // already holds. Non-empty values are passed to CommonUtil.reserveDecimals with 2
                // and joined with "、". For example, if TC1 and TC3 are present and TC2 is empty,
                // two values appear with one separator between them.
                if (!TextUtils.isEmpty(oriResult.getTC1())) {
                    tvTCValue.append(getTcValue(CommonUtil.reserveDecimals(oriResult.getTC1(), 2),
                            Integer.parseInt(testResult.getHolder4())));
                }
                if (!TextUtils.isEmpty(oriResult.getTC2())) {
                    tvTCValue.append("、" + getTcValue(CommonUtil.reserveDecimals(oriResult.getTC2(), 2),
                            Integer.parseInt(testResult.getHolder4())));
                }
                if (!TextUtils.isEmpty(oriResult.getTC3())) {
                    tvTCValue.append("、" + getTcValue(CommonUtil.reserveDecimals(oriResult.getTC3(), 2),
                            Integer.parseInt(testResult.getHolder4())));
                }
            } else {
                llTCLayout.setVisibility(View.GONE);
            }
        }
    }

    @OnClick(R.id.btnSure)
    protected void onClick(View view) {
        CommonUtil.buzzer(getActivity());
        switch (view.getId()) {
            case R.id.btnSure:
                dismissAllowingStateLoss();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    public void setCallBack(SampleInfoCallBack callBack) {
        this.callBack = callBack;
    }

    public void setTestResult(TestResult testResult) {
        // Must be called before the dialog is shown, because the record is read only in initData.
        this.testResult = testResult;
    }

    /**
     * A negative iValid hides the value, while 0 and above show it unchanged.
     */
    private String getTcValue(String value, int iValid) {
        return iValid < 0 ? "-" : value;
    }

    public interface SampleInfoCallBack {
        void getSampleInfoResult(TestResult value);
    }
}
