/*
 * Mutable bean for a paramMap of String pairs and a txnToken String, both null until set.
 */
package com.lordenia.liveabroad.entity;

import java.util.HashMap;

public class PaytmPayResponse {
    private HashMap<String,String> paramMap;
    private String txnToken;

    public PaytmPayResponse() {
    }

    public HashMap<String,String> getParamMap() {
        return paramMap;
    }

    /**
     * Keeps the caller's map reference rather than a copy, so later changes to that map show
     * through getParamMap.
     */
    public void setParamMap(HashMap<String,String> paramMap) {
        this.paramMap = paramMap;
    }

    public String getTxnToken() {
        return txnToken;
    }

    public void setTxnToken(String txnToken) {
        this.txnToken = txnToken;
    }
}
