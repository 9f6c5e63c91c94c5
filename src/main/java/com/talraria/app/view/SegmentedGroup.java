/*
 * A RadioGroup that draws its radio-button children as joined segments. Each child gets a rounded
 * background whose outer corners depend on its position, a two-layer TransitionDrawable between
 * the unchecked and checked looks, and a translucent pressed state. Styled attributes, or resource
 * defaults, supply the colours, stroke width and corner radius, and CornerRadii picks the corner
 * array for each child. styleChildren runs after inflation and again from setTintColor, rebuilding
 * every background and storing each child's TransitionDrawable by id in drawablesByChild. The
 * group's own checked-change listener is a SegmentedCheckedListener; a listener passed to
 * setOnCheckedChangeListener is only stored.
 */
package com.talraria.app.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.util.AttributeSet;
import android.util.StateSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.talraria.app.R;

import base.app.main.listener.SegmentedCheckedListener;

import java.util.HashMap;

public class SegmentedGroup extends RadioGroup
{
    /**
     * Keyed by child view id; children that share an id, or that have none, overwrite one
     * another's entry.
     */
    public HashMap<Integer, TransitionDrawable> drawablesByChild;

    public int cachedIndex;
    /**
     * Field initializers run after the RadioGroup super constructor, so getResources() already
     * works here and in the lines below.
     */
    public Resources resources = getResources();
    public int selectedColor = resources.getColor(R.color.radio_button_selected_color);
    /**
     * As an int, -1 is opaque white. The attribute constructor replaces it; the one-argument
     * constructor keeps it.
     */
    public int selectedTextColor = -1;
    public int unselectedColor = resources.getColor(R.color.radio_button_unselected_color);
    /**
     * A boxed Float; it is unboxed when passed to CornerRadii.
     */
    public Float cornerRadius = getResources().getDimension(R.dimen.radio_button_conner_radius);
    public int strokeWidth = (int) getResources().getDimension(R.dimen.radio_button_stroke_border);

    public CornerRadii cornerRadii;
    public OnCheckedChangeListener checkedListener;

    /**
     * Inner, non-static class, so it can ask the enclosing group for a child's index, the child
     * count and the orientation.
     */
    public class CornerRadii
    {
        /**
         * Inner corners use this 0.1 dp value instead of the full radius; on a screen with density
         * 3 it is 0.3 px.
         */
        public final float gapPx;
        /**
         * lastChildCount and lastIndex together are the cache key for radii; both start at -1, so
         * the first call always computes.
         */
        public int lastChildCount;
        public int lastIndex;
        public float[] radii;
        public float radius;
        public final float[] firstRadii;
        public final float[] lastRadii;
        public final float[] middleRadii;
        public final float[] soloRadii;
        public final float[] topRadii;
        public final float[] bottomRadii;

        public CornerRadii(float radius) {
            this.gapPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.1f, getResources().getDisplayMetrics());
            this.lastIndex = -1;
            this.lastChildCount = -1;
            this.radius = radius;
            // Each array holds x and y radii for the top-left, top-right, bottom-right and
            // bottom-left corners, in that order, as GradientDrawable.setCornerRadii expects.
            // first rounds the left side and last the right side for horizontal groups; top and
            // bottom round the upper and lower edges for vertical ones.
            this.firstRadii = new float[]{this.radius, this.radius, this.gapPx, this.gapPx, this.gapPx, this.gapPx, this.radius, this.radius};
            this.lastRadii = new float[]{this.gapPx, this.gapPx, this.radius, this.radius, this.radius, this.radius, this.gapPx, this.gapPx};
            this.middleRadii = new float[]{this.gapPx, this.gapPx, this.gapPx, this.gapPx, this.gapPx, this.gapPx, this.gapPx, this.gapPx};
            this.soloRadii = new float[]{this.radius, this.radius, this.radius, this.radius, this.radius, this.radius, this.radius, this.radius};
            this.topRadii = new float[]{this.radius, this.radius, this.radius, this.radius, this.gapPx, this.gapPx, this.gapPx, this.gapPx};
            this.bottomRadii = new float[]{this.gapPx, this.gapPx, this.gapPx, this.gapPx, this.radius, this.radius, this.radius, this.radius};
        }

