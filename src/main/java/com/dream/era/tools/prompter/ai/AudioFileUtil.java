/*
 * Empty class with no fields, constructors or methods declared.
 */
package com.dream.era.tools.prompter.ai;

public class AudioFileUtil {
}
