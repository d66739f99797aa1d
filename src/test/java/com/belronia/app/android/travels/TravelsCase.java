package com.belronia.app.android.travels;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belronia.app.android.AppTestCase;
import com.belronia.app.android.MyApplication;
import com.belronia.app.android.R;
import com.belronia.app.android.activity.LoginActivity;
import com.belronia.app.android.activity.MainActivity;
import com.belronia.app.android.beans.UserInfo;
import com.belronia.app.android.db.BelroniaUserDBManager;
import com.belronia.app.android.fragment.UD001TravelsFragment;
import com.belronia.app.android.listener.UserInfoSubject;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

/**
 * What the Travels tests share: a fresh start for each test, the Travels tab and its pages, the
 * rows a page shows, results handed back to the screen that asked for them, and the phone's album.
 */
abstract class TravelsCase extends AppTestCase {

	/** 一个 1×1 的 PNG 图片 */
	private static final byte[] PNG = Base64.getDecoder().decode(
			"iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==");

	/**
	 * Robolectric keeps static fields between tests, while each test is a new start of the app:
	 * the login (with its destination), the user database and the location watchers a test
	 * leaves are dropped before and after it.
	 */
	@Before
	@After
	public void freshStart() throws Exception {
		UserInfo.getInstance().exit(RuntimeEnvironment.getApplication());
		BelroniaUserDBManager.getInstance().releaseDb();
		MyApplication.userSelectLocationConcreteWatched = new UserInfoSubject();
	}

	/**
	 * Logs in through the real login screen and keeps the MainActivity it opens under a controller,
	 * so that it can be paused and resumed as the screens it starts come and go.
	 */
	static ActivityController<MainActivity> loginKeepingMain(String phone) {
		LoginActivity login = launch(LoginActivity.class);
		type(login, R.id.edit_username, phone);
		type(login, R.id.edit_password, SEED_PASSWORD);
		click(login, R.id.tv_login);
		Intent intent = nextIntent(login);
		assertTrue(intent.getComponent().getClassName().equals(MainActivity.class.getName()));
		return Robolectric.buildActivity(MainActivity.class, intent).setup();
	}

