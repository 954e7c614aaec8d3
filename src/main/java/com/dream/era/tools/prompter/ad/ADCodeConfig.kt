/*
 * Declares an IAdCodeConfig implementation with no members of its own.
 */
package com.dream.era.tools.prompter.ad

import com.dream.era.ad.api.config.IAdCodeConfig

class ADCodeConfig : IAdCodeConfig {
}
