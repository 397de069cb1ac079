/*
 * Subtype of ClickEvent that adds no state of its own, handing all seven click fields unchanged to
 * the base constructor.
 */
package com.mixpanel.android.autocapture;

/** A click on a Compose element. */
final class ComposeClickEvent extends ClickEvent {
  public ComposeClickEvent(
      float x,
      float y,
      String text,
      String resourceId,
      String elementId,
      String elementPath,
      boolean interactive) {
    super(x, y, text, resourceId, elementId, elementPath, interactive);
  }
}
