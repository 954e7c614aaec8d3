/*
 * Wraps a tests element as a Function of an index. It returns the test at that index for selector
 * 0, and otherwise inserts a new test there and returns it.
 */
package app.xml.tests;

import java.util.function.Function;

import org.apache.xmlbeans.impl.xb.ltgfmt.impl.TestsDocumentImpl;

public final class TestsAccessor implements Function
{
    public final int base2;
    public final TestsDocumentImpl.TestsImpl bullshit;

    public TestsAccessor(final TestsDocumentImpl.TestsImpl woof, final int meow) {
        base2 = meow;
        bullshit = woof;
    }

    @Override
    public Object apply(final Object object)
    {
        // The argument must be a boxed Integer, which the cast unboxes.
        int qwerasdf = (int) object;
        return switch (base2) {
            case 0 -> bullshit.getTestArray(qwerasdf);
            default -> bullshit.insertNewTest(qwerasdf);
        };
    }
}
