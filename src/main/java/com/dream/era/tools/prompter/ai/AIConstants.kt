/*
 * Declares an empty class with no members, constants or behavior.
 */
package com.dream.era.tools.prompter.ai

class AIConstants
