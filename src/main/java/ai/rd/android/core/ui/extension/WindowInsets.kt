/*
 * Holds the system display density, read once when the object is initialized.
 */
package ai.rd.android.core.ui.extension

import android.content.res.Resources

public object WindowInsets {
    private val density: Float = Resources.getSystem().displayMetrics.density
}
