/*
 * Match-success screen that shows the partner's avatar beside the current user's and a button that
 * opens a one-to-one chat with the partner. The partner comes in the "data" extra as a
 * SimpleInfoBean. It is kept in partnerInfo and read again when the chat button is pressed.
 */
package com.lordenia.liveabroad.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.common.view.TitleViewCommon;
import com.lordenia.liveabroad.entity.SimpleInfoBean;
import com.lordenia.liveabroad.liveimsdk.ChatActivity;
import com.lordenia.liveabroad.utils.ImageLoader;
import com.tencent.imsdk.TIMConversationType;

public class LikeSuccessActivity extends BaseActivity {

    private ImageView womanImage;
    private ImageView manImage;
    private SimpleInfoBean partnerInfo;

    @Override
    protected final void initView() {
        super.initView();
        setContentView(R.layout.activity_like_success);

        // The extra must be present, because a null here makes the avatar load below throw a
        // NullPointerException.
        partnerInfo = (SimpleInfoBean) getIntent().getSerializableExtra("data");

        RelativeLayout titleLayout = findViewById(R.id.title_layout);
        TitleViewCommon titleView = new TitleViewCommon(titleLayout, "", getResources().getColor(R.color.white), true, false);
        titleView.getLeftLayout().setOnClickListener(new LikeSuccessCloseClickListener(this));

        womanImage = findViewById(R.id.woman);
        manImage = findViewById(R.id.man);

        ImageLoader.loadWithPlaceholder(this, partnerInfo.getHeadImage(), womanImage, R.drawable.pop_empty);
        ImageLoader.loadWithPlaceholder(LikeSuccessActivity.this, AppStatus.getInstance().getUserSession().getHeadImage(), manImage, R.drawable.pop_empty);

        findViewById(R.id.btChat).setOnClickListener(view -> startChat(view));
    }

    private void startChat(View view) {
        Intent intent = new Intent(LikeSuccessActivity.this, ChatActivity.class);
        // With CLEAR_TOP, an existing ChatActivity in the task is brought forward and the
        // activities above it are finished, instead of another chat being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("chatType", TIMConversationType.C2C);
        // The user id is sent as a string under "userName".
        intent.putExtra("userName", partnerInfo.getUserId() + "");
        intent.putExtra("userNick", partnerInfo.getNick());
        intent.putExtra("userHeadUrl", partnerInfo.getHeadImage());
        intent.putExtra("userAuth", partnerInfo.getIsAuth());
        startActivity(intent);
    }
}
