/*
 * Fills the user's side from the session and registers with EventBus while the view is set up;
 * onDestroyView unregisters, so events arrive only while the view exists. Handlers run on the main
 * thread and update the state text and opponent views.
 */
package com.lordenia.liveabroad.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.entityBus.ArenaMatchEvent;
import com.lordenia.liveabroad.utils.ImageLoader;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Arena matching box of the host screen. It shows the host's avatar and nick; ArenaMatchEvent
 * type 1 (the arena room is open) says the match is being searched, type 2 shows the opponent
 * found and closes the box 2 s later. Cancel only closes the box.
 */
public class ArenaMatchDialog extends BaseDialogFragment {

    /**
     * Opponent views, filled only by a type 2 event.
     */
    private ImageView ivOtherAvatar;
    private TextView tvOtherNick;
    private TextView tvMatchState;

    @Override
    protected final int getLayoutId() {
        return R.layout.dialog_arena_match;
    }

    @Override
    protected final int getThemeStyle() {
        return R.style.styleDialog;
    }

    @Override
    protected final void initView() {
        // Not cancelable, so back and outside taps do nothing; only the button or a type 2 match
        // closes it.
        setCancelable(false);
        View root = getView();
        ivOtherAvatar = root.findViewById(R.id.ivOtherAvatar);
        tvOtherNick = root.findViewById(R.id.tvOtherNick);
        tvMatchState = root.findViewById(R.id.tvMatchState);
        ImageLoader.loadAvatar(getActivity(), AppStatus.getUserSession().getHeadImage(),
                root.findViewById(R.id.ivMyAvatar));
        ((TextView) root.findViewById(R.id.tvMyNick)).setText(AppStatus.getUserSession().getNick());
        root.findViewById(R.id.btCancel).setOnClickListener(this::onCancelClicked);
        EventBus.getDefault().register(this);
    }

    private void onCancelClicked(View view) {
        dismissAllowingStateLoss();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onArenaMatchEvent(ArenaMatchEvent event) {
        // Skips events that arrive when there is no view to update.
        if (getView() == null) {
            return;
        }
        // Types other than 1 and 2 are ignored.
        if (event.getType() == 1) {
            tvMatchState.setText(R.string.arena_matching);
        } else if (event.getType() == 2) {
            tvMatchState.setText(R.string.arena_matched);
            ImageLoader.loadAvatar(getActivity(), event.getHeadImg(), ivOtherAvatar);
            tvOtherNick.setText(event.getNick());
            // dismissAllowingStateLoss lets the delayed close run even if the host state was
            // already saved.
            getView().postDelayed(this::dismissAllowingStateLoss, 2000);
        }
    }

    @Override
    public void onDestroyView() {
        // Unregistering here pairs with the register in initView so the bus drops this fragment
        // with its view.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
}
