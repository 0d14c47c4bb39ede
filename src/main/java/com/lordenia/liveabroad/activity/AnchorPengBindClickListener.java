/*
 * Relays each debounced click from the views bound in AnchorPengActivity_ViewBinding to
 * AnchorPengActivity.onViewClicked, passing the clicked view so the activity can tell the views
 * apart. The ButterKnife base class filters rapid repeat clicks before doClick runs.
 */
package com.lordenia.liveabroad.activity;

import android.view.View;

final class AnchorPengBindClickListener extends butterknife.internal.DebouncingOnClickListener{
    private AnchorPengActivity_ViewBinding binding;
    private AnchorPengActivity activity;

    AnchorPengBindClickListener(AnchorPengActivity_ViewBinding binding,AnchorPengActivity activity){
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public final void doClick(View view) {
        this.activity.onViewClicked(view);
    }
}
