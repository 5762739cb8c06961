/*
 * Tests the unlock-history screen, which lists entries from UsageDatabase. Entries with no lock
 * time are left out, and an empty log shows tvWarn. Each row shows the unlock time as "Today",
 * "Yesterday" or a date, and the time used as HH:MM:SS. Tests write Entry rows straight into the
 * database before building the activity. They compare each row as its two TextView texts joined by
 * "|", so one string checks both. The default time zone is saved and restored because the date
 * test replaces it.
 */
package com.seldato.hideeneyeintriderself.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.seldato.hideeneyeintriderself.AppTestState;
import com.seldato.hideeneyeintriderself.R;
import com.seldato.hideeneyeintriderself.model.Entry;
import com.seldato.hideeneyeintriderself.usage.UsageDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class UsageActivityTest {
    /**
     * Captured when JUnit creates the instance, before any test changes the zone; JUnit creates a
     * new instance for each test.
     */
    private final TimeZone savedZone = TimeZone.getDefault();

    @Before
    public void setUp() throws Exception {
        AppTestState.reset();
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(savedZone);
    }

    private static void add(long unlocked, long locked) {
        Entry entry = new Entry();
        entry.unlockedTime = unlocked;
        entry.lockedTime = locked;
        // add returns whether the insert succeeded. Asserting it makes a failed write fail here
        // instead of as a missing row later.
        assertTrue(UsageDatabase.getInstance(RuntimeEnvironment.getApplication()).add(entry));
    }

    private static String rowText(View row) {
        return ((TextView) row.findViewById(R.id.tvUnlockTime)).getText() + "|"
                + ((TextView) row.findViewById(R.id.tvUsageTime)).getText();
    }

    /** Each row as the adapter binds it, independent of the screen's layout. */
    private static List<String> boundRows(UsageActivity activity) {
        RecyclerView list = activity.findViewById(R.id.rv);
        // The unchecked cast lets createViewHolder and bindViewHolder take a plain ViewHolder.
        // Every row is created with view type 0.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
            adapter.bindViewHolder(holder, i);
            rows.add(rowText(holder.itemView));
        }
        return rows;
    }

    /**
     * Formats in the current default zone so the expected text matches what the screen shows.
     * Locale.ROOT keeps the digits ASCII.
     */
    private static String hhmm(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        return String.format(Locale.ROOT, "%02d:%02d", c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
    }

    @Test
    public void listsCompleteEntriesAndBackFinishes() {
        long now = System.currentTimeMillis();
        // 65,000 ms is 1 min 5 s, shown as 00:01:05.
        add(now, now + 65_000);
        // The gap is 3,725,000 ms: 1 h, 2 min and 5 s, shown as 01:02:05.
        add(now + 1, now + 3_725_001);
        // A lockedTime of 0 marks an incomplete entry. It is excluded, which is why only two rows
        // appear.
        add(now + 2, 0);
        UsageActivity activity = Robolectric.buildActivity(UsageActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.GONE, activity.findViewById(R.id.tvWarn).getVisibility());
        RecyclerView list = activity.findViewById(R.id.rv);
        assertEquals(2, list.getAdapter().getItemCount());
        // Unlike boundRows, this also checks that the layout created two child views on screen.
        assertEquals("rows laid out on screen", 2, list.getChildCount());
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(rowText(list.getChildAt(i)));
        assertTrue(rows.toString(), rows.contains("Unlocked: Today " + hhmm(now) + "|Used for: 00:01:05"));
        assertTrue(rows.toString(), rows.contains("Unlocked: Today " + hhmm(now + 1) + "|Used for: 01:02:05"));

        // The clock is moved two seconds on before the back click.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        activity.findViewById(R.id.ivBack).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyLogShowsWarning() {
        UsageActivity activity = Robolectric.buildActivity(UsageActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv);
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvWarn).getVisibility());
    }

    @Test
    public void timeTextsForTodayYesterdayAndOlderDates() {
        // A fixed-offset zone where today is not the 1st, so "yesterday" lies in the same month.
        for (int hours = 0; Calendar.getInstance().get(Calendar.DAY_OF_MONTH) == 1; hours++) {
            // The loop tries fixed offsets from GMT-12:00 upward until the local day is not the
            // 1st. For example, hours 0 formats as "GMT-12:00" and hours 12 as "GMT+00:00". A
            // fixed offset also has no daylight-saving shift.
            TimeZone.setDefault(TimeZone.getTimeZone(String.format(Locale.ROOT, "GMT%+03d:00", hours - 12)));
        }
        long now = System.currentTimeMillis();
        // Exactly 24 h earlier. Under a fixed offset this is the same clock time on the previous
        // day, so hhmm(yesterday) matches.
        long yesterday = now - 86_400_000L;
        Calendar older = Calendar.getInstance();
        older.clear();
        // clear() zeroes seconds and milliseconds, so the row shows exactly 09:07. The date
        // appears day first, as "5/3/2020".
        older.set(2020, Calendar.MARCH, 5, 9, 7);
        // 90,000,000 ms is 25 h. The hours field does not wrap at 24, so the row shows 25:00:00.
        add(now, now + 90_000_000L);
        add(yesterday, yesterday + 3_725_000L);
        add(older.getTimeInMillis(), older.getTimeInMillis() + 1_000);

        // boundRows binds every adapter position, so the check does not depend on how many rows
        // the layout places on screen.
        List<String> rows = boundRows(Robolectric.buildActivity(UsageActivity.class).setup().get());
        assertEquals(3, rows.size());
        assertTrue(rows.toString(), rows.contains("Unlocked: Today " + hhmm(now) + "|Used for: 25:00:00"));
        assertTrue(rows.toString(), rows.contains("Unlocked: Yesterday " + hhmm(yesterday) + "|Used for: 01:02:05"));
        assertTrue(rows.toString(), rows.contains("Unlocked: 5/3/2020, 09:07|Used for: 00:00:01"));
    }
}
