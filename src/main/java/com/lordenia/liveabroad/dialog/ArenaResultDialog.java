/*
 * newInstance stores the ImLvbItem and type in the arguments, and initData reads them back. It
 * decides which from/to fields belong to the current user by comparing the session user id, as a
 * string, with author_to_id, compares the two incomes, and passes each side's values to showSide.
 * The @BindView fields are filled by ArenaResultDialog_ViewBinding.
 */
package com.lordenia.liveabroad.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.entity.ImLvbItem;
import com.lordenia.liveabroad.utils.ImageLoader;

/**
 * Result of a finished PK (type 1, group message 12) or arena match (type 2). The left side is
 * the current user's: when the message names the user as author_to_id, the to fields go left.
 * Each side shows the anchor's avatar, nick and income and its top sender with the gold sent; the
 * title says win, lose or draw from the two incomes. The button closes the dialog.
 */
public class ArenaResultDialog extends BaseDialogFragment {

    /**
     * Package-private so the binding class in this package can assign them directly.
     */
    @BindView(R.id.tvResultTitle)
    TextView tvResultTitle;
    @BindView(R.id.tvResult)
    TextView tvResult;
    @BindView(R.id.ivLeftAvatar)
    ImageView ivLeftAvatar;
    @BindView(R.id.tvLeftNick)
    TextView tvLeftNick;
    @BindView(R.id.tvLeftIncome)
    TextView tvLeftIncome;
    @BindView(R.id.ivLeftTopUser)
    ImageView ivLeftTopUser;
    @BindView(R.id.tvLeftTopUser)
    TextView tvLeftTopUser;
    @BindView(R.id.ivRightAvatar)
    ImageView ivRightAvatar;
    @BindView(R.id.tvRightNick)
    TextView tvRightNick;
    @BindView(R.id.tvRightIncome)
    TextView tvRightIncome;
    @BindView(R.id.ivRightTopUser)
    ImageView ivRightTopUser;
    @BindView(R.id.tvRightTopUser)
    TextView tvRightTopUser;
    @BindView(R.id.btConfirm)
    TextView btConfirm;

    public static ArenaResultDialog newInstance(ImLvbItem item, int type) {
        Bundle args = new Bundle();
        // The item goes into the arguments as Serializable, so it comes back when the fragment is
        // re-created.
        args.putSerializable("item", item);
        args.putInt("type", type);
        ArenaResultDialog fragment = new ArenaResultDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.dialog_arena_result;
    }

    @Override
    protected final int getThemeStyle() {
        return R.style.styleDialog;
    }

    @Override
    protected final int getAnimStyle() {
        return R.style.arena_result_dialog_anim;
    }

    @Override
    protected final int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    protected final void initView() {
        // Back and outside taps do nothing; only the confirm button closes it.
        setCancelable(false);
    }

    @Override
    protected final void initData() {
        // With no item there is nothing to show, so the dialog closes at once.
        if (getArguments() == null || getArguments().getSerializable("item") == null) {
            dismiss();
            return;
        }
        ImLvbItem item = (ImLvbItem) getArguments().getSerializable("item");
        // A missing type counts as 1; any value other than 1 gets the arena title.
        int type = getArguments().getInt("type", 1);
        tvResultTitle.setText(type == 1 ? R.string.pk_finished : R.string.arena_finished);
        // The id becomes a string because author_to_id is compared as one: user 1001 gives "1001",
        // and a match sets mineIsTo.
        String myId = String.valueOf(AppStatus.getUserSession().getUserId());
        boolean mineIsTo = myId.equals(item.getAuthor_to_id());
        int myIncome = mineIsTo ? item.getAuthor_to_income() : item.getAuthor_from_income();
        int otherIncome = mineIsTo ? item.getAuthor_from_income() : item.getAuthor_to_income();
        // For example 300 against 120 wins; equal incomes, including both 0, are a draw.
        if (myIncome > otherIncome) {
            tvResult.setText(R.string.pk_win);
        } else if (myIncome < otherIncome) {
            tvResult.setText(R.string.pk_lose);
        } else {
            tvResult.setText(R.string.pk_draw);
        }
        // Left side: each argument picks the to or from value by mineIsTo, so the user's data is
        // always on the left.
        showSide(mineIsTo ? item.getAuthorid_to_headimg() : item.getAuthorid_from_headimg(),
                mineIsTo ? item.getAuthorid_to_nick() : item.getAuthorid_from_nick(), myIncome,
                mineIsTo ? item.getUser_to_headimg() : item.getUser_from_headimg(),
                mineIsTo ? item.getUser_to_nick() : item.getUser_from_nick(),
                mineIsTo ? item.getUser_send_to_gold() : item.getUser_send_from_gold(),
                ivLeftAvatar, tvLeftNick, tvLeftIncome, ivLeftTopUser, tvLeftTopUser);
        // Right side mirrors the left with the opposite choice of fields.
        showSide(mineIsTo ? item.getAuthorid_from_headimg() : item.getAuthorid_to_headimg(),
                mineIsTo ? item.getAuthorid_from_nick() : item.getAuthorid_to_nick(), otherIncome,
                mineIsTo ? item.getUser_from_headimg() : item.getUser_to_headimg(),
                mineIsTo ? item.getUser_from_nick() : item.getUser_to_nick(),
                mineIsTo ? item.getUser_send_from_gold() : item.getUser_send_to_gold(),
                ivRightAvatar, tvRightNick, tvRightIncome, ivRightTopUser, tvRightTopUser);
    }

    /**
     * A side without a top sender (empty nick) leaves the sender views empty.
     */
    private void showSide(String headImg, String nick, int income, String topHeadImg, String topNick,
                          int topGold, ImageView avatar, TextView nickView, TextView incomeView,
                          ImageView topAvatar, TextView topView) {
        ImageLoader.loadAvatar(getActivity(), headImg, avatar);
        nickView.setText(nick);
        incomeView.setText(String.valueOf(income));
        // A null or empty nick clears the sender text and leaves that avatar view unloaded.
        if (topNick == null || topNick.isEmpty()) {
            topView.setText("");
            return;
        }
        ImageLoader.loadAvatar(getActivity(), topHeadImg, topAvatar);
        // pk_contribution is formatted with topGold as its only argument and appended after the
        // nick.
        topView.setText(topNick + " " + String.format(getString(R.string.pk_contribution), topGold));
    }

    @OnClick(R.id.btConfirm)
    public void onViewClicked() {
        dismiss();
    }
}
