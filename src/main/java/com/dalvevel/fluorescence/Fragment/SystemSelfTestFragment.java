/*
 * Runs the self-test screen: its buttons send card-in and card-out commands and start a run
 * through Protocol.getReagentInfo, and code elsewhere reports progress back through setViewEnable,
 * setViewEnable2 and setQCResult. Each of the four checks has a text row and a boolean flag. A row
 * shows the normal text, and its flag turns true, only on a passing result. Rows and flags are
 * cleared whenever the screen is shown or a new run starts. Printing hands the four flags to a
 * Printer chosen by language. TempTimer polling is stopped while the screen is visible and
 * restarted when it is hidden.
 */
package com.dalvevel.fluorescence.Fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dalvevel.fluorescence.MainActivity;
import com.dalvevel.fluorescence.R;
import com.dalvevel.fluorescence.Thread.TempTimer;
import com.dalvevel.fluorescence.printer.Printer;
import com.dalvevel.fluorescence.printer.PrinterCzech;
import com.dalvevel.fluorescence.printer.PrinterFrench;
import com.dalvevel.fluorescence.printer.PrinterGerman;
import com.dalvevel.fluorescence.printer.PrinterItaly;
import com.dalvevel.fluorescence.printer.PrinterPortugal;
import com.dalvevel.fluorescence.printer.PrinterRussian;
import com.dalvevel.fluorescence.printer.PrinterSpanish;
import com.dalvevel.fluorescence.serialport.Protocol;
import com.dalvevel.fluorescence.theme.ColorButton;
import com.dalvevel.fluorescence.util.Global;

public class SystemSelfTestFragment extends Fragment{

