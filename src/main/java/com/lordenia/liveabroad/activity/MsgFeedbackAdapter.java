package com.lordenia.liveabroad.activity;

import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.adapter.BaseRecyclerAdapter;
import com.lordenia.liveabroad.adapter.BaseRecyclerHolder;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.entity.FeedBackContent;
import com.lordenia.liveabroad.entity.FeedbackMessage;

import java.util.ArrayList;

/**
 * Rows of the feedback chat: the user's own messages on the right, the service account's on the
 * left; a row shows its text, or its image (the local file while it is the user's own upload).
 */
final class MsgFeedbackAdapter extends BaseRecyclerAdapter<FeedbackMessage> {

    MsgFeedbackAdapter(MsgFeedbackActivity activity) {
        super(activity, new ArrayList<>(), R.layout.item_feedback_msg);
    }

    @Override
    public final void convert(BaseRecyclerHolder holder, FeedbackMessage item, int position, boolean isScrolling) {
        FeedBackContent content = item.getContent();
        boolean own = content != null && content.getIm_custom_idfrom() == AppStatus.getInstance().getUserSession().getUserId();
        ((LinearLayout) holder.itemView).setGravity(own ? Gravity.END : Gravity.START);
        String text = content == null ? null : content.getContent();
        String image = !TextUtils.isEmpty(item.getImagePath()) ? item.getImagePath() : content == null ? null : content.getImage();
        holder.setVisible(R.id.tvContent, !TextUtils.isEmpty(text));
        holder.setText(R.id.tvContent, text == null ? "" : text);
        holder.setVisible(R.id.ivImage, !TextUtils.isEmpty(image));
        if (!TextUtils.isEmpty(image)) {
            holder.setImageByUrl(R.id.ivImage, image);
        }
    }
}
