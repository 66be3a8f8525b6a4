package com.jalvonex.oularapp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import oularserver.OularServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Runs the app in Robolectric against the server replacement in stubs/, started once per JVM and
 * reached through the app's own settings (oularapp.server, oularapp.news).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	static {
		// Started only when the property is unset, and from a static block, so once per JVM;
		// setting it beforehand points the tests at another server.
		if (System.getProperty("oularapp.server") == null) {
			try {
				OularServer server = OularServer.start();
				// The API base takes the /speedphp/ path; the news base is the bare server
				// address.
				System.setProperty("oularapp.server", server.base() + "/speedphp/");
				System.setProperty("oularapp.news", server.base());
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** The splash as the launcher starts it; the test goes on from the main screen it opens. */
	protected MainActivity main;

	@Before
	public void launch() {
		ShowLogo logo = Robolectric.buildActivity(ShowLogo.class,
				new Intent(Intent.ACTION_MAIN)).setup().get();
		waitFor(logo::isFinishing);
		main = next(logo, MainActivity.class);
	}

	/** Lets the main looper and the app's background threads run until the condition holds. */
	protected static void waitFor(BooleanSupplier condition) {
		// Fifteen seconds of wall-clock time, not Robolectric clock time.
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			// Idling runs posted main-looper tasks; the sleep gives background threads time to
			// post theirs.
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
		// A last idle runs what was posted as the condition became true, before the caller
		// asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The text the address answers, as UTF-8. */
	protected static String fetch(String address) {
		try (InputStream in = new URL(address).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** A temporary file holding the given XML, as the URL the app's readers take. */
	protected static String xmlFile(String xml) throws IOException {
		Path file = Files.writeString(Files.createTempFile("oular", ".xml"), xml);
		// The file is removed when the JVM exits.
		file.toFile().deleteOnExit();
		return file.toUri().toString();
	}

	/** Builds the activity that `from` started last, with its intent, as the system would. */
	protected static <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Fails when nothing was started or when another class was.
		assertTrue("started " + intent, intent != null && cls.getName().equals(intent.getComponent().getClassName()));
		return open(cls, intent);
	}

	protected static <T extends Activity> T open(Class<T> cls, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(cls, intent);
		// setup() takes the activity through create, start and resume, as a launch would.
		return controller.setup().get();
	}
}
