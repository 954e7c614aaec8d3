/*
 * Returns the constant "HWTest", picked by debug type 3, the HuaWei test default.
 */
package com.dream.era.tools.prompter.ad.code;

public class HuaWeiTestADCodeImpl implements ADCodeApi {
    @Override
    public final String getAdCode() {
        return "HWTest";
    }
}
