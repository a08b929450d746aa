/*
 * Reports a request outcome: the response text on success, or a reason on failure.
 */
package com.belrinix.sdk.protocol;

public interface ResponseHandler {
    void onSuccess(String response);
    void onFailed(String why);
}
