/*
 * Shows a 300 dp tall list of instant-message conversations near an anchor view, and opens a
 * one-to-one chat when a row is tapped. The conversations list is handed to MessageListAdapter at
 * construction and returned by getConversations. addConversation goes through the adapter, while
 * updateConversation searches this list and refreshes one row. Opening a chat starts ChatActivity
 * for a result from the host activity and dismisses the popup.
 */
package com.lordenia.liveabroad.popupwindow;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.adapter.BaseAdapter.ViewHolder;
import com.lordenia.liveabroad.adapter.MessageListAdapter;
import com.lordenia.liveabroad.liveimsdk.ChatActivity;
import com.lordenia.liveabroad.liveimsdk.ImConversation;
import com.lordenia.liveabroad.utils.ToastUtils;
import com.tencent.imsdk.TIMConversationType;

import java.util.ArrayList;
import java.util.List;

public final class ConversationPopup extends PopupWindow {
    /**
     * Given to the adapter in the constructor. updateConversation takes row positions from this
     * list, so its order must match the adapter's rows.
     */
    private List<ImConversation> conversations;
    /**
     * Must be a FragmentActivity, because openChat casts it to start ChatActivity.
     */
    private Context context;
    private View anchor;
    private MessageListAdapter adapter;
    private RecyclerView recyclerView;

    public ConversationPopup(Context context, View invokeView) {
        super(context);
        this.context = context;
        anchor = invokeView;
        conversations = new ArrayList<>();
        View contentView = LayoutInflater.from(this.context).inflate(R.layout.popwindow_conversation, null);
        this.recyclerView = contentView.findViewById(R.id.rvConversation);
        // With no item animator, notifyItemChanged redraws a row directly instead of running the
        // default change animation.
        recyclerView.setItemAnimator(null);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.context));
        DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(this.context,
                DividerItemDecoration.VERTICAL);
        mDividerItemDecoration.setDrawable(this.context.getResources().getDrawable(R.drawable.dividier));
        this.recyclerView.addItemDecoration(mDividerItemDecoration);
        this.adapter = new MessageListAdapter(this.context, conversations);
        this.recyclerView.setAdapter(this.adapter);
        adapter.setOnItemClickListener((holder, data, position) -> ConversationPopup.this.openChat(holder, (ImConversation) data, position));
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The height is a fixed 300 dp converted to pixels, so a longer list scrolls inside it.
        setHeight(ToastUtils.dpToPx(this.context, 300));
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(true);
    }

    public final void addConversation(ImConversation conversation) {
        if (adapter != null) {
            adapter.addData(conversation);
        }
    }

    public final void updateConversation(ImConversation conversation) {
        if (adapter != null) {
            int position = 0;
            // Keeps the last index whose element equals the given conversation, so equals()
            // decides which row is refreshed.
            for (int i = 0; i < conversations.size(); i++) {
                if (conversations.get(i).equals(conversation)) {
                    position = i;
                }
            }
            adapter.notifyItemChanged(position);
        }
    }

    public final List<ImConversation> getConversations() {
        return conversations;
    }

    /**
     * Puts the peer, nickname, avatar and auth type into the intent for a C2C chat. Request code 1
     * comes back to the host activity's onActivityResult.
     */
    private void openChat(ViewHolder holder, ImConversation data, int position) {
        Intent intent = new Intent(context, ChatActivity.class);
        // If a ChatActivity already exists in the task, CLEAR_TOP closes the activities above it
        // and delivers the intent there instead of stacking another one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("chatType", TIMConversationType.C2C);
        intent.putExtra("userName", data.getPeer());
        intent.putExtra("userNick", data.getNick());
        intent.putExtra("userHeadUrl", data.getAvatar());
        intent.putExtra("userAuth", data.getAuthType());
        ((FragmentActivity) context).startActivityForResult(intent, 1);
        dismiss();
    }

    public final void show() {
        // The anchor's x and y within its parent are truncated and used as offsets from the
        // window's top-right corner. An anchor at (40.6, 120) puts the popup 40 px from the right
        // edge and 120 px from the top.
        int xOffest = (int) anchor.getX();
        int yOffest = (int) anchor.getY();
        showAtLocation(anchor, Gravity.END | Gravity.TOP, xOffest, yOffest);
    }
}
