/*
 * RecyclerView holder for RobeAdapter rows that show a user's avatar, flag, nickname, info and a
 * chat button. The holder itself listens to both the chat button and the row's content view, and
 * onClick tells the two apart by view id. Each click reads the adapter's users list at the
 * holder's current layout position. It passes either the RobeUser or just its user id to the
 * adapter's listener.
 */
package com.lordenia.liveabroad.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.entity.RobeUser;

final class RobeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    ImageView avatar;
    TextView chatButton;
    ImageView flag;
    TextView info;
    private RobeAdapter adapter;
    TextView nick;

    public RobeViewHolder(RobeAdapter robeAdapter, View view) {
        super(view);
        this.adapter = robeAdapter;
        com.zhy.autolayout.utils.AutoUtils.auto(view, 3, 3);
        this.avatar = (ImageView) view.findViewById(R.id.roundimg);
        this.flag = view.findViewById(R.id.country);
        this.nick = view.findViewById(R.id.nickname);
        this.chatButton = view.findViewById(R.id.chat);
        this.info = view.findViewById(R.id.infos);
        this.chatButton.setOnClickListener(this);
        // Taps on the content view report the user id, and taps on the chat button go to the chat
        // case.
        view.findViewById(R.id.content).setOnClickListener(this);
    }

    @Override
    public final void onClick(View view) {
        // Clicks from any other id fall to default and are ignored; with no listener set, both
        // cases return without calling anything.
        switch (view.getId()) {
            case R.id.chat:
                if (this.adapter.listener != null) {
                    // The entry is cast to RobeUser, so the adapter's users list must hold
                    // RobeUser objects here or the cast throws ClassCastException.
                    this.adapter.listener.onChatClick((RobeUser) this.adapter.users.get(getLayoutPosition()));
                    return;
                }
                return;
            case R.id.content:
                if (this.adapter.listener != null) {
                    this.adapter.listener.onUserIdClick(((RobeUser) this.adapter.users.get(getLayoutPosition())).getUserId());
                    return;
                }
                return;
            default:
                return;
        }
    }
}
