/*
 * Declares an abstract base for float views that implements IFloatViewService and adds no members.
 */
package com.dream.era.tools.prompter.floatview

abstract class BaseFloatView : IFloatViewService
