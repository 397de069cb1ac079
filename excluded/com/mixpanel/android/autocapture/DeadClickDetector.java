package com.mixpanel.android.autocapture;

import android.view.ViewTreeObserver;

import com.mixpanel.android.util.MPLog;

/** Handles detection of "dead clicks" - clicks that don't result in any UI change. */
final class DeadClickDetector {
  /** Monitors UI changes. */
  public interface UiChangeMonitor {}

  public static class UnifiedUiChangeMonitor implements UiChangeMonitor {}

  /** Interface for handling dead click detection callbacks. */
  public interface DeadClickListener {}

  public class DetectionSession
      implements ViewTreeObserver.OnGlobalLayoutListener,
          ViewTreeObserver.OnScrollChangedListener {

    /**
     * Once set, later layout or scroll callbacks do nothing.
     */
    public boolean cancelled;

    /**
     * Layout and scroll callbacks both come here, so any UI change cancels the session the same
     * way.
     */
    public final void onUiChangeDetected(String changeType) {
      if (!cancelled) {
        MPLog.a(
            "MP.DeadClickDetector",
            "UI change detected: " + changeType + ", cancelling dead click detection");
        // Cancel once; later changes are ignored
        if (!cancelled) {
          // The flag is set before the throw, so a repeat call returns without logging or
          // throwing.
          cancelled = true;
          throw null;
        }
      }
    }

    @Override
    public final void onGlobalLayout() {
      onUiChangeDetected("layout");
    }

    @Override
    public final void onScrollChanged() {
      onUiChangeDetected("scroll");
    }
  }
}
