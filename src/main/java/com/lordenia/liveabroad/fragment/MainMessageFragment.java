/*
 * Keeps the message tab's list of one-to-one IM conversations, sorted newest first, in step with
 * the IM layer and opens a chat when a row is tapped. The fragment hands itself as
 * ImMessageListener to an ImLiveManager that lives only while its view exists. lazyLoad asks the
 * manager for the conversations, onConversationsLoaded refills the shared list, and
 * onNewMessageReceived moves or adds a single conversation. Each change re-sorts the list and then
 * notifies the adapter, which reads the same list object.
 */
package com.lordenia.liveabroad.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.activity.MsgGiftActivity;
import com.lordenia.liveabroad.activity.MsgLikeActivity;
import com.lordenia.liveabroad.activity.MsgVisitActivity;
import com.lordenia.liveabroad.adapter.MessageListAdapter;
import com.lordenia.liveabroad.liveimsdk.ChatActivity;
import com.lordenia.liveabroad.liveimsdk.ImConversation;
import com.lordenia.liveabroad.liveimsdk.ImLiveManager;
import com.lordenia.liveabroad.liveimsdk.ImMessageListener;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The message tab: the user's one-to-one IM conversations, newest first. The list is loaded each
 * time the tab is shown and kept current with every new message; a row opens the chat. Above it,
 * the visitors (3004), gifts received (7004) and likes (3003) lists open.
 */
public class MainMessageFragment extends BaseFragment implements ImMessageListener {

    /**
     * Final, so it is always the list handed to the adapter; it is cleared and refilled in place,
     * never replaced.
     */
    private final List<ImConversation> conversations = new ArrayList<>();
    private MessageListAdapter adapter;
    /**
     * Null before onViewCreated and after onDestroyView, so lazyLoad does nothing outside that
     * window.
     */
    private ImLiveManager imManager;

    @Override
    protected void lazyLoad() {
        if (viewCreated && visible && imManager != null) {
            // The loaded conversations are expected back through onConversationsLoaded.
            imManager.loadConversations();
        }
    }

    @Override
    protected void stopLoad() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_message, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new MessageListAdapter(getActivity(), conversations);
        // Rows hold ImConversation objects, so the tapped data is cast back to one.
        adapter.setOnItemClickListener((holder, data, position) -> openChat((ImConversation) data));
        recyclerView.setAdapter(adapter);
        view.findViewById(R.id.msg_visitors).setOnClickListener(v -> startActivity(new Intent(getActivity(), MsgVisitActivity.class)));
        view.findViewById(R.id.msg_gifts).setOnClickListener(v -> startActivity(new Intent(getActivity(), MsgGiftActivity.class)));
        view.findViewById(R.id.msg_likes).setOnClickListener(v -> startActivity(new Intent(getActivity(), MsgLikeActivity.class)));
        // Mode 1: one-to-one conversations only.
        imManager = new ImLiveManager(this, 1);
        // The flag is set only after imManager exists; if lazyLoad ran first, its null check would
        // skip the load.
        viewCreated = true;
        lazyLoad();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the flag and releasing the manager stops later lazyLoad calls from reaching a
        // released manager.
        viewCreated = false;
        if (imManager != null) {
            imManager.release();
            imManager = null;
        }
    }

    @Override
    public void onConversationsLoaded(List<TIMConversation> timConversations) {
        // A load replaces every entry, so conversations that are no longer in the reply drop out.
        conversations.clear();
        for (TIMConversation conversation : timConversations) {
            conversations.add(new ImConversation(conversation));
        }
        Collections.sort(conversations);
        // A reply can come before the adapter is built; the list is still filled and shows once
        // the adapter exists.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The message's conversation moves to the top with the message as its last one; an unknown
     * conversation is added.
     */
    @Override
    public void onNewMessageReceived(TIMMessage message) {
        // This fresh wrapper acts as a lookup key: when indexOf finds an equal entry, that entry
        // is updated instead, so the list gets no second row for it.
        ImConversation conversation = new ImConversation(message.getConversation());
        int index = conversations.indexOf(conversation);
        if (index >= 0) {
            conversation = conversations.get(index);
        } else {
            conversations.add(conversation);
        }
        conversation.setLastMessage(message);
        // Sorting after setLastMessage lets the new message's time decide the order, which puts
        // this conversation at the top.
        Collections.sort(conversations);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void openChat(ImConversation data) {
        Intent intent = new Intent(getActivity(), ChatActivity.class);
        // If a ChatActivity is already in the task, the screens above it are closed instead of
        // stacking another chat on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("chatType", TIMConversationType.C2C);
        intent.putExtra("userName", data.getPeer());
        intent.putExtra("userNick", data.getNick());
        intent.putExtra("userHeadUrl", data.getAvatar());
        intent.putExtra("userAuth", data.getAuthType());
        startActivity(intent);
    }
}
