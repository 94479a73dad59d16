/*
 * Robolectric tests for deleting a picture from the grid and for leaving the collage. The delete
 * helper taps a slot, checks that the confirmation dialog asks about deleting the current image,
 * presses the given button and runs the main looper. The tests then check the slot drawables, the
 * imgImage visibility, and the static bitmapArray and filledSlots together, since the collage is
 * built from what the grid shows.
 */
package com.dalnera.instacollage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;

/** Deleting a picture, and leaving. */
@RunWith(RobolectricTestRunner.class)
public class DeleteTest {

	@Before
	public void setUp() {
		// The static slot state would otherwise keep the pictures of an earlier test.
		Flow.reset();
	}

	private static ImageView slot(Activity collage, int id) {
		return (ImageView) collage.findViewById(id);
	}

	private static Bitmap picture(Activity collage, int id) {
		return ((BitmapDrawable) slot(collage, id).getDrawable()).getBitmap();
	}

	/** Taps the slot and answers the dialog that asks. */
	private static void delete(Activity collage, int id, int button) {
		slot(collage, id).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(collage.getString(R.string.delete_current_image),
				((ShadowAlertDialog) Shadow.extract(dialog)).getMessage());
		dialog.getButton(button).performClick();
		// Lets anything that the button click posted to the main looper finish before the caller
		// asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void deletingDropsTheSlotsOwnPicture() throws Exception {
		Activity collage = Flow.start().get();
		Flow.add(collage, Color.RED);
		Flow.add(collage, Color.GREEN);
		delete(collage, R.id.Image1, DialogInterface.BUTTON_POSITIVE);
		assertNull(slot(collage, R.id.Image1).getDrawable());
		assertEquals(View.INVISIBLE, collage.findViewById(R.id.imgImage).getVisibility());

		// The freed Image1 is the lowest empty slot, so blue goes there while green stays in
		// Image2.
		Flow.add(collage, Color.BLUE);
		Bitmap blue = picture(collage, R.id.Image1);
		delete(collage, R.id.Image2, DialogInterface.BUTTON_POSITIVE);
		assertEquals("the collage gets what the grid shows", 1, CollageActivity.bitmapArray.size());
		// Deleting Image2 must remove the green picture, not the newest one; assertSame shows the
		// list keeps the slot's own bitmap object.
		assertSame(blue, CollageActivity.bitmapArray.get(0));

		AlertDialog asked = ShadowAlertDialog.getLatestAlertDialog();
		slot(collage, R.id.Image2).performClick();
		// Tapping an empty slot opens no dialog, so the latest dialog is still the one shown
		// before.
		assertSame("an empty slot asks nothing", asked, ShadowAlertDialog.getLatestAlertDialog());

		delete(collage, R.id.Image1, DialogInterface.BUTTON_POSITIVE);
		assertTrue(CollageActivity.bitmapArray.isEmpty());
		// With no pictures left imgImage becomes VISIBLE, whereas it was INVISIBLE while one
		// picture remained.
		assertEquals(View.VISIBLE, collage.findViewById(R.id.imgImage).getVisibility());
	}

	@Test
	public void noKeepsThePicture() throws Exception {
		Activity collage = Flow.start().get();
		Flow.add(collage, Color.RED);
		delete(collage, R.id.Image1, DialogInterface.BUTTON_NEGATIVE);
		assertNotNull(slot(collage, R.id.Image1).getDrawable());
		assertEquals(1, CollageActivity.bitmapArray.size());
		// Answering no leaves the slot marked as filled.
		assertEquals(1, CollageActivity.filledSlots[0]);
	}

	@Test
	public void leavingEmptiesTheSlotsForANewStart() throws Exception {
		ActivityController<CollageActivity> first = Flow.start();
		Flow.add(first.get(), Color.RED);
		Bitmap added = picture(first.get(), R.id.Image1);
		first.pause().stop().destroy();
		// Destroying the activity recycles the bitmaps it showed and empties the shared list.
		assertTrue(added.isRecycled());
		assertTrue(CollageActivity.bitmapArray.isEmpty());

		Activity next = Flow.start().get();
		assertNull(slot(next, R.id.Image1).getDrawable());
		assertEquals(View.VISIBLE, next.findViewById(R.id.imgImage).getVisibility());
		for (int flag : CollageActivity.filledSlots) {
			assertEquals(0, flag);
		}
		next.findViewById(R.id.add_btn).performClick();
		// Every slot flag is back at 0, so the add button opens the popup again instead of showing
		// the limit toast.
		assertFalse(Flow.popup(next) == null);
	}
}
