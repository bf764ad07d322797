/*
 * Collects the sample and patient details for a test and returns them as a TestResult. A caller
 * may pass an existing record with setTestResult to edit it. Without one, setTestResultForUI
 * starts a new record and prefills a generated serial number, the sample number and the operator.
 * SampleInfoDialogFragment_ViewBinding fills the view fields and sends both buttons to onClick. On
 * confirm, saveTestResult validates the input and writes it into the record, then the auto-print
 * choice is saved and the record is passed to the callback.
 */
package com.obtarix.chf300.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;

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
 * 本页面：用户输入待测样品的相关信息界面
 */
public class SampleInfoDialogFragment extends BaseDialogFragment {


    /**
     * Set by ButterKnife.bind, which installs SampleInfoDialogFragment_ViewBinding to fill the
     * view fields below; onDestroyView undoes it.
     */
    private Unbinder unbinder;
    EditText etSampleNum;
    EditText etSerialNum;
    EditText etName;
    EditText etAge;
    EditText etOperator;
    EditText etPatientNum;
    EditText etNote;
    Spinner spSampleType;
    Spinner spSex;

    CheckBox cbPrint;

    private SampleInfoCallBack callBack;

    /**
     * When set through setTestResult this is the caller's own object, so saveTestResult writes the
     * entered values into that same instance.
     */
    private TestResult testResult;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_sample_info, container, false);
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
        ScrollView scrollVV = view.findViewById(R.id.scrollVV);
        scrollVV.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                // On touch-down anywhere in the scroll view, the soft keyboard of the focused
                // field is hidden, if that field has a window token.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (getDialog().getCurrentFocus() != null && getDialog().getCurrentFocus().getWindowToken() != null)
                        imm.hideSoftInputFromWindow(getDialog().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                // Returning false lets the ScrollView still receive the event and scroll.
                return false;
            }
        });

        initData();
    }


    @Override
    public void onStart() {
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = (int) ((ScreenUtils.getScreenWidth(getActivity()) / 10) * 9.5);
        params.height = (int) ((ScreenUtils.getScreenHeight(getActivity()) / 10) * 9.5);
        getDialog().getWindow().setAttributes(params);
        getDialog().setCancelable(false);
        getDialog().getWindow().setBackgroundDrawableResource(R.drawable.shape_rect_white_16);
        super.onStart();
    }

    /**
     * 设置所有数据
     */
    private void initData() {
        //样本类型
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_row, R.id.row, PublicFuction.arraySample);
        // The sample types come from the shared static PublicFuction.arraySample, which
        // SampleSelectDialog replaces whenever it has content; that array sets the choices and
        // their order.
        spSampleType.setAdapter(arrayAdapter);

        //性别
        ArrayAdapter<String> arrayAdapterGender = new ArrayAdapter<>(getActivity(), R.layout.spinner_row, R.id.row, getResources().getStringArray(R.array.gender));
        // The spinner position is saved as the sex value; DetailInfoDialogFragment shows position
        // 0 as male.
        spSex.setAdapter(arrayAdapterGender);

        //自动打印
        boolean autoPrint = SharedPreferencesUtils.getInstance(getActivity()).getBooleanData("auto_print", false);
        // Restores the last saved auto-print choice; the choice is written back only after a
        // successful confirm.
        cbPrint.setChecked(autoPrint);
        cbPrint.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            }
        });

        //样本信息
        setTestResultForUI();

    }

    protected void onClick(View v) {
        // Fast repeat taps are dropped before the buzzer sounds.
        if (DoubleClick.isFastDoubleClick()) {
            return;
        }

        CommonUtil.buzzer(getActivity());
        switch (v.getId()) {
            case R.id.btnSure:
                // Invalid input has already shown a toast, so breaking here keeps the dialog open
                // for correction.
                if (!saveTestResult()) {
                    break;
                }
                SharedPreferencesUtils.getInstance(getActivity()).setBooleanData("auto_print", cbPrint.isChecked());

                if (callBack != null) {
                    // Passes the same record object that saveTestResult just filled in.
                    callBack.getSampleInfoResult(testResult);
                }
                dismissAllowingStateLoss();

                break;

            case R.id.btnCancel:
                // Closes without the callback, so nothing entered is reported.
                dismissAllowingStateLoss();
                break;
        }

    }

    //对名字的异常输入处理' ; &
    private boolean saveTestResult() {
        // A missing record is created so the setters below have a target.
        if (testResult == null) {
            testResult = new TestResult();
        }
        // The ASCII apostrophe, semicolon and ampersand become a typographic apostrophe, a
        // full-width semicolon and a hyphen. Each swap replaces one character with one, so the
        // 15-character limit applies to the trimmed input length.
        String name = etName.getText().toString().trim().replace("'", "’").replace(";", "；").replace("&", "-");
        if (name.length() > 15) {
            ToastUtil.showToast(getActivity(), getString(R.string.namerule));
            return false;
        }

        // The sample number is the only required field; an empty or blank entry is rejected.
        String sampleNumber = etSampleNum.getText().toString().trim();
        if (TextUtils.isEmpty(sampleNumber)) {
            ToastUtil.showToast(getActivity(), getString(R.string.sampleEmpty));
            return false;
        }
        int age = 0;
        // An empty or non-numeric age throws NumberFormatException, which is caught below, so age
        // stays 0, the no-age value. For example, "35" gives 35, "abc" or "" gives 0, and "201" or
        // "-1" is rejected with a toast.
        try {
            age = Integer.valueOf(etAge.getText().toString().trim());
            //age=0 为默认值，当用户输入非数字时默认为0
            if (age > 200 || age < 0) {
                ToastUtil.showToast(getActivity(), getString(R.string.agerule));
                return false;
            }
        } catch (Exception e) {
        }

        // All checks have passed, and only now is the record changed, so a rejected entry leaves
        // its fields as they were.
        testResult.setSerialNumber(etSerialNum.getText().toString().trim());
        testResult.setSampleNumber(sampleNumber);
        // The record stores the selected type's text, while its position goes to LAST_SAMPLE_INDEX
        // below.
        testResult.setSimpleType((String) spSampleType.getSelectedItem());
        testResult.setName(name);
        testResult.setAge(age);
        testResult.setSex(spSex.getSelectedItemPosition());
        testResult.setUser(etOperator.getText().toString().trim());
        testResult.setPatientNumber(etPatientNum.getText().toString().trim());
        testResult.setNote(etNote.getText().toString().trim());

        // SampleSelectDialog writes this same preference key when a sample button is chosen.
        SharedPreferencesUtils.getInstance(getActivity()).setIntData("LAST_SAMPLE_INDEX", spSampleType.getSelectedItemPosition());
        return true;
    }


    //自动生成样本编号
    private void setTestResultForUI() {
        // New entry: creates the record and prefills the generated numbers and the user saved
        // under login_user.
        if (testResult == null) {
            testResult = new TestResult();
            setTextSerialNumber();
            etOperator.setText(SharedPreferencesUtils.getInstance(getActivity()).getStringData("login_user", ""));

        } else {
            etSerialNum.setText(testResult.getSerialNumber());
            etSampleNum.setText(testResult.getSampleNumber());
            etName.setText(testResult.getName());
            etOperator.setText(testResult.getUser());
            // An age of 0 goes back to an empty field, so saving again keeps 0.
            etAge.setText(testResult.getAge() == 0 ? "" : String.valueOf(testResult.getAge()));
            spSex.setSelection(testResult.getSex());
            // Restores the sample type by its stored index into the spinner's current list.
            spSampleType.setSelection(testResult.getISampleType());
            etPatientNum.setText(testResult.getPatientNumber());
            etNote.setText(testResult.getNote());
        }

    }

    private void setTextSerialNumber() {

        // The serial is today's date plus the next number: with a stored maximum of 41 the next is
        // 42, which polishingZero pads and which is appended after the yyyyMMdd date.
        int maxSerialNumber = DBManager.getInstance(getActivity()).getMaxSerialNumber();
        maxSerialNumber += 1;
        DateUtils dateUtils = new DateUtils();
        String currentDate = DateUtils.getSysemDate("yyyyMMdd");
        String index = dateUtils.polishingZero(maxSerialNumber);
        String selfSampleNum = currentDate + index;
        etSerialNum.setText(selfSampleNum);

        //根据编号，设置自动生成样本号
        if (maxSerialNumber == 1) {
            SharedPreferencesUtils.getInstance(getActivity()).setStringData("SAMPLE_AUTO", "1");

        }
        // The sample number prefill reads SAMPLE_AUTO and falls back to "1" when it is unset.
        String sampleAutoNm = SharedPreferencesUtils.getInstance(getActivity()).getStringData("SAMPLE_AUTO", "1");
        etSampleNum.setText(sampleAutoNm);

    }


    public void setCallBack(SampleInfoCallBack callBack) {
        this.callBack = callBack;
    }

    public void setTestResult(TestResult testResult) {
        this.testResult = testResult;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields and button listeners; a second call would throw from the
        // binding's unbind.
        unbinder.unbind();
    }

    public interface SampleInfoCallBack {
        void getSampleInfoResult(TestResult sampleResult);
    }


}
