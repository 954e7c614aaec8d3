/*
 * Concrete subclass of CharacterEncoder that adds no fields or methods.
 */
package com.dream.era.tools.prompter.utils.misc;

public class BASE64Encoder extends CharacterEncoder {
}
