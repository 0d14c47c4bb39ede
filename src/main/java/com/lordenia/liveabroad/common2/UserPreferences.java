/*
 * Persists the signed-in user's profile, balances and session tokens in the private "user"
 * SharedPreferences file and exposes them as typed getters and setters. A lazily created singleton
 * opens the file once and keeps one shared Editor. saveUser writes a whole User in one batch,
 * while each setter writes one key and applies it at once. Reads fall back to 0 or "" for keys
 * never written, and clear wipes every key in the file.
 */
package com.lordenia.liveabroad.common2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.entity.User;

/**
 * 用户持久化
 *
 */
public class UserPreferences {

    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a reference
     * to a half-built instance.
     */
    private static volatile UserPreferences sUserPreferences;

    private SharedPreferences.Editor mEditor;
    private SharedPreferences mPreferences;

    /**
     * Opens the file through the AppStatus instance, so that instance must exist before the first
     * getInstance call. All writes go through the one Editor made here, so each apply also commits
     * any puts still pending on it from other calls.
     */
    @SuppressLint("CommitPrefEdits")
    private UserPreferences() {
        mPreferences = AppStatus.getInstance().getSharedPreferences("user", Context.MODE_PRIVATE);
        mEditor = mPreferences.edit();
    }

    /**
     * Checks once without the lock for the common path, then again inside it, so two threads that
     * both pass the first check still create only one instance.
     */
    public static UserPreferences getInstance() {
        if (sUserPreferences == null) {
            synchronized (UserPreferences.class) {
                if (sUserPreferences == null) {
                    sUserPreferences = new UserPreferences();
                }
            }
        }
        return sUserPreferences;
    }

    /**
     * Puts every User field and applies once, so the in-memory values change together while the
     * disk write happens in the background. birth, age and lastLoginDate go in as longs. A null
     * String removes its key, so it later reads as "". The user's video match switch is stored
     * under fateMatchSwitch, the key isFateMatchSwitch reads. Keys that User does not supply, such
     * as promoterId and inviteCode, keep their old values.
     */
    public final void saveUser(User user) {
        mEditor.putInt("user_id", user.getUserId())
                .putString("userToken",user.getUserToken())
                .putInt("sex", user.getSex())
                .putLong("birth", user.getBirth())
                .putLong("age", user.getAge())
                .putInt("nationId", user.getNationId())
                .putInt("provinceId", user.getProvinceId())
                .putInt("cityId", user.getCityId())
                .putString("nation", user.getNation())
                .putString("province", user.getProvince())
                .putString("city", user.getCity())
                .putInt("height", user.getHeight())
                .putInt("profession", user.getProfession())
                .putInt("income", user.getIncome())
                .putInt("smoking", user.getSmoking())
                .putInt("drink", user.getDrink())
                .putInt("hairColor", user.getHairColor())
                .putInt("eyeColor", user.getEyeColor())
                .putString("treasureTag", user.getTreasureTag())
                .putString("appearance", user.getAppearance())
                .putString("expect", user.getExpect())
                .putString("headImage", user.getHeadImage())
                .putString("nick",user.getNick())
                .putString("brief", user.getBrief())
                .putLong("lastLoginDate", user.getLastLoginDate())
                .putInt("verifyStatus", user.getVerifyStatus())
                .putInt("isVip", user.getIsVip())
                .putString("autoToken", user.getAutoToken())
                .putInt("isInfo", user.getIsInfo())
                .putInt("gold", user.getGold())
                .putInt("diamond", user.getDiamond())
                .putInt("bindPhone", user.getBindPhone())
                .putInt("freeLetterCount", user.getFreeLetterCount())
                .putInt("fansNum", user.getFansNum())
                .putInt("diamondSum", user.getDiamondSum())
                .putInt("goldLevel", user.getGoldLevel())
                .putInt("diamondLevel", user.getDiamondLevel())
                .putInt("beans", user.getUserBeans())
                .putInt("stars", user.getUserStars())
                .putInt("version", user.getUserVersion())
                .putString("getWay", user.getGetWay())
                .putString("use", user.getUse())
                .putString("userTLSSign", user.getUserTLSSign())
                .putString("userSignH5", user.getUserSignH5())
                .putString("userTrtcSig", user.getUserTrtcSig())
                .putInt("userType", user.getUserType())                             // 用户身份
                .putInt("isAuthor", user.getIsAuthor())
                .putInt("isVideoAuthor", user.getIsVideoAuthor())
                .putInt("countryType", user.getCountryType())
                .putInt("dynCommitPrice", user.getDynCommitPrice()) //发图片动态价格
                .putInt("secretPhotoPrice", user.getSecretPhotoPrice())  //私密照片价格
                .putString("groupId", user.getGroupId())
                .putInt("freezeTime", user.getFreezeTime())
                .putInt("confirmTtl", user.getConfirmTtl())
                .putInt("fateMatchSwitch", user.getVideoMatchSwitch())   //命运匹配开关0:关，1:开
                .putInt("state", user.getState())
                .apply();
    }

