package com.dream.era.tools.prompter;

public final class R {
    public static final class anim {
    }

    public static final class attr {
    }

    public static final class color {
    }

    public static final class dimen {
    }

    public static final class drawable {
    }

    public static final class id {
    }

    public static final class layout {
    }

    public static final class menu {
    }

    public static final class mipmap {
    }

    public static final class string {
    }

    public static final class style {
    }

    public static final class styleable {
        public static final int[] attrsGroup1 = {2130904364, 2130904365, 2130904367, 2130904372, 2130904374};
        public static final int[] attrsGroup2 = {2130903337, 2130903353};
        public static final int[] attrsGroup3 = {2130904385, 2130904386};
        public static final int[] attrsGroup4 = {2130904387, 2130904388, 2130904389, 2130904390};
        public static final int[] attrsGroup5 = {2130903643, 2130903644, 2130903645, 2130903646, 2130903647, 2130903648, 2130903649};
        public static final int[] attrsGroup6 = {2130904391};
        public static final int[] attrsGroup7 = {2130904054, 2130904055, 2130904056, 2130904057, 2130904058, 2130904059};
        public static final int[] attrsGroup8 = {2130904392, 2130904393, 2130904394, 2130904395, 2130904396, 2130904397, 2130904398, 2130904399};
    }

    public static final class xml {
    }
}
