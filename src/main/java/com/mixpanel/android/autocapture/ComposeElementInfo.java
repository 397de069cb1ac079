/*
 * Declares a package-private final class whose only member overrides toString.
 */
package com.mixpanel.android.autocapture;

final class ComposeElementInfo {
  @Override
  public final String toString() {
    throw null;
  }
}
