package com.dream.era.tools.prompter.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class XBEventUtilsTest {

    /** Waits for the event, which sendEvent serializes off the main thread, with all the given values. */
    private static boolean logged(String name, String... values) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("XBEventUtils")) {
                if (item.msg.startsWith(name + ": ") && Arrays.stream(values).allMatch(item.msg::contains)) return true;
            }
            Thread.sleep(10);
        }
        return false;
    }

    /** A finished prompt and a cloud pull are logged as JSON with their values put in buckets. */
    @Test
    public void eventsAreLoggedWithBucketedValues() throws Exception {
        XBEventUtils.logEndPrompter("float", 1_250_000L, 345, true);
        assertTrue(logged("xb_end_prompter", "\"xb_duration\":\"20m+\"", "\"xb_size\":\"300+\"",
                "\"xb_is_ai\":\"1\"", "\"xb_from\":\"float\""));

        XBEventUtils.logPullList(2_500_000L, 7, false);
        assertTrue(logged("xb_event_pull_list", "\"xb_file_size\":\"2mb+\"", "\"xb_list_size\":7",
                "\"is_success\":\"0\""));
        assertEquals("30s+", XBEventUtils.formatDuration(37_999L));
    }
}
