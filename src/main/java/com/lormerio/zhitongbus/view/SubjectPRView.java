/*
 * Draws a fixed-size vertical percentage gauge: a background colour, the chartbar bitmap centred
 * in the view, the labels 100, 60 and 0 beside its right edge, a marker line with the current
 * value, the text 牛值 at the bottom left and the subject name centred along the bottom. onDraw must
 * run drawChartbar first, because it stores the bitmap size in bw and bh, which each later step
 * reads to place its marks. Values set through the setters show on the next draw.
 */
package com.lormerio.zhitongbus.view;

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

public class SubjectPRView extends View {
    /**
     * Size reported by onMeasure and used as the drawing area for all centring maths, whatever the
     * parent asks for.
     */
    private int width = 300;
    private int height = 500;
    private int leftMargin = 10;
    private Paint textPaint;
    /**
     * Pixel size of the chartbar bitmap, refreshed by drawChartbar on every draw; zero before the
     * first draw.
     */
    private int bw;
    private int bh;
    /**
     * Percentage shown by the marker: 0 puts it at the bar's bottom and 100 at its top.
     * setFloatText does not clamp it, so values outside that range land beyond the bar.
     */
    private int floatText = 0;
    private String subjectName = "  ";

    public SubjectPRView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public SubjectPRView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SubjectPRView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        textPaint = new Paint();
        textPaint.setColor(getResources().getColor(R.color.gray));
        textPaint.setTextSize(getResources().getDimension(
                R.dimen.subject_float_text_size));
        textPaint.setAntiAlias(true);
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
        // Null or empty names become two spaces, so measureTextWidthHeight, which reads the first
        // character's bounds, always has a character to read.
        if (TextUtils.isEmpty(subjectName))
            subjectName = "  ";
        this.subjectName = subjectName;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Replaces the size super.onMeasure chose, so layout specs never change it.
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(getResources().getColor(R.color.blue_subject));
        drawChartbar(canvas);
        drawNumberHundred(canvas);
        drawNumberSixty(canvas);
        drawNumberZero(canvas);
        drawFloatLineAndNumber(canvas);
        drawPRText(canvas);
        drawSubjectName(canvas);
    }

    private void drawSubjectName(Canvas canvas) {
        Paint paint = new Paint();
        paint.setTextSize(getResources().getDimension(
                R.dimen.subject_text_size));
        paint.setColor(Color.WHITE);
        String text = subjectName;
        int[] wh = measureTextWidthHeight(text, paint);
        int measureTextWidth = measureTextWidth(text, paint);
        int left = (width - measureTextWidth) / 2;
        // The baseline sits above the bottom edge by the height of the first character, measured
        // with a default Paint rather than the subject-size paint.
        int top = height - wh[1];
        canvas.drawText(text, left, top, paint);
    }

    private void drawPRText(Canvas canvas) {
        String text = "牛值";
        Paint paint = new Paint();
        int[] wh = measureTextWidthHeight(text, paint);
        canvas.drawText(text, 0, height - wh[1], textPaint);
    }

    private void drawChartbar(Canvas canvas) {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.chartbar);
        bw = bitmap.getWidth();
        bh = bitmap.getHeight();
        canvas.drawBitmap(bitmap, (width - bw) / 2, (height - bh) / 2,
                new Paint());
    }

    /**
     * 画出0
     */
    private void drawNumberZero(Canvas canvas) {
        String zero = "0";
        canvas.drawText(zero, (width + bw) / 2 + leftMargin, (height + bh) / 2,
                textPaint);

    }

    /**
     * 画出60
     */
    private void drawNumberSixty(Canvas canvas) {
        String sixty = "60";
        // 0.4 of the bar down from its top is where the marker lands for a value of 60, the colour
        // threshold used in drawFloatLineAndNumber.
        canvas.drawText(sixty, (width + bw) / 2 + leftMargin, (float) (((height - bh) / 2) + bh * 0.4), textPaint);
    }

    /**
     * 画100
     */
    private void drawNumberHundred(Canvas canvas) {
        String hundred = "100";

        canvas.drawText(hundred, (width + bw) / 2 + leftMargin, (height - bh)
                / 2, textPaint);
    }

    /**
     * 画浮动线和浮动值
     */
    private void drawFloatLineAndNumber(Canvas canvas) {
        // Maps the percentage onto the bar from its top: with bh 400 and floatText 75, y = 50 +
        // 400 * 25 / 100 = 150. Multiplying before dividing keeps integer precision until the last
        // step.
        int y = (height - bh) / 2 + bh * (100 - floatText) / 100;
        Paint paint2 = new Paint(textPaint);
        Bitmap floatBitmap;
        // Values of 60 and above get the yellow line and text colour, lower ones red.
        if (floatText >= 60) {
            floatBitmap = BitmapFactory.decodeResource(this.getResources(),
                    R.drawable.chartline_yellow);

            paint2.setColor(getResources().getColor(R.color.float_yellow));
        } else {
            floatBitmap = BitmapFactory.decodeResource(this.getResources(),
                    R.drawable.chartline_red);
            paint2.setColor(getResources().getColor(R.color.float_red));

        }
        int x = (width + bw) / 2 - floatBitmap.getWidth();
        canvas.drawBitmap(floatBitmap, x, y, new Paint());
        int measureTextWidth = measureTextWidth(floatText + "", textPaint);
        // Centres the number between the bar's left edge and the line's left end; paint2 differs
        // from textPaint only in colour, so this width fits the drawn text.
        int textleft = ((x + (width - bw) / 2) / 2)
                - (measureTextWidth / 2);
        canvas.drawText(floatText + "", textleft, y, paint2);
    }

    /**
     * 测量字符串的像素宽度
     */
    private int measureTextWidth(String str, Paint paint) {
        Rect rect = new Rect();
        paint.getTextBounds("abcd", 0, 1, rect);
        return (int) paint.measureText(str);
    }

    /**
     * 用默认画笔测量字符串首个字符的像素宽度和高度
     *
     * @return 像素宽度和像素高度
     */
    private int[] measureTextWidthHeight(String str, Paint paint) {
        int[] result = new int[2];
        Paint pFont = new Paint();
        Rect rect = new Rect();
        pFont.getTextBounds(str, 0, 1, rect);
        int strwid = rect.width();
        int strhei = rect.height();
        result[0] = strwid;
        result[1] = strhei;
        return result;
    }
}
