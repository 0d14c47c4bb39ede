/*
 * Shows one post (DynamicBean) and its comments. Position 0 is a header built from the post and
 * its author, and each later position p shows comment p-1. setData replaces both the post and the
 * comments, addComments appends, and nothing shows until a post is set. The context comes from
 * onAttachedToRecyclerView, so the adapter must be attached before it binds. Comment text views
 * send taps and long presses back to this adapter, which reads the comment index from the view's
 * tag and passes delete or reply requests to the TrendsActionListener.
 */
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

import androidx.recyclerview.widget.RecyclerView;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.entity.DynamicBean;
import com.lordenia.liveabroad.entity.Userinfo;
import com.lordenia.liveabroad.faceunity.ui.seekbar.internal.utils.FileSizeUtils;
import com.lordenia.liveabroad.utils.ImageLoader;
import com.lordenia.liveabroad.utils.ToastUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public class TrendsDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener,
        View.OnLongClickListener {
    private Context context;

    /**
     * Post shown in the header row. While it is null the item count stays zero.
     */
    DynamicBean dynamic;

    /**
     * The adapter owns this list. Callers' lists are added entry by entry, so later changes to
     * those lists don't reach the adapter.
     */
    private List<DynamicBean.Comment> comments = new ArrayList<>();
    public final void setData(DynamicBean dynamic, List<DynamicBean.Comment> comment) {
        this.dynamic = dynamic;
        this.comments.clear();
        this.comments.addAll(comment);
        notifyDataSetChanged();
    }

    /**
     * Appends without clearing, so passing the same comments twice shows them twice. The whole
     * list is redrawn.
     */
    public final void addComments(List<DynamicBean.Comment> comment) {
        this.comments.addAll(comment);
        notifyDataSetChanged();
    }

    public int getItemCount() {
        if (this.dynamic == null) {
            return 0;
        }
        // One header row plus one row per comment, so three comments give four rows.
        return this.comments.size() + 1;
    }

    /**
     * Header rows use item_mytrendslist and comment rows use item_text. A comment's text view gets
     * this adapter as its click and long-click listener once, here. The index it reports is set as
     * a tag at bind time, so a recycled holder reports its current comment.
     */
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new TrendsHeaderViewHolder(this, LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mytrendslist, parent, false));
        }

        TrendsTextViewHolder holder = new TrendsTextViewHolder(this, LayoutInflater.from(parent.getContext()).inflate(R.layout.item_text, parent, false));
        holder.text.setOnClickListener(this);
        holder.text.setOnLongClickListener(this);
        return holder;
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 0) {
            if (holder instanceof TrendsHeaderViewHolder) {
                TrendsHeaderViewHolder viewHolder = (TrendsHeaderViewHolder) holder;
                if (dynamic == null) {
                    return;
                }
                Userinfo userinfo = this.dynamic.mUserinfo;
                ImageLoader.loadAvatar(this.context, userinfo.getHeadImg(), viewHolder.avatar);
                ImageLoader.load(this.context, userinfo.getNationImg(), viewHolder.nationIcon);


                if (TextUtils.isEmpty(this.dynamic.getImgUrl())) {
                    viewHolder.contentImage.setVisibility(View.GONE);
                } else {
                    viewHolder.contentImage.setVisibility(View.VISIBLE);
                    ImageLoader.load(this.context, this.dynamic.getImgUrl(), viewHolder.contentImage);
                    // A tap shows the photo full screen.
                    viewHolder.contentImage.setOnClickListener(v -> context.startActivity(new android.content.Intent(context,
                            com.lordenia.liveabroad.activity.ImagePreviewActivity.class).putExtra("imageUrl", dynamic.getImgUrl())));
                }
                viewHolder.nick.setText(FileSizeUtils.truncate(this.dynamic.mUserinfo.getNick(), 6));
                viewHolder.vipIcon.setVisibility(userinfo.getIsVip() == 1 ? View.VISIBLE : View.GONE);
                viewHolder.authIcon.setVisibility(userinfo.getIsAuth() == 1 ? View.VISIBLE : View.GONE);

                // Most specific non-empty location wins: city, then province, then nation
                String address = "";
                if (!TextUtils.isEmpty(userinfo.getNation())) {
                    address = userinfo.getNation();
                }
                if (!TextUtils.isEmpty(userinfo.getProvince())) {
                    address = userinfo.getProvince();
                }
                if (!TextUtils.isEmpty(userinfo.getCity())) {
                    address = userinfo.getCity();
                }
                String age = "";
                // A positive age shows as its number. Zero or below shows the userinfo_secert
                // string, so the line reads as address/age, for example a city name followed by
                // "/28".
                if (userinfo.getAge() > 0) {
                    age += userinfo.getAge();
                } else {
                    age += this.context.getString(R.string.userinfo_secert);
                }
                viewHolder.ageCity.setText(address + "/" + age);
                viewHolder.content.setText(this.dynamic.getContent());
                if (this.dynamic.getDistance() <= 0) {
                    viewHolder.distanceText.setVisibility(View.GONE);
                    viewHolder.distanceIcon.setVisibility(View.GONE);
                } else {
                    viewHolder.distanceText.setVisibility(View.VISIBLE);
                    viewHolder.distanceIcon.setVisibility(View.VISIBLE);
                    // The distance is divided by 1000 and rounded up to one decimal before KM is
                    // added. 1234 becomes 1.3 and 1000 becomes 1.0, while zero or negative values
                    // hide both distance views.
                    BigDecimal decimal = BigDecimal.valueOf(this.dynamic.getDistance()).divide(BigDecimal.valueOf(1000), 1, RoundingMode.UP);
                    viewHolder.distanceText.setText(decimal + "KM");
                }
                viewHolder.commentCount.setText(this.dynamic.getCommentCount() + "");
                viewHolder.createTime.setText(ToastUtils.formatTime(this.context, this.dynamic.getCreateTime()));
            }
        } else if (getItemViewType(position) == 1) {
            if (holder instanceof TrendsTextViewHolder) {
                TrendsTextViewHolder viewHolder = (TrendsTextViewHolder) holder;
                TextView textView = viewHolder.text;
                // The tag stores the comment index, which is the position minus the header row.
                // onClick and onLongClick read it.
                viewHolder.text.setTag(position - 1);
                String nickFrom = this.comments.get(position - 1).getNickFrom();
                String nickTo = this.comments.get(position - 1).getNickTo();
                String content = this.comments.get(position - 1).getContent();

                SpannableStringBuilder builder = null;
                // Reply form is "from + comments_reply + to:content". The second highlight starts
                // after comments_reply, where the name replied to begins.
                if (!TextUtils.isEmpty(nickTo)) {
                    String reply = this.context.getString(R.string.comments_reply);
                    // For example, with nickFrom "Ann" and a reply string of length 4, start is 7
                    // and nickTo "Bo" is colored from 7 to 9.
                    int start = nickFrom.length() + reply.length();
                    builder = new SpannableStringBuilder(nickFrom + reply + nickTo + ":" + content);
                    builder.setSpan(new ForegroundColorSpan(this.context.getResources().getColor(R.color.black)),
                            0, nickFrom.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.setSpan(new ForegroundColorSpan(this.context.getResources().getColor(R.color.black)),
                            start, start + nickTo.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                } else {
                    // Without a nickTo only the author's name is colored. In "Ann:hello",
                    // characters 0 to 3 are black.
                    builder = new SpannableStringBuilder(nickFrom + ":" + content);
                    builder.setSpan(new ForegroundColorSpan(this.context.getResources().getColor(R.color.black)),
                            0, nickFrom.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                textView.setText(builder);
            }
        }
    }

    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // This is the only place the context is set, and binding needs it for ImageLoader,
        // getString and colors.
        this.context = recyclerView.getContext();
    }

    /**
     * A tap on a comment written by the signed-in user asks the listener to delete it. A tap on
     * anyone else's comment asks to reply and passes that comment's id, author id and author nick.
     * Nothing happens while no listener is set.
     */
    public void onClick(View v) {
        if (v.getId() == R.id.txt && this.listener != null) {
            if (AppStatus.getUserSession().getUserId() ==
                    this.comments.get(((Integer) v.getTag()).intValue()).getUserId()) {
                int dynamicId = this.dynamic.getId();
                int commentId = this.comments.get(((Integer) v.getTag()).intValue()).getId();
                this.comments.get(((Integer) v.getTag()).intValue()).getUserId();
                this.dynamic.mUserinfo.getUserId();
                this.listener.onDeleteComment(dynamicId, commentId);
            } else {
                this.dynamic.getId();
                this.listener.onReplyComment(
                        this.comments.get(((Integer) v.getTag()).intValue()).getId(),
                        this.comments.get(((Integer) v.getTag()).intValue()).getUserId(),
                        this.comments.get(((Integer) v.getTag()).intValue()).getNickFrom());
            }
        }
    }

    /**
     * A long press asks for deletion only when the signed-in user owns the post, whoever wrote the
     * comment. It returns true every time, so the press is consumed even when nothing is reported.
     */
    public boolean onLongClick(View v) {
        if (v.getId() == R.id.txt) {
            if (AppStatus.getUserSession().getUserId() == this.dynamic.mUserinfo.getUserId() && this.listener != null) {
                int dynamicId = this.dynamic.getId();
                int commentId = this.comments.get(((Integer) v.getTag()).intValue()).getId();
                this.comments.get(((Integer) v.getTag()).intValue()).getUserId();
                this.dynamic.mUserinfo.getUserId();
                this.listener.onDeleteComment(dynamicId, commentId);
            }
        }
        return true;
    }

    TrendsActionListener listener;

    public final void setListener(TrendsActionListener listener) {
        this.listener = listener;
    }

    /**
     * Only position 0 has the header type. onCreateViewHolder and onBindViewHolder branch on these
     * two values.
     */
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        }
        return 1;
     }
}
