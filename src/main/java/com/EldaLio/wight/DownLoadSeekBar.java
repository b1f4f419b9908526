/*
 * Draws a horizontal progress bar, grey underneath and blue for the completed part, with optional
 * text in a bubble pointing at the progress edge. The caller sets a maximum, then progress values.
 * setMaxProgressSize uses a pixels-per-unit factor when the view is wider than the maximum, and a
 * proportional mode otherwise; setProgressSize turns progress into a pixel width and requests a
 * redraw. The first onDraw records the measured width, re-applies the stored maximum and paints
 * only the grey bar. Progress therefore appears only on later draws, and progress set before that
 * first draw is computed against a zero width. Setting text moves the bar down to leave room for
 * the bubble.
 */
package com.EldaLio.wight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import com.EldaLio.dialog.ResourceHelper;

/**
 * 下载时可以用的进度条
 */
public class DownLoadSeekBar extends View {

    /**
     * In pixels. In the scaled mode it can exceed totalWidth for progress above the maximum, and
     * onDraw then paints the whole bar blue.
     */
    private float progressWidth;        // 进度条宽度
    /**
     * Zero until the first onDraw reads the measured width.
     */
    private int totalWidth;            // view的总宽度
    private int maxProgressSize;      // 要传入进来，进度条所表示的实际的最大值
    /**
     * Pixels per unit in the unscaled mode; it stays 0 until a maximum is set while the width is
     * known.
     */
    private float singleWidth;       // progressSize变化1的时候，控件变化的像素数

    private Paint progressPaint;
    private Paint barPaint;
    private Paint bubblePaint;

    private Context context;
    private boolean hasDrawn = false;
    /**
     * True when the view is no wider than the maximum, so progress is mapped by ratio instead of
     * by singleWidth.
     */
    private boolean isScaled = false;

    private int greyColor;//背景色
    private int blueColor;//进度色
    /**
     * Used as the bar's bottom y coordinate; it equals the height only while barTop is 0.
     */
    private float barHeight;
    /**
     * The bar's top y coordinate; 0 until text is set.
     */
    private float barTop;
    private float cornerRadius; // 圆角半径

    /**
     * The bubble and arrow sizes are raw pixels, not converted from dp.
     */
    private float arrowHalfWidth = 15;
    private float arrowHeight = 10;
    private float bubbleHalfWidth = 35;
    private float bubbleTop = 10;
    private boolean hasText = false;
    private float textSize = 25;
    private String progressText;
    private float textWidth;

    public DownLoadSeekBar(Context context) {
        this(context, null);
    }

    public DownLoadSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DownLoadSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;

        greyColor = getColorById(ResourceHelper.getColorRes(this.context, "okgame_high_light_grey"));  //背景灰色
        blueColor = getColorById(ResourceHelper.getColorRes(this.context, "okgame_theme_blue"));        //进度条淡蓝色

        // For example, at density 2.0 this gives (int)(26.5) = 26 px, and the corner radius
        // becomes 10 px.
        barHeight = dpToPx(this.context, 13);
        cornerRadius = dpToPx(this.context, 5);

        barPaint = new Paint();
        barPaint.setColor(greyColor);
        // This paint also draws the bubble text, so the text size is set on it here.
        if (textSize > 0) {
            barPaint.setTextSize(textSize);
        }
        barPaint.setAntiAlias(true);
        barPaint.setStyle(Paint.Style.FILL);

