/*
 * Shows the controller's firmware and hardware versions in a dialog and runs a firmware upgrade
 * from a file on a USB disk. When the view is created, the fragment subscribes to the EventBus and
 * requests the version; onEvent receives the reply and fills the two text views. Pressing btnSure
 * checks the first matching .bin file on the disk (header words, length, CRC16) and asks for
 * confirmation. Accepting hands the payload to MCUUpgradeUtil and queries board info. After that,
 * the upgrade moves forward as result packages for command 2 arrive in onEvent; each one updates
 * UpgradeDialog's progress and calls into MCUUpgradeUtil.
 */
package com.obtarix.chf300.ui.system;

import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.obtarix.chf300.R;
import com.obtarix.chf300.base.BaseDialogFragment;
import com.obtarix.chf300.bean.SerialPortPackage;
import com.obtarix.chf300.bean.Version;
import com.obtarix.chf300.dialog.MyDialogInterface;
import com.obtarix.chf300.dialog.OneBtnCommonDialog;
import com.obtarix.chf300.dialog.TwoBtnCommonDialog;
import com.obtarix.chf300.event.CommonEvent;
import com.obtarix.chf300.serialport.Protocol;
import com.dalvevel.fluorescence.util.CRC16;
import com.obtarix.chf300.util.CommonUtil;
import com.obtarix.chf300.util.MCUUpgradeUtil;
import com.obtarix.chf300.util.PublicFuction;
import com.obtarix.chf300.util.ScreenUtils;
import com.obtarix.chf300.util.ToastUtil;
import com.obtarix.chf300.util.UpgradeDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.obtarix.chf300.event.EventCode;

public class FirmVersionFragment extends BaseDialogFragment {


    /**
     * Both text views are set by the binder created in onCreateView and set to null by unbind in
     * onDestroyView, so they may only be touched between those two calls.
     */
    TextView tvFVersion;
    TextView tvHardVersion;
    /**
     * Kept so onDestroyView can release the bindings; unbind throws if it is called a second time.
     */
    private Unbinder unbinder;

