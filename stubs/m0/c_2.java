// Stand-in for the media engine's HTTP data source: one GET with the factory's settings, reported to its transfer listener.
package m0;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.NoRouteToHostException;
import java.net.URL;

public final class c_2 {
    public final io.flutter.plugin.platform.z_2 factory;
    private HttpURLConnection connection;
    private InputStream input;
    private k_2 dataSpec;

    public c_2(io.flutter.plugin.platform.z_2 factory) {
        this.factory = factory;
    }

    /** Connects, following redirects itself (cross-protocol ones only when the factory allows them). */
    public void open(k_2 spec) throws IOException {
        dataSpec = spec;
        z_2 listener = factory.o;
        if (listener != null) {
            listener.b(this, spec, true);
        }
        URL url = new URL(spec.uri);
        for (int redirects = 0; ; redirects++) {
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(factory.k);
            conn.setReadTimeout(factory.l);
            conn.setInstanceFollowRedirects(false);
            if (factory.p != null) {
                conn.setRequestProperty("User-Agent", factory.p);
            }
            connection = conn;
            int status = conn.getResponseCode();
            String location = conn.getHeaderField("Location");
            // A 3xx reply without a Location header falls through to the status check below and
            // throws u_2 with that code; the real HTTP data source throws a null-location redirect
            // error instead.
            if (location != null && (status == 300 || status == 301 || status == 302 || status == 303 || status == 307 || status == 308)) {
                conn.disconnect();
                URL next = new URL(url, location);
                if (!factory.m && !next.getProtocol().equals(url.getProtocol())) {
                    throw new IOException("Disallowed cross-protocol redirect (" + url.getProtocol() + " to " + next.getProtocol() + ")");
                }
                if (redirects >= 20) {
                    throw new NoRouteToHostException("Too many redirects: " + (redirects + 1));
                }
                url = next;
                continue;
            }
            if (status < 200 || status > 299) {
                String reason = conn.getResponseMessage();
                // Only the status and reason reach the exception here; the real source also reads
                // the error response body into it.
                conn.disconnect();
                throw new u_2(status, reason);
            }
            input = conn.getInputStream();
            break;
        }
        if (listener != null) {
            listener.d(this, spec, true);
        }
    }

    /** Reads up to length bytes into buffer at offset; -1 at the end. */
    public int read(byte[] buffer, int offset, int length) throws IOException {
        int count = input.read(buffer, offset, length);
        if (count > 0 && factory.o != null) {
            factory.o.a(this, dataSpec, true, count);
        }
        return count;
    }

    public synchronized void close() {
        HttpURLConnection conn = connection;
        connection = null;
        if (conn == null) {
            return;
        }
        // Disconnecting first also unblocks a read on another thread.
        conn.disconnect();
        try {
            if (input != null) {
                input.close();
            }
        } catch (IOException ignored) {
        }
        if (input != null && factory.o != null) {
            factory.o.c(this, dataSpec);
        }
        input = null;
    }
}
