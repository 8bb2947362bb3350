/*
 * Pairs a JDK HttpServer bound to a free loopback port with helpers for Robolectric screen tests.
 * A test registers path-to-file answers with serve and points the app's requests at url(...). It
 * can also send Glide's images here with imagesHere. It then drives the main looper with idleUntil
 * or loadTwice while the server thread answers, and requests records every call for assertions.
 * row, recycled, count and texts read a RecyclerView or view tree afterwards. close stops the
 * server, so an instance fits try-with-resources.
 */
package quadenia.livecricket.livecricketscore;

import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.HttpUrlFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/**
 * A local HTTP server on 127.0.0.1 for the tests: each path answers with a JSON file from
 * src/test/resources/json, or with an error status; every request is recorded as
 * "METHOD path body". Also the looper and view helpers the screen tests share.
 */
public class TestServer implements AutoCloseable {
    /**
     * Bound to port 0, so the system picks a free port; url reads it back.
     */
    private final HttpServer server;
    /**
     * Concurrent because serve runs on the test thread while the server's handler thread reads the
     * map.
     */
    private final Map<String, String> files = new ConcurrentHashMap<>();
    /**
     * Copy-on-write so the test thread can read the list while the handler thread appends to it.
     */
    public final List<String> requests = new CopyOnWriteArrayList<>();

    public TestServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The root context catches every path. The request is recorded before the answer is
        // chosen, so requests to unregistered paths also appear in the list.
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // A GET with an empty body is recorded as just "GET /matches/", with no trailing
            // space.
            String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            requests.add(exchange.getRequestMethod() + " " + path + (body.isEmpty() ? "" : " " + body));
            String file = files.get(path);
            // The file name is looked up under /json/ on the test classpath each time, so edits to
            // a resource need no restart of the server.
            byte[] answer = file == null ? new byte[0] : readAll(TestServer.class.getResourceAsStream("/json/" + file));
            exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
            exchange.getResponseHeaders().add("Cache-Control", "no-cache");
            // A length of -1 means no body. A registered path answers 200 with the file's bytes;
            // an unregistered path answers 500 with no body, as does a registered but empty file.
            exchange.sendResponseHeaders(file == null ? 500 : 200, answer.length == 0 ? -1 : answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
    }

    /** Answers path with the named file of src/test/resources/json; any other path gets a 500. */
    public TestServer serve(String path, String file) {
        // A later call for the same path replaces the earlier file, and it takes effect on the
        // next request even while the server runs; returning this allows chaining.
        files.put(path, file);
        return this;
    }

    /** The address of path on this server, e.g. url("/matches/"). */
    public String url(String path) {
        // Joins the loopback host, the bound port and path, so path must start with "/".
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /** Sends Glide's image requests to the same path on this server instead of their host. */
    public TestServer imagesHere() {
        // Replaces the GlideUrl-to-stream loader in the app's Glide registry. From then on every
        // network image load keeps only the path of its address and fetches it from this server;
        // the scheme, host and query are dropped. The change stays with the Glide singleton after
        // this server closes.
        Glide.get(RuntimeEnvironment.getApplication()).getRegistry().replace(GlideUrl.class, InputStream.class,
                new ModelLoaderFactory<GlideUrl, InputStream>() {
                    @Override
                    public ModelLoader<GlideUrl, InputStream> build(MultiModelLoaderFactory factory) {
                        return new ModelLoader<GlideUrl, InputStream>() {
                            @Override
                            public LoadData<InputStream> buildLoadData(GlideUrl url, int width, int height, Options options) {
                                // For example, an image address whose path is /img/a.jpg is
                                // fetched from /img/a.jpg here, so a test must serve that exact
                                // path.
                                GlideUrl local = new GlideUrl(url(Uri.parse(url.toStringUrl()).getPath()));
                                // 2500 is the fetcher's timeout in milliseconds.
                                return new LoadData<>(local, new HttpUrlFetcher(local, 2500));
                            }

                            @Override
                            public boolean handles(GlideUrl url) {
                                // Claiming every GlideUrl makes sure no image request reaches its
                                // original host.
                                return true;
                            }
                        };
                    }

                    @Override
                    public void teardown() {
                    }
                });
        return this;
    }

    @Override
    public void close() {
        // A delay of 0 stops at once, without waiting for exchanges still in progress.
        server.stop(0);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // read returns -1 at the end of the stream, which ends the loop; each chunk is copied
        // before the buffer is reused.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** Runs the main looper until done holds, for ten seconds at most; returns whether it held. */
    public static boolean idleUntil(BooleanSupplier done) {
        // A wall-clock deadline, because Volley and the server answer on real threads that idling
        // the looper does not advance; the sleep gives those threads time.
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // Checked after idling, so callbacks already delivered to the main looper have run
            // before done is asked.
            if (done.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and reports failure instead of waiting on.
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }

    /**
     * Runs load twice, as opening its screen does (onResume and the connectivity listener), and
     * waits until Volley has handled both answers from url, so that a list they double fails.
     */
    public static void loadTwice(String url, Runnable load) {
        List<String> answered = new CopyOnWriteArrayList<>();
        // Volley calls request-finished listeners for every finished request, on success and on
        // error alike; only the URL is kept.
        RequestQueue.RequestFinishedListener<Object> listener = r -> answered.add(r.getUrl());
        AppController.getInstance().getRequestQueue().addRequestFinishedListener(listener);
        load.run();
        load.run();
        // Counts only answers whose URL equals url exactly, so url must match what load builds,
        // down to a trailing slash.
        boolean both = idleUntil(() -> Collections.frequency(answered, url) == 2);
        // Removed before the possible throw, so a failure never leaves the listener on the shared
        // queue.
        AppController.getInstance().getRequestQueue().removeRequestFinishedListener(listener);
        if (!both) {
            throw new AssertionError("no two answers from " + url);
        }
    }

    /** The item view at position, after laying the list out at full height. */
    public static View row(RecyclerView list, int position) {
        // Width 1080 exact and height up to 20000 lets the RecyclerView lay out far more rows than
        // a screen, so later positions get holders; a position beyond what fits still throws the
        // AssertionError.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            throw new AssertionError("no row " + position);
        }
        return holder.itemView;
    }

    /** The item view of one row holder (view type 0) bound to each position in turn, as a recycled row is. */
    public static View recycled(RecyclerView list, int... positions) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // Always creates a view type 0 holder, whatever type the positions have. Binding it to
        // each position in turn shows whether state from an earlier binding survives, and the
        // returned view reflects the last one.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
        for (int position : positions) {
            adapter.bindViewHolder(holder, position);
        }
        return holder.itemView;
    }

    public static int count(RecyclerView list) {
        // A list with no adapter counts as zero rows, which is the state of a page still showing
        // its placeholder.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** The texts of the shown TextViews under view, in layout order, joined by " | ". */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // An invisible or gone view is skipped with its whole subtree; for example, a hidden
        // no-data layout adds none of its texts.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped, so separators appear only between non-empty texts, in
        // depth-first order, as in "A | B".
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(out.length() == 0 ? "" : " | ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