	/** Taps the bottom tab "游帖" and returns its fragment. */
	static UD001TravelsFragment travelsTab(MainActivity main) {
		click(main, R.id.linear_button4);
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f instanceof UD001TravelsFragment) {
				return (UD001TravelsFragment) f;
			}
		}
		throw new AssertionError("no travels tab");
	}

	static ViewPager pager(Fragment tab) {
		return (ViewPager) tab.getView().findViewById(R.id.mViewPager);
	}

	/** The list of the tab's page at index. */
	static ListView page(Fragment tab, int index) {
		Fragment page = ((FragmentPagerAdapter) pager(tab).getAdapter()).getItem(index);
		return (ListView) page.getView().findViewById(R.id.mListView);
	}

	/** The post rows the list shows (a row is the one with a kind label). */
	static List<View> rows(ListView list) {
		layOut(list);
		List<View> out = new ArrayList<View>();
		for (int i = 0; i < list.getChildCount(); i++) {
			if (list.getChildAt(i).findViewById(R.id.typeMark) != null) {
				out.add(list.getChildAt(i));
			}
		}
		return out;
	}

	/** The texts of view id in the rows of the list. */
	static List<String> items(ListView list, int id) {
		layOut(list);
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			if (list.getChildAt(i).findViewById(id) != null) {
				out.add(text(list.getChildAt(i), id));
			}
		}
		return out;
	}

	/** Lays the list out tall enough for all its rows, as scrolling through it would show them. */
	private static void layOut(ListView list) {
		list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 1080, 20000);
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** Waits for a row whose content is text. */
	static View row(ListView list, String content) {
		waitUntil("a row " + content, () -> find(list, content) != null);
		return find(list, content);
	}

	private static View find(ListView list, String content) {
		for (View row : rows(list)) {
			if (content.equals(text(row, R.id.mContent))) {
				return row;
			}
		}
		return null;
	}

	/** Taps a view in the popup window shown last. */
	static void clickInPopup(int id) {
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertNotNull("no popup", popup);
		assertTrue(popup.getContentView().findViewById(id).performClick());
		settle();
	}

	static String popupText(int id) {
		return ((TextView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id)).getText()
				.toString();
	}

	/** Taps the visible text that reads text in the list (such as its footer). */
	static void clickText(ListView list, String text) {
		rows(list);
		for (int i = 0; i < list.getChildCount(); i++) {
			for (View v : list.getChildAt(i).getTouchables()) {
				if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
					v.performClick();
					settle();
					return;
				}
			}
		}
		throw new AssertionError("no " + text);
	}

	/** Waits until callee has finished, then hands its result back to caller, which started it. */
	static void handBack(Activity caller, Intent started, Activity callee) {
		waitUntil(callee.getClass().getSimpleName() + " finishing", callee::isFinishing);
		shadowOf(caller).receiveResult(started, shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
		settle();
	}

	/** As handBack, with the caller paused while callee is shown and resumed after its result. */
	static void backTo(ActivityController<? extends Activity> caller, Intent started, Activity callee) {
		caller.pause();
		handBack(caller.get(), started, callee);
		caller.resume();
		settle();
	}

	/** Starts the screen that from started, with its intent. */
	static <T extends Activity> T start(Intent intent, Class<T> cls) {
		assertTrue(intent.getComponent().getClassName() + " started", intent.getComponent().getClassName().equals(cls.getName()));
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Puts pictures in the phone's album (the media store), as the camera would, and returns their paths. */
	static List<String> album(String... names) throws Exception {
		Robolectric.buildContentProvider(Album.class).create(MediaStore.AUTHORITY);
		File dir = Files.createTempDirectory("album").toFile();
		List<String> paths = new ArrayList<String>();
		for (String name : names) {
			File f = new File(dir, name);
			Files.write(f.toPath(), PNG);
			ContentValues v = new ContentValues();
			v.put(MediaStore.Images.Media.DATA, f.getAbsolutePath());
			v.put(MediaStore.Images.Media.DISPLAY_NAME, name);
			RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
			paths.add(f.getAbsolutePath());
		}
		return paths;
	}

	/** The phone's media store under Robolectric: it keeps the images put in it, and no thumbnails. */
	public static class Album extends ContentProvider {
		private static final String[] COLUMNS = {MediaStore.Images.Media._ID, MediaStore.Images.ImageColumns.BUCKET_ID,
				MediaStore.Images.ImageColumns.PICASA_ID, MediaStore.Images.Media.DATA, MediaStore.Images.ImageColumns.DISPLAY_NAME,
				MediaStore.Images.Media.TITLE, MediaStore.Images.ImageColumns.SIZE, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
		private final List<Object[]> images = new ArrayList<Object[]>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Uri insert(Uri uri, ContentValues v) {
			String name = v.getAsString(MediaStore.Images.Media.DISPLAY_NAME);
			images.add(new Object[] {images.size() + 1, "1", null, v.getAsString(MediaStore.Images.Media.DATA), name, name, 0, "Camera"});
			return Uri.withAppendedPath(uri, String.valueOf(images.size()));
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			if (!uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) {
				return null;
			}
			MatrixCursor c = new MatrixCursor(COLUMNS);
			for (Object[] row : images) {
				c.addRow(row);
			}
			return c;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** Another phone's user posts a post of kind type (1..5) at place; returns its content. */
	static String publishAs(String phone, String type, String content, String place) {
		askAs(phone, "{\"ac\":\"U101A\",\"ad\":{\"type\":\"" + type + "\",\"content\":\"" + content
				+ "\",\"pos_add\":\"" + place + "\",\"aim_add\":\"" + place + "\"}}");
		return content;
	}

	/** Asks the backend as another phone would: {"ac":…,"ad":…} as the user of phone. */
	static String askAs(String phone, String json) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL("http://io.travelapp.example/api").openConnection();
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
}
