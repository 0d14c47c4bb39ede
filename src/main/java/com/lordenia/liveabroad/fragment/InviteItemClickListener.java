/*
 * Opens PersonHomeActivity for a tapped user, starting it from the invite fragment and passing the
 * user's id as the int extra "id".
 */
package com.lordenia.liveabroad.fragment;

import android.content.Intent;

import com.lordenia.liveabroad.activity.PersonHomeActivity;
import com.lordenia.liveabroad.adapter.OnUserClickListener;

final class InviteItemClickListener implements OnUserClickListener {
    private FragmentInvite invite;

    InviteItemClickListener(FragmentInvite invite) {
        this.invite = invite;
    }

    @Override
    public final void onUserClick(int id) {
        invite.startActivity(new Intent(invite.getActivity(), PersonHomeActivity.class).putExtra("id", id));
    }

}
