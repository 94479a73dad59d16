package com.dalnera.instacollage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.Gallery;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The snapshot, saving it and sharing it. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
	private EditorActivity editor;

	@Before
	public void setUp() {
		Flow.reset();
	}

	/** A red picture on background bg1, then next_btn: returns the share screen. */
	private ShareActivity openShare() throws Exception {
		editor = EditorTest.openEditor(Color.RED).get();
		editor.findViewById(R.id.change_btn).performClick();
		((Gallery) editor.findViewById(R.id.gallery)).performItemClick(null, 0, 0);
		editor.findViewById(R.id.next_btn).performClick();
		Intent next = shadowOf(editor).getNextStartedActivity();
		assertEquals(ShareActivity.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(ShareActivity.class, next).setup().get();
	}

	private static boolean samePicture(Bitmap expected, File file) {
		return BitmapFactory.decodeFile(file.getPath()).sameAs(expected.copy(Bitmap.Config.ARGB_8888, false));
	}

	@Test
	public void nextTakesTheCaptureViewAndShowsIt() throws Exception {
		ShareActivity share = openShare();
		Bitmap snapshot = EditorActivity.final_image;
		assertEquals(editor.findViewById(R.id.capture).getWidth(), snapshot.getWidth());
		assertEquals(editor.findViewById(R.id.capture).getHeight(), snapshot.getHeight());
		int background = BitmapFactory.decodeResource(editor.getResources(), R.drawable.bg1).getPixel(0, 0);
		assertTrue(Flow.near(background, snapshot.getPixel(1, 1), 8));
		ImageEntity picture = editor.photoSorter.mImages.get(0);
		assertTrue(Flow.near(Color.RED, snapshot.getPixel((int) picture.mCenterX, (int) picture.mCenterY), 12));
		assertSame(snapshot, ((BitmapDrawable) ((ImageView) share.findViewById(R.id.imageView)).getDrawable()).getBitmap());
	}

	@Test
	public void saveWritesTheSnapshotAsAnImageFile() throws Exception {
		ShareActivity share = openShare();
		share.findViewById(R.id.save).performClick();
		assertEquals(share.getString(R.string.save_image), ShadowToast.getTextOfLatestToast());
		File[] saved = Environment.getExternalStorageDirectory().listFiles((dir, name) -> name.endsWith(".png"));
		assertEquals(1, saved.length);
		assertTrue(samePicture(EditorActivity.final_image, saved[0]));
	}

	@Test
	public void shareSendsTheImageFile() throws Exception {
		ShareActivity share = openShare();
		share.findViewById(R.id.share_btn).performClick();
		Intent chooser = shadowOf(share).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/png", send.getType());
		Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertTrue(samePicture(EditorActivity.final_image, new File(stream.getPath())));
	}
}
