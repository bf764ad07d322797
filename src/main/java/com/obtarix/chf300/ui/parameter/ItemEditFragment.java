/*
 * Edits the range fields of one ItemPara. setItemPara must be called before the view is created,
 * because onViewCreated reads it straight away. Sure writes the trimmed min, max and unit through
 * DBManager.updateItemParas, passing every other field back unchanged. It shows a toast only on
 * success and posts an ITEM_EDIT event carrying the success flag in every case, then dismisses.
 * Cancel only dismisses.
 */
package com.obtarix.chf300.ui.parameter;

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
import com.obtarix.chf300.database.DBManager;
import com.obtarix.chf300.database.ItemPara;
import com.obtarix.chf300.event.CommonEvent;
import com.obtarix.chf300.event.EventCode;
import com.obtarix.chf300.util.CommonUtil;
import com.obtarix.chf300.util.DoubleClick;
import com.obtarix.chf300.util.ScreenUtils;
import com.obtarix.chf300.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * Edits the reference range (min, max, unit) of one item parameter and saves it; the list is told
 * with an ITEM_EDIT event.
 */
public class ItemEditFragment extends BaseDialogFragment {

    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.etMin)
    EditText etMin;
    @BindView(R.id.etMax)
    EditText etMax;
    @BindView(R.id.etUnit)
    EditText etUnit;

    /**
     * Must be non-null by onViewCreated and by the sure click; both dereference it without a
     * check.
     */
    private ItemPara itemPara;
    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_item_edit, container, false);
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
        // The fields start from the stored values, so sure with no edits writes the same values
        // back.
        tvTitle.setText(itemPara.getName());
        etMin.setText(itemPara.getMin());
        etMax.setText(itemPara.getMax());
        etUnit.setText(itemPara.getUnit());
    }

    @Override
    public void onStart() {
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        // 95% of the screen width, for example 1920 px gives 192 * 9.5 = 1824 px.
        params.width = (int) ((ScreenUtils.getScreenWidth(getActivity()) / 10) * 9.5);
        getDialog().getWindow().setAttributes(params);
        getDialog().setCancelable(false);
        super.onStart();
    }

    @OnClick({R.id.btnSure, R.id.btnCancel})
    protected void onClick(View view) {
        // A click that follows the previous one too quickly is ignored entirely, so one burst
        // saves at most once.
        if (DoubleClick.isFastDoubleClick()) {
            return;
        }
        CommonUtil.buzzer(getActivity());
        switch (view.getId()) {
            case R.id.btnSure:
                // The text is trimmed and stored as a string without parsing, for example " 5.0 "
                // is saved as "5.0"; empty fields are saved as empty strings.
                String min = etMin.getText().toString().trim();
                String max = etMax.getText().toString().trim();
                String unit = etUnit.getText().toString().trim();
                // Argument order is name, max, min, code, type, unit, formulaA, formulaB, with max
                // before min. Everything except min, max and unit comes unchanged from itemPara.
                boolean success = DBManager.getInstance(getActivity()).updateItemParas(itemPara.getName(), max, min,
                        itemPara.getCode(), itemPara.getType(), unit, itemPara.getFormulaA(), itemPara.getFormulaB());
                if (success) {
                    ToastUtil.showToast(getActivity(), R.string.editSuccess);
                }
                // The event is posted on failure too, with success false, so ItemFragment reloads
                // the list whatever the outcome.
                EventBus.getDefault().post(new CommonEvent<Boolean>(EventCode.ITEM_EDIT, success));
                // Closes the dialog after a failed save too; only the missing toast signals the
                // failure.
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
     * Only stores the reference; the view reads it when created and the sure click reads it again.
     */
    public void setItemPara(ItemPara itemPara) {
        this.itemPara = itemPara;
    }
}
