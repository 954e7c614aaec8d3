/* Stand-in for the WeChat OpenSDK (billing, can't be had here): the command type the pay answer carries. */
package com.tencent.mm.opensdk.constants;

public final class ConstantsAPI {
    public static final int COMMAND_PAY_BY_WX = 5;

    private ConstantsAPI() {
    }
}
