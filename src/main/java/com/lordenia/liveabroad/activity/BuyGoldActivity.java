/*
 * Shows the user's coin balance and a server-supplied list of coin packages, then takes a purchase
 * through whichever payment way the user picks. A tap on a row opens a payment-way dialog whose
 * choice comes back through onPosition, which records the package and channel and posts an order
 * request (service 8000). The reply in okGoSuccess is handed to the WeChat, Alipay, Google Play,
 * Payssion, PayPal or Samsung flow, chosen by payType. Results arrive through EventBus
 * subscribers, onActivityResult or the Samsung callbacks, and the Alipay, WeChat, Payssion and
 * Samsung success paths end in onPaySuccess. selectedPosition and payType are set before the order
 * request and read again when replies and results arrive.
 */
package com.lordenia.liveabroad.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alivc.live.pusher.LogUtil;
import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.adapter.BaseRecyclerAdapter;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.common.view.TitleViewCommon;
import com.lordenia.liveabroad.dialog.MessageDialog;
import com.lordenia.liveabroad.dialog.PaywayDialog;
import com.lordenia.liveabroad.entity.AliPayResult;
import com.lordenia.liveabroad.entity.BuyGoldBean;
import com.lordenia.liveabroad.entity.PaySuccessUpdateEvent;
import com.lordenia.liveabroad.entity.PaypalInfo;
import com.lordenia.liveabroad.entityBus.WxPayEvent;
import com.lordenia.liveabroad.faceunity.ui.seekbar.internal.utils.FileSizeUtils;
import com.lordenia.liveabroad.googlepay.GooglePayHelper;
import com.lordenia.liveabroad.net.ApiClient;
import com.lordenia.liveabroad.callback.OkGoCallback;
import com.lordenia.liveabroad.callback.PositionCallback;
import com.lordenia.liveabroad.paypal.PaypalActivity;
import com.lordenia.liveabroad.utils.ActivityDialog;
import com.lordenia.liveabroad.utils.MessageUtil;
import com.lordenia.liveabroad.utils.NetworkUtils;
import com.lordenia.liveabroad.utils.PackageUtils;
import com.lordenia.liveabroad.utils.ToastUtils;
import com.lordenia.liveabroad.utils.recyclerView.DividerDecoration;
import com.payssion.android.sdk.PayssionActivity;
import com.payssion.android.sdk.PayssionConfig;
import com.payssion.android.sdk.model.PayRequest;
import com.payssion.android.sdk.model.PayResponse;
import com.samsung.android.sdk.iap.lib.helper.IapHelper;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @ClassName: BuyGoldActivity
 * @Description: 购买金币
 *
 */
