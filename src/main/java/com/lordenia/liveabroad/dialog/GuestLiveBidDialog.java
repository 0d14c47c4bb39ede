/*
 * Bid dialog that shows the current highest bidder and the gold needed to bid. newInstance puts
 * the optional winner and the price into the arguments. initView registers with EventBus and shows
 * them. While the dialog is shown, each BidWinner event redraws the bidder and price on the main
 * thread. onDestroyView unregisters. Confirm only calls the listener set with setBidListener and
 * does not close the dialog.
 */
package com.lordenia.liveabroad.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.common2.LevelBadge;
import com.lordenia.liveabroad.entity.BidWinner;
import com.lordenia.liveabroad.utils.ImageLoader;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 外播竞拍弹框
 */
public class GuestLiveBidDialog extends BaseDialogFragment {

	private ConfirmListener bidListener;

	@BindView(R.id.ivAvatar)
	ImageView ivAvatar;
	@BindView(R.id.ivVip)
	ImageView ivVip;
	@BindView(R.id.tvGoldLevel)
	TextView tvGoldLevel;
	@BindView(R.id.tvDiamondLevel)
	TextView tvDiamondLevel;
	@BindView(R.id.tvNick)
	TextView tvNick;
	@BindView(R.id.currentPrice)
	TextView currentPrice;
	@BindView(R.id.btCancel)
	TextView btCancel;
	@BindView(R.id.btConfirm)
	TextView btConfirm;

	/**
	 * A null winner is left out of the arguments; initView then shows the empty placeholder name
	 * and an empty avatar path.
	 */
	public static GuestLiveBidDialog newInstance(BidWinner bidWinner, String bidPrice) {
		GuestLiveBidDialog bidDialog = new GuestLiveBidDialog();
		Bundle bundle = new Bundle();
		if (bidWinner != null) {
			bundle.putSerializable("bidwinner", bidWinner);
		}
		bundle.putString("price", bidPrice);
		bidDialog.setArguments(bundle);

		return bidDialog;
	}

	public final void setBidListener(ConfirmListener listener) {
		bidListener = listener;
	}

	/**
	 * Sets the VIP icon and both badges in each branch, because a previous winner may have made
	 * the other one visible.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onWinnerChange(BidWinner bidWinner) {
		tvNick.setText(bidWinner.getNick());
		ImageLoader.loadAvatar(getActivity(), bidWinner.getHeadImg(), ivAvatar);
		if (bidWinner.getIsVip() == 1) {
			ivVip.setVisibility(View.VISIBLE);
		} else {
			ivVip.setVisibility(View.GONE);
		}
		if (bidWinner.getIsAuth() == 1) {
			tvDiamondLevel.setVisibility(View.VISIBLE);
			tvGoldLevel.setVisibility(View.GONE);
			LevelBadge.setDiamondLevel(bidWinner.getDiamondLevel(), tvDiamondLevel);
		} else {
			tvGoldLevel.setVisibility(View.VISIBLE);
			tvDiamondLevel.setVisibility(View.GONE);
			LevelBadge.setWealthLevel(bidWinner.getGoldLevel(), tvGoldLevel);
		}
		String price = bidWinner.getPrice();
		// The event's price replaces the one from the arguments, using the same format string.
		currentPrice.setText(String.format(getString(R.string.bid_required_gold), price));
	}

	@Override
	protected final void initData() {

	}

	@Override
	protected final int getLayoutId() {
		return R.layout.dialog_guestlive_bid;
	}

	@Override
	protected final int getDialogWidth() {
		return 0;
	}

	@Override
	protected final int getDialogHeight() {
		return 0;
	}

	@Override
	protected final void initView() {
		// Registration comes before the argument check, so the unregister in onDestroyView has a
		// matching registration even if the dialog dismisses itself here.
		EventBus.getDefault().register(this);
		Bundle bundle = getArguments();
		if (bundle == null) {
			dismiss();
			return;
		}
		if (bundle.getSerializable("bidwinner") != null) {
			BidWinner bidWinner = (BidWinner) bundle.getSerializable("bidwinner");
			tvNick.setText(bidWinner.getNick());
			ImageLoader.loadAvatar(getActivity(), bidWinner.getHeadImg(), ivAvatar);
			// The VIP icon and the badges are only made visible here; their starting visibility
			// comes from the layout.
			if (bidWinner.getIsVip() == 1) {
				ivVip.setVisibility(View.VISIBLE);
			}
			if (bidWinner.getIsAuth() == 1) {
				tvDiamondLevel.setVisibility(View.VISIBLE);
				LevelBadge.setDiamondLevel(bidWinner.getDiamondLevel(), tvDiamondLevel);
			} else {
				tvGoldLevel.setVisibility(View.VISIBLE);
				LevelBadge.setWealthLevel(bidWinner.getGoldLevel(), tvGoldLevel);
			}
		} else {
			tvNick.setText(getString(R.string.empty));
			ImageLoader.loadAvatar(getActivity(), "", ivAvatar);
		}
		// A missing price key gives null, which String.format renders as the text "null".
		String price = bundle.getString("price");
		currentPrice.setText(String.format(getString(R.string.bid_required_gold), price));
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		EventBus.getDefault().unregister(this);
	}

	@OnClick({R.id.btCancel, R.id.btConfirm})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.btCancel:
				dismiss();
				break;
			case R.id.btConfirm:
				// Confirm without a listener does nothing, and the dialog stays open in both
				// cases.
				if (bidListener != null) {
					bidListener.confirm();
				}
				break;
		}
	}
}
