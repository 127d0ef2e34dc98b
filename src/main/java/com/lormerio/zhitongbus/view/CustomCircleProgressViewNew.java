/*
 * Draws a ring gauge of fixed square size OUTER_DIAMETER: a background ring, a progress arc
 * centred on 3 o'clock, a filled chord segment in the water color, and two centred text lines, the
 * upper one showing the stepped value as a bare number. setProcess starts a background thread that
 * raises mProgress by one every SPEED milliseconds toward process and posts redraws, so mProgress,
 * currentAngle and isArrave are shared with the UI thread. Geometry and text-color setters rebuild
 * the paints.
 */
package com.lormerio.zhitongbus.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.FontMetricsInt;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.lormerio.zhitongbus.R;

public class CustomCircleProgressViewNew extends View {



	/**
	 * 外圆直径
	 */
	private int OUTER_DIAMETER = 400;

	/**
	 * 圆半径
	 */
	private int radius;

	/**
	 * 圆中心
	 */
	private int centre;

	/**
	 * 圆弧的宽度
	 */
	private int CIRCLEWIDTH = OUTER_DIAMETER / 6;

	private RectF oval;


	private boolean isArrave = true;

	/**
	 * 最终进度
	 */
	private float MAXPROGRESS = 60;


	/**
	 * 一份对应的角度
	 */
	private float progress_item = 3.6f;

	/**
	 * 文字颜色
	 */

	private int NUMTEXTCOLOR = Color.RED;

	private int NUMTEXTCOLOR2 = Color.RED;

	/**
	 * 文字
	 */

	private Canvas canvas;
	private String percentText = "";

	int strkeWidth = 8;
	/**
	 * 文字大小
	 */
	private int SIZE;
	private int SIZE_2;
	private float baseline;

	/**
	 * 刷新暂停时间
	 */
	private int SPEED;

	/**
	 * 画笔
	 */
	private Paint mArcPaint;

	private Paint mNumPaint;
	/**
	 * 画笔
	 */
	private Paint mNumPaint2;

	/**
	 * 进度
	 */
	private double currentAngle;

	private double mProgress;

	/**
	 * 后台主色调
	 */
	private int BACKGROUNDCOLOR;

	/**
	 * 正在滚动的主色调
	 */
	private int CURRENTARCCOLOR;

	double process;

	private Runnable animation;

	public CustomCircleProgressViewNew(Context context, AttributeSet attrs,
								   int defStyle) {
		super(context, attrs, defStyle);

		// Only attributes that are present are visited; an absent one leaves its field at zero,
		// which means a transparent color or no pause between animation steps.
		TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CustomProgressBar, defStyle, 0);

		int indexCount=typedArray.getIndexCount();
		for (int i = 0; i < indexCount; i++) {
			int attr=typedArray.getIndex(i);

			switch (attr) {
				case R.styleable.CustomProgressBar_backGroundColor://后台主色调
					BACKGROUNDCOLOR=typedArray.getColor(attr
							,Color.GREEN);
					break;
				case R.styleable.CustomProgressBar_currentArcColor://正在滚动的主色调
					CURRENTARCCOLOR=typedArray.getColor(attr, Color.RED);
					break;
				case R.styleable.CustomProgressBar_speed://刷新时间
					SPEED=typedArray.getInt(attr, 20);
					break;

				default:
					break;
			}
		}

		// Recycled only after every attribute is read. The arc paint must be built before the text
		// paints, because the text baseline is computed from oval.
		typedArray.recycle();
		// 初始化画笔
		initArcPaint();
		// 初始化文本画笔
		initNumPaint();

