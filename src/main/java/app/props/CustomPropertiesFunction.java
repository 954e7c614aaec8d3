/*
 * Maps an Integer index to a custom-properties element. Mode 0 returns the existing property at
 * that index, and any other mode inserts a new property there and returns it.
 */
package app.props;

import java.util.function.Function;

import org.openxmlformats.schemas.officeDocument.x2006.customProperties.impl.CTPropertiesImpl;

public final class CustomPropertiesFunction implements Function {
    public final int mode;
    public final CTPropertiesImpl props;

    public CustomPropertiesFunction(CTPropertiesImpl props, int mode) {
        this.mode = mode;
        this.props = props;
    }

    @Override
    public final Object apply(Object obj) {
        // A null input throws NullPointerException when unboxed.
        Integer num = (Integer) obj;
        switch (mode) {
            case 0:
                return props.getPropertyArray((int) num);
            default:
                return props.insertNewProperty((int) num);
        }
    }
}
