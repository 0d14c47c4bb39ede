/*
 * Collects a resolved color and a pixel spacing, then passes both to GridItemDecoration's
 * package-private constructor.
 */
package com.lordenia.liveabroad.utils.recyclerView;

import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * Builds a GridItemDecoration: color takes a color resource, spacing a width in px.
 */
public class GridItemDecorationBuilder {
    private final Context context;
    /**
     * Stays 0 if color() is never called, which is transparent, so the built decoration only
     * spaces and never draws.
     */
    private int color;
    private int spacing;

    public GridItemDecorationBuilder(Context context) {
        this.context = context;
    }

    public GridItemDecorationBuilder color(int colorRes) {
        // Resolves the resource at once through ContextCompat, so the builder stores an ARGB value
        // rather than a resource id.
        this.color = ContextCompat.getColor(context, colorRes);
        return this;
    }

    public GridItemDecorationBuilder spacing(int spacing) {
        this.spacing = spacing;
        return this;
    }

    public GridItemDecoration build() {
        return new GridItemDecoration(color, spacing);
    }
}
