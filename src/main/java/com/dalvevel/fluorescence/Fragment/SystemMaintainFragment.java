/*
 * Drives the system maintenance screen. It finds the system settings and Ethernet launcher
 * activities and sends button taps to several actions: software and firmware upgrades from a USB
 * drive or the network, a password-gated dialog for a stored switch and value, and logout.
 * Firmware from either source passes the same header, length and CRC16 checks before its payload
 * and a Version go to MCUUpgradeUtil and Protocol.getBoradInfo() is called. Online downloads share
 * mCurPath between the query callbacks and the download callbacks. APK installs come back through
 * onActivityResult with request code 0.
 */
package com.dalvevel.fluorescence.Fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.obtarix.network.ApiManager;
import com.obtarix.network.bean.SoftVersionBean;
import com.obtarix.network.impl.IDownLoadCallback;
import com.obtarix.network.impl.IQueryLis;
import com.obtarix.network.utils.NetWorkUtil;
import com.obtarix.network.utils.UploadUtil;
import com.dalvevel.fluorescence.LoginActivity;
import com.dalvevel.fluorescence.MyApplication;
import com.dalvevel.fluorescence.R;
import com.dalvevel.fluorescence.Thread.UploadDataForCloudsTimer;
import com.dalvevel.fluorescence.ViewUtil.MYonTouchListener;
import com.dalvevel.fluorescence.bean.Version;
import com.dalvevel.fluorescence.database.DBManager;
import com.dalvevel.fluorescence.download.DownLoadDialog;
import com.dalvevel.fluorescence.download.UpdateManager;
import com.dalvevel.fluorescence.serialport.Protocol;
import com.dalvevel.fluorescence.theme.ColorButton;
import com.dalvevel.fluorescence.util.AppUtil;
import com.dalvevel.fluorescence.util.CRC16;
import com.dalvevel.fluorescence.util.DownLoadUtil;
import com.dalvevel.fluorescence.util.Global;
import com.dalvevel.fluorescence.util.MCUUpgradeUtil;
import com.dalvevel.fluorescence.util.MyDialog;
import com.dalvevel.fluorescence.util.MyDialogInterface;
import com.dalvevel.fluorescence.util.MyOnClickListener;
import com.dalvevel.fluorescence.util.PublicFuction;
import com.dalvevel.fluorescence.util.SharedPreferencesUtils;
import com.dalvevel.fluorescence.util.ToastUtils;
import com.dalvevel.fluorescence.util.UpgradeDialog;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;

/**
 * enterMode casts getParentFragment() to EnterCallback, so that path needs this fragment to be
 * hosted by a parent that implements the interface.
 */
