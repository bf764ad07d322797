/*
 * Runs the app's main screen: a side bar of six tab buttons swaps fragments in one content area,
 * and a header shows the title, user, clock, temperature, wifi and server icons. Fragments are
 * created the first time their tab is chosen and are hidden or shown afterwards. One Handler
 * created on the main thread is the hub for UI work: a runnable re-posts itself to feed it the
 * clock text each second, and it also handles a system-config request, a wifi-icon refresh,
 * uploads of pending results and the LIS on/off codes, which getHandler lets other code post. Tab
 * switches are refused while Global reports a running test, and each switch also checks for a
 * pending software update, which can lead to a download and install.
 */
package com.dalvevel.fluorescence;

import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.obtarix.network.ApiManager;
import com.obtarix.network.bean.SoftVersionBean;
import com.obtarix.network.broadcast.NetworkChangeReceiver;
import com.obtarix.network.impl.IDownLoadCallback;
import com.obtarix.network.impl.IQueryLis;
import com.obtarix.network.timer.VersionTimer;
import com.obtarix.network.utils.NetWorkUtil;
import com.obtarix.network.utils.UploadUtil;
import com.dalvevel.fluorescence.Fragment.AccountFragment;
import com.dalvevel.fluorescence.Fragment.HistoryFragment;
import com.dalvevel.fluorescence.Fragment.HomeFragment;
import com.dalvevel.fluorescence.Fragment.QCFragment;
import com.dalvevel.fluorescence.Fragment.SettingFragment;
import com.dalvevel.fluorescence.Fragment.SystemFragment;
import com.dalvevel.fluorescence.Thread.TempTimer;
import com.dalvevel.fluorescence.Thread.TestThread;
import com.dalvevel.fluorescence.Thread.UploadDataForCloudsTimer;
import com.dalvevel.fluorescence.database.DBManager;
import com.dalvevel.fluorescence.database.TestResult;
import com.dalvevel.fluorescence.download.DownLoadDialog;
import com.dalvevel.fluorescence.download.DownloadTool;
import com.dalvevel.fluorescence.net.CallBack;
import com.dalvevel.fluorescence.net.RequestManager;
import com.dalvevel.fluorescence.printer.Printer;
import com.dalvevel.fluorescence.serialport.Protocol;
import com.dalvevel.fluorescence.util.AppUtil;
import com.dalvevel.fluorescence.util.Common;
import com.dalvevel.fluorescence.util.CommonUtil;
import com.dalvevel.fluorescence.util.DateUtils;
import com.dalvevel.fluorescence.util.DownLoadUtil;
import com.dalvevel.fluorescence.util.FragmentCallback;
import com.dalvevel.fluorescence.util.Global;
import com.dalvevel.fluorescence.util.MathUtils;
import com.dalvevel.fluorescence.util.MyDialog;
import com.dalvevel.fluorescence.util.MyDialogInterface;
import com.dalvevel.fluorescence.util.MyOnClickListener;
import com.dalvevel.fluorescence.util.NetUtil;
import com.dalvevel.fluorescence.util.PublicFuction;
import com.dalvevel.fluorescence.util.SharedPreferencesUtils;
import com.dalvevel.fluorescence.util.ToastUtils;

import given.obtarix.api.ObtarixLibApi;

import java.util.List;
import com.dalvevel.fluorescence.Thread.LISThread;

/**
 * The FragmentCallback methods below take temperature readings and tab enable state; setTabSelect
 * is the single place where the visible fragment and the highlighted button change together.
 */
public class MainActivity extends BaseActivity implements FragmentCallback {

    /**
     * Each tab fragment is null until its tab is first selected, then kept for the activity's life
     * and only hidden or shown, so its state survives tab switches.
     */
    private Fragment m_homeFragment;
    private Fragment m_accountFragment;
    private Fragment m_historyFragment;
    private Fragment m_systemFragment;
    private Fragment m_settingFragment;
    private Fragment m_qcFragment;
    private FragmentManager m_fragmentManager;
    private Fragment m_currentFragment;
    /**
     * Id of the selected tab button. It starts at 0, so the first setTabSelect call with a real
     * resource id is not skipped by the equal-id check.
     */
    private int currentID;

