/*
 * Shows one indefinite snackbar restyled as a permission prompt, and also acts as the
 * permission-result callback that hides it again. showPermissionSnackBar replaces any current bar
 * and then passes this object to the listener, so the later onGranted or onDenied call dismisses
 * the bar.
 */
package com.dream.era.tools.prompter.permission

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.dream.era.common.utils.UIUtils
import com.dream.era.tools.prompter.R
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar

object PermissionTopSnackBarFactory : PermissionManager.OnRequestPermissionsCallback {
	/**
	 * The bar now on screen, or null; shared by the show, dismiss and dismiss-callback paths.
	 */
	private var snackbar: Snackbar? = null

	/**
	 * 隐藏权限提示栏
	 */
	private fun dismissSnackbar() {
		snackbar?.run { if (isShown) dismiss() }
		snackbar = null
	}

	/**
	 * 显示权限提示栏
	 */
	fun showPermissionSnackBar(
		activity: AppCompatActivity,
		title: String?,
		subtitle: String?,
		listener: IPermissionListener?
	) {
		// Clears any earlier bar first so two prompts don't stack.
		dismissSnackbar()

		// Any failure while building the custom view yields null: nothing shows, but the listener
		// is still called.
		snackbar = try {
			val contentView = activity.findViewById<ViewGroup>(android.R.id.content)
			val snackbar =
				Snackbar.make(contentView, UIUtils.getString(R.string.permission_denied), Snackbar.LENGTH_INDEFINITE)

			val baseTransientBottomBar: BaseTransientBottomBar<*> =
				snackbar
			(baseTransientBottomBar.view as Snackbar.SnackbarLayout).apply {
				setBackgroundColor(Color.TRANSPARENT)
				setPadding(0, 0, 0, 0)
				// The stock text and action are hidden, not removed, and the inflated layout fills
				// the now-transparent bar instead.
				findViewById<View>(R.id.snackbar_action).visibility = View.INVISIBLE
				findViewById<View>(R.id.snackbar_text).visibility = View.INVISIBLE
				val root = LayoutInflater.from(activity)
					.inflate(R.layout.comm_top_permission_request, this)
				root.findViewById<TextView>(R.id.permission_title).text = title
				root.findViewById<TextView>(R.id.permission_content).text = subtitle
				(root.layoutParams as FrameLayout.LayoutParams).run {
					width = FrameLayout.LayoutParams.MATCH_PARENT
					gravity = Gravity.CENTER_HORIZONTAL
				}
				backgroundTintList = ColorStateList.valueOf(Color.TRANSPARENT)
			}
			snackbar
		} catch (t: Throwable) {
			t.printStackTrace()
			null
		}
		snackbar?.addCallback(object : BaseTransientBottomBar.BaseCallback<Snackbar>() {
			override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
				// The identity check stops an older bar's late dismissal from clearing a newer bar
				// stored since.
				if (snackbar === transientBottomBar) snackbar = null
			}
		})
		snackbar?.show()

		// Passing this object routes the permission result to onGranted or onDenied below.
		listener!!.onOk(this)
	}

	override fun onGranted(code: Int) {
		dismissSnackbar()
	}

	override fun onDenied(permission: String) {
		dismissSnackbar()
	}
}
