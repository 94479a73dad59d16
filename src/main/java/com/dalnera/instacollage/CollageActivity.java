/*
 * Lets the user fill a grid of nine image views with pictures from the gallery or the camera, and
 * opens EditorActivity once at least one slot is filled. The add button opens a QuickAction menu
 * that starts the camera or the gallery picker. onActivityResult stores the chosen file path in
 * picturePath and starts ImageEffects with request code 2. When that returns, a copy of
 * ImageEffects.output goes into bitmapArray and into the first empty slot. Tapping a filled slot
 * asks for confirmation and then empties it. The static filledSlots and bitmapArray outlive the
 * activity, so onDestroy resets them.
 */
package com.dalnera.instacollage;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;

// Main Activity Class

public class CollageActivity extends Activity implements View.OnClickListener {
	/**
	 * Path of the picture just chosen, from the gallery's DATA column or from the camera's output
	 * file; it is set just before ImageEffects is started.
	 */
	static String picturePath = null;
	/**
	 * Copies of the placed pictures, in the order they were added rather than in slot order;
	 * deleteImage removes entries and onDestroy recycles and clears them.
	 */
	public static ArrayList<Bitmap> bitmapArray = new ArrayList<Bitmap>();
	public static Bitmap pic[] = new Bitmap[9];
	/**
	 * One flag per grid slot, index 0 to 8 matching views one to nine: 1 when the slot shows a
	 * picture, 0 when empty.
	 */
	public static int filledSlots[] = new int[9];
	/**
	 * Action ids given to the QuickAction items and compared in their click listener.
	 */
	private final static int Gallery = 1;
	private final static int Camera = 2;
	/**
	 * Request codes for the picker and the camera; ImageEffects uses the literal 2, which differs
	 * from both.
	 */
	private int RESULT_LOAD_IMAGE = 20;
	private int CAMERA_PIC_REQUEST = 15;
	public static Bitmap src = null;
	public static Bitmap newBitmap = null;
	private ImageView imgImage;
	/**
	 * File Uri the camera is asked to write to; it is restored in onCreate so a result arriving
	 * after recreation still finds the file.
	 */
	Uri outputFileUri = null;

	/**
	 * Adds up the first nine flags; since each is 0 or 1 this is the number of filled slots, e.g.
	 * {1,1,0,0,0,0,0,0,0} gives 2. The array must have at least nine entries.
	 */
	protected int Total_images(int[] flags) {
		int count = 0;
		for (int i = 0; i < 9; i++) {
			count = count + flags[i];
		}
		return count;
	}

