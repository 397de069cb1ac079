package com.mixpanel.android.autocapture;

/** Default extractor of element IDs for views. */
final class DefaultViewElementIdExtractor {
  /**
   * Volatile so writes from one thread are seen by reads on other threads.
   */
  public static volatile int nextViewId = -1;
}
