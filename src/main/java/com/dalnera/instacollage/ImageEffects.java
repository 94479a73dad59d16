/*
 * Shows the picture chosen in CollageActivity and lets the user blend texture overlays and pixel
 * effects onto it. onCreate reads the EXIF rotation, fits the picture to the screen width less 20
 * pixels, and decodes it into original, which resizeimage points to as well. One gallery lists 30
 * texture thumbnails and the other lists 20 effect thumbnails; a tapped position indexes the
 * matching full-size texture or the applyEffect case. The textured gallery draws the scaled
 * texture at partial opacity over the current effect, or over the plain picture if no effect is
 * chosen yet; the effects gallery applies the effect to resizeimage and then blends the current
 * texture, if any. Each result goes to the static output, and onDestroy recycles the working
 * bitmaps and releases the click sound.
 */
package com.dalnera.instacollage;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;

public class ImageEffects extends Activity {
	
	/**
	 * Rotation in degrees (0, 90, 180 or 270) read from EXIF in onCreate; getResizedOriginalBitmap
	 * passes it to its Matrix, so it must be set before that call.
	 */
	public static float Orientation;
	ImageView pic,Grung, Effects_2,Done;
	/**
	 * Display size in pixels captured in onCreate; only width feeds the target size, through
	 * maxResolution.
	 */
	public static int height, width;
	/**
	 * Length in pixels that the longer side of the decoded picture is fitted to; it is width - 20,
	 * so on a 720-pixel-wide display it is 700.
	 */
	float maxResolution = 0;
	/**
	 * Target size computed by getAspectRatio and used by getResizedOriginalBitmap; both stay 0
	 * until getAspectRatio runs.
	 */
	int imagwidth, imageheight;
	Bitmap bp;
	LinearLayout firstimage,gallery_one_layout01,gallery_two_layout02;
	Bitmap resizeimage;
	MediaPlayer mPlayer;
	
	/**
	 * Full-size textures; entry i is the full version of thumbnail low_grung[i], so the gallery
	 * position picks the matching resource. Both arrays hold 30 entries and must keep the same
	 * order and length.
	 */
	Integer[] GrungImages={

			 R.drawable.space17, R.drawable.grung15, R.drawable.bokeh16,

							 R.drawable.space19, R.drawable.grung17, R.drawable.bokeh17,

							 R.drawable.space22, R.drawable.grung18, R.drawable.bokeh19,

							 R.drawable.space23, R.drawable.grung20, R.drawable.bokeh22,

							 R.drawable.space26, R.drawable.grung21, R.drawable.bokeh24,

							 R.drawable.space27, R.drawable.grung22, R.drawable.bokeh25,

							 R.drawable.space31, R.drawable.grung28, R.drawable.bokeh26,

							 R.drawable.space35, R.drawable.grung29, R.drawable.bokeh27,

							 R.drawable.space40, R.drawable.grung8, R.drawable.bokeh29,

							 R.drawable.space41, R.drawable.grung9, R.drawable.bokeh30

};
	
	/**
	 * Thumbnails shown by GrungAdapter; its length sets the gallery item count, so a position from
	 * that gallery is always a valid index into GrungImages.
	 */
	Integer[] low_grung = {

			R.drawable.low_space17, R.drawable.low_grung15, R.drawable.low_bokeh16,

            R.drawable.low_space19, R.drawable.low_grung17, R.drawable.low_bokeh17,

            R.drawable.low_space22, R.drawable.low_grung18, R.drawable.low_bokeh19,

            R.drawable.low_space23, R.drawable.low_grung20, R.drawable.low_bokeh22,

            R.drawable.low_space26, R.drawable.low_grung21, R.drawable.low_bokeh24,

            R.drawable.low_space27, R.drawable.low_grung22, R.drawable.low_bokeh25,

            R.drawable.low_space31, R.drawable.low_grung28, R.drawable.low_bokeh26,

            R.drawable.low_space35, R.drawable.low_grung29, R.drawable.low_bokeh27,

            R.drawable.low_space40, R.drawable.low_grung8, R.drawable.low_bokeh29,

            R.drawable.low_space41, R.drawable.low_grung9, R.drawable.low_bokeh30 };
	
