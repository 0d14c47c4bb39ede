/*
 * Runs one PayPal payment through the Braintree library and passes the result to PaypalPresenter.
 * onCreate reads the amount, auth string, order id, currency and type from the launching intent,
 * builds the Braintree fragment from the auth string and registers three listeners. It then starts
 * a request through x.a for type 2, or through x.b for any other type. A nonce is sent to the
 * server with submitNonce, and a cancel or error is reported with reportOrderStatus. The
 * presenter's callbacks then reach onPaySuccess or onPayCancel, and both of these finish the
 * activity.
 */
package com.lordenia.liveabroad.paypal;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bingoshow.msapp.R;
import com.braintreepayments.api.a.k;
import com.braintreepayments.api.b.aa;
import com.braintreepayments.api.b.ai;
import com.braintreepayments.api.b.al;
import com.braintreepayments.api.exceptions.ErrorWithResponse;
import com.braintreepayments.api.exceptions.InvalidArgumentException;
import com.braintreepayments.api.x;
import com.lordenia.liveabroad.dialog.MessageDialog;
import com.lordenia.liveabroad.entity.PaySuccessUpdateEvent;
import com.lordenia.liveabroad.utils.ToastUtils;
import com.paypal.android.sdk.onetouch.core.h;

import java.util.Locale;

public class PaypalActivity extends AppCompatActivity implements PaypalCallback<PaypalPresenter> {

    private static final String TAG = "PaypalActivity";
    private MessageDialog loadingDialog;

    private PaypalPresenter presenter;
    private String amount;
    /**
     * 1 is used when the intent has no type extra. 2 selects the x.a request in onCreate, and
     * onPaySuccess posts whether the type equals 1.
     */
    private int type;
    private String orderId;
    /**
     * onCreate replaces this with the intent's currency extra. Only the request built for types
     * other than 2 passes it on.
     */
    private String currency = "USD";

    /**
     * Set in onCreate from the auth extra. It stays null when that call throws
     * InvalidArgumentException, and onDestroy checks for that.
     */
    private com.braintreepayments.api.b_2 braintreeFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        amount = getIntent().getStringExtra("amount");
        String auth = getIntent().getStringExtra("auth");
        orderId = getIntent().getStringExtra("orderId");
        currency = getIntent().getStringExtra("currency");
        type = getIntent().getIntExtra("type", 1);
        presenter = new PaypalPresenter(this, this);
        try {
            // If the library rejects the auth string it throws InvalidArgumentException. The catch
            // shows pay_error, and showError finishes the activity before any request starts.
            braintreeFragment = com.braintreepayments.api.b_2.a(this, auth);
            // The listener fields are initialised when the activity is constructed, so they are
            // already non-null here even though they are declared further down.
            braintreeFragment.a(nonceListener);
            braintreeFragment.a(cancelListener);
            braintreeFragment.a(errorListener);
        } catch (InvalidArgumentException e) {
            showError(getString(R.string.pay_error));
            return;
        }

