package unnamed;

import android.graphics.Insets;
import android.view.WindowInsetsAnimation;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.animation.Interpolator;

/**
 * Static helpers that call platform constructors directly.
 */
public abstract class WindowInsetsFactory {
    public static WindowInsetsAnimation.Bounds newBounds(Insets lowerBound, Insets upperBound) {
        return new WindowInsetsAnimation.Bounds(lowerBound, upperBound);
    }

    public static WindowInsetsAnimation newAnimation(int typeMask, Interpolator interpolator, long durationMillis) {
        return new WindowInsetsAnimation(typeMask, interpolator, durationMillis);
    }

    public static AccessibilityNodeInfo.CollectionInfo listCollectionInfo(int rowCount) {
        // rowCount rows in one column, not hierarchical. For example, 3 describes a three-item
        // vertical list.
        return new AccessibilityNodeInfo.CollectionInfo(rowCount, 1, false);
    }

    public static AccessibilityNodeInfo.CollectionItemInfo rowCollectionItemInfo(int rowIndex, boolean heading) {
        // The item sits at row rowIndex, column 0, spanning one row and one column.
        return new AccessibilityNodeInfo.CollectionItemInfo(rowIndex, 1, 0, 1, heading);
    }

    public static void noOp() {
    }

    public static AccessibilityNodeInfo.CollectionInfo gridCollectionInfo(int columnCount) {
        // A single row with columnCount columns: the horizontal counterpart of listCollectionInfo.
        return new AccessibilityNodeInfo.CollectionInfo(1, columnCount, false);
    }

    public static AccessibilityNodeInfo.CollectionItemInfo columnCollectionItemInfo(int columnIndex, boolean heading) {
        // The item sits at row 0, column columnIndex, with single spans.
        return new AccessibilityNodeInfo.CollectionItemInfo(0, 1, columnIndex, 1, heading);
    }
}
