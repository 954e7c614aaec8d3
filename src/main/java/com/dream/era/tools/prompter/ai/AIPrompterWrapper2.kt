/*
 * Drives line-by-line progress through a script from offline speech recognition. setup binds the
 * text, callback and recognizer listener, and start begins recognition and a Bluetooth connection.
 * Each onResult appends the recognized text as spaced pinyin to a rolling buffer and compares it
 * with the pinyin of the current line. lineArr holds character offsets into content, so line i is
 * the substring between lineArr[i] and lineArr[i+1], and the last entry only closes the line
 * before it. A good enough match on this or a later line calls moveToLine, which reports the new
 * index and keeps a few trailing words for the next line.
 */
package com.dream.era.tools.prompter.ai

import android.content.Context
import com.dream.era.common.utils.Logger
import com.dream.era.tools.prompter.ai.bluetooth.BluetoothUtil
import com.dream.era.tools.prompter.ui.manager.PrompterHelper

class AIPrompterWrapper2 : IASRListener {
    // 分段的大小
    var maxLineGap = 0
    // 上下文
    private lateinit var context: Context
    // 完整文本
    private var content = ""
    // 离线语音识别
    private val asrHelper = ASROfflineHelper2()

    var callback: IAICallback? = null

    @Volatile
    var currentProgress = -1
    var lineArr: Array<Int> = emptyArray()
    /**
     * Raw recognized text and its spaced pinyin since the last line change; moveToLine clears the
     * text and keeps at most a few trailing pinyin words.
     */
    private val asrText = StringBuilder()
    private val asrPinYin = StringBuilder()
    /**
     * Per-line caches keyed only by line index and cleared only in release, so after content or
     * lineArr change, release must run first or old lines are returned.
     */
    private val linePinYinCache = HashMap<Int, String>()
    private val lineTextCache = HashMap<Int, String>()

    /**
     * 绑定上下文、文本和回调，并注册语音识别监听
     */
    fun setup(context: Context, content: String, callback: IAICallback) {
        this.context = context
        this.content = content
        this.callback = callback
        // The listener is registered here, so setup has to run before start, which also reads the
        // lateinit context set here.
        asrHelper.setListener(this)
    }

    /**
     *  - 释放语音识别资源
     *  - 清空上次计算内容
     *  - 将全部变量初始化
     */
    fun release() {
        // Recognition is stopped before the buffers are cleared, and the recognizer itself is
        // freed last.
        asrHelper.stop()
        BluetoothUtil.getInstance().disconnect()
        asrText.clear()
        asrPinYin.clear()
        lineTextCache.clear()
        linePinYinCache.clear()
        currentProgress = -1
        asrHelper.release()
    }

    fun start() {
        asrHelper.start(false)
        // The connection outcome is only logged; recognition keeps running whether or not
        // Bluetooth connects.
        BluetoothUtil.getInstance().connect(context, object : BluetoothUtil.IBluetoothConnectListener {
            override fun onSuccess() {
                Logger.info(TAG, "onSuccess() called;")
            }
            override fun onError(msg: String) {
                Logger.info(TAG, "onError() called; msg: $msg")
            }
        })
    }

    fun moveToLine(line: Int, offsetWordSize: Int, skipBlank: Boolean) {
        val lastLine = lineArr.size - 1
        this.currentProgress = if (line >= lastLine) lastLine else if (line < 0) 0 else line

        // With skipBlank, empty or whitespace-only lines are passed over, but never beyond
        // lastLine.
        while (skipBlank && currentProgress < lastLine && getLineText(currentProgress).isBlank()) {
            Logger.info(TAG, "为空白行，则跳过")
            currentProgress++
        }
        val start = lineArr.getOrNull(currentProgress) ?: 0
        callback?.onProgress(currentProgress)

        // Keeps the last offsetWordSize pinyin words as the start of the next line's buffer; e.g.
        // words a b c d e with 2 become "d e ". If the buffer has no more words than that, it is
        // emptied.
        if (offsetWordSize > 0) {
            val texts = asrPinYin.split(" ")
            Logger.info(TAG, "updateLineProgress() 保留上一行的大小, offsetWordSize: $offsetWordSize")
            asrPinYin.clear()
            if (texts.size > offsetWordSize) {
                val fromIndex = texts.size - offsetWordSize
                for (index in texts.size - 1 downTo fromIndex) {
                    asrPinYin.insert(0, " ")
                    asrPinYin.insert(0, texts[index])
                }
            }
            asrPinYin.trim()
        } else {
            asrPinYin.clear()
        }
        asrText.clear()
    }

