/*
 * Holds two parcelable helpers for the trip chat screens. Builder carries a chat's settings: chat
 * id, whether scrolling closes the keyboard, whether the view fits system windows, the request
 * type and a stop-polling flag. It travels through a Parcel in a fixed field order. Clip is a
 * RectF that draws one overlay frame on a Canvas. drawMask reads the clip's MaskType and a
 * progress value, darkens the canvas, may clip out a scaled rectangle or oval, and calls
 * drawMessage to paint the clip's text beside a target view.
 */
package com.talraria.app.feature.trip.chat;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.talraria.app.core.Tag;
import compat.ColorCompat;
import com.talraria.app.feature.trip.chat.request.ChatGptRequestType;
import com.talraria.app.util.Util;

import java.util.ArrayList;
import java.util.List;

public class ChatGptTrip
{
    public static class Builder implements Parcelable
    {
        private boolean mIsCloseKeyboardIfScrolling;
        private boolean isFitSystemWindows;
        private String mChatId;
        /**
         * Starts at 1 from this initializer, which runs before either constructor body; only the
         * Parcel constructor and presetForItinerary change it.
         */
        @ChatGptRequestType
        private int mType = 1;
        /**
         * Only the Parcel constructor assigns this flag, and writeToParcel writes it back, so it
         * survives a round trip.
         */
        private boolean mIsStopPolling;

        public String getChatId() {
            return mChatId;
        }

        public boolean isCloseKeyboardIfScrolling()
        {
            return mIsCloseKeyboardIfScrolling;
        }

        public boolean isFitSystemWindows() {
            return isFitSystemWindows;
        }

        public void disableCloseKeyboardIfScrolling()
        {
            mIsCloseKeyboardIfScrolling = false;
        }

        public void disableFitSystemWindows() {
            isFitSystemWindows = false;
        }

        public int type() {
            return mType;
        }

        /** Trip Edit embeds the chat in a panel of its own screen, so it does not fit system windows. */
        public void presetForTripEdit() {
            disableFitSystemWindows();
        }

        /** A chat about the itinerary open in the editor talks to the editor's assistant (copilot). */
        public void presetForItinerary() {
            mType = ChatGptRequestType.COPILOT;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order must match the reads in Builder(Parcel): chat id, keyboard flag, fit flag,
            // type, stop-polling flag. Each boolean is one byte, 1 for true and 0 for false.
            dest.writeString(mChatId);
            dest.writeByte(this.mIsCloseKeyboardIfScrolling ? (byte) 1 : (byte) 0);
            dest.writeByte(this.isFitSystemWindows ? (byte) 1 : (byte) 0);
            dest.writeInt(this.mType);
            dest.writeByte(this.mIsStopPolling ? (byte) 1 : (byte) 0);
        }

        /**
         * Both behaviour flags start on and there is no chat id; mIsStopPolling stays false.
         */
        public Builder() {
            mIsCloseKeyboardIfScrolling = true;
            isFitSystemWindows = true;
            mChatId = null;
        }

        public Builder(Parcel in) {
            this.mChatId = in.readString();
            this.mIsCloseKeyboardIfScrolling = in.readByte() != 0;
            this.isFitSystemWindows = in.readByte() != 0;
            this.mType = in.readInt();
            this.mIsStopPolling = in.readByte() != 0;
        }

        public static final Creator<Builder> CREATOR = new Creator<Builder>() {
            @Override
            public Builder createFromParcel(Parcel source) {
                return new Builder(source);
            }

            @Override
            public Builder[] newArray(int size) {
                return new Builder[size];
            }
        };
    }

    /**
     * The inherited left/top/right/bottom give the highlight rectangle. mMaskType is an int that
     * defaults to 0, so a Clip built without a mask type draws as FADE_IN.
     */
    public static class Clip extends RectF implements Parcelable
    {
        public static final int R = (int) Util.dpToPx(4);

        private List<Clip> mClips;

        private ClipListener mClipListener;

        private String mMsg;

        @MaskType
        private int mMaskType;

        public Clip(int maskType) {
            mMaskType = maskType;
        }

