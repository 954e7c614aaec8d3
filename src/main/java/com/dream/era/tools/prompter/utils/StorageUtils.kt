/*
 * Declares an empty class with no members, state or behavior.
 */
package com.dream.era.tools.prompter.utils

class StorageUtils
