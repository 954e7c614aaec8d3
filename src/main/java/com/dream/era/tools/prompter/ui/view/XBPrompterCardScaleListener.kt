/*
 * Declares a scale callback with no body of its own.
 */
package com.dream.era.tools.prompter.ui.view

import com.dream.era.tools.prompter.floatview.ScaleFloatViewTouchListener2

private class XBPrompterCardScaleListener : ScaleFloatViewTouchListener2.IScaleCallback
