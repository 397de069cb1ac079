/*
 * Resolver for CallbackToFutureAdapter that hands the completer out through a shared
 * AtomicReference, so code holding that reference can later complete or cancel the future. It also
 * returns a debug label built from the tag. The kind fixed at construction only picks the label
 * suffix: 0 gives "-cancellation", 1 gives "-status", and any other value gives "-Surface".
 */
package unnamed;

import androidx.camera.core.SurfaceRequest;
import androidx.concurrent.futures.CallbackToFutureAdapter;

import java.util.concurrent.atomic.AtomicReference;

public final class CompleterResolver implements CallbackToFutureAdapter.Resolver {

    public final int kind;
    public final AtomicReference completerReference;
    public final String tag;

    public CompleterResolver(AtomicReference completerReference, String tag, int kind) {
        this.kind = kind;
        this.completerReference = completerReference;
        this.tag = tag;
    }

    @Override
    public final Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        switch (this.kind) {
            case 0: {
                AtomicReference atomicReference = this.completerReference;
                String prefix = this.tag;
                int ignored = SurfaceRequest.o;
                // Storing the completer is the only side effect, so the shared reference stays
                // empty until the adapter has called attachCompleter.
                atomicReference.set(completer);
                // With tag "preview", this returns "preview-cancellation".
                return prefix.concat("-cancellation");
            }
            case 1: {
                AtomicReference atomicReference = this.completerReference;
                String prefix = this.tag;
                int ignored = SurfaceRequest.o;
                atomicReference.set(completer);
                return prefix.concat("-status");
            }
            default: {
                AtomicReference atomicReference = this.completerReference;
                String prefix = this.tag;
                int ignored = SurfaceRequest.o;
                atomicReference.set(completer);
                return prefix.concat("-Surface");
            }
        }
    }
}
