package com.lordenia.liveabroad.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.lordenia.liveabroad.db.AreaDbManager;
import com.lordenia.liveabroad.entity.Area;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The Application start: AppStatus.onCreate under the manifest, with the area database copied from assets. */
@RunWith(RobolectricTestRunner.class)
public class AppStatusStartTest {

    @Test
    public void startsAndServesTheAreaDatabase() {
        assertSame(RuntimeEnvironment.getApplication(), AppStatus.getInstance());
        List<Area> countries = AreaDbManager.getInstance().queryAreas(0, 0);
        assertFalse(countries.isEmpty());
        // Sorted by initial letter, as the location picker's side bar expects.
        for (int i = 1; i < countries.size(); i++) {
            assertTrue(countries.get(i - 1).getFirstLetter().compareTo(countries.get(i).getFirstLetter()) <= 0);
        }
        Area first = countries.get(0);
        List<Area> children = AreaDbManager.getInstance().queryAreas(1, first.getId());
        assertEquals(first.getChildCount(), children.size());
    }
}