    private TextView tvResult0,tvResult1,tvResult2,tvResult3,tvStatus;
    private ColorButton btnTest,btnCardIn,btnCardOut,btnPrint;
    /**
     * Pass flags for checks 0 to 3; during a run they only go from false to true, and
     * onHiddenChanged(false) resets them.
     */
    private boolean bResult0,bResult1,bResult2,bResult3;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.system_selftest_fragment, container, false);
        initView(view);
        setViewIncident();
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Clearing tvStatus here also disables printing until setViewEnable writes a status again.
        super.onHiddenChanged(hidden);
        if (!hidden) {
            tvResult0.setText("");
            tvResult1.setText("");
            tvResult2.setText("");
            tvResult3.setText("");
            tvStatus.setText("");
            bResult0 = false;
            bResult1 = false;
            bResult2 = false;
            bResult3 = false;
            //停止定时查询
            TempTimer.getInstance().stopTempTimer();
        }else if(hidden){
            //开启定时查询
            TempTimer.getInstance().startTempTimer();
        }
    }

    private void initView(View view) {
        tvResult0 = view.findViewById(R.id.tvResult0);
        tvResult1 = view.findViewById(R.id.tvResult1);
        tvResult2 = view.findViewById(R.id.tvResult2);
        tvResult3 = view.findViewById(R.id.tvResult3);
        btnCardIn = view.findViewById(R.id.btnCardIn);
        btnCardOut = view.findViewById(R.id.btnCardOut);
        btnPrint = view.findViewById(R.id.btnPrint);
        btnTest = view.findViewById(R.id.btnTest);
        tvStatus = view.findViewById(R.id.tvStatus);
    }

    private void setViewIncident() {
        btnCardIn.setOnClickListener(listener);
        btnCardOut.setOnClickListener(listener);
        btnPrint.setOnClickListener(listener);
        btnTest.setOnClickListener(listener);
    }
    /**
     * One listener serves all four buttons and dispatches on the clicked view's id.
     */
    View.OnClickListener listener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btnCardIn:
                    Protocol.setCardIn();
                    break;
                case R.id.btnCardOut:
                    Protocol.setCardOut();
                    break;
                case R.id.btnPrint:
                    // tvStatus is emptied by onHiddenChanged(false) and filled only by
                    // setViewEnable, so a click after a reset and before setViewEnable runs prints
                    // nothing.
                    if(!TextUtils.isEmpty(tvStatus.getText().toString())){
                        Printer printer = null;
                        // The language code, as PrinterThread reads it; any other code, including
                        // the default language, falls back to the base Printer.
                        switch (Global.getInstance().getLanguage()) {
                            case 27262979:
                                printer = new PrinterGerman();
                                break;
                            case 27262980:
                                printer = new PrinterFrench();
                                break;
                            case 27262981:
                                printer = new PrinterSpanish();
                                break;
                            case 27262982:
                                printer = new PrinterPortugal();
                                break;
                            case 27262983:
                                printer = new PrinterItaly();
                                break;
                            case 27262984:
                                printer = new PrinterRussian();
                                break;
                            case 27262985:
                                printer = new PrinterCzech();
                                break;
                            default:
                                printer = new Printer();
                                break;
                        }
                        // The flags are passed in the order 1, 2, 0, 3, not by index, so any
                        // change on either side must keep this order in step.
                        printer.printerQC(getContext(),bResult1,bResult2,bResult0,bResult3);
                    }
                    break;
                case R.id.btnTest:
                    // a run starts with blank rows, as when the screen is shown
                    onHiddenChanged(false);
                    // Nothing is read back here; the rows are filled only later, when setQCResult
                    // is called.
                    Protocol.getReagentInfo();
                    break;
            }
        }
    };

    /**
     * Marks one check as passed. A call while the fragment is not visible, a false result, or an
     * index outside 0 to 3 changes nothing, so a failed check leaves its row blank and its flag
     * false. For example, setQCResult(2, true) writes the normal text into tvResult2 and sets
     * bResult2.
     */
    public void setQCResult(int index,boolean bResult) {
        if (! isVisible() || !bResult)
            return;
        switch (index) {
            case 0:
                // The first result also locks the buttons and both tab bars through setViewEnable2
                // and leaves the status line as it is; a later setViewEnable(true) or
                // setViewEnable2(true) is needed to unlock them.
                setViewEnable2(false);
                tvResult0.setText(getString(R.string.normal));
                bResult0 = true;
                break;
            case 1:
                tvResult1.setText(getString(R.string.normal));
                bResult1 = true;
                break;
            case 2:
                tvResult2.setText(getString(R.string.normal));
                bResult2 = true;
                break;
            case 3:
                tvResult3.setText(getString(R.string.normal));
                bResult3 = true;
                break;
        }
    }

    /**
     * Locks or unlocks the four buttons and the tabs of the parent SystemFragment and of
     * MainActivity, so the fragment must be hosted by those types or the casts fail. Locking shows
     * the start text and blanks the rows, and unlocking shows the completion text. The pass flags
     * are left unchanged.
     */
    public void setViewEnable(boolean bEnable) {
        btnCardIn.setEnabled(bEnable);
        btnCardOut.setEnabled(bEnable);
        btnPrint.setEnabled(bEnable);
        btnTest.setEnabled(bEnable);
        ((SystemFragment)getParentFragment()).setTabEnable(bEnable);
        ((MainActivity) getActivity()).setTabEnable(bEnable);
        if (!bEnable){
            tvStatus.setText(getString(R.string.qc_start));
            tvResult0.setText("");
            tvResult1.setText("");
            tvResult2.setText("");
            tvResult3.setText("");
        }else {
            tvStatus.setText(getString(R.string.qc_complete));
        }
    }
    /**
     * Same locking as setViewEnable, but the status text and result rows stay as they are.
     */
    public void setViewEnable2(boolean bEnable) {
        btnCardIn.setEnabled(bEnable);
        btnCardOut.setEnabled(bEnable);
        btnPrint.setEnabled(bEnable);
        btnTest.setEnabled(bEnable);
        ((SystemFragment)getParentFragment()).setTabEnable(bEnable);
        ((MainActivity) getActivity()).setTabEnable(bEnable);
    }
}
