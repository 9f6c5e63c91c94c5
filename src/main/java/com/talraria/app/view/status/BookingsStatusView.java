/*
 * Draws a pill-shaped status badge: white, all-caps, auto-sized text centred over a rounded
 * rectangle whose fill colour and label depend on a status code. setStatus stores the code and
 * calls refreshStatus, which picks the colour for the paint and the label from _TEXT. onMeasure
 * sizes the rectangle and corner radius that onDraw then fills behind the text. The constructor
 * binds _T1 through ButterKnife before using it as the padding unit.
 */
package com.talraria.app.view.status;

import androidx.core.widget.TextViewCompat;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindDimen;
import butterknife.ButterKnife;

import com.talraria.app.R;

public class BookingsStatusView extends AppCompatTextView {

    @BindDimen(R.dimen.t1)
    int _T1;

    @Status
    private int mStatus;
    private int mText;
    private int mBgColor;

    private RectF mRect;
    private float mCornerRadius;

    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public static final int[] _TEXT = {
            R.string._paid,
            R.string._payment_failed,
            R.string._refunding,
            R.string._refunded,
            R.string._booking_confirmed,
            R.string._booking_pending,
            R.string._booking_cancelled,
            R.string._completed,
            R.string._payment_processing,
            R.string._payment_unpaid
    };

    public BookingsStatusView(Context context) {
        super(context, null);
        ButterKnife.bind(this);

        // Padding is six units left and right and one unit top and bottom, so a _T1 of 4 px gives
        // 24 px sides and 4 px top and bottom.
        int padding = _T1;
        setPadding(padding*6,padding,padding*6,padding);
        setTextColor(Color.WHITE);
        TextViewCompat.setAutoSizeTextTypeWithDefaults(this, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
        // The text shrinks or grows between 12 sp and 16 sp, in 1 sp steps, to fit the padded box.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(this, 12, 16, 1, android.util.TypedValue.COMPLEX_UNIT_SP);
        setGravity(Gravity.CENTER);
        mRect = new RectF();
        mPaint.setStyle(Paint.Style.FILL);
        setAllCaps(true);
        // mStatus is still 0 here, which is PAID, so a new badge starts green with the paid label.
        refreshStatus();
    }

    public final void refreshStatus() {
        // PAID and PAYING fall back to this default color
        int color = Color.rgb(35, 155, 25);

        // Green marks paid and confirmed, red marks a failed payment, blue marks refunding,
        // refunded and pending, and grey marks cancelled, completed and unpaid.
        switch (mStatus) {
            case Status.PAID: {
                color = Color.rgb(35, 155, 25);
                break;
            }

            case Status.PAYMENT_FAILED: {
                color = Color.rgb(208, 2, 27);
                break;
            }

            case Status.PAYMENT_REFUNDING: {
                color = Color.rgb(38, 126, 211);
                break;
            }

            case Status.REFUNDED: {
                color = Color.rgb(38, 126, 211);
                break;
            }

            case Status.BOOKING_CONFIRMED: {
                color = Color.rgb(35, 155, 25);
                break;
            }

            case Status.BOOKING_PENDING: {
                color = Color.rgb(38, 126, 211);
                break;
            }

            case Status.BOOKING_CANCELLED: {
                color = Color.rgb(102, 102, 102);
                break;
            }

            case Status.COMPLETED: {
                color = Color.rgb(102, 102, 102);
                break;
            }

            case Status.UNPAID: {
                color = Color.rgb(102, 102, 102);
                break;
            }
        }

        mBgColor = color;
        mPaint.setColor(mBgColor);
        // The Status values are indices into _TEXT, in the same order, so PAYING (8) shows the
        // payment-processing label; a code outside 0 to 9 throws ArrayIndexOutOfBoundsException.
        mText = _TEXT[mStatus];
        setText(mText);
    }

    public final void setStatus(@Status int status) {
        mStatus = status;
        refreshStatus();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // The background goes down before super.onDraw so the text is painted on top of it.
        canvas.drawRoundRect(mRect, mCornerRadius, mCornerRadius, mPaint);
        super.onDraw(canvas);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mRect.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
        // Dividing by 2.1 keeps the radius just under half the height; a 42 px tall badge gets a
        // radius of 20 px.
        mCornerRadius = mRect.height()/2.1f;
    }

    /**
     * Each constant doubles as the label's index in _TEXT.
     */
    public @interface Status {
        int PAID = 0;
        int PAYMENT_FAILED = 1;
        int PAYMENT_REFUNDING = 2;
        int REFUNDED = 3;
        int BOOKING_CONFIRMED = 4;
        int BOOKING_PENDING = 5;
        int BOOKING_CANCELLED = 6;
        int COMPLETED = 7;
        int PAYING = 8;
        int UNPAID = 9;
    }
}
