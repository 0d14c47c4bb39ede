package com.lordenia.liveabroad.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short messages for the user, shown as a toast.
 */
public final class MessageUtil {

    private MessageUtil() {
    }

    public static void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
