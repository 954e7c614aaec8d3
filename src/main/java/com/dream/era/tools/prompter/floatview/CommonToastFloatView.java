/*
 * Declares an empty class with no fields or methods.
 */
package com.dream.era.tools.prompter.floatview;

public class CommonToastFloatView {
}
