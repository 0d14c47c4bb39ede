/*
 * One callback that delivers the list of users to call.
 */
package com.lordenia.liveabroad.mvp.view;

import com.lordenia.liveabroad.base.BaseView;
import com.lordenia.liveabroad.entity.RobeUser;
import java.util.List;

/**
 * Receives the users to call.
 */
public interface RobeUserCallback extends BaseView {
    void showUserList(List<RobeUser> users);
}
