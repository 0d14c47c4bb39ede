/*
 * A second listener of the same kind for AnchorPengActivity. It forwards a debounced click, with
 * the clicked view, to onViewClicked, so the activity branches on the view it receives rather than
 * on which listener fired.
 */
package com.lordenia.liveabroad.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class AnchorPengBindClickListener2 extends DebouncingOnClickListener{
    private AnchorPengActivity_ViewBinding binding;
    private AnchorPengActivity activity;

    AnchorPengBindClickListener2(AnchorPengActivity_ViewBinding binding,AnchorPengActivity activity){
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public final void doClick(View view) {
        this.activity.onViewClicked(view);
    }
}
