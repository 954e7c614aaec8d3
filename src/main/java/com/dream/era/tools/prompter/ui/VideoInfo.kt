package com.dream.era.tools.prompter.ui

/**
 *
 * @param title 视频标题
 * @param pathName 文件路径
 * @param totalTime 视频时长
 * @param addTime 添加时间
 * @param modifiedTime 修改时间
 * @param parentName 父目录名称
 * @param size 文件大小
 * @param mimeType 文件类型
 */
data class VideoInfo(
    val title: String? = null,
    val pathName: String? = null,
    val totalTime: Long = 0,
    val addTime: Long = 0,
    val modifiedTime: Long = 0,
    val parentName: String? = null,
    val size: Long = 0,
    val mimeType: String? = null,
)
