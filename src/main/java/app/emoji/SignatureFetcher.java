/*
 * Reads an installed package's signatures through PackageManager with GET_SIGNATURES; an unknown
 * package name reaches the caller as NameNotFoundException.
 */
package app.emoji;

import android.content.pm.PackageManager;
import android.content.pm.Signature;

import fetch.FetcherBase;

public final class SignatureFetcher extends FetcherBase {
    @Override
    public final Signature[] fetchSignatures(PackageManager packageManager, String packageName) throws PackageManager.NameNotFoundException {
        return packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
    }

    public SignatureFetcher(int i) {
        super(i);
    }
}
