/*
 * Dialog for creating a user or changing an existing user's password, stored through DBManager.
 * The caller sets edit mode, the user and an optional callback before the view is created, because
 * initData reads them in onViewCreated. In add mode Sure saves a new name and password. In edit
 * mode the name and old password are shown read-only and only a different new password is
 * accepted. Every path that writes to the database closes the dialog, and the callback runs only
 * after the write.
 */
package com.obtarix.chf300.ui.parameter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.obtarix.chf300.R;
import com.obtarix.chf300.base.BaseDialogFragment;
import com.obtarix.chf300.bean.User;
import com.obtarix.chf300.database.DBManager;
import com.obtarix.chf300.util.CommonUtil;
import com.obtarix.chf300.util.DoubleClick;
import com.obtarix.chf300.util.ScreenUtils;
import com.obtarix.chf300.util.ToastUtil;

public class UserAddFragment extends BaseDialogFragment {

  @BindView(R.id.etName)
  EditText etName;
  @BindView(R.id.etOldPwd)
  EditText etOldPwd;
  @BindView(R.id.etNewPwd)
  EditText etNewPwd;

  @BindView(R.id.llOldLayout)
  LinearLayout llOldLayout;

  @BindView(R.id.tvTitle)
  TextView tvTitle;

  private Unbinder unbinder;

  private DialogCallBack callBack;

  /**
   * Chooses both the layout setup in initData and which of addUser or editUser Sure runs; it
   * defaults to add mode.
   */
  boolean isEdit = false;

  private User user;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.dialog_user_add, container, false);
    // The returned Unbinder is kept so onDestroyView can release the bound views.
    unbinder = ButterKnife.bind(this, view);
    return view;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setStyle(BaseDialogFragment.STYLE_NORMAL, R.style.ActionSheetDialogStyle);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    initData();
  }

  @Override
  public void onStart() {
    WindowManager.LayoutParams attributes = getDialog().getWindow().getAttributes();
    // The dialog is sized to 95% of the screen width; for example, 1080 / 10 * 9.5 = 1026 pixels.
    attributes.width = (int) (ScreenUtils.getScreenWidth(getActivity())/10* 9.5);
    getDialog().getWindow().setAttributes(attributes);
    // Touches outside the dialog and the back key do not close it, so Sure or Cancel must be used.
    getDialog().setCancelable(false);
    super.onStart();
  }

  private void initData(){
    // In add mode the layout's default state is left as is, and the name and new password fields
    // are the inputs.
    if(isEdit){
      tvTitle.setText(R.string.edit);
      llOldLayout.setVisibility(View.VISIBLE);
      etName.setEnabled(false);
      etOldPwd.setEnabled(false);
      etName.setBackgroundResource(R.drawable.shape_rect_grey_8);
      etOldPwd.setBackgroundResource(R.drawable.shape_rect_grey_8);
      if(user != null){
        etName.setText(user.getName());
        etOldPwd.setText(user.getPasssword());
      }
    }
  }

  @OnClick({R.id.btnCancel, R.id.btnSure})
  protected void onClick(View view) {
    // Repeat taps that DoubleClick reports as too fast are ignored before the buzzer sounds or any
    // database call runs.
    if (DoubleClick.isFastDoubleClick()) return;
    CommonUtil.buzzer(getActivity());
    switch (view.getId()) {
      case R.id.btnCancel:
        dismissAllowingStateLoss();
        break;
      case R.id.btnSure:
        if(isEdit){
          editUser();
        }else{
          addUser();
        }
        break;
    }
  }

  private void addUser(){
    boolean isSuccess;
    String name = etName.getText().toString();
    String newPwd = etNewPwd.getText().toString();
    if(TextUtils.isEmpty(name) || TextUtils.isEmpty(newPwd)){
      ToastUtil.showToast(getActivity(), R.string.allInfo);
    }else{
      // The boolean result from DBManager decides the toast and the callback; the dialog closes on
      // success and on failure alike.
      isSuccess = DBManager.getInstance(getActivity()).addUser(name, newPwd, 0x3);
      if (isSuccess) {
        ToastUtil.showToast(getActivity(), R.string.userAddSuccess);
        if(callBack != null)
          callBack.onOKListener();
      } else {
        ToastUtil.showToast(getActivity(), R.string.userAddFail);
      }
      // An empty name or password returns early with a toast and leaves the dialog open so the
      // user can correct it.
      dismissAllowingStateLoss();
    }

  }

  private void editUser(){
    String newPwd = etNewPwd.getText().toString();
    if(TextUtils.isEmpty(newPwd)){
      ToastUtil.showToast(getActivity(), R.string.input_pwd);
      return;
    }
    // Rejects a new password equal to the stored one, leaving the dialog open, so an unchanged
    // edit never reaches the database.
    if(newPwd.equals(user.getPasssword())) {
      ToastUtil.showToast(getActivity(), R.string.pwd_same);
      return;
    }
    // The user object passed in through setUser is updated in place before it is written, so the
    // caller's copy also holds the new password.
    user.setPasssword(newPwd);
    DBManager.getInstance(getActivity()).modifyUserByName(user);
    ToastUtil.showToast(getActivity(), R.string.editSuccess);
    if (callBack != null)
      callBack.onOKListener();
    dismissAllowingStateLoss();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Runs after the superclass has torn down the view; the unbinder throws if it is called a
    // second time.
    unbinder.unbind();
  }

  /**
   * Must be called before the dialog is shown, since initData runs only once in onViewCreated.
   */
  public void setEdit(boolean edit) {
    isEdit = edit;
  }

  public void setUser(User user) {
    this.user = user;
  }

  public void setCallBack(DialogCallBack callBack) {
    this.callBack = callBack;
  }

  public interface DialogCallBack{
    void onOKListener();
  }
}