    public FirmVersionFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View convertView = inflater.inflate(R.layout.dialog_firm_version, container, false);
        // ButterKnife.bind creates FirmVersionFragment_ViewBinding, which looks up the text views
        // and attaches the click listeners that call onClick.
        unbinder = ButterKnife.bind(this, convertView);
        return convertView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must run here, before the dialog is created, or the style does not take effect.
        setStyle(STYLE_NORMAL, R.style.ActionSheetDialogStyle);
    }

    @Override
    public void onViewCreated(@Nullable View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registration comes before initData so the subscriber is in place when the reply to the
        // version request is posted; onDestroyView unregisters it.
        EventBus.getDefault().register(this);

        initData();
    }

    @Override
    public void onStart() {
        // The window width is set before super.onStart shows the dialog; a 1280-pixel screen gives
        // 1280 / 10 * 9.5 = 1216.
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = (int) ((ScreenUtils.getScreenWidth(getActivity()) / 10) * 9.5);
        getDialog().getWindow().setAttributes(params);
        // With cancel turned off, back and outside touches do not close the dialog; in this class
        // only ivClose dismisses it.
        getDialog().setCancelable(false);
        super.onStart();
    }

    private void initData() {
        // Sends the version request only; the answer comes back in onEvent as a command 0,
        // sub-command 0 data package, which then calls setVersion.
        Protocol.getVersion();


    }

    private void setVersion(Version version) {
        // append adds to whatever text the view already holds, so each version reply adds its
        // value after the existing text instead of replacing it.
        tvFVersion.append(version.getFirmVersion());
        tvHardVersion.append(version.getHardVersion());

    }

    /**
     * Called by the binder's listeners for ivClose and btnSure; the buzzer sounds on every click
     * before the id is checked.
     */
    protected void onClick(View v) {
        CommonUtil.buzzer(getActivity());
        switch (v.getId()) {
            case R.id.ivClose:
                dismissAllowingStateLoss();
                break;
            case R.id.btnSure:
                setFirmWareUpgrading();
                break;
        }
    }

    private void setFirmWareUpgrading() {
        String[] fileNames = PublicFuction.getUDiskFileList(getActivity());
        // A null list gets the same tip as a disk with no matching file.
        if (fileNames == null) {
            showTip(getString(R.string.selectmcu));
            return;
        }
        String mcuFileName = "";

        // Takes the first name, in list order, that starts with CHF300_, names a regular file
        // under USB_PATH and contains .bin anywhere in it; any later matches are ignored.
        for (String fileName : fileNames) {
            if (fileName.startsWith("CHF300_") && new File(PublicFuction.USB_PATH + "/" + fileName).isFile() && fileName.contains(".bin")) {
                mcuFileName = fileName;
                Log.i("as", "......fileName:" + mcuFileName);
                break;
            }
        }
        try {
            if (TextUtils.isEmpty(mcuFileName)) {
                showTip(getString(R.string.selectmcu));
                return;
            }
            File file = new File(PublicFuction.USB_PATH + "/" + mcuFileName);
            if (!file.exists()) {
                showTip(getString(R.string.selectmcu));
                return;
            }

            InputStream inputStream = new FileInputStream(file);

            // The file is read as big-endian 4-byte words: four header words, a data length and a
            // version (24 bytes in all), then datalen payload bytes, then a 2-byte CRC.
            byte[] buf = new byte[4];
            inputStream.read(buf);//READ Header,1,2,3,4

            int Data1 = byte4ToInt(buf);
            inputStream.read(buf);
            int Data2 = byte4ToInt(buf);
            inputStream.read(buf);
            int Data3 = byte4ToInt(buf);
            inputStream.read(buf);
            int Data4 = byte4ToInt(buf);

            // Each header word must equal its constant exactly, or the file is rejected as
            // illegal.
            if (Data1 != 0x43 || Data2 != 0x48 || Data3 != 0x59 || Data4 != 0x4c) {
                showTip(getString(R.string.Illegalfile));
                return;
            }

            inputStream.read(buf);
            int datalen = byte4ToInt(buf);//READ Data length
            // Rejects a negative length or one longer than the bytes left after the 24-byte
            // prefix; for example, a 1050-byte file allows datalen up to 1026. This also keeps the
            // array allocated below bounded by the file size.
            if (datalen < 0 || datalen > file.length() - 24) {
                inputStream.close();
                showTip(getString(R.string.Illegalfile));
                return;
            }

            inputStream.read(buf);
            int version = byte4ToInt(buf);//READ version

            byte[] dataBytes = new byte[datalen];

            inputStream.read(dataBytes);

            byte[] Crcbuf = new byte[2];
            inputStream.read(Crcbuf);//READ CRC
            inputStream.close();

            // The CRC covers the payload only, not the header, length or version words.
            int Crc = CRC16.GetCRC16(dataBytes);

            // The stored CRC is high byte first: a computed 0xA1B2 must match Crcbuf[0] = 0xA1 and
            // Crcbuf[1] = 0xB2. Casting both sides to byte makes them compare with the same sign.
            if (((byte) (Crc >> 8) != Crcbuf[0]) || ((byte) Crc != Crcbuf[1])) {
                showTip("CRC16 Error!");
                return;
            }

            String mVersionName = "V" + Integer.toString((byte) (version >> 24) & 0xFF) + ".";
            mVersionName += Integer.toString((byte) (version >> 16) & 0xFF) + ".";
            mVersionName += Integer.toString((byte) (version >> 8) & 0xFF) + ".";
            mVersionName += Integer.toString((byte) (version) & 0xFF);

            final Version version1 = new Version();
            version1.setFirmVersion(mVersionName);
            // The Version handed to MCUUpgradeUtil carries the raw signed bytes as well as the
            // display name.
            version1.setV1((byte) (version >> 24));
            version1.setV2((byte) (version >> 16));
            version1.setV3((byte) (version >> 8));
            version1.setV4((byte) (version));


            TwoBtnCommonDialog twoBtnCommonDialog = new TwoBtnCommonDialog();
            twoBtnCommonDialog.setContent(getString(R.string.updateMCUOr) + "\n" + getString(R.string.version_number) + mVersionName);
            twoBtnCommonDialog.showAllowingStateLoss(getFragmentManager(), "twoBtnCommonDialog");
            twoBtnCommonDialog.setDialogInterface(new MyDialogInterface() {
                @Override
                public void okListener() {
                    // Runs only on confirmation. It shows the progress dialog, stores the payload
                    // and parsed version in MCUUpgradeUtil, then requests board info; replies in
                    // onEvent drive the rest of the upgrade.
                    UpgradeDialog.getInstance(getActivity()).setShow();
                    MCUUpgradeUtil.getInstance().setFileData(dataBytes, version1);
                    Protocol.getBoradInfo();
                }

                @Override
                public void cancelListener() {

                }
            });


        } catch (Exception e) {
            // Any exception while reading or parsing is printed, and the method ends without
            // showing a dialog.
            e.printStackTrace();
        }
    }


    /**
     * Combines four bytes big-endian, with buf[0] as the top byte. Each shifted byte is masked
     * because Java sign-extends bytes: buf = {0x00, 0x00, 0x01, 0x2C} gives 300, and buf[2] = 0xFF
     * adds 0xFF00 rather than 0xFFFFFF00.
     */
    private int byte4ToInt(byte[] buf) {
        int res = 0;
        res = (buf[3]) & 0xFF;
        res |= (((buf[2]) << 8) & 0xFF00);
        res |= (((buf[1]) << 16) & 0xFF0000);
        res |= (((buf[0]) << 24) & 0xFF000000);
        return res;
    }

    /**
     * Shows the message in a new TwoBtnCommonDialog with no button listener set.
     */
    private void showTip(String mContent) {
        TwoBtnCommonDialog twoBtnCommonDialog = new TwoBtnCommonDialog();
        twoBtnCommonDialog.setContent(mContent);
        twoBtnCommonDialog.showAllowingStateLoss(getFragmentManager(), "twoBtnCommonDialog");
    }

    /**
     * Runs on the main thread, so it can touch views and dialogs directly. Only events whose
     * payload is a SerialPortPackage reach the switch; UPDATE_ERROR is checked separately below.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommonEvent commonEvent) {
        if (commonEvent.t instanceof SerialPortPackage) {
            SerialPortPackage serialPortPackage = (SerialPortPackage) commonEvent.t;
            switch (commonEvent.code) {
                case EventCode.SERIAL_PORT_DATA_PACKAGE:
                    if (serialPortPackage != null) {
                        Object object = serialPortPackage.getData();
                        switch (serialPortPackage.getCmd()) {
                            // Command 0, sub 0 carries the Version that answers initData's
                            // request.
                            case 0:
                                if (serialPortPackage.getCmdSub() == 0x00) {
                                    setVersion((Version) object);
                                }
                                break;
                            // Command 2, sub 0 data carries the package length reported by the
                            // device, which MCUUpgradeUtil stores for the upgrade.
                            case 2:
                                if (serialPortPackage.getCmdSub() == 0x00) {
                                    Version upgradeStatus = (Version) object;
                                    MCUUpgradeUtil.getInstance().setPackageLen(upgradeStatus.getPackageLen());
                                }
                                break;
                        }
                    }
                    break;
                case EventCode.SERIAL_PORT_RESULT_PACKAGE:
                    // Result packages for command 2 move the upgrade along: sub 0 prepares it
                    // (10%), sub 1 calls startUpgrade (20%), each sub 2 sets the progress from
                    // MCUUpgradeUtil and calls startUpgrade again, and sub 3 marks completion. A
                    // nonzero result in sub 1 or sub 2 shows a toast with that step number.
                    if (serialPortPackage.getCmd() == 2) {
                        switch (serialPortPackage.getCmdSub()) {
                            case 0x00:
                                MCUUpgradeUtil.getInstance().prepareUpgrade();
                                UpgradeDialog.getInstance(getActivity()).setProgress(10);
                                break;
                            case 0x01:
                                if (serialPortPackage.getResult() == 0) {
                                    UpgradeDialog.getInstance(getActivity()).setProgress(20);
                                    MCUUpgradeUtil.getInstance().startUpgrade();
                                } else {
                                    ToastUtil.showToast(getActivity(), getString(R.string.Upgrade_failed) + " 1");
                                }
                                break;

                            case 0x02:
                                if (serialPortPackage.getResult() == 0) {
                                    UpgradeDialog.getInstance(getActivity()).setProgress(MCUUpgradeUtil.getInstance().getProgress());
                                    MCUUpgradeUtil.getInstance().startUpgrade();
                                } else {
                                    ToastUtil.showToast(getActivity(), getString(R.string.Upgrade_failed) + " 2");
                                }
                                break;
                            case 0x03:
                                if (serialPortPackage.getResult() == 0) {
                                    UpgradeDialog.getInstance(getActivity()).setProgressComplete();
                                }
                                break;
                        }
                    }
                    break;
            }
        }
        // An upgrade error closes the progress dialog and shows a one-button error notice.
        if (commonEvent.code == EventCode.UPDATE_ERROR) {
            UpgradeDialog.getInstance(getActivity()).setDismiss();
            OneBtnCommonDialog oneBtnCommonDialog = new OneBtnCommonDialog();
            oneBtnCommonDialog.setContent(getString(R.string.updateError));
            oneBtnCommonDialog.showAllowingStateLoss(getFragmentManager(), "");
        }
    }

    @Override
    public void onDestroyView() {
        // Undoes the bind from onCreateView and the register from onViewCreated, so neither
        // onEvent nor the view fields are used after the view is gone.
        super.onDestroyView();
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }


}
