package com.dream.era.tools.prompter.ui.model

/**
 * All fields default to null, so an instance can be created empty and filled in later.
 */
data class UserVideoInfo(
    var url: String? = null,//视频地址
    var videoRealUrl: String? = null,  // 短视频播放地址
    var coverImageUrl: String? = null,//封面图
    var pinnedText: String? = null,//置顶
    var videoViews: String? = null,//播放次数
    var description: String? = null//描述
)
