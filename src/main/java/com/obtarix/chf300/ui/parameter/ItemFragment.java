/*
 * A list dialog of item parameters for the type returned by PublicFuction.getItemType. It
 * registers on EventBus for as long as its view exists. Whenever an ITEM_EDIT event arrives, it
 * queries the database again and installs a new ItemAdapter. It is sized to 95% of the screen
 * width and 93% of its height, and only the close icon dismisses it.
 */
package com.obtarix.chf300.ui.parameter;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.obtarix.chf300.R;
import com.obtarix.chf300.base.BaseDialogFragment;
import com.obtarix.chf300.database.DBManager;
import com.obtarix.chf300.event.CommonEvent;
import com.obtarix.chf300.event.EventCode;
import com.obtarix.chf300.ui.parameter.adapter.ItemAdapter;
import com.obtarix.chf300.util.CommonUtil;
import com.obtarix.chf300.util.PublicFuction;
import com.obtarix.chf300.util.ScreenUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Lists the item parameters of the current language; a row opens ItemEditFragment, and the list
 * is read again after an edit.
 */
public class ItemFragment extends BaseDialogFragment {

    @BindView(R.id.rvItem)
    RecyclerView rvItem;
    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_item, container, false);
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
        // Registered here and unregistered in onDestroyView, so each view lifetime registers
        // exactly once; EventBus throws if the same subscriber is registered twice.
        EventBus.getDefault().register(this);
        // The layout manager must be set before initData installs an adapter for rows to be laid
        // out.
        rvItem.setLayoutManager(new LinearLayoutManager(getActivity()));
        initData();
    }

    @Override
    public void onStart() {
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = (int) ((ScreenUtils.getScreenWidth(getActivity()) / 10) * 9.5);
        // The height is 93% of the screen, for example 720 px gives 72 * 9.3 = 669.6, cut to 669
        // by the cast.
        params.height = (int) ((ScreenUtils.getScreenHeight(getActivity()) / 10) * 9.3);
        getDialog().getWindow().setAttributes(params);
        getDialog().setCancelable(false);
        super.onStart();
    }

    private void initData() {
        // Each call queries the database again and replaces the adapter, so the rows always show
        // the stored values after a save.
        rvItem.setAdapter(new ItemAdapter(getActivity(),
                DBManager.getInstance(getActivity()).queryItemPara(PublicFuction.getItemType())));
    }

    /**
     * Delivered on the main thread because initData touches the RecyclerView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommonEvent event) {
        // Events with other codes are ignored; the success flag is not checked, so a failed edit
        // reloads too.
        if (event.code == EventCode.ITEM_EDIT) {
            initData();
        }
    }

    @OnClick(R.id.ivClose)
    protected void onClick(View view) {
        CommonUtil.buzzer(getActivity());
        // Dismissing destroys the view, which unregisters the subscriber in onDestroyView.
        dismissAllowingStateLoss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering before unbind means no event can reach initData after rvItem has been set
        // to null.
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
    }
}