	/**
	 * Thumbnail for each effect; position i is passed as effectNo to applyEffect, so the 20
	 * entries must stay in the order of its cases 0 to 19.
	 */
	Integer[] Imageseffects={

			 R.drawable.original,

			 R.drawable.grayscale,

			 R.drawable.sepia,

			 R.drawable.invert,

			 R.drawable.tint,

			 R.drawable.black_white,

			 R.drawable.blur,

			 R.drawable.brightness,

			 R.drawable.contrast,

			 R.drawable.reflection,

			 R.drawable.colordepth,

			 R.drawable.sharpen,

			 R.drawable.flea,

			 R.drawable.shading,

			 R.drawable.mirror,

			 R.drawable.smooth,

			 R.drawable.filter_color,

			 R.drawable.emboss,

			 R.drawable.engrave,

			 R.drawable.hue,

			
};
	 /**
	  * Extra rotation in degrees applied by getResizedBitmap; nothing shown here changes it from
	  * 0.
	  */
	 float rotation = 0;
	 /**
	  * getResizedOriginalBitmap sets it, and it is the same object that onCreate stores in
	  * resizeimage. overlayEffect(Bitmap) draws it under every texture.
	  */
	 static Bitmap original = null;//for original bitmap 
	 public static Bitmap output = null; //for output bitmap 
	 /**
	  * Both gallery listeners act only while this is 1, and the code shown never changes it.
	  */
	 int effectType = 1;
	 /**
	  * Gallery positions of the last texture and effect picked; -1 means none yet, which tells
	  * each listener whether it has something to blend with.
	  */
	 int currentGrungeNum = -1,currentImageEffectNum=-1;
	 /**
	  * Latest applyEffect result; the effects listener recycles it before making a new one, and
	  * onDestroy recycles it as well.
	  */
	 public static Bitmap curImageEffect = null;
	 /**
	  * Chosen texture scaled to the size of resizeimage so it lines up when drawn at 0,0.
	  */
	 Bitmap curGrunge = null; 
	 /**
	  * Copied from CollageActivity.picturePath at the start of onCreate, before the EXIF read and
	  * the decode, which both open this path.
	  */
	 public static String ImagePath;
	
	/**
	 * Fits the picture's raw pixel size into a maxResolution square and keeps its ratio. For
	 * example, a 3000x2000 file with maxResolution 700 gives rat 1.5, so 700x466; a 2000x3000 file
	 * gives 466x700.
	 */
	private void getAspectRatio() {
        BitmapFactory.Options opt1 = new BitmapFactory.Options();

        // Only the header is read, so no pixel memory is allocated to get the size.
        opt1.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(CollageActivity.picturePath, opt1);

        float picWidth = opt1.outWidth;

        float picHeight = opt1.outHeight;

        float rat = picWidth / picHeight;

        float w;

        float h;

        // A square picture takes the else branch and gets maxResolution on both sides.
        if (rat > 1) {

            w = maxResolution;

            h = maxResolution / rat;

        } else {

            h = maxResolution;

            w = maxResolution * rat;

        }

        // The cast truncates, so 466.67 becomes 466.
        imagwidth = (int) w;

        imageheight = (int) h;

    }
	
	/**
	 * Reads the EXIF orientation tag of the file at ImagePath and maps the three rotation values
	 * to degrees. Normal, flipped or missing tags give 0, and so does an IOException after its
	 * stack trace is printed.
	 */
	private float getImageOrientation(String filepath) {

        float original_rotation = 0;

        try {

            ExifInterface orientation = new ExifInterface(ImagePath);

            int orientation_value = orientation.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            if (orientation_value == ExifInterface.ORIENTATION_ROTATE_90) {

                original_rotation = 90;


            } else if (orientation_value == ExifInterface.ORIENTATION_ROTATE_180) {

                original_rotation = 180;


            } else if (orientation_value == ExifInterface.ORIENTATION_ROTATE_270) {

                original_rotation = 270;

            }

        } catch (IOException e) {

            e.printStackTrace();

        }

        return original_rotation;

    }
	
