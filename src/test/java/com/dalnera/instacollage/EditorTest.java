/*
 * Checks the path from the collage screen into the editor, how the editor shows and lays out its
 * pictures, the touch gestures of PhotoSortrView, choosing a background, and loading an
 * ImageEntity from a resource. The tests run under Robolectric and reach each screen through real
 * clicks and started intents. setUp calls Flow.reset before every test, and openEditor builds each
 * editor on top of Flow's screen.
 */
package com.dalnera.instacollage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Making, arranging and backing the collage. */
@RunWith(RobolectricTestRunner.class)
public class EditorTest {

	@Before
	public void setUp() {
		// Runs before every test so that each one starts from Flow's reset state.
		Flow.reset();
	}

	/** Adds pictures of these colours and opens the editor from collage_btn. */
	static ActivityController<EditorActivity> openEditor(int... colors) throws Exception {
		Activity collage = Flow.start().get();
		for (int color : colors) {
			Flow.add(collage, color);
		}
		// The intent that this click starts is the only way the editor is reached, so the test
		// then checks that its target is EditorActivity.
		collage.findViewById(R.id.collage_btn).performClick();
		Intent editor = shadowOf(collage).getNextStartedActivity();
		assertEquals(EditorActivity.class.getName(), editor.getComponent().getClassName());
		// The recorded intent is passed on, so the editor gets the same extras that the click gave
		// it; setup runs the activity through create, start and resume.
		return Robolectric.buildActivity(EditorActivity.class, editor).setup();
	}

