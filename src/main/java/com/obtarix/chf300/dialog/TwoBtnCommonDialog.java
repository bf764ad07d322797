/*
 * A yes/no dialog. Title, content and the sure button's label are stored and also applied to the
 * bound views when they exist, so callers may configure it before or after showing it. Both
 * buttons beep, notify the optional MyDialogInterface through okListener or cancelListener, then
 * dismiss. The width is 95% of the screen and the back key does not cancel it, so one of the two
 * buttons must end it.
 */
package com.obtarix.chf300.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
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
 * A question with a sure and a cancel button. Title, content and the sure button's text may be
 * set before or after the dialog is shown.
 */
public class TwoBtnCommonDialog extends BaseDialogFragment {

    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvContent)
    TextView tvContent;
    @BindView(R.id.btnSure)
    Button btnSure;

    private String title;
    private String content;
    private String btnSureText;
    private MyDialogInterface dialogInterface;
    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_two_btn_common, container, false);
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
        // A null title or a null button text keeps the text from the layout; content is applied
        // even when null.
        if (title != null) {
            tvTitle.setText(title);
        }
        tvContent.setText(content);
        if (btnSureText != null) {
            btnSure.setText(btnSureText);
        }
    }

    @Override
    public void onStart() {
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        // 95% of the screen width: a tenth of the width times 9.5, e.g. 800 px gives 80 * 9.5 =
        // 760 px.
        params.width = (int) ((ScreenUtils.getScreenWidth(getActivity()) / 10) * 9.5);
        getDialog().getWindow().setAttributes(params);
        getDialog().setCancelable(false);
        super.onStart();
    }

    @OnClick({R.id.btnSure, R.id.btnCancel})
    protected void onClick(View view) {
        CommonUtil.buzzer(getActivity());
        // Both buttons share this handler and are told apart by view id; each branch notifies
        // first and dismisses second.
        switch (view.getId()) {
            case R.id.btnSure:
                if (dialogInterface != null) {
                    // The listener is optional; it runs before the dismiss, so it still sees the
                    // fragment attached.
                    dialogInterface.okListener();
                }
                dismissAllowingStateLoss();
                break;
            case R.id.btnCancel:
                if (dialogInterface != null) {
                    // Cancel is reported to the same interface, so callers can tell a refusal from
                    // a confirmation.
                    dialogInterface.cancelListener();
                }
                dismissAllowingStateLoss();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    public void setTitle(String title) {
        this.title = title;
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    public void setContent(String content) {
        this.content = content;
        if (tvContent != null) {
            tvContent.setText(content);
        }
    }

    /**
     * Returns the last stored content, which may be null if setContent was never called.
     */
    public String getContent() {
        return content;
    }

    public void setBtnSureText(String btnSureText) {
        this.btnSureText = btnSureText;
        // Applied at once if the button is bound; otherwise onViewCreated applies the stored text.
        if (btnSure != null) {
            btnSure.setText(btnSureText);
        }
    }

    /**
     * Only stored; it is read at click time, so it may be set any time before a button is pressed.
     */
    public void setDialogInterface(MyDialogInterface dialogInterface) {
        this.dialogInterface = dialogInterface;
    }
}