        /**
         * Returns the array cached from the previous call unless the child count or index changed.
         * The result is one of the shared final arrays, not a copy, so callers must not modify it.
         */
        public float[] radiiFor(View view) {
            // A view that is not in this group gives -1, which with two or more children falls
            // through to middleRadii.
            int indexOfChild = SegmentedGroup.this.indexOfChild(view);
            int childCount = getChildCount();

            if (this.lastChildCount != childCount || this.lastIndex != indexOfChild)
            {
                this.lastChildCount = childCount;
                this.lastIndex = indexOfChild;

                // For example, in a horizontal group of three, index 0 gets firstRadii, index 1
                // middleRadii and index 2 lastRadii; a lone child gets soloRadii whatever its
                // orientation.
                if (this.lastChildCount == 1)
                {
                    this.radii = this.soloRadii;
                }
                else if (this.lastIndex == 0)
                {
                    if(getOrientation() == HORIZONTAL)
                    {
                        this.radii = this.firstRadii;
                    }
                    else
                    {
                        this.radii = this.topRadii;
                    }
                }
                else if (this.lastIndex == this.lastChildCount - 1)
                {
                    if(getOrientation() == HORIZONTAL)
                    {
                        this.radii = this.lastRadii;
                    }
                    else
                    {
                        this.radii = this.bottomRadii;
                    }
                }
                else
                {
                    this.radii = this.middleRadii;
                }
            }

            return this.radii;
        }

        public int getCheckedDrawableRes()
        {
            return R.drawable.radio_checked;
        }

