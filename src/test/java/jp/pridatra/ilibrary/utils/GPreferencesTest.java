/*
 * Checks that string, int, long and boolean values set through one GPreferences instance are read
 * back by a second one opened with the same name and mode, and that clear() on the second empties
 * what the first reads.
 */
package jp.pridatra.ilibrary.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GPreferencesTest {

    @Test
    public void valuesWrittenAreReadBackByANewInstance() {
        Context ctx = RuntimeEnvironment.getApplication();
        GPreferences prefs = new GPreferences(ctx, "test_pref", Context.MODE_PRIVATE);
        prefs.setPreferencesStr("s", "abc");
        prefs.setPreferencesInt("i", 7);
        prefs.setPreferencesLong("l", 9L);
        prefs.setPreferencesBoolean("b", true);

        // A separate instance, so the reads below must come from the stored "test_pref" data and
        // not from prefs.
        GPreferences again = new GPreferences(ctx, "test_pref", Context.MODE_PRIVATE);
        assertEquals("abc", again.getPreferencesStr("s", null));
        assertEquals(7, again.getPreferencesInt("i", 0));
        assertEquals(9L, again.getPreferencesLong("l", 0));
        assertTrue(again.getPreferencesBoolean("b", false));

        again.clear();
        // Reading through prefs shows that clear() on again emptied the shared store, so the
        // default "none" is returned.
        assertEquals("none", prefs.getPreferencesStr("s", "none"));
    }
}
