/*
 * Opens the user info dialog for a tapped user in MainFragment and refuses the current user.
 */
package com.lordenia.liveabroad.fragment;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.adapter.UserClickListener;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.dialog.UserInfoDialog;
import com.lordenia.liveabroad.entity.UserComparable;

final class MainUserClickListener implements UserClickListener {
    private MainFragment fragment;

    MainUserClickListener(MainFragment f) {
        fragment = f;
    }

    @Override
    public final void onclick(int position, UserComparable comparable) {
        // Tapping your own entry only shows the cant_set_yourself toast.
        if(comparable.getUserId() == AppStatus.getInstance().getUserSession().getUserId()){
            fragment.showToast(fragment.getString(R.string.cant_set_yourself));
            return;
        }
        // The dialog is created once and kept on the fragment, so later taps reuse the same
        // dialog.
        if(fragment.userInfoDialog == null){
            fragment.userInfoDialog = new UserInfoDialog();
        }
        // Shown for the tapped user, with the fragment's anchorId and fromRecord.
        fragment.userInfoDialog.showUserInfo(fragment.getFragmentManager(),fragment.getActivity(),comparable.getUserId(),false,fragment.anchorId,"",fragment.fromRecord);
    }
}
