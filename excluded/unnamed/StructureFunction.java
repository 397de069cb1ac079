/*
 * Adapts three JNA Structure helpers to java.util.function.Function, applying them to a Class
 * argument.
 */
package unnamed;

import com.sun.jna.Structure;

import java.util.function.Function;

public final class StructureFunction implements Function {
    public final int kind;
    public final Object argument;

    public StructureFunction(int kind, Object argument) {
        this.kind = kind;
        this.argument = argument;
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        // Kinds 0 and 1 pass the applied class and the stored Structure to b and c; other kinds
        // pass the stored class first to a.
        switch (this.kind) {
            case 0:
                return Structure.b((Class) obj, (Structure) this.argument);
            case 1:
                return Structure.c((Class) obj, (Structure) this.argument);
            default:
                return Structure.a((Class) this.argument, (Class) obj);
        }
    }
}
