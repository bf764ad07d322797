/*
 * Shows a non-cancelable password prompt as a dialog fragment whose buttons are bound through
 * ButterKnife. The view is inflated and bound in onCreateView, widened in onStart, and unbound in
 * onDestroyView. A confirm tap compares the trimmed input with three fixed strings. On a match it
 * stores the text in Global, calls the registered listener's okListener and closes; otherwise a
 * toast reports the error and the dialog stays open.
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
import com.obtarix.chf300.util.Global;
import com.obtarix.chf300.util.ScreenUtils;
import com.obtarix.chf300.util.ToastUtil;

public class VerifyPasswordDialog extends BaseDialogFragment {

    @BindView(R.id.etPassword)
    EditText etPassword;

    private MyDialogInterface dialogInterface;
    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.dialog_verify_password, container, false);
        unbinder = ButterKnife.bind(this, contentView);
        return contentView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 创建时，指定样式
        setStyle(0, R.style.ActionSheetDialogStyle);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
    }

    @Override
    public void onStart() {
        WindowManager.LayoutParams attributes = getDialog().getWindow().getAttributes();
        // The width is nine and a half tenths of the screen width; a 1080-pixel screen gives 1080
        // / 10 * 9.5 = 1026.
        attributes.width = (int) (ScreenUtils.getScreenWidth(getActivity()) / 10 * 9.5);
        getDialog().getWindow().setAttributes(attributes);
        // Back presses and outside taps do not close the dialog, so only the two buttons dismiss
        // it.
        getDialog().setCancelable(false);
        super.onStart();
    }

    @OnClick({R.id.btnCancel, R.id.btnSure})
    protected void onClick(View view) {
        // A tap that DoubleClick reports as a repeat is dropped before the buzzer sounds.
        if (DoubleClick.isFastDoubleClick()) {
            return;
        }
        CommonUtil.buzzer(getActivity());
        switch (view.getId()) {
            case R.id.btnCancel:
                if (dialogInterface != null)
                    dialogInterface.cancelListener();
                dismissAllowingStateLoss();
                break;

            case R.id.btnSure:
                String password = etPassword.getText().toString().trim();
                if (password.equals("china") || password.equals("123456") || password.equals("666666")) {
                    // The password is stored only when a listener is registered, but on a match
                    // the dialog closes either way.
                    if (dialogInterface != null) {
                        Global.getInstance().setSystemPwd(password);
                        dialogInterface.okListener();
                    }
                    dismissAllowingStateLoss();
                } else
                    ToastUtil.showToast(getActivity(), R.string.wrongpassword);
                break;
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bindings made in onCreateView, which must have run for unbinder to be set.
        unbinder.unbind();
    }

    private void initData() {

    }

    /**
     * With no listener set, both buttons only dismiss the dialog.
     */
    public void setDialogInterface(MyDialogInterface dialogInterface) {
        this.dialogInterface = dialogInterface;
    }
}
