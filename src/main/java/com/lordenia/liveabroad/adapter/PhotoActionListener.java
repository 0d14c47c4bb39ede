/*
 * Single no-argument callback, which PhotoClickListener invokes on a click.
 */
package com.lordenia.liveabroad.adapter;

public interface PhotoActionListener {
    void onAction();
}
