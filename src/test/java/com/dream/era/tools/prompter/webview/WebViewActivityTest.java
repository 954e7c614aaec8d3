/*
 * Opens WebViewActivity through its own newIntent under Robolectric and checks how each of three
 * kinds of address reaches the page. A plain help page is loaded with client parameters added to
 * its query, the customer-service address also shows the service label and carries app and device
 * details, and the feedback address is posted instead of loaded. Its body holds a guest identity
 * that is stored for the next visit. PostRecordingWebView is registered as the WebView shadow for
 * the whole class, so the posted URL and body can be read back.
 */
package com.dream.era.tools.prompter.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import com.dream.era.common.SharePrefHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;

import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WebViewActivityTest.PostRecordingWebView.class)
public class WebViewActivityTest {

    /** Robolectric's WebView records loads but not posts; this one records posts too. */
    @Implements(WebView.class)
    public static class PostRecordingWebView extends ShadowWebView {
        /**
         * Arguments of the latest postUrl call; both stay null if nothing was posted.
         */
        String postedUrl;
        byte[] postedData;

        /**
         * Replaces the shadow's postUrl without calling super, so these two fields are the only
         * record of a post.
         */
        @Implementation
        protected void postUrl(String url, byte[] postData) {
            postedUrl = url;
            postedData = postData;
        }
    }

    /**
     * setup() drives the activity through create, start and resume, so the page has already been
     * requested when this returns.
     */
    private WebViewActivity open(String title, String url) {
        return Robolectric.buildActivity(WebViewActivity.class,
                WebViewActivity.newIntent(RuntimeEnvironment.getApplication(), title, url)).setup().get();
    }

    /** A plain page loads with the client parameters, under its title. */
    @Test
    public void opensUrlWithClientParametersAndTitle() {
        WebViewActivity activity = open("使用帮助", "https://prompter-site.example/help?a=1");
        assertEquals("使用帮助", activity.getTitleView().getText().toString());
        assertEquals(View.GONE, activity.getServiceView().getVisibility());
        // getLastLoadedUrl is the address given to loadUrl; parsing it lets the original a=1 be
        // checked apart from the parameters the activity added.
        Uri loaded = Uri.parse(shadowOf(activity.getWebView()).getLastLoadedUrl());
        assertEquals("/help", loaded.getPath());
        assertEquals("1", loaded.getQueryParameter("a"));
        // osVersion carries the SDK level of the Robolectric sandbox.
        assertEquals(String.valueOf(android.os.Build.VERSION.SDK_INT), loaded.getQueryParameter("osVersion"));
        // clientInfo is text in "key: value" form; in a fresh sandbox it reports isVip: false.
        assertTrue(loaded.getQueryParameter("clientInfo").contains("isVip: false"));
    }

    /** Customer-service pages get the app and device details and show the service label. */
    @Test
    public void customerServiceUrlGetsClientInfo() {
        // Only this address shows the service label; the help page above keeps it GONE.
        WebViewActivity activity = open("客服", "https://tb.53kf.com/code/client/abc");
        assertEquals(View.VISIBLE, activity.getServiceView().getVisibility());
        Uri loaded = Uri.parse(shadowOf(activity.getWebView()).getLastLoadedUrl());
        assertEquals(activity.getString(com.dream.era.tools.prompter.R.string.app_name), loaded.getQueryParameter("appName"));
        // clientInfo is passed as the assertion message, so a failure prints what was actually
        // sent.
        assertTrue(loaded.getQueryParameter("clientInfo"), loaded.getQueryParameter("clientInfo").startsWith("versionCode: "));
    }

    /** Feedback pages are posted with a guest identity that is kept for the next visit. */
    @Test
    public void feedbackUrlIsPostedWithGuestIdentity() {
        WebViewActivity activity = open("意见反馈", "https://support.qq.com/product/1");
        PostRecordingWebView web = Shadow.extract(activity.getWebView());
        // Nothing went through loadUrl: the feedback page is only posted.
        assertNull(shadowOf(activity.getWebView()).getLastLoadedUrl());
        assertTrue(web.postedUrl.startsWith("https://support.qq.com/product/1?"));
        String body = new String(web.postedData, StandardCharsets.UTF_8);
        assertTrue(body, body.matches("nickname=游客-[A-Za-z0-9]{4}&avatar=https://txc\\.gtimg\\.com/static/v2/img/avatar/\\d+\\.svg&openid=default_\\d+"));
        // Adding 7 skips "openid=", and since openid is the last field the rest of the body is the
        // id.
        String openId = body.substring(body.indexOf("openid=") + 7);
        // The same id must be saved under guest_open_id, which is what lets a later visit reuse
        // it.
        assertEquals(openId, SharePrefHelper.getInstance().getString("guest_open_id"));
    }
}
