/*
 * Runs MainActivity under Robolectric and replays a steps file against it, playing the Android
 * system around the app. run() reads each line, hands it to step(), then calls settle(), which
 * idles the main looper and calls system() until the system has nothing left to act on. pass()
 * moves the app's clock in 50 ms turns and also calls system(). system() keeps the shared state:
 * the front stack of launched activities above MainActivity, the running services by class name,
 * and lastDownloadId for DownloadManager requests, whose fetches run on threads of their own and
 * post completion back to the main looper. When the steps contain a clock line, Runner binds
 * ClockInstrumentor into the injector so the app's classes read that clock.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;

import com.evmeno.hopv3.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.internal.bytecode.ClassInstrumentor;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.MutableClass;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDisplayManager;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLooper;

import server.StandInServer;

/**
 * Starts MainActivity under Robolectric and plays the Flutter engine and its Dart UI from a steps
 * file (-Dsteps=...). The host here does what the system would: launched activities come to the
 * front and hand their result back, started services run, DownloadManager downloads complete.
 * Steps, one a line ('#' comments):
 *   server PORT FOLDER          stand-in HTTP server on 127.0.0.1:PORT serving FOLDER
 *   clock 2025-06-01T20:10:00Z  set the clock the app reads
 *   display RATE...             the refresh rates the TV offers at its resolution (Hz)
 *   call CHANNEL METHOD [JSON]  a method call from Dart; the answer is printed when it comes
 *   view TYPE ID [L T W H]      create a platform view on MainActivity's screen (W/H 0: fill)
 *   dispose ID                  dispose it
 *   key NAME...                 key presses (KeyEvent names without KEYCODE_) to the activity in front
 *   wait MS                     let MS milliseconds pass
 *   shot NAME                   PNG of the screen in front (960x540) into -Dshots (default target/shots)
 */
