package com.dalnera.instacollage;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * The collage: one ImageEntity per picture of CollageActivity.bitmapArray. One finger drags the
 * picture under it; two fingers scale it by the change of their distance and turn it by the
 * change of their angle.
 */
public class PhotoSortrView extends View {
	private static final int UI_MODE_PLAIN = 0, UI_MODE_TOUCH_POINTS = 1;

	/** The drawable and the bitmap of the last picture made into an entity. */
	public static Drawable lastDrawable;
	public static Bitmap lastBitmap;

	ArrayList<ImageEntity> mImages = new ArrayList<ImageEntity>();
	int mUIMode = UI_MODE_PLAIN;
	private final Paint mPointPaint = new Paint();

	private ImageEntity mDragged;
	private int mPointerCount;
	private float[] mTouchX = new float[2], mTouchY = new float[2];
	private float mStartX, mStartY, mStartDistance, mStartTurn;
	private float mStartCenterX, mStartCenterY, mStartScale, mStartAngle;

	public PhotoSortrView(Context context) {
		super(context);
		Resources res = context.getResources();
		for (Bitmap bitmap : CollageActivity.bitmapArray) {
			lastBitmap = bitmap;
			lastDrawable = new BitmapDrawable(res, lastBitmap);
			mImages.add(new ImageEntity(lastDrawable, res));
		}
		mPointPaint.setColor(Color.YELLOW);
		mPointPaint.setAntiAlias(true);
	}

	/**
	 * Loads each picture at its own start point, a cell of a 3x3 grid over the view (over the
	 * display while the view has no size yet). A picture loaded before keeps its place.
	 */
	public void loadImages(Context context) {
		int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
		int height = getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels;
		for (int i = 0; i < mImages.size(); i++) {
			float x = width * (i % 3 * 2 + 1) / 6f;
			float y = height * (i / 3 % 3 * 2 + 1) / 6f;
			mImages.get(i).load(context, x, y);
		}
		invalidate();
	}

	public void unloadImages() {
		for (ImageEntity image : mImages) {
			image.unload();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (ImageEntity image : mImages) {
			image.draw(canvas);
		}
		if (mUIMode == UI_MODE_TOUCH_POINTS) {
			for (int i = 0; i < mPointerCount; i++) {
				canvas.drawCircle(mTouchX[i], mTouchY[i], 20, mPointPaint);
			}
		}
	}

	/**
	 * Switches between the plain view and one that also marks the touch points.
	 */
	public void trackballClicked() {
		mUIMode = (mUIMode + 1) % 2;
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		mPointerCount = Math.min(event.getPointerCount(), 2);
		for (int i = 0; i < mPointerCount; i++) {
			mTouchX[i] = event.getX(i);
			mTouchY[i] = event.getY(i);
		}
		if (action == MotionEvent.ACTION_DOWN) {
			mDragged = null;
			// The last picture drawn lies on top, so the search runs from the end.
			for (int i = mImages.size() - 1; i >= 0 && mDragged == null; i--) {
				if (mImages.get(i).containsPoint(mTouchX[0], mTouchY[0])) {
					mDragged = mImages.get(i);
				}
			}
			startGesture();
		} else if (action == MotionEvent.ACTION_POINTER_DOWN) {
			startGesture();
		} else if (action == MotionEvent.ACTION_POINTER_UP) {
			// The finger that stays carries on the drag from where it is now.
			int stays = event.getActionIndex() == 0 ? 1 : 0;
			mTouchX[0] = event.getX(stays);
			mTouchY[0] = event.getY(stays);
			mPointerCount = 1;
			startGesture();
		} else if (action == MotionEvent.ACTION_MOVE && mDragged != null) {
			float x = mStartCenterX + midX() - mStartX;
			float y = mStartCenterY + midY() - mStartY;
			float scale = mStartScale;
			float angle = mStartAngle;
			if (mPointerCount == 2 && mStartDistance > 0) {
				scale = mStartScale * distance() / mStartDistance;
				angle = mStartAngle + turn() - mStartTurn;
			}
			mDragged.setPos(x, y, scale, scale, angle);
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			mDragged = null;
			mPointerCount = 0;
		}
		invalidate();
		return true;
	}

	private void startGesture() {
		mStartX = midX();
		mStartY = midY();
		if (mPointerCount == 2) {
			mStartDistance = distance();
			mStartTurn = turn();
		}
		if (mDragged != null) {
			mStartCenterX = mDragged.mCenterX;
			mStartCenterY = mDragged.mCenterY;
			mStartScale = mDragged.mScaleX;
			mStartAngle = mDragged.mAngle;
		}
	}

	/**
	 * The point that moves the picture: the finger, or the midpoint of two.
	 */
	private float midX() {
		return mPointerCount == 2 ? (mTouchX[0] + mTouchX[1]) / 2 : mTouchX[0];
	}

	private float midY() {
		return mPointerCount == 2 ? (mTouchY[0] + mTouchY[1]) / 2 : mTouchY[0];
	}

	private float distance() {
		return (float) Math.hypot(mTouchX[1] - mTouchX[0], mTouchY[1] - mTouchY[0]);
	}

	private float turn() {
		return (float) Math.atan2(mTouchY[1] - mTouchY[0], mTouchX[1] - mTouchX[0]);
	}
}
