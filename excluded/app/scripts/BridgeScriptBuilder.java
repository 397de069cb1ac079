/*
 * Appends the bridge name and then source to sb, and returns the builder's whole contents,
 * including any text already in it.
 */
package app.scripts;

import com.pichillilorenzo.flutter_inappwebview_android.plugin_scripts_js.JavaScriptBridgeJS;

public abstract class BridgeScriptBuilder {
    public static String buildBridgeScript(StringBuilder sb, String source) {
        sb.append(JavaScriptBridgeJS.get_JAVASCRIPT_BRIDGE_NAME());
        sb.append(source);
        return sb.toString();
    }
}
