/*
 * Shows a landscape form for the details of one sample test and returns the edited values through
 * DetialCallback. getInstance keeps one shared object and replaces its context on each call.
 * setDialogShow builds a fresh AlertDialog, binds the form views into instance fields, fills
 * autocomplete suggestions from values already stored in the results database and, when a
 * TestResult is given, preloads the form. On confirm it checks the operator name and sample
 * number, then passes a new TestResult to the callback; read-only mode only lets the dialog be
 * closed.
 */
package com.dalvevel.fluorescence.ViewUtil;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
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
import com.dalvevel.fluorescence.database.DBManager;
import com.dalvevel.fluorescence.database.TestResult;
import com.dalvevel.fluorescence.util.MyOnClickListener;
import com.dalvevel.fluorescence.util.SharedPreferencesUtils;
import com.dalvevel.fluorescence.util.ToastUtils;

import java.util.List;

public class DetialInfomationCowDialog {
    private Context mContext;
    /**
     * Shared instance returned by getInstance; the local AlertDialog in setDialogShow shadows this
     * name, so the click handlers there dismiss the AlertDialog, not this object.
     */
    private static DetialInfomationCowDialog dialog = null;

    public DetialInfomationCowDialog(Context context) {
        this.mContext = context;
    }

    private   void setContext(Context context){
        this.mContext = context;
    }
    public static  DetialInfomationCowDialog getInstance(Context context) {
        if (null == dialog) {
            dialog = new DetialInfomationCowDialog(context);
        }else {
            dialog.setContext(context);
        }
        return dialog;
    }

