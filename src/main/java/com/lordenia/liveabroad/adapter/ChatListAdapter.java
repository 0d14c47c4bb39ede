package com.lordenia.liveabroad.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.entity.ImLvbItem;

import java.util.List;

/**
 * The chat list of a live room (a ListView over the room's IM messages, kept by the screen):
 * text, gifts, system notices and paid bullets, one line each. The sender's name leads the line;
 * the name of the user hostId (the room's host) shows in gold.
 */
public class ChatListAdapter extends android.widget.BaseAdapter {

    private final Context context;
    private final List<ImLvbItem> messages;
    private final int hostId;
    /**
     * True on the live screens themselves (host and guest), false in the room preview of the
     * main page; the lines look the same in both.
     */
    private final boolean liveScreen;

    public ChatListAdapter(Context context, List<ImLvbItem> messages, int hostId, boolean liveScreen) {
        this.context = context;
        this.messages = messages;
        this.hostId = hostId;
        this.liveScreen = liveScreen;
    }

    public void clear() {
        messages.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public ImLvbItem getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_live_chat, parent, false);
        }
        TextView content = convertView.findViewById(R.id.tvChatContent);
        content.setText(buildLine(messages.get(position)));
        return convertView;
    }

    private CharSequence buildLine(ImLvbItem item) {
        String text;
        switch (item.getGroup_custom_type()) {
            case 1:
                // A gift: its name (English outside the Chinese build) and count.
                String giftName = AppStatus.logLevel == 2 || TextUtils.isEmpty(item.getGift_custom_name_en())
                        ? item.getGift_custom_name() : item.getGift_custom_name_en();
                text = (giftName == null ? "" : giftName) + " x" + item.getGift_custom_count();
                break;
            case 2:
                // A system notice has no sender. The Chinese build shows the Chinese text, the
                // others the English one, each falling back to the other when empty.
                String cn = item.getSystem_text();
                String en = item.getSystem_text_en();
                if (AppStatus.logLevel == 2) {
                    return TextUtils.isEmpty(cn) ? nonNull(en) : cn;
                }
                return TextUtils.isEmpty(en) ? nonNull(cn) : en;
            case 3:
                text = nonNull(item.getBullet_screen_text());
                break;
            default:
                text = nonNull(item.getMsgContent());
                break;
        }
        String nick = item.getGroup_custom_usernick();
        if (TextUtils.isEmpty(nick)) {
            return text;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(nick + ": " + text);
        if (hostId != 0 && item.getGroup_custom_userid() == hostId) {
            builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.gold)),
                    0, nick.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