	/**
	 * Decodes the picture at imagwidth x imageheight in two passes. It reads the bounds first,
	 * then decodes with a power-of-two inSampleSize, then lets the Matrix do the rest of the
	 * scaling and the EXIF rotation. The result is also stored in the static original. It returns
	 * null if the file cannot be opened or decoded.
	 */
	private Bitmap getResizedOriginalBitmap() {
		 
         try {
 
             BitmapFactory.Options bounds = new BitmapFactory.Options();
 
             bounds.inJustDecodeBounds = true;
 
             FileInputStream boundsStream = new FileInputStream(ImagePath);
 
             BitmapFactory.decodeStream(boundsStream, null, bounds);
 
             boundsStream.close();
 
             int origWidth = bounds.outWidth;
 
             int origHeight = bounds.outHeight;
 
             int inSampleSize = 1;
 
             // Halves until one more halving would go at or below the target width. For example,
             // 3000 wide with imagwidth 700 gives 1500, then 750, and stops with inSampleSize 4
             // because 375 is not above 700.
             while (origWidth / 2 > imagwidth) {
 
                 origWidth /= 2;
 
                 origHeight /= 2;
 
                 inSampleSize *= 2;
 
             }
 
             // The scale is measured against the halved size, so in the example sx is 700/750 ≈
             // 0.93; sx and sy are separate, which lets the Matrix correct each axis to the exact
             // target.
             float sx = ((float) imagwidth / origWidth);
 
             float sy = ((float) imageheight / origHeight);
 
             BitmapFactory.Options optsDownSample = new BitmapFactory.Options();
 
             optsDownSample.inJustDecodeBounds = false;
 
             optsDownSample.inDither = false;
 
             optsDownSample.inSampleSize = inSampleSize;
 
             // Turning off density scaling keeps the decoded size at exactly the sampled file
             // size, so sx and sy stay correct.
             optsDownSample.inScaled = false;
 
             optsDownSample.inPreferredConfig = Bitmap.Config.ARGB_8888;
 
             FileInputStream pictureStream = new FileInputStream(ImagePath);
 
             Bitmap bitmap2 = BitmapFactory.decodeStream(pictureStream, null, optsDownSample);
 
             pictureStream.close();
 
             // A file that opens but holds no picture gives null, as a missing one does.
             if (bitmap2 == null) {
 
                 return null;
 
             }
 
             Matrix m = new Matrix();
 
             m.postScale(sx, sy);
 
             // Rotation comes after scaling, so for 90 or 270 degrees the result is imageheight
             // wide and imagwidth tall.
             m.postRotate(Orientation);
 
             original = Bitmap.createBitmap(bitmap2, 0, 0, bitmap2.getWidth(),
                     bitmap2.getHeight(), m, true);
 
             return original;
 
         } catch (IOException e) {
 
         }
 
         return null;
 
     }
	 
	/**
	 * Turns a gallery position into a new bitmap from the matching Effects call with fixed
	 * settings; any position outside 0 to 19 returns null. The caller owns the result and may
	 * recycle it.
	 */
	Bitmap applyEffect(Bitmap bmp, int effectNo) {

         Bitmap bitmap2 = null;

         switch (effectNo) {

         case 0:

             // A mutable copy, not bmp itself, so recycling curImageEffect later leaves
             // resizeimage intact.
             bitmap2 = bmp.copy(Bitmap.Config.ARGB_8888, true);

             break;

         case 1:

             bitmap2 = Effects.grayscale(bmp);

             break;

         case 2:

             bitmap2 = Effects.createSepiaToningEffect(bmp, 100, 1.5,
                     0.6, 0.12);

             break;

         case 3:

             bitmap2 = Effects.doInvert(bmp);

             break;

         case 4:

             bitmap2 = Effects.tintImage(bmp, 50);

             break;

         case 5:

             bitmap2 = Effects.createContrast(bmp, 50.0);

             break;

         case 6:

             bitmap2 = Effects.fastblur(bmp, 5);

             break;

         case 7:

             bitmap2 = Effects.doBrightness(bmp, 80);

             break;

         case 8:

             bitmap2 = Effects.contrast(bmp, 1.0f, 0.0f);

             break;

         case 9:

             Bitmap tempBitmap = Effects.applyReflection(bmp);

             // The reflection result is scaled back to bmp's size so that a texture sized to
             // resizeimage still covers it exactly; the temporary is then freed.
             bitmap2 = getResizedBitmap(tempBitmap, bmp.getWidth(),
                     bmp.getHeight());

             if (tempBitmap != null && !tempBitmap.isRecycled()) {

                 tempBitmap.recycle();

             }

             break;

         case 10:

             bitmap2 = Effects.decreaseColorDepth(bmp, 128);

             break;

         case 11:

             bitmap2 = Effects.sharpen(bmp, 10.0);

             break;

         case 12:

             bitmap2 = Effects.applyFleaEffect(bmp);

             break;

         case 13:

             bitmap2 = Effects.applyShadingFilter(bmp, -15000);

             break;

         case 14:

             bitmap2 = Effects.flip(bmp, 2);

             break;

         case 15:

             bitmap2 = Effects.smooth(bmp, 100.0);

             break;

         case 16:

             bitmap2 = Effects.doColorFilter(bmp, 255.0, 0.0, 0.0);

             break;

         case 17:

             bitmap2 = Effects.emboss(bmp);

             break;

         case 18:

             bitmap2 = Effects.engrave(bmp);

             break;

         case 19:

             bitmap2 = Effects.applyHueFilter(bmp, 120);

             break;

         }

         return bitmap2;

     }
	
