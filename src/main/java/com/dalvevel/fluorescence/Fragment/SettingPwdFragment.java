/*
 * Changes the password of the fixed account "admin". On confirm, both fields must be filled; the
 * old password is checked as typed with DBManager.loginCheck. On success, a User holding only the
 * name and the trimmed new password is passed to modifyUserByName. A success dialog follows, and
 * either of its buttons restarts LoginActivity in a fresh task, so the user must sign in again. A
 * wrong old password only shows an error dialog and writes nothing.
 */
package com.dalvevel.fluorescence.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.dalvevel.fluorescence.LoginActivity;
import com.dalvevel.fluorescence.R;
import com.dalvevel.fluorescence.bean.User;
import com.dalvevel.fluorescence.database.DBManager;
import com.dalvevel.fluorescence.util.MyDialog;
import com.dalvevel.fluorescence.util.MyDialogInterface;

/**
 * 主要操作密码修改界面
 */

public class SettingPwdFragment extends Fragment {
    private EditText etOldPwd, etNewPwd;
    private Button btnSure;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_password, container, false);
        initView(view);
        setViewIncident();

        return view;
    }

    private void initView(View view) {
        etOldPwd = (EditText) view.findViewById(R.id.etOldPwd);
        etNewPwd = (EditText) view.findViewById(R.id.etNewPwd);
        btnSure = (Button) view.findViewById(R.id.btnSure);
    }

    private void setViewIncident() {
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If either field is empty, the noThing message is shown and neither the database
                // nor the screen state changes.
                if (TextUtils.isEmpty(etOldPwd.getText()) || TextUtils.isEmpty(etNewPwd.getText())) {
                    MyDialog.show(getActivity(), getString(R.string.noThing), null);
                } else {
                    // The old password is not trimmed here while the new one is trimmed below, so
                    // surrounding spaces matter only for the old one.
                    if (DBManager.getInstance(getActivity()).loginCheck("admin", etOldPwd.getText().toString())) {
                        User user = new User();
                        user.setName("admin");
                        user.setPasssword(etNewPwd.getText().toString().trim());
                        // The database is written before the dialog appears, so the change stands
                        // however the dialog is closed.
                        DBManager.getInstance(getActivity()).modifyUserByName(user);
                        MyDialog.show(getActivity(), getString(R.string.editSuccess), new MyDialogInterface() {
                            @Override
                            public void okListener() {
                                Intent intent = new Intent(getActivity(), LoginActivity.class);
                                // The two flags are distinct bits, so adding them equals OR-ing
                                // them; CLEAR_TASK with NEW_TASK removes the current task's
                                // activities, so Back cannot return to the settings screens.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK + Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                getActivity().startActivity(intent);
                            }

                            @Override
                            public void cancelListener() {
                                // Cancel does exactly what OK does, so every way out of the dialog
                                // leads to the login screen.
                                Intent intent = new Intent(getActivity(), LoginActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK + Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                getActivity().startActivity(intent);
                            }
                        });
                    } else {
                        MyDialog.show(getActivity(), getString(R.string.sg_pwd_old_wrong), null);
                    }
                }

            }
        });
    }

}
