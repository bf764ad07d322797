/*
 * A small dialog with no bound views, only click handlers. Start asks the IDCardUtil singleton to
 * read the ID chip and shows a toast only when the read fails, leaving the dialog open for another
 * try. The close icon is the only way out, because the back key does not cancel. Fast repeated
 * clicks are dropped.
 */
package com.obtarix.chf300.ui.system;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.obtarix.chf300.R;
import com.obtarix.chf300.base.BaseDialogFragment;
import com.obtarix.chf300.util.CommonUtil;
import com.obtarix.chf300.util.DoubleClick;
import com.obtarix.chf300.util.IDCardUtil;
import com.obtarix.chf300.util.ScreenUtils;
import com.obtarix.chf300.util.ToastUtil;

/**
 * The ID chip tile: reads the calibration data of the ID chip (or of the first .bin on the USB
 * disk) into the database.
 */
public class CalibrationFragment extends BaseDialogFragment {

    /**
     * The binding exists only for the two click handlers and is released in onDestroyView.
     */
    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_calibration, container, false);
        unbinder = ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.ActionSheetDialogStyle);
    }

    @Override
    public void onStart() {
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        // 95% of the screen width, for example 1080 px gives 108 * 9.5 = 1026 px.
        params.width = (int) ((ScreenUtils.getScreenWidth(getActivity()) / 10) * 9.5);
        getDialog().getWindow().setAttributes(params);
        getDialog().setCancelable(false);
        super.onStart();
    }

    @OnClick({R.id.btnStart, R.id.ivClose})
    protected void onClick(View view) {
        // A click that follows the previous one too quickly is ignored entirely, which prevents a
        // second read from starting at once.
        if (DoubleClick.isFastDoubleClick()) {
            return;
        }
        CommonUtil.buzzer(getActivity());
        switch (view.getId()) {
            case R.id.btnStart:
                // IDCardUtil shows the item read; only a failure is told here.
                if (!IDCardUtil.getInstance().readIDChipInfo(getActivity())) {
                    ToastUtil.showToast(getActivity(), R.string.please_check_idchip);
                }
                // The dialog stays open after a read, whether it succeeded or failed, so the user
                // can read again.
                break;
            case R.id.ivClose:
                // Close is the only button that dismisses the dialog.
                dismissAllowingStateLoss();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
