// Stand-in for the media engine's parser exception (content that is not what it claims to be).
package h0;

import java.io.IOException;

public final class h0_2 extends IOException {
    public h0_2(String message) {
        super(message);
    }
}
