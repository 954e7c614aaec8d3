package com.dream.era.tools.prompter.floatview;

class CommonToastFloatView$1 implements Runnable {
    @Override
    public final void run() {
        throw null;
    }
}
