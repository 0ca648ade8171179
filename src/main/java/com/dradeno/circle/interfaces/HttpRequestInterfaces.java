package com.dradeno.circle.interfaces;

public interface HttpRequestInterfaces {

    void RequestScuess(String result);
    void RequestFail(String message);
}