    /**
     * Each setter overwrites one key and applies it at once. The value stays until the next
     * saveUser, setter call or clear.
     */
    public final void  setGroupId(String groupId){
        putStringValue("groupId",groupId);
    }

    public final String getGroupId(){
        return getStringValue("groupId");
    }

    public final void  setFreezeTime(int freezeTime){
        putIntValue("freezeTime",freezeTime);
    }

    public final int getFreezeTime(){
        return getIntValue("freezeTime");
    }

    public final void  setConfirmTtl(int confirmTtl){
        putIntValue("confirmTtl",confirmTtl);
    }

    public final int getConfirmTtl(){
        return getIntValue("confirmTtl");
    }

    /**
     * Writes the key that isFateMatchSwitch reads; only a stored 1 counts as on.
     */
    public final void setFateMatchSwitch(int fateMatchSwitch){
        putIntValue("fateMatchSwitch", fateMatchSwitch);
    }

    /**
     * True only for a stored 1; 0, any other number or no value yet all read as false.
     */
    public final boolean isFateMatchSwitch(){//0:关，1:开
        return getIntValue("fateMatchSwitch") == 1;
    }

    public final int getGoldLevel() {
        return getIntValue("goldLevel");
    }

    public final void setGoldLevel(int goldLevel) {
        putIntValue("goldLevel", goldLevel);
    }

    public final int getBeans() {
        return getIntValue("beans");
    }

    public final void setBeans(int beans) {
        putIntValue("beans", beans);
    }

    public final int getStars() {
        return getIntValue("stars");
    }

    public final void setStars(int stars) {
        putIntValue("stars", stars);
    }

    public final int getVersion() {
        return getIntValue("version");
    }

    public final void setVersion(int version) {
        putIntValue("version", version);
    }

    public final String getGetWay() {
        return getStringValue("getWay");
    }

    public final void setGetWay(String getWay) {
        putStringValue("getWay", getWay);
    }

    public final String getUse() {
        return getStringValue("use");
    }

    public final void setUse(String use) {
        putStringValue("use", use);
    }

    public final int getDiamondLevel() {
        return getIntValue("diamondLevel");
    }

    public final void setDiamondLevel(int diamondLevel) {
        putIntValue("diamondLevel", diamondLevel);
    }

    /**
     * user_id has no setter here and is written only by saveUser, so it reads 0 before the first
     * save and after clear.
     */
    public final int getUserId() {
        return getIntValue("user_id");
    }

    /**
     * Like user_id, written only by saveUser; an empty string means no token has been saved or it
     * was saved as null.
     */
    public final String getUserToken() {
        return getStringValue("userToken");
    }

    public final int getUserType() {
        return getIntValue("userType");
    }

    public final void setUserType(int userType) {
        putIntValue("userType", userType);
    }

    public final int getNationId() {
        return getIntValue("nationId");
    }

    public final int getFreeLetterCount() {
        return getIntValue("freeLetterCount");
    }

    public final void setFreeLetterCount(int freeLetterCount) {
        putIntValue("freeLetterCount", freeLetterCount);
    }

    public final int getFansNum() {
        return getIntValue("fansNum");
    }

    public final int getDiamondSum() {
        return getIntValue("diamondSum");
    }

    public final void setNationId(int nationId) {
        putIntValue("nationId", nationId);
    }

    public final int getProvinceId() {
        return getIntValue("provinceId");
    }

    /**
     * countryType is likewise written only by saveUser.
     */
    public final int getCountryType() {
        return getIntValue("countryType");
    }

    public final void setProvinceId(int provinceId) {
        putIntValue("provinceId", provinceId);
    }

    public final int getCityId() {
        return getIntValue("cityId");
    }

    public final void setCityId(int cityId) {
        putIntValue("cityId", cityId);
    }

    public final int getSex() {
        return getIntValue("sex");
    }

    public final void setSex(int sex) {
        putIntValue("sex", sex);
    }

    public final int getGold() {
        return getIntValue("gold");
    }

    public final void setGold(int gold) {
        putIntValue("gold", gold);
    }

    public final int getVerifyStatus() {
        return getIntValue("verifyStatus");
    }

    public final void setVerifyStatus(int verifyStatus) {
        putIntValue("verifyStatus", verifyStatus);
    }

    public final int getDiamond() {
        return getIntValue("diamond");
    }

    public final void setDiamond(int diamond) {
        putIntValue("diamond", diamond);
    }

    public final void setNation(String nation) {
        putStringValue("nation", nation);
    }

    public final int getIsVip() {
        return getIntValue("isVip");
    }

    public final void setIsVip(int isVip) {
        putIntValue("isVip", isVip);
    }

    public final String getAutoToken() {
        return getStringValue("autoToken");
    }

    public final int getIsInfo() {
        return getIntValue("isInfo");
    }

    public final int getBindPhone() {
        return getIntValue("bindPhone");
    }

    public final void setBindPhone(int bindPhone) {
        putIntValue("bindPhone", bindPhone);
    }

