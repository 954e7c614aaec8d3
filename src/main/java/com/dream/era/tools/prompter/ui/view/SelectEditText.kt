/*
 * Edit text that reports each non-empty selection to an optional listener and, in mark mode, turns
 * a horizontal drag into a marked range. On release, onTouchEvent takes the line under the lift
 * point and selects the characters whose centres fall between the press x and the lift x. It
 * records that range as a MarkSpanInfo in markSpans and applies a style span and a colour span
 * before calling setText. setMarkSpanJson replaces markSpans with a list parsed from JSON and
 * applies it the same way; both paths set their spans on the shared spannableText builder.
 */
package com.dream.era.tools.prompter.ui.view

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatEditText
import com.dream.era.common.utils.Logger
import com.dream.era.tools.xbdata.database.MarkSpanInfo
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class SelectEditText(context: Context?, attrs: AttributeSet?) : AppCompatEditText(
    (context)!!, attrs
) {
    private var downX = 0f
    private val touchFlag = -1

    /**
     * Kept in the order marks are made or loaded: drags append to it, and setMarkSpanJson replaces
     * its contents.
     */
    private val markSpans: MutableList<MarkSpanInfo> = ArrayList<MarkSpanInfo>()
    private var spannableText: SpannableStringBuilder? = null

    var markMode: Boolean = false
        set(markMode) {
            field = markMode
            // Disabling the view in mark mode keeps the text from being edited while drags are
            // used for marking.
            if (markMode) {
                setEnabled(false)
            } else {
                setEnabled(true)
            }
        }

    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        super.onSelectionChanged(selStart, selEnd)
        if (onTextSelectedListener != null) {
            val txt = getText()
            // A bare caret, where start equals end, is not reported.
            if (txt != null && (selEnd - selStart) > 0) {
                val selText = txt.subSequence(selStart, selEnd)
                onTextSelectedListener!!.onTextSelected(selStart, selEnd, selText.toString())
            }
        }
    }

    interface OnTextSelectedListener {
        fun onTextSelected(start: Int, end: Int, selectedText: String?)
    }

    var onTextSelectedListener: OnTextSelectedListener? = null


    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event == null) {
            return super.onTouchEvent(event)
        }
        // Outside mark mode, touches behave as in a normal edit text.
        if (!markMode) {
            return super.onTouchEvent(event)
        }
        val action = event.getAction()
        if (action == MotionEvent.ACTION_DOWN) {
            // Stored in text coordinates, with left padding removed and horizontal scroll added,
            // so it can be compared with getPrimaryHorizontal.
            downX = event.getX() - totalPaddingLeft + scrollX
            val y = event.getY()

            Logger.d("SelectEditText", "down")
        } else if (action == MotionEvent.ACTION_MOVE) {
            val x = event.getX()
            val y = event.getY()

            Logger.d("SelectEditText", "move")
        } else if (action == MotionEvent.ACTION_UP) {
            Logger.d("SelectEditText", "up")

            val x = event.getX() - totalPaddingLeft + scrollX
            val y = event.getY() - totalPaddingTop + scrollY
            // Only the line under the lift point is scanned; the press y is not used, so a drag
            // across lines marks part of one line only.
            val line = layout.getLineForVertical(y.toInt())
            val start = layout.getLineForOffset(downX.toInt())
            val end = layout.getLineForOffset(x.toInt())
            val lineStartOffset = layout.getLineStart(line)
            val lineEndOffset = layout.getLineEnd(line)

            val txt = getText()
            val lineContent = txt?.subSequence(lineStartOffset, lineEndOffset).toString()

            val select = StringBuilder()

            var minV = downX
            var maxV = x
            var minIdx = -1
            var maxIdx = -1
            for (i in lineStartOffset..<lineEndOffset) {
                val leftX = layout.getPrimaryHorizontal(i)
                // Each character is treated as textSize wide, so its centre is taken as its left
                // edge plus half the text size.
                val midX = leftX + textSize / 2

                // The swap lets right-to-left drags select the same way. Example: press at 100,
                // lift at 40, left edges 0, 30, 60 and 90 with textSize 30 give centres 15, 45, 75
                // and 105, so the line's second and third characters are marked.
                if (minV > maxV) {
                    val t = minV
                    minV = maxV
                    maxV = t
                }
                // 字符中点落在按下与抬起位置之间即视为选中
                if (minV <= midX && midX <= maxV) {
                    if (minIdx < 0) {
                        minIdx = i
                    }
                    select.append(lineContent.get(i - lineStartOffset))

                    // maxIdx is exclusive, so the spans cover minIdx up to but not including
                    // maxIdx.
                    maxIdx = i + 1
                }
            }

            // Nothing is recorded or redrawn when no character centre fell inside the drag.
            if (maxIdx - minIdx > 0) {
                val markSpan = MarkSpanInfo(minIdx, maxIdx)
                markSpans.add(markSpan)

                // The spannable follows the current text, so later marks add to it. When the text
                // is not already a SpannableStringBuilder, a plain-string copy is made and any
                // earlier spans are dropped.
                if (spannableText !== getText()) {
                    val text = getText()

                    if (text is SpannableStringBuilder) {
                        spannableText = (text as SpannableStringBuilder?)
                    } else {
                        spannableText = SpannableStringBuilder(getText().toString())
                    }
                }

                if (spannableText != null) {
                    // Bold or italic style and colour both come from the new MarkSpanInfo, and
                    // both spans cover the same range.
                    spannableText!!.setSpan(
                        StyleSpan(markSpan.typeface), minIdx,
                        maxIdx, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
                if (spannableText != null) {
                    spannableText!!.setSpan(
                        ForegroundColorSpan(markSpan.textColor),
                        minIdx, maxIdx, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }

                // setText swaps in the builder, so the field redraws with every span set on it so
                // far.
                setText(spannableText)
            }

            Logger.d(
                "SelectEditText",
                "action_up: line: " + line + ", select: " + select
                        + " left: " + start + ", right: " + end
            )
        }

        if (touchFlag == 100) {
            return true
        }
        return super.onTouchEvent(event)
    }


    fun setMarkSpanJson(markContentJson: String?) {
        // Null or empty input leaves the current marks unchanged, and so does a JSON array with no
        // items.
        if (markContentJson == null || markContentJson.length == 0) {
            return
        }
        try {
            val list =
                Gson().fromJson<ArrayList<MarkSpanInfo>>(
                    markContentJson,
                    object : TypeToken<ArrayList<MarkSpanInfo>>() {}.type
                )

            if (list.isEmpty()) {
                return
            }
            // Loaded marks replace the recorded list, but spans already set on the text are not
            // removed here.
            markSpans.clear()
            markSpans.addAll(list)

            if (spannableText !== getText()) {
                val text = getText()

                if (text is SpannableStringBuilder) {
                    spannableText = (text as SpannableStringBuilder?)
                } else {
                    spannableText = SpannableStringBuilder(getText().toString())
                }
            }

            // Each stored range is applied as it is; a range outside the current text length
            // throws, the catch below prints it, and the remaining ranges are skipped.
            for (markSpan in markSpans) {
                if (spannableText != null) {
                    spannableText!!.setSpan(
                        StyleSpan(markSpan.typeface), markSpan.start,
                        markSpan.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
                if (spannableText != null) {
                    spannableText!!.setSpan(
                        ForegroundColorSpan(markSpan.textColor),
                        markSpan.start, markSpan.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }

            setText(spannableText)
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }
}
