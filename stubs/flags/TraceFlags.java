// Stand-in for AndroidX tracing's API level check read before each trace call.
package flags;

import android.os.Build;

public final class TraceFlags {
    public static final int flag = Build.VERSION.SDK_INT;
}
