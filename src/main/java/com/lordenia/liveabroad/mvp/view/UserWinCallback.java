package com.lordenia.liveabroad.mvp.view;

import com.lordenia.liveabroad.base.BaseView;
import com.lordenia.liveabroad.entity.UserWin;
import com.lordenia.liveabroad.entity.WinItem;
import java.util.List;

/**
 * Receives the winners and the current user's win (or null).
 */
public interface UserWinCallback extends BaseView {
    void showWinList(List<WinItem> winList, UserWin userWin);
}
