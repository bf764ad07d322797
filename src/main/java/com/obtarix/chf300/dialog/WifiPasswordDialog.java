/*
 * Shows a network name and reads a password typed by the user. Sure passes the stored name and the
 * typed text to the optional OnSureListener, then dismisses. Cancel dismisses without calling the
 * listener. The name must be given before the view is created, because setContent does not touch
 * the view.
 */
package com.obtarix.chf300.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.obtarix.chf300.R;
import com.obtarix.chf300.base.BaseDialogFragment;
import com.obtarix.chf300.util.CommonUtil;
import com.obtarix.chf300.util.ScreenUtils;

/**
 * Asks the password of the Wi-Fi network whose name it is handed, and gives both back.
 */
public class WifiPasswordDialog extends BaseDialogFragment {

    @BindView(R.id.tvContent)
    TextView tvContent;
    @BindView(R.id.etPassword)
    EditText etPassword;

    /**
     * Holds the network name: it is shown in tvContent and returned as the name argument of
     * onBackInfo.
     */
    private String content;
    private OnSureListener onSureListener;
    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_wifi_password, container, false);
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
        // The name is applied only here, so a later setContent changes the value passed back but
        // not the text shown.
        tvContent.setText(content);
    }

    @Override
    public void onStart() {
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = (int) ((ScreenUtils.getScreenWidth(getActivity()) / 10) * 9.5);
        getDialog().getWindow().setAttributes(params);
        getDialog().setCancelable(false);
        super.onStart();
    }

    @OnClick({R.id.btnSure, R.id.btnCancel})
    protected void onClick(View view) {
        CommonUtil.buzzer(getActivity());
        switch (view.getId()) {
            case R.id.btnSure:
                if (onSureListener != null) {
                    // The password is passed exactly as typed, without trimming; an empty field
                    // gives an empty string.
                    onSureListener.onBackInfo(content, etPassword.getText().toString());
                }
                dismissAllowingStateLoss();
                break;
            case R.id.btnCancel:
                // Cancel notifies nobody; the caller learns only that no onBackInfo arrived.
                dismissAllowingStateLoss();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Only stores the name; to be shown, it must be called before the dialog's view is created.
     */
    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Optional; with no listener, sure only dismisses.
     */
    public void setOnSurelistener(OnSureListener onSureListener) {
        this.onSureListener = onSureListener;
    }

    /**
     * name is the stored content and password is the EditText text at the moment sure is pressed.
     */
    public interface OnSureListener {
        void onBackInfo(String name, String password);
    }
}
