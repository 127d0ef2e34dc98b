/*
 * Draws a fixed-size vertical gauge for one subject score. onDraw fills the background colour,
 * centres a bar bitmap, labels it 100, 50 and 0 on its right, draws a marker line at the height
 * given by floatText with the number beside it, and writes the subject name at the bottom. The
 * size comes from the screen width in init, and onMeasure always reports that size. drawChartbar
 * must run first in onDraw because it records the bitmap size that every later position uses.
 */
package com.lormerio.zhitongbus.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.lormerio.zhitongbus.R;
import com.lormerio.zhitongbus.utils.MySystemParams;

public class MonthPRView extends View{

    /**
     * Replaced in init by one sixth of the screen width; a 1080 px screen gives 180.
     */
    private int width = 180;
    /**
     * Replaced in init by 3/11 of the screen width; a 1080 px screen gives 3240/11 = 294 after
     * integer division.
     */
    private int height = 295;
    private int leftMargin = 10;
    /**
     * 浮标处点的文本值
     */
    private int floatText = 0;

    /**
     * Never empty: the setter turns empty input into two spaces, so the first-character
     * measurement in drawSubjectName always has a character.
     */
    private String subjectName="  ";
    private Paint textPaint;

    /**
     * 文本跟chartbar之间间隔
     */
    private int textMargin = 8;
    /**
     * Written by drawChartbar on each draw and read by the number and marker methods later in the
     * same pass.
     */
    private int bitmapWidth;
    private int bitmapHeight;
    private int screnWidth;

    /**
     * Holds a colour resource id, not a colour value; onDraw resolves it through getColor.
     */
    private int currentBackGroundColor = R.color.white;

    public MonthPRView(Context context) {
	super(context);
	init(context);
    }

    public MonthPRView(Context context, AttributeSet attrs, int defStyle) {
	super(context, attrs, defStyle);
	init(context);
    }

    public MonthPRView(Context context, AttributeSet attrs) {
	super(context, attrs);
	init(context);
    }

    private void init(Context context) {
	textPaint = new Paint();
	textPaint.setColor(getResources().getColor(R.color.gray));
	textPaint.setTextSize(getResources().getDimension(R.dimen.subject_float_text_size_temp));
	textPaint.setAntiAlias(true);

	// The context must be an Activity, or this cast throws ClassCastException.
	screnWidth = MySystemParams.getScreenWH((Activity)context)[0];
	width = screnWidth/6;
	height=screnWidth*3/11;
    }

    public int getFloatText() {
	return floatText;
    }

    public void setFloatText(int floatText) {
	this.floatText = floatText;
    }

    public String getSubjectName() {
	return subjectName;
    }

    public void setSubjectName(String subjectName) {
	String ss ;
	if (TextUtils.isEmpty(subjectName)) {
	    ss = "  ";
	}else {
	    ss = subjectName;
	}
	this.subjectName = ss;
    }

    public int getCurrentBackGroundColor() {
	return currentBackGroundColor;
    }

    public void setCurrentBackGroundColor(int currentBackGroundColor) {
	this.currentBackGroundColor = currentBackGroundColor;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	// The measure specs are ignored; the view always takes the screen-derived width and height.
	setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
	super.onDraw(canvas);

	canvas.drawColor(getResources().getColor(currentBackGroundColor));
	drawChartbar(canvas);
	drawNumberHundred(canvas);
	drawNumberFifty(canvas);
	drawNumberZero(canvas);
	drawFloatLineAndNumber(canvas);
	drawSubjectName(canvas);
    }

    /**
     * 底部居中绘制科目名称
     * @param canvas
     */
    private void drawSubjectName(Canvas canvas) {
	Paint paint = new Paint();
	paint.setTextSize(getResources().getDimension(R.dimen.subject_text_size_temp));
	paint.setColor(Color.BLACK);
	String text = subjectName;
	int[] wh = measureTextWidthHeight(text,paint);
	int measureTextWidth = measureTextWidth(text, paint);
	// Centres the name horizontally from its full measured width; the baseline sits the first
	// glyph's height above the bottom edge.
	int left = (width - measureTextWidth)/2;
	int top = height - wh[1];
	canvas.drawText(text,left, top, paint);
    }

