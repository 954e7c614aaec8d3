/*
 * Follows a speaker through a script shown in a TextView by comparing the pinyin of recognized
 * speech with the pinyin of layout lines, and reports the reached line through
 * callback.onProgress. Each onResult adds to asrText and asrPinyin. A match at or above the
 * threshold advances a line, while a long unmatched run searches a few lines ahead or is cut back.
 * moveToLine performs every line change. reset clears all state and the per-line caches, which
 * must stay in step with text and the layout.
 */
package com.dream.era.tools.prompter.ai

import android.content.Context
import android.widget.TextView
import com.dream.era.common.utils.Logger
import com.dream.era.tools.prompter.ai.bluetooth.BluetoothUtil
import com.dream.era.tools.prompter.ui.manager.PrompterHelper

class AIPrompterWrapper : IASRListener {
	var context: Context? = null
	var callback: IAICallback? = null
	var asrApi : IASRApi? = null
	var textView : TextView? = null
	/**
	 * Character offset in text where currentLine starts, refreshed by moveToLine from the layout.
	 */
	@Volatile
	var currentLineStart = 0
	/**
	 * Must hold the string the textView shows, since layout line offsets index into it.
	 */
	var text = ""
	/**
	 * -1 until the first recognition result, which sets it to 0 and reports that progress once.
	 */
	@Volatile
	var currentLine = -1
	/// <summary>
	/// ASR 内容（文字）
	/// </summary>
	private val asrText = StringBuilder()

	/// <summary>
	/// ASR 内容的拼音（逐字空格分开）
	/// </summary>
	private val asrPinyin = StringBuilder()

	/// <summary>
	/// 缓存，为所有行文本的拼音（逐字空格分开）
	/// </summary>
	internal val linePinyinCache: MutableMap<Int, String> = HashMap()

	/// <summary>
	/// 缓存，为所有行的文本
	/// </summary>
	internal val lineTextCache: MutableMap<Int, String> = HashMap()


	/**
	 * Starts recognition (recognize: speech to text, else volume only) and the Bluetooth mic,
	 * whose outcome BluetoothConnectLogListener logs.
	 */
	fun start(recognize: Boolean) {
		asrApi?.start(recognize)
		BluetoothUtil.getInstance().connect(context, BluetoothConnectLogListener())
	}

	override fun onStopped() {
		callback?.onStopped()
	}

