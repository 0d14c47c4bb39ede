// Stand-in for an Umeng push SDK internal (not served), under the obfuscated name the app's copy
// uses: packs a text for upload (Base64 of its UTF-8 bytes).
package com.umeng.message.b;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public final class a_2 {

    private a_2() {
    }

    public static String a(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
