/*
 * Checks what ContextManager.init does on start: the SDKs start only once however often init is
 * called, and clipboard listening begins. It also checks that remote and channel settings decide
 * whether ads show, and that preferences written by one application instance are read by a new
 * one. Before each test the static flags, counters and caches that init and the settings managers
 * keep are put back by hand, so each test sees them as a new process would.
 */
package com.dream.era.tools.prompter.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.QueuedWork;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;

import com.dream.era.common.SharePrefHelper;
import com.dream.era.global.cn.keep.GlobalSDKImpl;
import com.dream.era.tools.prompter.ad.ADManager;
import com.dream.era.tools.prompter.settings.UMADSettingsManager;
import com.dream.era.tools.prompter.settings.UMCommonSettings;
import com.dream.era.tools.prompter.umeng.UMManager;
import com.dream.era.tools.prompter.utils.XBClipboardReadManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.cconfig.UMRemoteConfig;
import com.umeng.commonsdk.UMConfigure;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** SDK start after privacy consent, remote settings, and preferences across application instances. */
@RunWith(RobolectricTestRunner.class)
public class SdkStartTest {
    private Application app;

    /** A fresh process: app statics as they are before the SDKs start. */
    @Before
    public void freshProcess() {
        app = RuntimeEnvironment.getApplication();
        // The initialized flag is reset by reflection, so init runs its full start path again in
        // this test.
        ReflectionHelpers.setStaticField(ContextManager.class, "initialized", false);
        UMManager.INSTANCE.setPrivacyAgreed(false);
        XBClipboardReadManager.INSTANCE.setListening(false);
        UMCommonSettings.INSTANCE.setCachedConfig("");
        UMADSettingsManager.getInstance().adConfig = null;
        // initCount on the Umeng configure class and on GlobalSDKImpl counts start calls; zeroing
        // them lets the tests assert an exact count.
        UMConfigure.initCount = 0;
        GlobalSDKImpl.initCount = 0;
        GlobalSDKImpl.vip = false;
    }

    @Test
    public void consentStartsTheSdksOnce() {
        ContextManager.INSTANCE.init(app);
        // The second init call must do nothing; both counters staying at 1 below shows that.
        ContextManager.INSTANCE.init(app);

        assertTrue(com.dream.era.ad.api.manager.DependManager.isInit);
        assertEquals(1, GlobalSDKImpl.initCount);
        assertEquals(1, UMConfigure.initCount);
        assertSame(MobclickAgent.PageMode.AUTO, MobclickAgent.pageMode);
        // shouldRead is set to false by hand, so turning it true proves that setting the clip
        // reached a listener that init registered.
        XBClipboardReadManager.INSTANCE.setShouldRead(false);
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("script", "今天的台词"));
        assertTrue(XBClipboardReadManager.INSTANCE.getShouldRead());
    }

    @Test
    public void remoteSettingsDriveAdsButNotForVipOrGlobal() throws Exception {
        ContextManager.INSTANCE.init(app);
        // With no remote value, the config yields the built-in limit of 300 seconds.
        assertEquals(300, new JSONObject(UMCommonSettings.INSTANCE.getConfig()).getInt("to_text_max_duration_s"));
        assertTrue(ADManager.isEnableADForSplash());

        UMRemoteConfig.getInstance().putValue("ad_config", "{\"enable_ad\":true,\"enable_ad_for_splash\":false}");
        // The cached adConfig is cleared so the next ADManager call reads the ad_config value just
        // put.
        UMADSettingsManager.getInstance().adConfig = null;
        assertTrue(ADManager.isEnableAD());
        assertFalse(ADManager.isEnableADForSplash());
        // The remote value is removed so the checks below run on the defaults again.
        UMRemoteConfig.getInstance().putValue("ad_config", null);

        // A vip user turns ads off even though the defaults allow them; the flag is restored at
        // once.
        GlobalSDKImpl.vip = true;
        assertFalse(ADManager.isEnableAD());
        GlobalSDKImpl.vip = false;

        // The google_play channel and the debuggable flag are set together. ADManager.isEnableAD
        // returns false with both set, so this check does not tell which of the two alone turns
        // ads off.
        ApplicationInfo info = app.getApplicationInfo();
        info.metaData = new Bundle();
        info.metaData.putString("UMENG_CHANNEL", "google_play");
        info.flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        assertFalse(ADManager.isEnableAD());
    }

    @Test
    public void preferencesOutliveTheApplicationInstance() throws Exception {
        SharePrefHelper.getInstance().putString("key_last_clipboard", "第一段");
        // putInt takes the value first and the key second.
        SharePrefHelper.getInstance().putInt(7, "debug_ad_type");
        // Waits for the queued writes to reach the preference files, so the new application reads
        // them from disk and not from memory.
        QueuedWork.waitToFinish();

        // A new process: no preferences in memory, a new application on the same data.
        ReflectionHelpers.setStaticField(Class.forName("android.app.ContextImpl"), "sSharedPrefsCache", null);
        // attach is not public, so it is called by reflection with the first application's base
        // context; the new instance therefore reads the same data directory.
        XBApplication second = new XBApplication();
        ReflectionHelpers.callInstanceMethod(Application.class, second, "attach",
                ClassParameter.from(Context.class, app.getBaseContext()));
        second.onCreate();

        // onCreate makes the new instance the one returned by getApplication.
        assertSame(second, XBApplication.getApplication());
        assertEquals("第一段", SharePrefHelper.getInstance().getPref("key_last_clipboard"));
        // 0 is the default; getting 7 back shows the value was read from the file.
        assertEquals(7, SharePrefHelper.getInstance().getInt(0, "debug_ad_type"));
    }
}
