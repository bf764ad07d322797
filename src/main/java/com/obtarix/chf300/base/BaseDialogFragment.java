package com.obtarix.chf300.base;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * Base of the dialog screens: shows itself even after the activity has saved its state.
 */
public class BaseDialogFragment extends DialogFragment {

    /**
     * Commits without the state check, so it does not throw after onSaveInstanceState. The add can
     * then be lost if the state is restored.
     */
    public void showAllowingStateLoss(FragmentManager manager, String tag) {
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this, tag);
        transaction.commitAllowingStateLoss();
    }
}
