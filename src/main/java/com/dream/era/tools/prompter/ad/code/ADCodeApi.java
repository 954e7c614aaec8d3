/*
 * One-method contract giving the code string that ADCodeUtils caches and returns.
 */
package com.dream.era.tools.prompter.ad.code;

public interface ADCodeApi {
    String getAdCode();
}
