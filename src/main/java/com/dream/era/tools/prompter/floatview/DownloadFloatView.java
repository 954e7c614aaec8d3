package com.dream.era.tools.prompter.floatview;

/**
 * 下载中的悬浮球
 */
public class DownloadFloatView extends BaseFloatView {
}
