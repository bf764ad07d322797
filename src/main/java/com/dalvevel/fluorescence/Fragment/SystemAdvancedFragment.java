/*
 * Drives an advanced settings screen for an instrument. Buttons and radio groups send commands
 * through Protocol, and public methods called from outside push the replies back into the views:
 * frashSystemConfigData, setVersion, setBarCode, receiveCurrentData and setEnvTemp. Test mode and
 * the default reagent lot are kept locally under the preference keys SP_TEST_MODE and
 * SP_DEFAULT_LOT. The lot list is rebuilt from DBManager each time the screen is shown. Writing or
 * resetting the device configuration goes through a password dialog first. The dark test pairs a
 * light-data request with mHandler, which shows a chart of the returned array or re-enables the
 * button.
 */
package com.dalvevel.fluorescence.Fragment;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dalvevel.fluorescence.R;
import com.dalvevel.fluorescence.Thread.PrinterThread;
import com.dalvevel.fluorescence.ViewUtil.MyChartBuilder;
import com.dalvevel.fluorescence.ViewUtil.MyCustomDialog;
import com.dalvevel.fluorescence.ViewUtil.SimpleDialogs;
import com.dalvevel.fluorescence.bean.IDChipInfoN;
import com.dalvevel.fluorescence.bean.SystemConfig;
import com.dalvevel.fluorescence.bean.Version;
import com.dalvevel.fluorescence.database.DBManager;
import com.dalvevel.fluorescence.serialport.Protocol;
import com.dalvevel.fluorescence.theme.ColorButton;
import com.dalvevel.fluorescence.util.AppUtil;
import com.dalvevel.fluorescence.util.DoubleClick;
import com.dalvevel.fluorescence.util.FileUtils;
import com.dalvevel.fluorescence.util.Global;
import com.dalvevel.fluorescence.util.MyDialog;
import com.dalvevel.fluorescence.util.MyDialogInterface;
import com.dalvevel.fluorescence.util.MyOnClickListener;
import com.dalvevel.fluorescence.util.NetUtil;
import com.dalvevel.fluorescence.util.PublicFuction;
import com.dalvevel.fluorescence.util.SharedPreferencesUtils;
import com.dalvevel.fluorescence.util.ToastUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 系統高級设置
 */
public class SystemAdvancedFragment extends Fragment {

