/*
 * Runs a four-item instrument self-test over the serial protocol and shows each item as normal or
 * abnormal. Pressing start clears the results and sends a reagent-info request. Replies arrive as
 * EventBus events on the main thread, and each reply for command 0x11 either records a result and
 * asks for light data or judges the returned light readings. The flags bResult0 to bResult3 keep
 * the last outcome for printing. EventBus registration follows the view's lifetime, so events only
 * reach the views while they are bound.
 */
package com.obtarix.chf300.ui.system;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.obtarix.chf300.R;
import com.obtarix.chf300.base.BaseDialogFragment;
import com.obtarix.chf300.bean.SerialPortPackage;
import com.obtarix.chf300.dialog.OneBtnCommonDialog;
import com.obtarix.chf300.event.CommonEvent;
import com.obtarix.chf300.printer.Printer;
import com.obtarix.chf300.serialport.Protocol;
import com.obtarix.chf300.util.CommonUtil;
import com.obtarix.chf300.util.DoubleClick;
import com.obtarix.chf300.util.ScreenUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.obtarix.chf300.event.EventCode;

public class SelfTestFragment extends BaseDialogFragment {

	@BindView(R.id.tvStatus)
	TextView tvStatus;
	@BindView(R.id.tvResult0)
	TextView tvResult0;
	@BindView(R.id.tvResult1)
	TextView tvResult1;
	@BindView(R.id.tvResult2)
	TextView tvResult2;
	@BindView(R.id.tvResult3)
	TextView tvResult3;
	@BindView(R.id.btnStart)
	Button btnStart;
	@BindView(R.id.btnPrint)
	Button btnPrint;

	private Unbinder unbinder;
	/**
	 * Outcomes of the four checks, indexed like tvResult0 to tvResult3; they are read only when
	 * printing.
	 */
	private boolean bResult0, bResult1, bResult2, bResult3;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.dialog_system_self_test, container, false);
		unbinder = ButterKnife.bind(this, v);
		return v;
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
		params.width = (int) ((ScreenUtils.getScreenWidth(getActivity()) / 10) * 9.5);
		getDialog().getWindow().setAttributes(params);
		getDialog().setCancelable(false);
		super.onStart();
	}

	private void initData() {
		// This is paired with the unregister in onDestroyView. EventBus throws if the same
		// subscriber registers twice, so registration must stay tied to the view lifecycle.
		EventBus.getDefault().register(this);
	}

	@OnClick({R.id.ivClose, R.id.btnStart, R.id.btnPrint})
	protected void onClick(View view) {
		if (DoubleClick.isFastDoubleClick()) {
			return;
		}
		CommonUtil.buzzer(getActivity());
		switch (view.getId()) {
			case R.id.ivClose:
				dismissAllowingStateLoss();
				break;
			case R.id.btnStart:
				// Disables both buttons and blanks the results before sending, so a second start
				// cannot be sent mid-test.
				setViewEnable(false);
				Protocol.getReagentInfo();
				break;
			case R.id.btnPrint:
				// The status text is empty until a test has been started once, so printing is
				// skipped before any run.
				if (TextUtils.isEmpty(tvStatus.getText().toString())) {
					return;
				}
				Printer printer = new Printer();
				printer.initContext(getActivity());
				// The flags are passed in the order 1, 2, 0, 3, not in index order.
				printer.printerQC(getActivity(), bResult1, bResult2, bResult0, bResult3);
				break;
		}
	}


	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(CommonEvent event) {
		if (event.t instanceof SerialPortPackage) {
			SerialPortPackage data = (SerialPortPackage) event.t;
			switch (event.code) {
				case EventCode.SERIAL_PORT_RESULT_PACKAGE:
					if (null != data) {
						if (data.getCmd() == 0x11) {
							switch (data.getCmdSub()) {
								case 0x02:
									// Result 0x01 marks item 0 normal and item 1 abnormal, then
									// asks for light data. Any other result only marks item 0 and
									// leaves the next step to a data package with sub-command
									// 0x02.
									if (data.getResult() == 0x01) {
										setQCResult(0, true);
										setQCResult(1, false);
										Protocol.getLightData();
									} else {
										setQCResult(0, true);
									}
									break;
								case 0x03:
									// Result 0x01 here only shows a warning dialog. This branch
									// does not re-enable the buttons.
									if (data.getResult() == 0x01) {
										OneBtnCommonDialog oneBtnCommonDialog = new OneBtnCommonDialog();
										oneBtnCommonDialog.showAllowingStateLoss(getFragmentManager(), "dialog");
										oneBtnCommonDialog.setTitle(getString(R.string.warn));
										oneBtnCommonDialog.setContent(getString(R.string.get_light_error));
									}
									break;
							}
						}
					}
					break;
				case EventCode.SERIAL_PORT_DATA_PACKAGE:
					if (null != data) {
						if (data.getCmd() == 0x11) {
							switch (data.getCmdSub()) {
								case 0x02:
									setQCResult(1, true);
									Protocol.getLightData();
									break;
								case 0x03:
									int[] sub = (int[]) data.getData();
									// the light data is normal only if it is neither all 65535 nor all 0
									boolean hasNonZero = false, hasNonFFFF = false;
									// The scan stops as soon as both flags are set, and an empty
									// array leaves both false. Example: {0, 0} and {65535, 65535}
									// are abnormal, while {0, 65535} is normal because one entry
									// differs from 65535 and another differs from 0.
									for (int i = 0; i < sub.length; i++) {
										if (sub[i] != 65535) {
											hasNonFFFF = true;
										}
										if (sub[i] != 0) {
											hasNonZero = true;
										}
										if (hasNonFFFF && hasNonZero) {
											break;
										}
									}
									// Items 2 and 3 always share the single verdict from this
									// light check.
									if (hasNonFFFF && hasNonZero) {
										setQCResult(2, true);
										setQCResult(3, true);
									} else {
										setQCResult(2, false);
										setQCResult(3, false);
									}
									// This is the only place the run ends: the buttons come back
									// and the status shows completion.
									setViewEnable(true);
									break;
							}
						}
					}
					break;
			}
		}
	}

	/**
	 * The flag selects item 0 to 3; any other value changes nothing.
	 */
	public void setQCResult(int flag, boolean b) {
		switch (flag) {
			case 0:
				tvResult0.setText(b ? getString(R.string.normal) : getString(R.string.abnormal));
				bResult0 = b;
				break;
			case 1:
				tvResult1.setText(b ? getString(R.string.normal) : getString(R.string.abnormal));
				bResult1 = b;
				break;
			case 2:
				tvResult2.setText(b ? getString(R.string.normal) : getString(R.string.abnormal));
				bResult2 = b;
				break;
			case 3:
				tvResult3.setText(b ? getString(R.string.normal) : getString(R.string.abnormal));
				bResult3 = b;
				break;
		}
	}

	public void setViewEnable(boolean b) {
		btnPrint.setEnabled(b);
		btnStart.setEnabled(b);
		if (!b) {
			tvStatus.setText(getString(R.string.qc_start));
			tvResult0.setText("");
			tvResult1.setText("");
			tvResult2.setText("");
			tvResult3.setText("");
		} else {
			tvStatus.setText(getString(R.string.complete_self_test));
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		unbinder.unbind();
		EventBus.getDefault().unregister(this);
	}
}
