/*
 * Full-screen zoomable preview of one image whose URL comes in the "imageUrl" extra; a tap on the
 * image goes to ImagePreviewCloseClickListener.
 */
package com.lordenia.liveabroad.activity;

import android.text.TextUtils;

import com.bingoshow.msapp.R;
import com.github.chrisbanes.photoview.PhotoView;
import com.lordenia.liveabroad.utils.ImageLoader;

public class ImagePreviewActivity extends BaseActivity {

    @Override
    protected final void initView() {
        super.initView();
        setContentView(R.layout.activity_image_preview);
        String imageUrl = getIntent().getStringExtra("imageUrl");

        PhotoView imageView = findViewById(R.id.imageView);
        // With a null or empty URL nothing is loaded and the view stays blank.
        if (!TextUtils.isEmpty(imageUrl)) {
            ImageLoader.load(this, imageUrl, imageView);
        }
        imageView.setOnClickListener(new ImagePreviewCloseClickListener(this));
    }
}
