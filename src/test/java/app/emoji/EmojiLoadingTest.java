/*
 * Robolectric tests for emoji loading, sharing the static ChannelPlayer.instance (set by each
 * test, cleared after it) and the edits counter. The first test registers two observers, resumes,
 * and checks that one delayed init runs one failing load, empties initCallbacks, never edits the
 * waiting view, and is not repeated on a second resume. The second runs EmojiTask directly on a
 * hand-built metadata buffer and reads two entries back. The third installs a package in the
 * shadow PackageManager and reads its signatures through SignatureFetcher.
 */
package app.emoji;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.emoji2.text.EmojiCompatInitializer;
import androidx.lifecycle.r_2;
import androidx.lifecycle.t_2;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import views.CallbackHolder;

@RunWith(RobolectricTestRunner.class)
public class EmojiLoadingTest {
    /**
     * Counts afterTextChanged calls on every view watchedText builds; JUnit makes a new test
     * object per test, so each test starts at 0.
     */
    private final AtomicInteger edits = new AtomicInteger();

    @After
    public void clearSingleton() {
        // The field is static, so a player left here by one test would be seen by the next.
        ChannelPlayer.instance = null;
    }

    @Test
    public void resumePostsInitOnceRemovesObserverAndFailedLoadReachesOnLoadFailed() throws Exception {
        AtomicInteger loads = new AtomicInteger();
        // The loader counts before it throws, so loads tells how many loads were attempted
        // although none succeeds.
        ChannelPlayer player = new ChannelPlayer(() -> {
            loads.incrementAndGet();
            throw new IOException("no font provider");
        });
        ChannelPlayer.instance = player;
        player.initCallbacks.add(new CallbackHolder(watchedText()));
        t_2 registry = new t_2(new r_2() {});
        EmojiLifecycleRemover remover = new EmojiLifecycleRemover(new EmojiCompatInitializer(), registry);
        AtomicInteger resumes = new AtomicInteger();
        registry.addObserver(remover);
        registry.addObserver(owner -> resumes.incrementAndGet());

        // The remover goes first and removes itself while the resume is being dispatched to the
        // observers.
        registry.setResumed(true);
        // Removed during the walk; the observer after it was still reached.
        assertEquals(1, resumes.get());
        // Only the counting observer is left: one node, head and tail the same node, and no
        // previous link on it.
        assertEquals(1, registry.b.size);
        assertFalse(registry.b.nodes.containsKey(remover));
        assertSame(registry.b.head, registry.b.tail);
        assertNull(registry.b.head.previous);
        // The init waits 500 ms: after 499 ms the state is still 3, and the single extra
        // millisecond on the next line lets it start.
        ShadowLooper.idleMainLooper(499, MILLISECONDS);
        assertEquals(3, player.loadState);
        ShadowLooper.idleMainLooper(1, MILLISECONDS);
        // The load runs off the main thread, so its posted results are drained until the state
        // reaches 2.
        idleUntil(() -> player.loadState == 2);
        assertEquals(1, loads.get());
        assertTrue(player.initCallbacks.isEmpty());

        // A failed load could be retried, so a second init would load again: none comes.
        registry.setResumed(false);
        registry.setResumed(true);
        // 1000 ms is past the 500 ms delay, so a second init, had one been posted, would have run
        // by now.
        ShadowLooper.idleMainLooper(1000, MILLISECONDS);
        // The state is already 2, so idleUntil returns without idling; this only asserts it has
        // not fallen back to 0.
        idleUntil(() -> player.loadState != 0);
        assertEquals(2, resumes.get());
        assertEquals(1, loads.get());
        // The released view was left alone: the failure state does not touch it.
        assertEquals(0, edits.get());
    }

    @Test
    public void initLoadsMetadataReleasesCallbacksAndReadsEntries() throws Exception {
        ChannelPlayer player = new ChannelPlayer(EmojiLoadingTest::metadata);
        ChannelPlayer.instance = player;
        EditText text = watchedText();
        player.initCallbacks.add(new CallbackHolder(text));

        // Run directly on the test thread, with no resume; the player's loader returns the buffer
        // from metadata().
        new EmojiTask(0).run();
        idleUntil(() -> edits.get() == 1);
        assertEquals(1, player.loadState);
        assertTrue(player.initCallbacks.isEmpty());
        // The one edit the callback made left the cursor where watchedText put it.
        assertEquals(1, text.getSelectionStart());

        EmojiMetadata thumbs = new EmojiMetadata(player.state.metadataList, 1);
        assertTrue(thumbs.toString().endsWith(", id:1f44d, codepoints:1f44d 1f3fd "));
        assertEquals(0x1F3FD, thumbs.codepointAt(1));
        // Entry 0's vtable has no codepoints slot: none printed, 0 read.
        EmojiMetadata grin = new EmojiMetadata(player.state.metadataList, 0);
        assertTrue(grin.toString().endsWith(", id:1f600, codepoints:"));
        assertEquals(0, grin.codepointAt(0));
    }

    @Test
    public void signatureFetcherReadsAPackagesSignatures() throws Exception {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        PackageInfo info = new PackageInfo();
        info.packageName = "com.google.android.gms";
        info.signatures = new Signature[] {new Signature("30820102a003")};
        shadowOf(pm).installPackage(info);
        SignatureFetcher fetcher = new SignatureFetcher(0);
        assertArrayEquals(info.signatures, fetcher.fetchSignatures(pm, "com.google.android.gms"));
        // An uninstalled package name throws instead of yielding an empty or null array.
        assertThrows(PackageManager.NameNotFoundException.class, () -> fetcher.fetchSignatures(pm, "com.example.none"));
    }

    private EditText watchedText() {
        EditText text = new EditText(RuntimeEnvironment.getApplication());
        text.setText("hi");
        text.setSelection(1);
        text.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override public void afterTextChanged(Editable s) {
                edits.incrementAndGet();
            }
        });
        return text;
    }

    // Runs what the loading thread posts to the main thread until the condition holds (5 s at most).
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of a 10 ms sleep and one main-looper idle, checking the condition
        // before each round.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails the test if the condition still does not hold after the last round.
        assertTrue(done.getAsBoolean());
    }

    // Flat-table metadata: root -> vector of 2 entries; entry 0 has an id only, entry 1 an id and codepoints.
    private static ByteBuffer metadata() {
        // The helpers write at absolute offsets, so the buffer's position stays 0 for whoever
        // reads it.
        ByteBuffer b = ByteBuffer.allocate(88).order(ByteOrder.LITTLE_ENDIAN);
        b.putInt(0, 12);
        shorts(b, 4, 8, 8, 0, 4);
        ints(b, 12, 8, 4, 2, 32, 36);
        shorts(b, 32, 18, 12, 4, 0, 0, 0, 0, 0, 8, 6, 8, 4);
        ints(b, 56, 6, 0x1F600, 32, 0x1F44D, 4, 2, 0x1F44D, 0x1F3FD);
        return b;
    }

    private static void ints(ByteBuffer b, int at, int... values) {
        for (int v : values) {
            b.putInt(at, v);
            at += 4;
        }
    }

    private static void shorts(ByteBuffer b, int at, int... values) {
        for (int v : values) {
            b.putShort(at, (short) v);
            at += 2;
        }
    }
}