        progressPaint = new Paint();
        progressPaint.setColor(blueColor);
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.FILL);

        bubblePaint = new Paint();
        bubblePaint.setColor(blueColor);
        bubblePaint.setAntiAlias(true);
        bubblePaint.setStyle(Paint.Style.FILL);

        // 如果有文字就默认显示在上方
        if (hasText){
            barTop = barHeight + 30;
            barHeight = barTop + barHeight;
        }
    }

    private int getColorById(int colorId) {
        return context.getResources().getColor(colorId);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 绘制默认和最后显示的进度直角矩形
        if (!hasDrawn) {

            if (totalWidth == 0){

                totalWidth = this.getMeasuredWidth();
                // Re-applies the maximum so singleWidth and isScaled are computed now that the
                // width is known.
                setMaxProgressSize(maxProgressSize);    // 宽度有了之后再按先传入的最大值换算
            }
            if (cornerRadius > 0){
                // 底部灰色圆形矩形
                canvas.drawRoundRect(new RectF(0, barTop, getMeasuredWidth(), barHeight), cornerRadius, cornerRadius, barPaint);
            }else {
                // 底部灰色直角矩形
                canvas.drawRect(0, barTop, getMeasuredWidth(), barHeight, barPaint);
            }
            hasDrawn = true;

        } else {

            if (cornerRadius > 0){

                // A blue part no wider than the corner radius is skipped, and only the grey bar is
                // drawn.
                if (progressWidth > cornerRadius){

                    if (progressWidth >= totalWidth){

                        canvas.drawRoundRect(new RectF(0, barTop, totalWidth, barHeight), cornerRadius, cornerRadius, progressPaint);
                    }else {
                        // 底部灰色圆形矩形
                        canvas.drawRoundRect(new RectF(0, barTop, totalWidth, barHeight), cornerRadius, cornerRadius, barPaint);

                        // 进度蓝色圆形矩形
                        canvas.drawRoundRect(new RectF(0, barTop, progressWidth, barHeight), cornerRadius, cornerRadius, progressPaint);

                        // 泡泡
                        if (hasText && progressWidth - bubbleHalfWidth >= 0){

                            // 绘制小三角形
                            Path path = new Path();
                            // 指定三个顶点
                            path.moveTo(progressWidth - arrowHalfWidth, barTop - arrowHeight);
                            path.lineTo(progressWidth + arrowHalfWidth, barTop - arrowHeight);
                            path.lineTo(progressWidth, barTop);
                            path.close();

                            // The arrow spans arrowHalfWidth on each side of the progress edge and
                            // points down to barTop. The arrow and bubble are drawn only when
                            // progressWidth is at least bubbleHalfWidth, so the bubble's left edge
                            // stays inside the view.
                            canvas.drawPath(path, bubblePaint);

                            // 绘制上方的气泡
                            canvas.drawRoundRect(new RectF(progressWidth - bubbleHalfWidth, bubbleTop, progressWidth + bubbleHalfWidth, barTop - arrowHeight), 22, 22, bubblePaint);


                            // 文字垂直居中
                            Paint.FontMetrics fm = barPaint.getFontMetrics();
                            // For example, after text is set at density 2.0: barTop is 56,
                            // arrowHeight 10 and bubbleTop 10. The bubble spans y 10 to 46, and
                            // middle = 10 + 36 / 2 = 28.
                            float middle = bubbleTop + (barTop - arrowHeight - bubbleTop)/2;
                            // Ascent is negative, so subtracting half of descent plus ascent moves
                            // the baseline down until the glyphs are centered on middle.
                            float baseLineY = middle - (fm.descent + fm.ascent) / 2;
                            // Shifted left by half the measured text width so the text centers on
                            // the progress edge.
                            canvas.drawText(progressText, progressWidth - (textWidth/2), baseLineY, barPaint);

                            Log.e("DownLoadSeekBar", "mNeedToDrawWidth - (textWidth / 2) = " + progressWidth + "   " + textWidth+ "     " + (progressWidth - (textWidth / 2)));
                        }
                    }

                }else {

                    // 底部灰色圆形矩形
                    canvas.drawRoundRect(new RectF(0, barTop, totalWidth, barHeight), cornerRadius, cornerRadius, barPaint);
                }
            }else {

                // 进度蓝色直角矩形
                canvas.drawRect(0, barTop, progressWidth, barHeight, progressPaint);

                // 底部灰色直角矩形
                canvas.drawRect(progressWidth, barTop, getMeasuredWidth(), barHeight, barPaint);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The height is the bar's bottom edge, so it grows when setTextForProgress moves the bar
        // down and calls requestLayout.
        setMeasuredDimension(widthMeasureSpec, (int) barHeight);
    }

    private int resolveMeasureSize(int size, int measureSpec) {
        switch (MeasureSpec.getMode(measureSpec)) {
            default:
                return 0;
        }
    }

    private int getScreenWidth(Context context) {
        int result = 0;
        if (context == null) {
            return result;
        }
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Display width in pixels; 0 is returned for a null context.
        result = displayMetrics.widthPixels;
        return result;
    }

    /**
     * 设置当前进度
     */
    public void setProgressSize(int progressSize) {

        // Negative progress is ignored. While no maximum has been set it stays 0, so any other
        // value takes the next branch and fills the bar.
        if (progressSize < 0 || maxProgressSize < 0) {
            return;
        }

        if (progressSize >= maxProgressSize){     // 如果用户传了一个比最大值还要大的值过来

            progressWidth = totalWidth;

        }else if (singleWidth > 0){   // 如果progressSize < maxProgressSize,从progressSize去算 progressWidth 的值

            // For example, width 500 and maximum 100 give singleWidth 5, so progress 40 draws 200
            // px.
            progressWidth = singleWidth * progressSize;      // 计算空间中需要绘制的宽度
        }

        // 控件的宽度不大于传入的进度条最大值时，按比例换算   进度条最大值/控件宽度*（传入的进度大小）
        if (isScaled) {

            // For example, maximum 2000 and width 500 give rate = 2000 / 500 * 100 = 400. Progress
            // 1000 then gives 1000 / 400 * 100 = 250 px, half the bar. This result replaces the
            // value set above.
            float rate = (float) maxProgressSize / totalWidth * 100;
            Log.e("DownLoadSeekBar", " mMaxSize = " + maxProgressSize + " ,   progressSize = " + progressSize);
            progressWidth = progressSize / rate * 100;

            Log.e("DownLoadSeekBar", " mMaxSize / progressSize  == " + rate + "     ,mTotalWidth   == " + totalWidth);
        }
        // postInvalidate may be called from a thread other than the UI thread.
        postInvalidate();    // 一旦调用，自动重绘
    }

    public void setTextForProgress(String progressText){

        if (!TextUtils.isEmpty(progressText)){

            // Only the first non-empty text shifts the bar. For example, at density 2.0 barTop
            // becomes 26 + 30 = 56 and the bottom becomes 56 + 26 = 82. Later calls only replace
            // the string and its width; null or empty text is ignored.
            if (!hasText) {     // 有文字后进度条下移，上方留出气泡的位置
                barTop = barHeight + 30;
                barHeight = barTop + barHeight;
                requestLayout();
            }
            hasText = true;
            this.progressText = progressText;

            // Measured with the text paint so onDraw can center the text on the progress edge.
            textWidth = barPaint.measureText(progressText); //文字在上方
        }
    }

    public void setMaxProgressSize(int maxProgressSize) {

        // Values of 0 or less are ignored. Without a known width only the maximum is stored, and
        // the mode is chosen on the first draw.
        if (maxProgressSize > 0) {
            this.maxProgressSize = maxProgressSize;

            if (totalWidth > 0) {


                // 如果总宽度 大于 需要设置的最大值 , 手动计算
                if (totalWidth > this.maxProgressSize) {

                    this.isScaled = false;
                    // For example, width 500 and maximum 100 give 5 px per unit.
                    this.singleWidth = (float) totalWidth / this.maxProgressSize;     // 1的值，表示控件变化的像素

                } else {     // 因控件宽度小于传入的最大值，无法达到 1:1,自动用current/max去做百分比

                    // A width equal to the maximum also takes this proportional path.
                    this.isScaled = true;
                }

                Log.e("DownLoadSeekBar", "mSingleWidth  ----   " + singleWidth);
            }
        }
    }

    public int dpToPx(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    public int pxToDp(Context context, float px) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest dp; for example, 27 px at density 2.0 gives (int)(14.0) = 14.
        return (int) (px / scale + 0.5f);
    }
}
