/*
 * Keeps one free-text setting and a default sample type in shared preferences. onCreateView
 * inflates the layout, binds the widgets, then wires listeners and loads saved values, so initView
 * must run before setViewIncident. The text field is filled from the "OrganizationFragment" key,
 * saved trimmed on confirm and reloaded on cancel, which discards unsaved edits. The radio group
 * writes its selection straight to "SP_DEFAULT_SAMPLE_MODE" on every change, with no confirm step.
 */
package com.dalvevel.fluorescence.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;

import com.dalvevel.fluorescence.R;
import com.dalvevel.fluorescence.theme.ColorButton;
import com.dalvevel.fluorescence.util.MyDialog;
import com.dalvevel.fluorescence.util.MyOnClickListener;
import com.dalvevel.fluorescence.util.SharedPreferencesUtils;

/**
 * 主要操作“检模块——详细参数”界面
 */

public class SettingOrganizationFragment extends Fragment {
    private RadioGroup rgSampleType;

    private EditText etDetectorSetting;
    private ColorButton btnSure, btnCancel;


    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.organization_setting_fragment, container, false);

        initView(view);
        setViewIncident();
        return view;
    }


    public void initView(View view) {

        etDetectorSetting = (EditText) view.findViewById(R.id.etDetectorSetting);
        btnSure = (ColorButton) view.findViewById(R.id.btnSure);
        btnCancel = (ColorButton) view.findViewById(R.id.btnCancel);

        rgSampleType = view.findViewById(R.id.rgSampleType);
    }

    //为控件设置事件监听
    public void setViewIncident() {
        btnSure.setOnClickListener(listener);
        btnCancel.setOnClickListener(listener);

        String str = SharedPreferencesUtils.getInstance(getActivity()).getStringData("OrganizationFragment", "");
        etDetectorSetting.setText(str);

        // The listener is attached before check() below, so restoring the saved selection can fire
        // it once and write the same id back.
        rgSampleType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // i is the checked button's view id, not a position, and that id is what gets
                // stored and later passed to check().
                SharedPreferencesUtils.getInstance(getActivity()).setIntData("SP_DEFAULT_SAMPLE_MODE", i);
            }
        });
        // When nothing has been saved yet, R.id.rbDefaultSample is selected.
        rgSampleType.check(SharedPreferencesUtils.getInstance(getActivity()).getIntData("SP_DEFAULT_SAMPLE_MODE", R.id.rbDefaultSample));
    }


    /**
     * 按钮点击事件
     */
    MyOnClickListener listener = new MyOnClickListener() {
        @Override
        public void onClick(View view) {
            super.onClick(view);
            switch (view.getId()) {
                case R.id.btnSure:
                    // Only this button persists the text, and the value is trimmed first, so "
                    // abc " is stored as "abc".
                    SharedPreferencesUtils.getInstance(getActivity()).setStringData("OrganizationFragment", etDetectorSetting.getText().toString().trim());
                    MyDialog.show(getActivity(), getString(R.string.writeSuccess), null);
                    break;
                case R.id.btnCancel:
                    // Cancel reloads the last saved text, dropping any edits made since the last
                    // confirm.
                    String str = SharedPreferencesUtils.getInstance(getActivity()).getStringData("OrganizationFragment", "");
                    etDetectorSetting.setText(str);
                    break;
                default:break;

            }

        }
    };


}
