/*
 * An icon button for a file's cloud status that draws a progress ring around the icon. setStatus
 * swaps the icon. Entering Download starts a self-reposting runnable that spins an arc for as long
 * as the status stays Download. updateUploadPercent animates the upload ring from the previous
 * percent to the new one and shows or hides the view. reset hides the view and sets Done.
 */
package com.talraria.app.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import com.talraria.app.R;
import com.talraria.app.util.Util;

public class FileCloudStatusButton extends TintImageView
{
    public static final int DOWNLOAD_START_ANGLE = 90;
    private RectF viewport;
    private Paint paint;
    private SweepGradient sweepGradient;
    private Matrix sweepMatrix;
    private float strokeWidth;
    private int defaultProgressColor;

    /**
     * Upload sweep endpoints, as fractions where 1 is a full circle.
     */
    private float lastPercent, currntPercent;

    private boolean isUpload, isDownload;

    Status status;
    private float circleProgress;
    private int sDwProgress;
    private int eDwProgress;
    private int dwProgressOffset;
    private float multi = 360 / 360f;
    /**
     * Download arc state: sDwProgress is the start shift and eDwProgress the sweep, both in
     * degrees. dwProgressOffset rotates the arc every frame, loopDwProgress is the phase, and
     * multi is the one-degree step per frame.
     */
    private int loopDwProgress;

    public FileCloudStatusButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        viewport = new RectF();
        sweepMatrix = new Matrix();

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.STROKE);

        strokeWidth = 4;
        defaultProgressColor = androidx.core.content.ContextCompat.getColor(context, R.color.primary);

        paint.setStrokeWidth(strokeWidth);
        paint.setStrokeCap(Paint.Cap.ROUND);

        // The view starts hidden in Done, so nothing shows until a status or an upload percent
        // arrives.
        reset();
    }

    @Override
    public final void drawableStateChanged()
    {
        super.drawableStateChanged();
        ColorStateList csl = getColorStateList();
        // The ring follows the tint list's color for the current state, falling back to the
        // primary color.
        int color = csl.getColorForState(getDrawableState(), defaultProgressColor);
        paint.setColor(color);
    }

    public Status getStatus()
    {
        return status;
    }

    @Override
    public final void onDraw(Canvas canvas)
    {
        switch (status)
        {
            case Upload:
                // The upload arc starts at 12 o'clock and sweeps clockwise by circleProgress
                // degrees.
                canvas.drawArc(viewport, -(90), circleProgress, false, paint);
                break;
            case Download:
                canvas.drawArc(viewport, DOWNLOAD_START_ANGLE+ sDwProgress + dwProgressOffset, eDwProgress, false, paint);
                break;
        }
        // The arc is drawn before the icon so the icon sits on top of the ring.
        super.onDraw(canvas);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // Insetting by half the stroke keeps the ring inside the bounds. The viewport uses the
        // squared size.
        // This holds the smaller side, so the view becomes a square of that size.
        int min = Math.min(width, height);
        viewport.set(strokeWidth / 2, strokeWidth / 2, min - strokeWidth / 2, min - strokeWidth / 2);
        setMeasuredDimension(min, min);
    }

    /**
     * Clearing isDownload lets a later Download status start a new loop. A loop that is still
     * posted stops on its next frame, because the status is no longer Download.
     */
    public final void reset()
    {
        isDownload = false;
        setVisibility(View.INVISIBLE);
        setStatus(Status.Done);
    }

    private class DwProgressRunnable implements Runnable
    {
        FileCloudStatusButton owner = null;
        DwProgressRunnable(FileCloudStatusButton owner)
        {
            this.owner = owner;
        }

        @Override
        public void run()
        {
            // phase 0 grows the arc end, phase 1 moves the arc start; each full turn switches the phase
            switch (owner.loopDwProgress)
            {
                case 0:
                    // After 360 frames eDwProgress reaches 360 and the phase switches. Wrapping
                    // here returns sDwProgress to 0 after phase 1 left it at 360.
                    owner.sDwProgress %= 360;
                    owner.eDwProgress += multi;

                    int sCircleNum = (int) (owner.eDwProgress / 360);

                    owner.loopDwProgress = sCircleNum > 0 ?  ++(owner.loopDwProgress): owner.loopDwProgress;
                    owner.loopDwProgress = owner.loopDwProgress;
                    break;

                case 1:
                    owner.sDwProgress += multi;
                    int correctSCircleNum = (int) (owner.sDwProgress / 360);
                    // The end pulls back as the start advances, so the arc shrinks to zero when
                    // sDwProgress reaches 360.
                    owner.eDwProgress = 360 - owner.sDwProgress;
                    owner.loopDwProgress = correctSCircleNum > 0 ? --(owner.loopDwProgress) : owner.loopDwProgress;
                    break;
            }

            // Advances in both phases, which keeps the whole arc rotating.
            owner.dwProgressOffset++;
            invalidate();

            // When download stops or the status leaves Download, the arc is cleared and the
            // runnable is not reposted.
            if (isDownload && status == Status.Download){
                post(this);
            }else {
                isDownload = false;
                sDwProgress = 0;
                eDwProgress = 0;
                removeCallbacks(this);
            }
        }
    }

    public final void updateUploadPercent(final float uploadPercent)
    {
        isUpload = uploadPercent > 0 ? true : false;
        if (isUpload)
        {
            // Starting from the previous target makes consecutive updates continue from the last
            // value drawn.
            lastPercent = isUpload ? currntPercent : 0;
            currntPercent = isUpload ? uploadPercent : 0;
            this.setVisibility(View.VISIBLE);
            final long currentTimeMillis = System.currentTimeMillis();
            post(new Runnable()
            {
                @Override
                public void run()
                {
                    float percentage = Util.getProgress(20, currentTimeMillis);
                    // Interpolates, then converts to degrees. Example: from 0.25 to 0.5, halfway
                    // through, gives 0.375 * 360 = 135.
                    circleProgress = (lastPercent + (currntPercent - lastPercent) * percentage) * 360;
                    invalidate();
                    if (percentage < 1 && isUpload)
                    {
                        post(this);
                    }
                    else
                    {
                        removeCallbacks(this);
                    }
                }
            });
        }
        else
        {
            // A percent of zero or less also stops a running sweep loop on its next frame, since
            // isUpload is now false.
            currntPercent = 0;
            lastPercent = 0;
            this.setVisibility(View.INVISIBLE);
        }
    }

    public void setStatus(Status status)
    {
        this.status = status;
        switch (status)
        {
            case Upload:
                setImageResource(R.drawable.ic_file_cloud_upload);
                break;
            case Pause:
                setImageResource(R.drawable.ic_file_cloud_pause);
                break;
            case Download:
                setImageResource(R.drawable.ic_file_cloud_download);
                // isDownload keeps a second runnable from starting while one is already looping.
                if (!isDownload)
                {
                    isDownload = true;
                    post(new DwProgressRunnable(this));
                }
                break;
            default:
                // Done, and any other status not listed above, hides the button.
                setVisibility(View.INVISIBLE);
                setImageResource(R.drawable.ic_file_cloud_done);
                break;
        }
    }

    public enum Status
    {
        Upload, Download, Pause, Done
    }
}