    private TextView tvTittle;
    private Button btnTemp;
    private Button btnHome;
    private Button btnAccount;
    private Button btnHistory;
    private Button btnSystem;
    private Button btnSetting;
    private Button btnQC;

    private TextView tvDate;
    private TextView tvTime;
    private ImageView ivWifi;
    private ImageView ivServer;
    private NetworkChangeReceiver networkChangeReceiver;
    private Context mContext;
    private TextView tvUserName;

    /**
     * Last reading after rounding to one decimal, including the 11.1 value that receiveTemperature
     * shows as a placeholder.
     */
    private double dTemp;

    public double getdTemp() {
        return dTemp;
    }

    /**
     * Also stored in Global so that code without a reference to this activity can read the same
     * value.
     */
    public void setdTemp(double dTemp) {
        this.dTemp = dTemp;
        Global.getInstance().setdTemp(dTemp);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mContext = this;

        // The order matters: initView must run first because every later step uses its views, and
        // init must run before setViewIncident because setTabSelect needs m_fragmentManager.
        initView();
        changeThemeOrange();
        init();
        setViewIncident();
        determineTime();

        // Logs the native library's version string once per creation.
        Log.i("Tag","LibVersion:"+ ObtarixLibApi.getLibVersion());
    }

    /**
     * A formatted system time that contains "1970" (for example 1970-01-01 00:00:05) is taken as
     * an unset clock, and the user is asked to set it. The time part HH:mm:ss can never contain
     * that text, so only the year can match.
     */
    private void determineTime() {

        String timeStr = DateUtils.getSysemDate("yyyy-MM-dd HH:mm:ss");
        if(timeStr.contains("1970")){
            MyDialog.show(this,getString(R.string.SetTime), new MyDialogInterface() {
                @Override
                public void okListener() {
                    // This calls setTabSelect directly, so it skips the running-test check in the
                    // tab listener.
                    setTabSelect(R.id.btnSetting);
                }

                @Override
                public void cancelListener() {

                }
            });
        }

    }