	/**
	 * Six inputs for the SystemConfig values: frashSystemConfigData fills them and
	 * getSystemConfigByUI reads them back.
	 */
	private EditText etAD, ettotallength, etScanTime, etSampleing, etHatchTemp, etHatchSwitch;
	private Button btnCheckNet, btnLogOut, btnRead, btnWrite, btnReset, btnScan, btnPrinterTest, btnCardIn, btnCardOut, btnDarkTest;
	private EditText etBarcode;
	private Button btnDBOutput, btnDBInput, btnOriginalOutput, btnGetVersion;
	private Button btnExit, btnReagentStatus;
	private TextView tvEnvTemp, tvFirmWareVersion, tvHardWareVersion, btnPCControl;
	private RadioGroup rgLightSwitch, rgFanSwitch, rgTestMode;
	private Spinner spLotNumber;
	/**
	 * The spinner's ArrayAdapter wraps this same list instance, which frashLots clears and refills
	 * on each refresh.
	 */
	private List<String> logNumberList = new ArrayList<>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// initView must run before setViewIncident, because listener registration and frashLots
		// both use the views it looks up.
		View view = inflater.inflate(R.layout.system_advanced_fragment, container, false);
		initView(view);
		setViewIncident();
		return view;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Runs when the fragment is shown again after hide(), so lots added on another screen
		// appear in the spinner.
		if (!hidden) {
			frashLots();
		}
	}

	private void initView(View view) {
		etAD = view.findViewById(R.id.etAD);
		ettotallength = view.findViewById(R.id.ettotallength);
		etScanTime = view.findViewById(R.id.etScanTime);
		etSampleing = view.findViewById(R.id.etSampleing);
		etHatchTemp = view.findViewById(R.id.etHatchTemp);
		etHatchSwitch = view.findViewById(R.id.etHatchSwitch);
		btnCheckNet = view.findViewById(R.id.btnCheckNet);
		btnLogOut = view.findViewById(R.id.btnLogOut);
		tvEnvTemp = view.findViewById(R.id.tvEnvTemp);
		btnRead = view.findViewById(R.id.btnRead);
		btnWrite = view.findViewById(R.id.btnWrite);
		btnReset = view.findViewById(R.id.btnReset);
		etBarcode = view.findViewById(R.id.etBarCode);
		btnScan = view.findViewById(R.id.btnScan);
		btnPrinterTest = view.findViewById(R.id.btnPrinterTest);
		btnCardIn = view.findViewById(R.id.btnCardIn);
		btnCardOut = view.findViewById(R.id.btnCardOut);
		btnDarkTest = view.findViewById(R.id.btnDarkTest);
		rgLightSwitch = view.findViewById(R.id.rgLightSwitch);
		rgFanSwitch = view.findViewById(R.id.rgFanSwitch);
		btnDBOutput = view.findViewById(R.id.btnDBOutput);
		btnDBInput = view.findViewById(R.id.btnDBInput);
		btnOriginalOutput = view.findViewById(R.id.btnOriginalOutput);
		tvFirmWareVersion = view.findViewById(R.id.tvFirmWareVersion);
		tvHardWareVersion = view.findViewById(R.id.tvHardWareVersion);
		btnGetVersion = view.findViewById(R.id.btnGetVersion);
		btnPCControl = view.findViewById(R.id.btnPCControl);
		btnExit = view.findViewById(R.id.btnExit);
		btnReagentStatus = view.findViewById(R.id.btnReagentStatus);
		rgTestMode = view.findViewById(R.id.rgTestMode);
		spLotNumber = view.findViewById(R.id.spLotNumber);
	}

	/**
	 * 获取试剂批次列表
	 */
	private void frashLots() {
		//测试模式
		boolean mBoolean = SharedPreferencesUtils.getInstance(getActivity()).getBooleanData("SP_TEST_MODE", true);
		// The preference defaults to true, so normal mode is checked when nothing is stored.
		// checkedChangeListener is already registered by this point, so checking a button also
		// writes the same value back to SP_TEST_MODE.
		if (mBoolean) {
			rgTestMode.check(R.id.rbNormalMode);
		} else {
			rgTestMode.check(R.id.rbNoBarCode);
		}
		//试剂批次
		List<IDChipInfoN> currentInfoList = DBManager.getInstance(getActivity()).queryAllIDChipInfoN();
		logNumberList.clear();
		// A null or empty query leaves the list empty, which gives an empty spinner and nothing to
		// restore below.
		if (currentInfoList != null && currentInfoList.size() > 0) {
			for (int i = 0; i < currentInfoList.size(); i++) {
				logNumberList.add(currentInfoList.get(i).new_logNo);
			}
		}
		// A new adapter is built on every refresh, so the spinner always reflects the list just
		// filled.
		ArrayAdapter<String> adp = new ArrayAdapter<>(getActivity(), R.layout.spinner_row_long, R.id.row, logNumberList);
		spLotNumber.setAdapter(adp);
		// Every selection, including one made by setSelection below, is stored as SP_DEFAULT_LOT
		// for later use.
		spLotNumber.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				String currentLot = spLotNumber.getSelectedItem().toString();
				Log.i("Ag", "currentLot:" + currentLot);
				SharedPreferencesUtils.getInstance(getActivity()).setStringData("SP_DEFAULT_LOT", currentLot);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		// Restores the saved lot. The loop does not break, so if the same lot number appears twice
		// the later index wins; if there is no match, the spinner keeps its default position.
		String s = SharedPreferencesUtils.getInstance(getActivity()).getStringData("SP_DEFAULT_LOT", "");
		for (int i = 0; i < logNumberList.size(); i++) {
			if (logNumberList.get(i).equals(s)) {
				spLotNumber.setSelection(i);
			}
		}
	}

	/**
	 * frashLots is called last, so the radio and spinner listeners already exist when it sets
	 * their state.
	 */
	private void setViewIncident() {
		btnRead.setOnClickListener(listener);
		btnWrite.setOnClickListener(listener);
		btnReset.setOnClickListener(listener);
		btnScan.setOnClickListener(listener);
		btnPrinterTest.setOnClickListener(listener);
		btnCardIn.setOnClickListener(listener);
		btnCardOut.setOnClickListener(listener);
		btnDarkTest.setOnClickListener(listener);
		btnDBOutput.setOnClickListener(listener);
		btnDBInput.setOnClickListener(listener);
		btnOriginalOutput.setOnClickListener(listener);
		btnGetVersion.setOnClickListener(listener);
		btnPCControl.setOnClickListener(listener);
		btnExit.setOnClickListener(listener);
		btnCheckNet.setOnClickListener(listener);
		btnReagentStatus.setOnClickListener(listener);
		btnLogOut.setOnClickListener(listener);
		rgLightSwitch.setOnCheckedChangeListener(checkedChangeListener);
		rgFanSwitch.setOnCheckedChangeListener(checkedChangeListener);
		rgTestMode.setOnCheckedChangeListener(checkedChangeListener);
		frashLots();
	}

	/**
	 * 按钮点击事件
	 */
	MyOnClickListener listener = new MyOnClickListener() {
		@Override
		public void onClick(View arg0) {
			// Applies to every button: a tap that DoubleClick.isFastDoubleClick reports as too
			// fast is dropped before the switch.
			if (DoubleClick.isFastDoubleClick()) {
				return;
			}
			switch (arg0.getId()) {
				case R.id.btnCheckNet:
					if (checkNetConnect()) {
						MyDialog.show(getActivity(), "网络已连接.", null);
					} else {
						MyDialog.show(getActivity(), "网络未连接.", null);
					}
					break;
				case R.id.btnPCControl:
					switchPCControl();
					break;
				case R.id.btnCardIn:
					Protocol.setCardIn();
					break;
				case R.id.btnCardOut:
					Protocol.setCardOut();
					break;
				case R.id.btnRead:
					Protocol.getSystemConfig();
					break;
				case R.id.btnWrite:
					sureToWrite();
					break;
				case R.id.btnReset:
					resetConfig();
					break;
				case R.id.btnScan:
					// The barcode field is cleared first, so it shows only the result that later
					// arrives through setBarCode.
					etBarcode.setText("");
					Protocol.getReagentInfo();
					break;
				case R.id.btnPrinterTest:
					PrinterThread.getPrinterThread(getActivity()).testPrinter();
					break;
				case R.id.btnDarkTest:
					// The button is disabled so light-data requests cannot overlap. Message 261,
					// sent after 1000 ms, re-enables it even if no data arrives; when data does
					// arrive, message 256 also re-enables it.
					btnDarkTest.setEnabled(false);
					Protocol.getLightData();
					mHandler.sendEmptyMessageDelayed(261, 1000);
					break;
				case R.id.btnDBOutput:
					// Any failure in the copy, such as the file on the USB path being missing, is
					// reported to the user as the insert-U-disk message.
					try {
						dataBaseOut();
					} catch (Exception e) {
						MyDialog.show(getActivity(), getString(R.string.insertRightU), null);
					}
					break;
				case R.id.btnDBInput:
					try {
						dataBaseIn();
					} catch (Exception e) {
						MyDialog.show(getActivity(), getString(R.string.insertRightU), null);
					}
					break;
				case R.id.btnOriginalOutput:
					exportOriginalData();
					break;
				case R.id.btnGetVersion:
					Protocol.getVersion();
					break;
				case R.id.btnExit:
					exitSystem();
					break;
				case R.id.btnLogOut:
					FileUtils.getInstance().exportLogo(getActivity());
					break;
				case R.id.btnReagentStatus:
					Protocol.getReagentStatus();
					break;
			}
		}
	};
	/**
	 * 单选菜单控制
	 */
	RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// One listener serves all three groups, told apart by the checked id. Light and fan
			// choices go straight to the device, while the test-mode choice is only stored in
			// preferences.
			switch (checkedId) {
				case R.id.rbLightOn:
					Protocol.setLightSwitch(true);
					break;
				case R.id.rbLightOff:
					Protocol.setLightSwitch(false);
					break;
				case R.id.rbFanOn:
					Protocol.setFanSwitch(true);
					break;
				case R.id.rbFanOff:
					Protocol.setFanSwitch(false);
					break;
				case R.id.rbNormalMode:
					SharedPreferencesUtils.getInstance(getActivity()).setBooleanData("SP_TEST_MODE", true);
					break;
				case R.id.rbNoBarCode:
					SharedPreferencesUtils.getInstance(getActivity()).setBooleanData("SP_TEST_MODE", false);
					break;
			}
		}
	};

	private boolean checkNetConnect() {
		return NetUtil.isNetworkConnect(getActivity());
	}

	private void switchPCControl() {
		// The command is sent only after the user confirms; cancelling does nothing.
		MyDialog.show(getActivity(), getString(R.string.sureToSwitchPC), new MyDialogInterface() {
			@Override
			public void okListener() {
				Protocol.setPCControlMode();
			}

			@Override
			public void cancelListener() {

			}
		});
	}

	/**
	 * Shows a password prompt sized to a fixed 620 by 350 pixels, applied after show(). okListener
	 * on the given callback runs only when the password matches. Cancel just dismisses the dialog,
	 * and cancelListener is never called from here.
	 */
	private void showPasswordDialog(final MyDialogInterface dialogInterface) {
		View view = View.inflate(getActivity(), R.layout.pwd_enter, null);
		final AlertDialog budiler = new AlertDialog.Builder(getActivity()).create();
		budiler.setView(view);
		budiler.setCancelable(true);
		budiler.show();
		WindowManager.LayoutParams lp = budiler.getWindow().getAttributes();
		lp.width = 620;
		lp.height = 350;
		budiler.getWindow().setAttributes(lp);
		ColorButton btnSure = view.findViewById(R.id.btnSure);
		ColorButton btnCancel = view.findViewById(R.id.btnCancel);
		final EditText etPassword = view.findViewById(R.id.etPassword);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				budiler.dismiss();
			}
		});
		btnSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The input is trimmed, so surrounding spaces are ignored. The comparison is exact
				// and case-sensitive. A wrong entry only shows a toast and leaves the dialog open
				// for another try.
				String pwd = etPassword.getText().toString().trim();
				if (pwd.equals("china")) {
					dialogInterface.okListener();
					budiler.dismiss();
				} else {
					ToastUtils.show(getActivity(), getString(R.string.wrongpassword));
				}
			}
		});
	}

	private void sureToWrite() {
		showPasswordDialog(new MyDialogInterface() {
			@Override
			public void okListener() {
				// This is null when any field is empty; the toast has already been shown in that
				// case, so nothing is sent.
				SystemConfig systemConfig = getSystemConfigByUI();
				if (systemConfig != null) {
					Protocol.setSystemConfig(systemConfig);
				}
			}

			@Override
			public void cancelListener() {

			}
		});
	}

	//复位参数
	private void resetConfig() {
		showPasswordDialog(new MyDialogInterface() {
			@Override
			public void okListener() {
				// Asks the device to restore its default configuration once the password has been
				// accepted.
				Protocol.resetSystemConfig();
			}

			@Override
			public void cancelListener() {

			}
		});
	}

	//退出系统
	private void exitSystem() {
		MyDialog.show(getActivity(), getString(R.string.sure_to_exit), new MyDialogInterface() {
			@Override
			public void okListener() {
				// exitApp runs before the hosting activity is finished.
				AppUtil.exitApp(getActivity());
				getActivity().finish();
			}

			@Override
			public void cancelListener() {

			}
		});
	}

	//导出数据库
	private long dataBaseOut() throws Exception {
		// Source is the app's database file at its absolute private-data path; the target is a
		// file of the same name at the root of PublicFuction.USB_PATH.
		File dbPathFile = new File("/data/data/com.dalvevel.fluorescence/databases", "wenfia.db");
		// Called before PublicFuction.USB_PATH is read to build the target path.
		PublicFuction.getUDiskFileList(getActivity());
		File newSaveFile = new File(PublicFuction.USB_PATH + "/" + "wenfia.db");
		// createNewFile only runs when the file is absent. If a copy already exists,
		// FileOutputStream truncates it, so an older export is replaced.
		if (!newSaveFile.exists()) {
			newSaveFile.createNewFile();
		}
		long start = new Date().getTime();
		FileInputStream in = new FileInputStream(dbPathFile);
		FileOutputStream out = new FileOutputStream(newSaveFile);
		// The buffer is 2 MiB. Only hasRead bytes are written each pass, so a 5 MiB file is copied
		// as chunks of 2, 2 and 1 MiB with no padding.
		byte[] b = new byte[2 * 1024 * 1024];
		int hasRead;
		while ((hasRead = in.read(b)) != -1) {
			out.write(b, 0, hasRead);
		}
		in.close();
		out.flush();
		// sync pushes the written bytes to the storage device before the dialog tells the user the
		// export succeeded.
		out.getFD().sync();//物理方式写入硬盘
		out.close();
		MyDialog.show(getActivity(), getString(R.string.exporSuccess), null);
		// Returns the elapsed copy time in milliseconds; the click handler ignores it.
		return new Date().getTime() - start;
	}

	//导入数据库
	private long dataBaseIn() throws Exception {
		File dbPathFile = new File("/data/data/com.dalvevel.fluorescence/databases", "wenfia.db");

		PublicFuction.getUDiskFileList(getActivity());
		File oldSaveFile = new File(PublicFuction.USB_PATH + "/" + "wenfia.db");
		// If the USB copy is missing, this throws before the live database file is opened, so that
		// file is left untouched; the click handler then shows the insert-U-disk message.
		if (!oldSaveFile.exists()) {
			throw new Exception("没有U盘！");
		}

		long start = new Date().getTime();
		FileInputStream in = new FileInputStream(oldSaveFile);
		// Overwrites the app's live database file byte for byte with the USB copy.
		FileOutputStream out = new FileOutputStream(dbPathFile);
		byte[] b = new byte[2 * 1024 * 1024];
		int hasRead;
		while ((hasRead = in.read(b)) != -1) {
			out.write(b, 0, hasRead);
		}
		in.close();
		out.flush();//缓存写入
		out.getFD().sync();//物理方式写入硬盘
		out.close();
		MyDialog.show(getActivity(), getString(R.string.importSuccess), null);
		return new Date().getTime() - start;
	}

	private void exportOriginalData() {
		// Delegates entirely to SimpleDialogs, passing a warning title, the next-step text and the
		// argument 1.
		SimpleDialogs.AlertDialogPunching(getActivity(), getString(R.string.warn), getString(R.string.NextStep), 1);
	}

	//从界面读取系统参数
	private SystemConfig getSystemConfigByUI() {
		// All six fields are required. TextUtils.isEmpty treats null or zero-length text as empty,
		// but text made only of spaces passes this check.
		if (TextUtils.isEmpty(etAD.getText()) || TextUtils.isEmpty(etScanTime.getText()) || TextUtils.isEmpty(ettotallength.getText())
				|| TextUtils.isEmpty(etSampleing.getText()) || TextUtils.isEmpty(etHatchTemp.getText()) || TextUtils.isEmpty(etHatchSwitch.getText())) {
			ToastUtils.show(getActivity(), getString(R.string.allMessage));
			return null;
		}
		SystemConfig config = new SystemConfig();
		// Each field maps to one setter: ettotallength to RunTotal, etSampleing to StartPosition
		// and etHatchSwitch to TempSwitch, with the rest matching their names.
		config.setMaxAD(Integer.parseInt(etAD.getText().toString()));
		config.setScanTime(Integer.parseInt(etScanTime.getText().toString()));
		config.setRunTotal(Integer.parseInt(ettotallength.getText().toString()));
		config.setStartPosition(Integer.parseInt(etSampleing.getText().toString()));
		config.setTemp(Integer.parseInt(etHatchTemp.getText().toString()));
		config.setTempSwitch(Integer.parseInt(etHatchSwitch.getText().toString()));
		return config;
	}

	/**
	 * The Handler is created without a Looper argument, so it binds to the thread that builds the
	 * fragment's fields. Messages posted from Timer threads are handled there.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 256:
					// arrayData was set by receiveCurrentData before this message was posted. The
					// chart is built, rendered into a fixed 720 by 550 dialog, and then the
					// dark-test button is re-enabled.
					MyChartBuilder chartBuilder = new MyChartBuilder(getActivity(), arrayData);
					chartBuilder.initData(chartBuilder.getDataSetInstance());
					chartBuilder.initRender(chartBuilder.getRenderInstance());
					MyCustomDialog dialog = new MyCustomDialog(getActivity(), chartBuilder.getView(), R.style.myCustomeDialog);
					dialog.setHeight(550);
					dialog.setWidth(720);
					dialog.show();
					btnDarkTest.setEnabled(true);
					break;
				case 261:
					btnDarkTest.setEnabled(true);
					break;
			}
		}
	};

	/**
	 * Reads the configuration back after a successful set or reset, so the fields end up showing
	 * the device's values.
	 */
	public void setOrResetSystemConfigSuccess() {
		Protocol.getSystemConfig();
	}

	public void frashSystemConfigData() {
		// Takes the configuration from the shared Global instance. If it is null, the fields keep
		// their current text.
		SystemConfig systemConfig = Global.getInstance().getConfig();
		if (systemConfig != null) {
			// Appending an empty string turns each int into text for setText.
			etAD.setText(systemConfig.getMaxAD() + "");
			etScanTime.setText(systemConfig.getScanTime() + "");
			ettotallength.setText(systemConfig.getRunTotal() + "");
			etSampleing.setText(systemConfig.getStartPosition() + "");
			etHatchTemp.setText(systemConfig.getTemp() + "");
			etHatchSwitch.setText(systemConfig.getTempSwitch() + "");
		}
	}

	public void setVersion(Version version) {
		tvFirmWareVersion.setText(version.getFirmVersion());
		tvHardWareVersion.setText(version.getHardVersion());
	}

	public void setBarCode(String str) {
		etBarcode.setText(str);
		// Clicking btnCardOut in code sends Protocol.setCardOut through the same listener, so the
		// fast-double-click filter can still drop it.
		btnCardOut.performClick();
	}

	int[] arrayData;

	/**
	 * The array is stored first, then a new Timer posts message 256 after 200 ms, so the chart is
	 * built on the Handler's thread rather than the caller's.
	 */
	public void receiveCurrentData(int[] array) {
		arrayData = array;
		new Timer().schedule(new TimerTask() {
			@Override
			public void run() {
				mHandler.sendEmptyMessage(256);
			}
		}, 200);
	}

	public void setEnvTemp(double dEnvTemp) {
		// The null check skips the update when this is called before onCreateView has looked up
		// the view.
		if (tvEnvTemp != null) {
			Log.i("as", "显示环境温度：" + dEnvTemp);
			tvEnvTemp.setText(dEnvTemp + "℃");
		}
	}
}