	override fun onResult(text: String, buffer: ShortArray) {
		if (currentLine < 0) {
			currentLine = 0
			callback?.onProgress(currentLine)
		}
		callback?.onResult(text, buffer)
		if (text.isNotEmpty()) {
			val lines = textView?.getLayout()?.lineCount ?: 0
			// With no layout, lines - 1 is -1, so every result returns here, as it does on the
			// last line.
			if (currentLine >= lines - 1) {
				Logger.info(TAG, "onUpdateASRText() 已经到最后一行")
				return
			}

			if (text.trim().length == 0) { //去掉空格后，text 为空时，不进行处置。因为拼音包含的空格无效。
				return
			}

			val textPinyin: String
			textPinyin = XBPrompterUtils.toSpacedPinyin(text) //获取文本 asr的拼音
			if (asrText.isNotEmpty()
				 && asrPinyin.isNotEmpty()
				 && asrPinyin[asrPinyin.length - 1] != ' '
				 && text[0] != ' '
			) {
				//对非空格类文本做空格分隔。之前数据不为空，末尾无空格，补空格。
				if (XBPrompterUtils.isAsciiLetter(asrText[asrText.length - 1])) {
					if (!XBPrompterUtils.isAsciiLetter(text[0])) {
						asrPinyin.append(" ")
					}
				} else {
					if (!XBPrompterUtils.isAsciiLetter(text[0])) {
						asrPinyin.append(" ")
					}
				}
			}
			asrPinyin.append(textPinyin)
			val linePinyin = this.getLinePinyin(currentLine)
			asrText.append(text)
			Logger.debug(TAG, "lineText: " + this.getCachedLine(currentLine) + ", asrText: " + asrText)
			Logger.debug(TAG, "linePinYin: $linePinyin, asrTextPinYin: $asrPinyin")
			// Rough word capacity of one line; e.g. width 1080 and textSize 30 give 1080 / 120 =
			// 9.
			val lineWordSize = (textView!!.getWidth() / (PrompterHelper.textSize * 4))
			val minWordSize = XBPrompterUtils.segmentCount(lineWordSize)
			val lineWordLevel = getWordLevel(linePinyin.trim().split(" "))
			val asrTestPinyin = asrPinyin.toString()
			val doAsrRatio = XBPrompterUtils.calcWordMatchRatio(linePinyin, asrTestPinyin)
			// Threshold rises with aiGain: 0.55 at gain 0, 0.65 at gain 2; every comparison below
			// uses it.
			if (doAsrRatio >= 0.55f + 0.05f * PrompterHelper.aiGain) {
				Logger.info(TAG, "onUpdateASRText() 切换到下一行")
				var lastWordSize = 0
				// A following line of only 1 to 3 words that matches the last 4 spoken words
				// counts as read. currentLine is then bumped, so moveToLine lands two lines down
				// and carries nothing over. Otherwise the matched line's word level is carried
				// over.
				if (lineWordSize >= 4) {
					val nextLinePinYinList = this.getLinePinyin(currentLine + 1).split(" ")
					val asrWordInputList = asrPinyin.split(" ")
					if (1 <= nextLinePinYinList.size && nextLinePinYinList.size < 4
						 && asrWordInputList.size >= 4
					) {
						val lastWordPinYinList =
							asrWordInputList.subList(asrWordInputList.size - 4, asrWordInputList.size)
						val nextRatio = XBPrompterUtils.calcWordListMatchRatio(
							nextLinePinYinList,
							lastWordPinYinList
						)
						if (nextRatio >= 0.55f + 0.05f * PrompterHelper.aiGain) {
							Logger.info(
								TAG,
								"onUpdateASRText() 下一行字数少，判定为结尾字。且被匹配到了。进行匹配下一行"
							)
							currentLine++
						} else {
							lastWordSize = lineWordLevel
						}
					} else {
						lastWordSize = lineWordLevel
					}
				} else {
					lastWordSize = lineWordLevel
				}
				this.moveToLine(currentLine + 1, lastWordSize, true)
			} else {
				var hasMatchNext = false
				val asrWordList = asrPinyin.split(" ")
				// Up to skipLine - 1 non-blank lines ahead are tried, with blank lines not
				// counted; e.g. skipLine 3 checks two. Lines shorter than minWordSize never match,
				// and a hit jumps past the matched line.
				if (asrWordList.size >= lineWordSize + minWordSize) {
					val size = asrWordList.size
					Logger.info(
						TAG,
						"onUpdateASRText() 长度已经超过当前行，往下一行进行匹配；lineWordSize: $lineWordSize, minWordSize: $minWordSize, size:$size"
					)
					val skipLine = PrompterHelper.skipLine
					// 已检查的非空白行数（从1开始计）
					var checkedLines = 1
					var i = 1
					while (!hasMatchNext && i < lines) {
						if (currentLine + i >= lines) {
							break
						}
						if (checkedLines >= skipLine) {
							break
						}
						val lineText = this.getCachedLine(currentLine + i)
						if (lineText.isBlank()) {
							i++
							continue
						}
						checkedLines++
						val nextLinePinYinList =
							this.getLinePinyin(currentLine + i).trim().split(" ")

						if (nextLinePinYinList.size >= minWordSize) {
							val doNextLineRatio =
								XBPrompterUtils.calcWordListMatchRatio(nextLinePinYinList, asrWordList)
							if (doNextLineRatio >= 0.55f + 0.05f * PrompterHelper.aiGain) {
								hasMatchNext = true
								Logger.info(
									TAG,
									"onUpdateASRText() 新的行匹配到了，i= $i"
								)
								val offsetSize = getWordLevel(nextLinePinYinList)
								moveToLine(currentLine + i + 1, offsetSize, true)
								break
							}
						}
						i++
					}
				}
				if (!hasMatchNext) {
					//如果字数超过2倍当前行字数（至少15）再加半行字数，则截取。
					var wordLevel = lineWordSize * 2
					if (wordLevel < 15) {
						wordLevel = 15
					}
					// E.g. lineWordSize 6 gives wordLevel 15, so past 18 words only the last 15
					// are kept, each followed by a space.
					if (asrWordList.size > wordLevel + lineWordSize / 2) {
						Logger.info(
							TAG, "onUpdateASRText() asr没有匹配成功，字数大小超过了2行字数，进行截取"
						)
						asrPinyin.clear()
						for (i in (asrWordList.size - wordLevel) until asrWordList.size) {
							asrPinyin.append(asrWordList[i]).append(" ")
						}
					}
					Logger.info(
						TAG,
						"onUpdateASRText() 当前行未匹配到：asrTest: " + asrPinyin
					)
				}
			}
		}
	}

