/*
 * Item-click handler for the payment method list in PaywayDialog. It reads the tapped LocalPayway
 * from the dialog's adapter and branches on its pay id. Ids 1, 2, 4, 7, 8 and 9 report a channel
 * number through paymentCallback.onPosition and then dismiss the dialog. Id 10 creates the
 * dialog's checkout helper on first use and calls its cancel. Any other id does nothing.
 */
package com.lordenia.liveabroad.dialog;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lordenia.liveabroad.entity.LocalPayway;
import com.lordenia.liveabroad.payment.VisaCheckoutPayment;
import com.lordenia.liveabroad.session.ShareSessionHolder;

import java.util.HashMap;
import java.util.Map;

final class PaywayItemClickListener implements BaseQuickAdapter.OnItemClickListener {
    private PaywayDialog dialog;

    PaywayItemClickListener(PaywayDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        // The bean comes from the dialog's own adapter, so position must index that adapter's
        // data.
        LocalPayway pw = (LocalPayway) this.dialog.adapter.getData().get(position);
        Map eventMap;
        switch (pw.getPayId()) {
            case 1:
                eventMap = new HashMap();
                eventMap.put("payType", "weixin");
                ShareSessionHolder.getInstance();
                this.dialog.getActivity();
                this.dialog.paymentCallback.onPosition(1);
                this.dialog.dismiss();
                return;
            case 2:
                eventMap = new HashMap();
                eventMap.put("payType", "alipay");
                ShareSessionHolder.getInstance();
                this.dialog.getActivity();
                this.dialog.paymentCallback.onPosition(2);
                this.dialog.dismiss();
                return;
            case 4:
                eventMap = new HashMap();
                eventMap.put("payType", "google");
                ShareSessionHolder.getInstance();
                this.dialog.getActivity();
                this.dialog.paymentCallback.onPosition(4);
                this.dialog.dismiss();
                return;
            case 7:
                eventMap = new HashMap();
                eventMap.put("payType", "payssion");
                ShareSessionHolder.getInstance();
                this.dialog.getActivity();
                this.dialog.paymentCallback.onPosition(7);
                this.dialog.dismiss();
                return;
            case 8:
                eventMap = new HashMap();
                eventMap.put("payType", "paypal");
                ShareSessionHolder.getInstance();
                this.dialog.getActivity();
                this.dialog.paymentCallback.onPosition(8);
                this.dialog.dismiss();
                return;
            case 9:
                eventMap = new HashMap();
                eventMap.put("payType", "samsung");
                ShareSessionHolder.getInstance();
                this.dialog.getActivity();
                // Pay id 9 reports channel 13, the one case whose reported number differs from its
                // pay id; ids 1, 2, 4, 7 and 8 report their own value.
                this.dialog.paymentCallback.onPosition(13);
                this.dialog.dismiss();
                return;
            case 10:
                // The helper is stored on the dialog, so later taps on id 10 reuse the same
                // instance instead of building a new one.
                if (this.dialog.paymentHelper == null) {
                    this.dialog.paymentHelper = new VisaCheckoutPayment(this.dialog.getActivity(), "123", "10.0", () -> {
                    });
                }
                this.dialog.paymentHelper.cancel();
                return;
            // Unlisted ids, such as 3, 5 and 6, leave the dialog open and report nothing.
            default:
                return;
        }
    }
}