public class BuyGoldActivity extends BaseActivity implements PositionCallback, OkGoCallback,
		com.samsung.android.sdk.iap.lib.b.a_2, com.samsung.android.sdk.iap.lib.b.c_2 {

	private TextView goldText;
	private TextView tipsText;
	private RecyclerView recyclerView;
	private BaseRecyclerAdapter<BuyGoldBean> adapter;
	private ArrayList<BuyGoldBean> buyGoldList;
    /**
     * Index into the adapter's data of the package being bought. It stays -1 until a row is
     * tapped, and onPaySuccess returns without crediting anything while it is negative.
     */
    private int selectedPosition = -1;
	private ApiClient requestHelper;

	// 支付类型
	private int payType;

	private boolean paying = false;
	private IWXAPI wxApi;
	private PayReq payReq;

    private String payRemark = "";
    // 设置支付宝支付后回调
	@Subscribe(threadMode = ThreadMode.MAIN)
    public void alipayResult(AliPayResult result) {
        // Only the status string "9000" counts as success. Any other status, null included, shows
        // the error toast and leaves the balance unchanged.
        if (TextUtils.equals(result.getResultStatus(), "9000")) {
            ToastUtils.show(getString(R.string.pay_success), Toast.LENGTH_SHORT);
			// 支付成功
			onPaySuccess();

		} else {
            ToastUtils.show(getString(R.string.pay_error), Toast.LENGTH_SHORT);
		}
	}
	/**
	 * Set to 1 when a package row is tapped and to 2 when the VIP button is pressed.
	 * onMessageEvent credits coins only when it is 1.
	 */
	private int pendingAction;
	/**
	 * The selected package's price divided by 100 as a string, computed in onPosition. Payssion
	 * parses it as the amount, and PayPal receives it as the "amount" extra.
	 */
	private String priceText;
	private GooglePayHelper googlePayHelper;
	private ActivityDialog payLoader;

    @Override
	protected final void initView() {
		super.initView();
		setContentView(R.layout.activity_buygold);

		// The activity is both context and callback, so every reply comes back to okGoSuccess or
		// okGoError, keyed by the service id passed to send.
		requestHelper = new ApiClient(this, this);

		// 注册EventBus
		registerEventBus();

		new TitleViewCommon((RelativeLayout) findViewById(R.id.title_layout),
				getResources().getString(R.string.person_item_gold),
				getResources().getColor(R.color.white), true, false).getLeftLayout().setOnClickListener(new FinishClickListener(this));

		goldText = (TextView) findViewById(R.id.gold);
		// Shows the session balance when the screen opens. onPaySuccess rewrites this text after
		// each credited purchase.
		goldText.setText(AppStatus.getInstance().getUserSession().getGold() + "");

		tipsText = (TextView) findViewById(R.id.tips);

		recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
		// Created with no data. The rows are filled only when the package list reply (service
		// 8001) arrives.
		adapter = new BuyGoldAdapter2(this,this, null, R.layout.activity_buygold_item);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		DividerDecoration decoration = new DividerDecoration(getResources().getColor(R.color.gray_ddd), 1);
		recyclerView.addItemDecoration(decoration);
		recyclerView.setAdapter(adapter);
		adapter.setOnItemClickListener((parent, view, position, itemData) -> onItemClick( parent,  view,  position,  itemData));

        findViewById(R.id.buyvipBtn).setOnClickListener(view -> onBuyClick(view));
		// Users whose session marks them as VIP (value 1) do not see the buy-VIP button.
		if (AppStatus.getInstance().getUserSession().getIsVip() == 1) {
			findViewById(R.id.buyvipBtn).setVisibility(View.GONE);
		} else {
			findViewById(R.id.buyvipBtn).setVisibility(View.VISIBLE);
		}

        // Going through okGoError with service 8001 shows a toast and closes the screen, because
        // there is nothing to list offline.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            okGoError(-1, getString(R.string.net_error_tip), 8001);

        } else {

            try {

                JSONObject object = new JSONObject();
                // Requests the package list as service 8001 with coinType 2 and type 4. The same
                // coinType 2 is sent with every order.
                object.put("coinType", 2);
                object.put("type", 4);

                requestHelper.send(8001, object, true, (Object) this);


            } catch (Exception e) {

                e.printStackTrace();
                // A failure while building the request is handled like a failed list load, so the
                // screen closes.
                okGoError(-1, getString(R.string.data_error_tip), 8001);

            }
        }

		// The Google helper is created only on a channel whose name contains "google" and only
		// when both the Play Store and Play services packages are installed. Otherwise
		// googlePayHelper stays null, and payType 4 neither checks pending purchases nor starts a
		// purchase.
		if (ToastUtils.getChannel(AppStatus.getInstance()).contains("google")) {
			if (PackageUtils.isAppInstalled(BuyGoldActivity.this, "com.android.vending") && PackageUtils.isAppInstalled(BuyGoldActivity.this, "com.google.android.gms")) {
				googlePayHelper = new GooglePayHelper(BuyGoldActivity.this, new GooglePayResultListener(this));
			} else {
				// When Google services are missing, the tip dialog is shown unless logLevel is 2.
				if (AppStatus.logLevel != 2) {
					showTipDialog("", "No Google services installed", true);
				}
			}
		}
		// On the Samsung channel this sets up iapHelper and loadingDialog. Order type 13 and both
		// Samsung callbacks call them directly.
		if (FileSizeUtils.isSamsungChannel()) {
			iapHelper = IapHelper.a(this);
			iapHelper.a(com.samsung.android.sdk.iap.lib.helper.b_2.b);
			loadingDialog = new MessageDialog(this);
		}
	}

	private void onItemClick(RecyclerView parent, View view, int position, Object itemData) {
		pendingAction = 1;
		selectedPosition = position;

		// Passes this activity, whose onPosition receives the payment way the user picks.
		new PaywayDialog().show(getSupportFragmentManager(), this);
	}

	private void onBuyClick(View view) {
		// Only records the VIP action and shows a loader. No order request is sent from here.
		pendingAction = 2;
		payLoader = new ActivityDialog(this);
		payLoader.show();
	}
	/**
	 * The selected package's third-party product id, kept so the order reply can start the Google
	 * purchase for the same product.
	 */
	private int googleProductId;
	/**
	 * 选择支付方式
	 */
	@Override
	public final void onPosition(int position) {
		// Choice 9 is handled exactly like 13, so both start the Samsung flow and are sent to the
		// server as 13.
		if (position == 9) position = 13;
		// For Google Play, an unfinished purchase of the same product blocks a new order with a
		// toast, before any request is sent.
		if (position == 4) {

			googleProductId = adapter.getData().get(selectedPosition).getThirdPartyPId();
			if (googlePayHelper != null) {
				if (googlePayHelper.hasPendingPurchase(String.valueOf(googleProductId))) {
					ToastUtils.show(getString(R.string.process_order), Toast.LENGTH_SHORT);
					return;
				}
			}
		}
		if (position == 13) {

			// Kept so the order reply can start the Samsung purchase for this package.
			samsungProductId = adapter.getData().get(selectedPosition).getThirdPartyPId();
		}
		// okGoSuccess branches on this saved value when the order reply arrives, not on anything
		// in the reply.
		payType = position;
		priceText = FileSizeUtils.divide(String.valueOf(adapter.getData().get(selectedPosition).getPrice()), "100");

		// Offline errors use service id 8000, so okGoError only shows the toast and the screen
		// stays open.
		if (!NetworkUtils.isNetworkAvailable(this)) {
            okGoError(-1, getString(R.string.net_error_tip), 8000);

            return;
        }


        try {

            JSONObject object = new JSONObject();

            // The order carries the raw stored price, the package id and the chosen payment way.
            // The server answers with a payInfo value whose form depends on that way.
            object.put("orderType", 1);
            object.put("price", adapter.getData().get(selectedPosition).getPrice());
            object.put("productId", adapter.getData().get(selectedPosition).getId());
            object.put("payType", position);//支付类型 1微信 2支付宝 4 google play 7payssion 8paypal 13 Galaxy
            object.put("coinType", 2);


            requestHelper.send(8000, object, true, (Object) this);


        } catch (Exception e) {

            e.printStackTrace();
            okGoError(-1, getString(R.string.data_error_tip), 8000);
        }

    }

	@Override
	public void okGoSuccess(JSONObject object, Call call, Response response, int serviceId, Object tag) {
		switch (serviceId) {

		case 8001:

			// Each array element becomes a BuyGoldBean. The first package's description fills the
			// tips line.
			JSONArray buyArray = object.optJSONArray("buyArray");

			buyGoldList = new ArrayList<BuyGoldBean>();
			for (int i = 0; i < buyArray.length(); i++) {

				buyGoldList.add(new BuyGoldBean(buyArray.optJSONObject(i)));
			}
			if (buyGoldList.size() > 0) {

				tipsText.setText(buyGoldList.get(0).getDesc());
			}

			adapter.setData(buyGoldList);
			break;

		case 8000:


		    switch (payType) {
                case 1://微信

                    try {
                        // WeChat: the fields of the payInfo object are copied onto a PayReq. A
                        // missing appid stops here with a toast.
                        JSONObject payInfo = object.getJSONObject("payInfo");
                        if (payInfo == null || TextUtils.isEmpty(payInfo.optString("appid"))) {
                            ToastUtils.show(getResources().getString(R.string.service_error_tip), Toast.LENGTH_SHORT);

                            return;
                        }
                        String prepayId = payInfo.optString("prepay_id", "");
                        String appId = payInfo.optString("appid", "");
                        String partnerId = payInfo.optString("mch_id", "");
                        String sign = payInfo.optString("paySign", "");

                        String nonceStr = payInfo.optString("nonce_str", "");
                        String packageValue = payInfo.optString("package", "");
                        String timestamp = payInfo.optString("timestamp", "");

                        // 保存appid
                        FileSizeUtils.getInstance().setWxAppId(appId);

                        wxApi = WXAPIFactory.createWXAPI(this, null);
                        wxApi.registerApp(appId);

                        // The request is sent only when the WeChat client is installed and
                        // supports the API. Its outcome comes back later as a WxPayEvent handled
                        // by onMessageEvent.
                        if (wxApi.isWXAppInstalled() && wxApi.isWXAppSupportAPI()) {

                            // 发起支付
                            payReq = new PayReq();
                            payReq.appId = appId;
                            payReq.partnerId = partnerId;
                            payReq.prepayId = prepayId;
                            payReq.packageValue = packageValue;
                            payReq.nonceStr = nonceStr;
                            payReq.timeStamp = timestamp;
                            payReq.sign = sign;

                            new StringBuilder("appId = ").append(appId).append("").append(partnerId)
                                    .append(", prepayId = ").append(prepayId).append(", sign = ").append(sign);

                            wxApi.sendReq(payReq);

                        } else {

                            ToastUtils.show(getString(R.string.coin_weixin_client_uninstall), Toast.LENGTH_SHORT);
                        }

                    } catch (Exception e) {

                        ToastUtils.show(getResources().getString(R.string.service_error_tip), Toast.LENGTH_SHORT);

                        return;
                    }

                    break;

                case 2://支付宝

                    try {

                        String payInfo = object.getString("payInfo");
                        if (TextUtils.isEmpty(payInfo)) {
                            ToastUtils.show(getResources().getString(R.string.service_error_tip), Toast.LENGTH_SHORT);

                            return;
                        }

                        /**
                         * 完整的符合支付宝参数规范的订单信息
                         */
                        final AlipayPayTask alipay = new AlipayPayTask(this, payInfo);

                        Thread payThread = new Thread(alipay);
                        payThread.start();

                    } catch (Exception e) {

                        ToastUtils.show(getResources().getString(R.string.service_error_tip), Toast.LENGTH_SHORT);

                    }

                    break;
				case 4:

					try {

						String payInfo = object.getString("payInfo");
						long currentTime = object.optLong("currentTime");
						if (TextUtils.isEmpty(payInfo)) {
							ToastUtils.show(getResources().getString(R.string.service_error_tip), Toast.LENGTH_SHORT);

							return;
						}

						// The payInfo is kept in a field. The purchase uses the product id saved
						// in onPosition and the server's currentTime. With no helper, nothing
						// starts.
						this.payInfo = payInfo;
						if (googlePayHelper != null) {
							googlePayHelper.purchase(String.valueOf(googleProductId),this.payInfo,currentTime);
						}
					} catch (Exception e) {

						ToastUtils.show(getResources().getString(R.string.service_error_tip), Toast.LENGTH_SHORT);

					}

					break;
				case 7:

					try {

						String payInfo = object.getString("payInfo");
						if (TextUtils.isEmpty(payInfo)) {
							ToastUtils.show(getResources().getString(R.string.service_error_tip), Toast.LENGTH_SHORT);

							return;
						}
			/*
				 * 设置支付方式
				 */
						PayssionConfig.setPM("alfamart_id|indosat_id|telkomsel_id|xl_id|bolt_id|" + "globe_ph|gcash_ph|smartsun_ph|711_ph|m1_sg|singtel_sg|starhub_sg|" + "maxis_my|digi_my|truemoney_th|dtac_th|cat_th|ais_th|" + "linepay_th|otc_th|telenor_mm|ooredoo_mm|wavemoney_mm|reddotpay_mm|" + "bitcoin|cherrycredits|molpoints|molpointscard|" + "ebanking_my|atm_id|alfamart_id|doku_id|momo_vn|" + "dragonpay_ph|gcash_ph");
						String apiKey = "";

						String secretKey = "";

						String description = "myshow";
						// priceText is parsed to a double and later formatted to two decimals for
						// the request amount. An unparsable price throws and ends in the catch
						// toast.
						double amount = Double.valueOf(priceText);


						/** 创建支付请求对象 */
						PayRequest payRequest = new PayRequest();

						// 设置支付环境，生产环境true，测试环境false
						payRequest.setLiveMode(true);

						// 设置支付参数
						payRequest.setAPIKey(apiKey).setSecretKey(secretKey).setAmount(Double.valueOf(FileSizeUtils.formatDecimal(String.valueOf(amount), "", 2))).setCurrency("").setDescription(description).setOrderId(payInfo);

						// 调用支付接口
						Intent intent = new Intent(BuyGoldActivity.this, PayssionActivity.class);
						intent.putExtra("request", payRequest);
						// Request code 0 is the only one onActivityResult acts on, and its result
						// codes decide whether coins are credited.
						startActivityForResult(intent, 0);

					} catch (Exception e) {

						ToastUtils.show(getResources().getString(R.string.service_error_tip), Toast.LENGTH_SHORT);
					}

					break;
				case 8:

					// PayPal: payInfo is parsed with fastjson into PaypalInfo. Its token and order
					// number are passed on with priceText. startActivity is used, so no result
					// returns to this screen.
					PaypalInfo paypalInfo = JSON.parseObject(object.optString("payInfo"),PaypalInfo.class);

					Intent intent = new Intent(BuyGoldActivity.this ,PaypalActivity.class);
					intent.putExtra("amount", priceText);
					intent.putExtra("auth", paypalInfo.getPaypalToken());
					intent.putExtra("orderId", paypalInfo.getOrderNo());
					intent.putExtra("type", 1);
					intent.putExtra("currency", "");
					startActivity(intent);
					break;
				case 13:
					try {

						String payInfo = object.getString("payInfo");
						// The order number is stored before the empty check, so the Samsung
						// callbacks can report this order through sendOrderStatus.
						orderNo = payInfo;
						if (TextUtils.isEmpty(payInfo)) {
							ToastUtils.show(getResources().getString(R.string.service_error_tip), Toast.LENGTH_SHORT);

							return;
						}

						// Starts the Samsung purchase with this activity as listener. The result
						// arrives in the a(ErrorVo, e) callback below.
						iapHelper.a(String.valueOf(samsungProductId), payInfo, true,  this);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
			}

			break;


		case 8010:
			// The server has accepted the Samsung purchase sent as 8010, so the package's coins
			// are credited here.
			onPaySuccess();
            MessageUtil.showMessage(BuyGoldActivity.this, "purchase success");
            Log.e("",object.toString());
			break;
		case 8008:
            // The order-status report (8008) reply is only logged.
            Log.e("上传错误信息",object.toString());

			break;
		}
    }

    @Override
    public void okGoError(int errorNo, String errorMsg, int serviceId) {

        // A failed package list closes the screen. Other failures show errorMsg when present, and
        // the generic service error otherwise.
        if (8001 == serviceId) {

            ToastUtils.show(getString(R.string.service_error_tip), Toast
                    .LENGTH_SHORT);
            finish();

            return;

        }

		if (!TextUtils.isEmpty(errorMsg)) {

			ToastUtils.show(errorMsg, Toast.LENGTH_SHORT);
		} else {

			ToastUtils.show(getResources().getString(R.string.service_error_tip), Toast.LENGTH_SHORT);
		}
	}

	/**
	 * 支付成功
	 */
	void onPaySuccess() {

		// Guards against a result arriving before any row was chosen.
		if (selectedPosition < 0) {

			return;
		}

		// A VIP user gets the package value plus its VIP bonus. For example, balance 50, value 100
		// and bonus 10 give 160 for a VIP and 150 for anyone else.
		if (AppStatus.getInstance().getUserSession().getIsVip() == 1) {
			AppStatus.getInstance().getUserSession().setGold(AppStatus.getInstance().getUserSession().getGold() + adapter.getData().get(selectedPosition).getValue() + adapter.getData().get(selectedPosition).getVipPresent());
		} else {
			AppStatus.getInstance().getUserSession().setGold(AppStatus.getInstance().getUserSession().getGold() + adapter.getData().get(selectedPosition).getValue());
		}

		goldText.setText(AppStatus.getInstance().getUserSession().getGold() + "");
		// Other screens listening for PaySuccessUpdateEvent are told to refresh, and the caller
		// receives RESULT_OK when this screen closes.
		EventBus.getDefault().post(new PaySuccessUpdateEvent(true));

		setResult(Activity.RESULT_OK);

	}

	// 微信支付回调
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(WxPayEvent event) {

		// The event's content is not checked. Any WeChat event credits coins while the last action
		// was a package tap, and does nothing for the VIP action.
		switch (pendingAction) {
		case 1:
			// 充值
			onPaySuccess();
			break;
		case 2:
			// VIP

			break;
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);


        new StringBuilder("requestCode = ").append(requestCode).append(", resultCode = ").append(resultCode)
                .append(", intent").append(intent);

		// Only the Payssion screen started with request code 0 is handled here.
		if (requestCode != 0) {

			return;
		}

		switch (resultCode) {
		// 770 credits coins only when a PayResponse is present with state 1. 771 is ignored, and
		// 772 only logs the returned description.
		case 770:
			if (intent != null) {

				PayResponse data = (PayResponse) intent.getSerializableExtra("data");
				if (data != null) {
					if (data.getState() == 1) {
						/** 支付成功 */
                        ToastUtils.show(getString(R.string.pay_success), Toast.LENGTH_SHORT);
                        onPaySuccess();
                    }
                }
            }
			break;

		case 771:
			break;

		case 772:
			if (intent != null) {

				String description = intent.getStringExtra("description");

				Log.v(getClass().getSimpleName(), "RESULT_ERROR" + description);

			}
			break;
		}

	}

	@Override
	protected void onDestroy() {
		// Dismisses the loader so no dialog outlives the activity.
		if (payLoader != null) {

			payLoader.dismiss();
			payLoader = null;
		}

		adapter.onDetachedFromRecyclerView(recyclerView);
		if (requestHelper != null) {

			requestHelper.release();
		}

		// Unregistering stops the Alipay and WeChat subscribers from running after the screen is
		// gone.
		unregisterEventBus();

		if (googlePayHelper != null) {
			googlePayHelper.release();
		}
		super.onDestroy();
	}

	private String payInfo;

	private IapHelper iapHelper = null;

	/**
	 * Set by the purchase callback and read by the list callback to build the 8010 request.
	 */
	private com.samsung.android.sdk.iap.lib.d.e purchaseData = null;

	private MessageDialog loadingDialog = null;
	private int samsungProductId;

	@Override
	public final void a(com.samsung.android.sdk.iap.lib.d.ErrorVo result, ArrayList<com.samsung.android.sdk.iap.lib.d.b_2> purchaseList) {
		if (result == null) {
			loadingDialog.dismiss();

			return;
		}

		if (result.a() == 0) {
			// successfully
			loadingDialog.dismiss();
			for (int i = 0; i < purchaseList.size(); i++) {
			}

			com.samsung.android.sdk.iap.lib.d.e purchaseData = this.purchaseData;

			try {
				JSONObject object = new JSONObject();
				object.put("purchaseID",purchaseData.d());
				object.put("purchaseState", 0);
				object.put("coinType", 2);
				object.put("price", (int) (purchaseData.a() * 100));
				object.put("orderNo", purchaseData.e());

				requestHelper.send(8010, object, true, (Object) this);


			} catch (JSONException e) {
				e.printStackTrace();
			}

		} else {
			loadingDialog.dismiss();
			sendOrderStatus(orderNo, 2, "errorCode：" + result.a() + "errorMsg：" + result.b());

		}
	}

	private String purchaseId = "";
	private String orderNo = "";

	@Override
	public final void a(com.samsung.android.sdk.iap.lib.d.ErrorVo result, com.samsung.android.sdk.iap.lib.d.e purchase) {
		LogUtil.e("",result.e());

		if (result == null) {

			return;
		}

		if (result.a() == 0) {
			// successfully
			LogUtil.e("--------三星支付返回信息",purchase.c());

			if (purchase != null) {
				if (purchase.b() == true) {

					purchaseData = purchase;
					purchaseId = purchase.d();

					iapHelper.a(purchaseId, this);
					if (loadingDialog != null) {
						loadingDialog.show();
					}
				}
			}
		} else {
			if (result.a() == 1) {
				sendOrderStatus(orderNo, result.a(), "errorCode：" + result.a() + "errorMsg：" + result.b());
				Log.e("googlePay","");
			} else {
				sendOrderStatus(orderNo, 2, "errorCode：" + result.a() + "errorMsg：" + result.b());
				Log.e("googlePay","");
			}
		}
	}

    /**
     * Reports an order's status and error text to the server as service 8008. It is the only
     * request here sent with false as the third argument.
     */
    private void sendOrderStatus(String orderNo1, int status, String errorMsg) {
        try {
            JSONObject object = new JSONObject();
            object.put("orderNo", orderNo1);
            object.put("orderStatus", status);
            object.put("desc", errorMsg);
            requestHelper.send(8008, object, false, (Object) this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
