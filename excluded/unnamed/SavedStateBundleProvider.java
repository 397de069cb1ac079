/*
 * SavedStateProvider that answers a SavedStateRegistry request by delegating to one of three
 * owners, chosen by kind. Kind 0 expects a FragmentActivity, 1 a FragmentManager, and any other
 * value a SavedStateHandle. The owner is cast on every call, so a mismatched pair throws
 * ClassCastException.
 */
package unnamed;

import android.os.Bundle;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.SavedStateHandle;
import androidx.savedstate.SavedStateRegistry;

public final class SavedStateBundleProvider implements SavedStateRegistry.SavedStateProvider {

    public final int kind;
    public final Object owner;

    public SavedStateBundleProvider(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override // androidx.savedstate.SavedStateRegistry.SavedStateProvider
    public final Bundle saveState() {
        switch (this.kind) {
            case 0:
                return ComponentActivity.b((FragmentActivity) this.owner);
            case 1:
                return ((FragmentManager) this.owner).X();
            default:
                return SavedStateHandle.a((SavedStateHandle) this.owner);
        }
    }
}
