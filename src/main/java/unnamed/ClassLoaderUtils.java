/*
 * Wraps the DelegateLastClassLoader constructor, taking the parent loader first and the dex path
 * second.
 */
package unnamed;

import dalvik.system.DelegateLastClassLoader;

public abstract class ClassLoaderUtils {

    public static DelegateLastClassLoader createDelegateLoader(ClassLoader parentLoader, String dexPath) {
        return new DelegateLastClassLoader(dexPath, parentLoader);
    }

    public static void noOp() {
    }
}
