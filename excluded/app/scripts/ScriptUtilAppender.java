/*
 * Appends the util variable name and then source to the caller's sb, and returns nothing.
 */
package app.scripts;

import com.pichillilorenzo.flutter_inappwebview_android.plugin_scripts_js.JavaScriptBridgeJS;

public abstract class ScriptUtilAppender {
    public static void appendUtilVar(StringBuilder sb, String source) {
        sb.append(JavaScriptBridgeJS.JAVASCRIPT_UTIL_VAR_NAME());
        sb.append(source);
    }
}
