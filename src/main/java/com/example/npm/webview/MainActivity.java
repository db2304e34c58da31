/*
 * Shows a web page in an AgentWeb-managed WebView that fills the activity, and hides navigation
 * elements on each page by injecting JavaScript. onCreate builds the WebView with the two client
 * fields, loads the address from getUrl and stores the WebView in mWebView, which hideBottom then
 * uses. Both clients call hideBottom, so the injection repeats on every progress update and again
 * when a page finishes. Key presses go to AgentWeb before the activity sees them.
 */
package com.example.npm.webview;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;

public class MainActivity extends AppCompatActivity {
    /**
     * hidetype picks how hideBottom finds elements: "classname" uses class lookups with hideStr
     * and hideStr2, and any other value looks hideStr up as an element id.
     */
    private String hidetype = "classname";
    private String hideStr = "menuNav";
    private String hideStr2 = "img_words";

    /**
     * Handed to AgentWeb in onCreate; after the superclass call it reruns the hiding once a page
     * finishes loading.
     */
    private WebViewClient mWebViewClient = new WebViewClient() {
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            hideBottom();
        }

    };
    private WebChromeClient mWebChromeClient = new WebChromeClient() {
        // Progress is reported several times per load, so hiding is retried while the page builds,
        // not only at the end.
        public void onProgressChanged(WebView webview, int progress) {
            hideBottom();
        }
    };

    private WebView mWebView;
    AgentWeb mAgentWeb;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        RelativeLayout mRelativeLayout = findViewById(R.id.ll);
        RelativeLayout parent = findViewById(R.id.parent);
        TextView mTextView  = findViewById(R.id.tv_name);

        mTextView.setVisibility(View.GONE);
        // The parent container gets full-size, zero-margin params so the web area fills the
        // screen.
        RelativeLayout.LayoutParams mlayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT
        );
        mlayoutParams.setMargins(0, 0, 0, 0);
        parent.setLayoutParams(mlayoutParams);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        mAgentWeb = AgentWeb.with(this)//传入Activity or Fragment
                .setAgentWebParent(mRelativeLayout, params)//传入AgentWeb 的父控件
                .useDefaultIndicator(-1,0)//设置进度条颜色与高度
                .setWebChromeClient(mWebChromeClient)
                .setWebViewClient(mWebViewClient)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)//严格模式
                .setMainFrameErrorView(R.layout.agentweb_error_page, View.NO_ID)//参数1是错误显示的布局，参数2点击刷新控件ID -1表示点击整个布局都刷新
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)//打开其他应用时，弹窗咨询用户是否前往其他应用
                .interceptUnkownUrl() //拦截找不到相关页面的Scheme
                .createAgentWeb()//创建AgentWeb
                .ready()
                .go(getUrl());//WebView载入该url地址的页面并显示。


        // Kept so hideBottom can inject scripts; the same view is switched to a single-column
        // layout.
        mWebView =mAgentWeb.getWebCreator().getWebView();
        mAgentWeb.getWebCreator().getWebView().getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);


        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // A null active network means no connection; the toast only informs, and the load started
        // above is not stopped.
        if (networkInfo == null) {
            Toast.makeText(this, getString(R.string.app), Toast.LENGTH_LONG).show();
        }


    }

    // Injects scripts into the page that hide its navigation elements
    private void hideBottom() {
        try {
            // Each javascript: URL only defines a function in the page; the calls below run them.
            // Index 0 hides the first element of class hideStr, and index 1 hides the second
            // element of class hideStr2.
            String loadJS = String.format("javascript:function hideBottom() { document.getElementsByClassName('%s')[0].style.display='none'}", hideStr);
            String loadJS2 = String.format("javascript:function hideBottom2() { document.getElementsByClassName('%s')[1].style.display='none'}", hideStr2);
            String loadJSById = String.format("javascript:function hideBottom() { document.getElementById('%s').style.display='none'}", hideStr);

            if (hidetype.equals("classname")) {
                mWebView.loadUrl(loadJS);
                mWebView.loadUrl(loadJS2);
            }else{
                mWebView.loadUrl(loadJSById);
            }

            // Runs after the definitions so the functions exist; errors inside the page, such as a
            // missing element, do not reach the catch below.
            mWebView.loadUrl("javascript:hideBottom();");
            mWebView.loadUrl("javascript:hideBottom2();");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 这里处理物理返回键以及Setting里面的返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When AgentWeb reports that it used the key, the event stops here; otherwise the
        // activity's default handling applies.
        if (mAgentWeb.handleKeyEvent(keyCode, event)) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    private String getUrl(){
        // The address passed to go() in onCreate, returned exactly as written, spaces included.
        return "  http://m.portal.example/m/    ";

    };
}
