package com.lordenia.liveabroad.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The VIP banner pages (one image URL each), shown one page at a time by a ViewPagerLayoutManager.
 */
public class BuyVipAdapter extends RecyclerView.Adapter<BaseRecyclerHolder> {

    private Context context;
    private List<String> banners = new ArrayList<>();

    public BuyVipAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the banners (none for null).
     */
    public final void setBanners(List<String> data) {
        banners.clear();
        if (data != null) {
            banners.addAll(data);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public BaseRecyclerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_viewpager, parent, false);
        BaseRecyclerHolder holder = new BaseRecyclerHolder(view);
        // Only the image is shown; the page's own VIP button and limit text are not used here.
        holder.setVisible(R.id.bt_vip, false);
        holder.setVisible(R.id.limit, false);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseRecyclerHolder holder, int position) {
        ImageView banner = holder.getView(R.id.ivBanner);
        ImageLoader.load(context, banners.get(position), banner);
    }

    @Override
    public int getItemCount() {
        return banners.size();
    }
}
