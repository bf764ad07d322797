/*
 * Places a chart view supplied by the caller in a dialog that is not cancelable and can be closed
 * only from its close icon. setChartView stores the view. Once ButterKnife has bound llChart,
 * setChartView also puts the view in at once. If it is called earlier, onViewCreated puts the
 * stored view in through showChart, so either call order ends with the chart on screen.
 */
package com.obtarix.chf300.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.obtarix.chf300.R;
import com.obtarix.chf300.base.BaseDialogFragment;
import com.obtarix.chf300.util.CommonUtil;
import com.obtarix.chf300.util.ScreenUtils;

/**
 * Shows the chart view it is handed (the collected curve), before or after it is shown.
 */
public class ChartDialog extends BaseDialogFragment {

    @BindView(R.id.llChart)
    FrameLayout llChart;

    private View chartView;
    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_chart, container, false);
        // The Unbinder is kept so that onDestroyView can release the bound views; llChart is null
        // before this binding and again after unbind.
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
        showChart();
    }

    @Override
    public void onStart() {
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        // The width is 95% of the screen: a tenth of the screen width times 9.5, so a 1080 px
        // screen gives 108 * 9.5 = 1026 px.
        params.width = (int) ((ScreenUtils.getScreenWidth(getActivity()) / 10) * 9.5);
        getDialog().getWindow().setAttributes(params);
        // The back key does not close the dialog; only the ivClose handler dismisses it.
        getDialog().setCancelable(false);
        super.onStart();
    }

    @OnClick(R.id.ivClose)
    protected void onClick(View view) {
        CommonUtil.buzzer(getActivity());
        // This dismisses without throwing even if the host's state was already saved.
        dismissAllowingStateLoss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    public void setChartView(View chartView) {
        this.chartView = chartView;
        // llChart is non-null only between binding and unbinding, so a chart set before the view
        // exists waits for onViewCreated.
        if (llChart != null) {
            showChart();
        }
    }

    private void showChart() {
        if (chartView != null) {
            // The old content is cleared first so that repeated calls leave exactly one child in
            // the frame.
            llChart.removeAllViews();
            llChart.addView(chartView);
        }
    }
}
