package com.lordenia.liveabroad.faceunity.adapter;

/**
 * A tap on an item of a beauty panel list (also when it was already selected).
 */
public interface FaceItemSelectListener {
    void onItemSelected(BaseRecyclerAdapterFace adapter, int position);
}
