/*
 * Reads one Android system property by calling the hidden android.os.SystemProperties.get(String)
 * through reflection, and logs the key and the value.
 */
package com.dream.era.tools.prompter.permission;

import com.dream.era.common.utils.Logger;

import java.lang.reflect.Method;

public final class SystemPropertiesUtil {
    public static String getSystemProperty(String key) {
        String value = "";
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method method = clazz.getDeclaredMethod("get", String.class);

            // get is a static method, so the receiver argument passed to invoke is ignored.
            value = (String) method.invoke(clazz, key);
            Logger.debug("SystemPropertiesUtil", "key is:" + key + " prop is: " + value);
        } catch (Exception e) {
            Logger.errorWithThrowable("SystemPropertiesUtil", "read the content of build.prop exception.", e);
        }

        // Any Exception from the lookup or the call is logged, and the initial value is returned,
        // so callers cannot tell a failure from an empty property.
        return value;
    }
}
