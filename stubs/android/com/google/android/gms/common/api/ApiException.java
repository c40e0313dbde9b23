// Stand-in for Play services' ApiException (com.google.android.gms.common.api): a failed call, its message led by the status code.
package com.google.android.gms.common.api;

public class ApiException extends Exception {

    public ApiException(int statusCode) {
        super(statusCode + ": ");
    }
}
