/*
 * Declares a public class with no members, so it adds no behaviour.
 */
package com.dream.era.tools.prompter.permission;

public class XiaoMiFloatPermissionUtils {
}
