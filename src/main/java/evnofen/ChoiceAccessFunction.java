/*
 * Adapts an alternate-content element's choice list to a Function taking an Integer position: case
 * 0 returns the existing choice there, and any other case inserts a new choice at that position
 * and returns it.
 */
package evnofen;

import com.microsoft.schemas.compatibility.impl.AlternateContentDocumentImpl;

import java.util.function.Function;

public final class ChoiceAccessFunction implements Function {

    public final int caseIndex;
    public final AlternateContentDocumentImpl.AlternateContentImpl target;

    public ChoiceAccessFunction(final AlternateContentDocumentImpl.AlternateContentImpl target, final int caseIndex) {
        this.caseIndex = caseIndex;
        this.target = target;
    }

    @Override
    public final Object apply(final Object i) {
        switch (caseIndex) {
            case 0:
                return target.getChoiceArray((Integer) i);
            // Any nonzero caseIndex, negative ones included, takes the insert branch.
            default:
                return target.insertNewChoice((Integer) i);
        }
    }

}
