package com.dream.era.tools.xbdata;

public final class R {
}
