/*
 * Holds a single public static string field that any code can overwrite.
 */
package com.dream.era.tools.prompter.utils;

public class XBUtils {

  public static String xbValue;
}
