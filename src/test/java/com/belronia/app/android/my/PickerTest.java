/*
 * Tests SelectPictureActivity on its own, opened with maxSelectPictureNum 1. tap builds a cell's
 * view from the grid adapter and clicks its image view; cell 0 is the camera and the cells from 1
 * on are album pictures. One test covers confirming with nothing picked, the one-picture limit and
 * the images list that comes back. The other takes a photo through the camera intent: it writes a
 * file at the requested output path and passes RESULT_OK back.
 */
package com.belronia.app.android.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.GridView;

import com.belronia.app.android.R;
import com.belronia.app.android.activity.SelectPictureActivity;
import com.belronia.app.android.beans.ImageItem;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

/**
 * The picture picker's own rules (SelectPictureActivity), opened with one picture allowed as the
 * avatar pickers open it.
 */
public class PickerTest extends MyAreaCase {

	static SelectPictureActivity openPicker() {
		// The limit of 1 set here is what the refusal toast and the 确定1/1 counter report below.
		return launch(SelectPictureActivity.class, new Intent().putExtra("maxSelectPictureNum", 1));
	}

	static void tap(SelectPictureActivity picker, int cell) {
		GridView grid = (GridView) picker.findViewById(R.id.select_picture_gridview);
		// The cell's view is built through getView, so a cell can be tapped whether or not the
		// grid has laid it out.
		grid.getAdapter().getView(cell, null, grid).findViewById(R.id.select_image_view).performClick();
	}

	@Test
	public void selectionChecks() throws Exception {
		List<String> paths = album("old.png", "new.png");
		SelectPictureActivity picker = openPicker();
		click(picker, R.id.select_img_back);
		// Confirming with nothing picked is refused with a toast.
		assertEquals("请选择图片", toast());
		tap(picker, 1);
		// A second picture over the limit of one is refused and the counter stays at 1/1, so the
		// picture kept is the one tapped first.
		tap(picker, 2);
		assertEquals("你最多选择1张图片", toast());
		assertTrue(screenText(picker).contains("确定1/1"));
		click(picker, R.id.select_img_back);
		assertTrue(picker.isFinishing());
		@SuppressWarnings("unchecked")
		List<ImageItem> images = (List<ImageItem>) shadowOf(picker).getResultIntent().getSerializableExtra("images");
		// The picture kept from cell 1 is the second path that album returned.
		assertEquals(paths.get(1), images.get(0).imagePath);
	}

	@Test
	public void takePhoto() throws Exception {
		album("old.png");
		// External storage is marked as mounted before the picker starts, for the camera cell's
		// output file.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		SelectPictureActivity picker = openPicker();
		tap(picker, 1);
		// A picture is picked first and the camera cell is tapped after it; only the camera's file
		// comes back.
		tap(picker, 0);
		assertEquals("去拍照", toast());
		Intent camera = nextIntent(picker);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// No camera runs under Robolectric, so the test writes a few bytes itself at the output
		// path the picker chose.
		Files.write(Paths.get(output.getPath()), new byte[] {1, 2, 3});
		// RESULT_OK with no data intent is enough: the picker finishes and returns the file at its
		// own output path as the only image.
		shadowOf(picker).receiveResult(camera, Activity.RESULT_OK, null);
		assertTrue(picker.isFinishing());
		@SuppressWarnings("unchecked")
		List<ImageItem> images = (List<ImageItem>) shadowOf(picker).getResultIntent().getSerializableExtra("images");
		assertEquals(1, images.size());
		assertEquals(new File(output.getPath()).getAbsolutePath(), images.get(0).imagePath);
	}
}
