/*
 * Wraps a files element as a Function of an index: tag 0 returns the existing file at that index,
 * and any other tag inserts a new file there and returns it.
 */
package app.xml.tests;

import java.util.function.Function;

import org.apache.xmlbeans.impl.xb.ltgfmt.impl.TestCaseImpl;

public final class FilesAccessor implements Function
{
    public final int tag;
    public final TestCaseImpl.FilesImpl files;

    public FilesAccessor(final TestCaseImpl.FilesImpl bunny, final int sanic) {
        tag = sanic;
        files = bunny;
    }

    @Override
    public Object apply(final Object object)
    {
        final var wag_more = (int) object;
        return switch (tag) {
            case 0 -> files.getFileArray(wag_more);
            default -> files.insertNewFile(wag_more);
        };
    }
}
