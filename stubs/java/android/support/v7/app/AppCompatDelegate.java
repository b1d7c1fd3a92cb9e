// Stand-in for the support library's AppCompatDelegate: vector drawables from resources are
// supported by the framework itself, so there is nothing to switch on.
package android.support.v7.app;

public class AppCompatDelegate {
    public static void setCompatVectorFromResourcesEnabled(boolean enabled) {
    }
}
