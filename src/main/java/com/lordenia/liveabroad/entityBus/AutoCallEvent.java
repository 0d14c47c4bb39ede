package com.lordenia.liveabroad.entityBus;

import com.lordenia.liveabroad.common2.IdleCallManager;
import com.lordenia.liveabroad.entity.AutoAnchor;

/**
 * Posted by IdleCallManager when the server offers an anchor for an idle-time call.
 */
public class AutoCallEvent {
    private IdleCallManager manager;
    private AutoAnchor anchor;

    public AutoCallEvent(IdleCallManager manager, AutoAnchor anchor) {
        this.manager = manager;
        this.anchor = anchor;
    }

    public IdleCallManager getManager() {
        return manager;
    }

    public AutoAnchor getAnchor() {
        return anchor;
    }
}
