// Stand-in for the media engine's bandwidth meter singleton.
package i1;

import android.content.Context;

public final class f_2 {
    private static f_2 instance;

    public static synchronized f_2 f(Context context) {
        if (instance == null) {
            instance = new f_2();
        }
        return instance;
    }
}
