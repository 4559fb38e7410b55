/*
 * Inflates its own row layout, looks up the icon, text, download and label children, and draws
 * optional edge dividers over them. onSizeChanged computes one strip rectangle per edge from the
 * new size and dividerSize, and onDraw fills the strips whose flag is set. The download button
 * forwards the current app to downloadListener only when both are present. In the layout editor
 * the constructor stops after super, so no children or paint exist there.
 */
package com.brilalor.marketplace.internal.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import apps.fastcharger.batterysaver.R;
import apps.fastcharger.batterysaver.StyleableAttrs;

import com.brilalor.marketplace.MarketplaceApp;
import com.brilalor.marketplace.MarketplaceApp2;
import com.brilalor.marketplace.util.UIUtil;

/**
 * View for a single marketplace app, showing its icon, title, description, download button and label,
 * with optional dividers on each edge.
 */
public class AppView extends FrameLayout {

    /**
     * Package-private, like app, so code in this package can set it directly.
     */
    AppDownloadListener downloadListener;
    private ImageView iconView;
    private TextView titleView;
    private TextView descriptionView;
    private ImageView downloadButton;
    private ImageView labelView;
    MarketplaceApp2 app;
    /**
     * Each flag enables one edge strip in onDraw; all start false.
     */
    private boolean showBottomDivider, showRightDivider, showLeftDivider, showTopDivider;

    /**
     * Each array holds left, top, right and bottom of one strip, filled by onSizeChanged.
     */
    private float[] leftDividerBounds = new float[4];
    private float[] bottomDividerBounds = new float[4];
    private float[] rightDividerBounds = new float[4];
    private float[] topDividerBounds = new float[4];
    private Paint dividerPaint;
    /**
     * Strip thickness in pixels, from the divider_size dimension.
     */
    private int dividerSize;

    public AppView(Context context) {
        this(context, null);
    }

    public AppView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Constructor
     *
     * @param context  context
     * @param attrs    optional attrs
     * @param defStyle optional defStyle (0 for default)
     */
    public AppView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Editor previews skip resource inflation and the click setup below.
        if (isInEditMode()) return;
        // A FrameLayout skips onDraw by default; without this the dividers would never be painted.
        setWillNotDraw(false);
        dividerPaint = new Paint();
        dividerPaint.setStyle(Paint.Style.FILL);
        dividerSize = getResources().getDimensionPixelSize(R.dimen.divider_size);
        dividerPaint.setStrokeWidth(dividerSize);
        // attachToRoot true makes the layout's children direct children here, so the findViewById
        // lookups below find them.
        LayoutInflater.from(getContext()).inflate(R.layout.mp__app_view, this, true);
        iconView = (ImageView) findViewById(R.id.app_icon);
        titleView = (TextView) findViewById(R.id.app_title);
        descriptionView = (TextView) findViewById(R.id.app_description);
        downloadButton = (ImageView) findViewById(R.id.app_download);
        labelView = (ImageView) findViewById(R.id.app_label);
        int defColor = getResources().getColor(R.color.divider_color);
        int color = defColor;
        if (attrs != null) {
            // Entry 0 of badgeAttrs is read as the divider color, falling back to the
            // divider_color resource. The array is recycled right after.
            TypedArray a = getContext().obtainStyledAttributes(attrs, StyleableAttrs.badgeAttrs, defStyle, 0);
            color = a.getColor(0, defColor);
            a.recycle();
        }
        dividerPaint.setColor(color);

        downloadButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks before a listener or app is set are ignored.
                if (downloadListener != null && app != null) {
                    downloadListener.onAppDownloadClicked(app);
                }
            }
        });
        // Pressed feedback is added through UIUtil when the background is not a state list, and
        // the drawable check below applies it when the image is not one either.
        if (!(downloadButton.getBackground() instanceof StateListDrawable))
            UIUtil.setPressedState(downloadButton);
        if (!(downloadButton.getDrawable() instanceof StateListDrawable))
            UIUtil.setPressedState(downloadButton);
    }

    public final MarketplaceApp2 getApp() {
        return app;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // With w 100, h 50 and dividerSize 2, the bottom strip is 0, 48, 100, 50 and the right
        // strip is 98, 0, 100, 50.
        bottomDividerBounds[0] = 0;
        bottomDividerBounds[1] = h - dividerSize;
        bottomDividerBounds[2] = w - 0;
        bottomDividerBounds[3] = h;
        topDividerBounds[0] = 0;
        topDividerBounds[1] = 0;
        topDividerBounds[2] = w - 0;
        topDividerBounds[3] = dividerSize;
        leftDividerBounds[0] = 0;
        leftDividerBounds[1] = 0;
        leftDividerBounds[2] = dividerSize;
        leftDividerBounds[3] = h - 0;
        rightDividerBounds[0] = w - dividerSize;
        rightDividerBounds[1] = 0;
        rightDividerBounds[2] = w;
        rightDividerBounds[3] = h - 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each strip is dividerSize thick, and the paint fills it.
        if (showLeftDivider) {
            canvas.drawRect(leftDividerBounds[0], leftDividerBounds[1],
                    leftDividerBounds[2], leftDividerBounds[3], dividerPaint);
        }
        if (showRightDivider) {
            canvas.drawRect(rightDividerBounds[0], rightDividerBounds[1],
                    rightDividerBounds[2], rightDividerBounds[3], dividerPaint);
        }
        if (showTopDivider) {
            canvas.drawRect(topDividerBounds[0], topDividerBounds[1],
                    topDividerBounds[2], topDividerBounds[3], dividerPaint);
        }
        if (showBottomDivider) {
            canvas.drawRect(bottomDividerBounds[0], bottomDividerBounds[1],
                    bottomDividerBounds[2], bottomDividerBounds[3], dividerPaint);
        }
    }

    /**
     * Notified when the download button of an app is clicked.
     */
    public interface OnDownloadClickListener {
        /**
         * Receives the app whose download button was pressed.
         */
        public void onAppDownloadClicked(MarketplaceApp app);
    }
}
