/*
 * Draws a button's progress in one of two modes: a bar along the bottom edge whose width follows
 * progress over max, or an endless animation of colored circles growing from the center of a strip
 * at the bottom. Every constructor loads four colors and sets the mode to ENDLESS. In ENDLESS mode
 * the drawer object is made on the first draw and sized by updateBounds, again on each size
 * change. While it runs it keeps asking for the next frame, so drawProgress runs once per
 * animation frame. drawProgress reads and writes the drawer's timing, color and running fields
 * directly.
 */
package com.dd.processbutton.iml;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

import com.dd.processbutton.ProcessButton;
import com.obrenix.edu.jiaowu.R;

/**
 * ProcessButton implementation with support of different progress modes.
 */
public class ActionProcessButton extends ProcessButton {

    public enum Mode {
        //水平进度条加载
        PROGRESS,
        //圆形循环加载
        ENDLESS
    }
    /**
     * Loaded from resources in initColors and copied into the drawer once, when it is created; the
     * drawer never reads these fields again.
     */
    private int colorBlue, colorRed, colorGreen, colorOrange;
    /**
     * Null until the first ENDLESS draw; onSizeChanged relies on that null check.
     */
    private EndlessDrawer endlessDrawer;
    private Mode mode;

    public ActionProcessButton(Context context) {
        super(context);
        initColors(context);
    }

