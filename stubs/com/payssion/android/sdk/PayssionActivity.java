// Stand-in for the Payssion SDK's payment screen (not served): there is no payment here, so it
// finishes with RESULT_CANCEL (unpaid) unless a test's own call to setNextResultPaid set the next
// one paid; then it finishes with RESULT_OK and a paid PayResponse in the "data" extra.
package com.payssion.android.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.payssion.android.sdk.model.PayRequest;
import com.payssion.android.sdk.model.PayResponse;

public class PayssionActivity extends Activity {

    public static final int RESULT_OK = 770;
    public static final int RESULT_CANCEL = 771;
    public static final int RESULT_ERROR = 772;

    private static boolean nextResultPaid;

    /** For tests only: the next payment succeeds. */
    public static synchronized void setNextResultPaid(boolean paid) {
        nextResultPaid = paid;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean paid;
        synchronized (PayssionActivity.class) {
            paid = nextResultPaid;
            nextResultPaid = false;
        }
        Object extra = getIntent().getSerializableExtra("request");
        Intent data = new Intent();
        if (!(extra instanceof PayRequest)) {
            data.putExtra("description", "missing request");
            setResult(RESULT_ERROR, data);
        } else if (!paid) {
            setResult(RESULT_CANCEL, data);
        } else {
            PayRequest request = (PayRequest) extra;
            data.putExtra("data", new PayResponse(PayResponse.STATE_PAID, request.getOrderId(), request.getAmount(),
                    request.getCurrency()));
            setResult(RESULT_OK, data);
        }
        finish();
    }
}
