package com.dalnera.instacollage;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Popup menu shown at an anchor view. It lists its ActionItems top to bottom, each its icon and
 * title, and tells its listener which one was tapped.
 */
public class QuickAction implements PopupWindow.OnDismissListener {
	/** Animation style that grows the popup out of its anchor, from below or from above. */
	public static final int ANIM_REFLECT = 4;

	private final PopupWindow mWindow;
	private final LayoutInflater mInflater;
	private final ViewGroup mTrack;
	private final List<ActionItem> mActionItems = new ArrayList<ActionItem>();
	private OnActionItemClickListener mItemClickListener;
	private OnDismissListener mDismissListener;
	private int mAnimStyle = ANIM_REFLECT;

	/**
	 * Only the vertical orientation (1) has a layout, popup_vertical, so orientation picks
	 * nothing else.
	 */
	public QuickAction(Context context, int orientation) {
		mInflater = LayoutInflater.from(context);
		mTrack = (ViewGroup) mInflater.inflate(R.layout.popup_vertical, null);
		mWindow = new PopupWindow(mTrack, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		mWindow.setOutsideTouchable(true);
		mWindow.setOnDismissListener(this);
	}

	public void addActionItem(final ActionItem action) {
		final int pos = mActionItems.size();
		mActionItems.add(action);

		View container = mInflater.inflate(R.layout.action_item_vertical, mTrack, false);
		((ImageView) container.findViewById(R.id.iv_icon)).setImageDrawable(action.icon);
		((TextView) container.findViewById(R.id.tv_title)).setText(action.title);
		container.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (mItemClickListener != null) {
					mItemClickListener.onItemClick(QuickAction.this, pos, action.actionId);
				}
				if (!action.sticky) {
					mWindow.dismiss();
				}
			}
		});
		mTrack.addView(container);
	}

	public ActionItem getActionItem(int pos) {
		return mActionItems.get(pos);
	}

	public void setOnActionItemClickListener(OnActionItemClickListener listener) {
		mItemClickListener = listener;
	}

	public void setOnDismissListener(OnDismissListener listener) {
		mDismissListener = listener;
	}

	public void setAnimStyle(int animStyle) {
		mAnimStyle = animStyle;
	}

	/**
	 * Opens the popup below the anchor, or above it when the anchor sits in the lower half of the
	 * screen.
	 */
	public void show(View anchor) {
		int[] location = new int[2];
		anchor.getLocationOnScreen(location);
		mTrack.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		int screenHeight = anchor.getResources().getDisplayMetrics().heightPixels;
		boolean onTop = location[1] > screenHeight / 2;
		int y = onTop ? location[1] - mTrack.getMeasuredHeight() : location[1] + anchor.getHeight();

		if (mAnimStyle == ANIM_REFLECT) {
			mWindow.setAnimationStyle(onTop ? R.style.Animations_PopUpMenu_Reflect
					: R.style.Animations_PopDownMenu_Reflect);
		}
		mWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0], y);
	}

	public void dismiss() {
		mWindow.dismiss();
	}

	public void onDismiss() {
		if (mDismissListener != null) {
			mDismissListener.onDismiss();
		}
	}

	public interface OnActionItemClickListener {
		void onItemClick(QuickAction source, int pos, int actionId);
	}

	public interface OnDismissListener {
		void onDismiss();
	}
}