		// Steps mProgress by 1 every SPEED ms until it reaches process, then the loop ends.
		// setProcess runs it on a new thread.
		animation = new Runnable() {
			public void run() {
				while (isArrave) {
					mProgress = mProgress + 1;
					// Writes the target angle; drawNumText writes the stepped angle after each
					// draw, and the next drawArc uses whichever value was written last.
					currentAngle = (process * progress_item);

					// mProgress is never reset, so a new run continues from the shown value; going
					// from 60 toward 40, the first step gives 61, which is clamped to 40 and ends
					// the loop.
					if (mProgress >= process) {
						mProgress = process;
						isArrave = false;
					} else {
						isArrave = true;
					}
					// 重新绘制
					postInvalidate();
					try {
						Thread.sleep(SPEED);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		};
	}

	public CustomCircleProgressViewNew(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CustomCircleProgressViewNew(Context context) {
		this(context, null);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(OUTER_DIAMETER, OUTER_DIAMETER);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (canvas == null)
			this.canvas = canvas;
		// 绘制圆弧
		drawArc(canvas);
		// 绘制圆弧
		drawArc(canvas);
		// 绘制文字
		drawNumText(canvas);
	}




	/**
	 * 初始化圆弧画笔
	 */
	private void initArcPaint() {
		mArcPaint = new Paint();
		centre = OUTER_DIAMETER / 2;
		radius = centre - CIRCLEWIDTH / 2;
		mArcPaint.setStrokeWidth(CIRCLEWIDTH);
		mArcPaint.setAntiAlias(true);
		mArcPaint.setStyle(Paint.Style.STROKE);
		// With the defaults, centre 200, CIRCLEWIDTH 66 and radius 167 give an oval from 41 to
		// 359, and the stroke centred on it spans 8 to 392. CIRCLEWIDTH is not recomputed when the
		// diameter changes.
		oval = new RectF(centre - radius + strkeWidth, centre - radius
				+ strkeWidth, centre + radius - strkeWidth, centre + radius
				- strkeWidth);
	}

	private void initNumPaint(int size) {
		mNumPaint.setTextSize(size);
	}

	private void initNumPaint2(int size) {
		mNumPaint2.setTextSize(size);
	}

	/**
	 * 初始化文本画笔
	 */
	private void initNumPaint() {
		mNumPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mNumPaint.setAntiAlias(true);
		mNumPaint.setColor(NUMTEXTCOLOR); // 画笔color
		mNumPaint.setTextSize(OUTER_DIAMETER / 8);// 画笔textSize
		mNumPaint.setStrokeWidth(3);
		FontMetricsInt fontMetrics = mNumPaint.getFontMetricsInt();
		// Centres the text vertically in oval: half of the space left after the font height, then
		// shifted by the negative top metric.
		baseline = oval.top
				+ (oval.bottom - oval.top - fontMetrics.bottom + fontMetrics.top)
				/ 2 - fontMetrics.top;
		mNumPaint.setTextAlign(Paint.Align.CENTER);

		// ===========================

		mNumPaint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
		mNumPaint2.setAntiAlias(true);
		mNumPaint2.setColor(NUMTEXTCOLOR2); // 画笔color
		mNumPaint2.setTextSize(OUTER_DIAMETER / 8);// 画笔textSize
		mNumPaint2.setStrokeWidth(3);
		FontMetricsInt fontMetrics2 = mNumPaint2.getFontMetricsInt();
		baseline = oval.top
				+ (oval.bottom - oval.top - fontMetrics2.bottom + fontMetrics2.top)
				/ 2 - fontMetrics2.top;
		mNumPaint2.setTextAlign(Paint.Align.CENTER);

	}

	/**
	 * 绘制圆弧
	 *
	 * @param canvas
	 */
	private void drawArc(Canvas canvas) {
		mArcPaint.setColor(BACKGROUNDCOLOR);
		// The radius minus strkeWidth equals the oval's half width, so this stroked background
		// ring lies exactly under the progress arc.
		canvas.drawCircle(centre, centre, radius - strkeWidth, mArcPaint);
		mArcPaint.setColor(CURRENTARCCOLOR);
		// The integer angle is halved and negated, so the arc is centred on 0 degrees; a
		// 180-degree sweep runs from -90 to 90.
		canvas.drawArc(oval, -(int) (currentAngle) / 2, (float) currentAngle,
				false, mArcPaint);// 当前进度

		// Drawn after the ring and the arc, so the segment lies on top of both.
		drawWater(canvas);

	}


	private int color_water;

	private void drawWater(Canvas canvas) {
		Paint p = new Paint();

		p.setAntiAlias(true);
		p.setColor(color_water);


		// With the defaults the radius is 154. The default FILL style with useCenter false makes
		// the 140-degree sweep from 20 degrees fill a chord segment across the lower part of the
		// circle.
		int newRadius = (int) (radius - strkeWidth * (1.6));
		RectF z = new RectF(centre - newRadius, centre - newRadius, centre + newRadius, centre + newRadius);
		int currentAngle = 140;
		canvas.drawArc(z, 20, currentAngle, false, p);
	}

	public void setWaterColor(int color_water) {
		this.color_water = color_water;

	}
	private int zhi;
	public void setQishiWeizhi(int zhi) {
		this.zhi = zhi;
	}

	/**
	 * 绘制文字
	 *
	 * @param canvas
	 */
	private void drawNumText(Canvas canvas) {
		// 当前绘制百分比

		String text = (int) mProgress + "";
		// The cast truncates, so a progress of 30.7 is shown as 30.
		canvas.drawText(text, oval.centerX(), baseline, mNumPaint);

		// percentText is empty until setText is called.
		canvas.drawText(percentText, oval.centerX(), baseline + 50, mNumPaint2);
		// Only updates the field; this frame's arc is already drawn, so the new angle shows at the
		// next draw unless the animation thread writes the target angle first.
		currentAngle = mProgress* progress_item;

	}

	/**
	 * 设置百分比文字
	 *
	 * @param strings
	 */
	public void setText(String strings) {
		percentText = strings;
	}

	public void setText2Size(int size) {
		SIZE_2 = size;
		// Changes only the caption paint's size; baseline keeps the value computed for the default
		// size.
		initNumPaint2(SIZE_2);
	}

	public void setTextSize(int size) {
		SIZE = size;
		initNumPaint(size);
	}

	public void setOuterDiameter(int OuterDiameter) {
		OUTER_DIAMETER = OuterDiameter;
		// 初始化画笔
		initArcPaint();
		initNumPaint();
	}

	public void setMaxProgress(int maxProgress) {
		MAXPROGRESS = maxProgress;
	}

	public void setCircleWidth(int CircleWidth) {
		CIRCLEWIDTH = CircleWidth;
		initArcPaint();
	}

	/**
	 * 设置文字的字体颜色
	 */
	public void setNumTextColor(int NumTextColor) {
		NUMTEXTCOLOR = NumTextColor;
		// Rebuilds both text paints, which resets any custom text size to OUTER_DIAMETER / 8, so
		// size setters must be called after the color setters.
		initNumPaint();
	}


	public void setNumTextColor2(int NumTextColor2) {
		NUMTEXTCOLOR2 = NumTextColor2;
		initNumPaint();
	}

	public void setNumTextSize(int TextSize) {
		SIZE = TextSize;
		initNumPaint(TextSize);
	}

	public void setSpeed(int speed) {
		SPEED = speed;
	}

	public void setCircleBackGroundColor(int CircleBackGround) {
		BACKGROUNDCOLOR = CircleBackGround;

	}

	public void setArcColor(int currentarccolor) {
		CURRENTARCCOLOR = currentarccolor;
	}

	/**
	 * 刷新的进行度
	 *
	 * @param process
	 */
	public void setProcess(double process) {
		this.process = process;
		// Set before the thread starts, so the loop runs even when an earlier finished run left it
		// false.
		isArrave = true;
		// Steps from the shown value to the target.
		new Thread(animation).start();
	}
}
