/*
 * Defers an ImagePickerDelegate step that needs only a request code, passing the delegate and the
 * captured code to one of two static methods chosen by kind.
 */
package unnamed;

import io.flutter.plugins.imagepicker.ImagePickerDelegate;

public final class ImagePickerRunnable implements Runnable {
    public final int kind;
    public final ImagePickerDelegate delegate;
    public final int requestCode;

    public ImagePickerRunnable(ImagePickerDelegate imagePickerDelegate, int requestCode, int kind) {
        this.kind = kind;
        this.delegate = imagePickerDelegate;
        this.requestCode = requestCode;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int requestCode = this.requestCode;
        ImagePickerDelegate imagePickerDelegate = this.delegate;
        // Only kind 0 is special and calls b; every other value calls h.
        switch (this.kind) {
            case 0:
                ImagePickerDelegate.b(imagePickerDelegate, requestCode);
                return;
            default:
                ImagePickerDelegate.h(imagePickerDelegate, requestCode);
                return;
        }
    }
}
