/*
 * Receives the events of one ApiRequest, told apart by its tag: onStart, then onSuccess or
 * onFailure.
 */
package com.alrovan.vpn.api;

// Called on the main thread.
public interface ResponseCallback {

    void onStart(String tag);

    void onSuccess(String tag, String body);

    void onFailure(String tag, Exception e);
}
