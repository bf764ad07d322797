/*
 * Edits and checks the cloud upload address. The URL field shows the stored EASY11_URL preference,
 * or a built-in default, and Save writes the trimmed text back. Test Connection requires both URL
 * and app ID, stores the URL, then calls RequestManager.SendToCloudPlatFormEasy11 and reports the
 * result in a dialog. The app ID is only read for that request and is never stored here.
 */
package com.dalvevel.fluorescence.Fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.dalvevel.fluorescence.R;
import com.dalvevel.fluorescence.net.CallBack;
import com.dalvevel.fluorescence.net.RequestManager;
import com.dalvevel.fluorescence.util.MyDialog;
import com.dalvevel.fluorescence.util.MyOnClickListener;
import com.dalvevel.fluorescence.util.SharedPreferencesUtils;
import com.dalvevel.fluorescence.util.ToastUtils;

public class SettingCloudsFragment extends Fragment {
    private EditText etUrl, etAppId;
    private Button btnSure, btnCancel, btnTestConnection;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.setting_clouds_fragment, container, false);
        initView(view);
        setViewIncident();
        return view;
    }

    public void initView(View view) {
        etUrl = view.findViewById(R.id.etUrl);
        etAppId = view.findViewById(R.id.etAppId);
        btnSure = view.findViewById(R.id.btnSure);
        btnCancel = view.findViewById(R.id.btnCancel);
        btnTestConnection = view.findViewById(R.id.btnTestConnection);
    }

    public void setViewIncident() {
        // The second argument is used only when no URL has been saved yet.
        etUrl.setText(SharedPreferencesUtils.getInstance(getActivity()).getStringData("EASY11_URL", "https://upload.example/prod-api/api/uploadData"));
        btnSure.setOnClickListener(listener);
        btnCancel.setOnClickListener(listener);
        btnTestConnection.setOnClickListener(listener);
    }

    MyOnClickListener listener = new MyOnClickListener() {
        @Override
        public void onClick(View v) {
            super.onClick(v);
            switch (v.getId()) {
                case R.id.btnSure:
                    // The trimmed text replaces the stored value and is shown the next time the
                    // screen opens.
                    SharedPreferencesUtils.getInstance(getActivity()).setStringData("EASY11_URL", etUrl.getText().toString().trim());
                    MyDialog.show(getActivity(), getString(R.string.addSuccess), null);
                    break;
                case R.id.btnTestConnection:
                    String url = etUrl.getText().toString().trim();
                    String appId = etAppId.getText().toString().trim();
                    // Both fields must be non-empty. Otherwise break leaves the switch without
                    // saving or sending anything.
                    if (TextUtils.isEmpty(url) || TextUtils.isEmpty(appId)) {
                        ToastUtils.show(getActivity(), getString(R.string.contentEmpty));
                        break;
                    }
                    // Saved before the request, so the entered URL persists whether or not the
                    // connection test succeeds.
                    SharedPreferencesUtils.getInstance(getActivity()).setStringData("EASY11_URL", url);
                    RequestManager.SendToCloudPlatFormEasy11("SettingCloudsFragment", url, null, appId, "", "", new CallBack() {
                        @Override
                        public void onSuccess(Object o) {
                            MyDialog.show(getActivity(), getString(R.string.TestSuccess), null);
                        }

                        @Override
                        public void onFailure(String errorInfo) {
                            // The failure text from the request layer is shown unchanged in the
                            // dialog.
                            MyDialog.show(getActivity(), errorInfo, null);
                        }
                    });
                    break;
            }
        }
    };
}
