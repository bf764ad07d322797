/*
 * Shows a dialog that cannot be cancelled, loads the stored serial number into an edit box, and
 * writes the trimmed entry back through PublicFuction when confirmed. Views are bound in
 * onCreateView and released in onDestroyView, and initData runs after binding so etSN exists when
 * it is filled.
 */
package com.obtarix.chf300.ui.system;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.obtarix.chf300.R;
import com.obtarix.chf300.base.BaseDialogFragment;
import com.obtarix.chf300.util.CommonUtil;
import com.obtarix.chf300.util.PublicFuction;
import com.obtarix.chf300.util.ScreenUtils;
import com.obtarix.chf300.util.ToastUtil;

public class SNFragment extends BaseDialogFragment {

	@BindView(R.id.etSN)
	EditText etSN;
	@BindView(R.id.tvTitle)
	TextView tvTitle;

	private Unbinder unbinder;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.dialog_sn, container, false);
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
		// The dialog takes nine and a half tenths of the screen width: for 1080 px, 1080 / 10 =
		// 108, and 108 times 9.5 gives 1026.
		params.width = (int) ((ScreenUtils.getScreenWidth(getActivity()) / 10) * 9.5);
		getDialog().getWindow().setAttributes(params);
		// Back and outside taps no longer close the dialog, so only the two buttons dismiss it.
		getDialog().setCancelable(false);
		super.onStart();
	}

	private void initData() {
		String sn = PublicFuction.readFileSdcardSNFile();
		etSN.setText(sn);
	}

	@OnClick({R.id.btnSure, R.id.btnCancel})
	protected void onClick(View view) {
		CommonUtil.buzzer(getActivity());
		switch (view.getId()) {
			case R.id.btnSure:
				// A blank or whitespace-only entry keeps the dialog open with a prompt, and
				// nothing is written.
				if (TextUtils.isEmpty(etSN.getText().toString().trim())) {
					ToastUtil.showToast(getActivity(), getString(R.string.input_sn));
					return;
				}
				// The same trimmed text that passed the check is written. The dialog closes
				// whether the write succeeds or fails, and only the toast tells them apart.
				if (PublicFuction.writeFileSdcardSNFile(etSN.getText().toString().trim())) {
					ToastUtil.showToast(getActivity(), getString(R.string.addSuccess));
				} else {
					ToastUtil.showToast(getActivity(), getString(R.string.addFail));
				}
				// The state-loss variant avoids the exception a plain dismiss throws once the host
				// has saved its state.
				dismissAllowingStateLoss();
				break;
			case R.id.btnCancel:
				dismissAllowingStateLoss();
				break;
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clears the bound view fields so the fragment holds no views once its view is gone.
		unbinder.unbind();
	}
}
