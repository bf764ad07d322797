/*
 * Adds, changes and deletes users on the user tab of Setting and checks the result both in the
 * table and at login through StartProgram.logIn, which the tests expect to return null for a
 * refused login. The helpers build on one another: userScreen logs in as admin and finds the tab
 * with child, names reads the table, and select ticks rows. add, changePassword and sure drive the
 * dialog each button opens and settle afterwards. The language and organization tests also use
 * child.
 */
package com.dalvevel.fluorescence.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dalvevel.fluorescence.MainActivity;
import com.dalvevel.fluorescence.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.StartProgram;

/** Users added, changed and deleted on the Setting tab's user screen, as the login screen then sees them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class SettingUserManageFragmentTest {

    @After
    public void end() throws Exception {
        StartProgram.endProcess();
    }

    /** Logs in as admin and opens Setting, then its user tab. */
    static View userScreen() throws Exception {
        MainActivity main = StartProgram.logIn("admin", "123456");
        main.findViewById(R.id.btnSetting).performClick();
        StartProgram.settle();
        main.findViewById(R.id.rbUserSetting).performClick();
        StartProgram.settle();
        return child(main, SettingUserManageFragment.class).requireView();
    }

    /**
     * Looks only under SettingFragment instances of the main screen and returns the first child of
     * the given class, or null.
     */
    static Fragment child(MainActivity main, Class<?> type) {
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            if (!(tab instanceof SettingFragment)) continue;
            for (Fragment f : tab.getChildFragmentManager().getFragments()) {
                if (type.isInstance(f)) return f;
            }
        }
        return null;
    }

    /**
     * Reads the name cell of each table row in order and skips rows whose name text is empty.
     */
    static List<String> names(View screen) {
        TableLayout table = screen.findViewById(R.id.tlUserTable);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < table.getChildCount(); i++) {
            String name = ((TextView) table.getChildAt(i).findViewById(R.id.tvUserName)).getText().toString();
            if (!name.isEmpty()) names.add(name);
        }
        return names;
    }

    /**
     * Only checks boxes and never unchecks them, so earlier selections stay; a name given twice or
     * missing from the table has no further effect.
     */
    static void select(View screen, String... users) {
        TableLayout table = screen.findViewById(R.id.tlUserTable);
        for (int i = 0; i < table.getChildCount(); i++) {
            View row = table.getChildAt(i);
            String name = ((TextView) row.findViewById(R.id.tvUserName)).getText().toString();
            for (String user : users) {
                if (user.equals(name)) ((CheckBox) row.findViewById(R.id.cbUserSelect)).setChecked(true);
            }
        }
    }

    /**
     * Fills in the add dialog and confirms it; the outcome is shown as a toast, which callers
     * read.
     */
    static void add(View screen, String name, String password) throws Exception {
        screen.findViewById(R.id.btnAddUser).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.etUserName)).setText(name);
        ((TextView) dialog.findViewById(R.id.etPassword)).setText(password);
        dialog.findViewById(R.id.btnSure).performClick();
        StartProgram.settle();
    }

    /**
     * Selects the user first, and any boxes that were already checked stay checked.
     */
    static void changePassword(View screen, String user, String password) throws Exception {
        select(screen, user);
        screen.findViewById(R.id.btnModifyUser).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.etNewPwd)).setText(password);
        dialog.findViewById(R.id.btnSure).performClick();
        StartProgram.settle();
    }

    /**
     * For buttons that ask for confirmation: the screen button opens a dialog, and that dialog's
     * btnSure carries out the action.
     */
    static void sure(View screen, int button) throws Exception {
        screen.findViewById(button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSure).performClick();
        StartProgram.settle();
    }

    @Test
    public void addedUserLogsInAsAnOrdinaryUserWithoutTheUserTab() throws Exception {
        View screen = userScreen();
        add(screen, "nurse", "n1");
        assertEquals(screen.getContext().getString(R.string.userAddSuccess), ShadowToast.getTextOfLatestToast());
        // New users are listed after the two built-in ones.
        assertEquals(List.of("guest", "admin", "nurse"), names(screen));

        MainActivity main = StartProgram.logIn("nurse", "n1");
        assertNotNull(main);
        main.findViewById(R.id.btnSetting).performClick();
        StartProgram.settle();
        // An ordinary user gets the Setting tab without the user tab, but with the language tab.
        assertEquals(View.GONE, main.findViewById(R.id.rbUserSetting).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.rbLanguage).getVisibility());
    }

    @Test
    public void changedPasswordIsTheOneThatLogsIn() throws Exception {
        View screen = userScreen();
        add(screen, "nurse", "n1");
        changePassword(screen, "nurse", "n2");
        // Row index 2 is the nurse row, after guest and admin, and it shows the new password.
        assertEquals("n2", ((TextView) ((TableLayout) screen.findViewById(R.id.tlUserTable))
                .getChildAt(2).findViewById(R.id.tvPassword)).getText().toString());
        // The old password no longer logs in; the new one does.
        assertNull(StartProgram.logIn("nurse", "n1"));
        assertNotNull(StartProgram.logIn("nurse", "n2"));
    }

    @Test
    public void deletedUserIsRefusedAtLogin() throws Exception {
        View screen = userScreen();
        add(screen, "nurse", "n1");
        select(screen, "nurse");
        sure(screen, R.id.btnDeleteUser);
        assertEquals(List.of("guest", "admin"), names(screen));
        assertNull(StartProgram.logIn("nurse", "n1"));
    }

    @Test
    public void addRefusesAnEmptyFieldAndATakenName() throws Exception {
        View screen = userScreen();
        // Each row is a name, a password and the expected toast: a missing name or password gives
        // allInfo, and a name already taken gives userAddFail.
        Object[][] refused = {{"", "n1", R.string.allInfo}, {"nurse", "", R.string.allInfo},
                {"admin", "n1", R.string.userAddFail}};
        for (Object[] r : refused) {
            add(screen, (String) r[0], (String) r[1]);
            assertEquals(screen.getContext().getString((Integer) r[2]), ShadowToast.getTextOfLatestToast());
        }
        // None of the refused adds changed the table or the admin password.
        assertEquals(List.of("guest", "admin"), names(screen));
        assertNotNull(StartProgram.logIn("admin", "123456"));
    }

    @Test
    public void passwordChangeNeedsOneSelectedUserAndANewPassword() throws Exception {
        View screen = userScreen();
        // With nothing selected the button gives selectData.
        screen.findViewById(R.id.btnModifyUser).performClick();
        assertEquals(screen.getContext().getString(R.string.selectData), ShadowToast.getTextOfLatestToast());
        select(screen, "guest", "admin");
        screen.findViewById(R.id.btnModifyUser).performClick();
        // Two selected rows give selectOneData.
        assertEquals(screen.getContext().getString(R.string.selectOneData), ShadowToast.getTextOfLatestToast());
        ((CheckBox) ((TableLayout) screen.findViewById(R.id.tlUserTable)).getChildAt(0)
                .findViewById(R.id.cbUserSelect)).setChecked(false);
        // Row 0, guest, was unchecked above, so only admin is selected; an empty new password
        // gives input_pwd, and admin's current password gives pwd_same.
        changePassword(screen, "admin", "");
        assertEquals(screen.getContext().getString(R.string.input_pwd), ShadowToast.getTextOfLatestToast());
        changePassword(screen, "admin", "123456");
        assertEquals(screen.getContext().getString(R.string.pwd_same), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deletingKeepsTheAdministrators() throws Exception {
        View screen = userScreen();
        add(screen, "nurse", "n1");
        select(screen, "admin");
        // Deleting admin leaves the list as it was.
        sure(screen, R.id.btnDeleteUser);
        assertEquals(List.of("guest", "admin", "nurse"), names(screen));
        // Clear removes every listed user except admin, and guest can no longer log in.
        sure(screen, R.id.btnClear);
        assertEquals(List.of("admin"), names(screen));
        assertNull(StartProgram.logIn("guest", ""));
        // super and factory are not in the table, yet they still log in after the clear.
        assertNotNull(StartProgram.logIn("super", "2019"));
        assertNotNull(StartProgram.logIn("factory", "666666"));
    }
}
