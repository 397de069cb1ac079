/*
 * Builds a NavigationAdapter around the stored WebView navigation boundary object on each call, so
 * every call returns a new adapter wrapping the same boundary.
 */
package unnamed;

import androidx.webkit.internal.NavigationAdapter;

import java.util.concurrent.Callable;

import org.chromium.support_lib_boundary.WebViewNavigationBoundaryInterface;

public final class NavigationAdapterCallable implements Callable {
    public final int kind;
    public final WebViewNavigationBoundaryInterface boundary;

    public NavigationAdapterCallable(WebViewNavigationBoundaryInterface webViewNavigationBoundaryInterface, int kind) {
        this.kind = kind;
        this.boundary = webViewNavigationBoundaryInterface;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        // Every kind constructs the same adapter, so the kind value has no effect on the result.
        switch (this.kind) {
            case 0:
                return new NavigationAdapter(this.boundary);
            case 1:
                return new NavigationAdapter(this.boundary);
            default:
                return new NavigationAdapter(this.boundary);
        }
    }
}
