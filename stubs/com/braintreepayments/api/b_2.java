// Stand-in for the Braintree SDK (not served), under the obfuscated name the app uses: the
// headless fragment that runs a payment and calls its listeners.
package com.braintreepayments.api;

import android.app.Activity;
import android.app.Fragment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.braintreepayments.api.exceptions.InvalidArgumentException;

import java.util.ArrayList;
import java.util.List;

/**
 * Nothing contacts the Braintree gateway: the authorization is stored unused, the error listeners
 * are never called, and results come only from the package-private postNonce and postCancel.
 */
public class b_2 extends Fragment {

    public static final String TAG = "com.braintreepayments.api.BraintreeFragment";

    private final List<com.braintreepayments.api.a.k> nonceListeners = new ArrayList<>();
    private final List<com.braintreepayments.api.a.b_2> cancelListeners = new ArrayList<>();
    private final List<com.braintreepayments.api.a.c_2> errorListeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String authorization;

    public b_2() {
    }

    /** Adds the fragment to the activity (once) for this authorization. */
    public static b_2 a(Activity activity, String authorization) throws InvalidArgumentException {
        if (activity == null) {
            throw new InvalidArgumentException("Activity is null");
        }
        // Only an empty string is rejected; Braintree also throws for a string that is neither a
        // tokenization key nor a client token.
        if (TextUtils.isEmpty(authorization)) {
            throw new InvalidArgumentException("Authorization is empty");
        }
        android.app.FragmentManager manager = activity.getFragmentManager();
        Fragment existing = manager.findFragmentByTag(TAG);
        b_2 fragment = existing instanceof b_2 ? (b_2) existing : new b_2();
        fragment.authorization = authorization;
        if (existing == null) {
            manager.beginTransaction().add(fragment, TAG).commit();
        }
        return fragment;
    }

    public void a(com.braintreepayments.api.a.k listener) {
        nonceListeners.add(listener);
    }

    public void a(com.braintreepayments.api.a.b_2 listener) {
        cancelListeners.add(listener);
    }

    public void a(com.braintreepayments.api.a.c_2 listener) {
        errorListeners.add(listener);
    }

    public void b(com.braintreepayments.api.a.k listener) {
        nonceListeners.remove(listener);
    }

    public void b(com.braintreepayments.api.a.b_2 listener) {
        cancelListeners.remove(listener);
    }

    public void b(com.braintreepayments.api.a.c_2 listener) {
        errorListeners.remove(listener);
    }

    void postNonce(com.braintreepayments.api.b.al nonce) {
        handler.post(() -> {
            for (com.braintreepayments.api.a.k listener : new ArrayList<>(nonceListeners)) {
                listener.a(nonce);
            }
        });
    }

    void postCancel(int requestCode) {
        handler.post(() -> {
            for (com.braintreepayments.api.a.b_2 listener : new ArrayList<>(cancelListeners)) {
                listener.a(requestCode);
            }
        });
    }
}
