/*
 * Shows a user's photos in a RecyclerView and decides, for each position, whether the image loads
 * clearly or blurred with a limit badge. setData replaces the list together with a limit index and
 * a blurred flag, then redraws. onBindViewHolder reads the session user's VIP status from
 * AppStatus on every bind. The listener is stored here, and each row's VIP button gets a
 * PhotoClickListener built from this adapter.
 */
package com.lordenia.liveabroad.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bingoshow.msapp.R;
import com.bumptech.glide.Glide;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.entity.Userinfo;
import com.lordenia.liveabroad.utils.ImageLoader;

import java.util.ArrayList;

public class PhotoAdapter  extends RecyclerView.Adapter {
    private Context context;
    private ArrayList<Userinfo.PhotoBean> photos;
    /**
     * Stays null until setListener is called.
     */
    PhotoActionListener listener;

    /**
     * Index from which photos are blurred; -1 means no limit.
     */
    private int limit = 0;
    private boolean blurred = true;

    public PhotoAdapter(Context context){
        this.photos = new ArrayList<>();
        this.context = context;
    }

    /**
     * The list is stored as given, not copied. A null list is allowed, since getItemCount then
     * reports 0.
     */
    public final void setData(ArrayList<Userinfo.PhotoBean> data, int limit, boolean blurred){
        this.blurred = blurred;
        this.limit = limit;

        this.photos = data;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_viewpager, parent, false);
        return new PhotoViewHolder(this,view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        PhotoViewHolder viewHolder = (PhotoViewHolder) holder;
        //原图
        String url = photos.get(position).getImgPath();


        // The image loads clearly, with no badge, when the session user is VIP or blurring is off.
        // Otherwise, with a limit of 3, positions 0 to 2 load clearly, and positions 3 and up are
        // blurred at radius 20 and show the limit badge. A limit of -1 shows every photo clearly.
        if(AppStatus.getInstance().getUserSession().getIsVip() == 1 || !blurred){
            //VIP用户或不需要模糊 没有LIMIT标志
            ImageLoader.loadWithPlaceholder(context, url, viewHolder.banner, R.drawable.pop_empty, 3);
            viewHolder.limit.setVisibility(View.GONE);
        }else{
            //非VIP用户 根据所在位置 决定模糊不模糊
            if(limit != -1){
                //有LIMIT
                if(position >= limit){
                    //不小于限制位置，模糊、加LIMIT标志
                    Glide.with(context)
                            .load(url)
                            .bitmapTransform(new jp.wasabeef.glide.transformations.BlurTransformation(context, 20))
                            .into(viewHolder.banner);
                    viewHolder.limit.setVisibility(View.VISIBLE);
                }else{
                    //小于限制位置，清晰点
                    ImageLoader.loadWithPlaceholder(context, url, viewHolder.banner, R.drawable.pop_empty, 3);
                    viewHolder.limit.setVisibility(View.GONE);
                }
            }else{
                //无LIMIT
                ImageLoader.loadWithPlaceholder(context, url, viewHolder.banner, R.drawable.pop_empty, 3);
                viewHolder.limit.setVisibility(View.GONE);

            }
        }


        //点击开通VIP按钮
        viewHolder.vipButton.setOnClickListener(new PhotoClickListener(this));
    }

    @Override
    public int getItemCount() {
        return photos!=null ?photos.size(): 0;
    }


    public final void setListener(PhotoActionListener listener){
        this.listener=listener;
    }



}
