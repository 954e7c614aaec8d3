/*
 * Returns the constant "ComOnline", picked for non-HuaWei channels or debug type 1.
 */
package com.dream.era.tools.prompter.ad.code;

public class CommonADCodeImpl implements ADCodeApi {
    @Override
    public final String getAdCode() {
        return "ComOnline";
    }
}
