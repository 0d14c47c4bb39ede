/*
 * Shown rows live in rows and overflow gifts in the FIFO waiting list. addGift first merges into a
 * matching row, which restarts that row's timer, then into a matching waiting gift, and otherwise
 * opens a row if there is room or queues the gift. Each row posts its own expire runnable on this
 * view; when it runs, removeRow drops the row and promotes the oldest waiting gift.
 */
package com.lordenia.liveabroad.common.view.gift_doublehit;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordenia.liveabroad.entity.GiftItemIm;
import com.lordenia.liveabroad.utils.ImageLoader;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * The combo ("double hit") gift strip: one row per gift being shown, "nick gift icon xN". The same
 * gift from the same sender while its row is up adds to that row's count. At most viewCount rows
 * are shown; further gifts wait their turn. A row leaves three seconds after its last gift.
 */
public class GiftView extends LinearLayout {
    /**
     * Countdown that every add to a row restarts.
     */
    private static final long SHOW_MS = 3000;
    /**
     * Kept in the same order as the row views added to this layout.
     */
    private final List<GiftRow> rows = new ArrayList<>();
    private final LinkedList<GiftItemIm> waiting = new LinkedList<>();
    private int viewCount = 1;

    public GiftView(Context context) {
        this(context, null);
    }

    public GiftView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * Values below 1 become 1; lowering the count leaves rows already shown until they expire.
     */
    public void setViewCount(int viewCount) {
        this.viewCount = Math.max(1, viewCount);
    }

    /**
     * Starts empty: no rows and nothing waiting.
     */
    public void init() {
        for (GiftRow row : rows) {
            // Removing pending expiries keeps one from later removing a row or promoting a gift
            // after the reset.
            removeCallbacks(row.expire);
        }
        rows.clear();
        waiting.clear();
        removeAllViews();
    }

    public void addGift(GiftItemIm gift) {
        if (gift == null) {
            return;
        }
        for (GiftRow row : rows) {
            // Matching is on gift id and sender id, so the same gift from another sender gets its
            // own row.
            if (row.matches(gift)) {
                row.add(gift.getGift_count());
                return;
            }
        }
        for (GiftItemIm queued : waiting) {
            if (queued.getGift_id() == gift.getGift_id() && queued.getUserid_from() == gift.getUserid_from()) {
                // The merged count is carried in the queued gift and shows once it gets a row.
                queued.addGifCount(gift.getGift_count());
                return;
            }
        }
        // With viewCount 2 and two rows up, a third distinct gift waits.
        if (rows.size() < viewCount) {
            showRow(gift);
        } else {
            waiting.add(gift);
        }
    }

    private void showRow(GiftItemIm gift) {
        GiftRow row = new GiftRow(gift);
        rows.add(row);
        addView(row.view, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The constructor already took the gift's count, so add(0) only draws "xN" and starts the
        // timer: a count of 5 shows "x5".
        row.add(0);
    }

    private void removeRow(GiftRow row) {
        rows.remove(row);
        removeView(row.view);
        if (!waiting.isEmpty()) {
            // One freed slot promotes exactly one waiting gift.
            showRow(waiting.removeFirst());
        }
    }

    private final class GiftRow {
        final int giftId;
        final int senderId;
        final LinearLayout view;
        final TextView countText;
        /**
         * Captures this row; the same Runnable instance is what removeCallbacks later matches.
         */
        final Runnable expire = () -> removeRow(this);
        int count;

        GiftRow(GiftItemIm gift) {
            Context context = getContext();
            giftId = gift.getGift_id();
            senderId = gift.getUserid_from();
            count = gift.getGift_count();
            // 4 dp in pixels, the unit for padding and for the 32 dp icon.
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                    context.getResources().getDisplayMetrics());
            view = new LinearLayout(context);
            view.setOrientation(HORIZONTAL);
            view.setGravity(Gravity.CENTER_VERTICAL);
            view.setBackgroundColor(0x66000000);
            view.setPadding(pad * 2, pad, pad * 2, pad);

            TextView nameText = new TextView(context);
            nameText.setTextColor(0xFFFFFFFF);
            nameText.setText(gift.getUsernick_from() + " " + gift.getGift_name());
            view.addView(nameText);

            ImageView icon = new ImageView(context);
            int iconSize = pad * 8;
            view.addView(icon, new LayoutParams(iconSize, iconSize));
            ImageLoader.load(context, gift.getGift_icon(), icon);

            countText = new TextView(context);
            countText.setTextColor(0xFFFFD700);
            countText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            countText.setPadding(pad, 0, 0, 0);
            view.addView(countText);
        }

        boolean matches(GiftItemIm gift) {
            return gift.getGift_id() == giftId && gift.getUserid_from() == senderId;
        }

        void add(int more) {
            count += more;
            countText.setText("x" + count);
            // Cancel then repost restarts the clock: gifts at 0 s and 2 s make the row leave at 5
            // s.
            removeCallbacks(expire);
            postDelayed(expire, SHOW_MS);
        }
    }
}
