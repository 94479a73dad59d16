package com.dalnera.instacollage;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * Draws a Drawable at the position, scale and angle that MultiTouchEntity holds. mDrawable is
 * transient: load sets it again from mResourceId before draw.
 */
public class ImageEntity extends MultiTouchEntity {
	private int mResourceId;
	private transient Drawable mDrawable;
	private static final double INITIAL_SCALE_FACTOR = 0.15;

	/**
     * std constructor
     * 
     * @param resId
     * @param res
     */
	public ImageEntity(int resId, Resources res) {
		super();
		
		mResourceId = resId;
		
	}
	
	/**
     * This constructor is used when copying an ImageEntity
     * 
     * @param e
     * @param res
     */
	public ImageEntity(ImageEntity e, Resources res) {
		super(res);
		
		// The copy shares the same Drawable instance.
		mDrawable = e.mDrawable;
		mResourceId = e.mResourceId;
		mScaleX = e.mScaleX;
		mScaleY = e.mScaleY;
		mCenterX = e.mCenterX;
		mCenterY = e.mCenterY;
		mAngle = e.mAngle;
		
	}
	
	/**
     * constructor for an entity showing the given drawable
     * 
     * @param m
     * @param res
     */
	public ImageEntity(Drawable m, Resources res){
		super(res);
		
		mDrawable = m;
	}
	
	/**
     * draws the image on a canvas
     * 
     * @param canvas
     */
	@Override
	public void draw(Canvas canvas) {
		canvas.save();
		
		// Rotates about the centre of the bounds: move there, rotate, move back. mAngle is in
		// radians and is converted to degrees.
		float x = (float) ((mMaxX + mMinX ) / 2.0);
		float y = (float) ((mMaxY + mMinY ) / 2.0);
		
		mDrawable.setBounds((int) mMinX, (int) mMinY, (int) mMaxX, (int) mMaxY);
		canvas.translate(x, y);
		canvas.rotate(mAngle * 180 / (float) Math.PI);
		canvas.translate(-x, -y);
		mDrawable.draw(canvas);
		
		canvas.restore();
	}

	/**
     * loads/initializes an entity to be displayed
     * 
     */
	@Override
	public void load(Context c, float startMidX, float startMidY) {
		getMetrics(c.getResources());
		
		mStartMidX = startMidX;
		mStartMidY = startMidY;
		
		// An entity made from a resource id, or unloaded since, gets its drawable here.
		if (mDrawable == null) {
			mDrawable = c.getResources().getDrawable(mResourceId);
		}
		mWidth = mDrawable.getIntrinsicWidth();
		mHeight = mDrawable.getIntrinsicHeight();

		if (mFirstLoad) {
			mCenterX = mStartMidX;
			mCenterY = mStartMidY;
			
			// The longer image side becomes 15% of the longer display side. For example, 0.15 *
			// 1920 / 400 = 0.72, so 400 becomes 288 pixels.
			mScaleX = (float) (INITIAL_SCALE_FACTOR * ((float) Math.max(mDisplayWidth, mDisplayHeight) / Math.max(mWidth, mHeight)));
			mScaleY = mScaleX;
			
			mFirstLoad = false;
		} else {
			// Later loads keep the current centre, scale and angle.
			mCenterX = mCenterX;
			mCenterY = mCenterY;
			mScaleX = mScaleX;
			mScaleY = mScaleY;
			mAngle = mAngle;
		}

		setPos(mCenterX, mCenterY, mScaleX, mScaleY, mAngle);
	}
	
	/**
     * unload mDrawable
     */
	@Override
	public void unload() {
		mDrawable = null;
	}

}
