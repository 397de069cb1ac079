/*
 * Callable that wraps a Chromium support-library boundary object in the matching androidx.webkit
 * implementation each time it is called. Kind 0 builds a JavaScriptReplyProxyImpl, and any other
 * kind builds a WebViewRenderProcessImpl.
 */
package unnamed;

import androidx.webkit.internal.JavaScriptReplyProxyImpl;
import androidx.webkit.internal.WebViewRenderProcessImpl;

import java.util.concurrent.Callable;

import org.chromium.support_lib_boundary.IsomorphicObjectBoundaryInterface;
import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewRendererBoundaryInterface;

public final class ProxyCallable implements Callable {

    public final int kind;
    public final IsomorphicObjectBoundaryInterface boundaryInterface;

    public ProxyCallable(IsomorphicObjectBoundaryInterface isomorphicObjectBoundaryInterface, int kind) {
        this.kind = kind;
        this.boundaryInterface = isomorphicObjectBoundaryInterface;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        switch (this.kind) {
            case 0:
                // The cast throws ClassCastException if the stored object does not implement the
                // reply-proxy boundary interface, so kind and object must match.
                return new JavaScriptReplyProxyImpl((JsReplyProxyBoundaryInterface) this.boundaryInterface);
            default:
                WebViewRenderProcessImpl renderProcess = new WebViewRenderProcessImpl();
                // This wrapper is built without arguments, so the boundary object is assigned to
                // its field afterwards, again after a cast that must match the kind.
                renderProcess.a = (WebViewRendererBoundaryInterface) this.boundaryInterface;
                return renderProcess;
        }
    }
}
