/*
 * Exercises MainActivity under Robolectric against the AgentWeb stub, reading the WebView,
 * progress bar and error view back through their shadows. Each test first runs start(), which
 * builds a fresh activity, then fires the WebView's client callbacks directly. The stub adds the
 * WebView, indicator and error view to R.id.ll in that order, so the tests find them at children
 * 0, 1 and 2.
 */
package com.example.npm.webview;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static android.view.KeyEvent.*;

import android.content.*;
import android.content.pm.ResolveInfo;
import android.net.*;
import android.os.Looper;
import android.view.*;
import android.webkit.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;
    private WebView web;

    @Before
    public void start() {
        // setup() runs the activity through create, start and resume, so the page load and the
        // network check have already happened.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        web = activity.mAgentWeb.getWebCreator().getWebView();
    }

    @Test
    public void opensThePortal() {
        assertEquals(View.GONE, activity.findViewById(R.id.tv_name).getVisibility());
        ViewGroup ll = activity.findViewById(R.id.ll);
        // The expected URL keeps its leading and trailing spaces, so the activity must pass that
        // string to go() exactly as it is.
        assertEquals("  http://m.portal.example/m/    ", shadowOf((WebView) ll.getChildAt(0)).getLastLoadedUrl());
        assertEquals(WebSettings.LayoutAlgorithm.SINGLE_COLUMN, web.getSettings().getLayoutAlgorithm());
        // The stub shows the indicator while progress is below 100 and hides it at 100.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.GONE, ll.getChildAt(1).getVisibility());
    }

    @Test
    public void warnsOnlyWithoutNetwork() {
        assertNull(ShadowToast.getLatestToast());
        // start() runs again after the network is cleared, because the check only happens while an
        // activity is being built.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        start();
        assertEquals(activity.getString(R.string.app), ShadowToast.getTextOfLatestToast());
        assertNotNull(shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void hidesThePortalsNavigation() {
        shadowOf(web).getWebViewClient().onPageFinished(web, "");
        assertEquals("javascript:hideBottom2();", shadowOf(web).getLastLoadedUrl());
        // Loading an empty URL clears the last loaded URL, so the next assertion only passes if
        // the progress callback injects the script again.
        web.loadUrl("");
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 50);
        assertEquals("javascript:hideBottom2();", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void backStepsThroughHistoryThenLeaves() {
        shadowOf(web).setCanGoBack(true);
        // A null event is enough here because the stub's handleKeyEvent only reads the key code.
        assertTrue(activity.onKeyDown(KEYCODE_BACK, null));
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        shadowOf(web).setCanGoBack(false);
        // With no history left, a full down and up pair is sent so that the platform's own back
        // handling finishes the activity.
        activity.dispatchKeyEvent(new KeyEvent(ACTION_DOWN, KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(ACTION_UP, KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void errorPageShowsAndATapReloads() {
        View error = ((ViewGroup) activity.findViewById(R.id.ll)).getChildAt(2);
        shadowOf(web).getWebViewClient().onReceivedError(web, WebViewClient.ERROR_CONNECT, "", "");
        assertEquals(View.VISIBLE, error.getVisibility());
        error.performClick();
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(1, shadowOf(web).getReloadInvocations());
    }

    @Test
    public void otherAppsOpenOnlyOnYes() {
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Nothing resolves this scheme, so the stub returns its intercept flag; true shows the
        // activity turned interception on.
        assertTrue(client.shouldOverrideUrlLoading(web, "unknown:x"));
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("tel:1")), new ResolveInfo());
        assertTrue(client.shouldOverrideUrlLoading(web, "tel:1"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the dialog's button click be handled before the started
        // intent is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("tel:1", shadowOf(activity).getNextStartedActivity().getDataString());
        // The stub returns false for http and https URLs, so the WebView loads them itself.
        assertFalse(client.shouldOverrideUrlLoading(web, "https://m.portal.example/"));
    }
}
