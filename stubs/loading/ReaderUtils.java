// Stand-in for AndroidX emoji2's metadata loader callback (told the loaded metadata or the failure).
package loading;

import data.ChannelResult;

public abstract class ReaderUtils {
    public ReaderUtils(int kind) {}

    public abstract void onLoaded(ChannelResult result);

    public abstract void onFailed(Throwable th);
}
