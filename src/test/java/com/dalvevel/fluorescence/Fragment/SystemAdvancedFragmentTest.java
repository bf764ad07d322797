/*
 * Exercises the Advanced page of the System tab, logged in as super. It reads the configuration
 * from the instrument, writes and resets it behind a password, and shows that a wrong password
 * sends nothing. It also charts the dark-test curve and exports the database to a USB folder and
 * imports it back. open must run first, since tap, password, field and dialogText all use the
 * screen it stores. Asynchronous answers are awaited with until, and requests counts the frames
 * InstrumentStandIn received. end puts back the curve property and USB paths that tests change,
 * then ends the process.
 */
package com.dalvevel.fluorescence.Fragment;

import static com.dalvevel.fluorescence.Fragment.SystemSelfTestFragmentTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvevel.fluorescence.MainActivity;
import com.dalvevel.fluorescence.R;
import com.dalvevel.fluorescence.ViewUtil.MyCustomDialog;
import com.dalvevel.fluorescence.database.DBManager;
import com.dalvevel.fluorescence.bean.User;
import com.dalvevel.fluorescence.util.Global;
import com.dalvevel.fluorescence.util.PublicFuction;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import standin.StartProgram;
import standin.device.InstrumentStandIn;

/** The Advanced screen of the System tab (users super and factory), against the instrument stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class SystemAdvancedFragmentTest {

    /**
     * Holds the curve file and the USB folder, and is deleted after each test.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    /**
     * Captured when the test object is built, before any test swaps the static array, so end can
     * put it back.
     */
    private final String[] usbPaths = PublicFuction.USB_PATHS;
    private MainActivity main;
    private View screen;

    @After
    public void end() throws Exception {
        // Cleared so a curve set by the dark test doesn't reach later tests.
        System.clearProperty("device.curve");
        PublicFuction.USB_PATHS = usbPaths;
        StartProgram.endProcess();
    }

    private void open() throws Exception {
        // Logs in as super, the level this page's tab is opened with here.
        main = StartProgram.logIn("super", "2019");
        screen = SystemFragmentTest.open(main, R.id.rbAdvanced, SystemAdvancedFragment.class).requireView();
    }

    /** Taps a button and lets a second pass: the screen drops a tap within 800 ms of the one before. */
    private void tap(int button) throws Exception {
        screen.findViewById(button).performClick();
        StartProgram.settle();
        StartProgram.settle();
    }

    /** Types the password into the dialog that the tap opened and confirms it. */
    private void password(String password) throws Exception {
        // Must follow a tap that opened a password dialog; otherwise the latest dialog is some
        // other one, and its fields may be missing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.etPassword)).setText(password);
        dialog.findViewById(R.id.btnSure).performClick();
    }

    /** The message of the dialog showing last, once the instrument's answer has shown one. */
    private String dialogText() throws Exception {
        // Waits until the latest dialog has a content field; the password dialog has none, so it
        // keeps waiting until the instrument's answer replaces it.
        until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tvContent) != null);
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvContent)).getText().toString();
    }

    private String field(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The request frames of the group and command that the instrument received. */
    private static int requests(int group, int command) {
        // Bytes 8 and 9 of each received frame hold the group and command, so every frame is taken
        // to be at least ten bytes long.
        int n = 0;
        for (byte[] frame : InstrumentStandIn.INSTANCE.requests()) {
            if (frame[8] == group && frame[9] == command) n++;
        }
        return n;
    }

    @Test
    public void theConfigWrittenWithThePasswordReachesTheInstrumentAndReadsBackAsDoesItsReset() throws Exception {
        open();
        tap(R.id.btnRead);
        until(() -> !field(R.id.etAD).isEmpty());
        // The values the instrument returns for a read; the write below changes AD from 100 to 90.
        assertEquals("100", field(R.id.etAD));
        assertEquals("300", field(R.id.ettotallength));

        ((TextView) screen.findViewById(R.id.etAD)).setText("90");
        tap(R.id.btnWrite);
        password("china");
        assertEquals(main.getString(R.string.writeSuccess), dialogText());
        // The program's global config takes the new value only after the instrument answers, so it
        // is polled.
        until(() -> Global.getInstance().getConfig().getMaxAD() == 90);
        assertEquals(90, Global.getInstance().getConfig().getMaxAD());

        tap(R.id.btnReset);
        password("china");
        assertEquals(main.getString(R.string.resetSuccess), dialogText());
        // After the reset the read-back AD is 100 again, the value before the write.
        until(() -> field(R.id.etAD).equals("100"));
        assertEquals("100", field(R.id.etAD));
    }

    @Test
    public void aWrongPasswordWritesNothing() throws Exception {
        open();
        tap(R.id.btnRead);
        until(() -> !field(R.id.etAD).isEmpty());
        // Counted after the read, so only frames sent after the wrong password could change the
        // count.
        int writes = requests(0x01, 0x00);
        tap(R.id.btnWrite);
        password("chin");
        StartProgram.settle();
        assertEquals(main.getString(R.string.wrongpassword), ShadowToast.getTextOfLatestToast());
        // The password dialog stays open after a wrong password, so it can be retried.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(writes, requests(0x01, 0x00));
    }

    @Test
    public void theDarkTestChartsTheInstrumentsCurve() throws Exception {
        open();
        // Sets a five-sample curve whose middle value, 5000, is the peak.
        SystemSelfTestFragmentTest.curve(dir, 100, 900, 5000, 900, 100);
        tap(R.id.btnDarkTest);
        until(() -> ShadowDialog.getLatestDialog() instanceof MyCustomDialog);
        ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        View chart = content.getChildAt(0);
        // The dialog's content has had no layout pass in the test, so the chart is measured and
        // laid out by hand at exactly 400 × 300 before drawing.
        chart.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, 400, 300);
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        // Draws into an off-screen bitmap whose pixels can be read back.
        chart.draw(new Canvas(bitmap));
        // every second sample (100, 5000, 100): the peak at the middle of the top, in the series' blue
        // (the chart's margins as in SystemRDFragmentTest)
        assertEquals(Integer.toHexString(Color.BLUE), Integer.toHexString(bitmap.getPixel(Math.round((30 + 375) / 2f), 30)));
    }

    @Test
    public void theDatabaseGoesToTheUsbDriveAndComesBack() throws Exception {
        // The folder is named usbhost1, and USB_PATHS is pointed at it before the login so the
        // page finds it.
        File usb = dir.newFolder("usbhost1");
        PublicFuction.USB_PATHS = new String[]{usb.getPath()};
        open();
        tap(R.id.btnDBOutput);
        assertEquals(main.getString(R.string.exporSuccess), dialogText());
        // The export must have written a non-empty wenfia.db to the folder.
        assertTrue(new File(usb, "wenfia.db").length() > 0);
        DBManager db = DBManager.getInstance(main);
        // Deleting guest after the export makes its return prove that the import restored the
        // exported data.
        db.deleteSelectedUser("guest");
        tap(R.id.btnDBInput);
        assertEquals(main.getString(R.string.importSuccess), dialogText());
        List<User> users = db.queryAllUser();
        assertTrue(users.stream().anyMatch(u -> u.getName().equals("guest")));
    }
}
