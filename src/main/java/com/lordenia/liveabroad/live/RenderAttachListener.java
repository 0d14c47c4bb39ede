/*
 * Starts the beauty renderer when the preview GL view is attached to a window, and does nothing on
 * detach.
 */
package com.lordenia.liveabroad.live;

import android.view.View;

final class RenderAttachListener implements View.OnAttachStateChangeListener {
    private LiveBeautyController owner;
    RenderAttachListener(LiveBeautyController owner) {
        this.owner = owner;
    }

    @Override
    public final void onViewAttachedToWindow(View v) {
        // queueEvent runs onAttached on the GL rendering thread, where the renderer must start.
        this.owner.glView.queueEvent(this::onAttached);
    }

    private void onAttached() {
        // The flag makes repeated attaches start the renderer only once.
        if(!owner.captureStarted) {
            owner.captureStarted = true;
            owner.beautyRenderer.start();
        }
    }

    @Override
    public final void onViewDetachedFromWindow(View v) {

    }
}