    /**
     * This runs only when the language file is missing, so the file creation and the printer's
     * multi-language call happen once until that file is removed.
     */
    private void mutilLanguageDeal() {
        if(!PublicFuction.isLanguageFileExit()){
            PublicFuction.makeLanguageFile();
            new Printer().openMutilLanguage();
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The temperature timer is started on every onStart, and the shown onStop does not stop
        // it.
        TempTimer.getInstance().startTempTimer();
        // 创建NetworkChangeReceiver实例
        networkChangeReceiver = new NetworkChangeReceiver();
        // 注册广播接收器
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // A new receiver is created and registered on each start. Keeping it in a field lets
        // onStop unregister that same instance, and unregistering a receiver that was never
        // registered would throw.
        registerReceiver(networkChangeReceiver, intentFilter);
    }


    @Override
    protected void onStop() {
        super.onStop();
        unregisterReceiver(networkChangeReceiver);
    }

    /**
     * Passes this activity's handler to the upload timer, and does so only for guest type 7; other
     * types never start it.
     */
    public void startUploadDataTimer() {
        if (Global.getInstance().getGuestType() == 7) {
           UploadDataForCloudsTimer.getInstance().setTimerTotalStart(handler);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Exposes the handler so that callers outside this class can post the codes handled in its
     * switch.
     */
    public Handler getHandler() {
        return handler;
    }

    private void initView() {
        tvTittle = (TextView) findViewById(R.id.tvTittle);
        btnTemp = (Button) findViewById(R.id.btnTemp);
        btnHome = (Button) findViewById(R.id.btnHome);
        btnAccount = (Button) findViewById(R.id.btnAccount);
        btnHistory = (Button) findViewById(R.id.btnHistory);
        btnSystem = (Button) findViewById(R.id.btnSystem);
        btnSetting = (Button) findViewById(R.id.btnSetting);
        btnQC = (Button) findViewById(R.id.btnQC);
        tvDate = (TextView) findViewById(R.id.tvDate);
        tvTime = (TextView) findViewById(R.id.tvTime);
        ivWifi = (ImageView) findViewById(R.id.ivWifi);
        ivServer = (ImageView) findViewById(R.id.ivServer);
        tvUserName = (TextView) findViewById(R.id.tvUserName);

    }

    private void setViewIncident() {
        // Guest type and soft type are used directly as array indexes, so a value outside either
        // name array throws here during onCreate.
        String title = DownloadTool.GuestTypeName[Global.getInstance().getGuestType()] + " "
                + DownloadTool.SoftTypeName[Global.getInstance().getSoftType()] + " " + Global.getInstance().getFull_Version();

        // The build stamp is a fixed millisecond constant formatted like the clock, so it does not
        // change at run time.
        title += "  -- Build " +
                DateUtils.millionTimesToDate(1730946248107L, "yyyy-MM-dd HH:mm:ss");
        tvTittle.setText(title);

        tvUserName.setText(Global.getInstance().getUser());

        PublicFuction.getLocaleLanguage(this);

        btnHome.setOnClickListener(listener);
        btnAccount.setOnClickListener(listener);
        btnHistory.setOnClickListener(listener);
        btnSystem.setOnClickListener(listener);
        btnSetting.setOnClickListener(listener);
        btnQC.setOnClickListener(listener);
        // Selecting Home here adds HomeFragment as the first fragment in the content area.
        setTabSelect(R.id.btnHome);

        // Picks the sidebar background by guest type. Types 10 and 5 (unless isTuErQi is true)
        // keep whatever background the layout sets.
        switch (Global.getInstance().getGuestType()) {
            case 0:
                findViewById(R.id.llTabBg).setBackgroundResource(R.drawable.sidebar_mid);
                break;
            case 1:
                if (CommonUtil.isEasy1LOrange())
                    findViewById(R.id.llTabBg).setBackgroundResource(R.drawable.sidebar_mybox);
                else findViewById(R.id.llTabBg).setBackgroundResource(R.drawable.sidebar);
                break;
            case 2:
                findViewById(R.id.llTabBg).setBackgroundResource(R.drawable.pclsidebar);
                break;
            case 5:
                if (Global.getInstance().isTuErQi()) {
                    // Device type 0 gets the human logo and any other device type gets the pet
                    // logo.
                    if (Global.getInstance().getDevType() == 0)
                        findViewById(R.id.llTabBg).setBackgroundResource(R.drawable.ic_sidebar_human_logo);
                    else
                        findViewById(R.id.llTabBg).setBackgroundResource(R.drawable.ic_sidebar_pet_log);
                }

                break;
            case 10:
                break;
            case 11:
                findViewById(R.id.llTabBg).setBackgroundResource(R.drawable.sidebar_auto);
                break;
            case 12:
                findViewById(R.id.llTabBg).setBackgroundResource(R.drawable.sidebar_sr);
                break;
            default:
                findViewById(R.id.llTabBg).setBackgroundResource(R.drawable.sidebar_mid);
                // For types not listed above, the mid sidebar is set first and then replaced when
                // isASTAM is true.
                if (Global.getInstance().isASTAM()) {
                    findViewById(R.id.llTabBg).setBackgroundResource(R.drawable.sidebar_astam);
                }
                break;
        }


    }

    public boolean isWifiConnect() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // Returns false both when the system has no wifi network info and when wifi is present but
        // not connected.
        return networkInfo != null && networkInfo.isConnected();
    }


    /**
     * Interval in milliseconds between clock ticks.
     */
    private final int DalayTime = 1000;
    /**
     * Created as a field on the main thread, so its messages are handled on the UI thread and may
     * touch views directly.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_DATE_TIME:
                    String time = msg.obj.toString();
                    // The text "yyyy-MM-dd HH:mm:ss" splits at its one space into the date and
                    // time labels. A string with no space leaves both labels unchanged.
                    String times[] = time.split(" ");
                    if (times != null && times.length > 1) {
                        tvDate.setText(times[0]);
                        tvTime.setText(times[1]);
                    }
                    break;
                case MSG_GET_SYSTEM_CONFIG:
                    Protocol.getSystemConfig();
                    break;
                // refresh the wifi icon while wifi is connected
                case 1280:
                    // Only the connected case changes the icon. Level 3 maps to the wifi1 drawable
                    // in setUpWifi, and a disconnected wifi leaves the current icon as it is.
                    if (isWifiConnect()) {
                        setUpWifi(true, 3);
                    }
                    break;
                // upload pending results unless a test is running
                case 1281: {
                    if(Global.getInstance().getTestStatus())
                        return;
                    uploadData();
                }break;
                case LISThread.MSG_LIS_ON:
                    ivServer.setVisibility(View.VISIBLE);
                    break;
                case LISThread.MSG_LIS_OFF:
                    ivServer.setVisibility(View.GONE);
                    break;

            }

        }
    };

    /**
     * Sets up the clock, the system-config request, the language file and the initial wifi icon.
     */
    private void init() {
        m_fragmentManager = getSupportFragmentManager();
        // The first tick runs on a new thread. The runnable then posts itself to the main-thread
        // handler, so every later tick runs there, once per DalayTime.
        new Thread(runnable).start();
        // The system-config request goes out 200 ms after creation, through the handler rather
        // than inline.
        handler.sendEmptyMessageDelayed(MSG_GET_SYSTEM_CONFIG, 200);
        mutilLanguageDeal();

        ivWifi.setVisibility(View.VISIBLE);

        // This sets only the initial icon; the network receiver and the 1280 message can change it
        // later.
        if (NetUtil.isNetworkConnect(this)){
            ivWifi.setImageResource(R.drawable.wifi2);
        }
        else {
            ivWifi.setImageResource(R.drawable.wifi_closed);
        }

    }

    @Override
    public void receiveTemperature(double temp) {
        // Rounds to one decimal before comparing, so a raw reading such as 11.14 becomes 11.1 and
        // shows " - - ", while 11.16 becomes 11.2 and is shown.
        double dTemp = MathUtils.reserveDecimals(temp, 1);
        if (dTemp != 11.1) {
            btnTemp.setText(dTemp + "℃");

        } else {
            btnTemp.setText(" - - ");
        }
        setdTemp(dTemp);
    }



    @Override
    public void reveiveENVTemperature(double temp) {
        // The environment temperature is forwarded only after the System tab has been opened once;
        // before that the reading is dropped.
        if (m_systemFragment != null) {
            ((SystemFragment) m_systemFragment).setEnvTemp(MathUtils.reserveDecimals(temp, 1));
        }
    }

    @Override
    public void setTabEnable(boolean enable) {
        // The same flag applies to all six tab buttons. The temperature button is left unchanged.
        btnHome.setEnabled(enable);
        btnAccount.setEnabled(enable);
        btnHistory.setEnabled(enable);
        btnSystem.setEnabled(enable);
        btnQC.setEnabled(enable);
        btnSetting.setEnabled(enable);
    }

    /**
     * A tap during a running test only shows a toast and does not switch tabs.
     */
    MyOnClickListener listener = new MyOnClickListener() {
        @Override
        public void onClick(View arg0) {
            super.onClick(arg0);
            if(Global.getInstance().getTestStatus()){
                ToastUtils.show(MainActivity.this,getString(R.string.prohibitedTesting));
                return;
            }
            setTabSelect(arg0.getId());
        }
    };

    /**
     * Re-selecting the current tab does nothing. Otherwise all buttons are reset to their normal
     * look, the old fragment is hidden, and the chosen one is added or shown and highlighted, all
     * in one transaction.
     */
    private void setTabSelect(int tabID) {
        if (tabID == currentID)
            return;
        btnHome.setBackgroundResource(R.drawable.menu1_normal);
        btnAccount.setBackgroundResource(R.drawable.menu3_normal);
        btnHistory.setBackgroundResource(R.drawable.menu2_normal);
        btnSystem.setBackgroundResource(R.drawable.menu5_normal);
        btnSetting.setBackgroundResource(R.drawable.menu4_normal);
        btnQC.setBackgroundResource(R.drawable.menu6_normal);
        btnHome.setTextColor(getResources().getColor(R.color.baseTextCorlor));
        btnHistory.setTextColor(getResources().getColor(R.color.baseTextCorlor));
        btnAccount.setTextColor(getResources().getColor(R.color.baseTextCorlor));
        btnSetting.setTextColor(getResources().getColor(R.color.baseTextCorlor));
        btnSystem.setTextColor(getResources().getColor(R.color.baseTextCorlor));
        btnQC.setTextColor(getResources().getColor(R.color.baseTextCorlor));

        FragmentTransaction transaction = m_fragmentManager.beginTransaction();
        // 如果不为空，就先隐藏起来
        if (m_currentFragment != null) {

            // Hiding instead of removing keeps the old fragment's views and state for when its tab
            // is chosen again.
            transaction.hide(m_currentFragment);
        }
        switch (tabID) {
            case R.id.btnHome:
                if (m_homeFragment == null) {
                    // 如果尚未实例化，就实例化一个，然后添加
                    m_homeFragment = new HomeFragment();
                    transaction.add(R.id.contentLayout, m_homeFragment);
                } else {
                    // 如果已经实例化过，但之前可能被隐藏过
                    transaction.show(m_homeFragment);
                }
                btnHome.setBackgroundResource(R.drawable.menu1_pressed);
                btnHome.setTextColor(getResources().getColor(R.color.baseTextCorlorPress));
                m_currentFragment = m_homeFragment;
                break;
            case R.id.btnAccount:
                if (m_accountFragment == null) {
                    m_accountFragment = new AccountFragment();
                    transaction.add(R.id.contentLayout, m_accountFragment);
                } else {
                    transaction.show(m_accountFragment);
                }
                btnAccount.setBackgroundResource(R.drawable.menu3_pressed);
                btnAccount.setTextColor(getResources().getColor(R.color.baseTextCorlorPress));
                m_currentFragment = m_accountFragment;
                break;
            case R.id.btnHistory:
                if (m_historyFragment == null) {
                    m_historyFragment = new HistoryFragment();
                    transaction.add(R.id.contentLayout, m_historyFragment);
                } else {
                    transaction.show(m_historyFragment);
                }
                btnHistory.setBackgroundResource(R.drawable.menu2_pressed);
                btnHistory.setTextColor(getResources().getColor(R.color.baseTextCorlorPress));
                m_currentFragment = m_historyFragment;
                break;
            case R.id.btnSetting:
                if (m_settingFragment == null) {
                    m_settingFragment = new SettingFragment();
                    transaction.add(R.id.contentLayout, m_settingFragment);
                } else {
                    transaction.show(m_settingFragment);
                }
                btnSetting.setBackgroundResource(R.drawable.menu4_pressed);
                btnSetting.setTextColor(getResources().getColor(R.color.baseTextCorlorPress));
                m_currentFragment = m_settingFragment;
                break;
            case R.id.btnSystem:
                if (m_systemFragment == null) {
                    m_systemFragment = new SystemFragment();
                    transaction.add(R.id.contentLayout, m_systemFragment);
                } else {
                    transaction.show(m_systemFragment);
                }
                btnSystem.setBackgroundResource(R.drawable.menu5_pressed);
                btnSystem.setTextColor(getResources().getColor(R.color.baseTextCorlorPress));
                m_currentFragment = m_systemFragment;
                break;
            case R.id.btnQC:
                if (m_qcFragment == null) {
                    m_qcFragment = new QCFragment();
                    transaction.add(R.id.contentLayout, m_qcFragment);
                } else {
                    transaction.show(m_qcFragment);
                }
                btnQC.setBackgroundResource(R.drawable.menu6_pressed);
                btnQC.setTextColor(getResources().getColor(R.color.baseTextCorlorPress));
                m_currentFragment = m_qcFragment;
                break;
            // An id that matches no tab still hides the current fragment and is saved as
            // currentID, but no new fragment is shown.
            default:
                break;
        }

        // The update check runs on every real tab switch, before the transaction is committed.
        showUpgradeDialog();
        transaction.commit();
        // Saved only after the commit, so the next call can detect a repeat selection.
        currentID = tabID;
    }

    @Override
    public void onBackPressed() {
        // super is never called, so Back never closes this screen. It acts only during a running
        // test in mode 1, where it opens the test-cancel dialog.
        if (Global.getInstance().getTestStatus()) {
            if (TestThread.getInstance(this).getTestMode() == 1) {
                TestThread.getInstance(this).showCancleDialog(this);
            }
        }
    }


    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            GetTime();
            // Re-posting itself keeps the clock ticking for as long as the handler's looper runs.
            handler.postDelayed(this, DalayTime);
        }
    };

