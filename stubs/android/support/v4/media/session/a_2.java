// Stand-in for Kotlin's InputStream.readBytes helper (outlined into this support class).
package android.support.v4.media.session;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class a_2 {
    private a_2() {
    }

    // readBytes: everything left in the stream (which stays open).
    public static byte[] D(InputStream input) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream(Math.max(8192, input.available()));
        byte[] buffer = new byte[8192];
        int count;
        while ((count = input.read(buffer)) >= 0) out.write(buffer, 0, count);
        return out.toByteArray();
    }
}