        String mAmount = amount;
        // Type 2 builds a request with no amount and the fixed text Vip subscription. Every other
        // type passes the amount, the currency and the text authorize.
        boolean mAllowVettedOnly = type == 2;
        // showToast opens the loading dialog. Each listener handler closes it again through
        // hideLoading.
        showToast("Processing...");
        if (mAllowVettedOnly) {
            ai vaultRequest = new ai()
                    .b(getLocaleCode())
                    .c("Vip subscription");

            x.a(braintreeFragment, vaultRequest);
        } else {
            ai payRequest = new ai(mAmount)
                    .a(currency)
                    .b(getLocaleCode())
                    .d("authorize");
            x.b(braintreeFragment, payRequest);
        }
        h.a(this, true);
        // 查询paypal-wallet当前是否可用
        h.a(this);
    }


    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
        // Null when onCreate caught InvalidArgumentException. The same three listener instances
        // that were registered in onCreate are passed back here.
        if (braintreeFragment != null) {
            braintreeFragment.b(nonceListener);
            braintreeFragment.b(cancelListener);
            braintreeFragment.b(errorListener);
            // The fragment is removed only while the fragment manager still finds one under this
            // tag.
            if (getFragmentManager().findFragmentByTag("com.braintreepayments.api.BraintreeFragment") != null) {
                getFragmentManager().beginTransaction()
                        .remove(braintreeFragment).commit();
            }
        }
        super.onDestroy();
    }

    @Override
    public final void onPaySuccess() {
        Toast.makeText(getApplicationContext(),
                getString(R.string.pay_success),
                Toast.LENGTH_SHORT).show();
        // The posted event carries true only when type is 1, and false for type 2 or any other
        // value.
        org.greenrobot.eventbus.EventBus.getDefault().post(new PaySuccessUpdateEvent(type == 1));
        finish();
    }

    @Override
    public final void onPayCancel() {
        finish();
    }

    @Override
    public final void showError(String msg) {
        Toast.makeText(getApplicationContext(),
                msg,
                Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * Each listener field only forwards to a handler method below. The same instances are used
     * both to register and to remove the listeners.
     */
    private k nonceListener = nonce -> handleNonce(nonce);

    private com.braintreepayments.api.a.b_2 cancelListener = code -> handleCancel(code);

    private com.braintreepayments.api.a.c_2 errorListener = error -> handleError(error);

    /**
     * Sends the nonce string from d() with the order id to the server. When the nonce is an aa,
     * its a() and b() values are sent as the first and last name; otherwise both names are empty
     * strings.
     */
    private void handleNonce(al nonce) {
        hideLoading();
        String nonceVal = nonce.d();
        if (nonce instanceof aa) {
            aa cardNonce = (aa) nonce;
            String firName = cardNonce.a();
            String lastName = cardNonce.b();
            presenter.submitNonce(nonceVal, orderId, firName, lastName);
        } else {
            presenter.submitNonce(nonceVal, orderId, "", "");
        }

    }

    /**
     * Reports status 1 with the desc Cancel. PaypalReportCallback then calls onPayCancel whether
     * the report succeeds or fails, and that finishes the activity.
     */
    private void handleCancel(int errorCode) {
        hideLoading();
        ToastUtils.show(getString(R.string.cancel), Toast.LENGTH_SHORT);
        //上报取消状态
        presenter.reportOrderStatus(1, orderId, "Cancel");
    }

    /**
     * Reports status 2. For an ErrorWithResponse the desc is a() and the message joined by a
     * colon; for any other exception it is just the message. The report's reply then ends the
     * screen through onPayCancel.
     */
    private void handleError(Exception exception) {
        hideLoading();
        if (exception instanceof ErrorWithResponse) {
            ErrorWithResponse errorWithResponse = (ErrorWithResponse) exception;
            String msg = errorWithResponse.a() + ":" + errorWithResponse.getMessage();

            presenter.reportOrderStatus(2, orderId, msg);

            com.braintreepayments.api.exceptions.d creditCardError = errorWithResponse.c("creditCard");
            if (creditCardError != null) {
                com.braintreepayments.api.exceptions.d expirationMonth =
                        creditCardError.a("expirationMonth");
            }
        } else {
            presenter.reportOrderStatus(2, orderId, exception.getMessage());
        }
        ToastUtils.show(getString(R.string.pay_error), Toast.LENGTH_SHORT);
    }

    @Override
    public final void showToast(String message) {
        if (loadingDialog == null) {
            loadingDialog = new MessageDialog(this, message);
        } else {
            loadingDialog.setMessage(message);
        }
        loadingDialog.show();
    }

    @Override
    public final void hideLoading() {
        // Does nothing until the first showToast call has created the dialog.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 获取手机当前语言: en_US
     */
    private String getLocaleCode() {
        // Joins the default locale's language and country, so fr and FR give fr_FR. It returns
        // that value only if R.array.code_country holds the exact string; an empty array or no
        // match gives en_US.
        String language = Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry();
        String[] stringArray = getResources().getStringArray(R.array.code_country);
        if (stringArray.length == 0) {
            return "en_US";
        }
        for (String code : stringArray) {
            if (language.equals(code)) {
                return language;
            }
        }
        return "en_US";
    }


}
