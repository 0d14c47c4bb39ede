// Stand-in for the Paytm payment SDK (not served), under the obfuscated name the app uses: the
// transaction callback.
package com.paytm.pgsdk;

import android.os.Bundle;

public interface i {

    /** The transaction answered (STATUS, ORDERID, RESPCODE, RESPMSG, ...). */
    void a(Bundle response);

    /** No network. */
    void a();

    /** The client could not be authenticated. */
    void a(String message);

    /** The payment page failed. */
    void b(String message);

    /** A page could not be loaded. */
    void a(int errorCode, String description, String url);

    /** The user went back. */
    void b();

    /** The user cancelled. */
    void c(String message);
}
