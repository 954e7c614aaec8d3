/*
 * Returns the constant "ComTest", picked by any other debug type, including 0.
 */
package com.dream.era.tools.prompter.ad.code;

public class TestADCodeImpl implements ADCodeApi {
    @Override
    public final String getAdCode() {
        return "ComTest";
    }
}
