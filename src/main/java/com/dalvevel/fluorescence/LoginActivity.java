/*
 * Runs the login screen: it sets up branded views, seeds and updates the item parameter tables,
 * and prefills the user name box. It also hands mHandler to the serial classes, so the firmware
 * version that comes back is stored through GetDataUtil. A successful check in goMain records the
 * user, opens MainActivity and closes this screen. One-time database updates are guarded by
 * boolean flags in SharedPreferences, so each runs only while its flag is unset.
 */
package com.dalvevel.fluorescence;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.obtarix.network.ApiManager;
import com.dalvevel.fluorescence.bean.IDChipInfoN;
import com.dalvevel.fluorescence.bean.User;
import com.dalvevel.fluorescence.bean.Version;
import com.dalvevel.fluorescence.database.DBManager;
import com.dalvevel.fluorescence.download.DownloadTool;
import com.dalvevel.fluorescence.serialport.CommActivity;
import com.dalvevel.fluorescence.serialport.DoSerialData;
import com.dalvevel.fluorescence.serialport.Protocol;
import com.dalvevel.fluorescence.util.Common;
import com.dalvevel.fluorescence.util.CommonUtil;
import com.dalvevel.fluorescence.util.GetDataUtil;
import com.dalvevel.fluorescence.util.Global;
import com.dalvevel.fluorescence.util.IDCardUtil;
import com.dalvevel.fluorescence.util.MyDialog;
import com.dalvevel.fluorescence.util.PublicFuction;
import com.dalvevel.fluorescence.util.SharedPreferencesUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The back button is swallowed, so the only way past this screen is a successful login.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private EditText etPassword;
    private ImageView ivEyes;
    private ImageView iv_logo;
    private Button btnLogin;
    private AutoCompleteTextView tvUserName;
    /**
     * Whether the password is shown in clear text; it starts false, so the field starts masked.
     */
    private boolean isOpen = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        initView();
        initData();

        // mHandler is a field set up before onCreate runs, so it exists here; it is given to both
        // serial classes before Protocol.getVersion() sends the request.
        CommActivity.initAVGHandler(mHandler);
        DoSerialData.getInstance(mHandler);
        Protocol.getVersion();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each time the screen comes back into view, the login status is cleared; goMain sets it
        // true again only after a good check.
        GetDataUtil.setLoginStatus(false);
        Common.setAllowNotify(this, true);
    }

    @SuppressLint("NonConstantResourceId")
    private void initView() {
        iv_logo = (ImageView) findViewById(R.id.iv_logo);
        etPassword = (EditText) findViewById(R.id.etPassword);
        ivEyes = (ImageView) findViewById(R.id.ivEyes);
        btnLogin = (Button) findViewById(R.id.btnLogin);
        tvUserName = (AutoCompleteTextView) findViewById(R.id.tvUserName);
        btnLogin.setOnClickListener(this);
        ivEyes.setOnClickListener(this);

        // The logo checks are not exclusive, and a later match overwrites the earlier image. For
        // example, if isEasy1LOrange() holds and guest type is 10, ic_indo is shown but the orange
        // button background stays.
        if (CommonUtil.isEasy1LOrange()) {
            iv_logo.setVisibility(View.VISIBLE);
            iv_logo.setImageResource(R.drawable.ic_logo_mylab);
            btnLogin.setBackgroundResource(R.drawable.shape_orange_button);
        }

        if (Global.getInstance().getGuestType() == 10) {
            iv_logo.setVisibility(View.VISIBLE);
            iv_logo.setImageResource(R.drawable.ic_indo);
        }
        if (Global.getInstance().getGuestType() == 11) {
            iv_logo.setVisibility(View.VISIBLE);
            iv_logo.setImageResource(R.drawable.ic_logo_auto);
        }
        // For guest type 5 with isTuErQi(), dev type 0 picks the human logo and any other value
        // picks the pet logo.
        if (Global.getInstance().getGuestType() == 5 && Global.getInstance().isTuErQi()) {
            if (Global.getInstance().getDevType() == 0) {
                iv_logo.setImageResource(R.drawable.ic_human_logo);
            } else {
                iv_logo.setImageResource(R.drawable.ic_pet_logo);
            }
            iv_logo.setVisibility(View.VISIBLE);
        }
    }

    private void initData() {
        DownloadTool.initDownloadTool();
        Global.getInstance().setAppHasStart(true);
        // mkdir() creates only the last folder level, so the parent of IDCardUtil.localPath must
        // already exist.
        File f = new File(IDCardUtil.localPath);
        if (!f.exists())            //文件夹不存在则添加文件夹
            f.mkdir();
        if (Global.getInstance().isGS()) {
            // In the GS branch the item table is wiped and rebuilt only once; after that the
            // SP_GS_ITEM flag skips the rebuild.
            boolean hasCreateItem = SharedPreferencesUtils.getInstance(this).getBooleanData("SP_GS_ITEM", false);
            if (!hasCreateItem) {
                DBManager.getInstance(this).deleteItemParas();
                DBManager.getInstance(this).initItemParasGS231218();
                SharedPreferencesUtils.getInstance(this).setBooleanData("SP_GS_ITEM", true);
            }
        } else {
            DBManager.getInstance(this).initYRItemParas();
            DBManager.getInstance(this).updateItemParas17();
            // The two 2019-nCoV rows are added together, only when no row under that name exists,
            // so a restart adds no duplicates.
            if (!DBManager.getInstance(this).queryItemParasExits("2019-nCoV")) {
                DBManager.getInstance(this).addItemParas("2019-nCoV", "COV", "1", "0", "20", "pg/mL");
                DBManager.getInstance(this).addItemParas("2019-nCoV", "COV", "0", "0", "20", "pg/mL");
            }
            DBManager.getInstance(this).updateItemForPreSet();
            // The thread holds only a weak reference, so it does not keep a closed activity alive;
            // if the activity has already been collected, the thread returns without updating
            // anything.
            final WeakReference<Context> activityRef = new WeakReference<>(this);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Context ctx = activityRef.get();
                    if (ctx == null) {
                        return;
                    }

                    // The update runs when soft type is 0 and guest type is outside 3..6. For
                    // example, guest type 2 or 7 runs it, but 4 does not.
                    if ((Global.getInstance().getGuestType() < 3 ||
                            Global.getInstance().getGuestType() > 6) &&
                            Global.getInstance().getSoftType() == 0) {
                        DBManager.getInstance(ctx).updateItemParamsYR221028();
                    }

                    if ((Global.getInstance().getGuestType() == 3 ||
                            Global.getInstance().getGuestType() == 10 ||
                            Global.getInstance().getGuestType() == 11
                            || CommonUtil.isEasy1LOrange()) &&
                            !SharedPreferencesUtils.getInstance(ctx).getBooleanData("FLAG_DC_ITEM_240521", false)) {
                        // Each flag is written before its update runs and is never cleared here,
                        // so each update runs at most once per install.
                        SharedPreferencesUtils.getInstance(ctx).setBooleanData("FLAG_DC_ITEM_240521", true);
                        DBManager.getInstance(ctx).updateItemParasDC240521();
                    }

                    if (!SharedPreferencesUtils.getInstance(ctx).getBooleanData("FLAG_ITEM_240528", false)) {
                        SharedPreferencesUtils.getInstance(ctx).setBooleanData("FLAG_ITEM_240528", true);
                        DBManager.getInstance(ctx).addItemPara240524();
                    }

                    if (Global.getInstance().getGuestType() == 5
                            && Global.getInstance().isTuErQi()
                            && Global.getInstance().getDevType() == 1
                            && !SharedPreferencesUtils.getInstance(ctx).getBooleanData("FLAG_ITEM_241016", false)) {
                        SharedPreferencesUtils.getInstance(ctx).setBooleanData("FLAG_ITEM_241016", true);
                        DBManager.getInstance(ctx).updateItemParaTuErQi241010();
                    }
                }
            }).start();
        }

        PublicFuction.getLocaleLanguage(LoginActivity.this);
        // The names of every stored user feed the drop-down suggestions for the name field.
        List<User> arrUser = DBManager.getInstance(this).queryAllUser();
        List<String> arrName = new ArrayList<>();
        for (int i = 0; i < arrUser.size(); i++) {
            arrName.add(arrUser.get(i).getName());
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.spinner_row, R.id.row, arrName);
        tvUserName.setAdapter(adapter);
        tvUserName.setThreshold(0);

        String lastLogin = SharedPreferencesUtils.getInstance(this).getStringData("Last_Login", "guest");
        // If the last login was super or factory, the box shows guest instead, so those names are
        // never prefilled; with no stored value, guest is the default.
        if (lastLogin.equals("super") || lastLogin.equals("factory")) {
            lastLogin = "guest";
        }
        tvUserName.setText(lastLogin);
        //reset SP_TEST_MODE
        SharedPreferencesUtils.getInstance(this).setBooleanData("SP_TEST_MODE", true);

    }

    /**
     * The handler is tied to the thread that creates the activity, so its messages are handled on
     * that thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 261:
                    // The raw serial text in msg.obj is passed to DoSerialData to be parsed; note
                    // that the this here is the Handler, not the activity.
                    String buf = msg.obj.toString();
                    DoSerialData.getInstance(this).receiveData(buf);
                    break;
                case DoSerialData.MSG_DATA_PACKAGE:
                    // A data package with arg1 and arg2 both 0 is taken to carry a Version object;
                    // any other package is ignored on this screen.
                    if (msg.arg1 == 0 && msg.arg2 == 0) {
                        Version version = (Version) msg.obj;
                        Log.d("GetDataUtil", "version : " + version.getFirmVersion());
                        GetDataUtil.setVersion(version.getFirmVersion());
                    }
                    break;
            }
        }
    };

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnLogin:
                goMain();
                break;
            case R.id.ivEyes:
                if (isOpen) {
                    isOpen = false;
                    ivEyes.setImageResource(R.drawable.icon_close_eyes);
                    // Hides the text again with the standard password mask; the other branch shows
                    // it in clear.
                    etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    isOpen = true;
                    ivEyes.setImageResource(R.drawable.icon_open_eyes);
                    // 显示
                    etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {

    }

    private void goMain() {
        // Both fields are trimmed, so spaces at either end of a name or password do not affect the
        // check.
        String userName = tvUserName.getText().toString().trim();
        String password = etPassword.getText().toString().trim();

        if (DBManager.getInstance(this).loginCheck(userName, password)) {
            // The name is saved under two keys: Last_Login prefills this box next time, and
            // login_user holds the current user.
            SharedPreferencesUtils.getInstance(this).setStringData("Last_Login", userName);
            SharedPreferencesUtils.getInstance(this).setStringData("login_user", userName);
            Global.getInstance().setUser(userName);
            Intent it = new Intent(LoginActivity.this, MainActivity.class);
            startActivity(it);
            GetDataUtil.setLoginStatus(true);
            ApiManager.Companion.getINSTANCE().sendLoginMsg();
            // finish() removes the login screen from the back stack, so Back from MainActivity
            // does not return here.
            finish();
        } else {
            MyDialog.showSure(this, getString(R.string.admin_error));
        }
    }

    /**
     * Moves locally stored ID chip records into the database only once, under the HasChange flag.
     * A chip is added, with its extra rows, only if its barcode is not in the database yet. Every
     * local chip is then deleted, whether it was copied or not. A null or empty list returns
     * before the flag is set, so the check runs again next time.
     */
    private void changeIDChipsSave() {
        boolean hasCreate = SharedPreferencesUtils.getInstance(this).getBooleanData("HasChange", false);
        if (hasCreate) {
            return;
        }
        List<IDChipInfoN> list = IDCardUtil.getInstance().getLocalAllIDChipsInfo();
        if (list == null || list.size() <= 0) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            IDChipInfoN temp = DBManager.getInstance(this).queryIDChipInfoNForBarCode(list.get(i).new_barCode);
            if (temp == null) {
                DBManager.getInstance(this).addIDChipInfoN(list.get(i));
                if (list.get(i).m_proEx != null && list.get(i).m_proEx.length > 0) {
                    // The inner loop runs m_ItemCount times over m_proEx, so it relies on that
                    // count not being larger than the array.
                    for (int j = 0; j < list.get(i).m_ItemCount; j++) {
                        DBManager.getInstance(this).addIDChipInfoExN(list.get(i).m_proEx[j]);
                    }
                }
            }
            IDCardUtil.getInstance().deleteIDChip(list.get(i).new_barCode);
        }
        SharedPreferencesUtils.getInstance(this).setBooleanData("HasChange", true);
    }


}