    public void setDialogShow(TestResult testResult,final DetialCallback callback, final boolean canModify) {
        View view = View.inflate(mContext, R.layout.cow_information_dialog,null);
        AlertDialog dialog = new AlertDialog.Builder(mContext).create();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        // The content view is set after show() so that it replaces the layout an AlertDialog
        // installs when it is first shown.
        dialog.show();
        dialog.setContentView(view);
        // Clearing these flags lets the form's text fields take focus and raise the soft keyboard,
        // which an AlertDialog otherwise blocks for custom content.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        lp.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        // Width and height are window sizes in pixels and are applied with the landscape
        // orientation by setAttributes.
        lp.width = 800;
        lp.height = 440;
        window.setAttributes(lp);
        // The views are kept in instance fields, so the handlers below read whichever views the
        // latest setDialogShow call bound on this shared object.
        actvCompany = view.findViewById(R.id.actvCompany);
        actvTestOperator = view.findViewById(R.id.actvTestOperator);
        actvNote = view.findViewById(R.id.actvNote);
        tvBloodTime = view.findViewById(R.id.tvBloodTime);
        tvSubmittingTime = view.findViewById(R.id.tvSubmittingTime);
        spSampleStatus = view.findViewById(R.id.spSampleStatus);
        etSampleNumber = view.findViewById(R.id.etSampleNumber);
        etOrgnization = view.findViewById(R.id.etOrganization);
        btnSure = view.findViewById(R.id.btnSure);
        btnClear = view.findViewById(R.id.btnClear);
        btnCancel = view.findViewById(R.id.btnCancel);

        // Each list holds the distinct values already saved in one results field and is offered as
        // completions, so repeated entries can be picked instead of retyped.
        List<String> listCompany = DBManager.getInstance(mContext).queryGivenFieldDistinceInResult("submittingDivision");
        List<String> listName = DBManager.getInstance(mContext).queryGivenFieldDistinceInResult("name");
        List<String> listNote = DBManager.getInstance(mContext).queryGivenFieldDistinceInResult("note");
        ArrayAdapter company = new ArrayAdapter<String>(mContext, android.R.layout.simple_dropdown_item_1line, listCompany);
        ArrayAdapter name = new ArrayAdapter<String>(mContext, android.R.layout.simple_dropdown_item_1line, listName);
        ArrayAdapter note = new ArrayAdapter<String>(mContext, android.R.layout.simple_dropdown_item_1line, listNote);
        actvNote.setAdapter(note);
        actvCompany.setAdapter(company);
        actvTestOperator.setAdapter(name);
        etOrgnization.setText(SharedPreferencesUtils.getInstance(mContext).getStringData("OrganizationFragment", ""));
        // The sample number is filled only when a test result is given.
        if (null != testResult) {
            etSampleNumber.setText(testResult.getSampleNumber());
        }
        // setUpTestResultforUI matches position 1 of R.array.status against the stored status, so
        // the order of that array matters.
        ArrayAdapter statusAdapter = new ArrayAdapter<String>(mContext, R.layout.spinner_row, R.id.row, mContext.getResources().getStringArray(R.array.status));
        spSampleStatus.setAdapter(statusAdapter);
        if (null != testResult) {
            setUpTestResultforUI(testResult);
        }
        tvBloodTime.setOnClickListener(new DateTimerPickerListener(mContext));
        tvSubmittingTime.setOnClickListener(new DateTimerPickerListener(mContext));

        btnSure.setOnClickListener(new MyOnClickListener() {
            @Override
            public void onClick(View v) {
                super.onClick(v);
                // In read-only mode confirm just closes the dialog, without building a result or
                // calling back.
                if (!canModify) {
                    dialog.dismiss();
                    return;
                }
                TestResult detialResult = new TestResult();
                // Apostrophes, semicolons and ampersands are replaced before storing, so A'B & C;
                // becomes A’B - C；. The limit of 15 characters is checked on the replaced text.
                String testOperator = actvTestOperator.getText().toString().replace("'","’").replace(";","；").replace("&","-");;
                if (testOperator.length()>15){
                    ToastUtils.show(mContext,mContext.getString(R.string.namerule));
                    // Returning on a failed check leaves the dialog open so the field can be
                    // corrected.
                    return;
                }
                detialResult.setName(testOperator);

                String sampleNumber = etSampleNumber.getText().toString();
                if (TextUtils.isEmpty(sampleNumber)) {
                    ToastUtils.show(mContext,mContext.getString(R.string.sampleEmpty));
                    return;
                }
                detialResult.setSampleNumber(sampleNumber);

                detialResult.setSubmittingDivision(actvCompany.getText().toString().replace("'","’").replace(";","；").replace("&","-"));
                detialResult.setNote(actvNote.getText().toString().replace("'","’").replace(";","；").replace("&","-"));
                detialResult.setSubmittingTime(tvSubmittingTime.getText().toString().replace("'","’").replace(";","；").replace("&","-"));
                detialResult.setInspectingTime(tvBloodTime.getText().toString().replace("'","’").replace(";","；").replace("&","-"));
                // The selected status text is stored as holder5 and compared again when a result
                // is loaded back into the form.
                detialResult.setHolder5(spSampleStatus.getSelectedItem().toString());
                // The new TestResult carries only the form's fields; with a null callback the
                // values are dropped when the dialog closes.
                if (null != callback) {
                    callback.getDetialResult(detialResult);
                }
                dialog.dismiss();
            }
        });
        btnCancel.setOnClickListener(new MyOnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btnClear.setOnClickListener(new MyOnClickListener() {
            @Override
            public void onClick(View v) {
                actvCompany.setText("");
                actvTestOperator.setText("");
                actvNote.setText("");
                tvBloodTime.setText("");
                etSampleNumber.setText("");
                actvNote.setText("");
                spSampleStatus.setSelection(0);
            }
        });

        // Read-only mode disables the editable fields and hides Cancel and Clear, leaving confirm
        // or the back key (the dialog stays cancelable) to close it.
        if (!canModify) {
            actvCompany.setEnabled(false);
            actvTestOperator.setEnabled(false);
            actvNote.setEnabled(false);
            tvBloodTime.setEnabled(false);
            tvSubmittingTime.setEnabled(false);
            spSampleStatus.setEnabled(false);
            etSampleNumber.setEnabled(false);
            btnCancel.setVisibility(View.GONE);
            btnClear.setVisibility(View.GONE);
            Log.i("ta","====只读版本.");
        }

    }

    private void setUpTestResultforUI(TestResult detialResult) {
        if (null == detialResult) {
            return;
        }
        tvBloodTime.setText(detialResult.getInspectingTime());
        tvSubmittingTime.setText(detialResult.getSubmittingTime());

        actvCompany.setText(detialResult.getSubmittingDivision());
        actvTestOperator.setText(detialResult.getName());
        actvNote.setText(detialResult.getNote());
        // Only the second status entry is recognised: a holder5 equal to it selects position 1,
        // and any other value, including null, selects position 0.
        String status = mContext.getResources().getStringArray(R.array.status)[1];
        if(status.equals(detialResult.getHolder5())) {
            spSampleStatus.setSelection(1);
        }else {
            spSampleStatus.setSelection(0);
        }

    }

    Spinner spSampleStatus;
    EditText etOrgnization;
    EditText etSampleNumber;
    TextView tvBloodTime;
    TextView tvSubmittingTime;
    AutoCompleteTextView actvCompany;
    AutoCompleteTextView actvNote;
    AutoCompleteTextView actvTestOperator;
    Button btnSure;
    Button btnClear;
    Button btnCancel;


    /**
     * Receives the result built on confirm; it is called only in editable mode and only after the
     * name-length and sample-number checks pass.
     */
    public interface DetialCallback {
        void getDetialResult(TestResult detialResult);
    }
}
