/*
 * Shows a dialog that lists users from the database and lets the operator add, edit or delete
 * them. initData loads every user, filters them by the logged-in name kept in shared preferences,
 * and hands the filtered list to a UserAdapter. Selection state is kept on each User and is read
 * back through the adapter's list. Clicks reach onClick through the generated binding. Add and
 * edit open UserAddFragment, delete opens a confirmation dialog, and each path reloads the list
 * through initData when its dialog reports OK.
 */
package com.obtarix.chf300.ui.parameter;

import android.os.Bundle;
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
import com.obtarix.chf300.bean.User;
import com.obtarix.chf300.database.DBManager;
import com.obtarix.chf300.dialog.MyDialogInterface;
import com.obtarix.chf300.dialog.TwoBtnCommonDialog;
import com.obtarix.chf300.ui.parameter.adapter.UserAdapter;
import com.obtarix.chf300.util.CommonUtil;
import com.obtarix.chf300.util.DoubleClick;
import com.obtarix.chf300.util.ScreenUtils;
import com.dalvevel.fluorescence.util.SharedPreferencesUtils;
import com.obtarix.chf300.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class UserFragment extends BaseDialogFragment {

    /**
     * Filled by the generated view binding in onCreateView; it is null before that and again after
     * onDestroyView.
     */
    RecyclerView rvItem;
    private Unbinder unbinder;
    private UserAdapter userAdapter;
    /**
     * The same list instance is reused for every reload: initData clears and refills it, then
     * builds a new adapter around it.
     */
    private List<User> listData = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_setting_user, container, false);
        // Binding must happen here, before onViewCreated, because initData uses rvItem.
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
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        // The screen size is divided by 10 in integer arithmetic before scaling, so a 1285-pixel
        // width gives 128 * 9.5 = 1216 pixels. The height uses 9.3 tenths in the same way.
        params.width = (int) ((double) (ScreenUtils.getScreenWidth(getActivity()) / 10) * 9.5);
        params.height = (int) ((double) (ScreenUtils.getScreenHeight(getActivity()) / 10) * 9.3);
        getDialog().getWindow().setAttributes(params);
        // Back presses and outside taps no longer close the dialog, so only the close icon
        // dismisses it.
        getDialog().setCancelable(false);
        super.onStart();
    }

    private void initData() {
        List<User> users = DBManager.getInstance(getActivity()).queryAllUser();
        listData.clear();
        String name = SharedPreferencesUtils.getInstance(getActivity()).getStringData("login_user", "");
        // When the login name is "admin", rows named "super" and "factory" are hidden. For any
        // other login, only "factory" is hidden.
        for (int i = 0; i < users.size(); i++) {
            if ("admin".equals(name)) {
                if (!users.get(i).getName().equals("super") && !users.get(i).getName().equals("factory")) {
                    listData.add(users.get(i));
                }
            } else {
                if (!users.get(i).getName().equals("factory")) {
                    listData.add(users.get(i));
                }
            }
        }
        // A new adapter is bound on every call, replacing the one that getSelectCount and
        // getSelectUser read from.
        userAdapter = new UserAdapter(getActivity(), listData);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        rvItem.setLayoutManager(linearLayoutManager);
        rvItem.setAdapter(userAdapter);
    }

    protected void onClick(View v) {
        // Fast repeat taps are dropped before the buzzer sounds, so a burst of clicks gives at
        // most one action.
        if (DoubleClick.isFastDoubleClick()) {
            return;
        }
        CommonUtil.buzzer(getActivity());
        switch (v.getId()) {
            case R.id.ivClose:
                // The state-loss variant still closes the dialog after the host has saved its
                // state.
                dismissAllowingStateLoss();
                break;
            case R.id.btnNew:
                addUser();
                break;
            case R.id.btnEdit:
                editUser();
                break;
            case R.id.btnDelete:
                deleteUser();
                break;
            default:
                break;
        }
    }

    private void addUser() {
        UserAddFragment userAddFragment = new UserAddFragment();
        // The dialog is shown first and the callback set afterwards; the list reloads only when
        // that callback's OK fires.
        userAddFragment.showAllowingStateLoss(getFragmentManager(), "userAddFragment");
        userAddFragment.setCallBack(new UserAddFragment.DialogCallBack() {
            @Override
            public void onOKListener() {
                initData();
            }
        });
    }

    private void editUser() {
        // Editing needs exactly one selected row. With none or with more than one, a toast appears
        // and nothing opens.
        int count = getSelectCount();
        if (count == 0) {
            ToastUtil.showToast(getActivity(), R.string.selectData);
        } else if (count > 1) {
            ToastUtil.showToast(getActivity(), R.string.selectOneData);
        } else {
            // getSelectUser returns the first selected row, which is the only one once the count
            // is 1.
            if (getSelectUser() == null) {
                ToastUtil.showToast(getActivity(), R.string.selectData);
                return;
            }
            UserAddFragment userAddFragment = new UserAddFragment();
            userAddFragment.showAllowingStateLoss(getFragmentManager(), "userAddFragment");
            userAddFragment.setEdit(true);
            userAddFragment.setUser(getSelectUser());
            userAddFragment.setCallBack(new UserAddFragment.DialogCallBack() {
                @Override
                public void onOKListener() {
                    initData();
                }
            });
        }


    }

    private void deleteUser() {
        // The login name is read now and compared later, inside the confirmation callback.
        String s = SharedPreferencesUtils.getInstance(getActivity()).getStringData("login_user", "");
        // The confirmation dialog appears only when at least one row is selected.
        if (getSelectCount() > 0) {
            TwoBtnCommonDialog twoBtnCommonDialog = new TwoBtnCommonDialog();
            twoBtnCommonDialog.setContent(getString(R.string.sure_delete_user));
            twoBtnCommonDialog.showAllowingStateLoss(getFragmentManager(), "twoBtnCommonDialog");
            twoBtnCommonDialog.setDialogInterface(new MyDialogInterface() {
                @Override
                public void okListener() {
                    // A row whose name equals the logged-in user is never deleted, even when
                    // selected; reaching that row shows the current-user toast instead. Other
                    // selected rows are deleted by name, and initData then reloads the list from
                    // the database.
                    if (userAdapter.getList() != null && userAdapter.getList().size() > 0) {
                        for (User user : userAdapter.getList()) {
                            if (!user.getName().equals(s)) {
                                if (user.isSelect()) {
                                    DBManager.getInstance(getActivity()).deleteSelectedUser(user.getName());
                                }
                            }
                            if (user.getName().equals(s)) {
                                ToastUtil.show(getActivity(), getString(R.string.current_user), 0);
                            }
                        }
                    }
                    initData();
                }

                @Override
                public void cancelListener() {

                }
            });

        } else {
            ToastUtil.showToast(getActivity(), R.string.selectData);
        }
    }

    private int getSelectCount() {
        // Counts the rows whose isSelect is true; a null or empty list gives 0.
        List<User> list = userAdapter.getList();
        int count = 0;
        if (list != null && userAdapter.getList().size() > 0) {
            for (User user : userAdapter.getList()) {
                if (user.isSelect()) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Returns the first selected user in list order, or null when none is selected.
     */
    private User getSelectUser() {
        if (userAdapter.getList() != null && userAdapter.getList().size() > 0) {
            for (User user : userAdapter.getList()) {
                if (user.isSelect()) {
                    return user;
                }
            }
        }
        return null;
    }

    private boolean isLoginUserSelected() {
        String LOGIN_USER = SharedPreferencesUtils.getInstance(this.getContext()).getStringData("login_user", "");
        List<User> user = new ArrayList<>();
        for (User item :
                userAdapter.getList()) {
            if (item.isSelect()) {
                user.add(item);
            }
        }
        for (int i = 0; i < user.size(); i++) {
            if (user.get(i).getName().equalsIgnoreCase(LOGIN_USER)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releasing the binding nulls rvItem and removes the four button listeners.
        unbinder.unbind();
    }

}
