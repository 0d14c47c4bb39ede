/*
 * Shows a list of RobeUser entries with avatar, flag, shortened nickname and a city/age line.
 * setUsers replaces the contents of one adapter-owned list and redraws. Binding hides the chat
 * button when the app config's version-verify flag is 1. The listener is stored here, and each
 * RobeViewHolder is built with this adapter.
 */
package com.lordenia.liveabroad.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.entity.RobeUser;
import com.lordenia.liveabroad.faceunity.ui.seekbar.internal.utils.FileSizeUtils;
import com.lordenia.liveabroad.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class RobeAdapter  extends RecyclerView.Adapter {

    private Context context;
    List<RobeUser> users;

    RobeActionListener listener;

    public RobeAdapter(Context context){
        this.context = context;
    }

    /**
     * Entries are copied into the adapter's own list, so later changes to the caller's list don't
     * show until setUsers is called again. A null argument throws in addAll.
     */
    public final void setUsers(List<RobeUser> users){
        if(this.users==null){
            this.users = new ArrayList<>();
        }else{
            this.users.clear();
        }
        this.users.addAll(users);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_peng_robe_item, parent, false);
        return new RobeViewHolder(this,view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        RobeViewHolder viewHolder = (RobeViewHolder) holder;
        // When the config's version-verify flag is 1, the chat button is hidden; no branch here
        // makes it visible.
        if(AppStatus.getInstance().getConfig().getVersionVerify()==1){
            viewHolder.chatButton.setVisibility(View.GONE);
        }

        RobeUser user = users.get(position);
        ImageLoader.loadCircle(context,user.getHeadImg(),viewHolder.avatar);
        ImageLoader.load(context, user.getNationImg(), viewHolder.flag);
        viewHolder.nick.setText(FileSizeUtils.truncate(user.getNick(), 6));

        // Uses the same fallback as the main user list: nation, then province, fills province, and
        // an empty city takes that value. Example: city empty, province "X" and age 0 gives "X/"
        // followed by the userinfo_secert string.
        String province = "" ,city = "" ,age = "";

        if(!TextUtils.isEmpty(user.getNation())){
            province = user.getNation();
        }
        if(!TextUtils.isEmpty(user.getProvince())){
            province = user.getProvince();
        }
        if(!TextUtils.isEmpty(user.getCity())){
            city = user.getCity();
        }else{
            city = province;
        }
        if(user.getAge()>0){
            age = ""+user.getAge();
        }else{
            age = context.getString(R.string.userinfo_secert);
        }

        viewHolder.info.setText(city+"/"+age);

    }

    @Override
    public int getItemCount() {
        return users!=null ? users.size() : 0;
    }

    public final void setListener(RobeActionListener listener){
        this.listener=listener;
    }
}
