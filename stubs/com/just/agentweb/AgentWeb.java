/*
 * Stand-in for AgentWeb, which no registry here serves: a small working wrapper of
 * android.webkit.WebView with only the members that this app calls.
 */
package com.just.agentweb;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.json.JSONObject;

public class AgentWeb {
    public enum SecurityType {
        STRICT_CHECK
    }

    public interface JsInterfaceHolder {
        void addJavaObject(String name, Object object);
    }

    public interface JsAccessEntrace {
        /**
         * Runs method(params…) in the page, each parameter as a JavaScript string.
         */
        void quickCallJs(String method, String... params);
    }

    public interface WebCreator {
        WebView getWebView();
    }

    public class WebLifeCycle {
        public void onPause() {
            // Only pauses this WebView, whereas AgentWeb's own onPause also pauses the WebView
            // timers.
            mWebView.onPause();
        }

        public void onResume() {
            mWebView.onResume();
        }

        public void onDestroy() {
            // Only destroys the WebView and leaves it in mParent, whereas AgentWeb first loads a
            // blank page, stops loading and takes the view off its parent.
            mWebView.destroy();
        }
    }

    private final WebView mWebView;

    private AgentWeb(WebView webView) {
        mWebView = webView;
    }

    public static AgentBuilder with(Activity activity) {
        return new AgentBuilder(activity);
    }

    public AgentWeb ready() {
        return this;
    }

    public AgentWeb go(String url) {
        mWebView.loadUrl(url);
        return this;
    }

    public JsInterfaceHolder getJsInterfaceHolder() {
        // Adds the object with no check, whereas AgentWeb's holder first checks that the object
        // has methods marked with JavascriptInterface.
        return (name, object) -> mWebView.addJavascriptInterface(object, name);
    }

    public JsAccessEntrace getJsAccessEntrace() {
        return (method, params) -> {
            StringBuilder js = new StringBuilder(method).append('(');
            for (int i = 0; i < params.length; i++) {
                js.append(i == 0 ? "" : ",").append(JSONObject.quote(params[i]));
            }
            mWebView.evaluateJavascript(js.append(')').toString(), null);
        };
    }

    public WebCreator getWebCreator() {
        return () -> mWebView;
    }

    public WebLifeCycle getWebLifeCycle() {
        return new WebLifeCycle();
    }

    public boolean back() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    public static class AgentBuilder {
        private final Activity mActivity;
        private ViewGroup mParent;
        private ViewGroup.LayoutParams mLayoutParams;
        private WebViewClient mWebViewClient;
        private WebChromeClient mWebChromeClient;

        AgentBuilder(Activity activity) {
            mActivity = activity;
        }

        public AgentBuilder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            mParent = parent;
            mLayoutParams = layoutParams;
            return this;
        }

        /**
         * Accepted; the stand-in draws no progress indicator.
         */
        public AgentBuilder useDefaultIndicator(int color, int height) {
            return this;
        }

        public AgentBuilder setWebViewClient(WebViewClient webViewClient) {
            mWebViewClient = webViewClient;
            return this;
        }

        public AgentBuilder setWebChromeClient(WebChromeClient webChromeClient) {
            mWebChromeClient = webChromeClient;
            return this;
        }

        /**
         * Accepted; the WebView keeps the framework's own checks.
         */
        public AgentBuilder setSecurityType(SecurityType securityType) {
            return this;
        }

        public AgentWeb createAgentWeb() {
            WebView webView = new WebView(mActivity);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
            if (mWebViewClient != null) {
                webView.setWebViewClient(mWebViewClient);
            }
            if (mWebChromeClient != null) {
                webView.setWebChromeClient(mWebChromeClient);
            }
            mParent.addView(webView, mLayoutParams);
            return new AgentWeb(webView);
        }
    }
}
