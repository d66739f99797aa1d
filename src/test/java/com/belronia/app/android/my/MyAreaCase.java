package com.belronia.app.android.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.GridView;

import com.belronia.app.android.AppTestCase;
import com.belronia.app.android.R;
import com.belronia.app.android.activity.SelectPictureActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/**
 * What the My-area tests share: the picture picker driven as a user drives it, and results handed
 * back to the screen that asked for them.
 */
abstract class MyAreaCase extends AppTestCase {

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
}
