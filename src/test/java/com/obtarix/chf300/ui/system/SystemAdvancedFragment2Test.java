/*
 * Drives the super user's advanced system tile end to end under Robolectric. One test reads the
 * board configuration, then writes a changed total length and resets it, each only after the
 * password dialog, before scanning a code and charting a curve. The other test exports and imports
 * the database and exports original results to the rule's USB drive. The barcode and curve reach
 * the board through system properties, and the teardown clears them, resets the board and ends the
 * process so the next test starts fresh.
 */
package com.obtarix.chf300.ui.system;

import static com.obtarix.chf300.ui.system.SystemActivityTest.dialogText;
import static com.obtarix.chf300.ui.system.SystemActivityTest.screen;
import static com.obtarix.chf300.ui.system.SystemActivityTest.sure;
import static com.obtarix.chf300.ui.system.SystemActivityTest.tap;
import static com.obtarix.chf300.ui.system.SystemActivityTest.tile;
import static com.obtarix.chf300.ui.system.SystemActivityTest.until;
import static com.obtarix.chf300.ui.system.SystemAdvancedFragmentTest.field;
import static com.obtarix.chf300.ui.system.SystemAdvancedFragmentTest.password;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvevel.fluorescence.database.OriResult;
import com.dalvevel.fluorescence.util.SharedPreferencesUtils;
import com.obtarix.chf300.R;
import com.obtarix.chf300.UsbDrive;
import com.obtarix.chf300.database.DBManager;
import com.obtarix.chf300.dialog.ChartDialog;
import com.obtarix.chf300.ui.data.ExportDataDialog;
import com.obtarix.chf300.util.DateUtils;
import com.obtarix.chf300.util.Global;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.List;

import standin.Chf300Runner;
import standin.StartChf300;

/** The super user's advanced tile: the board's configuration behind the password, scan and curve, the USB drive. */
@RunWith(Chf300Runner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class SystemAdvancedFragment2Test {
    /**
     * A new drive for each test; its usb directory is where exports land and where the CSV is read
     * back from.
     */
    @Rule
    public UsbDrive tmp = new UsbDrive();

    @After
    public void end() throws Exception {
        // These properties are global to the JVM, so leaving them set would feed this class's
        // barcode and curve into later tests in the same process.
        System.clearProperty("device.barcode");
        System.clearProperty("device.curve");
        SystemAdvancedFragmentTest.resetBoard();
        StartChf300.endProcess();
    }

    @Test
    public void theConfigIsWrittenBehindThePasswordAndResetTheCardScannedAndItsCurveCharted() throws Exception {
        System.setProperty("device.barcode", "CHF300A1B2C3");
        // Gives the board a scan curve on the rule's drive; the collect step at the end charts it.
        AgingFragmentTest.curve(tmp, 100, 2000, 5000, 2000, 100);
        SystemActivity system = SystemActivityTest.open("super", "2019");
        View screen = tile(system, 6, SystemAdvancedFragment2.class).requireView();
        tap(screen.findViewById(R.id.btnRead));
        // The read answers asynchronously, so the test waits until the AD field is filled before
        // checking its value.
        until(() -> !field(screen, R.id.etAD).isEmpty());
        assertEquals("100", field(screen, R.id.etAD));
        ((TextView) screen.findViewById(R.id.etTotalLength)).setText("280");
        // Writing goes through the password dialog; nothing is sent before the password is
        // entered.
        tap(screen.findViewById(R.id.btnWrite));
        password(system, "123456");
        until(() -> system.getString(R.string.writeSuccess).equals(dialogText()));
        assertEquals(system.getString(R.string.writeSuccess), dialogText());
        // The success dialog can show before the global config holds the new value, so the run
        // total is awaited on its own.
        until(() -> Global.getInstance().getConfig().getRunTotal() == 280);
        assertEquals(280, Global.getInstance().getConfig().getRunTotal());
        sure();
        tap(screen.findViewById(R.id.btnReset));
        password(system, "123456");
        // Reset brings the total length back to 300, replacing the 280 just written; waiting on
        // the field rather than on the dialog makes sure the view was refreshed.
        until(() -> field(screen, R.id.etTotalLength).equals("300"));
        assertEquals(system.getString(R.string.resetSuccess), dialogText());
        assertEquals("300", field(screen, R.id.etTotalLength));
        sure();

        tap(screen.findViewById(R.id.rbNoBarCode));
        // Read with a default of true, so an unset key fails this check too; only an explicit
        // false passes.
        assertFalse(SharedPreferencesUtils.getInstance(system).getBooleanData("SP_TEST_MODE", true));
        tap(screen.findViewById(R.id.btnScanCode));
        // The scanned code comes from the device.barcode property set at the start of the test.
        until(() -> !field(screen, R.id.tvCode).isEmpty());
        assertEquals("CHF300A1B2C3", field(screen, R.id.tvCode));
        tap(screen.findViewById(R.id.btnCollect));
        until(() -> screen(system, ChartDialog.class) != null);
        // One child in the chart container means one curve was drawn.
        assertEquals(1, ((ViewGroup) screen(system, ChartDialog.class).requireView().findViewById(R.id.llChart)).getChildCount());
    }

    @Test
    public void theDatabaseAndTheOriginalDataGoToTheUsbDriveAndNoFileThereIsTold() throws Exception {
        SystemActivity system = SystemActivityTest.open("super", "2019");
        View screen = tile(system, 6, SystemAdvancedFragment2.class).requireView();
        tap(screen.findViewById(R.id.rbData));
        tap(screen.findViewById(R.id.btnImportDB));
        // Importing before any export finds nothing on the drive, so the dialog asks for the right
        // USB drive.
        assertEquals(system.getString(R.string.insertRightU), dialogText());
        sure();

        tap(screen.findViewById(R.id.btnExportDB));
        assertEquals(system.getString(R.string.exporSuccess), dialogText());
        sure();
        DBManager db = DBManager.getInstance(system);
        db.deleteSelectedUser("guest");
        tap(screen.findViewById(R.id.btnImportDB));
        assertEquals(system.getString(R.string.importSuccess), dialogText());
        sure();
        // The guest user was deleted after the export, so its return with mode 3 shows that the
        // import restored the exported copy.
        assertEquals(3, DBManager.getInstance(system).queryUserModeByName("guest"));

        OriResult ori = new OriResult();
        ori.setSerialNumber("2024002");
        ori.setTime(DateUtils.getSysemDate("yyyy-MM-dd HH:mm:ss"));
        // One stored original result, so the export holds exactly one data row under its header.
        db.addOriResult(ori);
        tap(screen.findViewById(R.id.btnExportOriginalData));
        tap(screen(system, ExportDataDialog.class).requireView().findViewById(R.id.btnSure));
        // This export reports success by toast, not by the dialog used above.
        assertEquals(system.getString(R.string.exporSuccess), ShadowToast.getTextOfLatestToast());
        // The CSV is written in GB2312, so it is read back in that charset; two rows are the
        // header and the one result, whose serial number appears as a comma-separated field.
        List<String> rows = Files.readAllLines(new File(tmp.usb, "FIA_RD_Data/OriginalData.csv").toPath(), Charset.forName("GB2312"));
        assertEquals(2, rows.size());
        assertTrue(rows.get(1).contains(",2024002,"));
    }
}
