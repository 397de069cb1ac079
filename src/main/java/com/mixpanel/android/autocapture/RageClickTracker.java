package com.mixpanel.android.autocapture;

/** Tracks rage clicks - rapid repeated clicks on the same element. */
final class RageClickTracker {
  public interface TimeProvider {}

  /**
   * Holds no fields or methods.
   */
  public static class ClickRecord {}
}
