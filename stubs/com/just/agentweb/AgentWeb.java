// Stand-in for the AgentWeb library (com.just.agentweb): only the members MainActivity calls.
package com.just.agentweb;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

public class AgentWeb {
    public enum SecurityType { STRICT_CHECK }

    private final Activity activity;
    private final WebView webView;
    private ViewGroup parent;
    private ProgressBar indicator;
    private View errorView;
    private boolean interceptUnknownUrl;

    private AgentWeb(Activity activity) {
        this.activity = activity;
        webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
    }

    public static AgentWeb with(Activity activity) { return new AgentWeb(activity); }

    public AgentWeb setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams params) {
        this.parent = parent;
        parent.addView(webView, params);
        return this;
    }

    // The values given, -1 and 0, keep the indicator's own colour and height.
    public AgentWeb useDefaultIndicator(int color, int height) {
        indicator = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        parent.addView(indicator, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return this;
    }

    public AgentWeb setWebChromeClient(WebChromeClient client) {
        // Only onProgressChanged reaches the given client in this stub, whereas AgentWeb passes
        // the other chrome callbacks on to it as well.
        webView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {
                indicator.setProgress(progress);
                indicator.setVisibility(progress < 100 ? View.VISIBLE : View.GONE);
                client.onProgressChanged(view, progress);
            }
        });
        return this;
    }

    public AgentWeb setWebViewClient(WebViewClient client) {
        webView.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
                client.onPageFinished(view, url);
            }

            // Reached for main-frame failures only.
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                errorView.setVisibility(View.VISIBLE);
            }

            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.matches("https?:.*")) return false;
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                if (activity.getPackageManager().resolveActivity(intent, 0) == null) return interceptUnknownUrl;
                new AlertDialog.Builder(activity).setMessage("Open " + url + " in another app?")
                        .setPositiveButton(android.R.string.ok, (dialog, which) -> activity.startActivity(intent))
                        .setNegativeButton(android.R.string.cancel, null).show();
                return true;
            }
        });
        return this;
    }

    /**
     * The type is ignored here, while AgentWeb uses it to set up its security checks.
     */
    public AgentWeb setSecurityType(SecurityType type) { return this; }

    public AgentWeb setMainFrameErrorView(int layout, int clickId) {
        errorView = activity.getLayoutInflater().inflate(layout, parent, false);
        errorView.setVisibility(View.GONE);
        parent.addView(errorView);
        (clickId == View.NO_ID ? errorView : errorView.findViewById(clickId)).setOnClickListener(v -> {
            errorView.setVisibility(View.GONE);
            webView.reload();
        });
        return this;
    }

    // ASK is the only way.
    public AgentWeb setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays ways) { return this; }

    public AgentWeb interceptUnkownUrl() {
        interceptUnknownUrl = true;
        return this;
    }

    public AgentWeb createAgentWeb() { return this; }

    public AgentWeb ready() { return this; }

    public AgentWeb go(String url) {
        webView.loadUrl(url);
        return this;
    }

    public AgentWeb getWebCreator() { return this; }

    public WebView getWebView() { return webView; }

    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK || !webView.canGoBack()) return false;
        webView.goBack();
        return true;
    }
}
