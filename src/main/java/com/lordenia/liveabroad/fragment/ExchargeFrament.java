/*
 * Provides a screen where the user turns a diamond balance (argument "type" 0) or a star balance
 * (type 1) into a withdrawal request. Every resume sends request 2007. Its answer fills
 * rechargeStatus, the two minimum limits, the hint text and the account line, and the confirm
 * button needs that state to be loaded. Confirm checks the typed amount against the session
 * balance and the minimum, then sends request 7005, whose success triggers another 2007 load. The
 * add button opens ExchargeAuthActivity with the loaded status, and every network result returns
 * through okGoSuccess or okGoError keyed by request id.
 */
package com.lordenia.liveabroad.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import android.widget.Toast;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.activity.ExchargeAuthActivity;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.entity.RechargeStatuBean;
import com.lordenia.liveabroad.net.ApiClient;
import com.lordenia.liveabroad.callback.OkGoCallback;
import com.lordenia.liveabroad.utils.ImageLoader;
import com.lordenia.liveabroad.utils.NetworkUtils;
import com.lordenia.liveabroad.utils.ToastUtils;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 提现fragment
 */
public class ExchargeFrament extends BaseFragment implements View.OnClickListener, OkGoCallback {
    private EditText amountInput;
    private Button confirmButton;
    private TextView diamondsView, myBalanceView;
    private ApiClient requestManager;
    private TextView limitView;
    private TextView accountView;
    /**
     * Null until the first 2007 response arrives, and both buttons stop early while it is null;
     * each later 2007 response replaces it.
     */
    private RechargeStatuBean rechargeStatus;
    /**
     * Minimum amounts copied from rechargeStatus on each 2007 response: withdrawLimit applies to
     * type 0 and starsLimit to type 1.
     */
    private int withdrawLimit;
    private int starsLimit;
    /**
     * Only the values 0 and 1 get a balance label, a hint, and the balance and minimum checks on
     * confirm.
     */
    private int exchangeType;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_excharge, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Bundle.getInt yields 0 when "type" is absent, so a missing key falls back to diamond
        // mode; the arguments bundle itself must be set.
        exchangeType = getArguments().getInt("type");
        // Passing this as the callback routes every result of this client to okGoSuccess and
        // okGoError.
        requestManager = new ApiClient(getActivity(), this);
        ImageLoader.load(getActivity(), R.drawable.excharge_add, view.findViewById(R.id.ivAdd));
        confirmButton = view.findViewById(R.id.confirm);
        confirmButton.setOnClickListener(this);
        view.findViewById(R.id.add).setOnClickListener(this);
        amountInput = view.findViewById(R.id.edittext);
        diamondsView = view.findViewById(R.id.diamonds);
        limitView = view.findViewById(R.id.limit);
        accountView = view.findViewById(R.id.account);
        myBalanceView = view.findViewById(R.id.tv_my);
        if (exchangeType == 0) {
            myBalanceView.setText(getString(R.string.excharge_mine));
            diamondsView.setText(AppStatus.getInstance().getUserSession().getDiamond() + "");
        } else if (exchangeType == 1) {
            myBalanceView.setText(getString(R.string.excharge_mine_stars));
            diamondsView.setText(AppStatus.getInstance().getUserSession().getStars() + "");
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume means the account line shows changes made in
        // ExchargeAuthActivity once the user comes back.
        onAdapterEmpty();
    }

