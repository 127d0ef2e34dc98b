/*
 * Draws a vertical percentage gauge sized from the screen: the chartbar bitmap centred on a
 * changeable background colour, labels 100, 50 and 0 beside its right edge, a white marker line
 * with the current value, the text 牛值 at the bottom left and the subject name along the bottom.
 * init reads the screen width once and fixes the view to a fifth by two fifths of it, and
 * onMeasure reports that size whatever the parent asks. onDraw must call drawChartbar first, since
 * it stores the bitmap size in bw and bh, which each later step uses to place its marks.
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

public class SubjectPRViewTemp extends View {
    private int width = 220;
    private int height = 400;

    private int leftMargin = 10;
    private Paint textPaint;
    private int bw;
    private int bh;
    private int floatText = 0;
    private String subjectName = "  ";
    private int textMargin = 8;

    /**
     * Holds a colour resource id, not a colour value; onDraw resolves it with getColor on every
     * draw, so setCurrentBackGroundColor needs an R.color id and takes effect on the next draw.
     */
    private int currentBackGroundColor = R.color.tongyong;

    private int screenWidth;

    public SubjectPRViewTemp(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public SubjectPRViewTemp(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SubjectPRViewTemp(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        // 设置控件宽高
        screenWidth = MySystemParams.getScreenWH((Activity) context)[0];
        // Divides before multiplying, so the remainder is dropped: a 1080-pixel-wide screen gives
        // 108 * 2 = 216 wide and 108 * 4 = 432 high.
        width = screenWidth / 10 * 2;
        height = screenWidth / 10 * 4;

        // 设置文字
        textPaint = new Paint();
        textPaint.setColor(getResources().getColor(R.color.gray));
        textPaint.setTextSize(getResources().getDimension(
                R.dimen.subject_float_text_size_temp));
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
        if (TextUtils.isEmpty(subjectName))
            subjectName = "  ";
        this.subjectName = subjectName;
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
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stored resource id is turned into a colour here, so an id that is not a colour
        // resource fails at draw time.
        canvas.drawColor(getResources().getColor(currentBackGroundColor));
        drawChartbar(canvas);
        drawNumberHundred(canvas);
        drawNumberFifty(canvas);
        drawNumberZero(canvas);
        drawFloatLineAndNumber(canvas);
        drawPRText(canvas);
        drawSubjectName(canvas);
    }

    /**
     * 画科目名称
     */
    private void drawSubjectName(Canvas canvas) {
        Paint paint = new Paint();
        paint.setTextSize(getResources().getDimension(
                R.dimen.subject_text_size_temp));
        paint.setColor(Color.WHITE);
        String text = subjectName;
        int[] wh = measureTextWidthHeight(text, paint);
        int measureTextWidth = measureTextWidth(text, paint);
        int left = (width - measureTextWidth) / 2;
        int top = height - wh[1];
        canvas.drawText(text, left, top, paint);
    }

    /**
     * 画 “牛值” 文字
     */
    private void drawPRText(Canvas canvas) {
        String text = "牛值";
        Paint paint = new Paint();
        int[] wh = measureTextWidthHeight(text, paint);
        // Inset 2 pixels from the left edge and 2 pixels above the baseline used for the subject
        // name's first-character height.
        canvas.drawText(text, 2, height - wh[1] - 2, textPaint);
    }

    /**
     * 画柱状图
     */
    private void drawChartbar(Canvas canvas) {
        // 由于要用Bitmap的宽高，所以用Bitmap
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.chartbar);
        bw = bitmap.getWidth();
        bh = bitmap.getHeight();
        canvas.drawBitmap(bitmap, (width - bw) / 2 , (height - bh) / 2,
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
     * 画出50
     */
    private void drawNumberFifty(Canvas canvas) {
        String fifty = "50";
        // Halfway down the bar, the same spot the marker takes for a value of 50.
        canvas.drawText(fifty, (width + bw) / 2 + leftMargin, (float) (((height - bh) / 2) + bh * 0.5), textPaint);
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
        // Maps the percentage onto the bar from its top: with height 432, bh 300 and floatText 40,
        // y = 66 + 300 * 60 / 100 = 246.
        int y = (height - bh) / 2 + bh * (100 - floatText) / 100;
        Paint paint2 = new Paint(textPaint);
        // The number is drawn at line_text_size, while its width below is measured with
        // textPaint's size.
        paint2.setTextSize(getResources().getDimension(
                R.dimen.line_text_size));
        Bitmap floatBitmap;
        if (floatText >= 50) {
            floatBitmap = BitmapFactory.decodeResource(this.getResources(),
                    R.drawable.line);

            paint2.setColor(getResources().getColor(R.color.white));
        } else {
            floatBitmap = BitmapFactory.decodeResource(this.getResources(),
                    R.drawable.line);
            paint2.setColor(getResources().getColor(R.color.white));
        }
        // Places the line bitmap so its right end meets the bar's right edge.
        int x = (width + bw) / 2 - floatBitmap.getWidth();
        canvas.drawBitmap(floatBitmap, x, y, new Paint());
        int measureTextWidth = measureTextWidth(floatText + "", textPaint);
        // Centres the number on the midpoint between the bar's left edge and the line's left end.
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
