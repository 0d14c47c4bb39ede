/*
 * Lays out the recommend page as one RecyclerView: row 0 is a paged grid of users, row 1 a title
 * row with a change button, and each later row one recommended user. The users list feeds the
 * paged grid four per page, while recommendItems feeds the rows from position 2 on; setUsers and
 * setRecommendedUsers replace them and refresh everything. Taps on the change button and on user
 * avatars become DataCallback calls in onClick.
 */
package com.lordenia.liveabroad.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.common.view.WrapContentHeightViewPager;
import com.lordenia.liveabroad.entity.Userinfo;
import com.lordenia.liveabroad.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class FragmentRecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    //  Recommend page adapter
    private final int typeTop = 1;
    private final int typeUser = 2;
    private final int typeTitle = 3;
    /**
     * Users for the paged top grid; while this is null or empty the whole list shows no rows.
     */
    List<Userinfo> users = new ArrayList<>();
    /**
     * Pager and dot row used by the top-row bind; both must be set before that bind runs.
     */
    WrapContentHeightViewPager viewPager;
    LinearLayout dotContainer;
    DataCallback listener;
    private Context mContext;
    private List<Userinfo> recommendItems = new ArrayList<>();
    /**
     * Reset to 0 whenever either list is replaced.
     */
    int current = 0;
    int selectedIndex = 0;
    /**
     * Page count from the most recent top-row bind.
     */
    int size = 0;
    private Handler mHandler = new RecommendHandler(this);

    public FragmentRecommendAdapter(Context context) {
        mContext = context;
    }

    public final Handler getHandler() {
        return mHandler;
    }

    public final void setListener(DataCallback listener) {
        this.listener = listener;
    }

    /**
     * Returns a new list each call: a copy of users when init is true, otherwise empty.
     */
    public final List<Userinfo> copyUsers(boolean init) {
        List<Userinfo> newUsers = new ArrayList<>();

        if (init) {
            newUsers.addAll(users);
        }
        return newUsers;
    }

    /**
     * Keeps the caller's lists themselves, not copies, and resets the page counters before the
     * full refresh.
     */
    public final void setUsers(List<Userinfo> page, List<Userinfo> items) {
        users = page;
        recommendItems = items;
        current = 0;
        selectedIndex = 0;
        notifyDataSetChanged();
    }

    public final void setRecommendedUsers(List<Userinfo> items) {
        recommendItems = items;
        current = 0;
        selectedIndex = 0;
        // Rebinds all rows, so a change in item count is announced as well.
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        int superType = super.getItemViewType(position);
        // Fixed layout: 0 is the top pager, 1 the title, 2 and up one user each; negative
        // positions fall back to super.
        if (position == 0) {
            return typeTop;

        } else if (position == 1) {
            return typeTitle;

        } else if (position > 1) {
            return typeUser;
        }
        return superType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == typeTitle) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_frgment_chat_title, parent, false);
            RecommendFooterHolder holder = new RecommendFooterHolder(this, view, (byte) 0);
            holder.chatChange.setOnClickListener(this);
            return holder;

        } else if (viewType == typeTop) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_frgment_chat_top, parent, false);
            return new RecommendPagerHolder(this, view, (byte) 0);

        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_frgment_chat_bottom, parent, false);
            RecommendUserHolder holder = new RecommendUserHolder(this, view, (byte) 0);
            holder.avatar.setOnClickListener(this);
            return holder;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RecommendFooterHolder) {
            // Nothing to do

        } else if (holder instanceof RecommendPagerHolder) {
            // Four users per page, rounded up: 9 users give ceil(2.25) = 3 pages, the last holding
            // one user.
            size = (int) Math.ceil(users.size() / 4.0);

            List<View> pageViews = new ArrayList<>();
            // Every page gets a fresh GridView; all pages share the full users list and differ
            // only in the page index handed to UserGridAdapter.
            for (int i = 0; i < size; i++) {
                GridView view = (GridView) LayoutInflater.from(mContext).inflate(R.layout.fragment_recommend_gridview, viewPager, false);
                view.setAdapter(new UserGridAdapter(mContext, users, i));
                pageViews.add(view);
                view.setOnItemClickListener(new GridItemClickListener(this));
            }

            // A new pager adapter is set on each bind, so the pages follow the current users list.
            ViewPagerAdapter pagerAdapter = new ViewPagerAdapter(pageViews);
            viewPager.setAdapter(pagerAdapter);
            setupDots(size, dotContainer, mContext, viewPager);

        } else if (holder instanceof RecommendUserHolder) {
            RecommendUserHolder itemHolder = (RecommendUserHolder) holder;
            // Rows from 2 on map to recommendItems by subtracting the two header rows, so position
            // 2 is item 0.
            Userinfo item = recommendItems.get(position - 2);

            // The adapter position stored here is read back in onClick to find the tapped user.
            itemHolder.avatar.setTag(position);

            itemHolder.nick.setText(item.getNick());
            ImageLoader.loadWithPlaceholder(itemHolder.itemView.getContext(), item.getHeadImg(), itemHolder.avatar,
                    R.drawable.circle_rightbtn_off, 300, 300);
        }
    }

    /**
     * initialise the dots that indicate the number of pages
     */
    private void setupDots(int pages, LinearLayout dotContainer, Context mContext, ViewPager viewPager) {
        String string = "giftPagerCurIndex";
        StringBuilder append = new StringBuilder(string).append(current);
        // Old dots are removed first so a rebind does not stack a second set.
        dotContainer.removeAllViews();
        for (int i = 0; i < pages; i++) {
            View inflate = LayoutInflater.from(mContext).inflate(R.layout.lvb_gift_dot, null);
            dotContainer.addView(inflate);
        }

        // Marking the first dot needs at least one page, which holds because getItemCount returns
        // 0 while users is empty, so the top row is never bound with zero pages.
        View firstChild = dotContainer.getChildAt(0);
        View v1 = firstChild.findViewById(R.id.v_dot);
        v1.setBackgroundResource(R.drawable.lvb_gift_dot_selected);
        // Later page changes are handled by DotPageChangeListener on the same dot container.
        viewPager.setOnPageChangeListener(new DotPageChangeListener(this, dotContainer));
    }

    @Override
    public int getItemCount() {
        // Without top-grid users the title and recommendation rows are hidden as well.
        if (users == null || users.size() == 0) {
            return 0;
        }
        // + 1 for every available item group
        return recommendItems.size() + 2;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            copyUsers(false);
            switch (v.getId()) {
                case R.id.chat_change:
                    // The change button only asks the callback to refresh; new data comes back
                    // through the setters.
                    listener.onRefresh();
                    break;

                case R.id.icon:
                    // The tag is the adapter position set in bind; subtracting 2 gives the
                    // recommendItems index, so tapping row 5 reports index 3.
                    int position = (int) v.getTag();
                    if (position >= 2) {
                        listener.onUsersLoaded(recommendItems, position - 2);
                    }
                    break;
            }
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            // The span lookup is installed only for a GridLayoutManager; other layout managers
            // keep their defaults.
            gridLayoutManager.setSpanSizeLookup(new RecommendSpanSizeLookup(this));
        }
    }
}
