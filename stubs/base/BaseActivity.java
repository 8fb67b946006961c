// Stand-in for the Flutter activity (FlutterActivity) and its engine: a messenger of channel handlers, a platform-view registry and the screen the host drives.
package base;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

import io.flutter.plugin.platform.g_2;
import io.flutter.plugin.platform.h_2;

public class BaseActivity extends Activity {

    /** The engine: its messenger holds one handler per channel name, its registry one factory per view type. */
    public static final class Engine {
        public final Map<String, s4.n_2> handlers = new LinkedHashMap<>();
        public final Map<String, h_2> viewFactories = new LinkedHashMap<>();

        public void setMethodCallHandler(String channel, s4.n_2 handler) {
            handlers.put(channel, handler);
        }

        public void registerViewFactory(String viewType, h_2 factory) {
            viewFactories.put(viewType, factory);
        }
    }

    public final Engine engine = new Engine();
    /** Where the Dart UI would draw; platform views are laid on it. */
    public FrameLayout screen;
    public final Map<Integer, g_2> views = new LinkedHashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        screen = new FrameLayout(this);
        screen.setBackgroundColor(0xFF101418);
        setContentView(screen);
        configureFlutterEngine(engine);
    }

    /** Called once from onCreate, as the engine is attached. */
    public void configureFlutterEngine(Engine engine) {
    }

    // ── The host's part: what the Dart side does through the engine ──

    /** Hands method with arguments to the handler registered under channel; the answer lands in the result. */
    public r4.j_2 call(String channel, String method, Object arguments, Consumer<r4.j_2> onAnswer) {
        r4.j_2 result = new r4.j_2(channel + " " + method, onAnswer);
        s4.n_2 handler = engine.handlers.get(channel);
        if (handler == null) {
            // No handler on the channel: Dart sees a missing plugin, i.e. not implemented.
            result.b();
        } else {
            try {
                handler.w(new r4.i_2(method, arguments), result);
            } catch (RuntimeException e) {
                // As the engine does: a handler that throws answers its call with an error, the stack trace as details.
                StringWriter trace = new StringWriter();
                e.printStackTrace(new PrintWriter(trace));
                result.a("error", e.getMessage(), trace.toString());
            }
        }
        return result;
    }

    public r4.j_2 call(String channel, String method, Object arguments) {
        return call(channel, method, arguments, null);
    }

    /** Makes a platform view by its registered factory and lays its view on the screen at the given box (width or height 0: fill). */
    public g_2 createView(String viewType, int id, Object args, int left, int top, int width, int height) {
        h_2 factory = engine.viewFactories.get(viewType);
        if (factory == null) {
            throw new IllegalStateException("Trying to create a platform view of unregistered type: " + viewType);
        }
        if (views.containsKey(id)) {
            throw new IllegalStateException("Trying to create an already created platform view, view id: " + id);
        }
        g_2 view = factory.a(this, id, args);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width > 0 ? width : -1, height > 0 ? height : -1);
        params.leftMargin = left;
        params.topMargin = top;
        screen.addView(view.d(), params);
        views.put(id, view);
        return view;
    }

    /** Takes the view off the screen and disposes it. */
    public void disposeView(int id) {
        g_2 view = views.remove(id);
        if (view == null) {
            throw new IllegalStateException("Trying to dispose a platform view with unknown id: " + id);
        }
        screen.removeView(view.d());
        view.a();
    }
}
