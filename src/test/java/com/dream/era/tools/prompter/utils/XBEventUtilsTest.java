package com.dream.era.tools.prompter.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class XBEventUtilsTest {

    private static String lastEvent() {
        List<ShadowLog.LogItem> items = ShadowLog.getLogsForTag("AppLogUtils");
        return items.get(items.size() - 1).msg;
    }

    /** A finished prompt and a cloud pull reach AppLogUtils with their values put in buckets. */
    @Test
    public void eventsReachAppLogWithBucketedValues() {
        XBEventUtils.logEndPrompter("float", 1_250_000L, 345, true);
        String end = lastEvent();
        assertTrue(end, end.startsWith("xb_end_prompter {"));
        assertTrue(end, end.contains("xb_duration=20m+") && end.contains("xb_size=300+") && end.contains("xb_is_ai=1"));

        XBEventUtils.logPullList(2_500_000L, 7, false);
        String pull = lastEvent();
        assertTrue(pull, pull.startsWith("xb_event_pull_list {"));
        assertTrue(pull, pull.contains("xb_file_size=2mb+") && pull.contains("xb_list_size=7") && pull.contains("is_success=0"));
        assertEquals("30s+", XBEventUtils.formatDuration(37_999L));
    }
}
