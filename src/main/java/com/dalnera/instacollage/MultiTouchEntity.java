package com.dalnera.instacollage;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.util.DisplayMetrics;

/**
 * A picture on the collage that can be dragged, scaled and turned. It holds its size, its centre,
 * scale and angle (in radians), and the bounds that these give before the turn.
 */
public abstract class MultiTouchEntity {
	protected boolean mFirstLoad = true;

	protected int mWidth, mHeight;
	protected int mDisplayWidth, mDisplayHeight;

	protected float mCenterX, mCenterY, mScaleX, mScaleY, mAngle;
	protected float mMinX, mMaxX, mMinY, mMaxY;
	protected float mStartMidX, mStartMidY;

	public MultiTouchEntity() {
	}

	public MultiTouchEntity(Resources res) {
		getMetrics(res);
	}

	protected void getMetrics(Resources res) {
		DisplayMetrics metrics = res.getDisplayMetrics();
		mDisplayWidth = metrics.widthPixels;
		mDisplayHeight = metrics.heightPixels;
	}

	public void setPos(float centerX, float centerY, float scaleX, float scaleY, float angle) {
		float halfWidth = (mWidth / 2) * scaleX;
		float halfHeight = (mHeight / 2) * scaleY;
		mCenterX = centerX;
		mCenterY = centerY;
		mScaleX = scaleX;
		mScaleY = scaleY;
		mAngle = angle;
		mMinX = centerX - halfWidth;
		mMaxX = centerX + halfWidth;
		mMinY = centerY - halfHeight;
		mMaxY = centerY + halfHeight;
	}

	/**
	 * Whether the point lies on the picture as drawn: the point is turned back by the angle about
	 * the centre and then tested against the bounds.
	 */
	public boolean containsPoint(float x, float y) {
		double cos = Math.cos(-mAngle);
		double sin = Math.sin(-mAngle);
		double dx = x - mCenterX;
		double dy = y - mCenterY;
		double px = mCenterX + dx * cos - dy * sin;
		double py = mCenterY + dx * sin + dy * cos;
		return px >= mMinX && px <= mMaxX && py >= mMinY && py <= mMaxY;
	}

	public abstract void draw(Canvas canvas);

	public abstract void load(Context context, float startMidX, float startMidY);

	public abstract void unload();
}
