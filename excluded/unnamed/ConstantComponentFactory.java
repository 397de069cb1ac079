/*
 * Firebase component factory that ignores the container and returns the value it was built with on
 * every create call, whatever kind holds.
 */
package unnamed;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

public final class ConstantComponentFactory implements ComponentFactory {
    public final int kind;
    public final Object value;

    public ConstantComponentFactory(int kind, Object value) {
        this.kind = kind;
        this.value = value;
    }

    @Override // com.google.firebase.components.ComponentFactory
    public final Object create(ComponentContainer componentContainer) {
        return this.value;
    }
}
