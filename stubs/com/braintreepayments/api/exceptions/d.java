// Stand-in for the Braintree SDK (not served), under the obfuscated name the app uses: the errors
// of one field of a request, with the errors of its sub-fields.
package com.braintreepayments.api.exceptions;

import java.util.HashMap;
import java.util.Map;

public class d {

    private final String field;
    private final String message;
    private final Map<String, d> fieldErrors = new HashMap<>();

    public d(String field, String message) {
        this.field = field;
        this.message = message;
    }

    public void add(d fieldError) {
        fieldErrors.put(fieldError.field, fieldError);
    }

    /** The errors of a sub-field, or null. */
    public d a(String field) {
        return fieldErrors.get(field);
    }

    public String getMessage() {
        return message;
    }
}
