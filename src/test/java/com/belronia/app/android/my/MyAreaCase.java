package com.belronia.app.android.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.GridView;

import com.belronia.app.android.AppTestCase;
import com.belronia.app.android.R;
import com.belronia.app.android.activity.SelectPictureActivity;
import com.belronia.app.android.beans.UserInfo;
import com.belronia.app.android.db.BelroniaAppDBManager;
import com.belronia.app.android.db.BelroniaAppOpenHelper;
import com.belronia.app.android.db.BelroniaUserDBManager;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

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

import javax.imageio.ImageIO;

/**
 * What the My-area tests share: a logged-out start, pictures in the device's album, the picture
 * picker driven as a user drives it, and results handed back to the screen that asked for them.
 */
abstract class MyAreaCase extends AppTestCase {

	/**
	 * Each test starts as a new install does: logged out, with empty app and user tables. The app
	 * keeps its user and its tables' helpers in statics, which outlive one test in this JVM.
	 */
	@Before
	public void newInstall() throws Exception {
		UserInfo.userInfo = null;
		Field helper = BelroniaAppOpenHelper.class.getDeclaredField("instance");
		helper.setAccessible(true);
		helper.set(null, null);
		BelroniaAppDBManager.getInstance().initDB(RuntimeEnvironment.getApplication());
		BelroniaUserDBManager.getInstance().releaseDb();
	}

	/**
	 * Puts pictures into the device's album: a row per picture inserted into the media store, and
	 * a real PNG file where the store says it lies. Returns their paths, in the store's order.
	 */
	static List<String> album(String... names) throws Exception {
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

	/**
	 * In the picker that caller opened: taps the grid cells (1 is the first picture after the
	 * camera cell), confirms, and hands the picker's result back to caller. Returns the picker.
	 */
	static SelectPictureActivity pick(Activity caller, int... cells) {
		Intent started = nextIntent(caller);
		assertEquals(SelectPictureActivity.class.getName(), started.getComponent().getClassName());
		SelectPictureActivity picker = Robolectric.buildActivity(SelectPictureActivity.class, started).setup().get();
		GridView grid = (GridView) picker.findViewById(R.id.select_picture_gridview);
		for (int cell : cells) {
			grid.getAdapter().getView(cell, null, grid).findViewById(R.id.select_image_view).performClick();
		}
		click(picker, R.id.select_img_back);
		answer(caller, started, picker);
		return picker;
	}

	/** Starts the screen that caller opened for a result, as the system would. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T open(Intent started, Class<T> expected) {
		assertEquals(expected.getName(), started.getComponent().getClassName());
		return (T) Robolectric.buildActivity(expected, started).setup().get();
	}

	/** Hands the result of the finished screen callee back to caller, which started it with started. */
	static void answer(Activity caller, Intent started, Activity callee) {
		ShadowActivity s = shadowOf(callee);
		assertTrue(callee.getClass().getSimpleName() + " did not close", callee.isFinishing());
		shadowOf(caller).receiveResult(started, s.getResultCode(), s.getResultIntent());
		settle();
	}

	/** The view with this id inside the page fragment of the given class. */
	static View inFragment(FragmentActivity a, Class<? extends Fragment> cls, int id) {
		for (Fragment f : a.getSupportFragmentManager().getFragments()) {
			if (cls.isInstance(f)) {
				return f.getView().findViewById(id);
			}
		}
		throw new AssertionError("no " + cls.getSimpleName());
	}

	/** A call of the backend stand-in made by the user of this phone from another device. */
	static String postAs(String phone, String url, String json) {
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
}