        public Clip(ArrayList clips) {
            mClips = clips;
        }

        public Clip() {
        }

        public Clip(float left, float top, float right, float bottom) {
            super(left, top, right, bottom);
        }

        public ClipListener getClipListener() {
            return mClipListener;
        }

        public List getClips() {
            return mClips;
        }

        public long getDuration() {
            return duration;
        }

        public String getMsg() {
            return mMsg;
        }

        public void setFadeOut() {
            mMaskType = MaskType.FADE_OUT;
        }

        /**
         * Draws one frame for a progress value that is meant to run from 0 to 1; values outside
         * each case's range draw nothing. The matrix is overwritten and the canvas clip is changed
         * without save/restore, so a caller that needs the clip undone has to save and restore the
         * canvas around the call.
         */
        public void drawMask(Canvas canvas, float value, TextView textView, Path path, Matrix matrix, View view) {

            switch (mMaskType) {
                case MaskType.FADE_OUT: {

                    // This range includes 1, unlike FADE_IN and IDLE, so the last fade-out frame
                    // draws a fully clear cover.
                    if (0 > value || value > 1) {
                        return;
                    }

                    // The cover fades from half-black to clear: value 0 gives alpha 127 (127.5
                    // truncated), 0.2 gives 102, and 1 gives 0. The message fades by the same 1 -
                    // value factor.
                    float a = 127.5F * (1 - value);

                    canvas.drawColor(ColorCompat.Alpha.apply(Color.BLACK, (int) a));
                    drawMessage(canvas, textView, (1 - value), view);
                    break;
                }

                case MaskType.FADE_IN: {

                    if (0 > value || value >= 1) {
                        return;
                    }

                    // The cover darkens as value grows: 0.4 gives alpha 51. Value 1 was already
                    // rejected, so the finished fade-in draws nothing.
                    float a = 127.5F * value;

                    canvas.drawColor(ColorCompat.Alpha.apply(Color.BLACK, (int) a));
                    break;
                }

                case MaskType.IDLE: {

                    if (0 > value || value >= 1) {
                        return;
                    }

                    // 0xFF >> 1 is 127, the half-black level the fades work around; the message is
                    // drawn fully opaque.
                    canvas.drawColor(ColorCompat.Alpha.apply(Color.BLACK, 0xFF >> 1));
                    drawMessage(canvas, textView, 1, view);
                    break;
                }

                // A negative value draws nothing, and values above 1 are clamped to 1.
                case MaskType.HIGHLIGHT: {
                    if (0 <= value) {
                        float left = this.left;
                        float top = this.top;

                        // setTranslate replaces the whole matrix, so state left over from an
                        // earlier call is dropped.
                        matrix.setTranslate(left, top);

                        value = Math.min(1, value);

                        float cx = left + (width() / 2);
                        float cy = top + (height() / 2);

                        // This scales about the rectangle's centre, giving an x translation of
                        // (left - cx) * value + cx. With left 100, width 200 (cx 200) and value
                        // 0.5, that is 150. The scaled width of 100 then spans 150 to 250, still
                        // centred on 200.
                        matrix.postTranslate(-cx, -cy);
                        matrix.postScale(value, value);
                        matrix.postTranslate(cx, cy);


                        float[] values = new float[9];
                        matrix.getValues(values);

                        left = values[Matrix.MTRANS_X];
                        top = values[Matrix.MTRANS_Y];

                        float width = width() * values[0 /*scale x*/];
                        float height = height() * values[4 /*scale y*/];

                        // Zero radii make a plain rectangle. path is not reset here, so anything
                        // already in it is clipped as well.
                        path.addRoundRect(
                                left, top,
                                left + width, top + height,
                                0, 0,
                                Path.Direction.CCW
                        );

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            ApiCompat.clipPath(canvas, path);
                        } else {
                            canvas.clipPath(path, Tag.xor());
                        }

                        // At full size the cover is skipped, and only the clip change remains.
                        if (value < 1) {
                            // Draw black cover
                            canvas.drawColor(ColorCompat.Alpha.apply(Color.BLACK, 0xFF >> 1));
                        }
                    }
                    break;
                }

                // Like HIGHLIGHT, but the oval is sized from the target view's position and
                // measured size. While value is below 1, the message is drawn at alpha value.
                case MaskType.MSG: {
                    if (0 <= value) {
                        value = Math.min(1, value);
                        float left = view.getX();
                        float top = view.getY();

                        matrix.setTranslate(left, top);

                        // The integer halving and the cast both truncate, e.g. x 10.7 and width
                        // 101 give cx 60.
                        int cx = (int) (left + (view.getMeasuredWidth() / 2));
                        int cy = (int) (top + (view.getMeasuredHeight() / 2));

                        matrix.postTranslate(-cx, -cy);
                        matrix.postScale(value, value);
                        matrix.postTranslate(cx, cy);

                        path.reset();

                        float[] values = new float[9];
                        matrix.getValues(values);

                        left = values[Matrix.MTRANS_X];
                        top = values[Matrix.MTRANS_Y];

                        float width = view.getMeasuredWidth() * values[0 /*scale x*/];
                        float height = view.getMeasuredHeight() * values[4 /*scale y*/];

                        path.addOval(left, top, left + width, top + height, Path.Direction.CCW);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            ApiCompat.clipPath(canvas, path);
                        } else {
                            canvas.clipPath(path, Tag.xor());
                        }

                        if (value < 1) {
                            // Draw black cover
                            canvas.drawColor(ColorCompat.Alpha.apply(Color.BLACK, 0xFF >> 1));
                            drawMessage(canvas, textView, value, view);
                        }
                    }
                    break;
                }
            }
        }

        public void setClipListener(ClipListener l) {
            mClipListener = l;
        }

        /**
         * drawMask reads none of these timing fields; progress reaches it only through its value
         * argument.
         */
        private long duration;

        private long delay;

        private long startTime;

        public void setDuration(long l) {
            duration = l;
        }

        public void setMsg(String s) {
            mMsg = s;
        }

        /**
         * Draws mMsg through the given TextView at alpha a, 4dp to the left of view and centred on
         * it vertically. Null or empty text draws nothing. save/restore keeps the translate from
         * reaching later drawing.
         */
        public void drawMessage(Canvas canvas, TextView textView, float a, View view) {
            if (!TextUtils.isEmpty(mMsg)) {
                textView.setText(mMsg);
                // Vertical centring: a view height of 100 and a text height of 40 give a gap of
                // 30.
                float gap = (view.getMeasuredHeight() - textView.getMeasuredHeight()) / 2.0F;
                float left = view.getX();
                float top = view.getY();

                textView.setAlpha(a);

                canvas.save();

                canvas.translate(left - textView.getMeasuredWidth() - Util.dpToPx(4), top + gap);

                textView.draw(canvas);

                canvas.restore();
            }
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public long getStartTime() {
            return startTime;
        }

        /**
         * Reads in writeToParcel's order: the four RectF coordinates via readFromParcel, then
         * duration, delay, start time, child clips, message and mask type. The listener is not
         * parcelled, so a rebuilt Clip has none.
         */
        public Clip(Parcel in) {
            readFromParcel(in);
            duration = in.readLong();
            delay = in.readLong();
            startTime = in.readLong();
            mClips = in.createTypedArrayList(CREATOR);
            mMsg = in.readString();
            mMaskType = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeLong(this.duration);
            dest.writeLong(this.delay);
            dest.writeLong(this.startTime);
            dest.writeTypedList(mClips);
            dest.writeString(mMsg);
            dest.writeInt(this.mMaskType);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Clip> CREATOR = new Creator<Clip>() {
            @Override
            public Clip createFromParcel(Parcel source) {
                return new Clip(source);
            }

            @Override
            public Clip[] newArray(int size) {
                return new Clip[size];
            }
        };
    }

    public @interface MaskType
    {
        int FADE_IN = 0;
        int IDLE = 1;
        int HIGHLIGHT = 2;
        int MSG = 3;
        int FADE_OUT = 4;
    }

    public interface ClipListener
    {
        void onClipDismissed();

        void onClipClicked();
    }
}
