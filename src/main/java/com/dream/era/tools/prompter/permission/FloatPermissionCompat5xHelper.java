/*
 * Opens a settings screen where the user can let this app draw over other apps, with fallbacks for
 * devices whose standard screens are missing or fail. jumpPermissionPage first tries the given
 * settings action for this app's package. Only when that launch throws does it switch on
 * Build.MANUFACTURER to known vendor security or permission screens, most of which fall back to
 * goIntentSetting, the app details page. Every launch goes through startIntent, so when the
 * context is an Activity the result arrives with the REQUEST_PERMISSION_SYSTEM_OVERLAYS request
 * code. startApplicationWithPackageName opens another installed app's launcher screen for vendors
 * whose permission screen lives there.
 */
package com.dream.era.tools.prompter.permission;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.dream.era.common.utils.Logger;
import com.dream.era.tools.prompter.app.XBApplication;

import java.util.List;

public class FloatPermissionCompat5xHelper {

    /**
     * 启动一个APP首页
     *
     * @param context 上下文
     * @param packageName 包名
     */
    public static void startApplicationWithPackageName(Context context, String packageName) {
        // 通过包名获取此APP详细信息，包括Activities、services、versioncode、name等等
        PackageInfo packageinfo = null;
        // For a package that is not installed, getPackageInfo throws. The error is logged,
        // packageinfo stays null, and this app's details page opens instead.
        try {
            packageinfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.errorWithThrowable("FloatPermissionCompat5xHelper", "doStartApplicationWithPackageName: ", e);
        }
        if (packageinfo == null) {
            goIntentSetting(context);
            return;
        }

        // 创建一个类别为CATEGORY_LAUNCHER的该包名的Intent
        Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
        // Querying launcher activities limited to that package finds the screen its home icon
        // starts.
        resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // 找到对应的ResolveInfo对象
        resolveIntent.setPackage(packageinfo.packageName);

        // 通过getPackageManager()的queryIntentActivities方法遍历
        List<ResolveInfo> resolveinfoList = context.getPackageManager().queryIntentActivities(resolveIntent, 0);

        // Logs the match count and each activity name for diagnosis.
        Logger.error("PermissionPageManager", "resolveinfoList" + resolveinfoList.size());
        for (int i=0; i<resolveinfoList.size(); i++) {
            Logger.error("PermissionPageManager", resolveinfoList.get(i).activityInfo.packageName + resolveinfoList.get(i).activityInfo.name);
        }
        try {
            // Takes the first match. An empty list makes next() throw NoSuchElementException,
            // which the catch below turns into the app details page, as it does for a failed
            // launch.
            ResolveInfo resolveinfo = resolveinfoList.iterator().next();

            if (resolveinfo != null) {
                // packagename = 参数packname
                String pkgName = resolveinfo.activityInfo.packageName;
                // 这个就是我们要找的该APP的LAUNCHER的Activity[组织形式：packagename.mainActivityname]
                String className = resolveinfo.activityInfo.name;
                // LAUNCHER Intent
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);

                // 设置ComponentName参数1:packagename参数2:MainActivity路径
                ComponentName cn = new ComponentName(pkgName, className);
                // The explicit component targets exactly that activity.
                intent.setComponent(cn);
                startIntent(context, intent);
            }
        } catch (Exception e) {
            goIntentSetting(context);
            Logger.errorWithThrowable("FloatPermissionCompat5xHelper", "doStartApplicationWithPackageName: ", e);
        }
    }

    /**
     * Package name of this app, read from the application instance; the vendor branches pass it as
     * an extra or as the intent action.
     */
    public static String getAppPackageName() {
        return XBApplication.instance.getApplicationContext().getPackageName();
    }

    /** 悬浮窗口管理 */
    public static final int REQUEST_PERMISSION_SYSTEM_OVERLAYS = 20001;

    /**
     * True only when some activity matches the intent. A null context or a lookup error yields
     * false, so callers can fall back without launching.
     */
    public static boolean canResolveIntent(Context context, Intent intent) {
        if (context != null) {
            try {
                return context.getPackageManager().resolveActivity(intent, 0) != null;
            } catch (Exception e) {
                Logger.error("Logger", e.getMessage());
            }
        }
        return false;
    }

    /**
     * Launch errors such as ActivityNotFoundException are not caught here and reach the caller;
     * most callers wrap their calls in try blocks.
     */
    public static void startIntent(final Context context, Intent intent) {
        if (context != null) {
            // A null context does nothing. From an Activity, the result returns to its
            // onActivityResult with request code REQUEST_PERMISSION_SYSTEM_OVERLAYS.
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, REQUEST_PERMISSION_SYSTEM_OVERLAYS);
            } else {
                // 非 Activity 的 Context 需要新任务栈才能启动页面
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
    }

    /**
     * 跳转到指定 action 的权限设置页面，失败时按厂商适配
     */
    public static void jumpPermissionPage(final Context context, final String action) {
        Intent intent = new Intent(action);
        // The package URI names this app, so the page opens on its entry.
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        try {
            // If the action resolves to no activity, nothing opens; the vendor switch below runs
            // only when resolving or launching throws.
            if(canResolveIntent(context, intent)) {
                startIntent(context, intent);
            }
        } catch (Exception e) {
            String name = Build.MANUFACTURER;
            Logger.error("FloatPermissionCompat5xHelper", "jumpPermissionPage() called; name : " + name);
            // Names are matched exactly, case included, so oppo is listed in two spellings;
            // unlisted makers share the samsung branch and open the app details page.
            switch (name) {
                case "HUAWEI":
                    try {
                        // 4.0 is kept when the property cannot be read or parsed, which selects
                        // the newer screen below.
                        double emuiVersion = 4.0;

                        try {
                            String version = SystemPropertiesUtil.getSystemProperty("ro.build.version.emui");
                            // Keeps the text after the first underscore, so a value such as X_3.0
                            // gives 3.0. With no underscore the whole string is parsed, and a null
                            // value throws and is caught.
                            String substring = version.substring(version.indexOf("_") + 1);
                            emuiVersion = Double.parseDouble(substring);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        intent = new Intent();
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        // EMUI 3.1 and up use the add-view monitor screen; older versions use the
                        // notification management screen.
                        if (emuiVersion >= 3.1) {
                            Logger.info("FloatPermissionCompat5xHelper", "goHuaWeiManager() emui 3.1 的适配");
                            intent.setComponent(new ComponentName("com.huawei.systemmanager"
                                    , "com.huawei.systemmanager.addviewmonitor.AddViewMonitorActivity"));
                            startIntent(context, intent);
                        } else {
                            Logger.info("FloatPermissionCompat5xHelper", "goHuaWeiManager() emui 3.0 的适配 悬浮窗管理页面");
                            intent.setComponent(new ComponentName("com.huawei.systemmanager"
                                    , "com.huawei.notificationmanager.ui.NotificationManagmentActivity"));
                            startIntent(context, intent);
                        }
                    } catch (SecurityException e1) {
                        // A SecurityException from launching either screen switches to the Huawei
                        // permission manager, which is checked for a resolvable activity first.
                        Logger.info("FloatPermissionCompat5xHelper", "goHuaWeiManager() SecurityException 异常了，兜底处理");
                        // The package name becomes the action string; the explicit component set
                        // below decides the target.
                        intent = new Intent(getAppPackageName());
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        ComponentName comp = new ComponentName("com.huawei.systemmanager"
                                , "com.huawei.permissionmanager.ui.MainActivity");//华为权限管理

                        intent.setComponent(comp);
                        if (canResolveIntent(context, intent)) {
                            Logger.info("FloatPermissionCompat5xHelper", "goHuaWeiManager() intent判断有效，跳转");
                            startIntent(context, intent);
                        } else {
                            Logger.info("FloatPermissionCompat5xHelper", "goHuaWeiManager() intent判断无效，走设置页的 goIntentSetting");
                            goIntentSetting(context);
                        }
                    } catch (Exception e1) {
                        // Any other failure, ActivityNotFoundException included, ends on the app
                        // details page.
                        Logger.info("FloatPermissionCompat5xHelper", "goHuaWeiManager() Exception 异常了，兜底处理 走设置页的 goIntentSetting");
                        goIntentSetting(context);
                    }
                    break;

                case "vivo":
                    // Opens the named app's launcher screen, or this app's details page when that
                    // app is missing.
                    startApplicationWithPackageName(context, "com.bairenkeji.icaller");
                    break;

                case "Meizu":
                    try {
                        // Meizu's security screen receives this app's package name as an extra;
                        // when the action does not resolve, the app details page opens.
                        intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        intent.putExtra("packageName", getAppPackageName());

                        if (canResolveIntent(context, intent)) {
                            startIntent(context, intent);
                        } else {
                            goIntentSetting(context);
                        }
                    } catch (ActivityNotFoundException e1) {
                        Logger.error("Logger", e1.getMessage());
                        goIntentSetting(context);
                    }
                    break;

                case "Xiaomi":
                    // The MIUI version name picks the screen. V5 gets app details, V6 to V7 and V8
                    // to V10 get two different security-center editors, V11 gets the standard
                    // overlay page, and any other value or none gets the app details page.
                    String rom = SystemPropertiesUtil.getSystemProperty("ro.miui.ui.version.name");

                    Logger.error("FloatPermissionCompat5xHelper", "goMiaoMiManager --- rom : " + rom);

                    Intent i = new Intent();
                    if ("V5".equals(rom)) {
                        String packageName = context.getPackageName();
                        i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        i.setData(Uri.fromParts("package", packageName, null));
                    } else if ("V6".equals(rom) || "V7".equals(rom)) {
                        i.setAction("miui.intent.action.APP_PERM_EDITOR");
                        i.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
                        i.putExtra("extra_pkgname", getAppPackageName());
                    } else if ("V8".equals(rom) || "V9".equals(rom) || "V10".equals(rom)) {
                        i.setAction("miui.intent.action.APP_PERM_EDITOR");
                        i.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
                        i.putExtra("extra_pkgname", getAppPackageName());
                    } else if ("V11".equals(rom)) {
                        // V11 goes back through jumpPermissionPage with the overlay action and
                        // skips the resolve check below.
                        goOverlayPermissionPage(context);
                        break;
                    } else {
                        goIntentSetting(context);
                        break;
                    }
                    // The V5 to V10 intents launch only when they resolve; otherwise nothing
                    // opens.
                    if (canResolveIntent(context, i)) {
                        startIntent(context, i);
                    }
                    break;

                case "samsung":
                default:
                    goIntentSetting(context);
                    break;

                case "oppo":
                case "OPPO":
                    try {
                        intent = new Intent();
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // Opens the ColorOS floating-window list; if launching it throws, the
                        // security center app's launcher screen opens instead.
                        intent.setComponent(new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.sysfloatwindow.FloatWindowListActivity"));
                        startIntent(context, intent);
                    } catch (Exception e1) {
                        startApplicationWithPackageName(context, "com.coloros.safecenter");
                    }
                    break;

                case "Coolpad":
                    // Coolpad opens the launcher screen of the named package through the same
                    // helper, which falls back to app details.
                    startApplicationWithPackageName(context, "com.yulong.android.security:remote");
                    break;

                case "LG":
                    try {
                        intent = new Intent(getAppPackageName());
                        // LG opens a settings screen by explicit component when it resolves, else
                        // the app details page.
                        ComponentName comp = new ComponentName("com.android.settings",
                                "com.android.settings.Settings$AccessLockSummaryActivity");
                        intent.setComponent(comp);
                        if(canResolveIntent(context, intent)) {
                            startIntent(context, intent);
                        } else {
                            goIntentSetting(context);
                        }
                    }catch (Exception e1) {
                        goIntentSetting(context);
                    }
                    break;

                case "Sony":
                    try{
                        intent = new Intent(getAppPackageName());
                        // Sony opens a component of its own app when it resolves; errors are
                        // logged and end on the app details page.
                        ComponentName cn = new ComponentName("com.sonymobile.cta",
                                "com.sonymobile.cta.SomcCTAMainActivity");
                        intent.setComponent(cn);

                        if(canResolveIntent(context, intent)) {
                            startIntent(context, intent);
                        } else {
                            goIntentSetting(context);
                        }
                    } catch (Exception e1) {
                        Logger.errorWithThrowable("FloatPermissionCompat5xHelper", "goSonyManager: ", e1);
                        goIntentSetting(context);
                    }
                    break;
            }
            // Logs the first launch failure after whichever fallback ran.
            Logger.error("Logger", e.getMessage());
        }
    }

    public static void goIntentSetting(Context context) {
        // Opens the details page directly: going back through jumpPermissionPage would re-enter
        // the manufacturer fallbacks, which call this method again.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        // Errors from starting the page are logged and swallowed, so this last resort does not
        // pass a launch failure on to its caller.
        try {
            startIntent(context, intent);
        } catch (Exception e) {
            Logger.error("FloatPermissionCompat5xHelper", e.getMessage());
        }
    }

    /**
     * 跳转到权限设置页面
     */
    public static void goOverlayPermissionPage(Context context) {
        // Requests the system overlay permission page for this app, with the vendor fallbacks of
        // jumpPermissionPage.
        jumpPermissionPage(context, Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
    }

}
