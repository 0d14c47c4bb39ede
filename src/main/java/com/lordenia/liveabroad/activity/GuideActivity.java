/*
 * Shows a swipeable intro built from four full-screen drawable pages, and a tap on the last page
 * is handed to GuideStartClickListener. onCreate builds one ImageView per entry of guideImages,
 * fills the pager through ViewPagerAdapter and registers itself as the page listener, whose
 * callbacks do nothing.
 */
package com.lordenia.liveabroad.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.adapter.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    private ViewPager viewPager;
    private Integer[] guideImages;
    private List<View> pageViews;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);

        viewPager = findViewById(R.id.mViewpager);
        guideImages = new Integer[]{
                R.drawable.guide_1,
                R.drawable.guide_2,
                R.drawable.guide_3,
                R.drawable.guide_4,
        };

        ViewPager.LayoutParams lp = new ViewPager.LayoutParams();
        LinearLayout.LayoutParams pointLP = new LinearLayout.LayoutParams(20, 20);

        pageViews = new ArrayList<>();
        // Page order follows guideImages, so adding or removing a drawable changes the page count
        // with no other edits.
        for (int i = 0; i < guideImages.length; i++) {
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(lp);
            imageView.setImageResource(guideImages[i]);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);//设置图片的缩放方式：
            pageViews.add(imageView);
            // Only the last page gets a click listener, so the earlier pages react only to
            // swiping.
            if (i == guideImages.length - 1) {
                imageView.setOnClickListener(new GuideStartClickListener(this));
            }
        }

        viewPager.setAdapter(new ViewPagerAdapter(pageViews));
        viewPager.addOnPageChangeListener(this);
    }

    /**
     * Left empty so the base class's window setup is not run for this screen.
     */
    @Override
    protected final void setupWindow() {}

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
