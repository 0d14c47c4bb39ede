/*
 * Receives the LinkableAnchor a user taps in LinkablePopup.
 */
package com.lordenia.liveabroad.popupwindow;

import com.lordenia.liveabroad.entity.LinkableAnchor;

public interface AnchorSelectListener {
    void select(LinkableAnchor item);
}