    public ActionProcessButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initColors(context);
    }

    public ActionProcessButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initColors(context);
    }


    //动画区域位于按钮底部,高度为 layer_padding
    private void updateBounds() {
        // The strip spans the full measured width and the bottom layer_padding pixels; e.g. height
        // 120 with padding 8 gives top 112 and bottom 120. This needs a measured view, since
        // measured sizes are 0 before measuring.
        double padding = getDimension(R.dimen.layer_padding);
        int top = (int) (getMeasuredHeight() - padding);
        endlessDrawer.bounds.left = 0;
        endlessDrawer.bounds.top = top;
        endlessDrawer.bounds.right = getMeasuredWidth();
        endlessDrawer.bounds.bottom = getMeasuredHeight();
    }

    //初始化颜色
    private void initColors(Context context) {
        Resources resources = context.getResources();
        // Every constructor passes through here, so a new button is in ENDLESS mode until setMode
        // changes it.
        mode = Mode.ENDLESS;
        //蓝色
        colorBlue = resources.getColor(R.color.holo_blue_bright);
        //绿色
        colorGreen = resources.getColor(R.color.holo_green_light);
        //橙色
        colorOrange = resources.getColor(R.color.holo_orange_light);
        //红色
        colorRed = resources.getColor(R.color.holo_red_light);
    }

    /**
     * Puts the normal drawable back as background if anything else was set, then draws by mode. In
     * ENDLESS mode a progress of 0 draws nothing, though the drawer is still created and started.
     */
    @Override
    public final void drawProgress(Canvas canvas) {

        // Sanity check
        if (getBackground() != getNormalDrawable()) {
            //设置背景
            setBackgroundDrawable(getNormalDrawable());
        }
        //判断模式
        switch (mode) {
            case PROGRESS://加载模式
                // The bar is the progress share of the width, e.g. progress 30 of max 100 on a 400
                // px button gives 120 px; the float cast keeps integer division from truncating.
                // The strip is 5% of the height, so a 100 px button fills rows 95 to 100.
                float width = ((float) getProgress() / getMaxProgress()) * getMeasuredWidth();
                //占比
                double offset = getMeasuredHeight() * 0.05;
                //高度
                int height = getMeasuredHeight();
                //边界设置
                getProgressDrawable().setBounds(0, (int) (height - offset), (int) width, height);
                getProgressDrawable().draw(canvas);
                break;
            case ENDLESS://循环动画模式
                //循环动画实现
                if (endlessDrawer == null) {
                    // Creation happens once, so the bounds come from the size measured at this
                    // first ENDLESS draw; later size changes go through onSizeChanged.
                    endlessDrawer = new EndlessDrawer(this);
                    updateBounds();
                    //颜色初始化
                    endlessDrawer.color1 = colorBlue;
                    endlessDrawer.color2 = colorGreen;
                    endlessDrawer.color3 = colorOrange;
                    endlessDrawer.color4 = colorRed;
                    //启动动画
                    if (!endlessDrawer.running) {
                        // Starting resets the center circle, stamps the time all frame timing is
                        // measured from, and postInvalidate schedules the first animated frame.
                        endlessDrawer.circleScale = 0.0F;
                        endlessDrawer.startTime = AnimationUtils.currentAnimationTimeMillis();
                        endlessDrawer.running = true;
                        endlessDrawer.view.postInvalidate();
                    }
                }
                if (getProgress() > 0) {
                    EndlessDrawer drawer = endlessDrawer;
                    int boundWidth = drawer.bounds.width();
                    int boundHeight = drawer.bounds.height();
                    int centerX = boundWidth / 2;
                    int centerY = boundHeight / 2;
                    //将当前状态保存
                    int layerCount = canvas.save();
                    //裁剪绘制区域
                    canvas.clipRect(drawer.bounds);
                    //动画运行中或正在结束过渡
                    if (drawer.running || drawer.transitionStart > 0L) {
                        long currentTime = AnimationUtils.currentAnimationTimeMillis();
                        // The animation repeats every 2000 ms. percent runs from 0 to just under
                        // 100 within a cycle, and cycle counts finished cycles; e.g. 2600 ms after
                        // start gives clockTime 600, cycle 1 and percent 30.
                        long clockTime = (currentTime - drawer.startTime) % 2000L;
                        long cycle = (currentTime - drawer.startTime) / 2000L;
                        float percent = clockTime / 20.0F;
                        //是否创建了过渡图层
                        boolean layerSaved = false;
                        // When not running but a transition has begun, the frame goes into a layer
                        // whose rect widens from the center over 1000 ms by the interpolated
                        // fraction; e.g. 500 ms in gives fraction 0.5. Past 1000 ms the transition
                        // is cleared and this returns before posting another frame.
                        if (!drawer.running) {
                            if (currentTime - drawer.transitionStart >= 1000L) {
                                drawer.transitionStart = 0L;
                                return;
                            }
                            float transitionFraction = (currentTime - drawer.transitionStart) % 1000L / 10.0F / 100.0F;
                            float radius = centerX * EndlessDrawer.INTERPOLATOR.getInterpolation(transitionFraction);
                            drawer.layerRect.set(centerX - radius, 0.0F, radius + centerX, boundHeight);
                            //创建图层
                            canvas.saveLayerAlpha(drawer.layerRect, 0, 0);
                            layerSaved = true;
                        }
                        // The first cycle always uses color1. After that, each quarter takes the
                        // color of the circle that just reached full size; e.g. percent 30 in
                        // cycle 1 gives color1, whose circle filled at 25.
                        int color = 0;
                        //根据百分比,设置颜色
                        if (cycle != 0L) {
                            if (percent >= 0.0F && percent < 25.0F) {
                                color = drawer.color4;
                            } else if (percent >= 25.0F && percent < 50.0F) {
                                color = drawer.color1;
                            } else if (percent >= 50.0F && percent < 75.0F) {
                                color = drawer.color2;
                            } else {
                                color = drawer.color3;
                            }
                        } else {
                            color = drawer.color1;
                        }
                        canvas.drawColor(color);
                        //根据百分比,绘制圆
                        if (percent >= 0.0F && percent <= 25.0F) {
                            // Each circle grows from fraction 0 to 1 while percent advances 50,
                            // and later circles cover earlier ones. color1 grows twice, from 75
                            // and again from 25 of the next cycle at fraction 0.5. At percent 30,
                            // color2 is at fraction 0.6 and color3 at 0.1.
                            drawer.drawCircle(canvas, centerX, centerY, drawer.color1, (percent + 25.0F) * 2.0F / 100.0F);
                        }

                        if (percent >= 0.0F && percent <= 50.0F) {
                            drawer.drawCircle(canvas, centerX, centerY, drawer.color2, percent * 2.0F / 100.0F);
                        }

                        if (percent >= 25.0F && percent <= 75.0F) {
                            drawer.drawCircle(canvas, centerX, centerY, drawer.color3, (percent - 25.0F) * 2.0F / 100.0F);
                        }

                        if (percent >= 50.0F && percent <= 100.0F) {
                            drawer.drawCircle(canvas, centerX, centerY, drawer.color4, (percent - 50.0F) * 2.0F / 100.0F);
                        }

                        if (percent >= 75.0F && percent <= 100.0F) {
                            drawer.drawCircle(canvas, centerX, centerY, drawer.color1, (percent - 75.0F) * 2.0F / 100.0F);
                        }
                        //过渡时在图层外重新绘制中心圆
                        if (drawer.circleScale > 0.0F && layerSaved) {
                            canvas.restoreToCount(layerCount);
                            layerCount = canvas.save();
                            canvas.clipRect(drawer.bounds);
                            drawer.drawCenterCircle(canvas, centerX, centerY);
                        }
                        // Posts the next frame in step with animation timing, which keeps the loop
                        // going while running or transitioning.
                        ViewCompat.postInvalidateOnAnimation(drawer.view);
                    } else if (drawer.circleScale > 0.0F && drawer.circleScale <= 1.0) {
                        drawer.drawCenterCircle(canvas, centerX, centerY);
                    }
                    // Pops the state saved before clipping, including any layer still open.
                    canvas.restoreToCount(layerCount);
                }
                break;
            default:
                break;
        }
    }


    //画布发生变化
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        //运动条发生变化,更新区域范围
        if (endlessDrawer != null) {
            // Before the drawer exists there is nothing to resize; creation calls updateBounds
            // itself.
            updateBounds();
        }
    }

    //修改模式
    public void setMode(Mode mode) {
        // Only stores the mode; behavior changes on the next drawProgress, and switching to
        // ENDLESS creates the drawer then.
        this.mode = mode;
    }

    //循环动画绘制
    public static final class EndlessDrawer {
        /**
         * Reused on every transition frame for the widening layer rect, so no rect is made per
         * frame.
         */
        final RectF layerRect;
        Rect bounds;
        float circleScale;
        long startTime;
        /**
         * Zero means no transition; drawProgress treats any positive value as the time a
         * transition began.
         */
        long transitionStart;
        boolean running;
        int color1;
        int color2;
        int color3;
        int color4;
        View view;
        /**
         * Shared by all drawers; it shapes both circle growth and the transition width.
         */
        static final Interpolator INTERPOLATOR = new AccelerateDecelerateInterpolator();
        //画笔工具
        private final Paint paint = new Paint();

        //初始化
        public EndlessDrawer(View view) {
            layerRect = new RectF();
            bounds = new Rect();
            this.view = view;
            // Black at falling alpha by default; drawProgress overwrites all four with the
            // resource colors right after construction.
            color1 = 0xB3000000;
            color2 = 0x80000000;
            color3 = 0x4D000000;
            color4 = 0x1A000000;
        }

        /**
         * Draws a circle of radius x centered at (x, y), scaled about that center by the
         * interpolated fraction. E.g. x 200 and fraction 0.5 give scale 0.5 and a visible radius
         * of 100, so a full-size circle spans the bound width.
         */
        final void drawCircle(Canvas canvas, float x, float y, int color, float fraction) {
            paint.setColor(color);
            canvas.save();
            canvas.translate(x, y);
            float scale = INTERPOLATOR.getInterpolation(fraction);
            canvas.scale(scale, scale);
            canvas.drawCircle(0.0F, 0.0F, x, this.paint);
            canvas.restore();
        }

        final void drawCenterCircle(Canvas canvas, int x, int y) {
            // The radius is circleScale times x, so a scale of 1 reaches half the bound width.
            paint.setColor(color1);
            float radius = x;
            canvas.drawCircle(radius, y, circleScale * radius, this.paint);
        }
    }
}
