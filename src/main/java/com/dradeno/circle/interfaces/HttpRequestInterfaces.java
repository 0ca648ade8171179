/*
 * Callback pair for an HTTP request: one gets result text, the other a failure message.
 */
package com.dradeno.circle.interfaces;

public interface HttpRequestInterfaces {

    void RequestSuccess(String result);
    void RequestFail(String message);
}
