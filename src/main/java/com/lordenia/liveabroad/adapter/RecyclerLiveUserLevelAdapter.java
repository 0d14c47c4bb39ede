/*
 * Shows a row of circular user avatars in a RecyclerView, fed by UserComparable entries. addUsers
 * creates the list on first use and appends rather than replaces, so clearUsers must run first to
 * show a fresh set. Binding loads only the icon. The listener is stored here, and each
 * LiveUserViewHolder is built with this adapter.
 */
package com.lordenia.liveabroad.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.entity.UserComparable;
import com.lordenia.liveabroad.utils.ImageLoader;

import java.util.ArrayList;

public class RecyclerLiveUserLevelAdapter extends RecyclerView.Adapter {

    /**
     * Null until the first addUsers call; getItemCount treats null as empty.
     */
    ArrayList<UserComparable> users;
    UserClickListener listener;

    private Context context;

    public RecyclerLiveUserLevelAdapter(Context context){
        this.context = context;

    }

    /**
     * Entries are appended to the existing ones, so calling this twice with the same list shows
     * each user twice.
     */
    public final void addUsers(ArrayList<UserComparable> data){
        if(users == null){
            users = new ArrayList<>();
        }
        users.addAll(data);
        notifyDataSetChanged();

    }

    /**
     * Does nothing, and sends no refresh, when no list exists yet.
     */
    public final void clearUsers(){
        if(users  != null){
            users.clear();
            notifyDataSetChanged();

        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_userlevel, parent, false);
        return new LiveUserViewHolder(this,view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        LiveUserViewHolder viewHolder = (LiveUserViewHolder) holder;
        UserComparable user = users.get(position);
        //头像
        ImageLoader.loadCircle(context, user.getUserIcon(), viewHolder.icon);

    }

    @Override
    public int getItemCount() {
        return users!=null ? users.size() : 0;
    }


    public final void setListener(UserClickListener listener){
        this.listener=listener;
    }



}