    override fun onStarted() {
        callback?.onStarted()
    }

    override fun onStopped() {
        callback?.onStopped()
    }

    override fun onError(code: Int, message: String?, throwable: Throwable?) {
        Logger.info(TAG, "onError() called;")
        callback?.onError(code, message, throwable)
    }

    override fun onResult(text: String, raw: ShortArray) {
        if (currentProgress < 0) {
            currentProgress = 0
            callback?.onProgress(currentProgress)
        }
        // Every result is forwarded to the callback before any filtering.
        callback?.onResult(text, raw)
        if (text.isEmpty()) {
            return
        }
        // At lastLine there is no later line to move to, so matching stops.
        if (currentProgress >= lineArr.size - 1 || currentProgress < 0) {
            Logger.info(TAG, "onUpdateASRText() 已经到最后一行")
            return
        }
        if (text.trim().isEmpty()) {
            return
        }

        val textPinYin = XBPrompterUtils.toSpacedPinyin(text) ?: ""
        // A space is added when the buffer does not already end in one and the new text starts
        // with neither a space nor an ASCII letter.
        if (asrText.isNotEmpty()
                && asrPinYin.isNotEmpty()
                && asrPinYin.last() != ' ' && text.first() != ' ') {
            if (XBPrompterUtils.isAsciiLetter(asrText.last())) {
                if (!XBPrompterUtils.isAsciiLetter(text.first())) {
                    asrPinYin.append(" ")
                }
            } else {
                if (!XBPrompterUtils.isAsciiLetter(text.first())) {
                    asrPinYin.append(" ")
                }
            }
        }
        asrPinYin.append(textPinYin)
        val lineTextPinYin = getLinePinYin(currentProgress)

        asrText.append(text)
        Logger.debug(TAG, "lineText: ${getCachedLineText(currentProgress)}, asrText: ${asrText}")
        Logger.debug(TAG, "linePinYin: $lineTextPinYin, asrTextPinYin: ${asrPinYin}")

        // A 10-word line gives offsetWordSize 3 through countWordLevel, so 3 words carry over to
        // the next line.
        val minMatchSize = XBPrompterUtils.segmentCount(maxLineGap)
        val offsetWordSize = countWordLevel(lineTextPinYin.trim().split(" "))

        val lineAsrTextPinYin = asrPinYin.toString() ?: ""
        val rate = XBPrompterUtils.calcWordMatchRatio(lineTextPinYin, lineAsrTextPinYin)
        // The threshold is 0.55 plus 0.05 per unit of aiGain, e.g. 0.65 at aiGain 2; every match
        // below uses the same threshold.
        if (rate >= 0.55f + 0.05f * PrompterHelper.aiGain) {
            Logger.info(TAG, "onUpdateASRText() 切换到下一行")

            var switchNextWordSize = offsetWordSize

            // A next line of 1 to 3 words may already have been spoken with this one, so it is
            // compared with the last 4 buffered words; on a match both lines are passed and
            // nothing is carried over.
            if (maxLineGap >= 4) {
                val nextLineWords = getLinePinYin(this.currentProgress + 1).split(" ")
                val results = asrPinYin.split(" ")

                if (nextLineWords.size in 1..3 && results.size >= 4) {
                    val maxSize = 4
                    val fromIndex = results.size - maxSize
                    val toIndex = results.size
                    val subList =
                        results.subList(fromIndex, toIndex)
                    val rate = XBPrompterUtils.calcWordListMatchRatio(
                        nextLineWords,
                        subList
                    )
                    if (rate >= 0.55f + 0.05f * PrompterHelper.aiGain) {
                        Logger.info(
                            TAG,
                            "onUpdateASRText() 下一行字数少，判定为结尾字。且被匹配到了。进行匹配下一行"
                        )
                        this.currentProgress++
                        switchNextWordSize = 0
                    }
                }
            }
            // Advances past the matched line, and skipBlank jumps over any empty lines in between.
            moveToLine(this.currentProgress + 1, switchNextWordSize, true)

        } else {

            val newTexts = asrPinYin.split(" ")
            // Once the unmatched buffer holds maxLineGap + minMatchSize words, later lines are
            // tried instead.
            if (newTexts.size >= this.maxLineGap + minMatchSize) {
                Logger.info(
                    TAG,
                    "onUpdateASRText() 长度已经超过当前行，往下一行进行匹配；maxLineGap: $maxLineGap, minWordSize: $minMatchSize, size:${newTexts.size}"
                )
                var index = 1
                var walkLine = 1
                // Checks at most PrompterHelper.skipLine - 1 later non-blank lines, since walkLine
                // starts at 1 and blank lines do not count; each candidate needs at least
                // minMatchSize words.
                while (index < lineArr.size && currentProgress + index < lineArr.size && walkLine < PrompterHelper.skipLine) {
                    if (getCachedLineText(this.currentProgress + index).isNotBlank()) {
                        walkLine++

                        val texts = getLinePinYin(this.currentProgress + index).trim().split(" ")
                        if (texts.size >= minMatchSize && XBPrompterUtils.calcWordListMatchRatio(texts, newTexts) >= 0.55f + 0.05f * PrompterHelper.aiGain) {
                            Logger.info(TAG, "onUpdateASRText() 新的行匹配到了，i= $index")
                            val newWordSize = countWordLevel(texts)
                            // Moves to the line after the matched one and carries words sized to
                            // that matched line.
                            moveToLine(this.currentProgress + index + 1, newWordSize, true)
                            return
                        }
                    }
                    index++
                }
            }
            // Unmatched words are capped at max(15, 2 × maxLineGap). For maxLineGap 10,
            // trimming starts above 25 words and keeps 20.
            var maxKeepSize = maxLineGap * 2
            if (maxKeepSize < 15) {
                maxKeepSize = 15
            }
            // For example, maxLineGap 4 gives maxKeepSize 15, so trimming starts above 17 words;
            // each kept word gets a trailing space.
            if (newTexts.size > (maxKeepSize + maxLineGap / 2)) {
                // 清空
                Logger.info(
                    TAG,
                    "onUpdateASRText() asr没有匹配成功，字数大小超过了2行字数，进行截取"
                )
                asrPinYin.clear()
                // 只保留最后 maxKeepSize 个词
                for (index in newTexts.size - maxKeepSize until newTexts.size) {
                    asrPinYin.append(newTexts[index]).append(" ")
                }
            }
            Logger.info(TAG, "onUpdateASRText() 当前行未匹配到：asrTest: $asrPinYin")
        }
    }

