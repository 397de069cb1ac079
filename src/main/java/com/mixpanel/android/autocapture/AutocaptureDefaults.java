/*
 * Declares an empty package-private final class with no fields or methods.
 */
package com.mixpanel.android.autocapture;

final class AutocaptureDefaults {}