    private void GetTime() {
        String time = DateUtils.getSysemDate("yyyy-MM-dd HH:mm:ss");
        // The message comes from the handler's pool and carries the formatted time text in obj for
        // the MSG_DATE_TIME case.
        Message msg = handler.obtainMessage(MSG_DATE_TIME);
        msg.obj = time;
        handler.sendMessage(msg);

    }


    private final int MSG_NETWORKDISCONNECTED = 1;
    private final int MSG_NETWORKCONNECTED = 2;
    private final int MSG_DATE_TIME = 3;
    private final int MSG_GET_SYSTEM_CONFIG = 4;



    /**
     * When blIsOn is false, the closed icon is set and the method returns before changing
     * visibility. Levels map in reverse: 1 to wifi3, 2 to wifi2, 3 to wifi1, and any other value
     * to wifi3.
     */
    public void setUpWifi(boolean blIsOn, int wifiLevel) {
        if (!blIsOn) {
            ivWifi.setImageResource(R.drawable.wifi_closed);
            return;
        }
        switch (wifiLevel) {
            case 1:
                ivWifi.setImageResource(R.drawable.wifi3);
                break;
            case 2:
                ivWifi.setImageResource(R.drawable.wifi2);
                break;
            case 3:
                ivWifi.setImageResource(R.drawable.wifi1);
                break;
            default:
                ivWifi.setImageResource(R.drawable.wifi3);
                break;
        }
        ivWifi.setVisibility(View.VISIBLE);

    }

