/*
 * Declares only an empty nested Singleton class and no behaviour.
 */
package com.dream.era.tools.prompter.permission;

public class FloatPermissionCompatHelper {

    public static final class Singleton {
    }
}
