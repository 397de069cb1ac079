/*
 * Defers one ImagePickerDelegate step that needs a request code and an Intent, choosing among five
 * static methods of the delegate by kind. Each call receives the delegate itself plus the captured
 * code and intent, so all three must still be meaningful when the runnable finally runs.
 */
package unnamed;

import android.content.Intent;

import io.flutter.plugins.imagepicker.ImagePickerDelegate;

public final class ImagePickerIntentRunnable implements Runnable {
    public final int kind;
    public final Intent intent;
    public final ImagePickerDelegate delegate;
    public final int requestCode;

    public ImagePickerIntentRunnable(ImagePickerDelegate imagePickerDelegate, int requestCode, Intent intent, int kind) {
        this.kind = kind;
        this.delegate = imagePickerDelegate;
        this.requestCode = requestCode;
        this.intent = intent;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.kind;
        Intent intent = this.intent;
        int requestCode = this.requestCode;
        ImagePickerDelegate imagePickerDelegate = this.delegate;
        // Kinds 0 to 3 map to f, a, i and c in that order; any other kind, negative ones included,
        // goes to d.
        switch (i) {
            case 0:
                ImagePickerDelegate.f(imagePickerDelegate, requestCode, intent);
                return;
            case 1:
                ImagePickerDelegate.a(imagePickerDelegate, requestCode, intent);
                return;
            case 2:
                ImagePickerDelegate.i(imagePickerDelegate, requestCode, intent);
                return;
            case 3:
                ImagePickerDelegate.c(imagePickerDelegate, requestCode, intent);
                return;
            default:
                ImagePickerDelegate.d(imagePickerDelegate, requestCode, intent);
                return;
        }
    }
}
