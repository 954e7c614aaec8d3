package ai.rd.android.core.ui.extension
