/*
 * Parses the server's withdrawal limits and real-name verification data from one JSON object. The
 * limits and the union-author flag are read unconditionally. The verification status and identity
 * fields (name, document and account numbers, their types, remark) are read only when isReal is 1;
 * otherwise they keep their initial values. Every field has a setter, so callers can update the
 * bean after parsing.
 */
package com.lordenia.liveabroad.entity;

import java.io.Serializable;

import org.json.JSONObject;

public class RechargeStatuBean implements Serializable {

    private int isReal;                     // 是否认证过
    /**
     * Stays -1 whenever isReal is not 1, because the constructor reads status only inside that
     * branch.
     */
    private int status = -1;                // 认证状态
    private int withdrawLimit;
    private int withdrawStarsLimit;
    private int isUnionAuthor;

    public int getWithdrawStarsLimit() {
        return withdrawStarsLimit;
    }

    public void setWithdrawStarsLimit(int withdrawStarsLimit) {
        this.withdrawStarsLimit = withdrawStarsLimit;
    }

    /**
     * These start as "" or 0 rather than null, so the getters return non-null strings even when
     * the identity branch is skipped.
     */
    private String name = "";               // 姓名
    private String idNo = "";               // 证件号
    private String accountNo = "";
    private int idNoType = 0;               // 证件种类
    private int accountNoType = 0;
    private String remark = "";

    public RechargeStatuBean(JSONObject jsonObject){
        isReal = jsonObject.optInt("isReal");
        withdrawLimit = jsonObject.optInt("withdrawLimit");
        withdrawStarsLimit = jsonObject.optInt("withdrawStarsLimit");
        // The explicit 0 is the same value optInt falls back to, so a missing key gives 0 either
        // way.
        isUnionAuthor = jsonObject.optInt("isUnionAuthor", 0);
        // Example: {"isReal":0,"status":2} leaves status at -1 and name at "", since only this
        // branch reads those keys. With isReal 1, a missing status becomes 0 instead of -1.
        if (isReal==1){
            status = jsonObject.optInt("status");
            idNoType = jsonObject.optInt("idNoType");
            accountNoType = jsonObject.optInt("accountNoType");
            // optString returns "" for a missing key, so these strings stay non-null inside this
            // branch too.
            name = jsonObject.optString("name");
            idNo = jsonObject.optString("idNo");
            accountNo = jsonObject.optString("accountNo");
            remark = jsonObject.optString("remark");
        }
    }

    public int getIsReal() {
        return isReal;
    }

    public void setIsReal(int isReal) {
        this.isReal = isReal;
    }

    public int getIsUnionAuthor() {
        return isUnionAuthor;
    }

    public void setIsUnionAuthor(int isUnionAuthor) {
        this.isUnionAuthor = isUnionAuthor;
    }

    public int getWithdrawLimit() {
        return withdrawLimit;
    }

    public void setWithdrawLimit(int withdrawLimit) {
        this.withdrawLimit = withdrawLimit;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdNo() {
        return idNo;
    }

    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public int getIdNoType() {
        return idNoType;
    }

    public void setIdNoType(int idNoType) {
        this.idNoType = idNoType;
    }

    public int getAccountNoType() {
        return accountNoType;
    }

    public void setAccountNoType(int accountNoType) {
        this.accountNoType = accountNoType;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
