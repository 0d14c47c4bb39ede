/*
 * Renders conversation rows from ImConversation objects through CommonBaseAdapter's convert hook:
 * avatar, shortened nickname, last message, formatted time, verified badge and an unread counter.
 * A mode field switches the rows into a selection state that shows a checked or unchecked button
 * for each conversation. setMode stores the mode and redraws every row.
 */
package com.lordenia.liveabroad.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.adapter.BaseAdapter.CommonBaseAdapter;
import com.lordenia.liveabroad.adapter.BaseAdapter.ViewHolder;
import com.lordenia.liveabroad.faceunity.ui.seekbar.internal.utils.FileSizeUtils;
import com.lordenia.liveabroad.liveimsdk.ImConversation;
import com.lordenia.liveabroad.utils.ImageLoader;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.List;

public class MessageListAdapter extends CommonBaseAdapter {
    /**
     * 0 is the normal list and 1 shows the select button on each row. Any other value behaves like
     * 0.
     */
    private int mode=0;
    public MessageListAdapter(Context context, List<ImConversation> datas) {
        // The base class's third flag is always false for this list.
        super(context, datas,false);
    }

    public final void setMode(int mode) {
        this.mode = mode;
        notifyDataSetChanged();
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_msg_record;
    }

    @Override
    protected final void convert(ViewHolder holder, Object item, int position) {
        ImConversation conversation = (ImConversation) item;
        ImageLoader.loadCircle(context,conversation.getAvatar(),(ImageView) holder.getView(R.id.roundimg));
        holder.setText(R.id.nickname,FileSizeUtils.truncate(conversation.getNick(), 6));
        holder.setText(R.id.content,conversation.getLastMessage());
        // getLastTime is treated as seconds and multiplied by 1000 into milliseconds, so 60
        // becomes 60000. The pattern shows month-day hour:minute in the device's default time zone
        // and locale.
        long time = conversation.getLastTime();
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
        Date date = new Date(time*1000);
        String ds = sdf.format(date);
        holder.setText(R.id.time,ds);

        if(mode == 1){
            holder.setVisibility(R.id.selectBtn, View.VISIBLE);
            if(conversation.isSelected()){
                holder.setImageResource(R.id.selectBtn, R.drawable.select_btn);
            }else{
                holder.setImageResource(R.id.selectBtn,R.drawable.unselect_btn);
            }
        }else{
            holder.setVisibility(R.id.selectBtn, View.GONE);
        }
        if(conversation.getAuthType()==1){
            holder.setVisibility(R.id.auth, View.VISIBLE);
        }else{
            holder.setVisibility(R.id.auth, View.GONE);
        }
        // Counts above 99 are shown as the text "99+", and a count of zero or less hides the
        // badge.
        if(conversation.getConversation().getUnreadMessageNum()>0){
            holder.setVisibility(R.id.unread, View.VISIBLE);
            if(conversation.getConversation().getUnreadMessageNum()>99){
                holder.setText(R.id.unread,"99+");
            }else{
                holder.setText(R.id.unread,""+conversation.getConversation().getUnreadMessageNum());
            }
        }else{
            holder.setVisibility(R.id.unread, View.GONE);
        }
    }




}
