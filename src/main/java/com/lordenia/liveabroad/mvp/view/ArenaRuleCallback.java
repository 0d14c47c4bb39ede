package com.lordenia.liveabroad.mvp.view;

import com.lordenia.liveabroad.base.BaseView;

/**
 * Receives the arena rule text.
 */
public interface ArenaRuleCallback extends BaseView {
    void showArenaRule(String rule);
}