@RunWith(ExampleRun.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land")
public class ExampleRun {
    /**
     * When the steps set a clock, the app's own classes read the time from the app's clock, as
     * Android's do: Robolectric points their System.currentTimeMillis at it, and each new Date()
     * becomes new Date(System.currentTimeMillis()). Without a clock step the app reads the real time.
     */
    public static final class Runner extends RobolectricTestRunner {
        /** The packages of the app's own code that read the time. */
        static final String[] CLOCK_READERS = {"com.evmeno.hopv3", "app.hop.player", "app.emoji", "tasks"};

        /**
         * The steps file is read here, before any test class loader exists, because the
         * instrumentor has to be chosen in the injector handed to the superclass; without a clock
         * step the default injector is used unchanged.
         */
        public Runner(Class<?> testClass) throws Exception {
            super(testClass, setsClock()
                    ? defaultInjector().bind(ClassInstrumentor.class, ClockInstrumentor.class).build()
                    : defaultInjector().build());
        }

        /**
         * Reads the same steps property as run(), with the same default. A line counts only when
         * it starts with "clock " after trimming, so a commented-out "# clock ..." does not switch
         * the rewriting on.
         */
        static boolean setsClock() throws Exception {
            return Files.readAllLines(new File(System.getProperty("steps", "example/steps.txt")).toPath(), StandardCharsets.UTF_8)
                    .stream().anyMatch(line -> line.trim().startsWith("clock "));
        }

        @Override
        protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
            // Adding the app's packages as instrumented makes Robolectric load and rewrite their
            // classes, which is what lets ClockInstrumentor reach their new Date() calls.
            InstrumentationConfiguration.Builder config = new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method));
            try {
                if (setsClock()) {
                    for (String clockReader : CLOCK_READERS) {
                        config.addInstrumentedPackage(clockReader);
                    }
                }
            } catch (Exception e) {
                // The overridden method cannot throw checked exceptions, so a failure to read the
                // steps file is rethrown unchecked.
                throw new IllegalStateException(e);
            }
            return config.build();
        }
    }

    /** Robolectric's instrumentation, with new Date() in instrumented classes reading System.currentTimeMillis(). */
    public static final class ClockInstrumentor extends ClassInstrumentor {
        @Override
        public void instrument(MutableClass mutableClass) {
            // Every method is patched before Robolectric's own instrumentation runs, so the super
            // call works on bytecode that already reads the clock.
            for (MethodNode method : mutableClass.classNode.methods) {
                readClock(method);
            }
            super.instrument(mutableClass);
        }

        static void readClock(MethodNode method) {
            // Walks an array copy because insertBefore changes the instruction list during the
            // loop. Only the no-argument Date constructor matches: the NEW and DUP before it stay,
            // the inserted call pushes a long, and the descriptor change to (J)V picks Date(long),
            // so the operand stack stays balanced.
            for (AbstractInsnNode insn : method.instructions.toArray()) {
                if (insn instanceof MethodInsnNode && ((MethodInsnNode) insn).owner.equals("java/util/Date")
                        && ((MethodInsnNode) insn).name.equals("<init>") && ((MethodInsnNode) insn).desc.equals("()V")) {
                    method.instructions.insertBefore(insn, new MethodInsnNode(Opcodes.INVOKESTATIC, "java/lang/System", "currentTimeMillis", "()J", false));
                    ((MethodInsnNode) insn).desc = "(J)V";
                }
            }
        }
    }

    /** An activity the system brought to the front, above the one that launched it. */
    static final class Launched {
        final ActivityController<? extends Activity> controller;
        /**
         * The intent that launched the activity; system() hands it back to the activity below
         * together with the result.
         */
        final Intent intent;
        final int requestCode;

        Launched(ActivityController<? extends Activity> controller, Intent intent, int requestCode) {
            this.controller = controller;
            this.intent = intent;
            this.requestCode = requestCode;
        }
    }

    ActivityController<MainActivity> mainController;
    MainActivity main;
    /**
     * Launched activities with the top first (push and peek both work on the head); empty means
     * MainActivity is in front.
     */
    final Deque<Launched> front = new ArrayDeque<>();
    /**
     * Keyed by service class name, so starting a running service again reuses its controller and
     * only delivers another startCommand.
     */
    final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    /**
     * Calls whose answer had not come when the step ran; run() reports the ones still not done
     * after the last step.
     */
    final List<r4.j_2> waiting = new ArrayList<>();
    StandInServer server;
    /** DownloadManager numbers its downloads from 0. */
    long lastDownloadId = -1;
    /**
     * Folder that shot() writes PNGs into; created on the first shot.
     */
    File shots;

    @Test
    public void run() throws Exception {
        File steps = new File(System.getProperty("steps", "example/steps.txt"));
        shots = new File(System.getProperty("shots", "target/shots"));
        // Frames come when the clock passes them, at a 60 Hz display's pace, so only the steps'
        // waits move the clock.
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        // Activities get activity contexts, as on a device (MainActivity asks its for the display).
        System.setProperty("robolectric.createActivityContexts", "true");
        // setup() takes the activity through create, start and resume and makes it visible, so the
        // engine's channel handlers and view factories printed below already exist before the
        // first step.
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        main = mainController.get();
        System.out.println("started MainActivity; channels " + main.engine.handlers.keySet() + ", view types " + main.engine.viewFactories.keySet());
        try {
            for (String raw : Files.readAllLines(steps.toPath(), StandardCharsets.UTF_8)) {
                String line = raw.trim();
                // Blank lines and '#' lines are skipped before echoing, so they cost neither a
                // step nor a settle.
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                System.out.println("> " + line);
                step(line);
                // Settling after every step runs the work the step queued, and the system's
                // reactions to it, before the next line is read.
                settle();
            }
            for (r4.j_2 r : waiting) {
                if (!r.done) {
                    System.out.println("still waiting: " + r.call);
                }
            }
        } finally {
            // The server is stopped even when a step throws, so its port is not left held.
            if (server != null) {
                server.stop();
            }
        }
    }

    void step(String line) throws Exception {
        // A limit of four fields keeps a call step's JSON, which may contain spaces, whole in
        // w[3]; steps that take a list of values (display, view, key) split the full line again
        // themselves.
        String[] w = line.split("\\s+", 4);
        switch (w[0]) {
            case "server":
                server = new StandInServer(new File(w[2]), Integer.parseInt(w[1])).start();
                System.out.println("server on " + server.base() + " serving " + w[2]);
                return;
            case "clock":
                // Instant.parse only takes ISO-8601 text with a zone or offset, such as a trailing
                // Z; a local time without one throws and ends the run.
                SystemClock.setCurrentTimeMillis(Instant.parse(w[1]).toEpochMilli());
                return;
            case "display": {
                Display display = main.getDisplay();
                Display.Mode current = display.getMode();
                List<Display.Mode> modes = new ArrayList<>();
                modes.add(current);
                // substring(7) drops the word "display". The current mode always stays first; each
                // listed rate that differs from it adds a mode of the same physical size with id
                // current+1+i, so ids stay distinct even when a rate is skipped. Example: current
                // mode id 1 at 60 Hz and "display 50 60" give id 1 at 60 Hz and id 2 at 50 Hz; 60
                // adds nothing.
                String[] rates = line.substring(7).trim().split("\\s+");
                for (int i = 0; i < rates.length; i++) {
                    float rate = Float.parseFloat(rates[i]);
                    if (rate != current.getRefreshRate()) {
                        modes.add(new Display.Mode(current.getModeId() + 1 + i, current.getPhysicalWidth(), current.getPhysicalHeight(), rate));
                    }
                }
                ShadowDisplayManager.setSupportedModes(display.getDisplayId(), modes.toArray(new Display.Mode[0]));
                System.out.println("display modes " + modes);
                return;
            }
            case "call": {
                // Wrapping the text in brackets lets any JSON value parse, bare strings, numbers
                // and true included. Example: {"a":[1,2]} becomes a Map with "a" mapped to the
                // List [1, 2]; with no JSON the argument is null.
                Object args = w.length > 3 ? fromJson(new JSONArray("[" + w[3] + "]").get(0)) : null;
                // The callback prints the answer whenever it arrives, during this step's settle or
                // a later wait.
                r4.j_2 r = main.call(w[1], w[2], args, answer -> System.out.println("< " + answer));
                if (!r.done) {
                    waiting.add(r);
                    System.out.println("  (" + r.call + ": the answer comes later)");
                }
                return;
            }
            case "view": {
                String[] a = line.split("\\s+");
                int[] box = new int[4];
                // Numbers that are missing stay 0, so "view TYPE 3" asks for a view at 0,0 that
                // fills the screen.
                for (int i = 0; i < 4 && 3 + i < a.length; i++) {
                    box[i] = Integer.parseInt(a[3 + i]);
                }
                main.createView(a[1], Integer.parseInt(a[2]), null, box[0], box[1], box[2], box[3]);
                return;
            }
            case "dispose":
                main.disposeView(Integer.parseInt(w[1]));
                return;
            case "key": {
                // substring(4) drops the word "key"; each remaining name is one press.
                String[] names = line.substring(4).trim().split("\\s+");
                for (String name : names) {
                    // Names are given without the prefix, e.g. "DPAD_CENTER" becomes
                    // KEYCODE_DPAD_CENTER; an unknown name stops the run instead of being sent as
                    // KEYCODE_UNKNOWN.
                    int code = KeyEvent.keyCodeFromString("KEYCODE_" + name);
                    if (code == KeyEvent.KEYCODE_UNKNOWN) {
                        throw new IllegalArgumentException("unknown key " + name);
                    }
                    // Looked up per key because a press can bring another activity to the front,
                    // and the settle after it moves that activity onto the stack before the next
                    // key.
                    Activity target = inFront();
                    long now = SystemClock.uptimeMillis();
                    target.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, code, 0));
                    // The up event carries a time 80 ms after the down one without the clock
                    // moving; pass(100) afterwards lets 100 ms go by between presses.
                    target.dispatchKeyEvent(new KeyEvent(now, now + 80, KeyEvent.ACTION_UP, code, 0));
                    settle();
                    pass(100);
                }
                return;
            }
            case "wait":
                pass(Long.parseLong(w[1]));
                return;
            case "shot":
                shot(w[1]);
                return;
            default:
                throw new IllegalArgumentException("unknown step: " + line);
        }
    }

    Activity inFront() {
        // peek() returns the most recently pushed activity, the one on top.
        return front.isEmpty() ? main : front.peek().controller.get();
    }

    /** Lets ms pass on the app's clock in 50 ms turns, with real time for the threads doing I/O. */
    void pass(long ms) throws Exception {
        // Turns are 50 ms except the last, e.g. pass(120) idles 50, 50, then 20 ms; zero or less
        // does nothing.
        for (long done = 0; done < ms; done += 50) {
            // Real sleep gives download threads time to progress, so pass(1000) takes about 400 ms
            // of real time for its 20 turns.
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(Math.min(50, ms - done), TimeUnit.MILLISECONDS);
            system();
        }
    }

    /** Runs what is due now, and what the system does in answer to it, until nothing changes. */
    void settle() throws Exception {
        // At most 20 rounds, so a system that keeps reacting cannot loop forever; it returns as
        // soon as a round changes nothing.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (!system()) {
                return;
            }
        }
    }

    /** The system's part; true when it did something. */
    boolean system() throws Exception {
        boolean acted = false;
        Application app = RuntimeEnvironment.getApplication();
        // Activities started by the app: ours come to the front; others belong to the system.
        ShadowActivity.IntentForResult started;
        // Drains every start MainActivity recorded; only MainActivity's own starts are read here.
        while ((started = shadowOf(main).getNextStartedActivityForResult()) != null) {
            acted = true;
            Intent intent = started.intent;
            // Only an explicit component naming an Activity subclass is launched; implicit
            // intents, such as permission requests, are printed and dropped, so the app waits for
            // an answer that never comes.
            Class<?> cls = intent.getComponent() == null ? null : Class.forName(intent.getComponent().getClassName());
            if (cls == null || !Activity.class.isAssignableFrom(cls)) {
                String[] asked = intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
                System.out.println("system: " + intent.getAction() + (asked != null ? " " + Arrays.toString(asked) : "")
                        + (intent.getData() != null ? " " + intent.getData() + " " + intent.getType() : "") + " (no app here answers it)");
                continue;
            }
            // Pause the one below, set the new one up to resume, then stop the old one: the order
            // a device follows, which the app's lifecycle code may rely on.
            ActivityController<? extends Activity> below = front.isEmpty() ? mainController : front.peek().controller;
            below.pause();
            @SuppressWarnings("unchecked")
            ActivityController<? extends Activity> c = Robolectric.buildActivity((Class<? extends Activity>) cls, intent).setup();
            below.stop();
            front.push(new Launched(c, intent, started.requestCode));
            System.out.println("system: " + cls.getSimpleName() + " in front (request " + started.requestCode + ")");
        }
        // A finished activity leaves the front; the one below gets its result before it resumes.
        while (!front.isEmpty() && front.peek().controller.get().isFinishing()) {
            acted = true;
            Launched top = front.pop();
            Activity done = top.controller.get();
            ActivityController<? extends Activity> below = front.isEmpty() ? mainController : front.peek().controller;
            top.controller.pause();
            // The activity below restarts and gets the result before it resumes, as
            // onActivityResult precedes onResume on a device.
            below.restart();
            int code = shadowOf(done).getResultCode();
            Intent data = shadowOf(done).getResultIntent();
            System.out.println("system: " + done.getClass().getSimpleName() + " finished, result " + code + " " + (data != null ? data.getExtras() : null));
            shadowOf(below.get()).receiveResult(top.intent, code, data);
            below.resume();
            // The finished activity is stopped and destroyed only after the one below has resumed.
            top.controller.stop().destroy();
        }
        // Services started and stopped by the app.
        Intent service;
        while ((service = shadowOf(app).getNextStartedService()) != null) {
            acted = true;
            String name = service.getComponent().getClassName();
            ServiceController<? extends Service> c = services.get(name);
            if (c == null) {
                @SuppressWarnings("unchecked")
                Class<? extends Service> cls = (Class<? extends Service>) Class.forName(name);
                // create() runs once per service; later starts of the same class skip it.
                c = Robolectric.buildService(cls, service).create();
                services.put(name, c);
            }
            // Each start delivers flags 0 and start id 1, whatever the number of earlier starts.
            c.withIntent(service).startCommand(0, 1);
            // The last notification passed to startForeground, if any, is printed by title and
            // text.
            Notification n = shadowOf(c.get()).getLastForegroundNotification();
            System.out.println("system: service " + c.get().getClass().getSimpleName() + " running"
                    + (n != null ? ", foreground: " + n.extras.getCharSequence(Notification.EXTRA_TITLE) + " / " + n.extras.getCharSequence(Notification.EXTRA_TEXT) : ""));
        }
        while ((service = shadowOf(app).getNextStoppedService()) != null) {
            acted = true;
            // A stop for a service never started here finds no controller and is ignored.
            ServiceController<? extends Service> c = services.remove(service.getComponent().getClassName());
            if (c != null) {
                c.destroy();
                System.out.println("system: service " + c.get().getClass().getSimpleName() + " stopped");
            }
        }
        // Downloads enqueued with DownloadManager.
        ShadowDownloadManager downloads = shadowOf((DownloadManager) app.getSystemService(DownloadManager.class));
        // Ids are probed one above the last handled, so downloads are taken in order from 0: with
        // two enqueued, 0 and 1 are started and getRequest(2) ends the loop. An id without a
        // request stops the scan.
        while (downloads.getRequest(lastDownloadId + 1) != null) {
            acted = true;
            lastDownloadId++;
            download(lastDownloadId, downloads.getRequest(lastDownloadId));
        }
        return acted;
    }

    /** Fetches the download into its destination on a thread of its own, then broadcasts DOWNLOAD_COMPLETE. */
    void download(long id, DownloadManager.Request request) {
        ShadowDownloadManager.ShadowRequest r = Shadow.extract(request);
        // Pending with unknown size (-1) until the server answers, so a query made meanwhile sees
        // the download as not yet running.
        r.setStatus(DownloadManager.STATUS_PENDING);
        r.setTotalSize(-1);
        Handler mainThread = new Handler(Looper.getMainLooper());
        System.out.println("system: downloading " + r.getUri() + " to " + r.getDestination().getPath());
        new Thread(() -> {
            int status = DownloadManager.STATUS_SUCCESSFUL;
            try {
                HttpURLConnection c = (HttpURLConnection) new URL(r.getUri().toString()).openConnection();
                // Only status 200 counts as success; any other code, or a connection error, marks
                // the download failed.
                if (c.getResponseCode() != 200) {
                    throw new java.io.IOException("HTTP " + c.getResponseCode());
                }
                // getContentLengthLong gives -1 when the response has no length, leaving the size
                // unknown.
                r.setTotalSize(c.getContentLengthLong());
                r.setStatus(DownloadManager.STATUS_RUNNING);
                File out = new File(r.getDestination().getPath());
                // Parent folders are created so a destination in a folder that does not exist yet
                // can still be written.
                out.getParentFile().mkdirs();
                try (InputStream in = c.getInputStream(); OutputStream o = new FileOutputStream(out)) {
                    byte[] buf = new byte[16384];
                    long got = 0;
                    // read returns -1 at the end of the stream, which ends the loop; bytesSoFar
                    // follows each chunk so progress queries see it grow.
                    for (int n; (n = in.read(buf)) > 0; ) {
                        o.write(buf, 0, n);
                        got += n;
                        r.setBytesSoFar(got);
                    }
                }
            } catch (Exception e) {
                System.out.println("system: download " + id + " failed: " + e);
                status = DownloadManager.STATUS_FAILED;
            }
            // The final status is set on this thread before posting, so the receiver already sees
            // it when the broadcast arrives.
            r.setStatus(status);
            // Posted to the main looper, so the broadcast is delivered at the next idle in
            // settle() or pass(), not on the download thread.
            mainThread.post(() -> {
                System.out.println("system: download " + id + (r.getStatus() == DownloadManager.STATUS_SUCCESSFUL ? " complete, " + r.getBytesSoFar() + " bytes" : " failed"));
                RuntimeEnvironment.getApplication().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
            });
        }, "download-" + id).start();
    }

    void shot(String name) throws Exception {
        View root = inFront().getWindow().getDecorView();
        // Measuring and laying out at exactly 960x540 before drawing fixes the screenshot size,
        // whatever size the window had.
        root.measure(View.MeasureSpec.makeMeasureSpec(960, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(540, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 960, 540);
        Bitmap b = Bitmap.createBitmap(960, 540, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        shots.mkdirs();
        // ".png" is added only when the name lacks it, so "home" and "home.png" write the same
        // file.
        File file = new File(shots, name.endsWith(".png") ? name : name + ".png");
        try (FileOutputStream o = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 does not change the output.
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        System.out.println("screen of " + inFront().getClass().getSimpleName() + " -> " + file);
    }

    /** JSON as the standard codec hands it to Java: maps, lists, Integer/Long/Double, Boolean, String, null. */
    static Object fromJson(Object v) throws Exception {
        // JSONObject.NULL is the library's marker for JSON null; it becomes a real null here,
        // inside maps and lists too.
        if (v == JSONObject.NULL) {
            return null;
        }
        if (v instanceof JSONObject) {
            JSONObject o = (JSONObject) v;
            Map<String, Object> m = new HashMap<>();
            // A HashMap is used, so key order from the JSON text is not kept.
            for (Iterator<String> keys = o.keys(); keys.hasNext(); ) {
                String k = keys.next();
                m.put(k, fromJson(o.get(k)));
            }
            return m;
        }
        if (v instanceof JSONArray) {
            JSONArray a = (JSONArray) v;
            List<Object> l = new ArrayList<>();
            for (int i = 0; i < a.length(); i++) {
                l.add(fromJson(a.get(i)));
            }
            return l;
        }
        // Anything else is returned as org.json parsed it, such as Integer, Long, Double, Boolean
        // or String.
        return v;
    }
}
