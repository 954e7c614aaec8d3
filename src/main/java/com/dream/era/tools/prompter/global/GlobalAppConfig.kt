package com.dream.era.tools.prompter.global

import com.dream.era.global.api.config.IAppConfig

/**
 * 应用配置类，实现 IAppConfig
 */
class GlobalAppConfig: IAppConfig {
}
