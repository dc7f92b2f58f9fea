/*
 * Checks that PersistedSet, a set of strings kept under a name, stores every change, so that a new
 * instance with the same context and name reads it back. After a, b, c and d are added, e is
 * added, a and b are removed and the set is kept to c, d and x, only c and d remain. After clear,
 * the store and the clearing instance are both empty for size, iteration and toArray.
 */
package io.presage.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PersistedSetTest {

    @Test
    public void changesHoldAcrossANewInstanceAndAClearedSetReadsEmpty() {
        Context context = RuntimeEnvironment.getApplication();
        PersistedSet set = new PersistedSet(context, "shown");
        set.addAll(Arrays.asList("a", "b", "c", "d"));
        set.add("e");
        set.remove("a");
        set.removeAll(Arrays.asList("b"));
        set.retainAll(Arrays.asList("c", "d", "x"));

        PersistedSet again = new PersistedSet(context, "shown");
        assertEquals(2, again.size());
        assertTrue(again.contains("c") && again.contains("d"));
        assertFalse(again.contains("e"));
        again.clear();
        assertEquals(0, new PersistedSet(context, "shown").size());
        for (String value : again) {
            fail(value);
        }
        assertEquals(0, again.toArray(new String[0]).length);
    }
}
