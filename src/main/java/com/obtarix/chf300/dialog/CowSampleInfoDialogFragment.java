/*
 * Builds a nearly full-screen dialog where the user enters or edits the sample details of one
 * TestResult and then confirms or cancels. ButterKnife binds the views in onCreateView, and
 * onViewCreated then fills the spinners, the auto-print checkbox and the fields from the
 * TestResult handed in through setTestResult, or from a fresh serial number when none was given.
 * When Sure is pressed, saveTestResult copies the fields into that TestResult and writes several
 * of them to SharedPreferences. The callback then gets the object and the dialog closes, unless
 * the operator name was rejected.
 */
package com.obtarix.chf300.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.obtarix.chf300.R;
import com.obtarix.chf300.base.BaseDialogFragment;
import com.obtarix.chf300.database.DBManager;
import com.obtarix.chf300.database.TestResult;
import com.obtarix.chf300.util.CommonUtil;
import com.obtarix.chf300.util.DateUtils;
import com.obtarix.chf300.util.DoubleClick;
import com.obtarix.chf300.util.PublicFuction;
import com.obtarix.chf300.util.ScreenUtils;
import com.dalvevel.fluorescence.util.SharedPreferencesUtils;
import com.obtarix.chf300.util.ToastUtil;

/**
 * The view fields are package-visible and have no annotations in this class, because
 * CowSampleInfoDialogFragment_ViewBinding assigns them directly.
 */
public class CowSampleInfoDialogFragment extends BaseDialogFragment {

