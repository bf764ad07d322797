/*
 * Shows a dialog listing the ID chip records stored in DBManager and lets the user add or remove
 * them. btnStart reads a chip through IDCardUtil and reloads the list on success. Tapping a row
 * asks for confirmation, then deletes that record's entries by barcode from the database and
 * through IDCardUtil, and reloads. Every reload goes through initData, which queries the database
 * again and builds a new adapter.
 */
package com.obtarix.chf300.ui.system;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.obtarix.chf300.R;
import com.obtarix.chf300.base.BaseDialogFragment;
import com.obtarix.chf300.bean.IDChipInfoN;
import com.obtarix.chf300.database.DBManager;
import com.obtarix.chf300.dialog.MyDialogInterface;
import com.obtarix.chf300.dialog.TwoBtnCommonDialog;
import com.obtarix.chf300.util.CommonUtil;
import com.obtarix.chf300.util.DoubleClick;
import com.obtarix.chf300.util.IDCardUtil;
import com.obtarix.chf300.util.ScreenUtils;
import com.obtarix.chf300.util.ToastUtil;

import java.util.List;

public class ReagentFragment extends BaseDialogFragment {


    RecyclerView rvReagent;
    private Unbinder unbinder;
    private ReagentAdapter adapter;

    public ReagentFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View convertView = inflater.inflate(R.layout.dialog_system_reagent, container, false);
        unbinder = ButterKnife.bind(this, convertView);
        return convertView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.ActionSheetDialogStyle);
    }

    @Override
    public void onViewCreated(@Nullable View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
    }

    @Override
    public void onStart() {
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        // Width and height are taken as fractions of the screen size; a 1280-pixel width gives
        // 1280 / 10 * 9.6 = 1228.8, which the cast truncates to 1228.
        params.width = (int) ((ScreenUtils.getScreenWidth(getActivity()) / 10) * 9.6);
        params.height = (int)((ScreenUtils.getScreenHeight(getActivity())/10)*9.3);
        getDialog().getWindow().setAttributes(params);
        // Back and outside touches do not close the dialog; ivClose does.
        getDialog().setCancelable(false);
        super.onStart();
    }

    private void initData() {
        // A new adapter and layout manager are made on each call, so the list always mirrors the
        // database after an add or a delete.
        List<IDChipInfoN> idChipInfoNList = DBManager.getInstance(getActivity()).queryAllIDChipInfoN();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rvReagent.setLayoutManager(layoutManager);
        adapter = new ReagentAdapter(getActivity(),idChipInfoNList);
        rvReagent.setAdapter(adapter);
        adapter.setOnItemClickListener(new ReagentAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                deleteReagent(position);
            }
        });

    }

    /**
     * pos is fixed when the row is tapped and is looked up again in the adapter's list when OK is
     * pressed.
     */
    private void deleteReagent(final int pos){
        TwoBtnCommonDialog twoBtnCommonDialog = new TwoBtnCommonDialog();
        twoBtnCommonDialog.setContent(getString(R.string.sg_sure_del_bat));
        twoBtnCommonDialog.showAllowingStateLoss(getFragmentManager(),"twoBtnCommonDialog");
        twoBtnCommonDialog.setDialogInterface(new MyDialogInterface() {
            @Override
            public void okListener() {
                // The barcode of the chosen record is the key for all four deletions: the chip
                // info, its extended info, its equation and IDCardUtil's deleteIDChip.
                if (adapter != null && adapter.getIdChipInfoNList() != null && adapter.getIdChipInfoNList().size() > 0) {
                    DBManager.getInstance(getActivity()).deleteIDChipInfoN(adapter.getIdChipInfoNList().get(pos).new_barCode);
                    DBManager.getInstance(getActivity()).deleteIDChipInfoExN(adapter.getIdChipInfoNList().get(pos).new_barCode);
                    DBManager.getInstance(getActivity()).deleteEquation(adapter.getIdChipInfoNList().get(pos).new_barCode);
                    IDCardUtil.getInstance().deleteIDChip(adapter.getIdChipInfoNList().get(pos).new_barCode);
                }
                ToastUtil.showToast(getActivity(), R.string.delete_success);
                // Reloads from the database so the deleted row disappears.
                initData();

            }

            @Override
            public void cancelListener() {

            }
        });
    }


    protected void onClick(View v) {
        // Fast double clicks are dropped before the buzzer sounds, on top of the binder's
        // debouncing.
        if(DoubleClick.isFastDoubleClick()){
            return;
        }
        CommonUtil.buzzer(getActivity());
        switch (v.getId()) {
            case R.id.ivClose:
                dismissAllowingStateLoss();
                break;
            case R.id.btnStart:
                readID();
                break;
        }
    }
    private void readID() {
        // On success the list is reloaded from the database; otherwise a toast asks the user to
        // check the ID chip.
        if (IDCardUtil.getInstance().readIDChipInfo(getActivity())) {
            initData();
        } else {
            ToastUtil.showToast(getActivity(), R.string.please_check_idchip);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears rvReagent and the click listeners; this fragment registers no EventBus
        // subscriber, so there is nothing else to release.
        unbinder.unbind();
    }

}
