/*
 * Declares a BaseFloatView subclass that adds no members of its own.
 */
package com.dream.era.tools.prompter.floatview;

public class DeleteFloatView extends BaseFloatView {
}
