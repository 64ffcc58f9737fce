package com.cyvetec.library.ui.view.acprogress;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * A progress dialog: a dark rounded square with a white ring that fills as a pie from the top,
 * clockwise, as the percentage goes from 0 to 1. Made through its Builder.
 */
public class ACProgressPie extends Dialog {
    private final PieView pieView;

    private ACProgressPie(Builder builder) {
        super(builder.context);
        // Must come before setContentView, which is why the content is set afterwards.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window leaves only the rounded square visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pieView = new PieView(builder.context, builder.bgCornerRadius);
        int screenSize = Math.min(builder.context.getResources().getDisplayMetrics().widthPixels,
                builder.context.getResources().getDisplayMetrics().heightPixels);
        // A quarter of the shorter screen side; for example, 1080 x 1920 gives 270 px.
        int size = (int) (screenSize * 0.25f);
        setContentView(pieView, new ViewGroup.LayoutParams(size, size));
    }

    /**
     * @param percentage the part done, from 0 to 1
     */
    public void setPiePercentage(float percentage) {
        // Redraws at once and may be called before or after show.
        pieView.setPercentage(percentage);
    }

    public static class Builder {
        private final Context context;
        /**
         * Defaults to 0, giving square corners.
         */
        private float bgCornerRadius;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Corner radius of the dark background, in pixels.
         */
        public Builder bgCornerRadius(float bgCornerRadius) {
            this.bgCornerRadius = bgCornerRadius;
            return this;
        }

        public ACProgressPie build() {
            return new ACProgressPie(this);
        }
    }

    private static class PieView extends View {
        private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint piePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF rect = new RectF();
        private final float cornerRadius;
        private float percentage;

        PieView(Context context, float cornerRadius) {
            super(context);
            this.cornerRadius = cornerRadius;
            backgroundPaint.setColor(0x99000000);
            ringPaint.setColor(Color.WHITE);
            ringPaint.setStyle(Paint.Style.STROKE);
            ringPaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
            piePaint.setColor(Color.WHITE);
        }

        void setPercentage(float percentage) {
            this.percentage = percentage;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            rect.set(0, 0, getWidth(), getHeight());
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, backgroundPaint);
            float ringRadius = Math.min(getWidth(), getHeight()) * 0.3f;
            float cx = getWidth() / 2f;
            float cy = getHeight() / 2f;
            canvas.drawCircle(cx, cy, ringRadius, ringPaint);
            // Two stroke widths inside the ring, which leaves a gap. Example: 270 px view, 6 px
            // stroke: ring radius 81, pie radius 69.
            float pieRadius = ringRadius - ringPaint.getStrokeWidth() * 2;
            rect.set(cx - pieRadius, cy - pieRadius, cx + pieRadius, cy + pieRadius);
            // Starts at twelve o'clock and is drawn as a wedge from the centre. A percentage of
            // 0.25 fills a quarter.
            canvas.drawArc(rect, -90, 360 * percentage, true, piePaint);
        }
    }
}