    /**
     * 右下角牛值两个字
     * @param canvas
     */
    private void drawPRText(Canvas canvas) {
	String text = "牛值";
	Paint paint = new Paint();
	int[] wh = measureTextWidthHeight(text,paint);
	canvas.drawText(text, 2, height - wh[1] - 2, textPaint);
    }

    /**
     * 绘制chartbar柱状图背景图
     * @param canvas
     */
    private void drawChartbar(Canvas canvas) {
	Bitmap chartbar = BitmapFactory.decodeResource(getResources(), R.drawable.chartbar_month);

	bitmapWidth = chartbar.getWidth();
	bitmapHeight = chartbar.getHeight();

	// Centres the bar; with width 180 and a 100 px wide bitmap, the left edge is x = 40.
	canvas.drawBitmap(chartbar,  (width - bitmapWidth)/2, (height - bitmapHeight)/2, new Paint());
    }

    /**
     * 柱状图右边0文字
     * @param canvas
     */
    private void drawNumberZero(Canvas canvas) {
	String zero = "0";
	// Baseline at the bar's bottom edge; the x of the three labels is the bar's right edge plus
	// leftMargin.
	canvas.drawText(zero, (width + bitmapWidth)/2 + leftMargin, (height + bitmapHeight)/2, textPaint);
    }

    /**
     * 柱状图右边50文字
     * @param canvas
     */
    private void drawNumberFifty(Canvas canvas) {
	String fifty = "50";
	canvas.drawText(fifty,(width + bitmapWidth)/2 + leftMargin, (float) ((height - bitmapHeight)/2 + bitmapHeight * 0.5), textPaint);
    }

    /**
     * 柱状图右边100文字
     * @param canvas
     */
    private void drawNumberHundred(Canvas canvas) {
	String hundred = "100";
	canvas.drawText(hundred, (width + bitmapWidth)/2 + leftMargin,(height - bitmapHeight)/2 ,  textPaint);
    }

    /**
     * 测量文本长度
     * @param text
     * @return
     */
    private int measureTextWidth(String text,Paint p) {
	Rect rect = new Rect();
	p.getTextBounds("abcd", 0, 1, rect);
	// Width of the whole string as drawn with p.
	return (int) p.measureText(text);
    }

    /**
     * 测量文本首字符的宽高
     * @param text
     * @return
     */
    private int[] measureTextWidthHeight(String text,Paint p) {
	Paint pFont = new Paint();
	Rect rect = new Rect();
	// Measures only the first character, with a new default Paint rather than p, so the text must
	// have at least one character.
	pFont.getTextBounds(text, 0, 1, rect);
	int strwid = rect.width();
	int strhei = rect.height();
	int[] wh = {strwid,strhei};
	return wh;
    }

    private void drawFloatLineAndNumber(Canvas canvas) {
	// Counts down from the bar's top: height 294, bitmap height 200 and score 75 give 47 + 200 *
	// 25 / 100 = 97.
	int lineY = (height - bitmapHeight)/2 + bitmapHeight * (100 - floatText) / 100;
	Bitmap chartline = null;
	Paint floatTextPaint = new Paint(textPaint);
	floatTextPaint.setTextSize(getResources().getDimension(R.dimen.line_size));
	// Scores of 50 or more use the yellow line bitmap; lower scores use the red one.
	if (floatText >= 50) {
	    chartline = BitmapFactory.decodeResource(getResources(), R.drawable.chartline_yellow_month);
	    floatTextPaint.setColor(getResources().getColor(R.color.black));
	}else {
	    chartline = BitmapFactory.decodeResource(getResources(), R.drawable.chartline_red_month);
	    floatTextPaint.setColor(getResources().getColor(R.color.black));
	}
	// Right-aligns the line bitmap with the bar's right edge.
	int left = (width + bitmapWidth) / 2 - chartline.getWidth(); 
	canvas.drawBitmap(chartline,  left, lineY, new Paint());
	int measureTextWidth = measureTextWidth(floatText + "", textPaint);
	// Centres the number between the bar's left edge and the line's left edge.
	int textLeft = (((width - bitmapWidth)  / 2 + left) / 2) - (measureTextWidth / 2);
	canvas.drawText( floatText + "", textLeft, lineY , floatTextPaint);
    }

    public int getViewHeight() {
	return height;
    }
}
