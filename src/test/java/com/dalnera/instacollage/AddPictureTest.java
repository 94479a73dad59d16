/*
 * Robolectric tests that drive CollageActivity through the add button's popup: a gallery pick, a
 * camera capture, a camera result that arrives after the activity was recreated, backing out of
 * ImageEffects with an empty file, and the limit of nine pictures. Each path follows the same
 * chain: the popup entry starts an intent, receiveResult feeds back the result, and the collage
 * must then start ImageEffects with CollageActivity.picturePath set. The assertions read static
 * fields of CollageActivity, which live past any one activity, so every test begins from
 * Flow.reset().
 */
package com.dalnera.instacollage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** Adding from the gallery, from the camera, and the limit of nine. */
@RunWith(RobolectricTestRunner.class)
public class AddPictureTest {
	@Before
	public void setUp() {
		// bitmapArray, picturePath and filledSlots are static and would otherwise carry pictures
		// from one test into the next.
		Flow.reset();
	}

	@Test
	public void galleryPickOpensEffectsAndFillsTheLowestSlot() throws Exception {
		File picked = new File(Environment.getExternalStorageDirectory(), "picked.jpg");
		// A solid blue 60 by 40 picture, so any pixel checked later, such as (10, 10), must come
		// out blue.
		Flow.writePicture(new FileOutputStream(picked), 60, 40, Color.BLUE);
		Uri inGallery = Flow.MediaStoreProvider.add(picked.getPath());
		Activity collage = Flow.start().get();

		Flow.choose(collage, R.string.gallery);
		// Choosing an entry must close the popup before the next activity starts.
		assertNull("the popup closes", Flow.popup(collage));
		Intent pick = shadowOf(collage).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());

		shadowOf(collage).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(inGallery));
		Intent opened = shadowOf(collage).getNextStartedActivity();
		assertEquals(ImageEffects.class.getName(), opened.getComponent().getClassName());
		// The content Uri from the gallery is expected to be turned back into the path of the file
		// on disk.
		assertEquals(picked.getPath(), CollageActivity.picturePath);
		assertEquals(View.GONE, collage.findViewById(R.id.imgImage).getVisibility());

		ActivityController<ImageEffects> effects = Robolectric.buildActivity(ImageEffects.class, opened).setup();
		// The effects activity is built from the very intent the collage started, so the picture
		// it returns belongs to this pick.
		Flow.done(collage, opened, effects);
		ImageView slot = (ImageView) collage.findViewById(R.id.Image1);
		int shown = ((BitmapDrawable) slot.getDrawable()).getBitmap().getPixel(10, 10);
		// Compared within a tolerance of 8 rather than exactly, since the picture went through a
		// file and was decoded again.
		assertTrue(Flow.near(Color.BLUE, shown, 8));
		assertEquals(1, CollageActivity.bitmapArray.size());
		// Only the lowest slot, Image1, fills; Image2 stays empty.
		assertNull(((ImageView) collage.findViewById(R.id.Image2)).getDrawable());
	}

	@Test
	public void cameraCaptureOpensEffectsOnTheNewFile() throws Exception {
		Activity collage = Flow.start().get();

		Flow.choose(collage, R.string.camera);
		Intent camera = shadowOf(collage).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The collage names the file itself and hands the camera its Uri in EXTRA_OUTPUT.
		Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		assertNull(Flow.popup(collage));
		// Android scanned the file that the app named into the content Uri that the camera got.
		File file = Flow.MediaStoreProvider.fileOf(output);
		Flow.writePicture(new FileOutputStream(file), 60, 40, Color.GREEN);
		assertEquals(Environment.getExternalStorageDirectory(), file.getParentFile());
		assertTrue(file.getName().endsWith(".jpg"));
		// The camera answers with null data, so the collage has to use the file it named before
		// the capture, not anything in the result.
		shadowOf(collage).receiveResult(camera, Activity.RESULT_OK, null);
		Intent opened = shadowOf(collage).getNextStartedActivity();
		assertEquals(ImageEffects.class.getName(), opened.getComponent().getClassName());
		assertEquals(file.getPath(), CollageActivity.picturePath);

		ImageEffects effects = Robolectric.buildActivity(ImageEffects.class, opened).setup().get();
		ImageView picture = (ImageView) effects.findViewById(R.id.ImageView01);
		int shown = ((BitmapDrawable) picture.getDrawable()).getBitmap().getPixel(5, 5);
		assertTrue(Flow.near(Color.GREEN, shown, 8));
	}

	@Test
	public void cameraResultReachesTheActivityRecreatedMeanwhile() throws Exception {
		ActivityController<CollageActivity> controller = Flow.start();
		Flow.choose(controller.get(), R.string.camera);
		Uri output = shadowOf(controller.get()).getNextStartedActivity().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		controller.recreate();
		// The result reaches only the new instance, so the path chosen before recreate must have
		// outlived the old one.
		controller.get().onActivityResult(15, Activity.RESULT_OK, null);
		assertEquals(Flow.MediaStoreProvider.fileOf(output).getPath(), CollageActivity.picturePath);
	}

	@Test
	public void backingOutOfAnEmptyPictureFillsNoSlot() throws Exception {
		Activity collage = Flow.start().get();
		Flow.add(collage, Color.RED);
		Flow.choose(collage, R.string.gallery);
		Intent pick = shadowOf(collage).getNextStartedActivity();
		File empty = new File(Environment.getExternalStorageDirectory(), "empty.jpg");
		// A zero-byte file gives ImageEffects nothing it can decode.
		new FileOutputStream(empty).close();
		shadowOf(collage).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Flow.MediaStoreProvider.add(empty.getPath())));
		Intent opened = shadowOf(collage).getNextStartedActivity();
		ActivityController<ImageEffects> effects = Robolectric.buildActivity(ImageEffects.class, opened).setup();
		effects.get().onBackPressed();
		// The result code that ImageEffects set on back is passed on unchanged; with it no second
		// slot may fill.
		shadowOf(collage).receiveResult(opened, shadowOf(effects.get()).getResultCode(), null);
		assertEquals(1, CollageActivity.bitmapArray.size());
		assertNull(((ImageView) collage.findViewById(R.id.Image2)).getDrawable());
	}

	@Test
	public void nineFilledSlotsToastTheLimitAndShowNoPopup() throws Exception {
		Activity collage = Flow.start().get();
		for (int i = 0; i < 9; i++) {
			// Nine different colours, red rising by 20 from 0 to 160, one for each slot.
			Flow.add(collage, Color.rgb(20 * i, 100, 200));
		}
		assertNotNull(((ImageView) collage.findViewById(R.id.Image9)).getDrawable());

		collage.findViewById(R.id.add_btn).performClick();
		assertEquals(collage.getString(R.string.add_limit), ShadowToast.getTextOfLatestToast());
		// At the limit the add button shows a toast and opens no popup.
		assertNull(Flow.popup(collage));
	}
}
