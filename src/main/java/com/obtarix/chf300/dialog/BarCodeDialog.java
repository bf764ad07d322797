/*
 * Shows a dialog that lists the stored ID chip records in a spinner and passes the chosen record's
 * lot number to a caller-supplied callback. Callers must set the title, content and callback
 * before the view is created, because initData reads title and content only once, in
 * onViewCreated. Each spinner row is built as "lot number, title", and the confirm button cuts the
 * selected row back to the text before the first comma. The cancel button reports through the
 * callback and closes the dialog.
 */
package com.obtarix.chf300.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.obtarix.chf300.R;
import com.obtarix.chf300.base.BaseDialogFragment;
import com.obtarix.chf300.bean.IDChipInfoN;
import com.obtarix.chf300.database.DBManager;
import com.obtarix.chf300.util.CommonUtil;
import com.obtarix.chf300.util.DoubleClick;
import com.obtarix.chf300.util.ScreenUtils;
import com.obtarix.chf300.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class BarCodeDialog extends BaseDialogFragment {
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvContent)
    TextView tvContent;
    @BindView(R.id.IDsp)
    Spinner IDsp;

    private BarCodeCallBack barCodeCallBack;
    private String title;
    private String content;
    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_input_card_num, container, false);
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
        WindowManager.LayoutParams p = getDialog().getWindow().getAttributes();
        // Sizes the window to 95% of the screen width, so a 1280-pixel-wide screen gives 1280 / 10
        // * 9.5 = 1216 pixels.
        p.width = (int) (ScreenUtils.getScreenWidth(getActivity()) / 10 * 9.5);
        getDialog().getWindow().setAttributes(p);
        // The dialog is not cancelable, so back presses and outside touches leave it open. Only
        // the two buttons close it, which means the callback's cancel path is reached only through
        // btnCancel.
        getDialog().setCancelable(false);
        super.onStart();
    }

    @OnClick({R.id.btnCancel, R.id.btnSure})
    protected void onClick(View view) {
        // Ignores a click that DoubleClick reports as too soon after the previous one, so one tap
        // cannot fire the callback twice.
        if (DoubleClick.isFastDoubleClick()) return;
        CommonUtil.buzzer(getActivity());
        switch (view.getId()) {
            case R.id.btnCancel:
                if (barCodeCallBack != null) {
                    barCodeCallBack.cancel();
                }
                dismissAllowingStateLoss();
                break;
            case R.id.btnSure:
                // An empty chip list leaves the spinner with no selection. In that case a toast
                // asks for a choice and the dialog stays open.
                if (IDsp.getSelectedItem() == null) {
                    ToastUtil.show(getActivity(), getString(R.string.IDCard_please), Toast.LENGTH_SHORT);
                    return;
                }
                final String value = IDsp.getSelectedItem().toString();
                if (barCodeCallBack != null) {
                    // Row text has the form "lot, title", so cutting before the first comma keeps
                    // only the lot; for example, "A12, CRP" yields "A12".
                    barCodeCallBack.getBarCodeValue(value.substring(0, value.indexOf(",")));
                }
                dismissAllowingStateLoss();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife view references bound in onCreateView.
        unbinder.unbind();
    }

    private void initData() {
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
        if (!TextUtils.isEmpty(content)) {
            tvContent.setText(content);
        }

        List<String> listValue = new ArrayList<>();
        // Loads every ID chip record on the calling thread each time the view is created. A null
        // or empty result yields an empty spinner.
        List<IDChipInfoN> info = DBManager.getInstance(getContext()).queryAllIDChipInfoN();
        if (info != null && info.size() > 0) {
            for (int i = 0; i < info.size(); i++) {
                listValue.add(info.get(i).new_logNo + ", " + info.get(i).m_title);
            }
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(),
                R.layout.spinner_row, R.id.row, listValue);
        IDsp.setAdapter(adapter);

    }

    public void setTitle(String mTitle) {
        this.title = mTitle;
    }

    public void setContent(String mContent) {
        this.content = mContent;
    }

    public void setBarCodeCallBack(BarCodeCallBack barCodeCallBack) {
        this.barCodeCallBack = barCodeCallBack;
    }

    public interface BarCodeCallBack {
        void getBarCodeValue(String value);

        void cancel();
    }
}
