package com.belronia.app.android;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.belronia.app.android.activity.LoginActivity;
import com.belronia.app.android.activity.MainActivity;
import com.belronia.app.android.adapter.LabelAdapter;
import com.belronia.app.android.beans.UserInfo;
import com.belronia.app.android.db.BelroniaAppOpenHelper;
import com.belronia.app.android.db.BelroniaUserDBManager;
import com.belronia.app.android.listener.MessageConcreteWatched;
import com.belronia.app.android.listener.UserInfoSubject;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import backend.BackendServer;
import backend.SmsGateway;

/**
 * What the app's tests share: the backend stand-in started in-process, the app driven as a user
 * drives it (start a screen, type, click, wait for the stand-in's answer on the main looper).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	/** password of every seeded account in stubs/backend/data.json */
	protected static final String SEED_PASSWORD = "123456";

	private static final AtomicInteger PHONES = new AtomicInteger();

	@BeforeClass
	public static void startBackend() {
		BackendServer.start();
	}

	/**
	 * The app's singletons outlive a Robolectric test, a process does not: the next test starts as a
	 * new process with no login in memory, no user database, no chat connection and no listeners.
	 */
	@After
	public void endProcess() {
		BelroniaUserDBManager.getInstance().releaseDb();
		EMChatManager.getInstance().logout();
		UserInfo.userInfo = null;
		try {
			Field appDatabase = BelroniaAppOpenHelper.class.getDeclaredField("instance");
			appDatabase.setAccessible(true);
			appDatabase.set(null, null);
			clear(EMChatManager.getInstance(), "connectionListeners");
			clear(EMChatManager.getInstance(), "eventListeners");
			clear(EMGroupManager.getInstance(), "listeners");
			clear(MessageConcreteWatched.getInstance(), "list");
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
		LabelAdapter.list = new ArrayList<String>();
		MyApplication.userSelectLocationConcreteWatched = new UserInfoSubject();
	}

	/** Empties the list that a singleton keeps in this field. */
	private static void clear(Object owner, String field) throws ReflectiveOperationException {
		Field list = owner.getClass().getDeclaredField(field);
		list.setAccessible(true);
		((List<?>) list.get(owner)).clear();
	}

	/** Idles the main looper until cond holds, for at most ten seconds. */
	protected static void waitUntil(String what, BooleanSupplier cond) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Lets requests in flight come back (the stand-in answers in a few ms) and idles the looper. */
	protected static void settle() {
		for (int i = 0; i < 15; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static <T extends Activity> ActivityController<T> controller(Class<T> cls, Intent intent) {
		if (intent == null) {
			intent = new Intent();
		}
		intent.setClassName("com.belronia.app.android", cls.getName());
		return Robolectric.buildActivity(cls, intent).setup();
	}

	/** Starts a screen as its caller would, with the caller's extras. */
	protected static <T extends Activity> T launch(Class<T> cls, Intent intent) {
		return controller(cls, intent).get();
	}

	protected static <T extends Activity> T launch(Class<T> cls) {
		return launch(cls, null);
	}

	/** Waits for the next screen that from starts, checks its class and starts it. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T next(Activity from, Class<T> expected) {
		waitUntil("a screen started from " + from.getClass().getSimpleName(),
				() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull(intent.getComponent());
		assertTrue("expected " + expected.getSimpleName() + " but " + intent.getComponent().getClassName()
				+ " was started", intent.getComponent().getClassName().equals(expected.getName()));
		return (T) Robolectric.buildActivity(expected, intent).setup().get();
	}

	/** The intent of the next screen that from starts, without starting it. */
	protected static Intent nextIntent(Activity from) {
		waitUntil("a screen started from " + from.getClass().getSimpleName(),
				() -> shadowOf(from).peekNextStartedActivity() != null);
		return shadowOf(from).getNextStartedActivity();
	}

	protected static void click(Activity a, int id) {
		View v = a.findViewById(id);
		assertNotNull("no view " + a.getResources().getResourceEntryName(id), v);
		assertTrue(v.performClick());
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Waits for a toast with this text. */
	protected static void waitForToast(String text) {
		waitUntil("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Every visible text on the screen, in layout order. */
	protected static List<String> texts(View root) {
		List<String> out = new ArrayList<String>();
		collect(root, out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), out);
			}
		}
	}

	protected static String screenText(Activity a) {
		return String.join(" | ", texts(a.getWindow().getDecorView()));
	}

	/** A phone number no other test uses. */
	protected static String newPhone() {
		return String.format("137%08d", (System.nanoTime() / 1000 % 1000000) * 100 + PHONES.incrementAndGet() % 100);
	}

	/**
	 * Registers an account on the backend stand-in as another phone would (SMS code, then register),
	 * and returns its phone. A phone that is registered already is kept as it is.
	 */
	protected static String register(String phone, String password) {
		post("http://io.travelapp.example/api", "{\"ac\":\"U003A\",\"ad\":{\"mobile\":\"" + phone + "\",\"action\":\"1\"}}");
		post("http://io.travelapp.example/api", "{\"ac\":\"U001R\",\"ad\":{\"username\":\"" + phone
				+ "\",\"valicode\":\"" + SmsGateway.lastCode(phone) + "\",\"password\":\"" + password + "\",\"photo\":\"\"}}");
		return phone;
	}

	protected static String post(String url, String json) {
		return post(url, json, "");
	}

	/** A call of the backend stand-in as the app of the user with this phone (the user header) makes it. */
	protected static String post(String url, String json, String phone) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
			c.setRequestMethod("POST");
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			c.setRequestProperty("user", phone);
			try (OutputStream out = c.getOutputStream()) {
				out.write(json.getBytes(StandardCharsets.UTF_8));
			}
			try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
				return new String(in.readAllBytes(), StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Puts pictures into the device's album: a row per picture inserted into the media store, and
	 * a real PNG file where the store says it lies. Returns their paths, in the store's order.
	 */
	protected static List<String> album(String... names) throws Exception {
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		List<String> paths = new ArrayList<String>();
		for (int i = 0; i < names.length; i++) {
			ContentValues row = new ContentValues();
			row.put(MediaStore.Images.Media.DISPLAY_NAME, names[i]);
			row.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
			Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
			String path;
			try (Cursor c = resolver.query(uri, new String[] {MediaStore.Images.Media.DATA}, null, null, null)) {
				c.moveToFirst();
				path = c.getString(0);
			}
			File f = new File(path);
			f.getParentFile().mkdirs();
			BufferedImage img = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
			img.setRGB(i, i, Color.ORANGE.getRGB());
			ImageIO.write(img, "png", f);
			paths.add(path);
		}
		return paths;
	}

	/** Logs in through the real login screen and returns the MainActivity it opens. */
	protected static MainActivity login(String phone, String password) {
		LoginActivity login = launch(LoginActivity.class);
		type(login, R.id.edit_username, phone);
		type(login, R.id.edit_password, password);
		click(login, R.id.tv_login);
		return next(login, MainActivity.class);
	}
}
