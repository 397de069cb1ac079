/*
 * Applies one of five value conversions chosen by mode, as a java.util.function.Function.
 */
package unnamed;

import io.github.jamsesso.jsonlogic.evaluator.JsonLogicEvaluator;
import io.github.jamsesso.jsonlogic.utils.ArrayLike;

import java.util.Collection;
import java.util.Collections;
import java.util.function.Function;

public final class ValueMapper implements Function {
    public final int mode;

    public ValueMapper(int mode) {
        this.mode = mode;
    }

    @Override
    public final Object apply(Object o) {
        switch (mode) {
            case 0:
                // Only Doubles whose toString ends in ".0" become Integers: 3.0 gives 3, while 3.5
                // stays a Double. Values of 1.0E7 and above print in E notation, so they also stay
                // Double, and intValue never sees a value outside the int range.
                if (o instanceof Double && o.toString().endsWith(".0")) {
                    o = Integer.valueOf(((Double) o).intValue());
                }
                return o;
            case 1:
                return o.toString();
            case 2:
                return JsonLogicEvaluator.c(o);
            case 3:
                return ArrayLike.b(o) ? new ArrayLike(o) : Collections.singleton(o);
            default:
                return ((Collection) o).stream();
        }
    }
}
