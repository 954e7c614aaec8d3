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

    /** Waits for the event that sendEvent serializes off the main thread. */
    private static String event(String name) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            List<ShadowLog.LogItem> items = ShadowLog.getLogsForTag("XBEventUtils");
            for (ShadowLog.LogItem item : items) {
                if (item.msg.startsWith(name + ": ")) return item.msg;
            }
            Thread.sleep(10);
        }
        return "";
    }

    /** A finished prompt and a cloud pull are logged as JSON with their values put in buckets. */
    @Test
    public void eventsAreLoggedWithBucketedValues() throws Exception {
        XBEventUtils.logEndPrompter("float", 1_250_000L, 345, true);
        String end = event("xb_end_prompter");
        assertTrue(end, end.contains("\"xb_duration\":\"20m+\"") && end.contains("\"xb_size\":\"300+\"")
                && end.contains("\"xb_is_ai\":\"1\""));

        XBEventUtils.logPullList(2_500_000L, 7, false);
        String pull = event("xb_event_pull_list");
        assertTrue(pull, pull.contains("\"xb_file_size\":\"2mb+\"") && pull.contains("\"xb_list_size\":7")
                && pull.contains("\"is_success\":\"0\""));
        assertEquals("30s+", XBEventUtils.formatDuration(37_999L));
    }
}
