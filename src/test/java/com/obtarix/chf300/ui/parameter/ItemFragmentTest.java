/*
 * Drives the item parameter tile (index 2) as admin using SystemActivityTest's helpers. Rows of
 * the item list are read by adapter position, a tapped row opens ItemEditFragment, and its sure
 * button saves the range typed there. One test checks a saved range in both the row and the
 * database's item list for the current item type. The other saves a blank range and then finds
 * that the row no longer opens the edit screen.
 */
package com.obtarix.chf300.ui.parameter;

import static com.obtarix.chf300.ui.system.SystemActivityTest.screen;
import static com.obtarix.chf300.ui.system.SystemActivityTest.tap;
import static com.obtarix.chf300.ui.system.SystemActivityTest.tile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obtarix.chf300.R;
import com.obtarix.chf300.database.DBManager;
import com.obtarix.chf300.database.ItemPara;
import com.obtarix.chf300.ui.system.SystemActivity;
import com.obtarix.chf300.ui.system.SystemActivityTest;
import com.obtarix.chf300.util.PublicFuction;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import standin.Chf300Runner;
import standin.StartChf300;

/** The item parameters tile: the items of chf300.db, one edited and saved. */
@RunWith(Chf300Runner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class ItemFragmentTest {

    @After
    public void end() throws Exception {
        // Ends the process that open started, so each test logs in from a fresh start.
        StartChf300.endProcess();
    }

    private static View row(View list, int index) {
        // findViewHolderForAdapterPosition only has a holder for a row that is laid out, so the
        // index must be visible at the 1024x600 size set above.
        return ((RecyclerView) list.findViewById(R.id.rvItem)).findViewHolderForAdapterPosition(index).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Taps the row, types the range into the edit screen that it opens and saves it. */
    private static void edit(SystemActivity system, View row, String min, String max, String unit) throws Exception {
        tap(row);
        // screen returns the last ItemEditFragment in the fragment manager, so the edit screen
        // must be open once the tap has settled, or requireView is called on null.
        View edit = screen(system, ItemEditFragment.class).requireView();
        ((TextView) edit.findViewById(R.id.etMin)).setText(min);
        ((TextView) edit.findViewById(R.id.etMax)).setText(max);
        ((TextView) edit.findViewById(R.id.etUnit)).setText(unit);
        // The tap settles before returning, so callers can read the toast and the refreshed row
        // straight after.
        tap(edit.findViewById(R.id.btnSure));
    }

    @Test
    public void anItemsRangeIsEditedAndSaved() throws Exception {
        SystemActivity system = SystemActivityTest.open("admin", "123456");
        View list = tile(system, 2, ItemFragment.class).requireView();
        // Row 2 starts as PCT with a range of 0.0-0.5 ng/mL: min, a dash, max, a space and the
        // unit.
        assertEquals("PCT", text(row(list, 2), R.id.tvItem));
        assertEquals("0.0-0.5 ng/mL", text(row(list, 2), R.id.tvValidity));
        edit(system, row(list, 2), "0.1", "2.0", "ng/mL");
        assertEquals(system.getString(R.string.editSuccess), ShadowToast.getTextOfLatestToast());
        assertEquals("0.1-2.0 ng/mL", text(row(list, 2), R.id.tvValidity));
        // Index 2 of the queried list is the same PCT row, so the list's order and the database's
        // agree; min and max come back as the strings typed.
        ItemPara pct = DBManager.getInstance(system).queryItemPara(PublicFuction.getItemType()).get(2);
        assertEquals("0.1", pct.getMin());
        assertEquals("2.0", pct.getMax());
    }

    @Test
    public void anItemWithoutARangeCannotBeEdited() throws Exception {
        SystemActivity system = SystemActivityTest.open("admin", "123456");
        View list = tile(system, 2, ItemFragment.class).requireView();
        // With blank min and max and the unit "-", the validity text becomes just "-".
        edit(system, row(list, 2), "", "", "-");
        assertEquals("-", text(row(list, 2), R.id.tvValidity));
        tap(row(list, 2));
        // A second tap on that row now gives the itemNoEdit toast.
        assertEquals(system.getString(R.string.itemNoEdit), ShadowToast.getTextOfLatestToast());
        // screen finds no ItemEditFragment, so the tap opened no edit screen.
        assertNull(screen(system, ItemEditFragment.class));
    }
}
