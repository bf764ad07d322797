/*
 * Offers a software update from an APK on the USB drive or from the network, chosen with a radio
 * group. The view fields and the click wiring for onClick are set up by
 * SoftwareFragment_ViewBinding, which ButterKnife.bind creates for this class. The USB route picks
 * the first matching APK file, asks for confirmation and then hands its name to
 * AppUtil.setInstallApp. The network route downloads first and then starts the UpdateManager
 * update flow. Tapping the title shows a build label made from the packaging date and the guest
 * and project types.
 */
package com.obtarix.chf300.ui.system;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.obtarix.chf300.R;
import com.obtarix.chf300.base.BaseActivity;
import com.obtarix.chf300.base.BaseDialogFragment;
import com.obtarix.chf300.common.Common;
import com.obtarix.chf300.dialog.MyDialogInterface;
import com.obtarix.chf300.dialog.TwoBtnCommonDialog;
import com.obtarix.chf300.download.CHRequestManager;
import com.obtarix.chf300.download.UpdateManager;
import com.dalvevel.fluorescence.net.CallBack;
import com.obtarix.chf300.util.AppUtil;
import com.obtarix.chf300.util.CommonUtil;
import com.obtarix.chf300.util.DoubleClick;
import com.obtarix.chf300.util.Global;
import com.obtarix.chf300.util.PublicFuction;
import com.obtarix.chf300.util.ScreenUtils;
import com.obtarix.chf300.util.ToastUtil;

import java.io.File;

public class SoftwareFragment extends BaseDialogFragment {

	/**
	 * Assigned by the binding class rather than by annotations, so it is null before onCreateView
	 * and after unbind.
	 */
	RadioGroup rgSoftware;
	RadioButton rbNet;

	private Unbinder unbinder;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.dialog_software, container, false);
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
		// The network option is hidden for the guest/project type pairs 2/2 and 3/2, and for 0/0
		// when the logo is replaced, leaving only the USB choice.
		if (Global.getInstance().getGuestType() == 2 && Global.getInstance().getProjectType() == 2) {
			rbNet.setVisibility(View.GONE);
		}
		if (Global.getInstance().getGuestType() == 3 && Global.getInstance().getProjectType() == 2) {
			rbNet.setVisibility(View.GONE);
		}
		if (Global.getInstance().getGuestType() == 0 && Global.getInstance().getProjectType() == 0 && Global.getInstance().isReplaceLogo()) {
			rbNet.setVisibility(View.GONE);
		}
		rgSoftware.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				CommonUtil.buzzer(getActivity());
			}
		});
	}

	protected void onClick(View view) {
		CommonUtil.buzzer(getActivity());
		switch (view.getId()) {
			case R.id.btnSure:
				// Only the confirm button filters fast repeat taps, and the buzzer has already
				// sounded by then.
				if (DoubleClick.isFastDoubleClick()) {
					return;
				}
				if (rgSoftware.getCheckedRadioButtonId() == R.id.rbSoftware) {
					setSoftWareUpgrading();
				} else {
					// Any choice other than the USB button takes the network route. On failure
					// nothing is shown and the dialog stays open.
					CHRequestManager.DownloadAPK("DownloadAPK", new CallBack() {
						@Override
						public void onSuccess(Object t) {
							UpdateManager manager = UpdateManager.getInstance(getActivity());
							manager.startUpdateConfig(SoftwareFragment.this);
						}

						@Override
						public void onFailure(String error) {

						}
					});
				}
				break;
			case R.id.btnCancel:
				dismissAllowingStateLoss();
				break;
			case R.id.tvTitle:
				String date = Common.DATE_OF_PACKAGEING;
				// Suffixes are appended guest first, then project. A type outside 0 to 2 adds
				// nothing for that part, so guest type 3 yields only the date plus the project
				// suffix.
				switch (Global.getInstance().getGuestType()) {
					case 0:
						date += "_Obtarix";
						break;
					case 1:
						date += "_XP";
						break;
					case 2:
						date += "_YR";
						break;
				}
				switch (Global.getInstance().getProjectType()) {
					case 0:
						date += "_RY_Public";
						break;
					case 1:
						date += "_COV";
						break;
					case 2:
						date += "_Food";
						break;
				}
				ToastUtil.showToast(getActivity(), date);
				break;
		}
	}


	/**
	 * 设置整机软件更新
	 */
	private void setSoftWareUpgrading() {
		// A null list from the USB drive shows the same tip as finding no package.
		String[] fileList = PublicFuction.getUDiskFileList(getActivity());
		if (null == fileList) {
			String title = getString(R.string.selectApk);
			showTip(title);
			return;
		}
		String appPack = "";
		// The first name in list order wins if it starts with the prefix, contains .apk anywhere,
		// and is a regular file under USB_PATH; later matches are ignored.
		for (String file : fileList) {
			boolean startWithP = file.startsWith("CHF300_");
			boolean isFile = new File(PublicFuction.USB_PATH + "/" + file).isFile();
			boolean isApk = file.contains(".apk");
			if (startWithP && isFile && isApk) {
				appPack = file;
				Log.i("as", "......fileName:" + file);
				break;
			}
		}
		if (TextUtils.isEmpty(appPack)) {
			showTip(getString(R.string.selectApk));
			return;
		}
		final File file = new File(PublicFuction.USB_PATH + "/" + appPack);
		if (!file.exists()) {
			showTip(getString(R.string.selectApk));
			return;
		}

		TwoBtnCommonDialog dialog = new TwoBtnCommonDialog();
		dialog.setContent(getString(R.string.updateSystemOr));
		dialog.showAllowingStateLoss(getFragmentManager(), "twoBtnCommonDialog");
		// Confirming passes only the file name, without USB_PATH, and cancelling does nothing.
		dialog.setDialogInterface(new MyDialogInterface() {
			@Override
			public void okListener() {
				AppUtil.setInstallApp((BaseActivity) getActivity(), file.getName());
			}

			@Override
			public void cancelListener() {
			}
		});

	}

	private void showTip(String title) {
		// No dialog interface is set on this tip, unlike the install confirmation, and it shares
		// that dialog's tag.
		TwoBtnCommonDialog dialog1 = new TwoBtnCommonDialog();
		dialog1.setContent(title);
		dialog1.showAllowingStateLoss(getFragmentManager(), "twoBtnCommonDialog");
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		unbinder.unbind();
	}
}
