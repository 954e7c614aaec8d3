package com.dream.era.tools.prompter.settings;

/**
 * Declaration order fixes ordinal(): TAB_MAIN 0, TAB_CONTROL 1, TAB_MINE 2.
 */
public enum TabNameEnum {

    /** 主 Tab */
    TAB_MAIN,

    /** 控制 Tab */
    TAB_CONTROL,

    /** 我的 Tab */
    TAB_MINE,
}
