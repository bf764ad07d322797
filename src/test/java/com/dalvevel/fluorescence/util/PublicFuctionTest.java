package com.dalvevel.fluorescence.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.dalvevel.fluorescence.R;
import com.dalvevel.fluorescence.database.DBManager;
import com.dalvevel.fluorescence.database.ItemPara;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** Rules of PublicFuction that the test, print and settings jobs rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PublicFuctionTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void close() {
        // Closes the database that the calibration test opened, so the next test starts from a
        // closed connection.
        DBManager.getInstance(context).closeDB();
    }

    /** The saved language reaches Global (printing picks its printer by it); English until one is saved. */
    @Test
    public void savedLanguageReachesGlobalAndSampleTypesAreSet() {
        // With no language saved, Global gets 27262978.
        PublicFuction.getLocaleLanguage(context);
        assertEquals(27262978, Global.getInstance().getLanguage());

        SaveLanguaeInfo.saveLanguage(context, 27262979);
        PublicFuction.getLocaleLanguage(context);
        assertEquals(27262979, Global.getInstance().getLanguage());

        String[] all = context.getResources().getStringArray(R.array.AllSampleTypes);
        // The same call fills arraySample with the first five entries of AllSampleTypes.
        assertArrayEquals(Arrays.copyOf(all, 5), PublicFuction.arraySample);
    }

    /** A result is calibrated with the K and B stored for its own lot, and left as it is for a lot without any. */
    @Test
    public void calibrationUsesTheLotsKAndB() {
        Global.getInstance().setLanguage(27262978);
        DBManager dbm = DBManager.getInstance(context);
        dbm.addItemParas("CRP", "I4", "1", "0", "10", "mg/L");
        ItemPara crp = dbm.queryItemParaForName("CRP");
        crp.setOriTemplate("-1");
        // Holder1 keeps "lot:K&B;" for each lot. The result is the value times K plus B.
        crp.setHolder1("L1:2&0.5;L2:3&0;");
        dbm.updateItemParas(crp);

        // L1 gives 2.0 × 2 + 0.5 = 4.5, and L2 gives 2.0 × 3 + 0 = 6.0. L3 has no entry, so 2.0
        // comes back unchanged.
        assertEquals(4.5, PublicFuction.getCalibrationResult1(context, 2.0, "CRP", 2, "L1"), 1e-9);
        assertEquals(6.0, PublicFuction.getCalibrationResult1(context, 2.0, "CRP", 2, "L2"), 1e-9);
        assertEquals(2.0, PublicFuction.getCalibrationResult1(context, 2.0, "CRP", 2, "L3"), 1e-9);
    }
}