	/**
	 * Looks up the file path behind a content Uri by querying its MediaStore DATA column and
	 * reading the first row; the finally block closes the cursor even when reading throws.
	 */
	public String getPath(Uri uri) {
		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor = getContentResolver().query(uri, projection, null, null,
				null);
		String picturePath;
		try {
			cursor.moveToFirst();

			int columnIndex = cursor.getColumnIndex(projection[0]);
			picturePath = cursor.getString(columnIndex);
		} finally {
			cursor.close();
		}
		BitmapFactory.decodeFile(picturePath);
		return picturePath;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == RESULT_LOAD_IMAGE) {
				// Any exception while resolving the path or starting ImageEffects is printed and
				// ends this call, so no slot is touched.
				Uri selectedImage = data.getData();

				if (selectedImage != null) {

					try {
						picturePath = getPath(selectedImage);
						Intent s = new Intent(CollageActivity.this,
								ImageEffects.class);
						startActivityForResult(s, 2);
					} catch (Exception e) {
						e.printStackTrace();
						return;
					}

				}
			}
			// The camera returns no data Uri here, so the path comes from the file Uri handed to
			// it in EXTRA_OUTPUT.
			if (requestCode == CAMERA_PIC_REQUEST) {
				switch (resultCode) {
				case Activity.RESULT_OK:
					if (outputFileUri != null) {
						picturePath = outputFileUri.getPath();
						Intent s = new Intent(CollageActivity.this,
								ImageEffects.class);
						startActivityForResult(s, 2);
					}
					break;
				default:
					break;

				}

			}
			// Runs for every successful result, including the return from ImageEffects, hiding the
			// placeholder image once a picture is on its way.
			imgImage.setVisibility(View.GONE);
		}
		// This block runs whatever the result code is, when ImageEffects left a picture. Its
		// output is null, or the one recycled below, when the picture could not be decoded.
		if (requestCode == 2 && ImageEffects.output != null && !ImageEffects.output.isRecycled()) {

			// The copy is what goes into the list and the slot, so recycling the effect output
			// just below does not blank the shown picture.
			src = ImageEffects.output;
			newBitmap = src.copy(src.getConfig(), src.isMutable());
			bitmapArray.add(newBitmap);

			if (src != null && !src.isRecycled()) {
				src.recycle();
				src = null;
				System.gc();
			}

			// Takes the first empty slot in order 0 to 8. Slot 0 gets padding and a white
			// background, the others a border drawable. When all nine are full, no view changes,
			// though the copy was already added to bitmapArray.
			if (filledSlots[0] == 0) {
				filledSlots[0] = 1;
				one.setImageBitmap(newBitmap);
				one.setPadding(2, 2, 2, 2);
				one.setBackgroundColor(Color.WHITE);
			} else if (filledSlots[1] == 0) {
				filledSlots[1] = 1;
				two.setImageBitmap(newBitmap);
				two.setBackgroundResource(R.drawable.image_border);
			} else if (filledSlots[2] == 0) {
				filledSlots[2] = 1;
				three.setImageBitmap(newBitmap);
				three.setBackgroundResource(R.drawable.image_border);
			} else if (filledSlots[3] == 0) {
				filledSlots[3] = 1;
				four.setImageBitmap(newBitmap);
				four.setBackgroundResource(R.drawable.image_border);
			} else if (filledSlots[4] == 0) {
				filledSlots[4] = 1;
				five.setImageBitmap(newBitmap);
				five.setBackgroundResource(R.drawable.image_border);
			} else if (filledSlots[5] == 0) {
				filledSlots[5] = 1;
				six.setImageBitmap(newBitmap);
				six.setBackgroundResource(R.drawable.image_border);
			} else if (filledSlots[6] == 0) {
				filledSlots[6] = 1;
				seven.setImageBitmap(newBitmap);
				seven.setBackgroundResource(R.drawable.image_border);
			} else if (filledSlots[7] == 0) {
				filledSlots[7] = 1;
				eight.setImageBitmap(newBitmap);
				eight.setBackgroundResource(R.drawable.image_border);
			} else if (filledSlots[8] == 0) {
				filledSlots[8] = 1;
				nine.setImageBitmap(newBitmap);
				nine.setBackgroundResource(R.drawable.image_border);
			}
		}
	}

	/** Keeps the camera's output Uri, should this activity be recreated while the camera is open. */
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("outputFileUri", outputFileUri);
	}

	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Grid views in slot order; their ids Image1 to Image9 map to filledSlots indexes 0 to 8.
	 */
	ImageView one, two, three, four, five, six, seven, eight, nine;
	private AdView adView;
	private AdRequest adRequest;

	/**
	 * Maps the tapped view's id to its slot and offers deletion only when that slot is filled;
	 * taps on empty slots do nothing.
	 */
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.Image1:

			if (filledSlots[0] == 1) {
				deleteImage(one, 0);
			}
			break;

		case R.id.Image2:
			if (filledSlots[1] == 1) {
				deleteImage(two, 1);
			}
			break;

		case R.id.Image3:
			if (filledSlots[2] == 1) {
				deleteImage(three, 2);
			}
			break;

		case R.id.Image4:
			if (filledSlots[3] == 1) {
				deleteImage(four, 3);
			}

			break;

		case R.id.Image5:
			if (filledSlots[4] == 1) {
				deleteImage(five, 4);
			}

			break;

		case R.id.Image6:
			if (filledSlots[5] == 1) {
				deleteImage(six, 5);
			}

			break;

		case R.id.Image7:
			if (filledSlots[6] == 1) {
				deleteImage(seven, 6);
			}

			break;
		case R.id.Image8:
			if (filledSlots[7] == 1) {
				deleteImage(eight, 7);
			}

			break;
		case R.id.Image9:
			if (filledSlots[8] == 1) {
				deleteImage(nine, 8);
			}

			break;
		}
	}

	int index;

	// Dialog Box to delete an Image
	private void deleteImage(final ImageView slot, final int i) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setIcon(android.R.drawable.ic_dialog_info)
				.setTitle(getResources().getString(R.string.delete))
				.setMessage(getString(R.string.delete_current_image))
				.setCancelable(false);
		alertDialogBuilder.setNegativeButton(getString(R.string.no),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		alertDialogBuilder.setPositiveButton(getString(R.string.yes),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						try {
							// bitmapArray keeps the order of adding, not of slots, so the slot's
							// own picture, the one its view shows, is the one removed.
							bitmapArray.remove(((BitmapDrawable) slot.getDrawable()).getBitmap());
						} catch (Exception s) {

						}
						slot.setImageDrawable(null);
						slot.setBackgroundResource(0);

						filledSlots[i] = 0;
						// The placeholder depends on how many bitmaps remain in the list, not on
						// the slot flags: visible again with none left, otherwise invisible.
						int Count = bitmapArray.size();

						if (Count <= 0) {
							imgImage.setVisibility(View.VISIBLE);
						} else {
							imgImage.setVisibility(View.INVISIBLE);
						}
					}
				});
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.second);
		// Brings back the camera target saved in onSaveInstanceState, so a camera result still has
		// a path after recreation.
		if (savedInstanceState != null) {
			outputFileUri = savedInstanceState.getParcelable("outputFileUri");
		}

		adView = (AdView) this.findViewById(R.id.adView);
		adRequest = new AdRequest.Builder().addTestDevice(
				"YOUR_TEST_DEVICE_ID").build();
		adView.loadAd(adRequest);

		imgImage = (ImageView) findViewById(R.id.imgImage);

		one = (ImageView) findViewById(R.id.Image1);
		one.setOnClickListener(this);
		two = (ImageView) findViewById(R.id.Image2);
		two.setOnClickListener(this);
		three = (ImageView) findViewById(R.id.Image3);
		three.setOnClickListener(this);
		four = (ImageView) findViewById(R.id.Image4);
		four.setOnClickListener(this);
		five = (ImageView) findViewById(R.id.Image5);
		five.setOnClickListener(this);
		six = (ImageView) findViewById(R.id.Image6);
		six.setOnClickListener(this);
		seven = (ImageView) findViewById(R.id.Image7);
		seven.setOnClickListener(this);
		eight = (ImageView) findViewById(R.id.Image8);
		eight.setOnClickListener(this);
		nine = (ImageView) findViewById(R.id.Image9);
		nine.setOnClickListener(this);

		// Both items stay sticky; the listener below tells them apart by action id, not by
		// position.
		ActionItem cameraItem = new ActionItem(Camera, getString(R.string.camera),
				getResources().getDrawable(R.drawable.icon_camera_1));
		ActionItem galleryItem = new ActionItem(Gallery,
				getString(R.string.gallery), getResources().getDrawable(
						R.drawable.icon_photo));
		setTitle(R.string.instructions);

		galleryItem.setSticky(true);
		cameraItem.setSticky(true);
		final QuickAction quickAction = new QuickAction(this, 1);

		quickAction.addActionItem(cameraItem);
		quickAction.addActionItem(galleryItem);

		quickAction
				.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
					public void onItemClick(QuickAction source, int pos,
							int actionId) {
						ActionItem actionItem = source.getActionItem(pos);

						if (actionItem.getActionId() == Camera) {
							Intent intent1 = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE);

							// The file sits in the external storage root and is named after the
							// current time in milliseconds, so each capture gets a new name.
							File file = new File(Environment
									.getExternalStorageDirectory(),
									String.valueOf(System.currentTimeMillis())
											+ ".jpg");
							outputFileUri = Uri.fromFile(file);

							intent1.putExtra(MediaStore.EXTRA_OUTPUT,
									outputFileUri);
							startActivityForResult(intent1,
									CAMERA_PIC_REQUEST);
							quickAction.dismiss();
						} else if (actionItem.getActionId() == Gallery) {
							Intent i = new Intent(
									Intent.ACTION_PICK,
									MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
							startActivityForResult(i, RESULT_LOAD_IMAGE);
							quickAction.dismiss();
						}

					}
				});

		quickAction.setOnDismissListener(new QuickAction.OnDismissListener() {
			public void onDismiss() {

				quickAction.dismiss();
			}
		});

		ImageView collageButton = (ImageView) findViewById(R.id.collage_btn);
		collageButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// A collage needs at least one filled slot; with none, a toast is shown instead of
				// opening EditorActivity.
				int imagecount = Total_images(filledSlots);
				if (imagecount > 9 || imagecount == 0) {
					Toast.makeText(getApplicationContext(),
							getString(R.string.collage), Toast.LENGTH_SHORT)
							.show();
				} else {
					Intent in = new Intent(getApplicationContext(),
							EditorActivity.class);
					startActivity(in);
				}
			}
		});

		ImageView addButton = (ImageView) findViewById(R.id.add_btn);
		addButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				int imagecount = Total_images(filledSlots);
				// Refusing to add at nine filled slots keeps onActivityResult's first-empty-slot
				// search from running out of slots.
				if (imagecount >= 9) {
					Toast.makeText(getApplicationContext(),
							getString(R.string.add_limit), Toast.LENGTH_SHORT)
							.show();
				} else {
					quickAction.show(v);
					quickAction
							.setAnimStyle(QuickAction.ANIM_REFLECT);
				}
			}
		});

	}

	/**
	 * The static flags and list would otherwise carry over into the next instance of this
	 * activity, so each slot flag is reset to 0 here.
	 */
	public void onDestroy() {

		super.onDestroy();
		if (filledSlots[0] == 1) {
			filledSlots[0] = 0;
		}

		if (filledSlots[1] == 1) {
			filledSlots[1] = 0;
		}

		if (filledSlots[2] == 1) {
			filledSlots[2] = 0;
		}
		if (filledSlots[3] == 1) {
			filledSlots[3] = 0;
		}
		if (filledSlots[4] == 1) {
			filledSlots[4] = 0;
		}
		if (filledSlots[5] == 1) {
			filledSlots[5] = 0;
		}
		if (filledSlots[6] == 1) {
			filledSlots[6] = 0;
		}
		if (filledSlots[7] == 1) {
			filledSlots[7] = 0;
		}
		if (filledSlots[8] == 1) {
			filledSlots[8] = 0;
		}
		// Recycles every stored bitmap that is not already recycled and then empties the list, so
		// the next instance starts with no pictures.
		int Count = bitmapArray.size();
		Bitmap b;
		for (int i = 0; i < Count; i++) {
			b = bitmapArray.get(i);
			if (b != null && !b.isRecycled()) {
				b.recycle();
				System.gc();
			}
		}
		if (Count != 0) {
			bitmapArray.clear();
			System.gc();
		}
	}

}