	private static Bitmap drawn(View view) {
		// Bitmap.createBitmap throws for a zero width or height, so this is only called after the
		// view has a size.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	/** A touch event with one or two fingers at the points given as x0, y0, x1, y1. */
	private static void touch(View view, int action, float... points) {
		// An odd count of numbers drops the last one. Pointer ids run 0, 1 in the order the points
		// are given.
		int count = points.length / 2;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = points[2 * i];
			coords[i].y = points[2 * i + 1];
		}
		long now = SystemClock.uptimeMillis();
		// The arguments after the coordinates are zero meta and button state, precision 1, and
		// device, edge flags, source and flags all zero. dispatchTouchEvent sends the event on to
		// the view's onTouchEvent.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	@Test
	public void collageWithoutPicturesToasts() {
		Activity collage = Flow.start().get();
		collage.findViewById(R.id.collage_btn).performClick();
		// With no pictures added, the button only shows the collage string and starts no activity.
		assertEquals(collage.getString(R.string.collage), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(collage).getNextStartedActivity());
	}

	@Test
	public void editorShowsEachPictureOnceAndReleasesThem() throws Exception {
		ActivityController<EditorActivity> controller = openEditor(Color.RED, Color.BLUE);
		PhotoSortrView view = controller.get().photoSorter;
		assertEquals(2, view.mImages.size());
		Bitmap collage = drawn(view);
		ImageEntity first = view.mImages.get(0), second = view.mImages.get(1);
		assertTrue(Flow.near(Color.RED, collage.getPixel((int) first.mCenterX, (int) first.mCenterY), 12));
		assertTrue(Flow.near(Color.BLUE, collage.getPixel((int) second.mCenterX, (int) second.mCenterY), 12));
		// loadImages puts picture 0 at width / 6 and picture 1 at width / 2, so their centres are
		// a third of the width apart.
		assertNotEquals(first.mCenterX, second.mCenterX, 1);

		touch(view, MotionEvent.ACTION_DOWN, first.mCenterX, first.mCenterY);
		touch(view, MotionEvent.ACTION_MOVE, first.mCenterX + 10, first.mCenterY);
		touch(view, MotionEvent.ACTION_UP, first.mCenterX, first.mCenterY);
		float movedX = first.mCenterX;
		// The test expects the reload on resume to keep the dragged place instead of the grid
		// cell, and to add no second entity.
		controller.pause().resume();
		assertEquals("a new load keeps the place", movedX, first.mCenterX, 0.01);
		assertEquals(2, view.mImages.size());

		controller.pause().stop().destroy();
		assertNull(PhotoSortrView.lastDrawable);
	}

	@Test
	public void dragMovesPinchScalesAndTurnsAndTheCentreKeyMarksTouches() throws Exception {
		ActivityController<EditorActivity> controller = openEditor(Color.RED);
		PhotoSortrView view = controller.get().photoSorter;
		ImageEntity picture = view.mImages.get(0);
		float x = picture.mCenterX, y = picture.mCenterY, scale = picture.mScaleX;

		// The touch lands on the centre, so containsPoint picks the picture, and the move adds
		// (30, 20) to the centre the gesture started from.
		touch(view, MotionEvent.ACTION_DOWN, x, y);
		touch(view, MotionEvent.ACTION_MOVE, x + 30, y + 20);
		touch(view, MotionEvent.ACTION_UP, x + 30, y + 20);
		assertEquals(x + 30, picture.mCenterX, 0.01);
		assertEquals(y + 20, picture.mCenterY, 0.01);

		x += 30;
		y += 20;
		touch(view, MotionEvent.ACTION_DOWN, x - 10, y);
		// The pointer index sits in the bits above the action, and getActionMasked strips it off.
		// The fingers are 20 apart on a level line, so the start distance is 20 and the start turn
		// is 0.
		touch(view, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x - 10, y, x + 10, y);
		// The fingers are now 40 apart and upright: scale is 40 / 20, twice as large, and the turn
		// is atan2(40, 0), which is π / 2. Their midpoint is still (x, y), so the centre stays
		// put.
		touch(view, MotionEvent.ACTION_MOVE, x, y - 20, x, y + 20);
		assertEquals("twice the distance", 2 * scale, picture.mScaleX, 0.001);
		assertEquals("a quarter turn", Math.PI / 2, picture.mAngle, 0.001);
		assertEquals(x, picture.mCenterX, 0.01);
		// Finger 1 lifts, so finger 0 at (x, y - 20) restarts the gesture from the current centre,
		// scale and angle.
		touch(view, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x, y - 20, x, y + 20);
		// The centre becomes x + (x + 5) - x, which is x + 5.
		touch(view, MotionEvent.ACTION_MOVE, x + 5, y - 20);
		assertEquals("the finger left drags on", x + 5, picture.mCenterX, 0.01);
		touch(view, MotionEvent.ACTION_UP, x + 5, y - 20);

		// A touch sets one touch point at (5, 5). In plain mode nothing is drawn there, and the
		// test expects the centre key to switch the view to drawing a yellow circle of radius 20
		// on that point.
		touch(view, MotionEvent.ACTION_DOWN, 5, 5);
		assertNotEquals(Color.YELLOW, drawn(view).getPixel(5, 5));
		assertTrue(controller.get().onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER,
				new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER)));
		assertEquals("the touch point is marked", Color.YELLOW, drawn(view).getPixel(5, 5));
	}

	@Test
	public void pickingABackgroundPutsItOnTheFrame() throws Exception {
		EditorActivity editor = openEditor(Color.RED).get();
		Gallery strip = (Gallery) editor.findViewById(R.id.gallery);
		assertEquals(View.GONE, strip.getVisibility());
		editor.findViewById(R.id.change_btn).performClick();
		assertEquals(View.VISIBLE, strip.getVisibility());
		// The strip is hidden until change_btn is pressed, and it then offers 20 backgrounds.
		assertEquals(20, strip.getAdapter().getCount());

		// Position 4 is the fifth entry, and the test expects it to be bg5. The strip then hides
		// again and the player is playing.
		strip.performItemClick(null, 4, 4);
		int frame = ((BitmapDrawable) editor.findViewById(R.id.background).getBackground()).getBitmap().getPixel(0, 0);
		assertEquals(BitmapFactory.decodeResource(editor.getResources(), R.drawable.bg5).getPixel(0, 0), frame);
		assertEquals(View.GONE, strip.getVisibility());
		assertTrue(editor.mPlayer.isPlaying());
	}

	@Test
	public void anEntityOfAResourceLoadsItsDrawableEachTime() {
		Context context = RuntimeEnvironment.getApplication();
		// Loading after an unload is expected to decode the resource again, so the point the
		// entity was loaded at shows the resource's colour.
		ImageEntity entity = new ImageEntity(R.drawable.b1, context.getResources());
		entity.load(context, 50, 60);
		entity.unload();
		entity.load(context, 50, 60);
		Bitmap drawn = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		entity.draw(new Canvas(drawn));
		assertEquals(BitmapFactory.decodeResource(context.getResources(), R.drawable.b1).getPixel(0, 0),
				drawn.getPixel(50, 60));
	}
}