public class SystemMaintainFragment extends Fragment {
    private Button btnSoftUpdate, btnFirmUpdate, btnSettings;
    private EditText etPassWord;
    private ColorButton btnSure;
    private Button btnNetUpdate;
    private Button btnFirmNetUpdate;
    private Button btnEthernetSettings;
    private ColorButton btnLogout;
    /**
     * Mode check boxes and their container, made visible only on the factory path in
     * setViewIncident.
     */
    private CheckBox cbHuman;
    private CheckBox cbVet;
    private ConstraintLayout clMode;
    /**
     * Package and class of the launcher activity whose class equals Path_Setting, filled in
     * setViewIncident. An empty package makes gotoSetting show an error toast instead of starting
     * anything.
     */
    private String appSetPKG = "", appSetCLS = "";
    private String Path_Setting = "com.android.settings.Settings";
    /**
     * Package and class found for Path_Ethernet. An empty package makes gotoEthernetSetting show
     * an error toast.
     */
    private String appEthernetPKG = "", appEthernetCLS = "";
    private String Path_Ethernet = "com.example.ethernet.MainActivity";
    /**
     * Fixed codes that enterMode compares with the text in etPassWord. Each selects one branch,
     * and any other text shows the wrong-password dialog.
     */
    private final String pwdHight = "123456";
    private final String pwdRD = "666666";
    private final String pwdUpdate = "up";
    private final String pwdReaset = "reset";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View pView = inflater.inflate(R.layout.maintain_system_fragment, container, false);
        // initView must run before setViewIncident, which uses every field it assigns.
        initView(pView);
        setViewIncident();
        return pView;
    }

    private void initView(View pView) {
        btnSoftUpdate = pView.findViewById(R.id.btnSoftUpdate);
        btnFirmUpdate = pView.findViewById(R.id.btnFirmUpdate);
        btnSettings = pView.findViewById(R.id.btnSettings);
        etPassWord = pView.findViewById(R.id.etPassWord);
        btnSure = pView.findViewById(R.id.btnSure);
        btnNetUpdate = pView.findViewById(R.id.btnNetUpdate);
        btnFirmNetUpdate = pView.findViewById(R.id.btn_net_firm_update);
        btnEthernetSettings = pView.findViewById(R.id.btnEthernetSettings);
        btnLogout = pView.findViewById(R.id.btnLogout);
        cbHuman = pView.findViewById(R.id.cb_human);
        cbVet = pView.findViewById(R.id.cb_vet);
        clMode = pView.findViewById(R.id.cl_mode);
    }

    private void setViewIncident() {
        // The stored login name selects the user's mode from the database. With nothing stored,
        // the empty default is still passed to the query.
        String login_user = SharedPreferencesUtils.getInstance(getContext()).getStringData("login_user", "");
        int mode = DBManager.getInstance(getContext()).queryUserModeByName(login_user);
        Log.i("Tag", "用户权限:" + mode);
        btnLogout.setVisibility(View.VISIBLE);

        // The advanced button is shown only when the guest type is outside 3 to 6 and the user
        // mode is below 2. For example, guest type 7 with mode 1 shows it, while guest type 4
        // leaves it hidden whatever the mode. Otherwise it keeps the layout's own visibility.
        int guestType = Global.getInstance().getGuestType();
        if ((guestType < 3 || guestType > 6) && mode < 2) {
            btnSure.setVisibility(View.VISIBLE);
            btnSure.setText(R.string.advanced);
        }
        // Every launcher activity is listed and its class name, trimmed, is compared with the two
        // fixed class paths. When several entries match, the last one in the list wins.
        final Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);

        final PackageManager packageManager = getActivity().getPackageManager();
        List<ResolveInfo> resolveInfolist = packageManager.queryIntentActivities(intent, 0);
        for (ResolveInfo resolveInfo : resolveInfolist) {
            String pkg = resolveInfo.activityInfo.packageName;
            String cls = resolveInfo.activityInfo.name;
            Log.i("AA", "pkg:" + pkg + "    cls:" + cls);
            if (cls.trim().equals(Path_Setting)) {
                appSetPKG = pkg;
                appSetCLS = cls;
            }
            if (cls.trim().equals(Path_Ethernet)) {
                appEthernetPKG = pkg;
                appEthernetCLS = cls;
            }

        }
        // All buttons share one listener that switches on the view id. btnSure gets it even when
        // it stays hidden.
        btnSoftUpdate.setOnClickListener(listener);
        btnFirmUpdate.setOnClickListener(listener);
        btnSettings.setOnClickListener(listener);
        btnSure.setOnClickListener(listener);
        btnEthernetSettings.setOnClickListener(listener);
        btnNetUpdate.setOnClickListener(listener);
        btnFirmNetUpdate.setOnClickListener(listener);
        btnLogout.setOnClickListener(listener);
        btnEthernetSettings.setOnTouchListener(new MYonTouchListener());
        // Mode choice appears only when isTuErQi() is true and the user equals factory. The
        // current device type picks the first box: 0 checks cbHuman, and any other value checks
        // cbVet.
        if (Global.getInstance().isTuErQi() && Global.getInstance().getUser().equals("factory")) {
            clMode.setVisibility(View.VISIBLE);
            if (Global.getInstance().getDevType() == 0)
                cbHuman.setChecked(true);
            else
                cbVet.setChecked(true);
            // The two listeners keep the boxes exclusive. Unchecking cbHuman checks cbVet, whose
            // listener sets device type 1, and the reverse sets 0. The chain stops after one step
            // because setChecked fires a listener only when the state actually changes.
            cbHuman.setOnCheckedChangeListener((buttonView, isChecked) -> {
                cbVet.setChecked(!isChecked);
                if (isChecked)
                    Global.getInstance().setDevType(0);
            });
            cbVet.setOnCheckedChangeListener((buttonView, isChecked) -> {
                cbHuman.setChecked(!isChecked);
                if (isChecked)
                    Global.getInstance().setDevType(1);
            });
        }
    }

    /**
     * Single click handler for every button. super.onClick runs first, then the view id picks the
     * action.
     */
    MyOnClickListener listener = new MyOnClickListener() {
        @Override
        public void onClick(View v) {
            super.onClick(v);
            switch (v.getId()) {
                case R.id.btnSoftUpdate:
                    setSoftWareUpgrading();
                    break;
                case R.id.btnFirmUpdate:
                    setFirmWareUpgrading();
                    break;
                case R.id.btnSettings:
                    gotoSetting();
                    break;
                case R.id.btnSure:
                    // The stored-value dialog opens only after the password dialog reports a match
                    // through okListener.
                    showPasswordDialog(new MyDialogInterface() {
                        @Override
                        public void okListener() {
                            showYRGoodsDialog();
                        }

                        @Override
                        public void cancelListener() {

                        }
                    });
                    break;
                case R.id.btnEthernetSettings:
                    gotoEthernetSetting();
                    break;
                case R.id.btnNetUpdate:
                    startNetWorkUpgrade();
                    break;
                case R.id.btn_net_firm_update:
                    startFirmOnlineUpgrade();
                    break;
                case R.id.btnLogout:
                    logOut();
                    break;
                default:
                    break;
            }
        }
    };

    /*
     * 开始网络升级
     * */
    private void startNetWorkUpgrade() {
        // Without a network a toast is shown and no version query is made.
        if (!NetWorkUtil.INSTANCE.isNetworkAvailable()) {
            ToastUtils.show(requireContext(), R.string.networkenable);
            return;
        }
        // Key 0 queries the software version here, while startFirmOnlineUpgrade passes 1 for
        // firmware.
        SoftVersionBean softVersionBean = UploadUtil.INSTANCE.getCurSoftVersion("0");
        ApiManager.Companion.getINSTANCE().startQuerySoftVersion(softVersionBean, new IQueryLis() {
            @Override
            public void onDataCallback(String netVersionMessage, String netLink) {
                // A download is offered only when a link came back and UploadUtil accepts the
                // network version. Otherwise the no-update toast is shown.
                if (!TextUtils.isEmpty(netLink) && UploadUtil.INSTANCE.isTheLatestNetVersion(netVersionMessage, "0")) {
                    // The local name is the link's last path segment, so a link ending in /app.apk
                    // saves to /sdcard/apk/app.apk. A link with no slash gives index -1 + 1 = 0
                    // and keeps the whole link as the name.
                    String downloadPath = "/sdcard/apk/" + netLink.substring(netLink.lastIndexOf('/') + 1);
                    // Stored before the dialog so the failure callback cancels this same path.
                    mCurPath = downloadPath;
                    MyDialog.show(requireContext(),
                            getString(R.string.SureToDownLoad) + "\n" + getString(R.string.version_number) + netVersionMessage,
                            new MyDialogInterface() {
                                @Override
                                public void okListener() {
                                    // The download starts only when the user confirms, and it
                                    // reports to mDownLoadSoftWareCallback.
                                    DownLoadUtil.startDownLoad(requireContext(), downloadPath, netLink, mDownLoadSoftWareCallback);
                                }

                                @Override
                                public void cancelListener() {

                                }
                            });
                } else ToastUtils.show(MyApplication.getContext(), R.string.update_msg);
            }

            @Override
            public void onQueryError(@NonNull String illMsg) {
            }
        });
    }

    private void startFirmOnlineUpgrade() {
        if (!NetWorkUtil.INSTANCE.isNetworkAvailable()) {
            ToastUtils.show(requireContext(), R.string.networkenable);
            return;
        }
        SoftVersionBean softVersionBean = UploadUtil.INSTANCE.getCurSoftVersion("1");
        ApiManager.Companion.getINSTANCE().startQuerySoftVersion(softVersionBean, new IQueryLis() {
            @Override
            public void onDataCallback(@NonNull String netVersionMessage, String netLink) {
                // Only the version text is checked here, not the link, before the firmware
                // download is offered.
                if (!netVersionMessage.isEmpty()) {
                    // Firmware is saved under /sdcard/bin/, named from the link the same way as
                    // the APK download.
                    String downloadPath = "/sdcard/bin/" + netLink.substring(netLink.lastIndexOf('/') + 1);
                    mCurPath = downloadPath;
                    MyDialog.show(getActivity(), getString(R.string.updateMCUOr) + "\n"
                            + getString(R.string.version_number) + netVersionMessage, new MyDialogInterface() {
                        @Override
                        public void okListener() {
                            DownLoadUtil.startDownLoad(requireContext(), downloadPath, netLink, mDownLoadFirmCallback);
                        }

                        @Override
                        public void cancelListener() {

                        }
                    });
                } else ToastUtils.show(MyApplication.getContext(), R.string.update_firm_msg);
            }

            @Override
            public void onQueryError(@NonNull String illMsg) {
            }
        });
    }

    /**
     * Path of the most recently offered download, shared by both online flows. Each failure
     * callback passes it to DownLoadUtil.cancelDownload.
     */
    private String mCurPath = "";
    /**
     * Software download callbacks. Progress goes to the shared DownLoadDialog, completion hands
     * the saved file to AppUtil for installation, and failure shows the message and cancels
     * mCurPath.
     */
    private final IDownLoadCallback mDownLoadSoftWareCallback = new IDownLoadCallback() {
        @Override
        public void onStart() {

        }

        @Override
        public void onProgress(int progress) {
            // requireContext() needs the fragment to still be attached when each progress update
            // arrives.
            DownLoadDialog.getInstance(requireContext()).setProgress(progress);
        }

        @Override
        public void onComplete(String path) {
            DownLoadDialog.getInstance(requireContext()).setProgressComplete();
            // 升级，安装
            AppUtil.setInstallFullApp(MyApplication.getContext(), path);
        }

        @Override
        public void onFailure(@NonNull String errorMsg) {
            ToastUtils.show(MyApplication.getContext(), errorMsg);
            // Cancelling uses mCurPath rather than a path from the callback, so it targets the
            // last download offered by either flow.
            DownLoadUtil.cancelDownload(mCurPath);
        }

        @Override
        public void onCancel() {

        }
    };

    /**
     * Firmware download callbacks. Unlike the software ones, completion closes the progress dialog
     * before updateFirm checks the file and starts the upgrade.
     */
    private final IDownLoadCallback mDownLoadFirmCallback = new IDownLoadCallback() {
        @Override
        public void onStart() {

        }

        @Override
        public void onProgress(int progress) {
            DownLoadDialog.getInstance(requireContext()).setProgress(progress);
        }

        @Override
        public void onComplete(String path) {
            DownLoadDialog.getInstance(requireContext()).setProgressComplete();
            DownLoadDialog.getInstance(requireContext()).setDismiss();
            // 升级固件
            updateFirm(path);
        }

        @Override
        public void onFailure(@NonNull String errorMsg) {
            ToastUtils.show(MyApplication.getContext(), errorMsg);
            DownLoadUtil.cancelDownload(mCurPath);
        }

        @Override
        public void onCancel() {

        }
    };

    /*
     * 更新固件
     * */
    private void updateFirm(String downloadPath) {
        // Expected layout, all big-endian: four 4-byte signature words, a 4-byte payload length, a
        // 4-byte version, the payload, then 2 CRC bytes. Any exception while reading is only
        // printed.
        FileInputStream fileInRead;
        try {
            File bin = new File(downloadPath);
            // A missing file shows the download-failed dialog and nothing is read.
            if (!bin.exists()) {
                MyDialog.show(getActivity(), getString(R.string.Download_fail), null);
                return;
            }
            // One 4-byte buffer is reused for every header word, and byte4ToInt decodes each.
            byte[] buffer = new byte[4];

            fileInRead = new FileInputStream(bin);
            fileInRead.read(buffer);
            int c1 = byte4ToInt(buffer);
            fileInRead.read(buffer);
            int c2 = byte4ToInt(buffer);
            fileInRead.read(buffer);
            int c3 = byte4ToInt(buffer);
            fileInRead.read(buffer);
            int c4 = byte4ToInt(buffer);
            // Each signature word is read as a whole big-endian int, so it matches only when its
            // three high bytes are zero and its last byte equals the value. Two signatures are
            // accepted here, while the USB path accepts only the first.
            if ((c1 == 0x43) && (c2 == 0x48) && (c3 == 0x59) && (c4 == 0x4c)
                    || (c1 == 0x44) && (c2 == 0x43) && (c3 == 0x53) && (c4 == 0x57)) {  // CHYL or DCSW
                fileInRead.read(buffer);
                // The length from the header sizes the payload array, so the two CRC bytes are
                // read right after that many bytes.
                int file_len = byte4ToInt(buffer);
                fileInRead.read(buffer);
                int version = byte4ToInt(buffer);

                byte data[] = new byte[file_len];

                fileInRead.read(data);
                byte crc[] = new byte[2];
                fileInRead.read(crc);
                fileInRead.close();
                // The CRC covers the payload only. Its high byte must equal crc[0] and its low
                // byte crc[1], so a CRC of 0x1A2B needs the file to end with 0x1A then 0x2B.
                int crc16 = CRC16.GetCRC16(data);
                if ((byte) (crc16 >> 8) != crc[0] || (byte) (crc16) != crc[1]) {
                    MyDialog.show(getActivity(), "CRC16 Error!", null);
                    return;
                }
                byte v1 = (byte) (version >> 24);
                byte v2 = (byte) (version >> 16);
                byte v3 = (byte) (version >> 8);
                byte v4 = (byte) version;

                String firmVersion =
                        "V"
                                + Integer.toString(v1 & 0xff)
                                + "."
                                + Integer.toString(v2 & 0xff)
                                + "."
                                + Integer.toString(v3 & 0xff)
                                + "."
                                + Integer.toString(v4 & 0xff);

                Version fw = new Version();
                fw.setFirmVersion(firmVersion);
                fw.setV1(v1);
                fw.setV2(v2);
                fw.setV3(v3);
                fw.setV4(v4);

                // The upgrade dialog is shown and the payload and Version are given to
                // MCUUpgradeUtil before Protocol.getBoradInfo() is called. No further confirmation
                // is asked here, since the user confirmed before the download.
                UpgradeDialog.getInstance(getActivity()).setShow(); // 固件升级Dialog
                MCUUpgradeUtil.getInstance().setFileData(data, fw);
                Protocol.getBoradInfo();

            } else {
                // A file with neither signature is rejected with the illegal-file dialog.
                MyDialog.show(getActivity(), getString(R.string.Illegalfile), null);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a 620 by 350 password dialog and calls dialogInterface.okListener() only when the
     * trimmed input equals the fixed code. A wrong entry shows a toast and keeps the dialog open.
     */
    private void showPasswordDialog(MyDialogInterface dialogInterface) {
        View view = View.inflate(getActivity(), R.layout.pwd_enter, null);
        AlertDialog budiler = new AlertDialog.Builder(getActivity()).create();
        budiler.setView(view);
        budiler.setCancelable(true);
        budiler.show();
        WindowManager.LayoutParams lp = budiler.getWindow().getAttributes();
        lp.width = 620;
        lp.height = 350;
        budiler.getWindow().setAttributes(lp);
        ColorButton btnSure = view.findViewById(R.id.btnSure);
        ColorButton btnCancel = view.findViewById(R.id.btnCancel);
        EditText etPassword = view.findViewById(R.id.etPassword);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                budiler.dismiss();
            }
        });
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String mPassword = etPassword.getText().toString().trim();
                if (mPassword.equals("china")) {
                    // The callback runs before dismissal, so in the btnSure flow the next dialog
                    // opens as this one closes.
                    dialogInterface.okListener();
                    budiler.dismiss();
                } else {
                    ToastUtils.show(getActivity(), getString(R.string.wrongpassword));
                }
            }
        });
    }

    /**
     * Edits a switch and an integer kept in SharedPreferences, which default to off and 35 when
     * nothing has been saved.
     */
    private void showYRGoodsDialog() {
        View view = View.inflate(getActivity(), R.layout.view_yr_prevent_goods, null);
        AlertDialog budiler = new AlertDialog.Builder(getActivity()).create();
        budiler.setView(view);
        budiler.setCancelable(true);
        budiler.show();
        WindowManager.LayoutParams lp = budiler.getWindow().getAttributes();
        lp.width = 620;
        lp.height = 350;
        budiler.getWindow().setAttributes(lp);
        ColorButton btnSure = view.findViewById(R.id.btnSure);
        ColorButton btnCancel = view.findViewById(R.id.btnCancel);
        RadioGroup rgSwitch = view.findViewById(R.id.rgSwitch);
        EditText etPreventGoods = view.findViewById(R.id.etCode);
        RadioButton rbOn = view.findViewById(R.id.rbOn);
        boolean nIsOpen = SharedPreferencesUtils.getInstance(getActivity()).getBooleanData("SP_YR_PREVENT_GOODS", false);
        int nValue = SharedPreferencesUtils.getInstance(getActivity()).getIntData("SP_YR_PREVENT_GOODS_VALUE", 35);
        // The stored values are loaded into the view before the listeners are attached, so the
        // dialog opens showing them.
        etPreventGoods.setText(nValue + "");
        rgSwitch.check(nIsOpen ? R.id.rbOn : R.id.rbOff);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                budiler.dismiss();
            }
        });
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String mValue = etPreventGoods.getText().toString().trim();
                if (TextUtils.isEmpty(mValue)) {
                    ToastUtils.show(getActivity(), getString(R.string.contentEmpty));
                } else {
                    // Only 0 to 255 inclusive is saved, the range of one unsigned byte. A value of
                    // 256 or -1 shows the hint toast and leaves both the stored values and the
                    // dialog as they were.
                    int nValue = Integer.parseInt(mValue);
                    if (nValue > -1 && nValue < 256) {
                        // Both keys are written together, and only after the value passes the
                        // range check.
                        boolean nIsOpen = rbOn.isChecked();
                        SharedPreferencesUtils.getInstance(getActivity()).setBooleanData("SP_YR_PREVENT_GOODS", nIsOpen);
                        SharedPreferencesUtils.getInstance(getActivity()).setIntData("SP_YR_PREVENT_GOODS_VALUE", nValue);
                        budiler.dismiss();
                        ToastUtils.show(getActivity(), getString(R.string.addSuccess));
                    } else {
                        ToastUtils.show(getActivity(), getString(R.string.hintNum));
                    }
                }
            }
        });
    }

    /**
     * Asks for confirmation, then cancels the cloud upload timer before opening LoginActivity and
     * finishing the host activity.
     */
    private void logOut() {
        MyDialog.show(getActivity(), getString(R.string.logoutAccount), new MyDialogInterface() {
            @Override
            public void okListener() {
                UploadDataForCloudsTimer.getInstance().setTimerTotalCancel();
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                startActivity(intent);
                getActivity().finish();
            }

            @Override
            public void cancelListener() {

            }
        });
    }

    private void setFirmWareUpgrading() {
        // 从U盘中选择固件文件
        FileInputStream fileInRead;
        // A null list from the USB drive shows the select-firmware dialog.
        String[] fileList = PublicFuction.getUDiskFileList(getActivity());
        if (fileList == null) {
            MyDialog.show(getActivity(), getString(R.string.selectmcu), null);
            return;
        }
        boolean isfileflag = false, isfile = false, isfileEwen = false;
        String fileName = "";
        // The first entry that has one of the two prefixes, is a regular file and contains .bin
        // anywhere in its name is taken. Later matches are ignored, and no match leaves fileName
        // empty.
        for (String file : fileList) {
            isfileflag = file.startsWith("Easy11_") || file.startsWith("CHF200_");
            isfile = new File(PublicFuction.USB_PATH + "/" + file).isFile();
            isfileEwen = file.contains(".bin");
            if (isfileflag && isfile && isfileEwen) {
                fileName = file;
                Log.i("as", "......fileName:" + fileName);
                break;
            }
        }
        try {
            if (TextUtils.isEmpty(fileName)) {
                MyDialog.show(getActivity(), getString(R.string.selectmcu), null);
                return;
            }
            File bin = new File(PublicFuction.USB_PATH + "/" + fileName);
            if (!bin.exists()) {
                MyDialog.show(getActivity(), getString(R.string.selectmcu), null);
                return;
            }
            byte[] buffer = new byte[4];

            fileInRead = new FileInputStream(bin);
            fileInRead.read(buffer);
            int c1 = byte4ToInt(buffer);
            fileInRead.read(buffer);
            int c2 = byte4ToInt(buffer);
            fileInRead.read(buffer);
            int c3 = byte4ToInt(buffer);
            fileInRead.read(buffer);
            int c4 = byte4ToInt(buffer);
            // Only the first signature is accepted here, while updateFirm also accepts a second.
            if (!((c1 == 'C') && (c2 == 'H') && (c3 == 'Y') && (c4 == 'L'))) {
                MyDialog.show(getActivity(), getString(R.string.Illegalfile), null);
                return;
            }
            // From here the length, payload, CRC and version handling mirror updateFirm.
            fileInRead.read(buffer);
            int file_len = byte4ToInt(buffer);
            fileInRead.read(buffer);
            int version = byte4ToInt(buffer);

            byte data[] = new byte[file_len];

            fileInRead.read(data);
            byte crc[] = new byte[2];
            fileInRead.read(crc);
            fileInRead.close();
            int crc16 = CRC16.GetCRC16(data);
            if ((byte) (crc16 >> 8) != crc[0] || (byte) (crc16) != crc[1]) {
                MyDialog.show(getActivity(), "CRC16 Error!", null);
                return;
            }
            byte v1 = (byte) (version >> 24);
            byte v2 = (byte) (version >> 16);
            byte v3 = (byte) (version >> 8);
            byte v4 = (byte) version;

            String firmVersion =
                    "V"
                            + Integer.toString(v1 & 0xff)
                            + "."
                            + Integer.toString(v2 & 0xff)
                            + "."
                            + Integer.toString(v3 & 0xff)
                            + "."
                            + Integer.toString(v4 & 0xff);

            Version fw = new Version();
            fw.setFirmVersion(firmVersion);
            fw.setV1(v1);
            fw.setV2(v2);
            fw.setV3(v3);
            fw.setV4(v4);
            // Unlike updateFirm, the upgrade starts only after the user confirms a dialog that
            // shows the decoded version.
            MyDialog.show(getActivity(), getString(R.string.updateMCUOr) + "\n"
                    + getString(R.string.version_number) + firmVersion, new MyDialogInterface() {
                @Override
                public void okListener() {
                    UpgradeDialog.getInstance(getActivity()).setShow(); // 固件升级Dialog
                    MCUUpgradeUtil.getInstance().setFileData(data, fw);
                    Protocol.getBoradInfo();
                }

                @Override
                public void cancelListener() {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Reads the first four bytes as a big-endian int, so {0x01,0x02,0x03,0x04} gives 0x01020304.
     * Masking each byte with 0xFF stops a negative byte from spreading sign bits into the higher
     * positions.
     */
    private int byte4ToInt(byte[] mStringBuilder) {
        int value =
                (mStringBuilder[3] & 0xFF)
                        | ((mStringBuilder[2] & 0xFF) << 8)
                        | ((mStringBuilder[1] & 0xFF) << 16)
                        | ((mStringBuilder[0] & 0xFF) << 24);
        return value;
    }

    private void setSoftWareUpgrading() {
        // 从U盘中选择安装包
        String[] fileList = PublicFuction.getUDiskFileList(getActivity());
        // A null list from the USB drive shows the select-APK dialog.
        if (fileList == null) {
            MyDialog.show(getActivity(), getString(R.string.selectApk), null);
            return;
        }
        boolean isfile, isfileEwen, isfileflag = false;
        String fileName = "";
        for (String file : fileList) {
            // A third file-name prefix is allowed only when isGS() is true and the guest type is
            // 5.
            if (Global.getInstance().isGS() && Global.getInstance().getGuestType() == 5) {
                isfileflag = file.startsWith("Easy11_") || file.startsWith("CHF200_") || file.startsWith("FIA GO_");
            } else {
                isfileflag = file.startsWith("Easy11_") || file.startsWith("CHF200_");
            }
            isfile = new File(PublicFuction.USB_PATH + "/" + file).isFile();
            // As with firmware, the first matching entry wins, and .apk may appear anywhere in the
            // name.
            isfileEwen = file.contains(".apk");
            if (isfileflag && isfile && isfileEwen) {
                fileName = file;
                Log.i("as", "......fileName:" + fileName);
                break;
            }
        }
        if (TextUtils.isEmpty(fileName)) {
            MyDialog.show(getActivity(), getString(R.string.selectApk), null);
            return;
        }
        final File file = new File(PublicFuction.USB_PATH + "/" + fileName);
        if (!file.exists()) {
            MyDialog.show(getActivity(), getString(R.string.selectApk), null);
            return;
        }

        MyDialog.show(getActivity(), getString(R.string.updateSystemOr), new MyDialogInterface() {
            @Override
            public void okListener() {
                // The file is checked again when the user confirms, because the drive may have
                // changed since the list was read.
                String path = PublicFuction.USB_PATH + "/" + file.getName();
                File bin = new File(path);
                if (!bin.exists()) {
                    ToastUtils.show(getActivity(), R.string.selectApk);
                    return;
                }
                // The package installer is started with a file URI and the APK MIME type, under
                // request code 0, which onActivityResult checks.
                Intent mIntent = new Intent("android.intent.action.VIEW");
                mIntent.setDataAndType(Uri.parse("file://" + bin.toString()), "application/vnd.android.package-archive");
                mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivityForResult(mIntent, 0);
            }

            @Override
            public void cancelListener() {

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 0 with RESULT_OK, from the install started in setSoftWareUpgrading,
        // makes AppUtil exit the app. Every result is still passed on to the superclass.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            AppUtil.exitAppWithoutZero(getActivity());
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void gotoSetting() {
        try {
            // An empty package means setViewIncident found no matching launcher activity, so only
            // an error toast is shown.
            if (appSetPKG.equals("")) {
                ToastUtils.show(getActivity(), "Error!");

            } else {
                ComponentName cn = new ComponentName(appSetPKG, appSetCLS);
                Log.e(getTag(), "app:" + appSetPKG + "," + appSetCLS);
                Intent in = new Intent();
                in.setComponent(cn);
                // Any exception from starting the explicit component is caught, and its message is
                // shown as a toast.
                startActivity(in);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show(getActivity(), e.getMessage());

        }
    }

    private void gotoEthernetSetting() {
        try {
            // Same flow as gotoSetting, using the package and class found for Path_Ethernet.
            if (appEthernetPKG.equals("")) {
                ToastUtils.show(getActivity(), "Error!");

            } else {
                ComponentName cn = new ComponentName(appEthernetPKG, appEthernetCLS);
                Log.e(getTag(), "app:" + appEthernetPKG + "," + appEthernetCLS);
                Intent in = new Intent();
                in.setComponent(cn);
                startActivity(in);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show(getActivity(), e.getMessage());

        }
    }

    private void enterMode() {
        // The parent fragment must implement EnterCallback or this cast fails. The field's text is
        // compared with the fixed codes in order, and the field is cleared afterward whichever
        // branch ran.
        EnterCallback parentFragment = (EnterCallback) getParentFragment();
        String pwd = etPassWord.getText().toString();
        if (pwdHight.equals(pwd)) {
            parentFragment.setUpAdvanced();
        } else if (pwdRD.equals(pwd)) {
            parentFragment.setUpRD();
        } else if (pwdUpdate.equals(pwd)) {
            // This code starts a configuration update through UpdateManager instead of switching
            // modes.
            UpdateManager.getInstance(getActivity()).startUpdateConfig();
        } else if (pwdReaset.equals(pwd)) {
            MyDialog.show(getContext(), getString(R.string.sureToReset), new MyDialogInterface() {
                @Override
                public void okListener() {
                    // After confirmation, Protocol.setHead(250) is called before the database file
                    // is deleted, then the restart prompt is shown through showOneNotDismiss.
                    Protocol.setHead(250);
                    // 清除数据库
                    getActivity().deleteDatabase("wenfia.db");
                    // 提示重启软件
                    MyDialog.showOneNotDismiss(getActivity(), getString(R.string.resetSuccessToRestart));
                }

                @Override
                public void cancelListener() {

                }
            });
        } else {
            MyDialog.show(getContext(), getString(R.string.wrongpassword), null);
        }
        etPassWord.setText("");
    }

    /**
     * 高级模式接口回调，Fragment设置
     */
    public interface EnterCallback {
        /**
         * Implemented by the parent fragment. enterMode calls setUpAdvanced or setUpRD depending
         * on the code entered.
         */
        void setUpAdvanced();

        void setUpRD();
    }
}
