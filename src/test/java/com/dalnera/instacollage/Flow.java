package com.dalnera.instacollage;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Drives the app as a user does, with the host's parts that stand for the device: the camera
 * writes the file it was given, the gallery answers through a provider, results are relayed.
 */
class Flow {
	/**
	 * The device's MediaStore, as far as the app meets it: it scans a file into a content Uri (what
	 * Android does with the camera's file:// EXTRA_OUTPUT at this target), answers a content Uri's
	 * DATA column with its file's path.
	 */
	public static class MediaStoreProvider extends ContentProvider {
		static final List<String> paths = new ArrayList<String>();

		static Uri add(String path) {
			paths.add(path);
			return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, paths.size() - 1);
		}

		static File fileOf(Uri uri) {
			return new File(paths.get((int) ContentUris.parseId(uri)));
		}

		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, add(arg));
			return out;
		}

		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(projection);
			cursor.addRow(new Object[] { fileOf(uri).getPath() });
			return cursor;
		}

		public boolean onCreate() {
			return true;
		}

		public String getType(Uri uri) {
			return "image/jpeg";
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** The app keeps its pictures in statics; each test starts from a fresh process' state. */
	static void reset() {
		Arrays.fill(CollageActivity.filledSlots, 0);
		CollageActivity.bitmapArray.clear();
		CollageActivity.picturePath = null;
		EditorActivity.final_image = null;
		PhotoSortrView.lastDrawable = null;
		PhotoSortrView.lastBitmap = null;
		// The device's audio: MediaPlayer.create plays R.raw.sound only with this.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
		Environment.getExternalStorageDirectory().mkdirs();
		MediaStoreProvider.paths.clear();
		Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
	}

	static ActivityController<CollageActivity> start() {
		return Robolectric.buildActivity(CollageActivity.class).setup();
	}

	/** Writes a solid JPEG picture, as the camera or the gallery would hold it. */
	static void writePicture(OutputStream out, int width, int height, int color) throws IOException {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		out.close();
	}

	/** The popup's item list, when the popup is showing. */
	static ViewGroup popup(Activity activity) {
		for (View root : ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews()) {
			View tracks = root.findViewById(R.id.tracks);
			if (tracks != null) {
				return (ViewGroup) tracks;
			}
		}
		return null;
	}

	/** Taps add_btn, then the popup item with that title. */
	static void choose(Activity activity, int title) {
		activity.findViewById(R.id.add_btn).performClick();
		ViewGroup tracks = popup(activity);
		assertNotNull("popup showing", tracks);
		for (int i = 0; i < tracks.getChildCount(); i++) {
			View item = tracks.getChildAt(i);
			if (((TextView) item.findViewById(R.id.tv_title)).getText().toString()
					.equals(activity.getString(title))) {
				item.performClick();
				return;
			}
		}
		throw new AssertionError("no item " + activity.getString(title));
	}

	/** Takes a picture with the camera: it returns the intent that opened ImageEffects. */
	static Intent capture(Activity collage, int width, int height, int color) throws IOException {
		choose(collage, R.string.camera);
		Intent camera = shadowOf(collage).getNextStartedActivity();
		Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		writePicture(new FileOutputStream(MediaStoreProvider.fileOf(output)), width, height, color);
		shadowOf(collage).receiveResult(camera, Activity.RESULT_OK, null);
		return shadowOf(collage).getNextStartedActivity();
	}

	/** Hands ImageEffects' result back to CollageActivity, as the host does after Done. */
	static void done(Activity collage, Intent opened, ActivityController<ImageEffects> effects) {
		effects.get().findViewById(R.id.done_btn).performClick();
		shadowOf(collage).receiveResult(opened, shadowOf(effects.get()).getResultCode(),
				shadowOf(effects.get()).getResultIntent());
		effects.pause().stop().destroy();
	}

	/** Adds a solid picture of that colour through the camera and ImageEffects' Done. */
	static void add(Activity collage, int color) throws IOException {
		Intent opened = capture(collage, 40, 30, color);
		done(collage, opened, Robolectric.buildActivity(ImageEffects.class, opened).setup());
	}

	/** Whether two colours differ by at most tolerance in each channel (JPEG is lossy). */
	static boolean near(int expected, int actual, int tolerance) {
		return Math.abs(Color.red(expected) - Color.red(actual)) <= tolerance
				&& Math.abs(Color.green(expected) - Color.green(actual)) <= tolerance
				&& Math.abs(Color.blue(expected) - Color.blue(actual)) <= tolerance;
	}
}
