package com.dream.era.tools.prompter.ui

/**
 * [ToolsHelper] 处理导出文件时的回调
 */
class ExportFileCallback: ToolsHelper.IImportCallback
