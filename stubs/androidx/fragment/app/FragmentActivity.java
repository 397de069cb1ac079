// Stand-in for AndroidX Fragment's FragmentActivity (not served here): no fragments are used, so it
// is the ComponentActivity stand-in under the name the Flutter embedding extends.
package androidx.fragment.app;

import androidx.activity.ComponentActivity;

public class FragmentActivity extends ComponentActivity {}