	override fun onError(code: Int, message: String?, error: Throwable?) {
		Logger.info(TAG, "onError() called;")
		callback?.onError(code, message, error)
	}

	override fun onStarted() {
		callback?.onStarted()
	}

	/**
	 * Returns an empty string with no layout, past the last line, or when text ends before the
	 * line's end offset.
	 */
	fun sliceLine(line: Int): String {
		val lineCount = textView?.getLayout()?.lineCount ?: 0
		if (line >= lineCount) {
			return ""
		}
		val start = textView?.getLayout()?.getLineStart(line) ?: 0
		val end = textView?.getLayout()?.getLineEnd(line) ?: 0
		if (text.length >= end) {
			val result = text.substring(start, end)
			return result
		}
		return ""
	}

	/**
	 * Pinyin is cached per line index, empty results included, until reset clears the cache.
	 */
	fun getLinePinyin(line: Int): String {
		if (linePinyinCache.containsKey(line))
		{
			val pinyin = linePinyinCache[line]
			return pinyin ?: ""
		}
		else
		{
			val lineText = sliceLine(line)
			val pinyin = XBPrompterUtils.toSpacedPinyin(lineText) //获取文本的拼音
			linePinyinCache[line] = pinyin
			return pinyin
		}
	}
	/**
	 * Unlike sliceLine, this has no range check, so it relies on text matching the layout.
	 */
	fun getCachedLine(line: Int): String {
		if (lineTextCache.containsKey(line))
		{
			val result = lineTextCache[line]
			return result ?: ""
		}
		else
		{
			val start = textView?.getLayout()?.getLineStart(line) ?: 0
			val end = textView?.getLayout()?.getLineEnd(line) ?: 0
			val result = text.substring(start, end)
			lineTextCache[line] = result
			return result
		}
	}

	fun reset() {
		asrApi?.stop()
		BluetoothUtil.getInstance().disconnect()
		asrText.setLength(0)
		asrPinyin.setLength(0)
		linePinyinCache.clear()
		lineTextCache.clear()
		currentLine = -1
		currentLineStart = 0
	}

	/**
	 * Clamps line into 0..lineCount-1 (0 without a layout), then steps past blank lines but never
	 * past the last one. asrPinyin keeps its last offsetWordSize words only if it holds more than
	 * that, otherwise it is emptied; e.g. "a b c d e" with offset 2 becomes "d e ".
	 */
	fun moveToLine(line: Int, offsetWordSize: Int = 0, skipNullLine: Boolean = true)
	{
		val lines = textView?.getLayout()?.getLineCount() ?: 1
		if (line >= lines - 1)
		{
			currentLine = lines - 1
		}
		else if (line < 0)
		{
			currentLine = 0
		}
		else
		{
			currentLine = line
		}

		while (true) {
			//空白行 直接判定为命中
			if (skipNullLine
				 && currentLine < lines - 1
				 && sliceLine(currentLine).isBlank()
			) {
				Logger.info(TAG, "为空白行，则跳过")
				currentLine++
			} else {
				break
			}
		}
		currentLineStart = textView?.getLayout()?.getLineStart(currentLine) ?: 0
		callback?.onProgress(currentLine)

		//保留上一行旧的词，加入下一行asr匹配
		val lastAsrWordList: List<String> = asrPinyin.split(" ")
		if (offsetWordSize > 0) {
			Logger.info(TAG, "updateLineProgress() 保留上一行的大小, offsetWordSize: $offsetWordSize")
			asrPinyin.clear()
			if (lastAsrWordList.size > offsetWordSize) {
				for (index in lastAsrWordList.size - 1 downTo lastAsrWordList.size - offsetWordSize) {
					// 在头部拼接
					asrPinyin.insert(0, " ")
					asrPinyin.insert(0, lastAsrWordList[index])
				}
			}
			asrPinyin.trim()
		} else {
			asrPinyin.clear()
		}
		asrText.setLength(0) //无论匹配到了还是未匹配，下一行，都清空上一行text
	}

	companion object {
		private val TAG = "AIPrompterWrapper"

		/**
		 * 12 or more words give 4, 9 to 11 give 3, 6 to 8 give 2, 4 or 5 give 1, and 3 or fewer
		 * give 0.
		 */
		private fun getWordLevel(wordList: List<String>): Int { //这个值保证在0-4之间
			return if (wordList.size >= 12) {
				4
			} else if (wordList.size >= 9) {
				3
			} else if (wordList.size >= 6) {
				2
			} else if (wordList.size > 3) {
				1
			} else {
				0
			}
		}
	}
}
