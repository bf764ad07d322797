/*
 * Logs in, stores four results through HistoryFragmentTest.store and opens the statistics tab. It
 * then checks two tables: counts per item over one date range, and the test count of one
 * inspecting doctor over another range. Every button click is followed by settle before a table is
 * read. end shuts the program down after each test.
 */
package com.dalvevel.fluorescence.Fragment;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TableLayout;
import android.widget.TextView;

import com.dalvevel.fluorescence.MainActivity;
import com.dalvevel.fluorescence.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import standin.StartProgram;

/** The statistics screen, reached from the start: counts per item and the workload of a date range. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class AccountFragmentTest {

    @After
    public void end() throws Exception {
        StartProgram.endProcess();
    }

    /** The rows of a table under its head row, each as the texts of the given columns, blank rows left out. */
    private static List<String> rows(View screen, int table, int... columns) {
        TableLayout layout = screen.findViewById(table);
        List<String> rows = new ArrayList<>();
        // Starts at child 1 to skip the head row. Each column's text gets a leading space and the
        // row is trimmed at the end, so the texts CRP and 2 give "CRP 2".
        for (int i = 1; i < layout.getChildCount(); i++) {
            StringBuilder row = new StringBuilder();
            for (int column : columns) {
                row.append(' ').append(((TextView) layout.getChildAt(i).findViewById(column)).getText());
            }
            // A row whose columns are all empty adds only spaces, so it is left out.
            if (!row.toString().isBlank()) rows.add(row.toString().trim());
        }
        return rows;
    }

    @Test
    public void countsPerItemAndWorkloadOfTheRange() throws Exception {
        MainActivity main = StartProgram.logIn("admin", "123456");
        // Serial 1 falls on day one, serials 2 and 3 on day two, and serial 4 on day three.
        HistoryFragmentTest.store(main, "1", "CRP", "2024-03-01 09:00:00", "Li", "Dr1");
        HistoryFragmentTest.store(main, "2", "PCT", "2024-03-02 09:00:00", "Li", "Dr1");
        HistoryFragmentTest.store(main, "3", "CRP", "2024-03-02 10:00:00", "Wang", "Dr2");
        HistoryFragmentTest.store(main, "4", "CRP", "2024-03-03 09:00:00", "Wang", "Dr1");
        View screen = HistoryFragmentTest.tab(main, R.id.btnAccount, AccountFragment.class).getView();

        ((TextView) screen.findViewById(R.id.tvTimeFrom)).setText("2024-03-01");
        ((TextView) screen.findViewById(R.id.tvTimeTo)).setText("2024-03-02");
        screen.findViewById(R.id.btnTestAccount).performClick();
        StartProgram.settle();
        // Day one to day two holds serials 1, 2 and 3: two CRP results and one PCT. Serial 4 lies
        // outside the range.
        assertEquals(List.of("CRP 2", "PCT 1"), rows(screen, R.id.testTableLayout, R.id.tvItem, R.id.tvCount));

        screen.findViewById(R.id.rbWorkLoadAccount).performClick();
        ((TextView) screen.findViewById(R.id.tvTimeFrom2)).setText("2024-03-01");
        ((TextView) screen.findViewById(R.id.tvTimeTo2)).setText("2024-03-03");
        screen.findViewById(R.id.cbInspectingDoctor).performClick();
        ((TextView) screen.findViewById(R.id.actvInspectingDoctor)).setText("Dr1");
        screen.findViewById(R.id.btnWorkLoadAccount).performClick();
        StartProgram.settle();
        // Over all three days Dr1 has serials 1, 2 and 4, hence 3.
        assertEquals(List.of("Dr1 3"), rows(screen, R.id.workloadTableLayout, R.id.tvInspectingDoctor, R.id.tvWorkLoadCount));
    }
}
