package com.lordenia.liveabroad.mvp.view;

import com.lordenia.liveabroad.base.BaseView;
import com.lordenia.liveabroad.entity.LinkableAnchor;
import com.lordenia.liveabroad.entity.PkLiveData;
import java.util.List;

/**
 * The PK (link battle) results of PkPresenter.
 */
public interface PkCallback extends BaseView {
    /**
     * Anchors that can be invited to a PK.
     */
    void onLinkableAnchors(List<LinkableAnchor> anchors);

    /**
     * Scores and top senders of the running PK.
     */
    void onPkData(PkLiveData data);

    void onPkRule(String rule);
}
