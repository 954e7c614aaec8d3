/*
 * Declares an empty class with no members or behavior.
 */
package com.dream.era.tools.xbdata

class XBDataSDK
