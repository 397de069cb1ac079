package com.dalrafen.fxwallet;

public final class BuildConfig {
}
