/*
 * Shows a landscape dialog for entering or viewing a test's patient details. It is prefilled from
 * a given TestResult and offers autocomplete suggestions drawn from distinct values already stored
 * in results. On confirm, the entered text is cleaned, checked for length and range, packed into a
 * new TestResult and passed to DetialCallback; the dialog stays open when a check fails. The LIS
 * button sends an HL7 query for the sample number through LISThread, and replies arrive on
 * mHandler, which refills the fields and sends an acknowledgement. One shared instance holds the
 * context and the view fields, so each setDialogShow call rebinds them to the newest dialog, and
 * the handler writes into that one.
 */
package com.dalvevel.fluorescence.ViewUtil;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalvevel.fluorescence.R;
import com.dalvevel.fluorescence.Thread.LISThread;
import com.dalvevel.fluorescence.database.DBManager;
import com.dalvevel.fluorescence.database.TestResult;
import com.dalvevel.fluorescence.lis.HL7;
import com.dalvevel.fluorescence.theme.ColorButton;
import com.dalvevel.fluorescence.util.CommonUtil;
import com.dalvevel.fluorescence.util.MyDialog;
import com.dalvevel.fluorescence.util.MyOnClickListener;
import com.dalvevel.fluorescence.util.SharedPreferencesUtils;
import com.dalvevel.fluorescence.util.ToastUtils;

import java.util.List;

public class DetialInfomationDialog {
    /**
     * Single shared instance handed out by getInstance; it keeps the view fields of whichever
     * dialog was shown last.
     */
    private static DetialInfomationDialog dialog;
    private Context mContext;
    /**
     * Counter passed to each HL7 query; it is reset to 0 on every setDialogShow and incremented
     * after each LIS send, so the first query of a dialog uses 0 and the next uses 1.
     */
    private int SampleCount=0;
    public DetialInfomationDialog(Context context) {
        mContext = context;
    }
    private void setContext(Context context){
        mContext=context;
    }

    /**
     * Creates the instance on the first call; later calls keep the same object and only swap in
     * the new context, so any state held in fields carries over.
     */
    public static DetialInfomationDialog getInstance(Context context) {
        if (dialog == null) {
            dialog = new DetialInfomationDialog(context);
        }else{
            dialog.setContext(context);
        }
        return dialog;
    }
    /**
     * Bound to the views of the latest inflated layout in setDialogShow; the handler and
     * setUpTestResultforUI read and write these.
     */
    AutoCompleteTextView
    actvName,actvAge, actvBedNumber,
            actvPatientNumber, actvHospitalNumber,actvSubmittingDivision,
            actvSubmittingDoctor, actvReviewer,
            actvInspectingDoctor,actvNote;
    TextView tvSubmittingTime,tvInspectingTime;
    Spinner spGender;
    EditText etOrgnization,etSampleNumber;
    ColorButton btnSure,btnClear,btnCancel;
    Button btnLIS;

