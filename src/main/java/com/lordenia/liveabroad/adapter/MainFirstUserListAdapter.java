/*
 * Fills each row of a user list from a Userinfo record through the CommonBaseAdapter template. The
 * base class inflates the layout named by getLayoutId and calls convert with each position's item.
 * convert sets the avatar, shortened nickname, VIP and verified badges, one of two level badges, a
 * city/age line, photo and video counts, last-login time and a distance label. The only state kept
 * here is the Context, used for image loading and for reading a string resource.
 */
package com.lordenia.liveabroad.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.adapter.BaseAdapter.CommonBaseAdapter;
import com.lordenia.liveabroad.adapter.BaseAdapter.ViewHolder;
import com.lordenia.liveabroad.common2.LevelBadge;
import com.lordenia.liveabroad.entity.Userinfo;
import com.lordenia.liveabroad.faceunity.ui.seekbar.internal.utils.FileSizeUtils;
import com.lordenia.liveabroad.utils.ImageLoader;
import com.lordenia.liveabroad.utils.ToastUtils;

import java.util.List;

public class MainFirstUserListAdapter extends CommonBaseAdapter {
    /**
     * Used by every ImageLoader call in convert and to read the string shown when a user's age is
     * unknown.
     */
    private Context context;


    /**
     * mUseZhy is passed straight to the base class, which decides its effect.
     */
    public MainFirstUserListAdapter(Context context, List datas, boolean mUseZhy) {
        super(context, datas, mUseZhy);
        this.context = context;
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_main_userinfo;
    }

    @Override
    protected final void convert(ViewHolder holder, Object item, int position) {
        Userinfo info = (Userinfo) item;
        holder.setVisibility(R.id.roundimg,View.VISIBLE);
        ImageLoader.load(context,info.getHeadImg(),(ImageView) holder.getView(R.id.roundimg));
        holder.setText(R.id.nickname, FileSizeUtils.truncate(info.getNick(), 6));
        holder.setVisibility(R.id.vip, info.getIsVip()==1?View.VISIBLE:View.GONE);
        holder.setVisibility(R.id.auth, info.getIsAuth()==1?View.VISIBLE:View.GONE);
        // Verified users (isAuth 1) show the diamond-level badge and hide the gold one; every
        // other user shows the gold (wealth) badge instead. Both visibilities are set on each bind
        // because rows are reused, so a recycled row would otherwise keep the previous user's
        // badge.
        if(info.getIsAuth()==1){


            holder.setVisibility(R.id.tvUserGoldLevel, View.GONE);
            holder.setVisibility(R.id.tvUserDiamondLevel, View.VISIBLE);

            LevelBadge.setDiamondLevel(info.getDiamondLevel(), (TextView) holder.getView(R.id.tvUserDiamondLevel));

        }else {


            holder.setVisibility(R.id.tvUserGoldLevel, View.VISIBLE);
            holder.setVisibility(R.id.tvUserDiamondLevel, View.GONE);

            LevelBadge.setWealthLevel(info.getGoldLevel(), (TextView) holder.getView(R.id.tvUserGoldLevel));

        }
        // The vip and auth icons get their fixed drawables on every bind, whether or not those
        // views are visible.
        ImageLoader.load(context,R.drawable.useritem_vip,(ImageView) holder.getView(R.id.vip));
        ImageLoader.load(context,R.drawable.useritem_auth,(ImageView) holder.getView(R.id.auth));
        holder.setImage(context,R.id.country, info.getNationImg());
        // Location falls back in steps: province starts as the nation, the province replaces it
        // when present, and an empty city takes that value. Example: nation set, province and city
        // empty gives the nation name; all three empty gives an empty string, so the line reads
        // "/" plus the age.
        String province = "" ,city = "" ,age = "";
        if(!TextUtils.isEmpty(info.getNation())){
            province = info.getNation();
        }
        if(!TextUtils.isEmpty(info.getProvince())){
            province = info.getProvince();
        }
        if(!TextUtils.isEmpty(info.getCity())){
            city = info.getCity();
        }else{
            city = province;
        }
        // Ages of zero or below are shown as the userinfo_secert string instead of a number.
        if(info.getAge()>0){
            age = ""+info.getAge();
        }else{
            age = context.getString(R.string.userinfo_secert);
        }
        holder.setText(R.id.infos,city+"/"+age);
        holder.setText(R.id.sign,info.getBrief());
        holder.setText(R.id.album_num,""+info.getPhotoNum());
        holder.setText(R.id.vedio_num,""+ info.getVideoNum());
        holder.setText(R.id.time, ToastUtils.formatTime(context,info.getLastLoginTime()));
        holder.setVisibility(R.id.ll_right,View.VISIBLE);
        // Distances of 1000 or more show in whole kilometres, truncated, so 2500 becomes "2KM".
        // Exactly 0 clears the text and hides the separator line. Any other value, negatives
        // included, is shown as it is with "M".
        if(info.getDistance() >= 1000){
            holder.setText(R.id.distance,(int)(info.getDistance()/1000)+"KM");
            holder.setVisibility(R.id.line,View.VISIBLE);

        }else if(info.getDistance() == 0){
            holder.setText(R.id.distance,"");
            holder.setVisibility(R.id.line,View.GONE);
        }else {
            holder.setText(R.id.distance,info.getDistance()+"M");
            holder.setVisibility(R.id.line,View.VISIBLE);
        }

    }


}
