/*
 * Builds analytics events for prompter, camera, dialog, float-view and list-sync actions. Each log
 * method fills a fresh HashMap, often bucketing raw numbers through formatDuration, formatSize or
 * formatCount so values fall into a few coarse groups. It passes that same map first to
 * AppLogUtils.logEvent and then to sendEvent. sendEvent only writes a debug line holding the event
 * name and the map serialized as JSON with Gson, and it moves that work onto ThreadPlus.executor
 * when called from the main thread. No state is kept between calls.
 */
package com.dream.era.tools.prompter.utils;

import android.os.Looper;

import com.dream.era.common.thread.ThreadPlus;
import com.dream.era.common.utils.Logger;
import com.dream.era.global.api.GlobalSDK;
import com.dream.era.tools.prompter.floatview.FloatViewEnum;
import com.dream.era.tools.prompter.ui.manager.PrompterHelper;
import com.google.gson.Gson;

import java.util.HashMap;

public class XBEventUtils {

    /**
     * 格式化时长
     */
    public static String formatDuration(long duration) {
        // Input is milliseconds, and after this division the branches work in whole seconds.
        // Examples: 45000 gives 45 s and "40s+"; 125000 gives 125 s and "2m+"; 1500000 gives 1500
        // s, 1500/600*10 and "20m+"; 7000000 gives 7000 s and "100m+".
        duration /= 1000;
        if (duration < 60) {
            return duration / 10 * 10 + "s+";
        }
        if (duration < 60 * 10) {
            return duration / 60  + "m+";
        }
        if (duration < 60 * 100) {
            return duration / 600 * 10  + "m+";
        }
        return duration / 6000 * 100  + "m+";
    }

    /**
     * 格式化文件大小 kb mb
     */
    public static String formatSize(long size) {
        // Dividing by 1000 turns bytes into decimal kilobytes, and 1000 kb counts as 1 mb.
        // Examples: 55000 gives "50kb+", 450000 gives "400kb+", 3200000 gives "3mb+", 45000000
        // gives "40mb+" and 250000000 gives "200mb+".
        size /= 1000;
        if (size < 100) {
            return size / 10 * 10 + "kb+";
        }
        if (size < 1000) {
            return size / 100 * 100 + "kb+";
        }
        if (size < 10000) {
            return size / 1000 + "mb+";
        }
        if (size < 100000) {
            return size / 10000 * 10 + "mb+";
        }
        return size / 100000 * 100 + "mb+";
    }

    /**
     * Rounds a count down to the place of its first digit, keeping values under 10 exact: 7 gives
     * "7", 47 gives "40+" and 4700 gives "4000+". From 10000 up it rounds to whole ten-thousands,
     * so 123456 gives "120000+".
     */
    public static String formatCount(int size) {
        if (size < 10) {
            return size + "";
        }
        if (size < 100) {
            return size / 10 * 10 + "+";
        }
        if (size < 1000) {
            return size / 100 * 100 + "+";
        }
        else if (size < 10000) {
            return size / 1000 * 1000 + "+";
        }
        return size / 10000 * 10000 + "+";
    }

    /**
     * 悬浮图引导弹窗的事件
     */
    public static void logAiFloatGuide(String type, String from) {
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("xb_type", type);
        paramMap.put("xb_from", from);
        AppLogUtils.logEvent("xb_ai_float_guide", paramMap);
        sendEvent("xb_ai_float_guide", paramMap);
    }

    /**
     * 添加提词器的事件
     */
    public static void logAddPrompter(int size, int resultSize, String from) {
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("xb_size", formatCount(size));
        paramMap.put("xb_span_size", formatCount(resultSize));
        paramMap.put("xb_from", from);
        AppLogUtils.logEvent("xb_add_prompter", paramMap);
        sendEvent("xb_add_prompter", paramMap);
    }

    /**
     * 按钮点击的统一埋点
     * @param name 按钮名称
     */
    public static void logButtonClick(String name) {
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("xb_name", name);
        // The source is fixed to the preview activity and the result to -1, whatever the caller
        // passes. is_vip is "1" exactly when GlobalSDK.isSdkReady() returns true at call time.
        paramMap.put("xb_from", "PrompterVideoPreviewActivity");
        paramMap.put("xb_result", -1);
        paramMap.put("is_vip", GlobalSDK.isSdkReady() ? "1" : "0");
        AppLogUtils.logEvent("button_click_action", paramMap);
        sendEvent("button_click_action", paramMap);
    }

    /**
     * 相机
     */
    public static void logCamera(String type, String msg) {
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("xb_type", type);
        paramMap.put("xb_msg", msg);
        paramMap.put("xb_from", "CameraPrompterActivity");
        AppLogUtils.logEvent("xb_camera", paramMap);
        sendEvent("xb_camera", paramMap);
    }

