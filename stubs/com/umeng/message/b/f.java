// Stand-in for an Umeng push SDK internal (not served), under the obfuscated name the app's copy
// uses: the store of action records and of messages waiting to be sent (in memory).
package com.umeng.message.b;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class f {

    private static f instance;

    private final List<h> records = new ArrayList<>();
    private final List<i> pending = new ArrayList<>();

    private f() {
    }

    public static synchronized f a(Context context) {
        if (instance == null) {
            instance = new f();
        }
        return instance;
    }

    /** The stored action records. */
    public synchronized ArrayList<h> a() {
        return new ArrayList<>(records);
    }

    /** The messages waiting to be sent. */
    public synchronized ArrayList<i> b() {
        return new ArrayList<>(pending);
    }

    public synchronized void addRecord(h record) {
        records.add(record);
    }

    public synchronized void removeRecords(List<String> msgIds) {
        records.removeIf(record -> msgIds.contains(record.a));
    }

    /** Keeps the message for a later send (once). */
    public synchronized void addPending(i message) {
        removePending(message);
        pending.add(message);
    }

    public synchronized void removePending(i message) {
        pending.removeIf(p -> p.a.equals(message.a) && p.b.equals(message.b) && p.c.equals(message.c));
    }
}
