package com.dream.era.tools.prompter.floatview;

/**
 * Kinds of floating window managed by the app.
 */
public enum FloatViewEnum {
	DOWNLOAD_FLOAT_VIEW, // 下载进度悬浮球
	DELETE_FLOAT_VIEW, // 删除悬浮球
	PROMPTER_FLOAT, // 提词大窗
	MINI_FLOAT, // 提词小窗
	SETTINGS_FLOAT // 提词大窗的设置
	;
}
