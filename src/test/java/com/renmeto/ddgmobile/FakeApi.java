package com.renmeto.ddgmobile;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renmeto.ddgmobile.network.RetrofitClient;
import com.squareup.picasso.PicassoProvider;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.greenrobot.eventbus.EventBus;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import static org.robolectric.Shadows.shadowOf;

/**
 * A MockWebServer that RetrofitClient points at: each reply is chosen by the longest path prefix
 * after "/api/" (e.g. "product/list/"), unknown paths get 404, and every request is recorded.
 * It also starts Picasso's provider (Robolectric does not start the manifest's providers) and, after
 * the test, drops the EventBus that the test's activities and fragments stay subscribed to.
 */
public class FakeApi extends ExternalResource {
    public final MockWebServer server = new MockWebServer();
    public final List<RecordedRequest> requests = new CopyOnWriteArrayList<>();
    private final Map<String, Function<RecordedRequest, MockResponse>> replies = new ConcurrentHashMap<>();

    public FakeApi reply(String pathPrefix, String body) {
        return reply(pathPrefix, request -> new MockResponse().setBody(body));
    }

    /** A reply made anew for each request: an empty status, a late body, a dropped connection. */
    public FakeApi reply(String pathPrefix, Function<RecordedRequest, MockResponse> response) {
        replies.put(pathPrefix, response);
        return this;
    }

    @Override
    protected void before() throws Throwable {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                requests.add(request);
                String path = request.getPath().replaceFirst("^/api/", "");
                String best = null;
                for (String prefix : replies.keySet()) {
                    if (path.startsWith(prefix) && (best == null || prefix.length() > best.length())) {
                        best = prefix;
                    }
                }
                return best == null ? new MockResponse().setResponseCode(404)
                        : replies.get(best).apply(request);
            }
        });
        server.start();
        Robolectric.setupContentProvider(PicassoProvider.class);
        System.setProperty(RetrofitClient.BASE_URL_PROPERTY, server.url("/api/").toString());
    }

    @Override
    protected void after() {
        System.clearProperty(RetrofitClient.BASE_URL_PROPERTY);
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        try {
            server.shutdown();
        } catch (Exception ignored) {
        }
    }

    /** The last request so far whose path after "/api/" starts with the prefix, or null. */
    public RecordedRequest last(String pathPrefix) {
        RecordedRequest found = null;
        for (RecordedRequest r : requests) {
            if (r.getPath().replaceFirst("^/api/", "").startsWith(pathPrefix)) found = r;
        }
        return found;
    }

    public interface Condition {
        boolean met();
    }

    /**
     * Runs the main looper, 20 ms of its clock at a time so that layout passes happen too, until the
     * condition holds (replies arrive there), at most 5 s.
     */
    public static void await(Condition condition) {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.met()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not met in 5 s");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Lays the tree out on a tall screen, then finds the shown view with that text. */
    static View find(View root, String text) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 8000);
        return scan(root, text);
    }

    static View scan(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = scan(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }
}
