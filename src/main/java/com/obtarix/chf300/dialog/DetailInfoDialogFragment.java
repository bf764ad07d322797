/*
 * Shows one TestResult read-only in a near-full-screen dialog that can be closed only with its
 * confirm button. The caller must pass the record with setTestResult before the view is created.
 * onViewCreated runs initData once, which copies each field into the TextViews bound by
 * ButterKnife in onCreateView. A null record leaves the labels as the layout defines them.
 * onDestroyView releases the bindings.
 */
package com.obtarix.chf300.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.obtarix.chf300.R;
import com.obtarix.chf300.base.BaseDialogFragment;
import com.obtarix.chf300.database.TestResult;
import com.obtarix.chf300.util.CommonUtil;
import com.obtarix.chf300.util.PublicFuction;
import com.obtarix.chf300.util.ScreenUtils;

/**
 * 本页面：详细信息界面
 */
public class DetailInfoDialogFragment extends BaseDialogFragment {


    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView; it owns the view
     * references below.
     */
    private Unbinder unbinder;

    @BindView(R.id.tvSerialNum)
    TextView tvSerialNum;
    @BindView(R.id.tvSampleNum)
    TextView tvSampleNum;
    @BindView(R.id.tvSampleType)
    TextView tvSampleType;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvOperator)
    TextView tvOperator;
    @BindView(R.id.tvAge)
    TextView tvAge;
    @BindView(R.id.tvSex)
    TextView tvSex;
    @BindView(R.id.tvItem)
    TextView tvItem;
    @BindView(R.id.tvResult)
    TextView tvResult;
    @BindView(R.id.tvTime)
    TextView tvTime;
    @BindView(R.id.tvPatientNum)
    TextView tvPatientNum;
    @BindView(R.id.tvNote)
    TextView tvNote;

    private SampleInfoCallBack callBack;

    private TestResult testResult;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_detail_info, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog theme is applied in onCreate, before the dialog is built.
        setStyle(STYLE_NORMAL, R.style.ActionSheetDialogStyle);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
    }

    @Override
    public void onStart() {
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        // The window is nine and a half tenths of the screen: a 1280-pixel-wide screen gives 1280
        // / 10 = 128, and 128 * 9.5 = 1216 pixels.
        params.width = (int) ((ScreenUtils.getScreenWidth(getActivity()) / 10) * 9.5);
        params.height = (int) ((ScreenUtils.getScreenHeight(getActivity()) / 10) * 9.5);
        getDialog().getWindow().setAttributes(params);
        // The back key and outside touches no longer close the dialog, so btnSure is the only way
        // out.
        getDialog().setCancelable(false);
        // The size is set before super.onStart, which shows the dialog.
        super.onStart();
    }

    /**
     * 设置所有数据
     */
    private void initData() {
        if (testResult != null) {
            //样本编号
            tvSerialNum.setText(testResult.getSerialNumber());
            tvSampleNum.setText(testResult.getSampleNumber());
            tvSampleType.setText(testResult.getSimpleType());
            tvName.setText(testResult.getName());
            tvOperator.setText(testResult.getUser());
            // An age of 0 is shown as an empty field, the same as SampleInfoDialogFragment, where
            // 0 means no age was entered.
            tvAge.setText(testResult.getAge() == 0 ? "" : String.valueOf(testResult.getAge()));
            // Sex is stored as the gender spinner position: 0 shows the male string, and any other
            // value shows the female one.
            tvSex.setText(getString(testResult.getSex() == 0 ? R.string.male : R.string.female));

            tvItem.setText(testResult.getItem());
            // PublicFuction.getShowResult builds the displayed result text from the whole record.
            String showResult = PublicFuction.getShowResult(testResult);
            tvResult.setText(showResult);
            // The result uses larger text, size 20 in scaled pixels.
            tvResult.setTextSize(20);

            tvTime.setText(testResult.getTestTime());
            tvPatientNum.setText(testResult.getPatientNumber());
            tvNote.setText(testResult.getNote());

        }
    }

    @OnClick(R.id.btnSure)
    protected void onClick(View v) {
        // The buzzer sounds on every click before the click is handled.
        CommonUtil.buzzer(getActivity());
        switch (v.getId()) {

            case R.id.btnSure:
                // State loss is allowed, so closing after the activity has saved its state does
                // not throw.
                dismissAllowingStateLoss();
                break;
        }

    }

    public void setCallBack(SampleInfoCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Stores the reference, which initData sees only if this is called before the dialog's view is
     * created.
     */
    public void setTestResult(TestResult testResult) {
        this.testResult = testResult;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }


    public interface SampleInfoCallBack {
        void getSampleInfoResult(TestResult sampleResult);
    }


}