    /**
     * profession, income, smoking, drink, appearance, expect and nation can be written here but
     * have no getters in this class.
     */
    public final void setProfession(int profession) {
        putIntValue("profession", profession);
    }

    public final void setIncome(int income) {
        putIntValue("income", income);
    }

    public final int getHeight() {
        return getIntValue("height");
    }

    public final void setHeight(int height) {
        putIntValue("height", height);
    }

    public final void setAppearance(String appearance) {
        putStringValue("appearance", appearance);
    }

    public final void setSmoking(int smoking) {
        putIntValue("smoking", smoking);
    }

    public final void setDrink(int drink) {
        putIntValue("drink", drink);
    }

    public final int getHairColor() {
        return getIntValue("hairColor");
    }

    public final int getEyeColor() {
        return getIntValue("eyeColor");
    }

    public final void setExpect(String expect) {
        putStringValue("expect", expect);
    }

    public final String getHeadImage() {
        return getStringValue("headImage");
    }

    public final void setHeadImage(String headImage) {
        putStringValue("headImage", headImage);
    }

    public final String getNick() {
        return getStringValue("nick");
    }

    public final void setNick(String nick) {
        putStringValue("nick", nick);
    }

    public final String getBrief() {
        return getStringValue("brief");
    }

    public final void setBrief(String brief) {
        putStringValue("brief", brief);
    }

    public final int getSecretPhotoPrice() {
        return getIntValue("secretPhotoPrice");
    }//私密照片价格

    public final int getDynCommitPrice() {
        return getIntValue("dynCommitPrice");  //发图片动态价格
    }


    public final String getUserTLSSign() {
        return getStringValue("userTLSSign");
    }

    public final String getUserSignH5() {
        return getStringValue("userSignH5");
    }

    public final String getUserTrtcSig() {
        return getStringValue("userTrtcSig");
    }

    public final int getIsAuthor() {
        return getIntValue("isAuthor");
    }

    public final int getIsVideoAuthor() {
        return getIntValue("isVideoAuthor");
    }

    /**
     * Account state of the last login reply; 2 sends StartActivity back to the login screen.
     */
    public final int getState() {
        return getIntValue("state");
    }

    /**
     * Promoter id and invite code the login screen was given, kept for the sign-up steps.
     */
    public final void setPromoterId(String promoterId) {
        putStringValue("promoterId", promoterId);
    }

    /**
     * Written only through this setter and removed by clear.
     */
    public final void setInviteCode(String inviteCode) {
        putStringValue("inviteCode", inviteCode);
    }

    /**
     * The keys below come in no reply the app stores; each reads 0 (or "" / false) until
     * something stores it.
     */
    public final int getBanStatus() {
        return getIntValue("banStatus");
    }

    public final String getRecommendParam() {
        return getStringValue("recommendParam");
    }

    /**
     * Uses the same 1-only test as isFateMatchSwitch.
     */
    public final boolean isAutoBusyEnabled() {
        return getIntValue("autoBusy") == 1;
    }

    /**
     * 1 keeps new IM messages out of the live room's chat popup.
     */
    public final int getImNoDisturb() {
        return getIntValue("imNoDisturb");
    }


    /**
     * Shared by all String setters; a null value removes the key, which getStringValue then reads
     * as "".
     */
    private void putStringValue(String key, String value) {
        if (mEditor != null) {
            mEditor.putString(key, value);
            mEditor.apply();
        }
    }

    /**
     * Keys stored here must be read back with getInt. SharedPreferences keeps the stored type, and
     * a getter of another type throws ClassCastException.
     */
    private void putIntValue(String key, int value) {
        if (mEditor != null) {
            mEditor.putInt(key, value);
            mEditor.apply();
        }
    }

    /**
     * Returns "" rather than null for a missing key, so callers can test isEmpty without a null
     * check.
     */
    private String getStringValue(String key) {
        if (mPreferences == null) return "";

        return mPreferences.getString(key, "");
    }

    /**
     * A missing key reads as 0, the same as a stored 0. For example, getGold gives 0 both before
     * login and for an empty balance.
     */
    private int getIntValue(String key) {
        if (mPreferences == null) return 0;

        return mPreferences.getInt(key, 0);
    }


    /**
     * Removes every key in the "user" file, including promoterId, inviteCode and keys saveUser
     * never writes. The singleton and its Editor stay usable for the next save.
     */
    public final void clear() {
        if (mEditor != null) {
            mEditor.clear();
            mEditor.apply();
        }
    }

    /**
     * birth is stored as a long by saveUser and setBirth, so it needs getLong; getIntValue on this
     * key would throw ClassCastException. The same holds for age and lastLoginDate, which have no
     * getters here.
     */
    public final long getBirth() {
        if (mPreferences == null) return 0;
        return mPreferences.getLong("birth", 0);
    }

    public final void setBirth(long birth) {
        if (mEditor != null) {
            mEditor.putLong("birth", birth);
            mEditor.apply();
        }
    }
}
