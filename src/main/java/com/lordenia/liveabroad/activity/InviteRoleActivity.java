/*
 * Static page that explains invite earnings: the base activity reads the hooks below for the
 * title, back button and layout, then initData shows a bundled drawable in the bound image view.
 */
package com.lordenia.liveabroad.activity;

import android.widget.ImageView;

import butterknife.BindView;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.utils.ImageLoader;

public class InviteRoleActivity extends BaseMvpActivity {

    /**
     * Set by InviteRoleActivity_ViewBinding from R.id.imageView.
     */
    @BindView(R.id.imageView)
    ImageView imageView;

    @Override
    protected final CharSequence getTitleText() {
        return "邀请赚钱";
    }

    @Override
    protected final boolean isTitleVisible() {
        return true;
    }

    @Override
    protected final boolean hasBackButton() {
        return true;
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_invite_role;
    }

    @Override
    protected final void initData() {
        ImageLoader.load(this, R.drawable.image_invite_role, imageView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
