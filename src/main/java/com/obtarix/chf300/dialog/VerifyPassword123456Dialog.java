/*
 * Asks for a password and reports the outcome through MyDialogInterface. The sure button accepts
 * only the text 123456 after trimming, calls okListener and closes. Any other text shows a toast
 * and leaves the dialog open. Cancel calls cancelListener, if one is set, and closes.
 */
package com.obtarix.chf300.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.obtarix.chf300.R;
import com.obtarix.chf300.base.BaseDialogFragment;
import com.obtarix.chf300.util.CommonUtil;
import com.obtarix.chf300.util.DoubleClick;
import com.obtarix.chf300.util.ScreenUtils;
import com.obtarix.chf300.util.ToastUtil;

public class VerifyPassword123456Dialog extends BaseDialogFragment {


    @BindView(R.id.etPassword)
    EditText etPassword;
    private Unbinder unbinder;
    private MyDialogInterface dialogInterface;


    // 获取布局
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_verify_password, container, false);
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
        //调整窗口大小
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        int widths = ScreenUtils.getScreenWidth(getActivity()) / 10;
        // Same 95% width as the date dialog: 1080 / 10 = 108, and 108 * 9.5 = 1026.
        params.width = (int) (widths * 9.5);
        getDialog().getWindow().setAttributes(params);

        // Back presses and outside touches are ignored, so only the buttons close it.
        getDialog().setCancelable(false);

        super.onStart();
    }


    /**
     * Fast repeat taps are dropped before the buzzer sounds, so one press acts once.
     */
    @OnClick({R.id.btnCancel, R.id.btnSure})
    protected void onClick(View view) {
        if (DoubleClick.isFastDoubleClick()) {

            return;
        }
        CommonUtil.buzzer(getActivity());
        switch (view.getId()) {
            case R.id.btnCancel:
                if (dialogInterface != null) {
                    dialogInterface.cancelListener();
                }
                dismissAllowingStateLoss();
                break;
            case R.id.btnSure:
                // The input is trimmed and compared ignoring case, so " 123456 " also passes.
                if (etPassword.getText().toString().trim().equalsIgnoreCase("123456")) {
                    if (dialogInterface != null) {
                        dialogInterface.okListener();
                    }
                    dismissAllowingStateLoss();
                } else {
                    ToastUtil.showToast(getActivity(), R.string.wrongpassword);
                }
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();

    }

    /**
     * Optional: both callbacks are skipped when it is null.
     */
    public void setDialogInterface(MyDialogInterface dialogInterface) {
        this.dialogInterface = dialogInterface;
    }

    private void initData() {

    }



}
