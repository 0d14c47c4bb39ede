// Stand-in for the ZM carrier billing library (not served): the outcome of a charge.
package com.zm.libzmchargein;

public interface ChargeListener {

    void onChargeSuccess();

    void onChargeFail(String reason);
}