    /**
     * Builds and shows the dialog. When canInput is false, every field is disabled, Clear, Cancel
     * and LIS are hidden, and the confirm button only closes the dialog.
     */
    public void setDialogShow(TestResult lastResult, DetialCallback callback , boolean canInput) {
        SampleCount=0;
        View view1 = View.inflate(mContext, R.layout.home_information_dialog, null);
        AlertDialog build = new AlertDialog.Builder(mContext).create();
        build.setCancelable(true);
        build.setCanceledOnTouchOutside(false);
        // The dialog is shown before setContentView so the custom view replaces the content the
        // AlertDialog installs when it is created.
        build.show();
        build.setContentView(view1);
        // Clearing these flags lets the text fields inside the replaced content take focus and
        // raise the soft keyboard; the input mode keeps the keyboard hidden until a field is
        // tapped and resizes the window when it appears.
        build.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        build.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        Window window = build.getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        windowParams.screenOrientation= ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        // The size is in raw pixels, not scaled by screen density.
        windowParams.width=900;
        windowParams.height=520;
        window.setAttributes(windowParams);
        actvName = (AutoCompleteTextView) view1
                .findViewById(R.id.actvName);
        actvAge = (AutoCompleteTextView) view1
                .findViewById(R.id.actvAge);
        actvBedNumber = (AutoCompleteTextView) view1
                .findViewById(R.id.actvBedNumber);
        actvPatientNumber = (AutoCompleteTextView) view1
                .findViewById(R.id.actvPatientNumber);
        actvHospitalNumber = (AutoCompleteTextView) view1
                .findViewById(R.id.actvHospitalNumber);
        actvSubmittingDivision=(AutoCompleteTextView)view1.findViewById(R.id.actvSubmittingDivision);
        actvSubmittingDoctor=(AutoCompleteTextView)view1.findViewById(R.id.actvSubmittingDoctor);
        tvSubmittingTime=(TextView)view1.findViewById(R.id.tvSubmittingTime);
        actvReviewer = (AutoCompleteTextView) view1.findViewById(R.id.actvReviewer);
        actvInspectingDoctor=(AutoCompleteTextView)view1.findViewById(R.id.actvInspectingDoctor);
        tvInspectingTime=(TextView)view1.findViewById(R.id.tvInspectingTime);
        actvNote=(AutoCompleteTextView)view1.findViewById(R.id.actvNote);
        spGender=(Spinner)view1.findViewById(R.id.spGender);
        etSampleNumber=(EditText)view1.findViewById(R.id.etSampleNumber);
        etOrgnization = (EditText) view1.findViewById(R.id.etOrganization);


        btnSure= (ColorButton) view1.findViewById(R.id.btnSure);
        btnClear=(ColorButton) view1.findViewById(R.id.btnClear);
        btnCancel=(ColorButton) view1.findViewById(R.id.btnCancel);

        btnLIS= (Button) view1.findViewById(R.id.btnLIS);
        if (CommonUtil.isEasy1LOrange()){
            btnLIS.setBackgroundResource(R.drawable.btn_common_blue);
            btnLIS.setTextColor(Color.WHITE);
        }

        // The sample number is set from lastResult here; setUpTestResultforUI does not fill it.
        etSampleNumber.setText(lastResult.getSampleNumber());

        // Each list holds the distinct values already stored for that result column and feeds the
        // matching field's dropdown; the hospital number field uses the doctorNumber column, and
        // age gets no suggestions.
        List<String> listPatientNumber=DBManager.getInstance(mContext).queryGivenFieldDistinceInResult("patientNumber");
        List<String> listDoctorNumber=DBManager.getInstance(mContext).queryGivenFieldDistinceInResult("doctorNumber");
        List<String> listBedNumber=DBManager.getInstance(mContext).queryGivenFieldDistinceInResult("bedNumber");

        List<String> listSubmittingDivision=DBManager.getInstance(mContext).queryGivenFieldDistinceInResult("submittingDivision");
        List<String> listSubmittingDoctor=DBManager.getInstance(mContext).queryGivenFieldDistinceInResult("submittingDoctor");
        List<String> listInspectingDoctor=DBManager.getInstance(mContext).queryGivenFieldDistinceInResult("inspectingDoctor");
        List<String> listReviewer=DBManager.getInstance(mContext).queryGivenFieldDistinceInResult("reviewer");
        List<String> listName=DBManager.getInstance(mContext).queryGivenFieldDistinceInResult("name");
        List<String> listNote=DBManager.getInstance(mContext).queryGivenFieldDistinceInResult("note");

        ArrayAdapter<String> adapterPatientNumber=new ArrayAdapter<String>(mContext,android.R.layout.simple_dropdown_item_1line,listPatientNumber);
        ArrayAdapter<String> adapterDoctorNumber=new ArrayAdapter<String>(mContext,android.R.layout.simple_dropdown_item_1line,listDoctorNumber);
        ArrayAdapter<String> adapterBedNumber=new ArrayAdapter<String>(mContext,android.R.layout.simple_dropdown_item_1line,listBedNumber);

        ArrayAdapter<String> adapterSubmittingDivision=new ArrayAdapter<String>(mContext,android.R.layout.simple_dropdown_item_1line,listSubmittingDivision);
        ArrayAdapter<String> adapterSubmittingDoctor=new ArrayAdapter<String>(mContext,android.R.layout.simple_dropdown_item_1line,listSubmittingDoctor);
        ArrayAdapter<String> adapterInspectingDoctor=new ArrayAdapter<String>(mContext,android.R.layout.simple_dropdown_item_1line,listInspectingDoctor);
        ArrayAdapter<String> adapterReviewer=new ArrayAdapter<String>(mContext,android.R.layout.simple_dropdown_item_1line,listReviewer);

        ArrayAdapter<String> adapterName=new ArrayAdapter<String>(mContext,android.R.layout.simple_dropdown_item_1line,listName);
        ArrayAdapter<String> adapterNote=new ArrayAdapter<String>(mContext,android.R.layout.simple_dropdown_item_1line,listNote);

        actvName.setAdapter(adapterName);
        actvNote.setAdapter(adapterNote);

        actvHospitalNumber.setAdapter(adapterDoctorNumber);
        actvPatientNumber.setAdapter(adapterPatientNumber);
        actvBedNumber.setAdapter(adapterBedNumber);

        actvSubmittingDoctor.setAdapter(adapterSubmittingDoctor);
        actvSubmittingDivision.setAdapter(adapterSubmittingDivision);
        actvReviewer.setAdapter(adapterReviewer);
        actvInspectingDoctor.setAdapter(adapterInspectingDoctor);


        //设置默认值
        etOrgnization.setText(SharedPreferencesUtils.getInstance(mContext).getStringData("OrganizationFragment",""));

        // The spinner position doubles as the stored sex value, so the order of R.array.gender
        // must match the numbers saved by setSex and read back by getSex.
        ArrayAdapter<String> genderAdapter = new ArrayAdapter<String>(mContext,R.layout.spinner_row,R.id.row,mContext.getResources().getStringArray(R.array.gender));
        spGender.setAdapter(genderAdapter);
        if (lastResult!=null){
            setUpTestResultforUI(lastResult);
        }
        // Each time field gets its own DateTimerPickerListener; whatever text is left in the field
        // is saved on confirm.
        tvSubmittingTime.setOnClickListener(new DateTimerPickerListener(mContext));
        tvInspectingTime.setOnClickListener(new DateTimerPickerListener(mContext));


        //按钮点击
        btnSure.setOnClickListener(new MyOnClickListener() {
            @Override
            public void onClick(View v) {
                super.onClick(v);
                if (!canInput){
                    build.dismiss();
                    return; //如果只读，则直接退出。
                }

                // Fields are checked in this order: name, sample number, age, submitting doctor,
                // reviewer, inspecting doctor. The first failure shows a toast and returns,
                // leaving the dialog open and the callback uncalled.
                TestResult result=new TestResult();

                // Straight apostrophes become ’, semicolons become the fullwidth ；, and ampersands
                // become -, so "O'Neil;A&B" is stored as "O’Neil；A-B". The same cleaning is
                // applied to every free-text field, and the 15-character limit counts the cleaned
                // text.
                String name = actvName.getText().toString().replace("'", "’").replace(";", "；").replace("&", "-");
                if (name.length()>15){
                    ToastUtils.show(mContext,mContext.getString(R.string.namerule));//姓名最多15位;
                    return;
                }
                result.setName(name);

                String sampleNumber = etSampleNumber.getText().toString();
                if (TextUtils.isEmpty(sampleNumber)){
                    ToastUtils.show(mContext,mContext.getString(R.string.sampleEmpty));
                    return;
                }

                // Empty or non-numeric age text leaves age at 0 and passes; "250" or "-3" parse
                // but fail the 0 to 200 check.
                int age  = 0;
                try {
                    age = Integer.valueOf(actvAge.getText().toString());
                } catch (Exception e) {
                }
                if (age>200||age<0){
                    ToastUtils.show(mContext,mContext.getString(R.string.agerule));//年龄必须在0~200之间;
                    return;
                }

                result.setAge(age);

                String submittingDoctor = actvSubmittingDoctor.getText().toString().replace("'", "’").replace(";", "；").replace("&", "-");
                if (submittingDoctor.length()>15){
                    ToastUtils.show(mContext,mContext.getString(R.string.sendnamerule));//送检医生姓名最多15位;
                    return;
                }
                result.setSubmittingDoctor(submittingDoctor);
                String reviewer = actvReviewer.getText().toString().replace("'", "’").replace(";", "；").replace("&", "-");

                if (reviewer.length()>15){
                    ToastUtils.show(mContext,mContext.getString(R.string.checknamerule));//复核医生姓名最多15位;
                    return;
                }
                result.setReviewer(reviewer);
                // Stores the spinner's index, not its label.
                result.setSex(spGender.getSelectedItemPosition());
                result.setPatientNumber(actvPatientNumber.getText().toString().replace("'", "’").replace(";", "；").replace("&", "-"));
                result.setDoctorNumber(actvHospitalNumber.getText().toString().replace("'", "’").replace(";", "；").replace("&", "-"));
                result.setBedNumber(actvBedNumber.getText().toString().replace("'", "’").replace(";", "；").replace("&", "-"));

                result.setSubmittingDivision(actvSubmittingDivision.getText().toString().replace("'", "’").replace(";", "；").replace("&", "-"));
                result.setSubmittingTime(tvSubmittingTime.getText().toString().replace("'", "’").replace(";", "；").replace("&", "-"));
                String inspectingDoctor = actvInspectingDoctor.getText().toString().replace("'", "’").replace(";", "；").replace("&", "-");

                // The sample number is stored as typed, without the character replacement applied
                // to the other fields.
                result.setSampleNumber(sampleNumber);
                if (inspectingDoctor.length()>15){
                    ToastUtils.show(mContext,mContext.getString(R.string.inspecdoctorrule));//检查医生最多15位;
                    return;
                }
                result.setInspectingDoctor(inspectingDoctor);
                result.setInspectingTime(tvInspectingTime.getText().toString().replace("'", "’").replace(";", "；").replace("&", "-"));
                result.setNote(actvNote.getText().toString().replace("'", "’").replace(";", "；").replace("&", "-"));


                // The callback receives a fresh TestResult holding only the dialog's fields; a
                // null callback just skips delivery before the dialog is dismissed.
                if (callback!=null){
                    callback.getDetialResult(result);
                }



                build.dismiss();
            }
        });
        btnCancel.setOnClickListener(new MyOnClickListener() {
            @Override
            public void onClick(View v) {
                build.dismiss();
            }
        });
        // Clear empties every field except sample number and organization and puts the gender
        // spinner back to its first entry.
        btnClear.setOnClickListener(new MyOnClickListener() {
            @Override
            public void onClick(View v) {
                actvName.setText("");
                actvAge.setText("");
                actvBedNumber.setText("");
                actvPatientNumber.setText("");
                actvHospitalNumber.setText("");
                actvSubmittingDivision.setText("");
                actvSubmittingDoctor.setText("");
                tvSubmittingTime.setText("");
                actvReviewer.setText("");
                actvInspectingDoctor.setText("");
                tvInspectingTime.setText("");
                actvNote.setText("");
                spGender.setSelection(0);
            }
        });
        btnLIS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A query needs a sample number; the reply is handled later by mHandler, not here.
                String sampleNumber = etSampleNumber.getText().toString();
                if (TextUtils.isEmpty(sampleNumber)){
                    ToastUtils.show(mContext,mContext.getString(R.string.sampleEmpty));
                    return;
                }
                try {
                    //发送查询消息
                    String src = HL7.QRY_Q02(sampleNumber,SampleCount++);
                    LISThread.getInstance(mContext,mHandler).addSendData(src);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        // LIS is shown by default and hidden again below in read-only mode.
        btnLIS.setVisibility(View.VISIBLE);
        if (!canInput){//只读版本
            actvName.setEnabled(false);
            actvAge.setEnabled(false);
            actvBedNumber.setEnabled(false);
            actvPatientNumber.setEnabled(false);
            actvHospitalNumber.setEnabled(false);
            actvSubmittingDivision.setEnabled(false);
            actvSubmittingDoctor.setEnabled(false);
            tvSubmittingTime.setEnabled(false);
            actvReviewer.setEnabled(false);
            actvInspectingDoctor.setEnabled(false);
            tvInspectingTime.setEnabled(false);
            actvNote.setEnabled(false);
            spGender.setEnabled(false);
            etSampleNumber.setEnabled(false);
            btnCancel.setVisibility(View.GONE);
            btnClear.setVisibility(View.GONE);

            btnLIS.setVisibility(View.GONE);
            Log.i("ta","====只读版本.");
        }

    }
    /**
     * Copies lastResult into the current fields, leaving sample number and organization untouched.
     * An age of 0 shows as an empty field rather than "0", and getSex is used directly as the
     * spinner position.
     */
    private void setUpTestResultforUI(TestResult lastResult) {
        if (lastResult==null){
            return;
        }
        tvSubmittingTime.setText(lastResult.getSubmittingTime());
        tvInspectingTime.setText(lastResult.getInspectingTime());
        actvName.setText(lastResult.getName());
        actvAge.setText(lastResult.getAge()==0?"":lastResult.getAge()+"");
        // A null number leaves the field empty.
        actvPatientNumber.setText(lastResult.getPatientNumber()==null?"":""+lastResult.getPatientNumber());
        actvHospitalNumber.setText(lastResult.getDoctorNumber()==null?"":""+lastResult.getDoctorNumber());
        actvBedNumber.setText(lastResult.getBedNumber()==null?"":""+lastResult.getBedNumber());
        actvNote.setText(lastResult.getNote());
        spGender.setSelection(lastResult.getSex());
        Log.i("as","lastResult.getSex:"+lastResult.getSex());
        actvSubmittingDivision.setText(lastResult.getSubmittingDivision());
        actvSubmittingDoctor.setText(lastResult.getSubmittingDoctor());
        actvInspectingDoctor.setText(lastResult.getInspectingDoctor());
        actvReviewer.setText(lastResult.getReviewer());
    }
    /**
     * Receives the checked TestResult when the confirm button succeeds.
     */
    public interface DetialCallback{
        void getDetialResult(TestResult testResult);
    }


    /**
     * Receives the replies to the queries sent by the LIS button, since this handler is the one
     * passed to LISThread.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                // A received TestResult in msg.obj refills the fields of the latest dialog, and
                // then an HL7 acknowledgement is queued back through LISThread.
                case 260://接收消息成功
                    TestResult obj1 = (TestResult) msg.obj;
                    setUpTestResultforUI(obj1);
                    try {
                        //设置正常返回
                        String src = HL7.OkACK("ACK","Q03","ACK","1");
                        LISThread.getInstance(mContext,mHandler).addSendData(src);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;

                case 262://接收消息错误响应
                    // An error reply only shows a message; the fields keep what they held.
                    MyDialog.show(mContext,mContext.getString(R.string.notsample),null);
                    break;
            }
        }
    };
}