	/**
	 * Scales bm to newWidth x newHeight by encoding it to PNG in memory and decoding it again with
	 * a power-of-two inSampleSize; the Matrix then scales each axis on its own and applies
	 * rotation. The aspect ratio is not kept: a 2048x2048 texture to 700x466 decodes at 1024 and
	 * scales by 0.68 and 0.46.
	 */
	protected Bitmap getResizedBitmap(Bitmap bm, int newWidth, int newHeight) {

        BitmapFactory.Options opt1 = new BitmapFactory.Options();

        opt1.inJustDecodeBounds = true;

        ByteArrayOutputStream stream = new ByteArrayOutputStream();

        bm.compress(Bitmap.CompressFormat.PNG, 100, stream);

        byte[] byteArray = stream.toByteArray();

        BitmapFactory.decodeStream(new ByteArrayInputStream(byteArray), null,
                opt1);

        int origWidth = bm.getWidth();

        int origHeight = bm.getHeight();

        int inSampleSize = 1;

        // Same halving rule as in getResizedOriginalBitmap, but the start size is taken from bm
        // itself.
        while (origWidth / 2 > newWidth) {

            origWidth /= 2;

            origHeight /= 2;

            inSampleSize *= 2;

        }

        float sx = ((float) newWidth / origWidth);

        float sy = ((float) newHeight / origHeight);

        BitmapFactory.Options optsDownSample = new BitmapFactory.Options();

        optsDownSample.inJustDecodeBounds = false;

        optsDownSample.inDither = false;

        optsDownSample.inSampleSize = inSampleSize;

        optsDownSample.inScaled = false;

        optsDownSample.inPreferredConfig = Bitmap.Config.ARGB_8888;

        Bitmap bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(
                byteArray), null, optsDownSample);

        Matrix m = new Matrix();

        m.postScale(sx, sy);

        m.postRotate(rotation);

