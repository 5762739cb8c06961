/*
 * Robolectric test of UsageDatabase on a reset app state. Entries are keyed by unlock time, and
 * add keeps the first entry for a key while still returning true. getEntries lists only entries
 * that have a lock time, getLastEntry returns the latest entry even while it is open, and update
 * changes only an existing key.
 */
package com.seldato.hideeneyeintriderself.usage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.seldato.hideeneyeintriderself.model.Entry;

import com.seldato.hideeneyeintriderself.AppTestState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UsageDatabaseTest {
    private UsageDatabase database;

    @Before
    public void setUp() throws Exception {
        AppTestState.reset();
        database = UsageDatabase.getInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * lockedTime 0 marks an entry as still open.
     */
    private static Entry entry(long unlocked, long locked) {
        Entry entry = new Entry();
        entry.unlockedTime = unlocked;
        entry.lockedTime = locked;
        return entry;
    }

    @Test
    public void entriesAreKeyedByUnlockTimeAndIncompleteOnesAreLeftOut() {
        assertTrue(database.add(entry(1000, 2000)));
        // Same unlock time 1000: add returns true, yet lockedTime stays 2000, so the first entry
        // for the key is kept.
        assertTrue(database.add(entry(1000, 9000)));
        // Left open: getEntries skips it, but getLastEntry returns it.
        assertTrue(database.add(entry(3000, 0)));

        assertEquals(1, database.getEntries().size());
        assertEquals(2000, database.getEntries().get(0).lockedTime);
        assertEquals(3000, database.getLastEntry().unlockedTime);

        // No entry has unlock time 5000, so update returns false instead of inserting one.
        assertFalse(database.update(entry(5000, 6000)));
        // Completing the 3000 entry with 4000 makes it the second listed entry.
        assertTrue(database.update(entry(3000, 4000)));
        assertEquals(2, database.getEntries().size());
        assertEquals(4000, database.getLastEntry().lockedTime);
    }
}
