/*
 * Stand-in for AgentWeb's WebViewClient (AgentWeb is not served here): the framework's own.
 */
package com.just.agentweb;

public class WebViewClient extends android.webkit.WebViewClient {
}
