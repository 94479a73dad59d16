package com.dalnera.instacollage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.media.ExifInterface;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/** ImageEffects, opened as CollageActivity opens it. */
@RunWith(RobolectricTestRunner.class)
public class ImageEffectsTest {

	@Before
	public void setUp() {
		Flow.reset();
	}

	private static Bitmap shown(ImageView view) {
		return ((BitmapDrawable) view.getDrawable()).getBitmap();
	}

	/** An overlay drawn at alpha 100 over a colour. */
	private static int overlaid(int under, int over) {
		return Color.rgb((Color.red(under) * 155 + Color.red(over) * 100) / 255,
				(Color.green(under) * 155 + Color.green(over) * 100) / 255,
				(Color.blue(under) * 155 + Color.blue(over) * 100) / 255);
	}

	@Test
	public void effectsAndOverlaysLayerAndDoneFillsTheSlot() throws Exception {
		Activity collage = Flow.start().get();
		int red = Color.rgb(200, 40, 40);
		Intent opened = Flow.capture(collage, 400, 200, red);
		ActivityController<ImageEffects> controller = Robolectric.buildActivity(ImageEffects.class, opened).setup();
		ImageEffects effects = controller.get();
		ImageView picture = (ImageView) effects.findViewById(R.id.ImageView01);
		assertEquals("screen width 320 less 20", 300, shown(picture).getWidth());
		assertEquals(150, shown(picture).getHeight());

		View overlayStrip = effects.findViewById(R.id.gallery_one_layout01);
		View effectStrip = effects.findViewById(R.id.gallery_two_layout02);
		assertEquals(View.VISIBLE, effectStrip.getVisibility());
		effects.findViewById(R.id.space_btn).performClick();
		assertEquals(View.VISIBLE, overlayStrip.getVisibility());
		assertEquals(View.GONE, effectStrip.getVisibility());
		effects.findViewById(R.id.effects_btn).performClick();
		assertEquals(View.GONE, overlayStrip.getVisibility());
		assertEquals(20, ((Gallery) effects.findViewById(R.id.Gallery02)).getAdapter().getCount());
		assertEquals(30, ((Gallery) effects.findViewById(R.id.Gallery01)).getAdapter().getCount());

		Gallery effectGallery = (Gallery) effects.findViewById(R.id.Gallery02);
		Gallery overlayGallery = (Gallery) effects.findViewById(R.id.Gallery01);
		effectGallery.performItemClick(null, 3, 3);
		int inverted = Color.rgb(55, 215, 215);
		assertTrue(Flow.near(inverted, shown(picture).getPixel(150, 75), 8));
		assertTrue("the pick plays the sound", effects.mPlayer.isPlaying());

		overlayGallery.performItemClick(null, 0, 0);
		int overlay = BitmapFactory.decodeResource(effects.getResources(), R.drawable.space17).getPixel(0, 0);
		assertTrue("the overlay keeps the effect",
				Flow.near(overlaid(inverted, overlay), shown(picture).getPixel(150, 75), 8));

		effectGallery.performItemClick(null, 0, 0);
		int original = overlaid(red, overlay);
		assertTrue("the effect keeps the overlay", Flow.near(original, shown(picture).getPixel(150, 75), 8));

		MediaPlayer player = effects.mPlayer;
		Flow.done(collage, opened, controller);
		assertEquals("onDestroy releases the player", ShadowMediaPlayer.State.END, shadowOf(player).getState());
		ImageView slot = (ImageView) collage.findViewById(R.id.Image1);
		assertTrue(Flow.near(original, shown(slot).getPixel(150, 75), 8));
		assertNull("onDestroy releases the picture", ImageEffects.original);
		assertNull(ImageEffects.curImageEffect);
	}

	@Test
	public void everyEffectAndOverlayCanBePicked() throws Exception {
		Intent opened = Flow.capture(Flow.start().get(), 80, 40, Color.rgb(90, 120, 150));
		ImageEffects effects = Robolectric.buildActivity(ImageEffects.class, opened).setup().get();
		ImageView picture = (ImageView) effects.findViewById(R.id.ImageView01);
		Gallery effectGallery = (Gallery) effects.findViewById(R.id.Gallery02);
		Gallery overlayGallery = (Gallery) effects.findViewById(R.id.Gallery01);
		for (int i = 0; i < 30; i++) {
			if (i < 20) {
				effectGallery.performItemClick(null, i, i);
				assertEquals("effect " + i, 300, shown(picture).getWidth());
				assertEquals("effect " + i, 150, shown(picture).getHeight());
			}
			overlayGallery.performItemClick(null, i, i);
			assertEquals("overlay " + i, 150, shown(picture).getHeight());
		}
	}

	@Test
	public void exifOrientationTurnsThePicture() throws Exception {
		Activity collage = Flow.start().get();
		Intent opened = Flow.capture(collage, 400, 200, Color.BLUE);
		ExifInterface exif = new ExifInterface(CollageActivity.picturePath);
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
		exif.saveAttributes();

		ImageEffects effects = Robolectric.buildActivity(ImageEffects.class, opened).setup().get();
		Bitmap picture = shown((ImageView) effects.findViewById(R.id.ImageView01));
		assertEquals(150, picture.getWidth());
		assertEquals(300, picture.getHeight());
	}
}
