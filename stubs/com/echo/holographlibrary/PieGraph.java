// Stand-in for HoloGraphLibrary's PieGraph (com.echo.holographlibrary), which no registry
// serves here: a small working replacement, a View drawing its slices as a ring (one arc
// per slice, proportional to the slice values) that can animate the values to the slices'
// goal values. Only the members the app calls.
package com.echo.holographlibrary;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;

import java.util.ArrayList;

/**
 * Slices are drawn clockwise from the top as stroked arcs on one ring, whose thickness is the
 * outer radius minus the inner radius. Negative values count as zero, and nothing is drawn when
 * the total or the radius is not positive. animateToGoalValues captures the current values, moves
 * each toward its goal, and sets the goal exactly when the animation ends.
 */
public class PieGraph extends View {

    private final ArrayList<PieSlice> mSlices = new ArrayList<PieSlice>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mArcRect = new RectF();

    // inner circle radius as a share of the outer radius, in 255ths (0 = full pie)
    private int mInnerCircleRatio = 0;
    private long mDuration = 300;
    private Interpolator mInterpolator;
    private ValueAnimator mAnimator;

    public PieGraph(Context context) {
        this(context, null);
    }

    public PieGraph(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.BUTT);
    }

    public void setInnerCircleRatio(int innerCircleRatio) {
        mInnerCircleRatio = Math.max(0, Math.min(255, innerCircleRatio));
        invalidate();
    }

    public ArrayList<PieSlice> getSlices() {
        return mSlices;
    }

    public void addSlice(PieSlice slice) {
        mSlices.add(slice);
        invalidate();
    }

    public void setDuration(long duration) {
        mDuration = duration;
    }

    public void setInterpolator(Interpolator interpolator) {
        mInterpolator = interpolator;
    }

    public void animateToGoalValues() {
        if (mAnimator != null) mAnimator.cancel();
        final float[] startValues = new float[mSlices.size()];
        for (int i = 0; i < startValues.length; i++) {
            startValues[i] = mSlices.get(i).getValue();
        }
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(mDuration);
        if (mInterpolator != null) mAnimator.setInterpolator(mInterpolator);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (Float) animation.getAnimatedValue();
                for (int i = 0; i < startValues.length && i < mSlices.size(); i++) {
                    PieSlice slice = mSlices.get(i);
                    slice.setValue(startValues[i] + (slice.getGoalValue() - startValues[i]) * fraction);
                }
                invalidate();
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                for (int i = 0; i < startValues.length && i < mSlices.size(); i++) {
                    mSlices.get(i).setValue(mSlices.get(i).getGoalValue());
                }
                invalidate();
            }
        });
        mAnimator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float total = 0;
        for (PieSlice slice : mSlices) {
            total += Math.max(0f, slice.getValue());
        }
        if (total <= 0) return;

        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float radius = Math.min(width, height) / 2f;
        if (radius <= 0) return;
        float innerRadius = radius * mInnerCircleRatio / 255f;
        float thickness = radius - innerRadius;
        float arcRadius = innerRadius + thickness / 2f;
        float centerX = getPaddingLeft() + width / 2f;
        float centerY = getPaddingTop() + height / 2f;
        mArcRect.set(centerX - arcRadius, centerY - arcRadius, centerX + arcRadius, centerY + arcRadius);
        mPaint.setStrokeWidth(thickness);

        float startAngle = -90f;
        for (PieSlice slice : mSlices) {
            float sweep = 360f * Math.max(0f, slice.getValue()) / total;
            mPaint.setColor(slice.getColor());
            canvas.drawArc(mArcRect, startAngle, sweep, false, mPaint);
            startAngle += sweep;
        }
    }
}
