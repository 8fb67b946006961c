// Stand-in for AndroidX emoji2's config helper that reads a font provider package's signing certificates.
package fetch;

import android.content.pm.PackageManager;
import android.content.pm.Signature;

public class FetcherBase {
    public FetcherBase(int kind) {}

    // API 28+ way: the signers from the package's signing info.
    public Signature[] fetchSignatures(PackageManager packageManager, String packageName) throws PackageManager.NameNotFoundException {
        return packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNING_CERTIFICATES).signingInfo.getApkContentsSigners();
    }
}
