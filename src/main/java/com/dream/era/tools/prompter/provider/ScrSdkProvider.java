/*
 * Subclasses AndroidX FileProvider without overriding anything, so it behaves exactly as
 * FileProvider.
 */
package com.dream.era.tools.prompter.provider;

import androidx.core.content.FileProvider;

public class ScrSdkProvider extends FileProvider {
}
