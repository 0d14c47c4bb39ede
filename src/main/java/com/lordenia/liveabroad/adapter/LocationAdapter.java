/*
 * Adapter that lists Area entries grouped under letter headers. setAreas replaces the contents of
 * the internal list. getView binds each row's name and shows the upper-cased first letter as a
 * header only on the first row of each letter group. Each bound row gets an AreaClickListener,
 * which reports its position and Area to the listener set through setOnItemClickListener; the
 * areas and listener fields are package-visible so that the click listener can read them.
 */
package com.lordenia.liveabroad.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.entity.Area;

import java.util.ArrayList;
import java.util.List;

public final class LocationAdapter extends BaseAdapter {
    List<Area> areas;
    AreaItemClickListener listener;
    private Context context;

    public LocationAdapter(Context context) {
        this.context = context;
        this.areas = new ArrayList<>();
    }

    /**
     * Copies the entries into the adapter's own list, so later changes to the passed list do not
     * show; passing null throws from addAll.
     */
    public final void setAreas(List<Area> list) {
        if (this.areas != null) {
            this.areas.clear();
            this.areas.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public final int getCount() {
        if (this.areas == null) {
            return 0;
        }
        return this.areas.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.areas.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    /**
     * Returns the live internal list, not a copy; changes made through it bypass
     * notifyDataSetChanged.
     */
    public final List<Area> getAreas() {
        return this.areas;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        LocationViewHolder locationViewHolder;
        View itemView;
        Area area = this.areas.get(position);
        if (convertView == null) {
            locationViewHolder = new LocationViewHolder();
            itemView = LayoutInflater.from(this.context.getApplicationContext()).inflate(R.layout.location_item, null);
            locationViewHolder.name = itemView.findViewById(R.id.name);
            locationViewHolder.catalog = itemView.findViewById(R.id.catalog);
            itemView.setTag(locationViewHolder);
        } else {
            locationViewHolder = (LocationViewHolder) convertView.getTag();
            itemView = convertView;
        }
        // A new listener is attached on every bind because a recycled row may now stand for a
        // different position.
        locationViewHolder.name.setOnClickListener(new AreaClickListener(this, position));
        String firstLetter = this.areas.get(position).getFirstLetter();
        // Show the letter header only on the first item of each letter group.
        int firstIndex = -1;
        // Linear scan from the top for the first area with the same letter, ignoring case. Example
        // with A-x, A-y, B-z: for position 1 the scan stops at 0, so no header is shown, while
        // position 2 finds itself and shows "B". If one letter's entries are not adjacent, only
        // the earliest gets the header.
        for (int k = 0; k < getCount(); k++) {
            if (firstLetter.equalsIgnoreCase(this.areas.get(k).getFirstLetter())) {
                firstIndex = k;
                break;
            }
        }
        if (position == firstIndex) {
            locationViewHolder.catalog.setVisibility(View.VISIBLE);
            locationViewHolder.catalog.setText(area.getFirstLetter().toUpperCase());
        } else {
            locationViewHolder.catalog.setVisibility(View.GONE);
        }
        locationViewHolder.name.setText(this.areas.get(position).getAreaName());
        return itemView;
    }

    public final void setOnItemClickListener(AreaItemClickListener areaItemClickListener) {
        this.listener = areaItemClickListener;
    }
}
