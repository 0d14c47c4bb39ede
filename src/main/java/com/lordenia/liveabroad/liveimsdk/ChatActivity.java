/*
 * Builds its screen in code: a title with the peer's nick, a message list backed by rows, and an
 * input bar whose send button calls sendText. onCreate reads the extras, opens the conversation
 * and hands ImHelper the loading of history and the delivery of new messages, which come back
 * through onMessagesLoaded and onNewMessage. Every row, whether sent, loaded or received, goes
 * through show, which drops repeats by message id. ImHelper follows the activity's resume, pause
 * and destroy, so messages arriving while paused are not marked read.
 */
package com.lordenia.liveabroad.liveimsdk;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.common2.UserPreferences;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * One-to-one chat with the user in the extras (chatType, userName = the peer's IM id, userNick,
 * userHeadUrl, userAuth). Shows the recent history and new messages, and sends text with a custom
 * element carrying both sides' nick, avatar and id (the keys ImConversation reads).
 */
public class ChatActivity extends AppCompatActivity implements DialogDailyCloseClickListener {
    /**
     * Display strings in list order, as "nick: text"; the adapter wraps this same list, so every
     * change needs notifyDataSetChanged.
     */
    private final List<String> rows = new ArrayList<>();
    /** Ids of the messages shown, so one that arrives live while the history loads shows once. */
    private final Set<String> shownIds = new HashSet<>();
    private ArrayAdapter<String> adapter;
    private ImHelper imHelper;
    private TIMConversation conversation;
    private EditText input;
    private String peer;
    private String peerNick;
    private String peerHead;
    private int peerAuth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing chatType falls back to a one-to-one conversation.
        TIMConversationType type = (TIMConversationType) getIntent().getSerializableExtra("chatType");
        if (type == null) {
            type = TIMConversationType.C2C;
        }
        peer = getIntent().getStringExtra("userName");
        peerNick = getIntent().getStringExtra("userNick");
        peerHead = getIntent().getStringExtra("userHeadUrl");
        peerAuth = getIntent().getIntExtra("userAuth", 0);
        // With no peer there is nothing to open, so the screen closes before imHelper is created;
        // this is why the lifecycle methods below check imHelper for null.
        if (TextUtils.isEmpty(peer)) {
            finish();
            return;
        }
        // Without a nick, the title and the peer's rows show the peer's id.
        if (TextUtils.isEmpty(peerNick)) {
            peerNick = peer;
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(peerNick);
        title.setTextSize(18);
        root.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ListView list = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows);
        list.setAdapter(adapter);
        // Zero height with weight 1 lets the list take all the height that the title and input bar
        // leave.
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout bar = new LinearLayout(this);
        input = new EditText(this);
        bar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        ImageButton send = new ImageButton(this);
        send.setImageResource(android.R.drawable.ic_menu_send);
        send.setOnClickListener(v -> sendText());
        bar.addView(send);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);

        conversation = TIMManager.getInstance().getConversation(type, peer);
        // ImHelper opens its own handle on the same conversation; the one above is used for
        // sending and for marking read.
        imHelper = new ImHelper(this, peer, type);
        imHelper.init();
        // Marks the conversation read as the screen opens.
        conversation.setReadMessage(null, null);
    }

    private void sendText() {
        String text = input.getText().toString().trim();
        if (text.isEmpty()) {
            return;
        }
        TIMMessage message = new TIMMessage();
        TIMTextElem textElem = new TIMTextElem();
        textElem.setText(text);
        message.addElement(textElem);
        // A failure here is only logged; the message still goes out with its text alone.
        try {
            UserPreferences me = AppStatus.getUserSession();
            JSONObject custom = new JSONObject();
            custom.put("im_custom_nickfrom", me.getNick());
            custom.put("im_custom_imagefrom", me.getHeadImage());
            custom.put("im_custom_idfrom", me.getUserId());
            custom.put("im_custom_authfrom", me.getIsAuthor());
            custom.put("im_custom_nickto", peerNick);
            custom.put("im_custom_imageto", peerHead);
            custom.put("im_custom_idto", peer);
            custom.put("im_custom_authto", peerAuth);
            TIMCustomElem customElem = new TIMCustomElem();
            customElem.setData(custom.toString().getBytes());
            message.addElement(customElem);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // No callback is given, so the row is shown at once, without waiting for the SDK to report
        // success or failure.
        conversation.sendMessage(message, null);
        input.setText("");
        show(message);
    }

    private void show(TIMMessage message) {
        // A message with an id is shown only the first time it arrives; one without an id is
        // always added.
        if (message.getMsgId() != null && !shownIds.add(message.getMsgId())) {
            return;
        }
        LiveImMessage content = new LiveImMessage(message);
        // A message with no text element shows its custom payload's "content" value instead, or ""
        // when neither exists; for example, empty text with {"content":"gift"} gives "gift".
        String text = TextUtils.isEmpty(content.getText()) ? content.getCustomJson().optString("content") : content.getText();
        // The peer's messages use the nick from the extras; any other sender uses the
        // im_custom_nickfrom it wrote, or its raw sender id.
        String who = peer.equals(message.getSender()) ? peerNick : content.getCustomJson().optString("im_custom_nickfrom", message.getSender());
        rows.add(who + ": " + text);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onMessagesLoaded(List<TIMMessage> messages) {
        // History comes newest first; the list shows oldest first, above anything already shown.
        List<String> shown = new ArrayList<>(rows);
        // Example: the live row "A: hi" is saved, history [m3, m2, m1] is added as m1, m2, m3, and
        // "A: hi" goes back below them. A live message that also appears in history keeps its
        // place below, because its id is already in shownIds.
        rows.clear();
        for (int i = messages.size() - 1; i >= 0; i--) {
            show(messages.get(i));
        }
        rows.addAll(shown);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onNewMessage(TIMMessage message) {
        show(message);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // imHelper is null when onCreate ended early for a missing peer.
        if (imHelper != null) {
            imHelper.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (imHelper != null) {
            imHelper.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the message listener, so no message reaches this finished screen.
        if (imHelper != null) {
            imHelper.destroy();
        }
    }
}