    /**
     * Uses GONE when off, so the server icon gives up its layout space. closeWifi below uses
     * INVISIBLE, which keeps that space.
     */
    public void setUpLisServer(boolean b) {
        if (b) {
            ivServer.setVisibility(View.VISIBLE);
        } else {
            ivServer.setVisibility(View.GONE);
        }
    }


    /**
     * Sets the wifi icon to closed and hides the server icon together.
     */
    public void closeWifi() {
        ivWifi.setImageResource(R.drawable.wifi_closed);
        ivServer.setVisibility(View.INVISIBLE);
    }



    /**
     * For guest type 7 with a network connection, sends each test result not yet uploaded to the
     * cloud endpoint, one request per result.
     */
    public void uploadData() {
        if (Global.getInstance().getGuestType() == 7) {
            if (!NetUtil.isNetworkConnect(MyApplication.getContext()))
                return;

            String user = Global.getInstance().getUser();
            // These three account names are replaced by an empty user string before the database
            // query; any other name is passed as it is.
            if ("factory".equals(user) || "super".equals(user)||"admin".equals(user))
                user = "";


            // A null or empty list means nothing is sent.
            List<TestResult> noUpdatesResult = DBManager.getInstance(this).getNoUploadTestResultData(user);
            if (noUpdatesResult != null && noUpdatesResult.size() > 0) {

                // The endpoint can be changed through a stored preference, and the built-in
                // default is used when none is stored.
                String url = SharedPreferencesUtils.getInstance(this).
                        getStringData("EASY11_URL","https://upload.example/prod-api/api/uploadData");

                for (int i = 0; i < noUpdatesResult.size(); i++) {
                    TestResult testResult = noUpdatesResult.get(i);
                    // Each result is sent on its own. The callback keeps its own testResult, so a
                    // reply updates the matching record even if replies arrive out of order.
                    RequestManager.SendToCloudPlatFormEasy11("main", url, testResult, "", "", "", new CallBack() {
                        public void onSuccess(Object obj) {
                            // The reply object is cast to String and stored against the result's
                            // serial number. A non-String reply would throw ClassCastException
                            // here.
                            DBManager.getInstance(MyApplication.getContext()).updateTestResult(((String) obj), testResult.getSerialNumber());
                        }

                        public void onFailure(String str) {
                            // A failure is only logged, so that record is not updated here.
                            Log.e("MainActivity", "错误信息：" + str);
                        }
                    });
                }
            }

        }
    }


