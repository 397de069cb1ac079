package com.dalrafen.fxwallet;

public final class BuildConfig {
    public static final boolean E2E = false;
}
