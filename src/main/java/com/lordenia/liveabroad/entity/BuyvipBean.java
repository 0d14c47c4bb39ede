/*
 * Parses the VIP page JSON into public fields. Each "vipList" entry becomes a VipData, each
 * "bannerList" entry becomes a string, and "remainTime" is read as a long. A missing array just
 * leaves its list empty.
 */
package com.lordenia.liveabroad.entity;

import com.lordenia.liveabroad.application.AppStatus;
import org.json.JSONArray;
import org.json.JSONObject;
import java.util.ArrayList;
import java.util.List;

/**
 * The VIP purchase page: the VIP items, the banners and the VIP time left (seconds).
 */
public class BuyvipBean {
    /**
     * Both lists start empty and are never null, so callers can loop over them without a null
     * check.
     */
    public List<VipData> mVipDatas = new ArrayList<>();
    public List<String> mVipBanners = new ArrayList<>();
    public long remainTime;

    public BuyvipBean(JSONObject jsonObject) {
        JSONArray vipList = jsonObject.optJSONArray("vipList");
        // The null check sits in the loop condition, so a missing "vipList" runs no iterations.
        for (int i = 0; vipList != null && i < vipList.length(); i++) {
            mVipDatas.add(new VipData(vipList.optJSONObject(i)));
        }
        JSONArray banners = jsonObject.optJSONArray("bannerList");
        for (int i = 0; banners != null && i < banners.length(); i++) {
            mVipBanners.add(banners.optString(i));
        }
        // A missing "remainTime" gives 0.
        this.remainTime = jsonObject.optLong("remainTime");
    }

    public static class VipData {
        public int id;
        public int payClassifyId;
        public int month;
        public int price;

        public int dollar;
        public int isHot;//用于标记选中状态
        /**
         * false by default. The constructor below sets it to true only when isHot is 1. For
         * example, isHot 1 gives true, and isHot 0 or a missing key gives false.
         */
        public boolean isSelect = false;
        public String symbol;
        public String desc;
        public int thirdPartyPId;
        public String coinType;
        public String freeTrialDesc;

        /**
         * Leaves every field at 0, null or false, including coinType. Only the JSON constructor
         * sets the currency sign.
         */
        public VipData() {
            super();
        }

        public VipData(JSONObject jsonObject) {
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
            // A missing payClassifyId gives 0.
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
}