    /**
     * Failures before the request goes out are reported through okGoError with id 2007, so the
     * user still gets a toast.
     */
    private void onAdapterEmpty() {
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            okGoError(-1, getString(R.string.net_error_tip), 2007);
            return;
        }
        try {
            requestManager.send(2007, (JSONObject) null, true, (Object) this);
        } catch (Exception e) {
            e.printStackTrace();
            okGoError(-1, getString(R.string.data_error_tip), 2007);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.confirm:
                if (rechargeStatus == null) {
                    ToastUtils.show(getString(R.string.excharge_activity_erro), Toast.LENGTH_SHORT);
                    return;
                }
                // When getIsUnionAuthor() returns 1, only a notice dialog is shown, and the button
                // is greyed out and disabled for the rest of this view's life; no request is sent.
                if (rechargeStatus.getIsUnionAuthor() == 1) {
                    new AlertDialog.Builder(getActivity()).
                            setTitle(getString(R.string.tip_title)).
                            setMessage(getString(R.string.exchange_content)).
                            setNegativeButton(getString(R.string.tip_sure), new ExchargeDialogClickListener(this)).
                            create().show();
                    confirmButton.setEnabled(false);
                    confirmButton.setBackgroundResource(R.drawable.shape_rectangle_gray_button);
                    return;
                }
                // An amount is only accepted once status is 1 and an account number is on file;
                // any other state ends in the auth hint toast.
                if (rechargeStatus.getStatus() == 1 && !TextUtils.isEmpty(rechargeStatus.getAccountNo())) {
                    String num = amountInput.getText().toString().trim();
                    if (TextUtils.isEmpty(num)) {
                        ToastUtils.show(getString(R.string.excharge_num_tips), Toast.LENGTH_SHORT);
                        return;
                    }
                    try {
                        // Parsing once here rejects text that is not a whole number or does not
                        // fit in an int, such as "12a" or "9999999999". The later parseInt calls
                        // on the same string therefore cannot throw.
                        Integer.parseInt(num);
                    } catch (NumberFormatException e) {
                        ToastUtils.show(getString(R.string.excharge_num_tips), Toast.LENGTH_SHORT);
                        return;
                    }
                    // The balance is checked before the minimum. With 500 diamonds and a limit of
                    // 100, typing 600 shows the balance toast and typing 50 shows the limit toast.
                    if (exchangeType == 0 && Integer.parseInt(num) > AppStatus.getInstance().getUserSession().getDiamond()) {
                        ToastUtils.show(getString(R.string.excharge_erro_tips), Toast.LENGTH_SHORT);
                        return;
                    }
                    if (exchangeType == 1 && Integer.parseInt(num) > AppStatus.getInstance().getUserSession().getStars()) {
                        ToastUtils.show(getString(R.string.excharge_erro_tips_stars), Toast.LENGTH_SHORT);
                        return;
                    }
                    if (exchangeType == 0 && Integer.parseInt(num) < withdrawLimit) {
                        // Reuses the hint text set by the 2007 handler, so the toast shows the
                        // formatted minimum.
                        ToastUtils.show(limitView.getText().toString().trim(), Toast.LENGTH_SHORT);
                        return;
                    }
                    if (exchangeType == 1 && Integer.parseInt(num) < starsLimit) {
                        ToastUtils.show(limitView.getText().toString().trim(), Toast.LENGTH_SHORT);
                        return;
                    }
                    if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                        okGoError(-1, getString(R.string.net_error_tip), 7005);
                        return;
                    }
                    try {
                        JSONObject jb = new JSONObject();
                        // The request body is {"value": amount, "type": exchangeType}.
                        jb.put("value", Integer.parseInt(num));
                        jb.put("type", exchangeType);
                        requestManager.send(7005, jb, true, (Object) this);
                    } catch (Exception e) {
                        e.printStackTrace();
                        okGoError(-1, getString(R.string.data_error_tip), 7005);
                    }
                } else {
                    ToastUtils.show(getString(R.string.excharge_auth_tips), Toast.LENGTH_SHORT);
                }
                break;
            case R.id.add:
                if (rechargeStatus == null) {
                    return;
                }
                // Status 0 blocks the auth screen with a toast. Every other status opens it with
                // the loaded bean as extra "mRechargeStatuBean" and request code 1.
                if (rechargeStatus.getStatus() == 0) {
                    ToastUtils.show(getString(R.string.excharge_add_authing), Toast.LENGTH_SHORT);
                    return;
                }
                startActivityForResult(new Intent(getActivity(), ExchargeAuthActivity.class).
                        putExtra("mRechargeStatuBean", rechargeStatus), 1);
                break;
        }
    }


    @Override
    public void okGoSuccess(JSONObject jb, Call call, Response response, int succId, Object attach) {
        // For 2007 the account line is only touched when getIsReal() returns 1; statuses other
        // than 0, 1 and 2 leave it as it was.
        switch (succId) {
            case 2007:
                rechargeStatus = new RechargeStatuBean(jb);
                withdrawLimit = rechargeStatus.getWithdrawLimit();
                starsLimit = rechargeStatus.getWithdrawStarsLimit();
                if (exchangeType == 0) {
                    limitView.setText(String.format(getString(R.string.excharge_hint), withdrawLimit));
                } else if (exchangeType == 1) {
                    limitView.setText(String.format(getString(R.string.excharge_hint_stars), starsLimit));
                }
                if (rechargeStatus.getIsReal() == 1) {
                    if (rechargeStatus.getStatus() == 1) {
                        accountView.setText(rechargeStatus.getAccountNo());
                    } else if (rechargeStatus.getStatus() == 0) {
                        accountView.setText(R.string.activity_auth_ing);
                    } else if (rechargeStatus.getStatus() == 2) {
                        accountView.setText(R.string.activity_auth_nopass);
                    }
                }
                break;

            case 7005:
                // The status is fetched again after a successful request, so the limits and
                // account line match the server's current state.
                ToastUtils.show(getString(R.string.excharge_success_tips), Toast.LENGTH_SHORT);
                onAdapterEmpty();
                break;
        }
    }

    @Override
    public void okGoError(int errorCode, String msg, int failId) {

        // errorCode and failId are ignored; an empty message falls back to the generic service
        // error text.
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.show(msg, Toast.LENGTH_SHORT);
        } else {
            ToastUtils.show(getResources().getString(R.string.service_error_tip), Toast.LENGTH_SHORT);
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The client is created again in onViewCreated, so releasing it with the view keeps one
        // client per view.
        if (null != requestManager) {
            requestManager.release();
        }
    }

    /**
     * Empty final overrides; loading here is driven by onResume instead.
     */
    @Override
    protected final void lazyLoad() {

    }

    @Override
    protected final void stopLoad() {

    }

}
