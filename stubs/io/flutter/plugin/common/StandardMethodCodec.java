// Stand-in for the Flutter engine's standard codec (the engine is a host program, not rebuilt here):
// values cross the stand-in messenger as they are, so the codec is only a marker.
package io.flutter.plugin.common;

public final class StandardMethodCodec {
    public static final StandardMethodCodec INSTANCE = new StandardMethodCodec();

    private StandardMethodCodec() {}
}
