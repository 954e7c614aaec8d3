package com.dream.era.tools.asr.offline;

public final class R {
}
