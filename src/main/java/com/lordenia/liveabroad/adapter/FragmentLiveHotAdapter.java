/*
 * Drives the hot-live grid as one RecyclerView: an optional banner row, an optional arena bar,
 * then one cell per live room. Whether banners and an arena are present decides the row layout,
 * and getItemViewType, getItemCount and the bind offset each recompute it from those same two
 * checks. Banner rows hand their list to one LoopViewPagerBannerAdapter, created on the first
 * banner bind. Taps on live cells and the arena enter button go to the ArenaActionListener, while
 * the close button removes the arena row here.
 */
package com.lordenia.liveabroad.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.entity.ArenaExtrance;
import com.lordenia.liveabroad.entity.BannerItem;
import com.lordenia.liveabroad.entity.ChatListItem;
import com.lordenia.liveabroad.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class FragmentLiveHotAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    /**
     * View type ids returned by getItemViewType; any other value, such as the default from super,
     * falls to the live-item layout in onCreateViewHolder.
     */
    private final int typeBanner = 1;
    private final int typeLive = 2;
    private final int typeArena = 3;
    Context context;
    private List<BannerItem> banners = new ArrayList<>();
    /**
     * Built on the first banner bind and reused afterwards; later binds only push the current
     * banner list into it.
     */
    private LoopViewPagerBannerAdapter bannerAdapter;
    /**
     * Null means no arena row; the close button sets it back to null.
     */
    private ArenaExtrance arena;
    private ArrayList<ChatListItem> liveItems = new ArrayList<>();

    private ArenaActionListener listener;

    public FragmentLiveHotAdapter(Context context) {
        this.context = context;
    }

    public final void setListener(ArenaActionListener listener) {
        this.listener = listener;
    }

    /**
     * Keeps the caller's list itself, not a copy; the full refresh after the insert notice rebinds
     * every row, so the banner row and the shifted live rows both update.
     */
    public final void setBanners(List<BannerItem> data) {
        banners = data;
        notifyItemInserted(0);
        notifyDataSetChanged();
    }

    /**
     * The arena row sits at index 1 when banners exist and at 0 otherwise; the insert notice uses
     * that index before the full refresh.
     */
    public final void setArena(@NonNull ArenaExtrance arenaInfo) {
        arena = arenaInfo;
        if (banners.size() > 0)
            notifyItemInserted(1);
        else
            notifyItemInserted(0);

        notifyDataSetChanged();
    }

    public final void setLiveItems(ArrayList<ChatListItem> items) {
        liveItems = items;
        notifyDataSetChanged();
    }

    /**
     * Both lists must be non-empty, since get on index size-1 of an empty liveItems or index 0 of
     * an empty batch throws. If the batch starts with the same user id as the current last item,
     * that entry is removed from the caller's list so a page boundary does not show one room
     * twice; only this one overlap is checked.
     */
    public final void appendLiveItems(List<ChatListItem> items) {
        ChatListItem last = liveItems.get(liveItems.size() - 1);
        ChatListItem first = items.get(0);

        if (last.getUserId() == first.getUserId()) {
            items.remove(0);
        }
        liveItems.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, so a caller's edits show up on the next refresh.
     */
    public final ArrayList<ChatListItem> getLiveItems() {
        return liveItems;
    }

    @Override
    public int getItemViewType(int position) {
        int superType = super.getItemViewType(position);
        // Position 0 takes the first group present, in the order banner, arena, live; with nothing
        // to show it falls back to the super type, which onCreateViewHolder treats as a live cell.
        if (position == 0) {
            if (banners.size() > 0) {
                return typeBanner;
            } else if (arena != null) {
                return typeArena;
            } else if (liveItems.size() > 0) {
                return typeLive;
            }

            return superType;

        } else if (position > 0) {
            // The arena moves to position 1 only behind a banner; without banners it already holds
            // position 0, so every later position is a live cell.
            if (banners.size() > 0 && position == 1 && arena != null) {
                return typeArena;
            } else {
                return typeLive;
            }
        }
        return superType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == typeBanner) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_frgment_live_banner, parent, false);
            return new BannerViewHolder(view);
        } else if (viewType == typeArena) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.arena_bar, parent, false);
            return new ArenaViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_item, parent, false);
            LiveItemViewHolder holder = new LiveItemViewHolder(view);
            // onBindViewHolder replaces this listener with a lambda that carries the live-list
            // index.
            holder.cover.setOnClickListener(this);
            return holder;
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BannerViewHolder) {
            BannerViewHolder itemHolder = (BannerViewHolder) holder;
            if (banners.size() > 0) {
                // The banner adapter is tied to the pager of the first holder bound, with a 4000
                // ms auto-scroll interval.
                if (bannerAdapter == null) {
                    bannerAdapter = new LoopViewPagerBannerAdapter(itemHolder.pager, itemHolder.indicatorContainer);
                    bannerAdapter.setScrollInterval(4000);
                    itemHolder.pager.setAdapter(bannerAdapter);
                    itemHolder.pager.addOnPageChangeListener(bannerAdapter);
                    bannerAdapter.setBanners(banners);
                    bannerAdapter.setListener(new BannerClickHandler(this));
                } else {
                    bannerAdapter.setBanners(banners);
                }
            }
        } else if (holder instanceof LiveItemViewHolder) {
            LiveItemViewHolder itemHolder = (LiveItemViewHolder) holder;

            // Converts the adapter position to a liveItems index by subtracting the header rows: 2
            // when banner and arena are both shown, 1 when only one is, 0 when neither. With both
            // shown, position 2 maps to liveItems[0].
            if (banners.size() > 0 && arena != null) {
                position -= 2;
            } else if (!(banners.size() == 0 && arena == null)) {
                position--;
            }

            ChatListItem item = liveItems.get(position);

            final int fPosition = position;
            // Capturing the converted index means the listener receives the position in liveItems,
            // not the adapter position.
            itemHolder.cover.setOnClickListener((v) -> this.onItemClick(fPosition, v));

            ImageLoader.load(context, item.getImgUrl(), itemHolder.cover);

            // Type 1 gets the video badge; every other type gets the audio badge.
            if (item.getType() == 1) {
                itemHolder.typeIcon.setBackgroundResource(R.drawable.live_video);
            } else {
                itemHolder.typeIcon.setBackgroundResource(R.drawable.live_audio);
            }

            itemHolder.nick.setText(item.mUserInfo.getNick());
            itemHolder.title.setText(item.getTitle());
            // Concatenated with an empty string because TextView.setText with a bare int would
            // read it as a string resource id.
            itemHolder.peopleNum.setText(item.getPeopleNum() + "");

        } else if (holder instanceof ArenaViewHolder) {
            ArenaViewHolder itemHolder = (ArenaViewHolder) holder;

            itemHolder.title.setText(arena.getTitle());
            itemHolder.desc.setText(arena.getDesc());
            ImageLoader.load(context, R.drawable.ic_vs, itemHolder.icon);
            itemHolder.closeButton.setVisibility(arena.isClose() ? View.VISIBLE : View.GONE);
            // Both arena buttons share this adapter's onClick, which tells them apart by view id.
            itemHolder.closeButton.setOnClickListener(this);

            // This tag is passed unchanged to listener.onItemClick; being negative it cannot
            // collide with a live-item index, which is 0 or more.
            itemHolder.enterButton.setTag(-201);
            itemHolder.enterButton.setOnClickListener(this);
        }
    }

    private void onItemClick(int position, View v) {
        if (listener != null)
            listener.onItemClick(position);
    }

    @Override
    public int getItemCount() {
        // + 1 for every available item group
        if (banners.size() > 0 && arena != null) {
            // With 10 live rooms this gives 12 rows when banner and arena are both shown, 11 with
            // one of them and 10 with neither.
            return liveItems.size() + 2;
        } else if (banners.size() > 0 || arena != null) {
            return liveItems.size() + 1;
        } else {
            return liveItems.size();
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored entirely while no listener is set, including the arena close button.
        if (listener != null) {
            switch (v.getId()) {
                case R.id.btEnterArena:
                    // The button is disabled before notifying and re-enabled 2000 ms later through
                    // a Handler on the current thread's looper, so repeated taps in that window
                    // produce one call.
                    v.setEnabled(false);
                    listener.onItemClick((Integer) v.getTag());
                    new Handler().postDelayed(() -> enableButton(v), 2000);
                    break;
                case R.id.ivClose:
                    // Clearing the arena removes its row, at index 1 behind a banner or 0 without
                    // one; the full refresh then rebinds the shifted live rows.
                    arena = null;
                    if (banners.size() > 0) {
                        notifyItemRemoved(1);
                    } else {
                        notifyItemRemoved(0);
                    }
                    notifyDataSetChanged();
                    break;
            }
        }
    }

    private static void enableButton(View v) {
        v.setEnabled(true);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

        // The span lookup is installed only for a GridLayoutManager; other layout managers keep
        // their defaults.
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            gridLayoutManager.setSpanSizeLookup(new LiveSpanSizeLookup(this));
        }
    }
}