    /**
     * 关闭提词的上报
     */
    public static void logEndPrompter(String from, long puasedTime, int puasedCount, boolean isAi) {
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("xb_size", formatCount(puasedCount));
        paramMap.put("xb_is_ai", isAi ? "1" : "0");
        // The style is the item color id read from PrompterHelper when the event is logged, turned
        // into a string. puasedTime goes through formatDuration, so it is taken as milliseconds.
        paramMap.put("xb_prompter_style", "" + PrompterHelper.Companion.getItemColorId());
        paramMap.put("xb_duration", formatDuration(puasedTime));
        paramMap.put("xb_from", from);
        AppLogUtils.logEvent("xb_end_prompter", paramMap);
        sendEvent("xb_end_prompter", paramMap);
    }

    /**
     * 提取文案功能使用的事件
     */
    public static void logExtractText(int num, long size, String type, String from) {
        HashMap<String, Object> paramMap = new HashMap<>();
        // The long argument is bucketed as a duration in milliseconds, not as a byte size.
        paramMap.put("xb_file_duration", formatDuration(size));
        paramMap.put("xb_size", formatCount(num));
        paramMap.put("xb_type", type);
        paramMap.put("xb_from", from);
        AppLogUtils.logEvent("xb_extract_text", paramMap);
        sendEvent("xb_extract_text", paramMap);
    }

    /**
     * @param floatViewEnum 对应悬浮图枚举
     *                      悬浮图的上报
     */
    public static void logFloatView(FloatViewEnum floatViewEnum, String action, boolean isVipFloat) {
        HashMap<String, Object> paramMap = new HashMap<>();
        // A null floatViewEnum throws NullPointerException here, before anything is logged. The
        // isVipFloat flag is reported under the xb_is_added key as "1" or "0".
        paramMap.put("xb_name", floatViewEnum.toString());
        paramMap.put("xb_action", action);
        paramMap.put("xb_is_added", isVipFloat ? "1" : "0");
        AppLogUtils.logEvent("xb_float_view", paramMap);
        sendEvent("xb_float_view", paramMap);
    }

    /**
     * 主线程上交给线程池序列化并输出日志，其他线程直接输出
     */
    public static void sendEvent(String eventName, HashMap paramMap) {
        // A background thread without a looper gets null from myLooper, which never equals the
        // main looper, so it takes the direct branch. On the main thread, serialization runs later
        // on the executor, so the map is read only when the task runs. Each caller here hands over
        // a map it no longer changes.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            ThreadPlus.executor.submit(new Runnable() {
                @Override
                public void run() {
                    String json = new Gson().toJson(paramMap);
                    Logger.d("XBEventUtils", eventName + ": " + json);
                }
            });
        } else {
            Logger.d("XBEventUtils", eventName + ": " + new Gson().toJson(paramMap));

        }
    }

    /**
     * 好评弹窗
     */
    public static void logPraiseDialog(String type, String source) {

        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("xb_type", type);
        paramMap.put("xb_name", source);
        AppLogUtils.logEvent("xb_praise_dialog", paramMap);
        sendEvent("xb_praise_dialog", paramMap);
    }

    /**
     * 隐私弹窗
     */
    public static void logPrivacyDialog(String type) {
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("xb_type", type);
        AppLogUtils.logEvent("privacy_dialog", paramMap);
        sendEvent("privacy_dialog", paramMap);
    }

    /**
     * @param fileSize 文件大小
     * @param listSize 列表长度
     * @param isSuccess 是否成功
     * 拉取数据
     */
    public static void logPullList(long fileSize, int listSize, boolean isSuccess) {
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("xb_file_size", formatSize(fileSize));
        // Unlike the file size, the list length is put in raw and is not bucketed with
        // formatCount.
        paramMap.put("xb_list_size", listSize);
        paramMap.put("is_success", isSuccess ? "1" : "0");
        AppLogUtils.logEvent("xb_event_pull_list", paramMap);
        sendEvent("xb_event_pull_list", paramMap);
    }

    /**
     * @param fileSize 文件大小
     * @param listSize 列表长度
     * @param isSuccess 是否成功
     * 推送数据
     */
    public static void logPushList(long fileSize, int listSize, boolean isSuccess) {
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("xb_file_size", formatSize(fileSize));
        paramMap.put("xb_list_size", listSize);
        paramMap.put("is_success", isSuccess ? "1" : "0");
        AppLogUtils.logEvent("xb_event_push_list", paramMap);
        sendEvent("xb_event_push_list", paramMap);
    }

    /**
     * 启动提词器的事件
     * @param isAi 是否为ai
     */
    public static void logStartPrompter(int puasedCount, String from, boolean isAi) {
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("xb_size", formatCount(puasedCount));
        paramMap.put("xb_is_ai", isAi ? "1" : "0");
        paramMap.put("xb_prompter_style", "" + PrompterHelper.Companion.getItemColorId());
        paramMap.put("xb_from", from);
        AppLogUtils.logEvent("xb_start_prompter", paramMap);
        sendEvent("xb_start_prompter", paramMap);
    }

    public static void logVipDialog(String type) {
        HashMap<String, Object> paramMap = new HashMap<>();
        // This event uses the unprefixed key "type" rather than xb_type.
        paramMap.put("type", type);
        AppLogUtils.logEvent("xb_vip_dialog", paramMap);
        sendEvent("xb_vip_dialog", paramMap);
    }
}