    /**
     * Out-of-range or inverted bounds give an empty string, and so does the last entry, whose
     * missing next offset reads as 0.
     */
    private fun getLineText(currentProgress: Int): String {
        if (currentProgress >= lineArr.size) {
            return ""
        }
        val start = lineArr.getOrNull(currentProgress) ?: 0
        val end = lineArr.getOrNull(currentProgress + 1) ?: 0
        return if (start < 0 || end < start || content.length < end) {
            ""
        } else {
            content.substring(start, end)
        }
    }

    private fun getLinePinYin(currentProgress: Int): String {
        // An empty pinyin is cached too, so each line is converted at most once until release.
        val isValue = linePinYinCache.containsKey(currentProgress)
        if (isValue) {
            return linePinYinCache[currentProgress] ?: ""
        }
        val pinYin = XBPrompterUtils.toSpacedPinyin(getLineText(currentProgress)) ?: ""
        linePinYinCache[currentProgress] = pinYin
        return pinYin
    }

    /**
     * Slices the same way as getLineText but stores only valid ranges, so an index with bad bounds
     * is recomputed on each call.
     */
    private fun getCachedLineText(currentProgress: Int): String {
        val isValue = lineTextCache.containsKey(currentProgress)
        if (isValue) {
            return lineTextCache[currentProgress] ?: ""
        }
        val start = lineArr.getOrNull(currentProgress) ?: 0
        val end = lineArr.getOrNull(currentProgress + 1) ?: 0
        return if (start < 0 || end < start || content.length < end) {
            ""
        } else {
            val text = content.substring(start, end)
            lineTextCache[currentProgress] = text
            text
        }
    }

    companion object {
        private const val TAG = "AIPrompterWrapper2"

        /**
         * Maps a line's word count to the number of words carried into the next line: 12 or more
         * gives 4, 9 to 11 gives 3, 6 to 8 gives 2, 4 or 5 gives 1, and fewer gives 0.
         */
        fun countWordLevel(text: List<*>): Int {
            val size = text.size
            return when {
                size >= 12 -> 4
                size >= 9 -> 3
                size >= 6 -> 2
                size > 3 -> 1
                else -> 0
            }
        }
    }
}
