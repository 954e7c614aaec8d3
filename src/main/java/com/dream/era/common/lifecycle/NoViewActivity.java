package com.dream.era.common.lifecycle;

/** Marks an activity that shows no screen of its own (a dialog-like window over the app). */
public interface NoViewActivity {
}
