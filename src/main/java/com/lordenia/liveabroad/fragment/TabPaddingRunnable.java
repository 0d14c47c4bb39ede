/*
 * Resizes each tab of the fragment's tabLayout to the width of its text, with a 10 dp margin on
 * each side. It reads each tab's private mTextView field by reflection. Any exception ends the
 * pass and leaves the remaining tabs as they were.
 */
package com.lordenia.liveabroad.fragment;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordenia.liveabroad.utils.ToastUtils;

import java.lang.reflect.Field;

final class TabPaddingRunnable implements Runnable {
    private MainFirstFragment fragment;

    TabPaddingRunnable(MainFirstFragment f) {
        fragment = f;
    }

    @Override
    public final void run() {
        try {
            // The strip that holds the tab views is taken to be the tab layout's first child.
            LinearLayout mTabLayout_tabs = (LinearLayout) fragment.tabLayout.getChildAt(0);
            Context context = fragment.tabLayout.getContext();
            // 10 dp is converted to pixels once and used for both margins of every tab.
            int padding = ToastUtils.dpToPx(context, 10);
            for (int i = 0; i < mTabLayout_tabs.getChildCount(); i++) {
                View tabView = mTabLayout_tabs.getChildAt(i);
                // 获得TabView里面的TextView
                Field mTextViewField = tabView.getClass().getDeclaredField("mTextView");
                // setAccessible lets the private field be read.
                mTextViewField.setAccessible(true);
                TextView mTextView = (TextView) mTextViewField.get(tabView);

                // margin需要这里设置
                tabView.setPadding(0, 0, 0, 0);

                // 计算TextView的宽度，这里需要判断一下，TextView宽度有可能为0
                int width = 0;
                width = mTextView.getWidth();
                if (width == 0) {
                    // measure(0, 0) passes UNSPECIFIED specs, so a TextView that has not been laid
                    // out reports its natural text width.
                    mTextView.measure(0, 0);
                    width = mTextView.getMeasuredWidth();
                }

                // 设置tabView的布局 宽度 + margin
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                params.width = width;
                // Margins, not padding, space the tabs, because the tab padding was set to zero
                // above.
                params.leftMargin = padding;
                params.rightMargin = padding;
                tabView.setLayoutParams(params);

                tabView.invalidate();
            }
        } catch (Exception e) {
        }
    }
}
