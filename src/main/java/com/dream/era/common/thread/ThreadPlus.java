package com.dream.era.common.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The common library's background pool; callers reach the one pool under three names. */
public class ThreadPlus {
    public static final ExecutorService executor = Executors.newCachedThreadPool();
    public static final ExecutorService executorService = executor;
    public static final ExecutorService threadPool = executor;
}
