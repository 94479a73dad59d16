/*
 * Runs a collage editor screen in which a PhotoSortrView hosted in the coll_images frame holds the
 * photos, and a hidden Gallery offers twenty backgrounds for the background frame. The change
 * button shows the Gallery. Picking a thumbnail swaps the frame's background, hides the Gallery
 * again and plays a short sound. The next button renders the capture layout into the static
 * final_image bitmap and then starts ShareActivity. All views are looked up in onCreate, and
 * onDestroy releases the bitmaps, drawables and MediaPlayer gathered along the way.
 */
package com.dalnera.instacollage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.File;

/**
 * Acts as the click listener for its own change and next buttons; both listeners are registered in
 * onCreate after the views are found, so no handler can run on a null field.
 */
public class EditorActivity extends Activity implements View.OnClickListener {
	String shareImageFileName;
	 Uri shareUri;
	RelativeLayout save_image;
	FrameLayout image_collage;
	 ImageView next,changeButton;
	MediaPlayer mPlayer;
	PhotoSortrView photoSorter;
	Gallery backgrounds;
	/**
	 * Stays null until the first next press; it is kept so a later press and onDestroy can destroy
	 * the drawing cache it produced.
	 */
	View captureView = null;
	/**
	 * Static, so one capture exists per process, outlives this activity instance and can be read
	 * from other classes without passing it through the Intent.
	 */
	public static Bitmap final_image = null;
	RelativeLayout parent;
	 File isfile;
	FrameLayout  changebg;
	/**
	 * Holds the current background only so it can be dropped before each swap and in onDestroy.
	 */
	Drawable backgroundDrawable;
	Button share_collage;

