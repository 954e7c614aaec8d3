/*
 * Returns the constant "HWOnline", picked for update_huawei channel or debug type 2.
 */
package com.dream.era.tools.prompter.ad.code;

public class HuaWeiADCodeImpl implements ADCodeApi {
    @Override
    public final String getAdCode() {
        return "HWOnline";
    }
}
