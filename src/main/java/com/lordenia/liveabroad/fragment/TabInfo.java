/*
 * Holds one tab's tag, fragment class and arguments, fixed at construction, plus a mutable slot
 * for the fragment instance.
 */
package com.lordenia.liveabroad.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

final class TabInfo {
    Fragment fragment;
    final Class<?> clazz;
    final Bundle args;
    final String tag;

    TabInfo(String tag, Class<?> clazz, Bundle args) {
        this.tag = tag;
        this.clazz = clazz;
        this.args = args;
    }
}
