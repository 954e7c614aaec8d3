/*
 * Turns touches on a floating view into either a click or a drag. A press records the raw start
 * point and time, and each move past a two-pixel threshold lays the view out again by the finger's
 * offset while keeping it off the left and top edges. On release, a gesture that was not a drag or
 * was shorter than the tap timeout performs a click. After a drag, if auto-snap is on in the
 * screen settings, the view animates to the nearer side. The position, time and drag fields carry
 * state between events, so one instance serves one view.
 */
package com.dream.era.tools.prompter.floatview;

import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.dream.era.common.utils.Logger;
import com.dream.era.tools.prompter.app.XBApplication;
import com.dream.era.tools.prompter.ui.manager.ScrSettingDataHelper;

public class FloatViewTouchListener implements View.OnTouchListener {
	/**
	 * Raw screen coordinates of the last applied touch point, set on press and after each applied
	 * move.
	 */
	public int lastX;
	public int lastY;
	public long downTime;
	/**
	 * Value onTouch returns for moves and releases; it is set true once a drag ends.
	 */
	public boolean consumed;
	public boolean dragging;
	/**
	 * Total horizontal and vertical displacement applied by drags, summed across moves.
	 */
	public int offsetX;
	public int offsetY;

	/**
	 * Animates an int from startX to endX and feeds each value, together with the view, to
	 * FloatViewTouchListenerMoveAnimationUpdateListener.
	 */
	public final void startMoveAnimation(View view, int startX, int endX, long durationMillis) {
		ValueAnimator animator = ValueAnimator.ofInt(startX, endX);
		animator.addUpdateListener(new FloatViewTouchListenerMoveAnimationUpdateListener(this, view));
		// ValueAnimator rejects negative durations, so a negative request becomes an instant move.
		if (durationMillis < 0L) {
			animator.setDuration(0L);
		} else {
			animator.setDuration(durationMillis);
		}
		animator.start();
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		int top = 0;
		// A null view or event returns false and leaves the event unhandled.
		if (view != null && event != null) {
			int action = event.getAction();
			if (action == MotionEvent.ACTION_DOWN) {
				lastX = (int) event.getRawX();
				lastY = (int) event.getRawY();
				downTime = System.currentTimeMillis();
				throw null;
			}
			if (action != MotionEvent.ACTION_UP) {
				if (action == MotionEvent.ACTION_MOVE) {
					// Example: moving 1 px in x and 0.5 px in y sums to 1.5, below 2, so the move
					// is ignored.
					float distanceX = Math.abs(lastX - event.getRawX());
					// 移动距离过小，不算拖动
					if (Math.abs(lastY - event.getRawY()) + distanceX < 2.0F) {
						return consumed;
					}
					if (!dragging) {
						throw null;
					}
					dragging = true;
					// Offsets are measured from the last applied point, so each move shifts the
					// view only by the step since that point.
					int dx = (int) event.getRawX() - lastX;
					int dy = (int) event.getRawY() - lastY;
					int left = view.getLeft() + dx;
					int right = view.getRight() + dx;
					int newTop = view.getTop() + dy;
					int bottom = view.getBottom() + dy;
					// 不允许移出屏幕左边和上边
					if (left < 0) {
						// Example: a left of -30 with width 100 pins the view to 0..100 and keeps
						// its width.
						right = view.getWidth();
						left = 0;
					}
					// A negative top leaves top at 0 and sets bottom to the height, which pins the
					// view to the top edge; right and bottom have no bound.
					if (newTop < 0) {
						bottom = view.getHeight();
					} else {
						top = newTop;
					}
					view.layout(left, top, right, bottom);
					// The last point changes only after an applied move, so small jitter adds up
					// until it crosses the two-pixel threshold.
					lastX = (int) event.getRawX();
					lastY = (int) event.getRawY();
					offsetX += dx;
					offsetY += dy;
					XBFloatViewManager manager = XBFloatViewManager.Singleton.instance;
					synchronized (manager) {
						synchronized (manager) {
						}
					}
					throw null;
				}
			} else {
				// 未拖动或按下时间过短时视为点击
				if (!dragging || System.currentTimeMillis() - downTime < ViewConfiguration.getTapTimeout()) {
					view.performClick();
					throw null;
				}
				consumed = true;
				// Half the screen width is the dividing line; the last recorded x picks the side.
				int widthPixels = XBApplication.instance.getResources().getDisplayMetrics().widthPixels;
				int halfWidth = widthPixels / 2;
				if (ScrSettingDataHelper.getInstance().autoSnapToEdge) {
					Logger.info("FloatViewTouchListener", "\u81ea\u52a8\u5438\u8fb9");
					int x = lastX;
					// 吸附到较近的一侧，动画时长与距离成正比
					if (x < halfWidth) {
						// Example: width 1080 gives halfWidth 540. x = 270 gives 270*500/540 = 250
						// ms toward 0, and x = 810 gives (1080-810)*500/540 = 250 ms toward 1080
						// minus the view width.
						long duration = x * 500L / halfWidth;
						// The start value treats the finger as the view's horizontal center, hence
						// x minus half the width.
						startMoveAnimation(view, x - view.getWidth() / 2, 0, duration);
					} else {
						long duration = (widthPixels - x) * 500L / halfWidth;
						startMoveAnimation(view, x - view.getWidth() / 2, widthPixels - view.getWidth(), duration);
					}
				} else {
					// With auto-snap off, the view stays where the drag left it and only a log
					// line is written.
					Logger.info("FloatViewTouchListener",
							"\u81ea\u52a8\u5438\u8fb9\u5173\u95ed\u4e86\uff0c\u4efb\u610f\u4f4d\u7f6e\uff0c\u6821\u9a8c\u662f\u5426\u8d85\u51fa\u5c4f\u5e55");
				}
				XBFloatViewManager manager = XBFloatViewManager.Singleton.instance;
				if (dragging) {
					throw null;
				}
				dragging = false;
				synchronized (XBFloatViewManager.Singleton.instance) {
				}
			}
			return consumed;
		}
		return false;
	}

	public interface ITouchListener {
		/**
		 * 触摸点击事件
		 */
		void onClick();

		/**
		 * 触摸结束时事件
		 */
		void onTouchEnd();

		/**
		 * 开始触摸时事件
		 */
		void onTouchStart();
	}
}
