/*
 * Login screen. initData prepares the UI, runs a one-time database update in the background, fills
 * the user-name suggestions from stored users and pre-fills the last login name. onEvent, on the
 * main thread, reacts to battery reports by updating the LEDs and forwards serial key packets to
 * keyAction. A tap on the login button runs goMain, which checks the credentials with DBManager,
 * saves the name and opens MainActivity; a tap on the eye icon toggles password visibility.
 * batteryBean, keyAction and checkAndTurnOnDeviceManager are inherited from BaseActivity.
 */
package com.obtarix.chf300;

import android.os.Build;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evmevia.CH300Interface;
import com.obtarix.chf300.base.BaseActivity;
import com.obtarix.chf300.bean.BatteryBean;
import com.obtarix.chf300.bean.SerialPortPackage;
import com.obtarix.chf300.bean.User;
import com.obtarix.chf300.database.DBManager;
import com.obtarix.chf300.event.CommonEvent;
import com.obtarix.chf300.util.AppUtil;
import com.obtarix.chf300.util.CommonUtil;
import com.obtarix.chf300.util.DateUtils;
import com.obtarix.chf300.util.Global;
import com.obtarix.chf300.util.PublicFuction;
import com.obtarix.chf300.util.ScreenUtils;
import com.dalvevel.fluorescence.util.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.obtarix.chf300.event.EventCode;

public class LoginActivity extends BaseActivity {


    /**
     * ButterKnife assigns these fields during binding, so they stay package-private and are null
     * until the layout is bound.
     */
    @BindView(R.id.tvError)
    TextView tvError;
    @BindView(R.id.etPassword)
    EditText etPassword;
    @BindView(R.id.tvUserName)
    AutoCompleteTextView tvUserName;
    @BindView(R.id.ivLogo)
    ImageView ivLogo;
    @BindView(R.id.ivEyes)
    ImageView ivEyes;

    @Override
    protected void initView() {
        // INVISIBLE keeps the error text's layout space, so showing it after a failed login does
        // not shift the form.
        tvError.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void initData() {
        // The flag is set before the thread starts, so the database update is launched at most
        // once per install, even if it fails or the activity is created again.
        if (!SharedPreferencesUtils.getInstance(this).getBooleanData("FLAG_240315", false)) {
            SharedPreferencesUtils.getInstance(this).setBooleanData("FLAG_240315", true);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    DBManager.getInstance(LoginActivity.this).updateItemParas240315();
                }
            }).start();
        }


        // The logo shows only for guest type 0 with replace-logo set; in every other case it is
        // GONE and takes no space.
        if (Global.getInstance().getGuestType() == 0 && Global.getInstance().isReplaceLogo()) {
            ivLogo.setVisibility(View.VISIBLE);
            ivLogo.setImageResource(R.mipmap.ic_lumi_mini);
        } else {
            ivLogo.setVisibility(View.GONE);
        }
        if (Build.MANUFACTURER.contains(MyApplication.YISAN)) {
            CH300Interface.hideAllBar(this, true);
        }
        if (DateUtils.getSixTimes().equals("18:00")) {
            ScreenUtils.setNormalBright(LoginActivity.this);
        }
        Global.getInstance().setAppHasStart(true);
        //check and turn on device manager
        checkAndTurnOnDeviceManager();
        // batteryBean stays null until a battery event has been stored, and the LEDs are left as
        // they are until then.
        if (batteryBean != null) {
            PublicFuction.controlLED(this, batteryBean.getStatus(), batteryBean.getPower());
        }
        PublicFuction.getLocaleLanguage(this);

        List<User> users = DBManager.getInstance(this).queryAllUser();
        List<String> userList = new ArrayList<>();
        for (int i = 0; i < users.size(); i++) {
            userList.add(users.get(i).getName());
        }

        ArrayAdapter userAdapter =
                new ArrayAdapter(this, R.layout.spinner_row, R.id.row, userList);
        tvUserName.setAdapter(userAdapter);
        // AutoCompleteTextView treats a threshold of 0 as 1, so suggestions appear after the first
        // typed character.
        tvUserName.setThreshold(0);

        String temp = SharedPreferencesUtils.getInstance(this).getStringData("Last_Login", "guest");
        // "super" and "factory" are never pre-filled; they fall back to "guest", which is also the
        // default when no login was saved.
        if (temp.equals("super") || temp.equals("factory")) {
            temp = "guest";
        }
        tvUserName.setText(temp);
    }


    @Override
    protected int getLayoutResource() {
        return R.layout.activity_login;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommonEvent event) {
        if (event.code == EventCode.FLAG_BATTERY) {
            // Storing the report in the inherited field keeps the latest battery state for later
            // use by this activity.
            batteryBean = (BatteryBean) event.t;
            PublicFuction.controlLED(LoginActivity.this, batteryBean.getStatus(), batteryBean.getPower());
        }
        if (event.code == EventCode.SERIAL_PORT_REPORT_PACKAGE) {
            SerialPortPackage serialPortPackage = (SerialPortPackage) event.t;
            // Only packets with command 0x50 and sub-command 0x01 are passed to keyAction, and
            // only their result value is sent.
            if (null != serialPortPackage && serialPortPackage.getCmd() == 0x50 && serialPortPackage.getCmdSub() == 0x01) {
                keyAction(serialPortPackage.getResult());
            }
        }
    }

    @OnClick({R.id.btnLogin, R.id.ivEyes})
    protected void OnClick(View v) {
        // Click feedback sounds for every handled view, before the switch chooses the action.
        CommonUtil.buzzer(this);
        switch (v.getId()) {
            case R.id.btnLogin:
                goMain();
                break;
            case R.id.ivEyes:
                // isOpen true means the password shows as plain text through
                // HideReturnsTransformationMethod; false restores masking.
                if (isOpen) {
                    isOpen = false;
                    ivEyes.setImageResource(R.mipmap.icon_close_eyes);
                    etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    isOpen = true;
                    ivEyes.setImageResource(R.mipmap.icon_open_eyes);
                    etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                break;
            default:
                break;
        }

    }

    /**
     * The field starts false, so the first tap on the eye icon reveals the password.
     */
    private boolean isOpen = false;

    private void goMain() {
        // Both inputs are trimmed, so leading or trailing spaces in the name or password are
        // ignored by loginCheck.
        String name = tvUserName.getText().toString().trim();
        String pw = etPassword.getText().toString().trim();

        if (DBManager.getInstance(this).loginCheck(name, pw)) {
            tvError.setVisibility(View.INVISIBLE);
            // Last_Login is what initData pre-fills next time, and login_user is stored separately
            // for other screens to read.
            SharedPreferencesUtils.getInstance(this).setStringData("Last_Login", name);
            SharedPreferencesUtils.getInstance(this).setStringData("login_user", name);
            AppUtil.startActivity(this, MainActivity.class);
        } else {
            tvError.setVisibility(View.VISIBLE);
        }
    }
}
