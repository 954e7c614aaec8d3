/*
 * Holds one shared cached pool, which creates threads as tasks arrive and reuses idle ones.
 */
package com.dream.era.common.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The common library's background pool. */
public class ThreadPlus {
    public static final ExecutorService executor = Executors.newCachedThreadPool();
}