        public int getUncheckedDrawableRes()
        {
            return R.drawable.radio_unchecked;
        }
    }

    /**
     * Skips styled attributes, so the field defaults stay, including a selectedTextColor of -1.
     */
    public SegmentedGroup(Context context) {
        super(context);
        cornerRadii         = new CornerRadii(cornerRadius);
    }

    public SegmentedGroup(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        /**
         * Get the styling information
         */
        TypedArray  attributes              = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.SegmentedGroup, 0, 0);

        try
        {
            // Indices 0 to 4 are positions in R.styleable.SegmentedGroup. Reordering that array
            // changes which attribute each line reads.
            strokeWidth         = (int)attributes.getDimension(0, getResources().getDimension(R.dimen.radio_button_stroke_border));
            cornerRadius        = attributes.getDimension(2, getResources().getDimension(R.dimen.radio_button_conner_radius));
            selectedColor       = attributes.getColor(    3,    getResources().getColor(R.color.radio_button_selected_color));
            // The text colour for checked buttons; when the attribute is absent it falls back to
            // the unselected colour resource, not to the selected one.
            selectedTextColor   = attributes.getColor(    1,   getResources().getColor(R.color.radio_button_unselected_color));
            unselectedColor     = attributes.getColor(    4,    getResources().getColor(R.color.radio_button_unselected_color));
        }
        finally
        {
            // Recycling in finally returns the TypedArray even if one of the reads throws.
            attributes.recycle();
        }

        // Built after the attributes are read, so it uses the styled radius rather than the
        // default from the field initializer.
        cornerRadii = new CornerRadii(cornerRadius);
    }

    /**
     * Rebuilds every child's background from scratch and replaces drawablesByChild, so calling it
     * again after a colour change leaves no entries from the earlier pass. Every child must be a
     * RadioButton whose radio_checked and radio_unchecked resources inflate to GradientDrawables,
     * or the casts throw ClassCastException.
     */
    public void styleChildren()
    {

        // This dictionary requires that IDs are set for each child of the group since it indexes the material transition drawables by ID
        drawablesByChild = new HashMap<Integer, TransitionDrawable>();

        // The count is taken once up front; children added while styling runs are not styled.
        final int childCount = super.getChildCount();

        for (int index = 0; index < childCount; index++)
        {
            View                child                   = getChildAt(index);

            final int           checked                 = cornerRadii.getCheckedDrawableRes();
            final int           unchecked               = cornerRadii.getUncheckedDrawableRes();

            // Unchecked buttons get selectedColor as their text colour and checked ones get
            // selectedTextColor. A ColorStateList uses the first state set that matches, and these
            // two sets never overlap.
            ColorStateList      colour                  = new ColorStateList(
                    new int[][]{
                            new int[]{-android.R.attr.state_checked},
                            new int[]{android.R.attr.state_checked},
                    },
                    new int[]{
                            selectedColor,
                            selectedTextColor,
                    }
            );

            ((Button)child).setTextColor(colour);

            // mutate() gives each child its own drawable state, so colouring one child's
            // background does not change the resource drawable seen by other users of it.
            Drawable            checkedDrawable         = resources.getDrawable(checked).mutate();
            Drawable            uncheckedDrawable       = resources.getDrawable(unchecked).mutate();

            /**
             * Style the drawables
             */
            ((GradientDrawable)checkedDrawable).setColor(this.selectedColor);
            ((GradientDrawable)checkedDrawable).setStroke(strokeWidth, this.selectedColor);

            ((GradientDrawable)uncheckedDrawable).setStroke(strokeWidth, this.selectedColor);
            ((GradientDrawable)uncheckedDrawable).setColor(this.unselectedColor);

            ((GradientDrawable)checkedDrawable).setCornerRadii(cornerRadii.radiiFor(child));
            ((GradientDrawable)uncheckedDrawable).setCornerRadii(cornerRadii.radiiFor(child));

            /**
             * The next few lines enable a pressed state and seamless
             * transitions between selection states
             */
            Drawable pressedBackgroundDrawable = resources.getDrawable(unchecked).mutate();
            ((GradientDrawable)pressedBackgroundDrawable).setStroke(strokeWidth, this.selectedColor);
            ((GradientDrawable)pressedBackgroundDrawable).setColor(this.unselectedColor);
            ((GradientDrawable)pressedBackgroundDrawable).setCornerRadii(cornerRadii.radiiFor(child));
            // Alpha 50 out of 255, about 20 percent, over the selected colour's RGB; for a
            // selected colour of 0xFF2196F3 this gives 0x322196F3. It replaces the fill set a few
            // lines above.
            int rippleColor = Color.argb(50, Color.red(this.selectedColor), Color.green(this.selectedColor), Color.blue(this.selectedColor));
            ((GradientDrawable)pressedBackgroundDrawable).setColor(rippleColor);
            // The pressed look stacks the translucent layer on top of the plain unchecked
            // background, so the pressed tint shows over the usual border.
            Drawable[] pressedLayerList = new Drawable[]{uncheckedDrawable, pressedBackgroundDrawable};
            LayerDrawable pressedLayerDrawable =  new LayerDrawable(pressedLayerList);

            Drawable[] layerList = new Drawable[]{uncheckedDrawable, checkedDrawable};
            // Layer 0 is the unchecked look and layer 1 the checked look, so showing a checked
            // state means moving to the second layer.
            TransitionDrawable layerDrawable = new TransitionDrawable(layerList);

            boolean is_checked = ((RadioButton)child).isChecked();
            if (is_checked)
            {
                // On a new TransitionDrawable, reverseTransition with duration 0 moves straight to
                // the checked layer, so a button checked at styling time shows its checked look
                // without animating.
                layerDrawable.reverseTransition(0);
            }

            StateListDrawable stateListDrawable = new StateListDrawable();
            // StateListDrawable uses the first matching entry, so the unchecked-and-pressed entry
            // must come before the wildcard, which matches every state.
            stateListDrawable.addState(new int[]{-android.R.attr.state_checked, android.R.attr.state_pressed}, pressedLayerDrawable);
            stateListDrawable.addState(StateSet.WILD_CARD, layerDrawable);

            // The map holds the transition layer, not the state list; the state list is reachable
            // only through the child's background.
            drawablesByChild.put(child.getId(), layerDrawable);

            /**
             * Add the drawables as the background of the child
             */
            child.setBackground(stateListDrawable);

            /**
             * Set the checked status of the transition drawables
             */
            super.setOnCheckedChangeListener(new SegmentedCheckedListener(this));

            /**
             * Modify the layout params of all except the last RadioButton so that it overlaps the one
             * next to it
             */

            if (index == (childCount - 1))
            {
                break;
            }

            // The cast assumes the child holds RadioGroup.LayoutParams. Width, height and weight
            // are copied into new params, but any margins the child had are dropped.
            LayoutParams params = (LayoutParams)child.getLayoutParams();
            LayoutParams negativeLayoutParams = new LayoutParams(params.width, params.height, params.weight);

            //Set margins according to the Layout orientation
            if (getOrientation() == HORIZONTAL)
            {
                // A negative end margin equal to the stroke width lets neighbouring borders
                // overlap; with a 2 px stroke each segment is pulled 2 px toward the next, so the
                // touching edges share one 2 px line.
                negativeLayoutParams.setMargins(0, 0, -strokeWidth, 0);
            }
            else
            {
                negativeLayoutParams.setMargins(0, 0, 0, -strokeWidth);
            }

            child.setLayoutParams(negativeLayoutParams);
        }
    }

    /**
     * Styling waits until inflation ends so that all XML children exist; children added later are
     * not styled unless styleChildren or setTintColor runs again.
     */
    @Override
    public void onFinishInflate()
    {
        super.onFinishInflate();

        this.styleChildren();
    }

    @Override
    public void onViewRemoved(View view)
    {
        super.onViewRemoved(view);

        // Null until styleChildren has run once, for example when a child is removed before
        // inflation finishes.
        if (drawablesByChild != null)
        {
            // The boxed id matches the Integer keys put in styleChildren; removing a missing id
            // does nothing.
            drawablesByChild.remove((Integer)view.getId());
        }
    }

    /**
     * Does not pass the listener on to RadioGroup, so the SegmentedCheckedListener installed
     * during styling stays in place; the caller's listener is only stored in checkedListener.
     */
    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener)
    {
        checkedListener = listener;
    }

    /**
     * Exposed api to provide programmatic changes to the tintColor
     * (Triggers re-styling the UI)
     * @param tintColor Integer color
     */
    public void setTintColor(int tintColor)
    {
        // Only the selected colour changes, but the stroke, checked fill, pressed tint and
        // unchecked text colour all derive from it in styleChildren, so the restyle updates every
        // one of them.
        this.selectedColor = tintColor;
        this.styleChildren();
    }
}
