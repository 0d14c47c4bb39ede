/*
 * Handles taps on extension purchase options by comparing the session user's gold balance with the
 * item's price. When the balance is too low it shows an ActivityDialog and stops. Otherwise it
 * opens a NotifyDialog whose confirm listener carries the item and this listener, so the purchase
 * only runs after the user confirms.
 */
package com.lordenia.liveabroad.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.adapter.RecyclerItemClickListener;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.dialog.NotifyDialog;
import com.lordenia.liveabroad.entity.BuyPopItem;
import com.lordenia.liveabroad.utils.ActivityDialog;

// 购买项点击监听，用于处理RecyclerView子项的点击
final class ExtensionBuyItemClickListener implements RecyclerItemClickListener {
    /**
     * Package-visible so ExtensionBuyConfirmListener can reach the activity when it performs the
     * purchase.
     */
    final ExtensionActivity activity;
    ExtensionBuyItemClickListener(ExtensionActivity extensionActivity) {
        activity = extensionActivity;
    }

    @Override
    public void onItemClick(RecyclerView parent, View view, int position, Object itemData) {
        BuyPopItem clickItem = (BuyPopItem) itemData;

        // An equal balance is enough: with 100 gold and a price of 100 the check is false and the
        // confirmation dialog is shown.
        if (AppStatus.getInstance().getUserSession().getGold() < clickItem.getGold()) {// 如果当前用户金豆余额小于所点击项的需求值
            ActivityDialog dialog = new ActivityDialog(activity);

            dialog.show();// 显示对话框
            return;
        }

        //点击金豆数目
        new StringBuilder("gold----").append(clickItem.getGold());

        NotifyDialog notifyDialog = new NotifyDialog();

        notifyDialog.showWithListeners(activity.getString(R.string.tip_title),
                activity.getString(R.string.dialog_buy_extension_tips),
                activity.getString(R.string.cancel),
                activity.getString(R.string.ok),
                activity.getSupportFragmentManager(),
                new ExtensionBuyCancelListener(this),// 取消监听器
                new ExtensionBuyConfirmListener(this,clickItem));// 确认监听器
    }
}
