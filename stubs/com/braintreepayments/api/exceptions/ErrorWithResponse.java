// Stand-in for the Braintree SDK (not served): an error answer of the gateway, with the errors of
// the fields of the request.
package com.braintreepayments.api.exceptions;

public class ErrorWithResponse extends Exception {

    private final int statusCode;
    private final d errors;

    public ErrorWithResponse(int statusCode, String message) {
        super(message);
        this.statusCode = statusCode;
        this.errors = new d("", message);
    }

    /** The HTTP status code. */
    public int a() {
        return statusCode;
    }

    public void addFieldError(d fieldError) {
        errors.add(fieldError);
    }

    /** The errors of a field of the request, or null. */
    public d c(String field) {
        return errors.a(field);
    }
}
