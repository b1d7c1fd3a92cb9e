// Stand-in for the multidex library's MultiDex: a JVM loads all classes from the class path, so
// there are no secondary dex files to install.
package android.support.multidex;

import android.content.Context;

public final class MultiDex {
    public static void install(Context context) {
    }
}
