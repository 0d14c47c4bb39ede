/*
 * Runs RecordSaveTask directly with an h built from the application, then looks the record up by
 * its first field and checks that its other fields hold the values passed in.
 */
package com.umeng.message;

import static org.junit.Assert.assertEquals;

import com.umeng.message.b.f;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A push action record saved by RecordSaveTask lands in the tracker's store for PushLogUploadTask. */
@RunWith(RobolectricTestRunner.class)
public class RecordSaveTaskTest {

    @Test
    public void savesTheActionRecordThroughTheTracker() {
        h tracker = new h(RuntimeEnvironment.getApplication());
        // run() is called directly, so the save happens on the test thread before the lookup.
        new RecordSaveTask(tracker, "msg-42", 3, 1700000000L, "extra").run();

        com.umeng.message.b.h saved = null;
        // The last record whose a field is "msg-42" is kept. If none matches, saved stays null.
        for (com.umeng.message.b.h record : f.a(RuntimeEnvironment.getApplication()).a()) {
            if ("msg-42".equals(record.a)) {
                saved = record;
            }
        }
        assertEquals(1700000000L, saved.b);
        assertEquals(3, saved.c);
        assertEquals("extra", saved.d);
    }
}
