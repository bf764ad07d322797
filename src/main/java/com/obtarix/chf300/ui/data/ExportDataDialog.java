/*
 * A dialog that runs a single export to the USB disk. The caller picks the export mode with
 * setExportMode before the user confirms; the RadioGroup picks the range. Sure calls
 * PublicFuction.ExportSQLite at once, shows a toast for success or failure, and dismisses either
 * way. Cancel only dismisses. Fast repeated clicks are dropped before any beep.
 */
package com.obtarix.chf300.ui.data;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.obtarix.chf300.R;
import com.obtarix.chf300.base.BaseDialogFragment;
import com.obtarix.chf300.util.CommonUtil;
import com.obtarix.chf300.util.DoubleClick;
import com.obtarix.chf300.util.PublicFuction;
import com.obtarix.chf300.util.ScreenUtils;
import com.obtarix.chf300.util.ToastUtil;

/**
 * Exports today's or all records to the USB disk: export mode 0 the results (FIA_Data/Data.csv),
 * 1 the original data (FIA_RD_Data), as PublicFuction.ExportSQLite writes them.
 */
public class ExportDataDialog extends BaseDialogFragment {

    @BindView(R.id.rgExport)
    RadioGroup rgExport;

    /**
     * Defaults to 0 when setExportMode is never called; it is read only when sure is clicked.
     */
    private int exportMode;
    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_export_data, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.ActionSheetDialogStyle);
    }

    @Override
    public void onStart() {
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        // 95% of the screen width, for example 1024 px gives 102.4 * 9.5 or 102 * 9.5 depending on
        // ScreenUtils' return type.
        params.width = (int) ((ScreenUtils.getScreenWidth(getActivity()) / 10) * 9.5);
        getDialog().getWindow().setAttributes(params);
        getDialog().setCancelable(false);
        super.onStart();
    }

    @OnClick({R.id.btnSure, R.id.btnCancel})
    protected void onClick(View view) {
        // A click that follows the previous one too quickly is ignored entirely: no beep and no
        // export.
        if (DoubleClick.isFastDoubleClick()) {
            return;
        }
        CommonUtil.buzzer(getActivity());
        switch (view.getId()) {
            case R.id.btnSure:
                // ExportSQLite's range: 0 today, 1 all.
                int range = rgExport.getCheckedRadioButtonId() == R.id.rbAll ? 1 : 0;
                // The export runs on the calling thread. The last three arguments are passed as
                // empty strings, and a false result shows the insertRightU message instead of the
                // success message.
                if (PublicFuction.ExportSQLite(getActivity(), range, exportMode, "", "", "")) {
                    ToastUtil.showToast(getActivity(), R.string.exporSuccess);
                } else {
                    ToastUtil.showToast(getActivity(), R.string.insertRightU);
                }
                // The dialog closes whether the export succeeded or not.
                dismissAllowingStateLoss();
                break;
            case R.id.btnCancel:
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
     * Only stored; it takes effect if set before sure is pressed.
     */
    public void setExportMode(int exportMode) {
        this.exportMode = exportMode;
    }
}