    EditText etSerialNum;
    EditText etSampleNum;
    EditText etCowCompany;
    TextView etSubmitTime;
    EditText etCowOperator;
    TextView etBloodTime;
    EditText etDetectorUnit;
    EditText etNote;
    Spinner spSampleType;
    Spinner spSampleStatus;
    CheckBox cbPrint;
    /**
     * May stay null, in which case confirming saves and closes without telling anyone.
     */
    private SampleInfoCallBack callBack;
    /**
     * Shared between the UI fill on open and the save on confirm. The same instance is edited in
     * place and passed to the callback.
     */
    private TestResult testResult;
    private Unbinder unbinder;
    /**
     * Set by saveTestResult and read by onClick right after it, so it only has meaning straight
     * after a save.
     */
    private boolean nameTooLong;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_sample_info_cow, container, false);
        // Keep the returned Unbinder so onDestroyView can clear the view fields and click
        // listeners.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.ActionSheetDialogStyle);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ScrollView scrollView = (ScrollView) view.findViewById(R.id.scrollVV);
        // Hide the soft keyboard when the user touches the scroll area
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (getDialog().getCurrentFocus() != null
                            && getDialog().getCurrentFocus().getWindowToken() != null) {
                        imm.hideSoftInputFromWindow(getDialog().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
                // Returning false lets the ScrollView still handle the touch and scroll, so hiding
                // the keyboard is a side effect only.
                return false;
            }
        });
        initData();
    }

    @Override
    public void onStart() {
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Takes 95% of the screen, for example 1280 / 10 * 9.5 = 1216 pixels wide.
        params.width = (int) (ScreenUtils.getScreenWidth(getActivity()) / 10 * 9.5);
        params.height = (int) (ScreenUtils.getScreenHeight(getActivity()) / 10 * 9.5);
        getDialog().getWindow().setAttributes(params);
        // Back press and outside taps do not close the dialog, so it only closes through Cancel or
        // a successful Sure.
        getDialog().setCancelable(false);
        getDialog().getWindow().setBackgroundDrawableResource(R.drawable.shape_rect_white_16);
        super.onStart();
    }

    private void initData() {
        ArrayAdapter<String> sampleAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_row, R.id.row, PublicFuction.arraySample);
        spSampleType.setAdapter(sampleAdapter);

        ArrayAdapter<String> sampleStatusAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_row, R.id.row, this.getResources().getStringArray(R.array.sampleStatus));
        spSampleStatus.setAdapter(sampleStatusAdapter);

        // The checkbox starts from the stored "auto_print" value, which defaults to false.
        boolean autoPrint = SharedPreferencesUtils.getInstance(getActivity()).getBooleanData("auto_print", false);
        cbPrint.setChecked(autoPrint);
        // The listener is attached after setChecked so that the initial state is not written back
        // to preferences.
        cbPrint.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferencesUtils.getInstance(getActivity()).setBooleanData("auto_print", isChecked);
            }
        });


        // Runs after both adapters are set, because setTestResultForUI selects spinner positions
        // that need items to exist.
        setTestResultForUI();
    }


    /**
     * Called by the listeners that CowSampleInfoDialogFragment_ViewBinding attaches to the two
     * time fields and both buttons.
     */
    protected void onClick(View view) {
        // A second fast click is dropped before the buzzer sounds or any action runs.
        if (DoubleClick.isFastDoubleClick()) {
            return;
        }
        CommonUtil.buzzer(getActivity());
        switch (view.getId()) {
            case R.id.btnCancel:
                // Cancel closes without calling back, although any TestResult passed in is left
                // untouched.
                dismissAllowingStateLoss();
                break;
            case R.id.btnSure:
                // If the operator name is too long, saveTestResult returns early and the dialog
                // stays open without calling back.
                saveTestResult();
                if (nameTooLong) {
                    break;
                }
                if (callBack != null) {
                    callBack.getSampleInfoResult(testResult);
                }
                dismissAllowingStateLoss();
                break;
            case R.id.etSubmitTime:
                // Opens a picker and writes the chosen date and time into etSubmitTime. The
                // etBloodTime case does the same for its own field.
                CowSelectTimeDialog selectTimeDialog = new CowSelectTimeDialog();
                selectTimeDialog.showAllowingStateLoss(getFragmentManager(), "selectTimeDialog");
                selectTimeDialog.setDateCallBack(new CowSelectTimeDialog.DateCallBack() {
                    @Override
                    public void receiveDate(int year, int monthOfYear, int dayOfMonth, int hourOfDay, int minute) {
                        showViewData(year, monthOfYear, dayOfMonth, hourOfDay, minute, etSubmitTime);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                break;
            case R.id.etBloodTime:
                CowSelectTimeDialog selectTimeDialog2 = new CowSelectTimeDialog();
                selectTimeDialog2.showAllowingStateLoss(getFragmentManager(), "selectTimeDialog");
                selectTimeDialog2.setDateCallBack(new CowSelectTimeDialog.DateCallBack() {
                    @Override
                    public void receiveDate(int year, int monthOfYear, int dayOfMonth, int hourOfDay, int minute) {
                        showViewData(year, monthOfYear, dayOfMonth, hourOfDay, minute, etBloodTime);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                break;
        }
    }


    /**
     * Joins year-month-day and hour:minute with "-", " " and ":". Every part after the year goes
     * through addZeroForNum with width 2.
     */
    private void showViewData(int year, int monthOfYear, int dayOfMonth, int hourOfDay, int minute, TextView view) {
        view.setText(new StringBuilder().append(year).append("-")
                .append(PublicFuction.addZeroForNum(String.valueOf(monthOfYear), 2)).append("-").append(PublicFuction.addZeroForNum(String.valueOf(dayOfMonth), 2))
                .append(" ").append(PublicFuction.addZeroForNum(String.valueOf(hourOfDay), 2)).append(":")
                .append(PublicFuction.addZeroForNum(String.valueOf(minute), 2)));
    }


    private void saveTestResult() {
        if (testResult == null) {
            // Confirming without a TestResult creates one here, even if the name check below then
            // returns early.
            testResult = new TestResult();
        }
        String name = etCowOperator.getText().toString().trim();
        // Each replacement swaps one character for one, so the length tested below equals the
        // trimmed input length.
        name = name.replace("'", "\u2019");
        name = name.replace(";", "\uff1b");
        name = name.replace("&", "-");

        // A name of 16 or more characters shows a toast and returns before any field or preference
        // is written. For example, a 16-character name leaves testResult and the stored values
        // unchanged.
        nameTooLong = name.length() > 15;
        if (nameTooLong) {
            ToastUtil.showToast(getActivity(), getString(R.string.namerule));
            return;
        }
        String sampleNo = etSampleNum.getText().toString().trim();
        testResult.setSerialNumber(etSerialNum.getText().toString().trim());
        testResult.setSampleNumber(sampleNo);
        testResult.setSimpleType((String) spSampleType.getSelectedItem());
        testResult.setISampleType(spSampleType.getSelectedItemPosition());
        testResult.setSubmittingDivision(etCowCompany.getText().toString().trim());
        testResult.setSubmittingTime(etSubmitTime.getText().toString().trim());
        // Stores the status text itself, which setTestResultForUI later compares against the
        // second entry of R.array.sampleStatus.
        testResult.setHolder5(spSampleStatus.getSelectedItem().toString());
        testResult.setName(name);
        testResult.setInspectingTime(etBloodTime.getText().toString().trim());
        testResult.setReviewer(etDetectorUnit.getText().toString().trim());
        testResult.setNote(etNote.getText().toString().trim());
        // These preference writes happen only after the name passes the length check.
        SharedPreferencesUtils.getInstance(getActivity()).setIntData("LAST_SAMPLE_INDEX", spSampleType.getSelectedItemPosition());
        SharedPreferencesUtils.getInstance(getActivity()).setStringData("LAST_SAMPLE_NO", sampleNo);
        SharedPreferencesUtils.getInstance(getContext()).setStringData("INSPECTION_DEPARTMENT", etCowCompany.getText().toString().trim());
        // Stores the trimmed operator text before the character replacements, while the TestResult
        // gets the replaced name.
        SharedPreferencesUtils.getInstance(getContext()).setStringData("INSPECTOR", etCowOperator.getText().toString().trim());
        SharedPreferencesUtils.getInstance(getContext()).setStringData("INSPECTION_UNIT", etDetectorUnit.getText().toString().trim());
        SharedPreferencesUtils.getInstance(getContext()).setStringData("NOTE", etNote.getText().toString().trim());
    }

    /**
     * Without a TestResult, only a new serial number is shown and the other fields keep their
     * layout defaults. With one, its values fill the fields and the last saved department,
     * inspector, unit and note are read from preferences.
     */
    private void setTestResultForUI() {
        if (testResult == null) {
            testResult = new TestResult();
            setTextSerialNumber();
        } else {
            etSerialNum.setText(testResult.getSerialNumber());

            etSampleNum.setText(testResult.getSampleNumber());

            etSubmitTime.setText(testResult.getSubmittingTime());

            etBloodTime.setText(testResult.getInspectingTime());

            spSampleType.setSelection(testResult.getISampleType());

            // Any status other than the second array entry, including null, selects position 0.
            if (this.getResources().getStringArray(R.array.sampleStatus)[1].equals(testResult.getHolder5())) {
                spSampleStatus.setSelection(1);
            } else {
                spSampleStatus.setSelection(0);
            }
            etCowCompany.setText(SharedPreferencesUtils.getInstance(getContext()).getStringData("INSPECTION_DEPARTMENT", ""));

            etCowOperator.setText(SharedPreferencesUtils.getInstance(getContext()).getStringData("INSPECTOR", ""));

            etDetectorUnit.setText(SharedPreferencesUtils.getInstance(getContext()).getStringData("INSPECTION_UNIT", ""));

            etNote.setText(SharedPreferencesUtils.getInstance(getContext()).getStringData("NOTE", ""));
        }
    }

    private void setTextSerialNumber() {
        // The next serial is one more than the largest in the database. For example, a maximum of
        // 41 gives today's yyyyMMdd followed by polishingZero(42).
        int i = DBManager.getInstance(getActivity()).getMaxSerialNumber() + 1;
        DateUtils dateUtils = new DateUtils();
        String dateStr = DateUtils.getSysemDate("yyyyMMdd");
        String id = dateStr + dateUtils.polishingZero(i);
        etSerialNum.setText(id);
    }

    public void setCallBack(SampleInfoCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Must be called before the view is created, because setTestResultForUI reads testResult only
     * once, from onViewCreated.
     */
    public void setTestResult(TestResult testResult) {
        this.testResult = testResult;
    }

    public interface SampleInfoCallBack {
        void getSampleInfoResult(TestResult testResult);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Calling unbind a second time throws IllegalStateException, so it must run exactly once
        // per bind.
        unbinder.unbind();
    }
}
