package com.dream.era.tools.xbcamera.utils

import android.view.View
import android.widget.ImageButton

/** Turns [button] by [rotationAngle] and swaps its icon to the state after the toggle, then runs [action]. */
fun toggleButton(button: ImageButton, flag: Boolean, rotationAngle: Float, iconOn: Int, iconOff: Int, action: () -> Unit) {
    button.rotation = if (flag) 0f else rotationAngle
    button.setImageResource(if (flag) iconOff else iconOn)
    action()
}

/** Shows the options row in place of the button that opens it. */
fun showOptions(options: View, button: View) {
    button.visibility = View.GONE
    options.visibility = View.VISIBLE
}
