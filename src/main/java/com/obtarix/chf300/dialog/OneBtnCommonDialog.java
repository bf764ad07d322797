/*
 * A notice dialog with a single confirm button. Title and content are kept in fields and are also
 * pushed to the bound TextViews when they exist, so the setters work before or after the dialog is
 * shown. Pressing btnSure beeps, runs the optional DialogCallBack and then dismisses. The width is
 * 95% of the screen and the back key does not cancel the dialog.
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
import com.obtarix.chf300.util.CommonUtil;
import com.obtarix.chf300.util.ScreenUtils;

/**
 * A tip with one button. Title and content may be set before or after the dialog is shown.
 */
public class OneBtnCommonDialog extends BaseDialogFragment {

    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvContent)
    TextView tvContent;

    private String title;
    private String content;
    private DialogCallBack callBack;
    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_one_btn_common, container, false);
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
        // A null title keeps the layout's own title text. Content is always applied, so a null
        // content leaves the text view empty.
        if (title != null) {
            tvTitle.setText(title);
        }
        tvContent.setText(content);
    }

    @Override
    public void onStart() {
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        // 95% of the screen width, for example 1280 px gives 128 * 9.5 = 1216 px.
        params.width = (int) ((ScreenUtils.getScreenWidth(getActivity()) / 10) * 9.5);
        getDialog().getWindow().setAttributes(params);
        getDialog().setCancelable(false);
        super.onStart();
    }

    @OnClick(R.id.btnSure)
    protected void onClick(View view) {
        CommonUtil.buzzer(getActivity());
        // The callback is optional and runs before the dismiss, while the fragment is still
        // attached.
        if (callBack != null) {
            callBack.onOKListener();
        }
        dismissAllowingStateLoss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    public void setTitle(String title) {
        this.title = title;
        // Before the view exists the title is only stored and onViewCreated applies it. After
        // that, a null title clears the text, unlike onViewCreated, which skips null.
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

    public void setCallBack(DialogCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * The caller implements this to react to the confirm button; it is invoked once per accepted
     * click.
     */
    public interface DialogCallBack {
        void onOKListener();
    }
}
