/*
 * Provides two static view helpers: a bitmap snapshot of a view taken through its drawing cache,
 * and a two-finger zoom that resizes an ImageView. The snapshot changes the view's cache settings
 * for the duration of the call and restores them on both the success and the null path. The zoom
 * keeps its last and current finger distance in static fields, so every ImageView given to
 * zoomImageView shares one baseline.
 */
package com.lormerio.zhitongbus.utils;

import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class BitmapUtils {
	protected static String TAG = "zhongyao";
	/**
	 * A negative value means no baseline distance yet; every ACTION_DOWN resets it to -1.
	 */
	private static float lastDistance = -1;
	private static float currentDistance;

	/**
	 * Get View Bitmap
	 * 
	 * @param view
	 * @return
	 */
	public static Bitmap getViewBitmap(View view) {
		// Clearing focus and the pressed state keeps those highlights out of the captured image.
		view.clearFocus();
		view.setPressed(false);

		boolean willNotCache = view.willNotCacheDrawing();
		view.setWillNotCacheDrawing(false);

		// Reset the drawing cache background color to fully transparent
		// for the duration of this operation
		int color = view.getDrawingCacheBackgroundColor();
		view.setDrawingCacheBackgroundColor(0);

		// A non-zero old background color means any existing cache was drawn with that color, so
		// it is discarded and rebuilt with the transparent background.
		if (color != 0) {
			view.destroyDrawingCache();
		}
		view.buildDrawingCache();

		Bitmap cacheBitmap = view.getDrawingCache();
		if (cacheBitmap == null) {
			view.setWillNotCacheDrawing(willNotCache);
			view.setDrawingCacheBackgroundColor(color);
			return null;
		}

		// The result is built from the cache before destroyDrawingCache below releases it.
		Bitmap bitmap = Bitmap.createBitmap(cacheBitmap);

		view.destroyDrawingCache();
		view.setWillNotCacheDrawing(willNotCache);
		view.setDrawingCacheBackgroundColor(color);

		return bitmap;
	
	}

	/**
	 * ImageView Zoom
	 * 
	 * @param imageView
	 */
	public static void zoomImageView(final ImageView imageView) {

		imageView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					lastDistance = -1;
					break;

				case MotionEvent.ACTION_MOVE:
					// Only the first two pointers are measured; single-finger moves change
					// nothing.
					if (event.getPointerCount() >= 2) {
						float distance_X = event.getX(0) - event.getX(1);
						float distance_Y = event.getY(0) - event.getY(1);
						currentDistance = (float) Math.sqrt(distance_X
								* distance_X + distance_Y * distance_Y);
						if (lastDistance < 0) {
							lastDistance = currentDistance;
						} else {
							// A pinch must change the distance by more than 5 px to act, and each
							// step scales by 2%: baseline 100, fingers at 106 grows a 300 px wide
							// view to 306, and 106 becomes the new baseline.
							if (currentDistance - lastDistance > 5) {
								// The cast requires the ImageView's parent to be a RelativeLayout;
								// with any other parent it throws ClassCastException.
								RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView
										.getLayoutParams();
								layoutParams.width = (int) (imageView
										.getWidth() * 1.02);
								layoutParams.height = (int) (imageView
										.getHeight() * 1.02);
								imageView.setLayoutParams(layoutParams);
								lastDistance = currentDistance;
							} else if (lastDistance - currentDistance > 5
									&& imageView.getWidth() >= 200) {
								// Shrinking runs only while the width is at least 200 px: 200
								// becomes 196, after which the view stops shrinking.
								RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView
										.getLayoutParams();
								layoutParams.width = (int) (imageView
										.getWidth() * 0.98);
								layoutParams.height = (int) (imageView
										.getHeight() * 0.98);
								imageView.setLayoutParams(layoutParams);
								lastDistance = currentDistance;
							}
						}
					}
					break;

				}
				// Returning true consumes every touch event, so the view's own click handling does
				// not receive them.
				return true;
			}
		});
	}

}
