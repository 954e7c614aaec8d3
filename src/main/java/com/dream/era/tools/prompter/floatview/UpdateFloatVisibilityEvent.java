package com.dream.era.tools.prompter.floatview;

/** 悬浮窗是否显示需要更新事件 */
public class UpdateFloatVisibilityEvent {

}
