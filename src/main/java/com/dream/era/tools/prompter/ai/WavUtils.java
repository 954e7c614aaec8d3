/*
 * Empty class whose only member is an empty static nested WavHeader class.
 */
package com.dream.era.tools.prompter.ai;

public class WavUtils {
    public static class WavHeader {
    }
}
