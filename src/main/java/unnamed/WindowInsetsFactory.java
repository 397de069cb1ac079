package unnamed;

import android.graphics.Insets;
import android.view.WindowInsetsAnimation;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.animation.Interpolator;

/**
 * Static helpers that call platform constructors directly.
 */
public abstract class WindowInsetsFactory {
    public static WindowInsetsAnimation.Bounds newBounds(Insets insets, Insets insets2) {
        return new WindowInsetsAnimation.Bounds(insets, insets2);
    }

    public static WindowInsetsAnimation newAnimation(int i, Interpolator interpolator, long j) {
        return new WindowInsetsAnimation(i, interpolator, j);
    }

    public static AccessibilityNodeInfo.CollectionInfo listCollectionInfo(int i) {
        // i rows in one column, not hierarchical. For example, i=3 describes a three-item vertical
        // list.
        return new AccessibilityNodeInfo.CollectionInfo(i, 1, false);
    }

    public static AccessibilityNodeInfo.CollectionItemInfo rowCollectionItemInfo(int i, boolean z) {
        // The item sits at row i, column 0, spanning one row and one column; z sets the heading
        // flag.
        return new AccessibilityNodeInfo.CollectionItemInfo(i, 1, 0, 1, z);
    }

    public static void noOp() {
    }

    public static AccessibilityNodeInfo.CollectionInfo gridCollectionInfo(int i) {
        // A single row with i columns: the horizontal counterpart of listCollectionInfo.
        return new AccessibilityNodeInfo.CollectionInfo(1, i, false);
    }

    public static AccessibilityNodeInfo.CollectionItemInfo columnCollectionItemInfo(int i, boolean z) {
        // The item sits at row 0, column i, with single spans; z sets the heading flag.
        return new AccessibilityNodeInfo.CollectionItemInfo(0, 1, i, 1, z);
    }
}
