/*
 * Lists stored test results page by page in a fixed table and lets the user filter, delete, print,
 * send or inspect the rows they tick. A TestResultCondition and a PageUtils drive each load:
 * startQuery turns the page number into a limit and offset, fills listData from DBManager, and
 * updateTestResult copies listData into the row views. Row i of tableLayout always shows
 * listData.get(i), so each row's checkbox is the selection that delete, print, sendLis and
 * setDetialInformationDialog read. Any change of filter or page must set the page state first,
 * then call startQuery, then updateTestResult.
 */
package com.dalvevel.fluorescence.Fragment;

import android.app.AlertDialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dalvevel.fluorescence.MainActivity;
import com.dalvevel.fluorescence.R;
import com.dalvevel.fluorescence.Thread.LISThread;
import com.dalvevel.fluorescence.Thread.PrinterThread;
import com.dalvevel.fluorescence.ViewUtil.DatePickerListener;
import com.dalvevel.fluorescence.ViewUtil.DetialInfomationCowDialog;
import com.dalvevel.fluorescence.ViewUtil.DetialInfomationDialog;
import com.dalvevel.fluorescence.ViewUtil.SimpleDialogs;
import com.dalvevel.fluorescence.database.DBManager;
import com.dalvevel.fluorescence.database.TestResult;
import com.dalvevel.fluorescence.database.TestResultCondition;
import com.dalvevel.fluorescence.net.CHRequestManager;
import com.dalvevel.fluorescence.net.CallBack;
import com.dalvevel.fluorescence.net.RequestManager;
import com.dalvevel.fluorescence.theme.ColorButton;
import com.dalvevel.fluorescence.util.DateUtils;
import com.dalvevel.fluorescence.util.Global;
import com.dalvevel.fluorescence.util.MyDialog;
import com.dalvevel.fluorescence.util.MyOnClickListener;
import com.dalvevel.fluorescence.util.NetUtil;
import com.dalvevel.fluorescence.util.PageUtils;
import com.dalvevel.fluorescence.util.PublicFuction;
import com.dalvevel.fluorescence.util.SharedPreferencesUtils;
import com.dalvevel.fluorescence.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Shown and hidden by its host, which triggers onHiddenChanged; the table rows are built once in
 * setViewIncident and reused for every page.
 */
public class HistoryFragment extends Fragment {
	private TableLayout tableLayout;
	/**
	 * Current page of results; its index matches the child index of tableLayout, and its size is
	 * at most pageSize.
	 */
	private List<TestResult> listData = new ArrayList<TestResult>();
	/**
	 * Used both as the number of row views inflated and as the query page size, so the two stay in
	 * step if this value changes.
	 */
	private int pageSize=8;
	/**
	 * Replaced as a whole by initDefaultTestResult and by the query dialog; delete reuses whatever
	 * is here to recount after removing rows.
	 */
	private TestResultCondition condition;
	private CheckBox cbSelectAll;
	private TextView tvPage;
	private EditText etPage;
	private Button btnPrevious,btnNext;
	private ColorButton btnGo,btnQuery,btnDelete,btnPrint,btnLIS,btnInfo,btnExport;
	/**
	 * Holds current page, page size and total count; created in setViewIncident, so it must exist
	 * before initDefaultTestResult runs.
	 */
	private PageUtils page;
	private TextView tvWaitData;

