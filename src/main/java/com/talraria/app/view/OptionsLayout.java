/*
 * Overlays option views on a FrameLayout and animates them closed while fading a full-size
 * background layer in step. Option views come from OnOptionsListener and start invisible; clicks
 * on them go to OnOptionsClickListener. While options are displayed, a touch down outside every
 * option starts a shrink-and-fade close for each one. The listener on those animations posts run,
 * which fades the background paint over 180 ms. When an animation finishes, that listener hides
 * the option and re-enables the trigger view. isOpen, isDisplayOptions, startTime and
 * currentTriggerView are shared by the touch handler, the animation listeners and run.
 */
package com.talraria.app.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import com.talraria.app.util.Util;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class OptionsLayout extends FrameLayout implements View.OnClickListener, Runnable
{
	private static final int ANIMATION_CLOSE_DURATION = 80, ANIMATION_DURATION = 180, OPTIONS_OFFSET_TIME = 0;

	private Paint paint;
	private View currentTriggerView;
	private View bgFilter;
	private List<View> opts;
	private LayoutInflater inflater;
	private List<int[]> optsPositions;
	private OnOptionsListener onOptionsListener;
	private View closeBy;
	private OnOptionsClickListener onOptionsClickListener;
	private boolean isDisplayOptions, isOpen;
	private Point triggerPoint;

	protected long startTime;

	public OptionsLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// Starts fully transparent, so the background layer shows nothing until run raises the
		// alpha.
		paint.setAlpha(0);

		inflater = LayoutInflater.from(context);

		optsPositions = new ArrayList<>();
		opts = new ArrayList<>();

		triggerPoint = new Point();

		// Full-size layer that paints the fading rectangle, but only while isDisplayOptions is
		// set.
		bgFilter = new View(context, attrs)
		{
			@Override
			public final void onDraw(Canvas canvas)
			{
				super.onDraw(canvas);
				if (isDisplayOptions) canvas.drawRect(0, 0, getMeasuredWidth(), getMeasuredHeight(), paint);
			}
		};

		setTransitionGroup(false);
	}

	private int getDivideAngle()
	{
		return 60;
	}

	/**
	 * Attached to one animation per option, so each callback below fires once per option.
	 */
	public class InnerAnimator implements Animator.AnimatorListener
	{
		View view;

		public InnerAnimator(View v)
		{
			view = v;
		}

		@Override public final void onAnimationEnd(Animator animation)
		{
			// Runs only on a close, meaning isOpen is false. It hides the option and clears the
			// displayed state so later touches are not intercepted again.
			if (!isOpen)
			{
				view.setVisibility(INVISIBLE);

				isDisplayOptions = false;

				// The instanceof tests act as null checks. onOptionsClosed is reported only when
				// closeBy is set and a listener exists.
				if (closeBy instanceof View && onOptionsListener instanceof OnOptionsListener)
				{
					onOptionsListener.onOptionsClosed();
				}

				currentTriggerView.setEnabled(true);

				// Cleared so the next close does not report again unless closeBy is set anew.
				closeBy = null;
			}
		}

		@Override public final void onAnimationStart(Animator animation)
		{
			if (isOpen)
			{
				// On an open, the option becomes visible and the trigger view is disabled until a
				// close finishes.
				view.setVisibility(VISIBLE);
				currentTriggerView.setEnabled(false);
			}

			// Each animation start restarts the background fade clock and queues run on this
			// layout.
			startTime = System.currentTimeMillis();
			post(OptionsLayout.this);
		}

		@Override public final void onAnimationCancel(Animator animation)
		{

		}

		@Override public final void onAnimationRepeat(Animator animation)
		{

		}
	}

	@Override
	public void onClick(View v)
	{
		// Option clicks are forwarded only when a click listener is set and a trigger view is
		// present.
		if (onOptionsClickListener instanceof OnOptionsClickListener &&
				currentTriggerView instanceof View)
		{
			onOptionsClickListener.onOptionClick();
		}
	}

	@Override
	public final void onFinishInflate()
	{
		super.onFinishInflate();

		// Added after the inflated children so it draws over them. Option views added later by
		// setOnOptionsListener sit above it.
		addView(bgFilter);
	}

	@Override
	public final boolean onInterceptTouchEvent(MotionEvent event)
	{
		float x = event.getX();
		float y = event.getY();

		// Only a fresh press while options are shown is examined. Other events go straight to the
		// default handling.
		if (event.getAction() == MotionEvent.ACTION_DOWN && isDisplayOptions)
		{
			Rect r = new Rect();

			for (int i=0; i<opts.size(); i++)
			{
				View v = opts.get(i);
				v.getHitRect(r);

				if (r.contains((int)x, (int)y))
				{
					// A press on an option is not intercepted, so that option receives it and its
					// click.
					return false;
				}
			}

			for (int i=0; i<opts.size(); i++)
			{
				View view = opts.get(i);
				// Each option needs an entry at the same index holding its open-state translation
				// x and y. The close animates from there back to 0.
				int[] p = optsPositions.get(i);

				int x2 = p[0];
				int y2 = p[1];

				// Marks the layout as closing before the animations start, so InnerAnimator takes
				// its close branch.
				isOpen = false;

				DecelerateInterpolator interpolator = new DecelerateInterpolator();

				ObjectAnimator move = ObjectAnimator.ofFloat(view, "translationX", x2, 0);
				move.setDuration(ANIMATION_CLOSE_DURATION);
				move.setInterpolator(interpolator);

				ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1f, 0.15f);
				scaleX.setDuration(ANIMATION_CLOSE_DURATION);
				scaleX.setInterpolator(interpolator);

				ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1f, 0.15f);
				scaleY.setDuration(ANIMATION_CLOSE_DURATION);
				scaleY.setInterpolator(interpolator);

				ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", 1, 0);
				alpha.setDuration(ANIMATION_CLOSE_DURATION);

				ObjectAnimator moveY = ObjectAnimator.ofFloat(view, "translationY", y2, 0);
				moveY.setDuration(ANIMATION_CLOSE_DURATION);
				moveY.setInterpolator(interpolator);

				move.addListener(new InnerAnimator(view));

				// The start delay is 0 for every option, so all options close together.
				long t = 0 * i;

				alpha.setStartDelay(t);
				move.setStartDelay(t);
				moveY.setStartDelay(t);
				scaleX.setStartDelay(t);
				scaleY.setStartDelay(t);

				alpha.start();
				move.start();
				moveY.start();
				scaleX.start();
				scaleY.start();
			}
		}

		// The close does not consume the event. The default result is returned after starting the
		// animations.
		return super.onInterceptTouchEvent(event);
	}

	@Override
	public final void run()
	{
		// On a close the background alpha falls as 1 − p; at p = 0.5 the alpha is (int)(255 × 0.5)
		// = 127. The method reposts itself until p reaches 1.
		float p = Util.getProgress(ANIMATION_DURATION, startTime);
		float visibility = isOpen ? p : 1f - p;
		paint.setAlpha((int)(255 * visibility));
		bgFilter.invalidate();
		if (p < 1f)
		{
			post(this);
		}
		else
		{
			removeCallbacks(this);
		}
	}

	public void setOnOptionsClickListener(OnOptionsClickListener onOptionsClickListener)
	{
		this.onOptionsClickListener = onOptionsClickListener;
	}

	public void setOnOptionsListener(OnOptionsListener onOptionsListener)
	{
		this.onOptionsListener = onOptionsListener;

		// Creates getOptionCount views from the listener. Each one is added invisible, wraps its
		// content and sends clicks to this layout.
		if (this.onOptionsListener instanceof OnOptionsListener)
		{
			int c = this.onOptionsListener.getOptionCount();

			if (c > 0)
			{
				for (int i=0; i<c; i++)
				{
					View v = this.onOptionsListener.createOptionView();

					v.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));

					v.setOnClickListener(this);

					addView(v);

					v.setVisibility(INVISIBLE);

					opts.add(v);
				}
			}
		}
	}

	public static interface OnOptionsClickListener
	{
		void onOptionClick();
	}

	public static interface OnOptionsListener
	{
		View createOptionView();
		int  getOptionCount();
		void onOptionsClosed();
	}
}
