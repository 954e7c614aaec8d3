/*
 * Declares DeviceUtils, an empty class with no members or behavior.
 */
package com.dream.era.common.utils

class DeviceUtils