        return Bitmap.createBitmap(bitmap, 0, 0,
                bitmap.getWidth(), bitmap.getHeight(), m, true);

    }
	
	/**
	 * The order matters: the path and display size come first, then getImageOrientation,
	 * getAspectRatio and the decode, since each step reads fields set by the one before.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		 setContentView(R.layout.third);
		 
		 ImagePath=CollageActivity.picturePath;
		 
		 final Display display = getWindowManager().getDefaultDisplay();

         width = display.getWidth();

         height = display.getHeight();

         // A 20-pixel margin keeps the picture narrower than the screen.
         maxResolution = width - 20;
         
         Orientation=getImageOrientation(CollageActivity.picturePath);
         
         getAspectRatio();
         
         resizeimage = getResizedOriginalBitmap();
         
         // If the decode fails, the layout is shown but no views are looked up and no listeners
         // are attached.
         if (resizeimage != null) {
 			
             // Until something is picked, output is a separate copy of the unchanged picture.
             output = resizeimage.copy(resizeimage.getConfig(), resizeimage.isMutable());
        	 
        	 firstimage= (LinearLayout) findViewById(R.id.Firstimage);
        	 
        	 pic=(ImageView) findViewById(R.id.ImageView01);
        	 
        	 pic.setImageBitmap(resizeimage);
        	 
        	 Grung=(ImageView) findViewById(R.id.space_btn);
        	 
        	 Effects_2=(ImageView) findViewById(R.id.effects_btn);
        	 
        	 Done=(ImageView) findViewById(R.id.done_btn);
        	 
        	 gallery_one_layout01=(LinearLayout) findViewById(R.id.gallery_one_layout01);
             gallery_two_layout02=(LinearLayout) findViewById(R.id.gallery_two_layout02);

             // The effects gallery is shown first; the two buttons below switch which gallery is
             // visible.
             gallery_one_layout01.setVisibility(View.GONE);

             gallery_two_layout02.setVisibility(View.VISIBLE);
             
             final Gallery gallery=(Gallery) findViewById(R.id.Gallery01);
             
     	     gallery.setAdapter(new GrungAdapter(this));
     	    
     	     
     	     final Gallery gallery2=(Gallery) findViewById(R.id.Gallery02);
     	    
     	     gallery2.setAdapter(new EffectsAdater(this));
     	     
     	     //*********************** Sound Code(For button click sound) **************************//
     	     mPlayer = MediaPlayer.create(getBaseContext(), R.raw.sound);

     	     
     	     //******************** Image Click *****************//
     	     //For Grung 
     	     
     	     Grung.setOnClickListener(new View.OnClickListener() {

                 @Override

                 public void onClick(View v) {
                     // Shows the texture gallery and hides the effects gallery.
                     gallery_one_layout01.setVisibility(View.VISIBLE);

                     gallery_two_layout02.setVisibility(View.GONE);

                 }

             });
     	     
     	    //for Effects 
     	     Effects_2.setOnClickListener(new View.OnClickListener() {

                 @Override

                 public void onClick(View v) {

                     gallery_two_layout02.setVisibility(View.VISIBLE);

                     gallery_one_layout01.setVisibility(View.GONE);
                 }

             });
     	    // For Done 
     	   Done.setOnClickListener(new View.OnClickListener() {
               
               public void onClick(View v) {

                  // output is static and onDestroy does not recycle it, so it stays set after the
                  // activity closes.
                  finish();
                  
                  
                   
               }

           });
     	 /** Item click for Grung Gallery one */

         gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

             @Override
             public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                 if (effectType == 1) {

                     // Full-size texture for the tapped thumbnail; it only lives until it has been
                     // scaled below.
                     Bitmap bmpTmp = BitmapFactory.decodeResource(getResources(),GrungImages[position]);

                     // Recycling the old scaled texture before making the new one keeps two
                     // full-size textures from being in memory at once.
                     if (curGrunge != null && !curGrunge.isRecycled()) {

                         curGrunge.recycle();

                         curGrunge = null;

                         System.gc();

                     }

                     // Scaled to the picture's size so that overlayEffect, which draws both at
                     // 0,0, covers it exactly.
                     curGrunge=getResizedBitmap(bmpTmp, resizeimage.getWidth(),resizeimage.getHeight());
                     
                     if (bmpTmp != null && !bmpTmp.isRecycled()) {

                         bmpTmp.recycle();

                         System.gc();

                     }

                     // With no effect picked the texture goes over the unchanged picture,
                     // otherwise over the current effect result.
                     if (currentImageEffectNum == -1) {

                         output = overlayEffect(curGrunge);

                     } else {

                         output = overlayEffect(curImageEffect, curGrunge);

                     }

                     pic.setImageBitmap(output);

                     currentGrungeNum = position;

                 } 

                 // The click sound plays on each tap, even when effectType blocks the change.
                 mPlayer.start();
             }
         });

         /**
          * Item click for Effect Gallery two
          */

         gallery2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

             @Override
             public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                 if (effectType == 1) {

                     output = BitmapFactory.decodeResource(getResources(),Imageseffects[position]);

                     // The previous effect result is freed before the new one is made, which
                     // limits peak memory.
                     if (curImageEffect != null && !curImageEffect.isRecycled()) {

                         curImageEffect.recycle();

                         curImageEffect = null;

                         System.gc();

                     }

                     // Effects always start from resizeimage, so picking a second effect replaces
                     // the first and does not stack on it.
                     curImageEffect = applyEffect(resizeimage, position);

                     if (currentGrungeNum != -1) {

                         output = overlayEffect(curImageEffect,curGrunge);

                         pic.setImageBitmap(output);

                     } else {


                         // A copy keeps output separate from curImageEffect, which the next pick
                         // recycles.
                         output = curImageEffect.copy(curImageEffect.getConfig(), curImageEffect.isMutable());

                         pic.setImageBitmap(output);

                     }

                     currentImageEffectNum = position;

                 }

                 mPlayer.start();
             }
         });
	}
	}
	  /**
	   * Recycles the working bitmaps and releases the player. Because resizeimage and original are
	   * the same object, the resizeimage check finds it already recycled after original is freed.
	   */
	  @Override

	    public void onDestroy() {

	        super.onDestroy();

	        if (original != null && !original.isRecycled()) {

	            original.recycle();

	            original = null;

	            System.gc();

	        }

	        if (curGrunge != null && !curGrunge.isRecycled()) {

	            curGrunge.recycle();

	            curGrunge = null;

	            System.gc();

	        }

	        if (curImageEffect != null && !curImageEffect.isRecycled()) {

	            curImageEffect.recycle();

	            curImageEffect = null;

	            System.gc();

	        }
	        if (resizeimage != null && !resizeimage.isRecycled()) {

	        	resizeimage.recycle();

	        	resizeimage = null;

	            System.gc();

	        }
	        
	        // The player is stopped before it is released; afterwards it is set to null so it is
	        // not released twice.
	        if(mPlayer != null){
		        mPlayer.stop();
		        
		        mPlayer.release();
		        
		        mPlayer = null;
		        
		        System.gc();
	        }

	    }
	
	/**
	 * Builds a new ARGB bitmap the size of cur, draws original at full opacity and then cur at
	 * alpha 100 of 255, about 39 percent. Any part of original outside cur's size is cut off.
	 */
	protected Bitmap overlayEffect(Bitmap cur) {

        Bitmap bmOverlay = Bitmap.createBitmap(cur.getWidth(),cur.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas();

        canvas.setBitmap(bmOverlay);
        canvas.drawBitmap(original, 0, 0, null);

        Paint paint = new Paint();

        paint.setAlpha(100);

        canvas.drawBitmap(cur, 0, 0, paint);

        return bmOverlay;

    }
	/**
	 * Same blend as the one-argument form, but over mainimg and sized to it; overlayimg is
	 * expected to be the same size so that it covers the whole image.
	 */
	protected Bitmap overlayEffect(Bitmap mainimg, Bitmap overlayimg) {

        Bitmap bmOverlay = Bitmap.createBitmap(mainimg.getWidth(),mainimg.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas();

        canvas.setBitmap(bmOverlay);

        canvas.drawBitmap(mainimg, 0, 0, null);

        Paint paint = new Paint();

        paint.setAlpha(100);

        canvas.drawBitmap(overlayimg, 0, 0, paint);

        return bmOverlay;

    }
	/**************For Grungadapter*******************/
	public class GrungAdapter extends BaseAdapter {

        /**
         * Context used to create each thumbnail view.
         */
        private Context ctx;

        int imageBackground;

        /**
         * Reads the theme's galleryItemBackground for the thumbnail frame; if the attribute is
         * missing, 1 is the default.
         */
        public GrungAdapter(Context c) {

            ctx = c;

            int[] galleryTheme = { android.R.attr.galleryItemBackground };

            TypedArray ta = obtainStyledAttributes(galleryTheme);

            imageBackground = ta.getResourceId(0, 1);

            ta.recycle();

        }

        /**
         * 30 items, one for each entry in low_grung and GrungImages.
         */
        public int getCount() {

            return low_grung.length;

        }

        /**
         * The position itself is the item; the listeners index the arrays with it directly.
         */
        public Object getItem(int position) {

            return position;

        }

        public long getItemId(int position) {

            return position;

        }

        /**
         * Builds a new ImageView on each call, stretched with FIT_XY to the size the gallery gives
         * it.
         */
        public View getView(int position, View convertView, ViewGroup parent) {

            ImageView imageView = new ImageView(ctx);

            imageView.setImageResource(low_grung[position]);

            imageView.setScaleType(ImageView.ScaleType.FIT_XY);

            imageView.setBackgroundResource(imageBackground);

            return imageView;

        }

    }
	/********************For Effects Adapter********************/
	public class EffectsAdater extends BaseAdapter{
		private Context ctx;
		int imageBackground;
		
		/**
		 * Unlike GrungAdapter, this constructor reads no theme attribute.
		 */
		public EffectsAdater(Context c){

            ctx = c;

        }
		 /**
		  * 20 items, matching cases 0 to 19 of applyEffect.
		  */
		 public int getCount() {

	            return Imageseffects.length;

	        }

	        public Object getItem(int position) {

	            return position;

	        }

	        public long getItemId(int position) {

	            return position;

	        }

	        /**
	         * Builds a new stretched ImageView for each effect thumbnail on each call.
	         */
	        public View getView(int position, View convertView, ViewGroup parent) {

	        	
	            ImageView imageView = new ImageView(ctx);

	            imageView.setImageResource(Imageseffects[position]);

	            imageView.setScaleType(ImageView.ScaleType.FIT_XY);

	            imageView.setBackgroundResource(imageBackground);

	            return imageView;

	        }
	
	
	}
}
