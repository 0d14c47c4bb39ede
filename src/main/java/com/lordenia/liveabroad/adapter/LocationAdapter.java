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

/**
 * List adapter for areas grouped by first letter, with a letter header on the first row of each
 * group.
 */
public final class LocationAdapter extends BaseAdapter {
    List<Area> areas;
    AreaItemClickListener listener;
    private Context context;

    public LocationAdapter(Context context) {
        this.context = context;
        this.areas = new ArrayList<>();
    }

    /**
     * Copies the elements into its own list instead of keeping the caller's list, so later changes
     * to that list do not show here.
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
    public final Object getItem(int i) {
        return this.areas.get(i);
    }

    @Override
    public final long getItemId(int i) {
        return i;
    }

    /**
     * Returns the backing list itself, so changes made through it skip notifyDataSetChanged.
     */
    public final List<Area> getAreas() {
        return this.areas;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        LocationViewHolder locationViewHolder;
        View view2;
        Area area = this.areas.get(i);
        if (view == null) {
            locationViewHolder = new LocationViewHolder();
            view2 = LayoutInflater.from(this.context.getApplicationContext()).inflate(R.layout.location_item, null);
            locationViewHolder.name = (TextView) view2.findViewById(R.id.name);
            locationViewHolder.catalog = (TextView) view2.findViewById(R.id.catalog);
            view2.setTag(locationViewHolder);
        } else {
            locationViewHolder = (LocationViewHolder) view.getTag();
            view2 = view;
        }
        // A new listener is attached on every bind, so a recycled row reports its current
        // position.
        locationViewHolder.name.setOnClickListener(new AreaClickListener(this, i));
        String firstLetter = this.areas.get(i).getFirstLetter();
        // Show the letter header only on the first item of each letter group.
        int i2 = -1;
        // A linear scan for the first row with the same letter, ignoring case. Each letter's rows
        // must be next to each other. Example: A, A, B gives headers on rows 0 and 2.
        for (int i3 = 0; i3 < getCount(); i3++) {
            if (firstLetter.equalsIgnoreCase(this.areas.get(i3).getFirstLetter())) {
                i2 = i3;
                break;
            }
        }
        if (i == i2) {
            locationViewHolder.catalog.setVisibility(View.VISIBLE);
            locationViewHolder.catalog.setText(area.getFirstLetter().toUpperCase());
        } else {
            locationViewHolder.catalog.setVisibility(View.GONE);
        }
        locationViewHolder.name.setText(this.areas.get(i).getAreaName());
        return view2;
    }

    public final void setOnItemClickListener(AreaItemClickListener areaItemClickListener) {
        this.listener = areaItemClickListener;
    }
}