	@Override
	public void onClick(View v) {

		// Dispatches on the view id; any other view reaches the empty default and is ignored.
		switch (v.getId()) {
		case R.id.change_btn:
			// Only reveals the thumbnails; the item listener in onCreate hides them again once a
			// background is chosen.
			backgrounds.setVisibility(View.VISIBLE);

			break;
		case R.id.next_btn:

			// Throws away the cache from the previous capture, so the getDrawingCache call below
			// builds a new bitmap from the layout as it looks now.
			if (captureView != null) {
				captureView.destroyDrawingCache();
			}
			 
	        // Frees the pixel memory of the earlier capture before taking a new one, and nulls the
	        // field so nothing keeps using the freed bitmap.
	        if(final_image  != null && !final_image.isRecycled()){
	        	//recycle the bitmap
	        	final_image.recycle();
	        	final_image=null;
	        	System.gc();
	        }
			
			
			// R.id.capture is the same RelativeLayout that onCreate stores in save_image; here it
			// is found again through parent.
			captureView = parent.findViewById(R.id.capture);
			captureView.setDrawingCacheEnabled(true);
			// The bitmap returned belongs to the view's drawing cache; captureView is kept so that
			// cache can be destroyed on the next press or in onDestroy.
			final_image = captureView.getDrawingCache();
			 // The share screen starts only after final_image has been assigned, so the static
			 // field already holds this capture when that activity is created.
			 startActivity(new Intent(EditorActivity.this,ShareActivity.class));
			 
			break;
			
		
		default:
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Every id looked up below must exist in layout four; otherwise findViewById returns null
		// and the first call on that view throws.
		setContentView(R.layout.four);
		changebg=(FrameLayout) findViewById(R.id.background);
		 save_image = (RelativeLayout) findViewById(R.id.capture);
		image_collage = (FrameLayout) findViewById(R.id.coll_images);
		parent = (RelativeLayout) findViewById(R.id.parent);
		next = (ImageView) findViewById(R.id.next_btn);
		next.setOnClickListener(this);
		changeButton = (ImageView) findViewById(R.id.change_btn);
		changeButton.setOnClickListener(this);
			backgrounds = (Gallery) findViewById(R.id.gallery);
			// The Gallery starts hidden and appears only when the change button is pressed.
			backgrounds.setVisibility(View.GONE);
			backgrounds.setAdapter(new ImageAdapter(this));
	   
			// Prepares the raw sound once; it is replayed after every background pick and released
			// in onDestroy.
			mPlayer=MediaPlayer.create(getBaseContext(),R.raw.sound);
		setTitle(R.string.instructions);
		// Builds the photo view in code and adds it as a child of the coll_images frame, so it is
		// part of the capture layout rendered on next.
		photoSorter = new PhotoSortrView(this);
		image_collage.addView(photoSorter);
		// Each thumbnail position n selects drawable bg(n+1). Every branch drops the old drawable,
		// refreshes the frame's state, sets the new background and hides the Gallery. The adapter
		// reports pics.length items, which is twenty, so positions run from 0 to 19 and each one
		// has a branch.
		backgrounds
				.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

					public void onItemClick(AdapterView<?> adapter, View view,
							int position, long id) {
						
						// Position 0, the first thumbnail b1, loads bg1. Likewise tapping the
						// third thumbnail gives position 2, which reaches the bg3 branch below.
						if(position==0){
							
							if (backgroundDrawable != null) {
								backgroundDrawable = null;
								
								System.gc();
							}
							
changebg.refreshDrawableState();
backgroundDrawable=getResources().getDrawable(R.drawable.bg1);
changebg.setBackgroundDrawable(backgroundDrawable);
								
								   backgrounds.setVisibility(View.GONE);
							}
						if(position==1){
							if (backgroundDrawable != null) {
										backgroundDrawable = null;
										
										System.gc();
									}
									changebg.refreshDrawableState();
									backgroundDrawable=getResources().getDrawable(R.drawable.bg2);
									changebg.setBackgroundDrawable(backgroundDrawable);
									   backgrounds.setVisibility(View.GONE);
						
								}
						if(position==2){
							if (backgroundDrawable != null) {
										backgroundDrawable = null;
										
										System.gc();
									}
									changebg.refreshDrawableState();
									backgroundDrawable=getResources().getDrawable(R.drawable.bg3);
									changebg.setBackgroundDrawable(backgroundDrawable);
									   backgrounds.setVisibility(View.GONE);
						
								}
						
						if(position==3){
							if (backgroundDrawable != null) {
										backgroundDrawable = null;
										
										System.gc();
									}
									changebg.refreshDrawableState();
									backgroundDrawable=getResources().getDrawable(R.drawable.bg4);
									changebg.setBackgroundDrawable(backgroundDrawable);
									   backgrounds.setVisibility(View.GONE);
						
								}
						if(position==4){
							if (backgroundDrawable != null) {
										backgroundDrawable = null;
										
										System.gc();
									}
									changebg.refreshDrawableState();
									backgroundDrawable=getResources().getDrawable(R.drawable.bg5);
									changebg.setBackgroundDrawable(backgroundDrawable);
									   backgrounds.setVisibility(View.GONE);
						
								}
						if(position==5){
							if (backgroundDrawable != null) {
										backgroundDrawable = null;
										
										System.gc();
									}
									changebg.refreshDrawableState();
									backgroundDrawable=getResources().getDrawable(R.drawable.bg6);
									changebg.setBackgroundDrawable(backgroundDrawable);
									   backgrounds.setVisibility(View.GONE);
						
								}
						if(position==6){
							if (backgroundDrawable != null) {
										backgroundDrawable = null;
										
										System.gc();
									}
									changebg.refreshDrawableState();
									backgroundDrawable=getResources().getDrawable(R.drawable.bg7);
									changebg.setBackgroundDrawable(backgroundDrawable);
									   backgrounds.setVisibility(View.GONE);
						
								}
						if(position==7){
							if (backgroundDrawable != null) {
										backgroundDrawable = null;
										
										System.gc();
									}
									changebg.refreshDrawableState();
									backgroundDrawable=getResources().getDrawable(R.drawable.bg8);
									changebg.setBackgroundDrawable(backgroundDrawable);
									   backgrounds.setVisibility(View.GONE);
						
								}
						if(position==8){
							if (backgroundDrawable != null) {
										backgroundDrawable = null;
										
										System.gc();
									}
									changebg.refreshDrawableState();
									backgroundDrawable=getResources().getDrawable(R.drawable.bg9);
									changebg.setBackgroundDrawable(backgroundDrawable);
									   backgrounds.setVisibility(View.GONE);
						
								}
						if(position==9){
							if (backgroundDrawable != null) {
										backgroundDrawable = null;
										
										System.gc();
									}
									changebg.refreshDrawableState();
									backgroundDrawable=getResources().getDrawable(R.drawable.bg10);
									changebg.setBackgroundDrawable(backgroundDrawable);
									   backgrounds.setVisibility(View.GONE);
						
								}
						if(position==10){
							if (backgroundDrawable != null) {
										backgroundDrawable = null;
										
										System.gc();
									}
									changebg.refreshDrawableState();
									backgroundDrawable=getResources().getDrawable(R.drawable.bg11);
									changebg.setBackgroundDrawable(backgroundDrawable);
									   backgrounds.setVisibility(View.GONE);
						
								}
						if(position==11){
							if (backgroundDrawable != null) {
										backgroundDrawable = null;
										
										System.gc();
									}
									changebg.refreshDrawableState();
									backgroundDrawable=getResources().getDrawable(R.drawable.bg12);
									changebg.setBackgroundDrawable(backgroundDrawable);
									   backgrounds.setVisibility(View.GONE);
						
								}
						if(position==12){
							if (backgroundDrawable != null) {
										backgroundDrawable = null;
										
										System.gc();
									}
									changebg.refreshDrawableState();
									backgroundDrawable=getResources().getDrawable(R.drawable.bg13);
									changebg.setBackgroundDrawable(backgroundDrawable);
									   backgrounds.setVisibility(View.GONE);
						
								}
						if(position==13){
							if (backgroundDrawable != null) {
										backgroundDrawable = null;
										
										System.gc();
									}
									changebg.refreshDrawableState();
									backgroundDrawable=getResources().getDrawable(R.drawable.bg14);
									changebg.setBackgroundDrawable(backgroundDrawable);
									   backgrounds.setVisibility(View.GONE);
						
								}
						if(position==14){
							if (backgroundDrawable != null) {
										backgroundDrawable = null;
										
										System.gc();
									}
									changebg.refreshDrawableState();
									backgroundDrawable=getResources().getDrawable(R.drawable.bg15);
									changebg.setBackgroundDrawable(backgroundDrawable);
									   backgrounds.setVisibility(View.GONE);
						
								}
						if(position==15){
							if (backgroundDrawable != null) {
										backgroundDrawable = null;
										
										System.gc();
									}
									changebg.refreshDrawableState();
									backgroundDrawable=getResources().getDrawable(R.drawable.bg16);
									changebg.setBackgroundDrawable(backgroundDrawable);
									   backgrounds.setVisibility(View.GONE);
						
								}
						if(position==16){
							if (backgroundDrawable != null) {
										backgroundDrawable = null;
										
										System.gc();
									}
									changebg.refreshDrawableState();
									backgroundDrawable=getResources().getDrawable(R.drawable.bg17);
									changebg.setBackgroundDrawable(backgroundDrawable);
									   backgrounds.setVisibility(View.GONE);
						
								}
						if(position==17){
							if (backgroundDrawable != null) {
										backgroundDrawable = null;
										
										System.gc();
									}
									changebg.refreshDrawableState();
									backgroundDrawable=getResources().getDrawable(R.drawable.bg18);
									changebg.setBackgroundDrawable(backgroundDrawable);
									   backgrounds.setVisibility(View.GONE);
						
								}
						if(position==18){
							if (backgroundDrawable != null) {
										backgroundDrawable = null;
										
										System.gc();
									}
									changebg.refreshDrawableState();
									backgroundDrawable=getResources().getDrawable(R.drawable.bg19);
									changebg.setBackgroundDrawable(backgroundDrawable);
									   backgrounds.setVisibility(View.GONE);
						
								}
						if(position==19){
							if (backgroundDrawable != null) {
										backgroundDrawable = null;
										
										System.gc();
									}
									changebg.refreshDrawableState();
									backgroundDrawable=getResources().getDrawable(R.drawable.bg20);
									changebg.setBackgroundDrawable(backgroundDrawable);
									   backgrounds.setVisibility(View.GONE);
						
								}
						
				// Plays after whichever branch matched, so every pick gives the same audible
				// feedback.
				mPlayer.start();
				
			}
					
			
				});

	}

	/**
	 * Thumbnails shown in the Gallery, in the same order as the bg drawables chosen in the item
	 * listener: b1 at position 0 pairs with bg1. Its length also sets the adapter's item count.
	 */
	Integer[] pics = {  R.drawable.b1, R.drawable.b2,R.drawable.b3, R.drawable.b4,
			R.drawable.b5, R.drawable.b6, R.drawable.b7, R.drawable.b8,
R.drawable.b9,R.drawable.b10,				R.drawable.b11, R.drawable.b12,
R.drawable.b13,R.drawable.b14,R.drawable.b15, R.drawable.b16,				R.drawable.b17, R.drawable.b18,R.drawable.b19,
R.drawable.b20};

	/**
	 * Teardown runs after the superclass call. It unloads the photo view's images, then clears the
	 * static PhotoSortrView references, the capture bitmap and its drawing cache, the background
	 * and the sound player.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unreference the backing bitmaps so that they can be garbage
		// collected.
		 photoSorter.unloadImages();
		 
        // These fields are static on PhotoSortrView, so they outlive the view instance and must be
        // cleared explicitly for their memory to be collected.
        if(PhotoSortrView.lastDrawable  != null ){
        	PhotoSortrView.lastDrawable=null;
        	System.gc();
        }
		
		 
         if(PhotoSortrView.lastBitmap  != null && PhotoSortrView.lastBitmap.isRecycled()){
           	PhotoSortrView.lastBitmap.recycle();
           	PhotoSortrView.lastBitmap=null;
           	
           	System.gc();
           }
         
         // After this, any code that reads the static final_image sees null rather than a freed
         // bitmap.
         if(final_image != null ){
           	//recycle the bitmap
           	final_image.recycle();
           	final_image=null;
           	System.gc();
           }
           if(captureView != null ){
              	captureView.destroyDrawingCache();
              }
           if(backgroundDrawable != null ){
                 	
                 	backgroundDrawable=null;
                 	
                 	System.gc();
                 }
           // Frees the native player; nulling it prevents a second release on the same object.
           if(mPlayer != null ){
                 	mPlayer.release();
                 	mPlayer=null;
                 }
	}

	/**
	 * The D-pad centre key is forwarded to photoSorter.trackballClicked and reported as handled.
	 * Every other key goes to the default handling, so keys such as back still behave normally.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled;
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_CENTER:
			photoSorter.trackballClicked();
			handled = true;
			break;
		default:
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	@Override
	protected void onPause() {
		super.onPause();
		photoSorter.loadImages(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads the photo view's images each time the activity returns to the foreground, using
		// the activity as the context.
		photoSorter.loadImages(this);
	}

	/**
	 * Serves one thumbnail per entry of pics. getItem and getItemId both return the position
	 * itself, which is what the item listener switches on.
	 */
	class ImageAdapter extends BaseAdapter {
		int imageBackground;
		private Context context;

		public ImageAdapter(Context c) {
			context = c;
		}

		public int getCount() {
			return pics.length;
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		// ---returns an ImageView view---
		public View getView(int position, View convertView, ViewGroup parent) {
			// Builds a fresh ImageView on every call instead of reusing convertView, sized to wrap
			// the thumbnail's own dimensions.
			ImageView imageView = new ImageView(context);
			imageView.setImageResource(pics[position]);
			imageView.setLayoutParams(new Gallery.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			imageView.setBackgroundResource(imageBackground);
			return imageView;
		}

	}

}