    /**
     * Shows the update prompt only when notifications are allowed and the version timer holds a
     * newer version.
     */
    private void showUpgradeDialog() {
        if (!Common.getAllowNotify(MyApplication.getContext()))
            return;

        if (!VersionTimer.Companion.getInstance().isContainNewsSoftVersion()) {
            return;
        }
        MyDialog.show(this, getString(R.string.SureToDownLoad), new MyDialogInterface() {
            @Override
            public void okListener() {
                startUpdateApk();
            }

            @Override
            public void cancelListener() {
                // Declining turns notifications off, so later tab switches skip this prompt until
                // something sets the flag back.
                Common.setAllowNotify(mContext, false);
            }
        });
    }


    /**
     * Stops with a toast when there is no network. Otherwise it queries the latest version and
     * starts a download only when the reply has an address and is newer than the installed one.
     */
    private void startUpdateApk() {
        if (!NetWorkUtil.INSTANCE.isNetworkAvailable()) {
            ToastUtils.show(MyApplication.getContext(), getString(R.string.networkenable));
            return;
        }
        // The same "0" argument is passed both here and to isTheLatestNetVersion below, so the
        // query and the comparison use the same key.
        SoftVersionBean softVersionBean = UploadUtil.INSTANCE.getCurSoftVersion("0");
        ApiManager.Companion.getINSTANCE().startQuerySoftVersion(softVersionBean, new IQueryLis() {
            @Override
            public void onDataCallback(@NonNull String version, String address) {
                if (!TextUtils.isEmpty(address) && UploadUtil.INSTANCE.isTheLatestNetVersion(version, "0")) {

                    // The file name is the text after the last slash, so an address ending in
                    // "files/app.apk" is saved as "/sdcard/apk/app.apk". An address with no slash
                    // is used whole as the name.
                    String appName = address.substring(address.lastIndexOf('/') + 1);
                    String appPath = "/sdcard/apk/" + appName;

                    // Kept so that the download callback's onFailure can cancel this same path.
                    mCurPath = appPath;
                    DownLoadUtil.startDownLoad(mContext, appPath, address, mDownLoadCallback);
                } else {
                    ToastUtils.show(mContext, R.string.update_msg);
                }
            }

            @Override
            public void onQueryError(@NonNull String mesage) {
            }
        });
    }


    /**
     * Path of the current download; it stays empty until startUpdateApk starts one.
     */
    private String mCurPath = "";


    /**
     * Progress and completion go to the shared download dialog. On completion the downloaded file
     * is handed to the installer, and on failure the error is shown and the download at mCurPath
     * is cancelled.
     */
    private IDownLoadCallback mDownLoadCallback = new IDownLoadCallback() {
        @Override
        public void onProgress(int progress) {
            DownLoadDialog.getInstance(mContext).setProgress(progress);

        }

        @Override
        public void onComplete(String path) {
            DownLoadDialog.getInstance(mContext).setProgressComplete();
            AppUtil.setInstallFullApp(mContext, path);


        }

        @Override
        public void onFailure(String err) {
            ToastUtils.show(mContext, err);
            DownLoadUtil.cancelDownload(mCurPath);
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onCancel() {
        }
    };

    /**
     * Needs btnTemp, so it must run after initView. When the orange theme is off, the layout's own
     * temperature background stays in place.
     */
    private void changeThemeOrange() {
        if (CommonUtil.isEasy1LOrange())
            btnTemp.setBackgroundResource(R.drawable.ic_tem_orange);
    }

    // Instance state is deliberately not saved
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

}
