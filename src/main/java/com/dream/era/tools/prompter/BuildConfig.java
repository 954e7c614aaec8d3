package com.dream.era.tools.prompter;

public final class BuildConfig {
}
