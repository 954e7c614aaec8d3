package com.dream.era.tools.prompter.utils.misc;

/**
 * Declares no members, so subclasses such as BASE64Encoder inherit nothing.
 */
public abstract class CharacterEncoder {
}
