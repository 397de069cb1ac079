/*
 * BiFunction that combines two boxed Doubles with the operation chosen by id: 0 add, 1 subtract, 2
 * multiply, 3 divide, 4 remainder, 5 minimum, and any other id maximum. The result is boxed again
 * as a Double.
 */
package unnamed;

import java.util.function.BiFunction;

public final class DoubleArithmetic implements BiFunction {
   // Selects the arithmetic operation applied to the two operands.
   public final int id;

   public DoubleArithmetic(int id) {
      this.id = id;
   }

   @Override
   public final Object apply(Object left, Object right) {
      // Both operands must be non-null Doubles: any other type fails with ClassCastException, and
      // null fails on unboxing with NullPointerException.
      Double first = (Double) left;
      switch (this.id) {
         case 0:
            return Double.sum(first, (Double) right);
         case 1:
            {
               Double second = (Double) right;
               return first - second;
            }
         case 2:
            {
               Double second = (Double) right;
               double firstValue = first;
               return second * firstValue;
            }
         case 3:
            {
               Double second = (Double) right;
               // Division follows IEEE rules, so 1.0 / 0.0 gives Infinity and 0.0 / 0.0 gives NaN
               // instead of throwing.
               return first / second;
            }
         case 4:
            {
               Double second = (Double) right;
               // The remainder keeps the sign of the left operand; for example, -7.0 % 3.0 is
               // -1.0.
               return first % second;
            }
         case 5:
            return Math.min(first.doubleValue(), ((Double) right).doubleValue());
         default:
            return Math.max(first.doubleValue(), ((Double) right).doubleValue());
      }
   }
}
