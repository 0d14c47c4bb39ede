// Stand-in for the Facebook SDK (not served): passes activity results on; the sign-in stand-in
// answers without a result, so there is nothing to pass.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return (requestCode, resultCode, data) -> false;
        }
    }
}
