/*
 * Exercises the prompter's auto-scroll view and its start countdown on the paused main looper.
 * Every scroll step and countdown tick happens only as idle() advances virtual time.
 */
package com.dream.era.tools.prompter.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.ref.WeakReference;
import java.time.Duration;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.dream.era.tools.prompter.utils.CountdownManager;

/** The scroll engine and the start countdown that the full-screen prompter's playback rests on. */
@RunWith(RobolectricTestRunner.class)
public class XBTextScrollViewTest {
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void autoScrollMovesAtTheSetSpeedAndStops() {
        Context context = RuntimeEnvironment.getApplication();
        XBTextScrollView view = new XBTextScrollView(context, null);
        View text = new View(context);
        // A 500x1000 viewport over 5000 px of content leaves room to scroll far beyond the
        // distances checked.
        text.setMinimumHeight(5000);
        view.addView(text, new ViewGroup.LayoutParams(500, 5000));
        view.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 500, 1000);
        view.setTotalHeight(5000);

        view.setSpeed(7); // 1 px every 16 ms
        view.startAutoScroll();
        // 160 ms at one step every 16 ms is 10 steps, so the view scrolls 10 px.
        idle(160);
        assertEquals(10, view.getScrollY());

        view.setSpeed(31); // 12 px every 4 ms, from the next tick on
        idle(16 + 40);
        // The step already queued at the old 16 ms interval moves 12 px, then 40 ms at one step
        // every 4 ms adds 10 steps of 12. That gives 10 + 12 + 120 = 142.
        assertEquals(10 + 12 + 10 * 12, view.getScrollY());

        view.stopAutoScroll();
        // After stopping no further steps run, so the position stays at 142.
        idle(500);
        assertEquals(142, view.getScrollY());
    }

    @Test
    public void countdownCountsDownThenStartsAndRemovesItsOverlay() {
        FrameLayout container = new FrameLayout(RuntimeEnvironment.getApplication());
        boolean[] started = {false};
        // The overlay is added at once and shows the starting number; the callback runs only after
        // the count ends.
        new CountdownManager(new WeakReference<>(container)).show(3, () -> {
            started[0] = true;
            return kotlin.Unit.INSTANCE;
        });
        assertEquals(1, container.getChildCount());
        TextView number = (TextView) ((ViewGroup) container.getChildAt(0)).getChildAt(0);
        assertEquals("3", number.getText().toString());
        idle(1000);
        assertEquals("2", number.getText().toString());
        // A total of 3.1 s covers all three one-second steps, after which the callback has run and
        // the overlay is removed.
        idle(2100);
        assertTrue(started[0]);
        assertEquals(0, container.getChildCount());
    }
}
