package com.lordenia.liveabroad.entity;

import com.lordenia.liveabroad.application.AppStatus;

import org.json.JSONObject;

public class BuyvipBean$VipData {
    public int id;
    public int payClassifyId;
    public int month;
    public int price;

    public int dollar;
    public int isHot;//用于标记选中状态
    public boolean isSelect = false;
    public String symbol;
    public String desc;
    public int thirdPartyPId;
    public String coinType;
    public String freeTrialDesc;

    public BuyvipBean$VipData() {
        super();
    }

    public BuyvipBean$VipData(JSONObject jsonObject) {
        super();
        this.isHot = jsonObject.optInt("isHot");
        this.month = jsonObject.optInt("month");
        this.symbol = jsonObject.optString("symbol");
        this.id = jsonObject.optInt("id");
        // Filled from the key "thirdProductId", not "thirdPartyPId".
        this.thirdPartyPId = jsonObject.optInt("thirdProductId");
        this.price = jsonObject.optInt("price");
        this.desc = jsonObject.optString("desc");
        this.freeTrialDesc = jsonObject.optString("freeTrialDesc", "");
        this.payClassifyId = jsonObject.optInt("payClassifyId", 0);
        this.dollar = jsonObject.optInt("dollar");
        // The sign depends only on AppStatus.logLevel: 2 gives "￥", anything else gives "$".
        // symbol from the JSON is kept separately.
        this.coinType = AppStatus.logLevel == 2 ? "￥" : "$";
        if (isHot == 1) {//热卖项默认选中
            isSelect = true;
        }
    }
}