	/**
	 * Login name read from preferences in initDefaultTestResult and passed to every count and
	 * query call.
	 */
	private String user;
	private TextView tvPatientID,tvOperatorID;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.history_fragment, container,false);
		initView(view);
		// Guest type 7 adds the upload-state and sample-tube header columns; setViewIncident makes
		// the same choice for each row.
		if(Global.getInstance().getGuestType()==7){
			tvWaitData.setVisibility(View.VISIBLE);
			view.findViewById(R.id.tvUploadState).setVisibility(View.VISIBLE);
			view.findViewById(R.id.tvSampleTubeNo).setVisibility(View.VISIBLE);
		}else{
			tvWaitData.setVisibility(View.GONE);
			view.findViewById(R.id.tvUploadState).setVisibility(View.GONE);
			view.findViewById(R.id.tvSampleTubeNo).setVisibility(View.GONE);
		}
		setViewIncident();
		return view;
	}
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if(!hidden){
			// Each time the fragment is shown again, the filter resets to today's results and page
			// 1.
			initDefaultTestResult();
		}
	}
	private void initView(View view) {
		tvWaitData = (TextView) view.findViewById(R.id.tvWaitData);
		tableLayout = (TableLayout) view.findViewById(R.id.tableLayout);
		cbSelectAll = (CheckBox) view.findViewById(R.id.cbSelectAll);
		tvPage = (TextView) view.findViewById(R.id.tvPage);
		etPage = (EditText) view.findViewById(R.id.etPage);
		btnPrevious = (Button) view.findViewById(R.id.btnPrevious);
		btnNext = (Button) view.findViewById(R.id.btnNext);
		btnGo = (ColorButton) view.findViewById(R.id.btnGo);
		btnQuery = (ColorButton) view.findViewById(R.id.btnQuery);
		btnDelete = (ColorButton) view.findViewById(R.id.btnDelete);
		btnPrint = (ColorButton) view.findViewById(R.id.btnPrint);
		btnLIS = (ColorButton) view.findViewById(R.id.btnLIS);
		btnInfo = (ColorButton) view.findViewById(R.id.btnInfo);
		btnExport = (ColorButton) view.findViewById(R.id.btnExport);
		tvPatientID=(TextView) view.findViewById(R.id.tvPatientID);
		tvOperatorID=(TextView) view.findViewById(R.id.tvOperatorID);
	}

	/**
	 * Builds the row views, wires the listeners and loads the first page; runs once per view
	 * creation.
	 */
	private void setViewIncident() {
		page = new PageUtils();
		page.setPageNow(1);
		page.setPageSize(pageSize);
		// Exactly pageSize rows are inflated here; later page loads never add or remove rows, they
		// only rewrite or blank them.
		for (int i = 0; i < pageSize; i++) {
			View view = LayoutInflater.from(getActivity()).inflate(
					R.layout.history_fragment_item, null);
			view.findViewById(R.id.rlVerdict).setVisibility(View.GONE);
			tableLayout.addView(view);
			if(Global.getInstance().getSoftType()==1){
				view.findViewById(R.id.rlPatientID).setVisibility(View.GONE);
				view.findViewById(R.id.rlOperatorID).setVisibility(View.GONE);
			};
			if(Global.getInstance().getGuestType()==7){
				view.findViewById(R.id.rlUploadState).setVisibility(View.VISIBLE);
				view.findViewById(R.id.rlSampleTubeNo).setVisibility(View.VISIBLE);
			}else{
				view.findViewById(R.id.rlUploadState).setVisibility(View.GONE);
				view.findViewById(R.id.rlSampleTubeNo).setVisibility(View.GONE);
			}
		}
		// Ticks or clears only the rows that hold data, since setAllSelectCheck loops over
		// listData.size().
		cbSelectAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				setAllSelectCheck(isChecked);
			}
		});
		btnPrevious.setOnClickListener(listener);
		btnNext.setOnClickListener(listener);
		btnGo.setOnClickListener(listener);
		btnQuery.setOnClickListener(listener);
		btnDelete.setOnClickListener(listener);
		btnPrint.setOnClickListener(listener);
		btnLIS.setOnClickListener(listener);
		btnInfo.setOnClickListener(listener);
		btnExport.setOnClickListener(listener);
		// Needs page above and the rows already inflated, because updateTestResult reads
		// tableLayout children.
		initDefaultTestResult();
		btnLIS.setText(R.string.send);
		if (Global.getInstance().getSoftType() == 1) {
			tvPatientID.setVisibility(View.GONE);
			tvOperatorID.setVisibility(View.GONE);
			btnInfo.setText(R.string.check_identity_card);
		}
	}

	/**
	 * One shared listener; the view id picks the action.
	 */
	MyOnClickListener listener = new MyOnClickListener() {
		@Override
		public void onClick(View v) {
			super.onClick(v);
			switch (v.getId()) {
			case R.id.btnPrevious:
				goPrevPage();
				break;
			case R.id.btnNext:
				goNextPage();
				break;
			case R.id.btnGo:
				goPage();
				break;
			case R.id.btnQuery:
				query();
				break;
			case R.id.btnDelete:
				delete();
				break;
			case R.id.btnLIS:
				sendLis();
				break;
			case R.id.btnPrint:
				print();
				break;
			case R.id.btnInfo:
				setDetialInformationDialog();
				break;
			case R.id.btnExport:
				exportData();
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Only shows an alert dialog; no data is written here.
	 */
	private void exportData() {
		SimpleDialogs.AlertDialogPunching(getActivity(),
				getString(R.string.warn),
				getString(R.string.NextStep), 0);
	}

	// 发送lis结果
	private void sendLis() {
		// Sending stops early when there is no network or when the LIS_SWITCH preference is off
		// (default false).
		if (!NetUtil.isNetworkConnect(getActivity())) {
			ToastUtils.show(getActivity(), getActivity().getString(R.string.networkenable));
			return;
		}
		Global.getInstance().getGuestType();
		boolean LIS_SWITCH = SharedPreferencesUtils.getInstance(getActivity())
				.getBooleanData("LIS_SWITCH", false);

		if (! LIS_SWITCH) {
			ToastUtils.show(getActivity(),getActivity().getString(R.string.lisenable));
			return;
		}
		boolean selectData = false;
		// Every ticked row is queued on the LISThread; rows whose upload status is 0 are also
		// posted as raw data and as test data.
		for (int i = 0; i < listData.size(); i++) {
			if (((CheckBox) tableLayout.getChildAt(i).findViewById(R.id.cbSelect))
					.isChecked()) {
				selectData = true;
				LISThread.getInstance(getActivity(), handler).addTestResult(listData.get(i));
				if(listData.get(i).getUploadStatus()==0){
					// Serial number is copied into a final local because the callback runs later,
					// when i has moved on and listData may have been refilled.
					final String serialNumber = listData.get(i).getSerialNumber();
					CHRequestManager.postRawData("postRawData", getContext(), listData.get(i), DBManager.getInstance(getContext()).queryOriResultBySerial(listData.get(i).getSerialNumber()), DBManager.getInstance(getContext()).queryRawData(listData.get(i).getSerialNumber()), new CallBack() {
						@Override
						public void onSuccess(Object obj) {
							// Only a successful raw-data post updates the stored record by serial;
							// failures leave it untouched, so it can be sent again.
							DBManager.getInstance(getContext()).updateTestResultBySerial(serialNumber);
						}

						@Override
						public void onFailure(String string) {

						}
					});
					CHRequestManager.postTestData("postTestData", getContext(), listData.get(i), new CallBack() {
						@Override
						public void onSuccess(Object obj) {

						}

						@Override
						public void onFailure(String string) {

						}
					});
				}
			}
		}
		// The toast appears only when no row was ticked.
		if (!selectData) {
			ToastUtils.show(getActivity(),getString(R.string.selectData));
		}

	}

	private void setAllSelectCheck(boolean ischeck) {
		for (int i = 0; i < listData.size(); i++) {
			((CheckBox) tableLayout.getChildAt(i).findViewById(R.id.cbSelect))
					.setChecked(ischeck);
		}
	}

	private void startQuery() {
		
		// Offset is (pageNow - 1) * pageSize; with page 3 and size 8 the query skips 16 rows and
		// returns up to 8, results 17 to 24.
		condition.setLimit(page.getPageSize());
		condition.setOffset((page.getPageNow() - 1) * page.getPageSize());
		listData.clear();
		listData.addAll(DBManager.getInstance(getActivity())
				.queryTestResultByCondition(condition, user));
		// Page total comes from the total size, which callers set before calling this.
		tvPage.setText(page.getPageNow() + "/" + page.getPageTotal());
	}

	/**
	 * Writes listData into the first k rows and blanks the rest; every checkbox, including
	 * select-all, is cleared.
	 */
	private void updateTestResult() {
		cbSelectAll.setChecked(false);
		int k = listData.size();
		for (int i = 0; i < k; i++) {
			View view = tableLayout.getChildAt(i);
			TextView tvSerialNumber = (TextView) view
					.findViewById(R.id.tvSerialNumber);
			TextView tvSampleNumber = (TextView) view
					.findViewById(R.id.tvSampleNumber);
			TextView tvItem = (TextView) view.findViewById(R.id.tvItem);
			TextView tvName = (TextView) view.findViewById(R.id.tvName);
			TextView tvResult = (TextView) view.findViewById(R.id.tvResult);
			TextView tvSampleType = (TextView) view
					.findViewById(R.id.tvSampleType);
			TextView tvTestTime = (TextView) view.findViewById(R.id.tvTestTime);
			TextView tvOperatorID= (TextView) view.findViewById(R.id.tvOperatorID);
			TextView tvPatientID= (TextView) view.findViewById(R.id.tvPatientID);
			TextView tvUploadState= (TextView) view.findViewById(R.id.tvUploadState);
			TextView tvSampleTubeNo= (TextView) view.findViewById(R.id.tvSampleTubeNo);
			((CheckBox) view.findViewById(R.id.cbSelect)).setChecked(false);
			tvSerialNumber.setText(listData.get(i).getSerialNumber());
			tvSampleNumber.setText(listData.get(i).getSampleNumber());
			// The re-test item is shown only when it is non-blank and differs from the item
			// ignoring case; item "A" with re-item " a " shows "A", with re-item "B" shows "B".
			if (listData.get(i).getReItem()==null||listData.get(i).getReItem().trim().length() == 0||listData.get(i).getItem().equalsIgnoreCase(listData.get(i).getReItem().trim())) {
				tvItem.setText(listData.get(i).getItem());
			}else {
				tvItem.setText(listData.get(i).getReItem().trim());
			}
			tvResult.setText(PublicFuction.getShowResult2(listData.get(i)));
			tvName.setText(listData.get(i).getName());
			tvSampleType.setText(listData.get(i).getSimpleType());
			tvTestTime.setText(listData.get(i).getTestTime());
			tvOperatorID.setText(listData.get(i).getInspectingDoctor());
			tvPatientID.setText(listData.get(i).getPatientNumber());
			// Upload state and sample tube fill only under guest type 7, matching the columns made
			// visible for it.
			if(Global.getInstance().getGuestType()==7){
				tvUploadState.setText(listData.get(i).getUploadStatus()==1?getString(R.string.uploaded):getString(R.string.noUpload));
				tvSampleTubeNo.setText(listData.get(i).getAppId());
			}
		}
		// Rows past the data are cleared so a short page does not keep the previous page's values;
		// with 20 results, page 3 has 4 rows and rows 4 to 7 are blanked.
		if (k < tableLayout.getChildCount()) {
			for (int i = k; i < tableLayout.getChildCount(); i++) {
				View view = tableLayout.getChildAt(i);
				TextView tvSerialNumber = (TextView) view
						.findViewById(R.id.tvSerialNumber);
				TextView tvSampleNumber = (TextView) view
						.findViewById(R.id.tvSampleNumber);
				TextView tvItem = (TextView) view.findViewById(R.id.tvItem);
				TextView tvName = (TextView) view.findViewById(R.id.tvName);
				TextView tvResult = (TextView) view.findViewById(R.id.tvResult);
				TextView tvSampleType = (TextView) view
						.findViewById(R.id.tvSampleType);
				TextView tvTestTime = (TextView) view
						.findViewById(R.id.tvTestTime);
				TextView tvOperatorID= (TextView) view.findViewById(R.id.tvOperatorID);
				TextView tvPatientID= (TextView) view.findViewById(R.id.tvPatientID);
				TextView tvUploadState= (TextView) view.findViewById(R.id.tvUploadState);
				TextView tvSampleTubeNo= (TextView) view.findViewById(R.id.tvSampleTubeNo);
				((CheckBox) view.findViewById(R.id.cbSelect)).setChecked(false);
				tvSerialNumber.setText("");
				tvSampleNumber.setText("");
				tvItem.setText("");
				tvName.setText("");
				tvResult.setText("");
				tvSampleType.setText("");
				tvTestTime.setText("");
				tvOperatorID.setText("");
				tvPatientID.setText("");
				tvUploadState.setText("");
				tvSampleTubeNo.setText("");
			}
		}

	}

	/**
	 * Resets the filter to the current day, recounts and shows page 1; also refreshes the
	 * waiting-upload count.
	 */
	private void initDefaultTestResult() {
		showWaitUploadCount();
		condition = new TestResultCondition();
		DateUtils du=new DateUtils();
		String startTime = du.getSysemDate("yyyy-MM-dd") + " 00:00:00";
		// End time is the start date plus one day at 00:00:00, so the range covers the whole
		// current day.
		String endTime = DateUtils.date2String(
				DateUtils.addDateSelf(
						DateUtils.string2Date(startTime, "yyyy-MM-dd"), 1),
				"yyyy-MM-dd")
				+ " 00:00:00";
		user = SharedPreferencesUtils.getInstance(getContext()).getStringData(
				"login_user", "");
		Log.i("as", "TotalSize:" + page.getTotalSize());
		condition.setStartTime(startTime);
		condition.setEndTime(endTime);
		// Total size must be set before startQuery so tvPage shows the right total and isHasNext
		// and isHasPrev work.
		page.setTotalSize(DBManager.getInstance(getActivity())
				.getTestResultCountByCondition(condition, user));

		page.setPageNow(1);
		startQuery();
		updateTestResult();
	}

	// 下一页
	private void goNextPage() {
		// Does nothing on the last page; goPrevPage guards the first page the same way.
		if (page.isHasNext()) {
			page.setPageNow(page.getPageNow() + 1);
			startQuery();
			updateTestResult();
		}
	}

	// 上一页
	private void goPrevPage() {
		if (page.isHasPrev()) {
			page.setPageNow(page.getPageNow() - 1);
			startQuery();
			updateTestResult();
		}
	}

	// 跳转页面
	private void goPage() {
		// Non-numeric input is swallowed by the catch, and numbers outside 1 to the page total are
		// ignored.
		try {
			int pageNo = Integer.parseInt(etPage.getText().toString());
			if (pageNo > 0 && pageNo <= page.getPageTotal()) {
				page.setPageNow(pageNo);
				startQuery();
				updateTestResult();
			}
		} catch (Exception e) {
		}
	}

	// 删除数据
	private void delete() {
		// First pass only checks that some row is ticked, so the confirm dialog opens only when
		// there is something to delete.
		boolean delete = false;
		for (int i = 0; i < listData.size(); i++) {
			if (((CheckBox) tableLayout.getChildAt(i).findViewById(R.id.cbSelect))
					.isChecked()) {
				delete = true;
				break;
			}
		}
		if (!delete) {
			ToastUtils.show(getActivity(),getString(R.string.selectData));
			return;
		}
		View view = View.inflate(getActivity(), R.layout.history_delete_dialog,
				null);
		// The dialog is shown before its content and size are set; the window is fixed at 500 by
		// 300 and centred.
		final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
		dialog.setCancelable(true);
		dialog.show();
		dialog.getWindow().setContentView(view);
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		lp.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
		lp.width = 500;
		lp.height = 300;
		dialogWindow.setAttributes(lp);

		ColorButton btnSure = (ColorButton) view.findViewById(R.id.btnSure);
		ColorButton btnCancel = (ColorButton) view.findViewById(R.id.btnCancel);
		btnSure.setOnClickListener(new MyOnClickListener() {
			@Override
			public void onClick(View v) {
				super.onClick(v);
				// Deletes each ticked row by serial number, then returns to page 1 and recounts
				// with the same condition so the total reflects the removal.
				for (int i = 0; i < listData.size(); i++) {
					if (((CheckBox) tableLayout.getChildAt(i)
							.findViewById(R.id.cbSelect)).isChecked())
						DBManager
								.getInstance(getActivity())
								.deleteTestResultBySerialNumber(
										listData.get(i).getSerialNumber());
				}
				page.setPageNow(1);
				page.setTotalSize(DBManager.getInstance(getActivity())
						.getTestResultCountByCondition(condition, user));
				startQuery();
				updateTestResult();
				dialog.dismiss();
			}
		});
		btnCancel.setOnClickListener(new MyOnClickListener() {
			@Override
			public void onClick(View v) {
				super.onClick(v);

				dialog.dismiss();
			}
		});
	}

	// 1795: LIS 服务连接成功, 1796: 连接失败
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LISThread.MSG_LIS_ON:
				((MainActivity) getActivity()).setUpLisServer(true);
				break;
			case LISThread.MSG_LIS_OFF:
				((MainActivity) getActivity()).setUpLisServer(false);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		};
	};

	// 查询
	private void query() {
		// Opens the filter dialog; a confirmed filter replaces condition and shows page 1 of the
		// matches.
		View view = View.inflate(getActivity(),
				R.layout.history_check_dialog, null);
		final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
		dialog.setCancelable(true);
		dialog.show();
		dialog.getWindow().setContentView(view);
		// Clearing these flags lets the text fields in the dialog take focus and open the
		// keyboard.
		dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		dialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
						| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		lp.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
		lp.width = 650;
		lp.height = 470;
		dialogWindow.setAttributes(lp);
		final AutoCompleteTextView operator =(AutoCompleteTextView) view
				.findViewById(R.id.actvPatientNo);
		final AutoCompleteTextView actOperator =(AutoCompleteTextView) view
				.findViewById(R.id.actOperator);
		final AutoCompleteTextView sampleNumber =(AutoCompleteTextView) view
				.findViewById(R.id.actvSampleNumber);
		final AutoCompleteTextView actvName =(AutoCompleteTextView) view
				.findViewById(R.id.actvName);
		final TextView timeFrom = (TextView) view
				.findViewById(R.id.tvTimeFrom);
		final TextView timeTo = (TextView) view.findViewById(R.id.tvTimeTo);
		ColorButton btnClear = (ColorButton) view.findViewById(R.id.btnClear);
		ColorButton btnSure = (ColorButton) view.findViewById(R.id.btnSure);
		ColorButton btnCancel = (ColorButton) view
				.findViewById(R.id.btnCancel);
		// Distinct stored values of each column feed the autocomplete lists of the four text
		// fields.
		List<String> operatorName = DBManager.getInstance(getActivity()).queryGivenFieldDistinceInResult("inspectingDoctor");
		List<String> patientNoName = DBManager.getInstance(getActivity()).queryGivenFieldDistinceInResult("patientNumber");
		List<String> sampleNoName = DBManager.getInstance(getActivity()).queryGivenFieldDistinceInResult("sampleNumber");
		List<String> nameName = DBManager.getInstance(getActivity()).queryGivenFieldDistinceInResult("name");
		final ArrayAdapter<String> patientNoAdapter = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_dropdown_item_1line,patientNoName);
		final ArrayAdapter<String> opeAdapter = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_dropdown_item_1line,operatorName);
		final ArrayAdapter<String> sampleNumberAdapter = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_dropdown_item_1line,sampleNoName);
		final ArrayAdapter<String> nameAdapter = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_dropdown_item_1line,nameName);
		actOperator.setAdapter(opeAdapter);
		operator.setAdapter(patientNoAdapter);
		sampleNumber.setAdapter(sampleNumberAdapter);
		actvName.setAdapter(nameAdapter);

		timeFrom.setOnClickListener(new DatePickerListener(getActivity()));
		timeTo.setOnClickListener(new DatePickerListener(getActivity()));
		MyOnClickListener listener = new MyOnClickListener() {
			@Override
			public void onClick(View v) {
				super.onClick(v);
				switch (v.getId()) {
				case R.id.btnClear:
					actOperator.setText("");
					operator.setText("");
					sampleNumber.setText("");
					actvName.setText("");
					timeFrom.setText("");
					timeTo.setText("");
					break;
				case R.id.btnSure:

					// With every field empty, confirm falls back to today's default view instead
					// of an unfiltered query.
					if (TextUtils.isEmpty(sampleNumber.getText())
							&& TextUtils.isEmpty(actvName.getText())
							&& TextUtils.isEmpty(timeFrom.getText())
							&& TextUtils.isEmpty(timeTo.getText())
							&& TextUtils.isEmpty(operator.getText())
							&& TextUtils.isEmpty(actOperator.getText())) {
						initDefaultTestResult();
						dialog.dismiss();
						return;
					}
					
					String timeFromStr = timeFrom.getText().
							toString();
					String timeToStr= timeTo.getText().
							toString();
					// Dates are checked only when both are given; a negative difference of To
					// against From shows a toast and keeps the dialog open.
					if (!TextUtils.isEmpty(timeFromStr)&&!TextUtils.isEmpty(timeToStr)) {
						long cha = DateUtils.differBetweenDates(DateUtils.string2Date(timeToStr, "yyyy-MM-dd"),
								DateUtils.string2Date(timeFromStr, "yyyy-MM-dd")
						);
						if (cha<0) {
							ToastUtils.show(getActivity(), getString(R.string.wrongDate));
							return;
						}
					}

					// Start time is passed as the raw From text, which may be empty; a To date
					// gets 23:59:59 appended so that whole day is included.
					condition = new TestResultCondition();
					condition.setStartTime(timeFrom.getText().toString());
					if (!TextUtils.isEmpty(timeTo.getText()))
						condition.setEndTime(timeTo.getText().toString()
								+ " 23:59:59");
					condition.setSampleNumber(sampleNumber.getText()
							.toString());
					condition.setName(actvName.getText().toString());
					condition.setPatientNo(operator.getText().toString());
					condition.setOperator(actOperator.getText().toString()
							.trim());
					// Page and total are reset before the query, the same order
					// initDefaultTestResult uses.
					page.setPageNow(1);
					page.setTotalSize(DBManager
							.getInstance(getActivity())
							.getTestResultCountByCondition(condition, user));
					startQuery();
					updateTestResult();
					dialog.dismiss();
					break;
				case R.id.btnCancel:
					dialog.dismiss();
					break;
				default:
					break;
				}
			}
		};
		btnClear.setOnClickListener(listener);
		btnSure.setOnClickListener(listener);
		btnCancel.setOnClickListener(listener);
	}

	// 打印当前页试验结果
	private void print() {
		// Queues every ticked row on the PrinterThread; the order follows the table rows.
		boolean selectData = false;
		for (int i = 0; i < listData.size(); i++) {
			if (((CheckBox) tableLayout.getChildAt(i).findViewById(R.id.cbSelect))
					.isChecked()) {
				selectData = true;
				PrinterThread.getPrinterThread(getActivity()).addPrinter(
						listData.get(i));
			}
		}
		if (!selectData) {
			ToastUtils.show(getActivity(),getString(R.string.selectData));
		}
	}

	/**
	 * Needs exactly one ticked row: zero or several show a toast, and soft type then picks which
	 * detail view opens.
	 */
	private void setDetialInformationDialog() {
		int num = 0;
		TestResult result = null;
		for (int i = 0; i < listData.size(); i++) {
			if (((CheckBox) tableLayout.getChildAt(i).findViewById(R.id.cbSelect))
					.isChecked()) {
				result = listData.get(i);
				num++;
			}
		}
		if (num != 1) {
			ToastUtils.show(getActivity(),getString(R.string.selectOneData));
			return;
		}
		if (Global.getInstance().getSoftType() == 0)
			DetialInfomationDialog.getInstance(getActivity()).setDialogShow(
					result, null, false);
		else if (Global.getInstance().getSoftType() == 2)
			DetialInfomationCowDialog.getInstance(getActivity()).setDialogShow(
					result, null, false);
		else if (Global.getInstance().getSoftType() == 1) {
			// Soft type 1 shows only the patient number, or "--" when it is empty.
			MyDialog.show(getActivity(), TextUtils.isEmpty(result
							.getPatientNumber()) ? "--" : result
							.getPatientNumber(), null);
		}
	}

	/**
	 * Only for guest type 7; the users factory, super and admin are replaced by an empty string
	 * before the count query.
	 */
	private void showWaitUploadCount() {
		if (Global.getInstance().getGuestType() == 7) {
			String user = Global.getInstance().getUser();
			if ("factory".equals(user) || "super".equals(user)
					|| "admin".equals(user))
				user = "";
			int count = DBManager.getInstance(getActivity())
					.getNoUploadForTestResult(user);
			tvWaitData.setText(String.format(getString(R.string.waitingData),
					count + ""));
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Cancels pending requests registered under this class's simple name when the view goes
		// away.
		RequestManager.cancelRequest(this.getClass().getSimpleName());
	}
}
