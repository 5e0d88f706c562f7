package org.gallavex.subwayhelper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubs.ReplacementServer;

/**
 * Does the host's part for tests: starts the launcher through the manifest's launcher intent,
 * builds the activity of a tab or of a started intent, and waits for background work.
 */
public final class AppDriver {
	private AppDriver() {
	}

	/** Starts the replacement server (once) and the launcher as Android would. */
	public static Main launch() {
		ReplacementServer.start();
		Context context = RuntimeEnvironment.getApplication();
		Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		return Robolectric.buildActivity(Main.class, launcher).setup().get();
	}

	/** Selects tab {@code index} of the launcher and builds the activity its intent names. */
	public static Activity tab(Main main, int index) {
		TabHost tabHost = (TabHost) main.findViewById(R.id.tabhost);
		tabHost.setCurrentTab(index);
		return start(shadowOf(shadowOf(tabHost).getCurrentTabSpec()).getContentAsIntent());
	}

	/** Builds the activity that {@code from} started last. */
	public static Activity follow(Activity from) {
		return start(shadowOf(from).getNextStartedActivity());
	}

	@SuppressWarnings("unchecked")
	public static Activity start(Intent intent) {
		try {
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(cls, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Runs {@code job} while every request to 127.0.0.1:80 is answered with {@code status} and
	 * {@code body} after {@code delayMillis}, in place of the replacement server.
	 */
	public static void withServer(int status, String body, long delayMillis, Runnable job) {
		ReplacementServer.stop();
		HttpServer server;
		try {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		server.createContext("/", ex -> {
			try {
				Thread.sleep(delayMillis);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(status, bytes.length);
			try (OutputStream out = ex.getResponseBody()) {
				out.write(bytes);
			}
		});
		server.start();
		try {
			job.run();
		} finally {
			server.stop(0);
			ReplacementServer.start();
		}
	}

	/** Runs the main looper until {@code done} holds, for work that background threads post. */
	public static void waitFor(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 20000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The text of TextView {@code id} under {@code parent}. */
	public static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	public static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	/** The drawable resource that ImageView {@code id} under {@code parent} shows. */
	public static int icon(View parent, int id) {
		return shadowOf(((ImageView) parent.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	public static int icon(Activity activity, int id) {
		return icon(activity.getWindow().getDecorView(), id);
	}
}
