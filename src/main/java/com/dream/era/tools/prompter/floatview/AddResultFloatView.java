/*
 * Shows a short-lived overlay window, centered on screen with an icon and a message, and removes
 * it after two seconds or on a touch outside it. Before building a new overlay, addFloatView
 * cancels any pending removal and tears down the previous one, so one instance shows at most one
 * overlay at a time. The auto-remove runnable and the outside-touch listener both end in
 * removeFloatView. The handler field must be set before addFloatView is called, since the method
 * posts to it.
 */
package com.dream.era.tools.prompter.floatview;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.dream.era.common.utils.Logger;
import com.dream.era.tools.prompter.R;
import com.dream.era.tools.prompter.app.XBApplication;

public class AddResultFloatView {
	public Context context;

	public WindowManager windowManager;

	public WindowManager.LayoutParams layoutParams;

	public View rootView;

	public TextView textView;

	public ImageView iconView;

	public Handler handler;

	private Runnable pendingRemove;

	public final boolean addFloatView(final XBApplication xbApplication, final Drawable iconDrawable, final String text) {
		// Null or empty text returns false before anything changes, so an existing overlay stays
		// up.
		if (TextUtils.isEmpty(text)) {
			return false;
		}
		// Cancelling the old timer first stops it from removing the new view early, because
		// removeFloatView removes whatever view is current when it fires.
		if (pendingRemove != null) {
			handler.removeCallbacks(pendingRemove);
		}
		removeFloatView();
		this.context = xbApplication;
		windowManager = (WindowManager) xbApplication.getSystemService(Context.WINDOW_SERVICE);
		XBApplication.instance.getResources().getDisplayMetrics();
		// TYPE_APPLICATION_OVERLAY needs the overlay permission. NOT_FOCUSABLE keeps key input
		// with the app below, NOT_TOUCH_MODAL lets touches outside the view pass through, and
		// WATCH_OUTSIDE_TOUCH delivers ACTION_OUTSIDE so the listener can dismiss the overlay.
		layoutParams = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
				WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.RGBA_8888
		);
		layoutParams.gravity = Gravity.CENTER;
		rootView = LayoutInflater.from(context).inflate(R.layout.x_float_window_add_add_result, null);
		textView = rootView.findViewById(R.id.add_result_textview);
		iconView = rootView.findViewById(R.id.add_result_imageview);
		textView.setText(text);
		iconView.setImageDrawable(iconDrawable);
		rootView.setOnTouchListener(new AddResultFloatViewOutsideTouchListener(this));
		try {
			// A failed addView is only logged; the method still schedules removal and returns
			// true.
			windowManager.addView(rootView, layoutParams);
		} catch (Throwable e) {
			Logger.errorWithThrowable("AddResultFloatView", "initWindow() addView异常： " + e.getLocalizedMessage(), e);
		}
		// 2 秒后自动移除
		pendingRemove = new AddResultFloatViewAutoRemoveRunnable(this);
		handler.postDelayed(pendingRemove, 2000L);
		return true;
	}

	/**
	 * Synchronized because the delayed runnable, the touch listener and addFloatView all call it.
	 * Nulling both fields afterwards makes a second call do nothing.
	 */
	public final synchronized void removeFloatView() {
		if (windowManager != null && rootView != null) {
			try {
				windowManager.removeView(rootView);
			} catch (Throwable e) {
				Logger.errorWithThrowable("AddResultFloatView", e.getLocalizedMessage(), e);
			}
		}
		windowManager = null;
		rootView = null;
	}

}
