/*
 * Close listener for a ForwardingImageProxy: when the forwarding proxy reports that it was closed,
 * this closes imageToClose as well, tying that image's lifetime to the proxy's.
 */
package unnamed;

import androidx.camera.core.ForwardingImageProxy;
import androidx.camera.core.ImageProcessingUtil;
import androidx.camera.core.ImageProxy;

public final class ProxyImageCloser implements ForwardingImageProxy.OnImageCloseListener {
    public final int kind;
    public final ImageProxy imageToClose;
    public final ImageProxy proxy;

    public ProxyImageCloser(ImageProxy proxy, ImageProxy imageToClose, int kind) {
        this.kind = kind;
        this.proxy = proxy;
        this.imageToClose = imageToClose;
    }

    @Override // androidx.camera.core.ForwardingImageProxy.OnImageCloseListener
    public final void a(ForwardingImageProxy forwardingImageProxy) throws Exception {
        // Both kinds close the same field, so kind does not alter behaviour.
        switch (this.kind) {
            case 0:
                int processingUtilValue = ImageProcessingUtil.a;
                // close may throw, and a declares throws Exception, so the error reaches whoever
                // invoked the listener.
                this.imageToClose.close();
                break;
            default:
                int processingUtilValue2 = ImageProcessingUtil.a;
                this.imageToClose.close();
                break;
        }
    }
}
