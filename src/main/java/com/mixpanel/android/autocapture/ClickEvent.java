package com.mixpanel.android.autocapture;

/** Base class for click events, holding the fields common to all click types. */
public class ClickEvent {
  public final float x;
  public final float y;
  public final String text;
  public final String resourceId;
  public final String elementId;
  public final String elementPath;
  /**
   * All fields are final and set once in the constructor, so an event cannot change after it is
   * built.
   */
  public final boolean interactive;

  public ClickEvent(
      float x,
      float y,
      String text,
      String resourceId,
      String elementId,
      String elementPath,
      boolean interactive) {
    this.x = x;
    this.y = y;
    this.text = text;
    this.resourceId = resourceId;
    this.elementId = elementId;
    this.elementPath = elementPath;
    this.interactive = interactive;
  }

  /** Builder for constructing ClickEvent instances. */
  public static class Builder {
    public final float x;
    public final float y;
    public final String text;
    /**
     * Optional fields stay mutable so callers can set them before build; unset ones reach the
     * event as null or false.
     */
    public String resourceId;
    public String elementId;
    public String elementPath;
    public boolean interactive;

    /**
     * Creates a new Builder with required parameters.
     *
     * @param x the X position of the click
     * @param y the Y position of the click
     * @param text the text of the clicked element
     */
    public Builder(float x, float y, String text) {
      // Position and text are final, so every built event gets exactly the values given here.
      this.x = x;
      this.y = y;
      this.text = text;
    }

    /**
     * Builds the ClickEvent instance with the configured parameters.
     *
     * @return a new ClickEvent instance
     */
    public final ClickEvent build() {
      // Each call makes a new event from the builder's current field values; later changes to the
      // builder do not alter events already built.
      return new ClickEvent(
          x, y, text, resourceId, elementId, elementPath, interactive);
    }
  }
}
