/*
 * Lists LinkableAnchor items in a wrap-sized, focusable popup and reports a tapped item to an
 * AnchorSelectListener. showAt places the popup's top-left corner at the anchor's position in its
 * window.
 */
package com.lordenia.liveabroad.popupwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.adapter.LinkableAnchorAdapter;
import com.lordenia.liveabroad.entity.LinkableAnchor;

import java.util.List;

public final class LinkablePopup extends PopupWindow {
    public LinkablePopup(Context context, List<LinkableAnchor> dataLs, AnchorSelectListener listener) {
        super(context);
        View contentView = LayoutInflater.from(context).inflate(R.layout.popwindow_linkable_anchor, null);
        RecyclerView recyclerView = contentView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        LinkableAnchorAdapter adapter = new LinkableAnchorAdapter(dataLs);
        recyclerView.setAdapter(adapter);
        // Tapping a row does not dismiss the popup, so the listener must close it if needed. A
        // null listener leaves the rows without any action.
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            if (listener != null) {
                // The item is read from the adapter's own data at the tapped position.
                LinkableAnchor clickAnchor = (LinkableAnchor) adapter.getData().get(position);
                listener.select(clickAnchor);
            }
        });
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(true);
    }

    public final void showAt(View anchor, View parent) {
        int[] location = new int[2];
        // Window coordinates with NO_GRAVITY count from the window's top-left corner. An anchor at
        // (120, 480) in its window puts the popup's corner at (120, 480); parent only provides the
        // window to show in.
        anchor.getLocationInWindow(location);
        int xoffset = location[0];
        int yoffset = location[1];
        this.showAtLocation(parent, Gravity.NO_GRAVITY, xoffset, yoffset);
    }
}
