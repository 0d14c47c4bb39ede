/*
 * Returns the system clipboard's first item as plain text. Both the clipboard service and the text
 * conversion use the application instance from AppStatus, and each point with nothing to read
 * answers "".
 */
package com.lordenia.liveabroad.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.lordenia.liveabroad.application.AppStatus;

/**
 * Reads the system clipboard.
 */
public final class ClipboardUtils {

    private ClipboardUtils() {
    }

    /**
     * The text of the clipboard's first item, "" when there is none.
     */
    public static String getText() {
        ClipboardManager manager = (ClipboardManager) AppStatus.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
        if (manager == null || !manager.hasPrimaryClip()) {
            return "";
        }
        ClipData clip = manager.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0) {
            return "";
        }
        // coerceToText also yields text for an item that holds a Uri or an Intent rather than
        // text.
        CharSequence text = clip.getItemAt(0).coerceToText(AppStatus.getInstance());
        return text == null ? "" : text.toString();
    }
}
