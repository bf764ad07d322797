/*
 * Shows the app's user accounts, except the names "super" and "factory", in a table with a
 * checkbox per row, and lets the operator add, delete, edit the password of, or clear them, or log
 * out. The user list is fetched from DBManager, and initData rebuilds every table row from it.
 * Each action reads its selection back from the checkboxes and texts in the table rows rather than
 * from userList, so the rows must mirror the database. Every successful change ends with another
 * call to initData so the table shows the new state.
 */
package com.dalvevel.fluorescence.Fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dalvevel.fluorescence.LoginActivity;
import com.dalvevel.fluorescence.R;
import com.dalvevel.fluorescence.Thread.UploadDataForCloudsTimer;
import com.dalvevel.fluorescence.bean.User;
import com.dalvevel.fluorescence.database.DBManager;
import com.dalvevel.fluorescence.theme.ColorButton;
import com.dalvevel.fluorescence.util.MyDialog;
import com.dalvevel.fluorescence.util.MyDialogInterface;
import com.dalvevel.fluorescence.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class SettingUserManageFragment extends Fragment implements View.OnClickListener {
    //定义控件
    private ColorButton btnAddUser, btnDeleteUser, btnClear, btnModifyUser,btnLogout;
    private TableLayout tlUserTable;
    /**
     * Holds only the users shown in the table, after initData drops the "super" and "factory"
     * accounts; clearAllUser uses its size to decide whether there is anything to clear.
     */
    private List<User> userList = new ArrayList<>();
    /**
     * Row count of the table: at least 7, or the number of listed users if that is larger;
     * initData resets and recomputes it on every call.
     */
    private int UserPageSize = 7;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_manage, container, false);
        initView(view);
        initData();
        return view;
    }

    /**
     * A fragment switched by show/hide gets no new onCreateView, so the table is reloaded here
     * each time it becomes visible again.
     */
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            initData();
        }
    }

    /**
     * Must run before initData, which writes into tlUserTable; all five buttons share this
     * fragment's onClick.
     */
    protected void initView(View view) {
        btnAddUser = (ColorButton) view.findViewById(R.id.btnAddUser);
        btnDeleteUser = (ColorButton) view.findViewById(R.id.btnDeleteUser);
        btnClear = (ColorButton) view.findViewById(R.id.btnClear);
        btnModifyUser = (ColorButton) view.findViewById(R.id.btnModifyUser);
        tlUserTable = (TableLayout) view.findViewById(R.id.tlUserTable);
        btnLogout=(ColorButton)view.findViewById(R.id.btnLogout);
        btnAddUser.setOnClickListener(this);
        btnDeleteUser.setOnClickListener(this);
        btnClear.setOnClickListener(this);
        btnModifyUser.setOnClickListener(this);
        btnLogout.setOnClickListener(this);
    }

    /**
     * Rebuilds the whole table from the database. For example, 3 users give 7 rows with the first
     * 3 filled; 10 users give 10 filled rows.
     */
    private void initData() {
        List<User> tempUserList = DBManager.getInstance(getActivity()).queryAllUser();
        userList.clear();
        for(int i=0;i<tempUserList.size();i++){
            // Accounts named "super" or "factory" are skipped, so they can never be selected,
            // edited or deleted from this screen.
            if(tempUserList.get(i).getName().equals("super")||tempUserList.get(i).getName().equals("factory")){
                continue;
            }
            userList.add(tempUserList.get(i));
        }
        UserPageSize = 7;
        if (UserPageSize < userList.size()) {
            UserPageSize = userList.size();
        }
        // Old rows go first, so the table holds exactly UserPageSize rows after this call and no
        // checkbox state from earlier survives.
        tlUserTable.removeAllViewsInLayout();
        for (int i = 0; i < UserPageSize; i++) {
            View userView = LayoutInflater.from(getActivity()).inflate(R.layout.usertable_layout, null);
            tlUserTable.addView(userView);
            // Rows past the user count stay as blank padding, with no name, password or visibility
            // change.
            if (i < userList.size()) {
                TextView tvUserName = (TextView) userView.findViewById(R.id.tvUserName);
                TextView tvPassword = (TextView) userView.findViewById(R.id.tvPassword);
                CheckBox cbSelect = (CheckBox) userView.findViewById(R.id.cbUserSelect);
                // Only rows that hold a user have their checkbox made visible here.
                cbSelect.setVisibility(View.VISIBLE);
                tvUserName.setText(userList.get(i).getName());
                tvPassword.setText(userList.get(i).getPasssword());
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnAddUser:
                addUser();
                break;
            case R.id.btnClear:
                clearAllUser();
                break;
            case R.id.btnDeleteUser:
                deleteUser();
                break;
            case R.id.btnLogout:
                logOut();
                break;
            case R.id.btnModifyUser:
                modifyUser();
                break;
        }
    }

    /**
     * Asks for confirmation first; on OK the cloud upload timer is cancelled before the login
     * screen starts and the host activity closes, so no upload runs after logout.
     */
    private void logOut(){
        MyDialog.show(getActivity(), getString(R.string.logoutAccount), new MyDialogInterface() {
            @Override
            public void okListener() {
                //退出后结束上传数据定时器
                UploadDataForCloudsTimer.getInstance().setTimerTotalCancel();
                startActivity(new Intent(getActivity(), LoginActivity.class));
                getActivity().finish();
            }

            @Override
            public void cancelListener() {

            }
        });
    }

    private void addUser() {
        View modifyView = View.inflate(getActivity(), R.layout.user_add_view, null);
        // The dialog is shown before its content and window attributes are set; the custom view
        // then replaces the default AlertDialog content.
        AlertDialog modifyPasswordDialog = new AlertDialog.Builder(getActivity()).create();
        modifyPasswordDialog.setCancelable(true);
        modifyPasswordDialog.show();
        // Clearing these flags lets the dialog's EditTexts take focus and bring up the soft
        // keyboard, which SOFT_INPUT_STATE_VISIBLE then asks to show.
        modifyPasswordDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        modifyPasswordDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        modifyPasswordDialog.getWindow().setContentView(modifyView);
        Window window = modifyPasswordDialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        window.setGravity(Gravity.CENTER);//设置弹窗的显示位置
        layoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        // Fixed size in pixels, applied through setAttributes below.
        layoutParams.width = 505;  //设置dialog的宽度
        layoutParams.height = 350;//设置dialog的高度
        window.setAttributes(layoutParams);
        //获取控件
        final ColorButton btnSure = (ColorButton) modifyView.findViewById(R.id.btnSure);
        ColorButton btnCancel = (ColorButton) modifyView.findViewById(R.id.btnCancel);
        final EditText etUserName = (EditText) modifyView.findViewById(R.id.etUserName);
        final EditText etPassword = (EditText) modifyView.findViewById(R.id.etPassword);
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String userName = etUserName.getText().toString();
                String password = etPassword.getText().toString();
                // If either field is empty a toast appears and the dialog stays open for
                // correction.
                if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
                    ToastUtils.show(getActivity(), getString(R.string.allInfo));
                } else {
                    // The new user is stored with the fixed value 2 as its third argument; the
                    // returned flag decides which toast is shown.
                    boolean flag = DBManager.getInstance(getActivity()).addUser(userName, password,2);
                    if (flag) {
                        ToastUtils.show(getActivity(), getString(R.string.userAddSuccess));
                        initData();
                    } else {
                        ToastUtils.show(getActivity(), getString(R.string.userAddFail));
                    }
                    // The dialog closes after any add attempt, whether it succeeded or failed; the
                    // table is only reloaded on success.
                    modifyPasswordDialog.dismiss();
                }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modifyPasswordDialog.dismiss();
            }
        });
    }

    /**
     * Edits the password of exactly one selected user; zero or several checked rows give a toast
     * and no dialog.
     */
    private void modifyUser() {
        int selectCount = getSelectCount();
        if (selectCount == 0) {
            ToastUtils.show(getActivity(), R.string.selectData);
            return;
        } else if (selectCount > 1) {
            ToastUtils.show(getActivity(), R.string.selectOneData);
            return;
        }
        // Filled from the checked row's displayed name and password, not from userList; the count
        // check above ensures only one row matches.
        final User currentUser = new User();
        for (int i = 0; i < tlUserTable.getChildCount(); i++) {
            View userView = tlUserTable.getChildAt(i);
            CheckBox cbSelect = userView.findViewById(R.id.cbUserSelect);
            TextView tvUserName = userView.findViewById(R.id.tvUserName);
            TextView tvPassword = userView.findViewById(R.id.tvPassword);
            if (cbSelect.isChecked()) {
                currentUser.setName(tvUserName.getText().toString());
                currentUser.setPasssword(tvPassword.getText().toString());
            }
        }
        View modifyView = View.inflate(getActivity(), R.layout.user_edit_view, null);
        AlertDialog modifyPasswordDialog = new AlertDialog.Builder(getActivity()).create();
        modifyPasswordDialog.setCancelable(true);
        modifyPasswordDialog.show();
        modifyPasswordDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        modifyPasswordDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        modifyPasswordDialog.getWindow().setContentView(modifyView);
        Window window = modifyPasswordDialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        window.setGravity(Gravity.CENTER);//设置弹窗的显示位置
        layoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        layoutParams.width = 505;  //设置dialog的宽度
        layoutParams.height = 350;//设置dialog的高度
        window.setAttributes(layoutParams);
        //获取控件
        final ColorButton btnSure = (ColorButton) modifyView.findViewById(R.id.btnSure);
        ColorButton btnCancel = (ColorButton) modifyView.findViewById(R.id.btnCancel);
        final TextView tvUserName = (TextView) modifyView.findViewById(R.id.tvUserName);
        final TextView tvOldPwd = (TextView) modifyView.findViewById(R.id.tvOldPwd);
        final EditText etNewPwd = modifyView.findViewById(R.id.etNewPwd);
        // The name and the current password are shown read-only; only the new password is
        // editable.
        tvUserName.setText(currentUser.getName());
        tvOldPwd.setText(currentUser.getPasssword());
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String newPwd = etNewPwd.getText().toString();
                if (TextUtils.isEmpty(newPwd)) {
                    ToastUtils.show(getActivity(), getString(R.string.input_pwd));
                } else if (newPwd.equals(currentUser.getPasssword())) {
                    ToastUtils.show(getActivity(), getString(R.string.pwd_same));
                } else {
                    currentUser.setPasssword(newPwd);
                    // The record is matched by the name taken from the table row, carrying the new
                    // password.
                    DBManager.getInstance(getActivity()).modifyUserByName(currentUser);
                    modifyPasswordDialog.dismiss();
                    ToastUtils.show(getActivity(), getString(R.string.editSuccess));
                    // Reloading clears all checkboxes, so the next action needs a fresh selection.
                    initData();
                }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modifyPasswordDialog.dismiss();
            }
        });
    }

    /**
     * With no listed users nothing happens at all, not even a toast.
     */
    private void clearAllUser() {
        if (userList.size() > 0) {
            MyDialog.show(getActivity(), getString(R.string.sure_del_all_user), new MyDialogInterface() {
                @Override
                public void okListener() {
                    // The whole deletion is left to DBManager.deleteAllNormalUser; the table is
                    // then rebuilt from whatever remains in the database.
                    DBManager.getInstance(getActivity()).deleteAllNormalUser();
                    initData();
                }

                @Override
                public void cancelListener() {

                }
            });
        }
    }

    /**
     * Counts checked boxes across all table rows, blank padding rows included; modifyUser and
     * deleteUser use it to check the selection before acting.
     */
    private int getSelectCount() {
        int count = 0;
        for (int i = 0; i < tlUserTable.getChildCount(); i++) {
            View userView = tlUserTable.getChildAt(i);
            CheckBox cbSelect = userView.findViewById(R.id.cbUserSelect);
            if (cbSelect.isChecked()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Needs at least one checked row, otherwise shows the same "select data" toast as modifyUser.
     */
    private void deleteUser() {
        if (getSelectCount() > 0) {
            MyDialog.show(getActivity(), getString(R.string.sure_delete_user), new MyDialogInterface() {
                @Override
                public void okListener() {
                    // The checkboxes are read again when OK is pressed, not when the dialog
                    // opened, and each checked row is deleted by the name it displays.
                    for (int i = 0; i < tlUserTable.getChildCount(); i++) {
                        View userView = tlUserTable.getChildAt(i);
                        CheckBox cbSelect = userView.findViewById(R.id.cbUserSelect);
                        TextView tvUserName = userView.findViewById(R.id.tvUserName);
                        if (cbSelect.isChecked()) {
                            DBManager.getInstance(getActivity()).deleteSelectedUser(tvUserName.getText().toString());
                        }
                    }
                    // One reload after all deletions, so the rows are not rebuilt while this loop
                    // still walks them.
                    initData();
                }

                @Override
                public void cancelListener() {

                }
            });
        } else {
            ToastUtils.show(getActivity(), R.string.selectData);
        }
    }
}
