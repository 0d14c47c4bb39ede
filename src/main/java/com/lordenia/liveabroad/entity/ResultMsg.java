/*
 * Mutable bean holding one errorMsg String, which stays null until setErrorMsg runs.
 */
package com.lordenia.liveabroad.entity;

public class ResultMsg {
    private String errorMsg;

    public ResultMsg() {
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
