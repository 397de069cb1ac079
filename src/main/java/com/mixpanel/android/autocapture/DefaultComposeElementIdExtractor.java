package com.mixpanel.android.autocapture;

/** Default extractor of element IDs for Compose elements. */
final class DefaultComposeElementIdExtractor {}
