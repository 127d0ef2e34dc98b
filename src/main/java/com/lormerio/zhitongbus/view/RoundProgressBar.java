/*
 * Draws a ring, a progress arc starting at the top and, in stroke style, the percentage in the
 * middle. Colours, sizes, max, style and text visibility come from the RoundProgressBar styleable
 * attributes. Each setter schedules a redraw, and onDraw renders the stored fields.
 */
package com.lormerio.zhitongbus.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.lormerio.zhitongbus.R;

/**
 * 圆环进度条，中间显示百分比
 */
public class RoundProgressBar extends View {
	public static final int STROKE = 0;
	public static final int FILL = 1;

	private Paint paint = new Paint();
	private int roundColor;
	private int roundProgressColor;
	private int textColor;
	private float textSize;
	private float roundWidth;
	private int max;
	private int progress;
	private boolean textIsDisplayable;
	private int style;

	public RoundProgressBar(Context context) {
		this(context, null);
	}

	public RoundProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);
		roundColor = a.getColor(R.styleable.RoundProgressBar_roundColor, Color.LTGRAY);
		roundProgressColor = a.getColor(R.styleable.RoundProgressBar_roundProgressColor, Color.GREEN);
		textColor = a.getColor(R.styleable.RoundProgressBar_textColor, Color.GREEN);
		textSize = a.getDimension(R.styleable.RoundProgressBar_textSize, 15);
		roundWidth = a.getDimension(R.styleable.RoundProgressBar_roundWidth, 5);
		max = a.getInteger(R.styleable.RoundProgressBar_max, 100);
		textIsDisplayable = a.getBoolean(R.styleable.RoundProgressBar_textIsDisplayable, true);
		style = a.getInt(R.styleable.RoundProgressBar_style, STROKE);
		a.recycle();
		paint.setAntiAlias(true);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The ring fits the shorter side, and the radius is pulled in by half the stroke so the
		// stroke stays inside: a 200x200 view with width 10 gives centre 100 and radius 95.
		float centre = Math.min(getWidth(), getHeight()) / 2f;
		float radius = centre - roundWidth / 2;

		// 外圆环
		paint.setColor(roundColor);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(roundWidth);
		canvas.drawCircle(centre, centre, radius, paint);

		// 百分比
		int percent = max > 0 ? progress * 100 / max : 0;
		// The percent is integer maths, so progress 37 of max 150 gives 3700 / 150 = 24, shown as
		// 24%; a max of 0 shows 0. The text is drawn only in STROKE style.
		if (textIsDisplayable && style == STROKE) {
			paint.setStrokeWidth(0);
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(textColor);
			paint.setTextSize(textSize);
			String text = percent + "%";
			// Adding a third of the text size to the baseline roughly centres the digits
			// vertically.
			canvas.drawText(text, centre - paint.measureText(text) / 2, centre + textSize / 3, paint);
		}

		// 进度弧
		paint.setStrokeWidth(roundWidth);
		paint.setColor(roundProgressColor);
		RectF oval = new RectF(centre - radius, centre - radius, centre + radius, centre + radius);
		if (style == FILL) {
			paint.setStyle(Paint.Style.FILL_AND_STROKE);
			// Starting at -90 degrees puts zero at 12 o'clock; 24% sweeps 86.4 degrees, and
			// useCenter true fills a pie slice.
			canvas.drawArc(oval, -90, 360f * percent / 100, true, paint);
		} else {
			paint.setStyle(Paint.Style.STROKE);
			canvas.drawArc(oval, -90, 360f * percent / 100, false, paint);
		}
	}

	/**
	 * synchronized together with postInvalidate lets progress be set from a worker thread, with
	 * the redraw done on the UI thread.
	 */
	public synchronized void setProgress(int progress) {
		if (progress < 0) {
			progress = 0;
		}
		if (progress > max) {
			progress = max;
		}
		this.progress = progress;
		postInvalidate();
	}

	public void setTextSize(float textSize) {
		this.textSize = textSize;
		postInvalidate();
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
		postInvalidate();
	}

	public void setCricleProgressColor(int color) {
		this.roundProgressColor = color;
		postInvalidate();
	}
}
