/*
 * Shows version and identity details: release, full and firmware versions, machine title, device
 * ID, serial number and a build line. All texts are filled once when the view is created, and the
 * device ID and serial number are read again each time the fragment is shown. Which rows appear
 * depends on the logged-in user name and on the soft and guest types held by Global.
 */
package com.dalvevel.fluorescence.Fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dalvevel.fluorescence.R;
import com.dalvevel.fluorescence.download.DownloadTool;
import com.dalvevel.fluorescence.util.CommonUtil;
import com.dalvevel.fluorescence.util.DateUtils;
import com.dalvevel.fluorescence.util.GetDataUtil;
import com.dalvevel.fluorescence.util.Global;
import com.dalvevel.fluorescence.util.PublicFuction;

public class SystemVersionFragment extends Fragment{

    private TextView tvReleaseVersion,tvFullVersion,tvFirmWareVersion,tvMacType,tvDeviceID,tvBuild,tvSN;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.version_system_fragment, container, false);
        initView(view);
        setViewIncident();
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // On each show, the device ID is rewritten only when non-empty. The serial-number row is
        // shown or hidden only by whether the file read returned text, without the user and
        // guest-type rules applied at creation.
        if (!hidden) {
            if(!TextUtils.isEmpty(PublicFuction.getDeviceId(getActivity())))
                tvDeviceID.setText(getActivity().getString(R.string.device_id)+PublicFuction.getDeviceId(getActivity()));
            String SN = PublicFuction.readSNSdcardFile();
            tvSN.setText("      SN:"+ SN );
            tvSN.setVisibility(TextUtils.isEmpty(SN) ? View.GONE : View.VISIBLE);
        }

    }

    private void initView(View view) {
        tvReleaseVersion = view.findViewById(R.id.tvReleaseVersion);
        tvFullVersion = view.findViewById(R.id.tvFullVersion);
        tvFirmWareVersion = view.findViewById(R.id.tvFirmWareVersion);
        tvMacType = view.findViewById(R.id.tvMacType);
        tvDeviceID = view.findViewById(R.id.tvDeviceID);
        tvBuild = view.findViewById(R.id.tvBuild);
        tvSN = view.findViewById(R.id.tvSN);
    }

    private void setViewIncident() {
        // append adds the version after whatever text the layout already holds, so this setup must
        // run only once per view.
        tvReleaseVersion.append(Global.getInstance().getRelease_Version());
        if(Global.getInstance().getGuestType() == 9)
        {
            // Guest type 9 shows this fixed string instead of the version from Global.
            tvFullVersion.append("V1.0.1.25");
        }
        else {
            tvFullVersion.append(Global.getInstance().getFull_Version());
        }
        setFirmWareVersion(GetDataUtil.getFirmVersion());
        tvDeviceID.setText(getActivity().getString(R.string.device_id)+PublicFuction.getDeviceId(getActivity()));

        String SN = PublicFuction.readSNSdcardFile();
        tvSN.setText("      SN:"+ SN );

        // Soft type 1 selects the alternative machine title; any other value gets the default one.
        if(Global.getInstance().getSoftType()==1)
            tvMacType.setText(R.string.tittleDJ);
        else
            tvMacType.setText(R.string.tittle);

        if(!TextUtils.isEmpty(SN))
        {
            tvSN.setVisibility(View.VISIBLE);
        }
        else
        {
            tvSN.setVisibility(View.GONE);
        }

        // The build row is shown only to the super, factory and admin users, and otherwise keeps
        // its layout visibility. Its time comes from a fixed millisecond timestamp. The suffix is
        // picked in order: when the first variant check holds, the soft type name alone; soft type
        // 2 with guest type 1 gives a fixed label; GS with guest type 5 gives the soft type name
        // plus a fixed label; anything else gives the soft and guest type names.
        if (Global.getInstance().getUser().equals("super")||Global.getInstance().getUser().equals("factory")||Global.getInstance().getUser().equals("admin")) {
            tvBuild.setVisibility(View.VISIBLE);
            if(CommonUtil.isEasy1LOrange()){//Easy Orange 基础版
                // SoftTypeName and GuestTypeName are indexed directly by the type values, which
                // must therefore be valid indexes into those arrays.
                tvBuild.setText("-- Build "+ DateUtils.millionTimesToDate(1730946248107L, "yyyy-MM-dd HH:mm:ss")+" "+DownloadTool.SoftTypeName[Global.getInstance().getSoftType()]);
            }
            else if(Global.getInstance().getSoftType()==2&& Global.getInstance().getGuestType() == 1) {
                tvBuild.setText("-- Build "+ DateUtils.millionTimesToDate(1730946248107L, "yyyy-MM-dd HH:mm:ss")+" "+"Anieasy");
            }
            else{
                if(Global.getInstance().isGS() && Global.getInstance().getGuestType() == 5)
                {
                    tvBuild.setText("-- Build "+ DateUtils.millionTimesToDate(1730946248107L, "yyyy-MM-dd HH:mm:ss")+" "+DownloadTool.SoftTypeName[Global.getInstance().getSoftType()]+" "+"FIA GO(GS)");
                }
                else
                    tvBuild.setText("-- Build "+ DateUtils.millionTimesToDate(1730946248107L, "yyyy-MM-dd HH:mm:ss")+" "+DownloadTool.SoftTypeName[Global.getInstance().getSoftType()]+" "+DownloadTool.GuestTypeName[Global.getInstance().getGuestType()]);
            }
        }
        // Only super and factory see the device ID. For every other user, guest type 9 also hides
        // the serial number, overriding the visibility set just above.
        if(Global.getInstance().getUser().equals("super")||Global.getInstance().getUser().equals("factory")){
            tvDeviceID.setVisibility(View.VISIBLE);
        }else{
            tvDeviceID.setVisibility(View.GONE);
            if(Global.getInstance().getGuestType() == 9) {
                tvSN.setVisibility(View.GONE);
            }
        }

    }

    private void setFirmWareVersion(String sFirmWareVersion) {
        tvFirmWareVersion.setText(sFirmWareVersion);
    }
}
