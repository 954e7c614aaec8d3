package com.dream.era.tools.prompter.floatview;

/**
 * Declares an interface with no methods.
 */
public interface IFloatViewService {
}
