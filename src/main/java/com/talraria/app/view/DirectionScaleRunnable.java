/*
 * Runnable that sets a DirectionView's uniform scale and then asks for a redraw.
 */
package com.talraria.app.view;

public final class DirectionScaleRunnable implements Runnable
{
    public final float scale;
    public final boolean focused;
    public final boolean disabled;
    public final boolean compact;
    public final DirectionView directionView;

    public DirectionScaleRunnable(DirectionView directionView, boolean focused, boolean disabled, boolean compact, float scale)
    {
        this.directionView = directionView;
        this.focused = focused;
        this.disabled = disabled;
        this.compact = compact;
        this.scale = scale;
    }

    @Override
    public final void run()
    {
        int i = DirectionView.DEFAULT_STATE;

        DirectionView v = directionView;

        // Any of the three flags forces a fixed 0.75 scale and overrides the stored value. For
        // example, focused with scale 1.2 gives 0.75, while all flags false uses 1.2 as given.
        float s = (focused || disabled || compact) ? 0.75f : scale;

        v.setScaleX(s);
        v.setScaleY(s);

        // postInvalidate is used rather than invalidate, so the redraw request is valid from any
        // thread that runs this task.
        v.postInvalidate();
    }
}
