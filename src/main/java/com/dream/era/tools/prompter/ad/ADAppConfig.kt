/*
 * Declares an IAppConfig implementation with no members of its own.
 */
package com.dream.era.tools.prompter.ad

import com.dream.era.ad.api.config.IAppConfig

class ADAppConfig : IAppConfig {
}
