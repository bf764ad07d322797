/*
 * Hosts three quality-control child fragments (test, data and L-J) and switches between them from
 * a RadioGroup. Each switch hides every child fragment, then shows the chosen one or, on its first
 * selection, adds it under a fixed tag. The setTabEnable callback lets the tabs be locked.
 */
package com.dalvevel.fluorescence.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dalvevel.fluorescence.R;

import java.util.List;

public class QCFragment extends Fragment implements QCTestFragment.QCCallback{

    private RadioGroup rgQC;

    private Fragment qcTestFragment;
    private Fragment qcDataFrgament;
    private Fragment qcLJFragment;

    /**
     * Id of the radio button last switched to. It starts at 0, so the first check always switches.
     */
    private int currentID;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.qc_fragment, container, false);
        initView(view);
        setViewIncident();
        return view;
    }

    private void initView(View view) {
        rgQC = (RadioGroup) view.findViewById(R.id.rgQC);

    }

    private void setViewIncident() {

        rgQC.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switchFragment(checkedId);
            }
        });
        // Checking the test button here fires the listener, so the test fragment is added as soon
        // as the view is built.
        rgQC.check(R.id.rbQCTest);
    }

    private void switchFragment(int index) {
        // Choosing the tab that is already shown does nothing.
        if (index == currentID) return;
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction fts = fm.beginTransaction();
        // Hiding every child first leaves only the chosen fragment visible after the same
        // transaction.
        List<Fragment> activeFragments = fm.getFragments();
        for (Fragment fragment : activeFragments) {
            fts.hide(fragment);
        }
        switch (index) {
            case R.id.rbQCTest:
                // The tag lookup finds a fragment the manager already holds when the field is
                // null, which avoids adding a second one.
                if (qcTestFragment == null) qcTestFragment = fm.findFragmentByTag("qcTest");
                if (qcTestFragment == null) {
                    qcTestFragment = new QCTestFragment();
                    fts.add(R.id.contentLayout, qcTestFragment, "qcTest");
                } else {
                    fts.show(qcTestFragment);
                }
                break;
            case R.id.rbQCData:
                if (qcDataFrgament == null) qcDataFrgament = fm.findFragmentByTag("qcData");
                if (qcDataFrgament == null) {
                    qcDataFrgament = new QCDataFragment();
                    fts.add(R.id.contentLayout, qcDataFrgament, "qcData");
                } else {
                    fts.show(qcDataFrgament);
                }
                break;
            case R.id.rbQCLJ:
                if (qcLJFragment == null) qcLJFragment = fm.findFragmentByTag("qcLJ");
                if (qcLJFragment == null) {
                    qcLJFragment = new QCLJFragment();
                    fts.add(R.id.contentLayout, qcLJFragment, "qcLJ");
                } else {
                    fts.show(qcLJFragment);
                }
                break;
        }
        fts.commit();
        currentID = index;
    }

    /**
     * Part of QCTestFragment.QCCallback: enables or disables all three tabs together.
     */
    @Override
    public void setTabEnable(boolean enable) {
        rgQC.findViewById(R.id.rbQCTest).setEnabled(enable);
        rgQC.findViewById(R.id.rbQCData).setEnabled(enable);
        rgQC.findViewById(R.id.rbQCLJ).setEnabled(enable);
    }

}
