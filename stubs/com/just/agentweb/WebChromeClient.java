/*
 * Stand-in for AgentWeb's WebChromeClient (AgentWeb is not served here): the framework's own, with
 * the openFileChooser overloads that WebViews before Android 5 called and that the app overrides.
 */
package com.just.agentweb;

import android.net.Uri;
import android.webkit.ValueCallback;

public class WebChromeClient extends android.webkit.WebChromeClient {

    public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
    }

    public void openFileChooser(ValueCallback<Uri> valueCallback) {
    }

    public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
    }
}
