/*
 * Shows selectable text labels from UserInfoLabel entries. Each item's select flag sets both the
 * view's selected state and its text color, and a WealthClickListener is attached with the row's
 * position. setLabels swaps in the caller's list and redraws.
 */
package com.lordenia.liveabroad.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.entity.UserInfoLabel;

import java.util.ArrayList;

public class UserInfoWealthAdapter extends RecyclerView.Adapter {

    public UserInfoWealthAdapter(Context context) {
        this.context = context;
    }

    private Context context;
    private ArrayList<UserInfoLabel> labels = new ArrayList<>();
    public final void setLabels(ArrayList<UserInfoLabel> labels) {
        // Keeps the caller's list object itself, so the caller's later edits appear at the next
        // bind. null is allowed and gives zero rows.
        this.labels = labels;
        notifyDataSetChanged();
    }

    public int getItemCount() {
        return labels != null ? labels.size() : 0;
    }

    OnItemClickListener listener;

    public final void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new WealthViewHolder(this, LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_userinfo_wealth_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        WealthViewHolder viewHolder = (WealthViewHolder) holder;
        viewHolder.label.setText(labels.get(position).getLebel());
        viewHolder.label.setSelected(labels.get(position).isSelect());
        // Selected labels use white text and the rest use gray_first, matching the selected state
        // set just above.
        if (labels.get(position).isSelect()) {
            viewHolder.label.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            viewHolder.label.setTextColor(context.getResources().getColor(R.color.gray_first));
        }
        // A new listener is created on each bind, so it carries the current position.
        viewHolder.label.setOnClickListener(new WealthClickListener(this, position));
    }
}
