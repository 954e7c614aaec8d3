/*
 * Declares an empty class that holds no fields or methods.
 */
package com.dream.era.tools.prompter.privacy;

public class PrivacyManager {
}
