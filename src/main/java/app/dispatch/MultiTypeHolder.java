/*
 * Bundles many unrelated adapters into one class: each constructor fixes an integer type and fills
 * two untyped slots, source and payload, which the interface methods then cast to the objects they
 * need. One group of methods measures and scrolls a vertical RecyclerView. In that group, g(), d()
 * and o() share the layout-manager and item-height helpers and reuse the Rect kept in payload.
 * Another group sizes an ExtendedFloatingActionButton. The rest run a dependency query, build
 * share bundles, load drawables, add spans, batch permission requests and persist fetched settings
 * JSON. A method that casts the slots works only on a holder built with matching slots; otherwise
 * the cast throws ClassCastException.
 */
package app.dispatch;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.ColorSpace;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.A_2;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.x0_2;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.WorkDatabase_Impl;

import com.airbnb.lottie.F_2;
import com.facebook.share.model.ShareContent;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import da.B_2;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Pair;

import o0.t_2;
import o0.u_2;
import o0.x_2;

import org.json.JSONException;
import org.json.JSONObject;

public class MultiTypeHolder implements U8.a_2, Z9.h_2, O3.l_2, SuccessContinuation, com.google.android.material.floatingactionbutton.f_2, j9.c_2, o0.m_2 {
    /**
     * Records which constructor built the holder; only toString reads it, giving types 2 and 11
     * their own formats.
     */
    public final int type;
    /**
     * Secondary slot whose class depends on the constructor, e.g. the Rect reused by the scroll
     * helpers, a ShareContent, or the object p() consults.
     */
    public Object payload;
    /**
     * Primary slot the methods cast, e.g. the RecyclerView, the work database, the string array of
     * permissions or the Resources; p() fills it lazily when it is null.
     */
    public Object source;

    /**
     * Type 0: source is the database that getDependentWorkIds queries.
     */
    public MultiTypeHolder(WorkDatabase_Impl workDatabaseImpl) {
        this.type = 0;
        this.source = workDatabaseImpl;
        this.payload = new CoverResultCallback(workDatabaseImpl, 0);
    }

    /**
     * Type 1: payload is the value getValue returns, and source is the frame-info object that
     * getValueAt overwrites.
     */
    public MultiTypeHolder(F_2 value) {
        this.type = 1;
        this.source = new A1.b_2();
        this.payload = value;
    }

    /**
     * Type 8 gets a pair of Rects and type 10 a pair of AtomicIntegers; every other type gets a
     * fresh A1.b_2 in source and a null payload.
     */
    public MultiTypeHolder(int type) {
        this.type = type;
        if (type != 8) {
            if (type != 10) {
                this.source = new A1.b_2();
                this.payload = null;
                return;
            } else {
                this.source = new AtomicInteger();
                this.payload = new AtomicInteger();
                return;
            }
        }
        this.source = new Rect();
        this.payload = new Rect();
    }

    /**
     * Type 6: a pair is stored only when both values are set; -1 in either one leaves payload
     * null.
     */
    public MultiTypeHolder(final int first, final int second, final ColorSpace colorSpace) {
        this.type = 6;
        this.source = colorSpace;
        this.payload = (first == -1 || second == -1) ? null : new Pair(first, second);
    }

    /**
     * Type 15: source keeps the array, and payload starts as an empty list.
     */
    public MultiTypeHolder(final String[] array) {
        this.type = 15;
        this.source = array;
        this.payload = new ArrayList();
        new HashMap();
    }

    public MultiTypeHolder(final Object payload, final int type) {
        this.type = type;
        this.payload = payload;
    }

    /**
     * Type 12: the Rect in payload is reused by getItemHeight and d() to read decorated child
     * bounds, so measuring allocates nothing per call.
     */
    public MultiTypeHolder(final RecyclerView recyclerView) {
        this.type = 12;
        this.payload = new Rect();
        this.source = recyclerView;
    }

    public MultiTypeHolder(final int type, final Object payload, final Object source) {
        this.type = type;
        this.payload = payload;
        this.source = source;
    }

    /**
     * Same as the three-argument constructor with source and payload in swapped argument order;
     * the flag is not stored.
     */
    public MultiTypeHolder(final int type, final Object source, final Object payload, final boolean flag) {
        this.type = type;
        this.source = source;
        this.payload = payload;
    }

    /**
     * Leaves both slots null.
     */
    public MultiTypeHolder(final int type, final boolean flag) {
        this.type = type;
    }

    // Writes each string as a quoted, escaped JSON literal and keeps both the raw and encoded forms.
    public static MultiTypeHolder escapeStrings(final String... s) {
        try {
            if (false) {
                throw (IOException) null;
            }
            final okio.ByteString[] array = new okio.ByteString[s.length];
            final okio.Buffer buffer = new okio.Buffer();
            for (int i = 0; i < s.length; ++i) {
                final String str = s[i];
                final String[] replacements = y1.b_2.e;
                final int length = str.length();
                // 34 is the double quote; each string is written between an opening and a closing
                // quote.
                buffer.writeByte(34);
                int j = 0;
                for (int k = 0; k < length; ++k) {
                    final char ch = str.charAt(k);
                    String replacement;
                    // ASCII characters are replaced only when the table has a non-null entry for
                    // them. Outside ASCII, only U+2028 and U+2029 are escaped, and every other
                    // character is copied unchanged.
                    if (ch < '\u0080') {
                        final String mapped = replacements[ch];
                        if (mapped == null) {
                            continue;
                        }
                        replacement = mapped;
                    }
                    else if (ch == '\u2028') {
                        replacement = "\\u2028";
                    }
                    else {
                        if (ch != '\u2029') {
                            continue;
                        }
                        replacement = "\\u2029";
                    }
                    // j marks the first character not yet written, so each unchanged run is copied
                    // in one write before the replacement. For example, in a"b the run "a" is
                    // written, then the replacement for the quote, and j moves to b.
                    if (j < k) {
                        buffer.writeUtf8(str, j, k);
                    }
                    buffer.writeUtf8(replacement);
                    j = k + 1;
                }
                // Copies the tail after the last escaped character, or the whole string when
                // nothing needed escaping.
                if (j < length) {
                    buffer.writeUtf8(str, j, length);
                }
                buffer.writeByte(34);
                // Drops the opening quote but keeps the closing one, so each stored ByteString is
                // the escaped text plus a trailing quote. Reading the rest empties the shared
                // buffer for the next string.
                buffer.readByte();
                array[i] = buffer.readByteString(buffer.size());
            }
            // The raw strings are kept as a clone, so later writes to the caller's array do not
            // reach the holder.
            final String[] clone = s.clone();
            final int d = B_2.d;
            return new MultiTypeHolder(20, clone, da.b_2.f(array), false);
        }
        catch (IOException ex) {
            throw new AssertionError((Object)ex);
        }
    }

    /**
     * Static images become a BitmapDrawable built with the Resources in source. When g is 0 or -1
     * and m is 0 or 1 the plain drawable is returned; otherwise it is wrapped together with both
     * values. Other images go to the factory in payload only if they are F3.b_2 instances; a null
     * factory or any other image type yields null.
     */
    public Drawable loadDrawable(final F3.c_2 image) {
        try {
            L3.a_2.n();
            if (image instanceof F3.d_2) {
                final F3.d_2 staticImage = (F3.d_2)image;
                final F3.e_2 bitmapImage = (F3.e_2)staticImage;
                final BitmapDrawable bitmapDrawable = new BitmapDrawable(((Resources)this.source), bitmapImage.e);
                if ((bitmapImage.g == 0 || bitmapImage.g == -1) && (bitmapImage.m == 1 || bitmapImage.m == 0)) {
                    return (Drawable)bitmapDrawable;
                }
                return new Z2.g_2(bitmapDrawable, bitmapImage.g, bitmapImage.m);
            }
            else {
                final H1.e_2 fallbackFactory = (H1.e_2)this.payload;
                if (fallbackFactory == null || !(image instanceof F3.b_2)) {
                    return null;
                }
                return fallbackFactory.g(image);
            }
        }
        finally {
            L3.a_2.n();
        }
    }

    /**
     * Builds the share bundle from the current value of the object in source and the ShareContent
     * in payload; n() below differs only in the helper it calls.
     */
    @Override
    public Bundle h() {
        return n2.d_2.n(((O3.a_2)this.source).a(), (ShareContent)this.payload);
    }

    @Override
    public Bundle n() {
        return l2.m_2.a(((O3.a_2)this.source).a(), (ShareContent)this.payload);
    }

    /**
     * Returns the ids of work specs that list the given id as a prerequisite, one per row in
     * cursor order; an id with no dependents gives an empty list.
     */
    public ArrayList getDependentWorkIds(final String id) {
        final I0.s_2 statement = I0.s_2.c(1, "SELECT work_spec_id FROM dependency WHERE prerequisite_id=?");
        statement.bindString(1, id);
        final WorkDatabase database = (WorkDatabase_Impl)this.source;
        database.b();
        final Cursor cursor = database.m(statement, null);
        ArrayList list;
        try {
            list = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                list.add(cursor.getString(0));
            }
        }
        finally {
            // The cursor is closed and the statement released even when reading a row throws.
            cursor.close();
            statement.i();
        }
        return list;
    }

    /**
     * Ignores the frame info and returns the object given to the constructor, so every frame
     * resolves to the same value.
     */
    public Object getValue(final A1.b_2 frameInfo) {
        return (F_2)this.payload;
    }

    // Stores the frame details in the shared frame info before resolving the value.
    public Object getValueAt(final float start, final float end, final Object fromValue, final Object toValue, final float fraction, final float interpolatedFraction, final float overallFraction) {
        // The single frame-info object in source is overwritten on each call rather than
        // allocated, so values from an earlier call do not survive the next one.
        final A1.b_2 frameInfo = (A1.b_2)this.source;
        frameInfo.a = start;
        frameInfo.b = end;
        frameInfo.c = fromValue;
        frameInfo.d = toValue;
        frameInfo.e = fraction;
        frameInfo.f = interpolatedFraction;
        frameInfo.g = overallFraction;
        return this.getValue(frameInfo);
    }

    /**
     * Computes the total scrollable content height as rows times the first child's height, plus
     * top and bottom padding. In a grid, items are rounded up to whole rows: 10 items over 3 spans
     * give 10/3 = 3 plus 1 for the remainder, so 4 rows. With 50 px rows and 8 px padding on each
     * side the result is 4*50+8+8 = 216. It is 0 without a vertical linear layout manager, with no
     * items, or when no child is attached to measure.
     */
    @Override
    public int g() {
        final LinearLayoutManager verticalLayoutManager = this.getVerticalLayoutManager();
        int rowCount;
        if (verticalLayoutManager == null) {
            rowCount = 0;
        }
        else {
            final int itemCount = verticalLayoutManager.getItemCount();
            if (itemCount == 0) {
                rowCount = 0;
            }
            else {
                rowCount = itemCount;
                if (verticalLayoutManager instanceof GridLayoutManager) {
                    final GridLayoutManager gridLayoutManager = (GridLayoutManager)verticalLayoutManager;
                    rowCount = itemCount / gridLayoutManager.getSpanCount() + ((itemCount % gridLayoutManager.getSpanCount() > 0) ? 1 : 0);
                }
            }
        }
        if (rowCount == 0) {
            return 0;
        }
        final int itemHeight = this.getItemHeight();
        if (itemHeight == 0) {
            return 0;
        }
        final RecyclerView recyclerView = (RecyclerView)this.source;
        final int contentHeight = rowCount * itemHeight + recyclerView.getPaddingTop();
        return recyclerView.getPaddingBottom() + contentHeight;
    }

    /**
     * Derives the current scroll offset from the first attached child. Its adapter position
     * becomes a row (divided by the span count in a grid), which is multiplied by the item height,
     * then top padding is added and the child's decorated top is subtracted. For example, position
     * 7 over 3 spans gives row 2; with 50 px rows, 8 px padding and top -20 the result is 100+8+20
     * = 128. The figure holds only when all rows share the first child's height.
     */
    @Override
    public int d() {
        final RecyclerView recyclerView = (RecyclerView)this.source;
        int firstPosition;
        if (recyclerView.getChildCount() == 0) {
            firstPosition = -1;
        }
        else {
            final View child = recyclerView.getChildAt(0);
            final LinearLayoutManager verticalLayoutManager = this.getVerticalLayoutManager();
            if (verticalLayoutManager != null) {
                firstPosition = verticalLayoutManager.getPosition(child);
            }
            else {
                firstPosition = -1;
            }
        }
        final LinearLayoutManager verticalLayoutManager2 = this.getVerticalLayoutManager();
        int row;
        if (verticalLayoutManager2 == null) {
            row = -1;
        }
        else {
            int rowPosition = firstPosition;
            if (verticalLayoutManager2 instanceof GridLayoutManager) {
                rowPosition = firstPosition / ((GridLayoutManager)verticalLayoutManager2).getSpanCount();
            }
            row = rowPosition;
        }
        if (row == -1) {
            return 0;
        }
        final int itemHeight = this.getItemHeight();
        int top;
        if (recyclerView.getChildCount() == 0) {
            top = -1;
        }
        else {
            final View child2 = recyclerView.getChildAt(0);
            final Rect rect = (Rect)this.payload;
            recyclerView.getDecoratedBoundsWithMargins(child2, rect);
            top = rect.top;
        }
        return row * itemHeight + recyclerView.getPaddingTop() - top;
    }

    @Override
    public int r() {
        return ((ExtendedFloatingActionButton)this.payload).N;
    }

    @Override
    public void e() {
        ((RecyclerView)this.source).getAdapter();
    }

    /**
     * Resolves the button's target height from W_3. 0 or -2 (WRAP_CONTENT) fall back to the
     * measured height of the view held by the FilterResetRunnable in source, and any value other
     * than -1 is returned as is. -1 (MATCH_PARENT) fills the parent's height minus its vertical
     * padding and the button's vertical margins, e.g. 600 - (16+16) - (8+8) = 552.
     */
    @Override
    public int a() {
        final ExtendedFloatingActionButton extendedFloatingActionButton = (ExtendedFloatingActionButton)this.payload;
        final int height = extendedFloatingActionButton.W_3;
        if (height == -1) {
            // Filling the parent needs a parent View with a definite height, so a non-View parent
            // or a WRAP_CONTENT parent falls back to the measured height.
            if (!(extendedFloatingActionButton.getParent() instanceof View)) {
                return ((ExtendedFloatingActionButton)((FilterResetRunnable)this.source).b).getMeasuredHeight();
            }
            final View view = (View)extendedFloatingActionButton.getParent();
            final ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            if (layoutParams != null && layoutParams.height == -2) {
                return ((ExtendedFloatingActionButton)((FilterResetRunnable)this.source).b).getMeasuredHeight();
            }
            int padding = view.getPaddingBottom() + view.getPaddingTop();
            int margins;
            if (extendedFloatingActionButton.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                margins = 0;
                final ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams)extendedFloatingActionButton.getLayoutParams();
                if (marginLayoutParams != null) {
                    margins = marginLayoutParams.topMargin + marginLayoutParams.bottomMargin;
                }
            }
            else {
                margins = 0;
            }
            return view.getHeight() - margins - padding;
        }
        if (height != 0 && height != -2) {
            return height;
        }
        return ((ExtendedFloatingActionButton)((FilterResetRunnable)this.source).b).getMeasuredHeight();
    }

    /**
     * Width counterpart of a(), with no fixed-width case. It fills the parent's width minus
     * horizontal padding and the button's horizontal margins, and falls back to b() of the object
     * in source when the parent is not a View or wraps its content.
     */
    @Override
    public int b() {
        final ExtendedFloatingActionButton extendedFloatingActionButton = (ExtendedFloatingActionButton)this.payload;
        if (!(extendedFloatingActionButton.getParent() instanceof View)) {
            return ((FilterResetRunnable)this.source).b();
        }
        final View view = (View)extendedFloatingActionButton.getParent();
        final ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams != null && layoutParams.width == -2) {
            return ((FilterResetRunnable)this.source).b();
        }
        int padding = view.getPaddingRight() + view.getPaddingLeft();
        int margins;
        if (extendedFloatingActionButton.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            margins = 0;
            final ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams)extendedFloatingActionButton.getLayoutParams();
            if (marginLayoutParams != null) {
                margins = marginLayoutParams.leftMargin + marginLayoutParams.rightMargin;
            }
        }
        else {
            margins = 0;
        }
        return view.getWidth() - margins - padding;
    }

    /**
     * j(), k() and m() each wrap the given listener in an adapter object and hand that wrapper,
     * not the listener, to the RecyclerView in source.
     */
    @Override
    public void j(final B3.h_2 listener) {
        final Z9.o_2 touchListener = new Z9.o_2(listener);
        ((RecyclerView)this.source).m(touchListener);
    }

    /**
     * Sends the string as the body of a POST request built by the transport in source, reusing its
     * C value for the options. Both the success handler, which receives the payload object, and
     * the error handler are attached before x() is called.
     */
    @Override
    public void i(final Object o) {
        final String s = (String)o;
        final i9.g_2 transport = (i9.g_2)(i9.b_2)this.source;
        transport.getClass();
        final i9.e_2 options = new i9.e_2();
        options.b = "POST";
        options.c = s;
        options.e = transport.C;
        final i9.f_2 request = transport.B(options);
        request.n("success", new h9.h_2((B8.j_2)this.payload, 2));
        request.n("error", new i9.d_2(transport, 2));
        request.x();
    }

    @Override
    public void k(final Z9.f_2 listener) {
        final K8.a_2 scrollListener = new K8.a_2(listener, 1);
        ((RecyclerView)this.source).n(scrollListener);
    }

    @Override
    public int f() {
        return ((ExtendedFloatingActionButton)this.payload).O;
    }

    @Override
    public void m(final Z9.f_2 listener) {
        final Z9.n_2 decoration = new Z9.n_2(listener);
        ((RecyclerView)this.source).k(decoration);
    }

    /**
     * Scrolls to an absolute content offset, inverting d(). Any running scroll is stopped, the
     * offset minus top padding is split into whole rows and a remainder, and the row becomes an
     * adapter position (times the span count in a grid). For example, offset 128, padding 8 and 50
     * px rows give content 120, row 2 and itemOffset 100-120 = -20; with 3 spans the call is
     * scrollToPositionWithOffset(6, -28).
     */
    @Override
    public void o(final int offset) {
        final RecyclerView recyclerView = (RecyclerView)this.source;
        recyclerView.stopScroll();
        final int contentOffset = offset - recyclerView.getPaddingTop();
        final int itemHeight = this.getItemHeight();
        // Math.max keeps the row at 0 when the offset falls inside the top padding and the
        // division goes negative.
        final int max = Math.max(0, contentOffset / itemHeight);
        final int itemOffset = itemHeight * max - contentOffset;
        final LinearLayoutManager verticalLayoutManager = this.getVerticalLayoutManager();
        if (verticalLayoutManager == null) {
            return;
        }
        int position = max;
        if (verticalLayoutManager instanceof GridLayoutManager) {
            position = max * ((GridLayoutManager)verticalLayoutManager).getSpanCount();
        }
        verticalLayoutManager.scrollToPositionWithOffset(position, itemOffset - recyclerView.getPaddingTop());
    }

    /**
     * Leaves the range alone when bit 0x4 of metadata.c is set; otherwise adds a span built from
     * the metadata. The spannable in source is created on first use, from the text itself when it
     * is already Spannable and from a SpannableString copy otherwise. Later calls add to that same
     * object. Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE. The method always returns true.
     */
    @Override
    public boolean p(final CharSequence charSequence, final int start, final int end, final t_2 metadata) {
        if ((metadata.c & 0x4) > 0) {
            return true;
        }
        if ((x_2)this.source == null) {
            this.source = new x_2((charSequence instanceof Spannable) ? ((Spannable)charSequence) : new SpannableString(charSequence));
        }
        ((i6.e_2)this.payload).getClass();
        ((x_2)this.source).setSpan((Object)new u_2(metadata), start, end, 33);
        return true;
    }

    /**
     * Returns the spannable accumulated by p(), which stays null until p() adds a first span.
     */
    @Override
    public Object c() {
        return (x_2)this.source;
    }

    /**
     * Type 2 prints the nine entries of the source's m array in brackets, followed by the object
     * itself. Type 11 prints source and payload as lower and upper bounds, and every other type
     * uses Object.toString.
     */
    @Override
    public String toString() {
        switch (this.type) {
            default: {
                return super.toString();
            }
            case 2: {
                String str = "[ ";
                if ((B.g_2)this.source != null) {
                    for (int i = 0; i < 9; ++i) {
                        str = B.f_2.b(str).append(((B.g_2)this.source).m[i]).append(" ").toString();
                    }
                }
                return B.f_2.c(str, "] ").append((B.g_2)this.source).toString();
            }
            case 11: {
                return "Bounds{lower=" + (N.c_2)this.source + " upper=" + (N.c_2)this.payload + "}";
            }
        }
    }

    /**
     * Accepts only a LinearLayoutManager with orientation 1 (VERTICAL); grids qualify because
     * GridLayoutManager extends it. Horizontal or other managers give null, which the scroll
     * methods treat as nothing to measure.
     */
    public LinearLayoutManager getVerticalLayoutManager() {
        final x0_2 layoutManager = ((RecyclerView)this.source).getLayoutManager();
        if (!(layoutManager instanceof LinearLayoutManager)) {
            return null;
        }
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager)layoutManager;
        if (linearLayoutManager.getOrientation() != 1) {
            return null;
        }
        return linearLayoutManager;
    }

    /**
     * Takes the first attached child's decorated height, including insets and margins, as the
     * height of every row, writing the bounds into the shared Rect in payload; the result is 0
     * when no child is attached.
     */
    public int getItemHeight() {
        final RecyclerView recyclerView = (RecyclerView)this.source;
        if (recyclerView.getChildCount() == 0) {
            return 0;
        }
        final View child = recyclerView.getChildAt(0);
        recyclerView.getClass();
        final Rect rect = (Rect)this.payload;
        recyclerView.getDecoratedBoundsWithMargins(child, rect);
        return rect.height();
    }

    /**
     * The params always match the parent's width. A stored height of 0 becomes -2 (WRAP_CONTENT),
     * and any other value, -1 (MATCH_PARENT) included, is used as is.
     */
    @Override
    public ViewGroup.LayoutParams l() {
        final int height = ((ExtendedFloatingActionButton)this.payload).W_3;
        int layoutHeight;
        if (height == 0) {
            layoutHeight = -2;
        }
        else {
            layoutHeight = height;
        }
        return new ViewGroup.LayoutParams(-1, layoutHeight);
    }

    // Emits granted and policy-revoked permissions directly and requests the rest in one batch.
    @Override
    public Object apply(final Object o) {
        final H8.b_2 permissions = (H8.b_2)this.payload;
        final String[] array = (String[])this.source;
        final ArrayList list = new ArrayList(array.length);
        final ArrayList list2 = new ArrayList();
        final T4.h_2 fragmentHolder = permissions.a;
        // Each permission adds one source to list, in input order. Granted permissions and those
        // revoked by policy complete at once; the others use a pending subject kept in the
        // fragment's map.
        for (int length = array.length, i = 0; i < length; ++i) {
            final String s = array[i];
            fragmentHolder.g().getClass();
            final Context activity = fragmentHolder.g().getActivity();
            // Permission checks need the host activity, so a detached fragment makes the whole
            // call throw IllegalStateException.
            if (activity == null) {
                throw new IllegalStateException("This fragment must be attached to an activity.");
            }
            if (activity.checkSelfPermission(s) == 0) {
                list.add(R8.b_2.e(new H8.a_2(s, true, false)));
            }
            else {
                final A_2 fragment = fragmentHolder.g();
                final Context activity2 = fragment.getActivity();
                if (activity2 == null) {
                    throw new IllegalStateException("This fragment must be attached to an activity.");
                }
                if (activity2.getPackageManager().isPermissionRevokedByPolicy(s, fragment.getActivity().getPackageName())) {
                    list.add(R8.b_2.e(new H8.a_2(s, false, false)));
                }
                else {
                    // A permission already awaiting a result reuses its subject and is not
                    // requested again. Only newly created subjects go into list2, so a name
                    // repeated in the input is requested once.
                    d9.b_2 subject = (d9.b_2)fragmentHolder.g().a.get(s);
                    if (subject == null) {
                        list2.add(s);
                        subject = new d9.b_2();
                        fragmentHolder.g().a.put(s, subject);
                    }
                    list.add(subject);
                }
            }
        }
        // New permissions are requested together in one call with request code 42; when every
        // permission was resolved or already pending, no request is made.
        if (!list2.isEmpty()) {
            final String[] requested = (String[])list2.toArray(new String[list2.size()]);
            final H8.c_2 fragment = fragmentHolder.g();
            TextUtils.join(", ", (Object[])requested);
            fragment.getClass();
            fragmentHolder.g().requestPermissions(requested, 42);
        }
        // The per-permission sources are combined into one result using the default buffer size
        // R8.a_2.a.
        final Y8.m_2 observables = new Y8.m_2(list, 1);
        final int bufferSize = R8.a_2.a;
        W8.a_2.a(bufferSize, "bufferSize");
        return new Y8.g_2(observables, bufferSize);
    }

    /**
     * Submits a fetch to the executor in source and blocks on get() until its JSON arrives. A
     * non-null result is parsed by a parser chosen by whether settings_version is 3. Then the
     * JSON, with expires_at added, is written to the settings file, the instance identifier is
     * stored, the settings are published and the pending task is completed. A null result changes
     * nothing, and both paths return a task already completed with null.
     */
    @Override
    public Task then(final Object o) throws InterruptedException, ExecutionException, JSONException {
        final JSONObject jsonObject = (JSONObject)((V6.e_2)this.source).c.a.submit(new U6.o_2(this, 1)).get();
        if (jsonObject != null) {
            final c7.b_2 controller = (c7.b_2)this.payload;
            final w1.d_2 parserHolder = (w1.d_2)controller.c;
            parserHolder.getClass();
            final c7.a_2 settings = (jsonObject.getInt("settings_version") != 3 ? new z2.b_2(10) : new z2.c_2(10))
                    .b((z2.b_2)parserHolder.b, jsonObject);
            final long expiresAt = settings.c;
            final B3.e_2 settingsFile = (B3.e_2)controller.e;
            settingsFile.getClass();
            FileWriter fileWriter = null;
            // A failure in put or in the file write is swallowed, so the preference update and the
            // publishing below still run.
            try {
                jsonObject.put("expires_at", expiresAt);
                final FileWriter fileWriter2 = new FileWriter((File)settingsFile.a);
                fileWriter = fileWriter2;
                fileWriter2.write(jsonObject.toString());
                fileWriter2.flush();
            }
            catch (Exception ex) {}
            finally {
                U6.g_2.b(fileWriter);
            }
            jsonObject.toString();
            final String f = ((c7.d_2)controller.b).f;
            final SharedPreferences.Editor edit = ((Context)controller.a).getSharedPreferences("com.google.firebase.crashlytics", 0).edit();
            edit.putString("existing_instance_identifier", f);
            edit.apply();
            ((AtomicReference)controller.h).set(settings);
            ((TaskCompletionSource)((AtomicReference)controller.i).get()).trySetResult((Object)settings);
        }
        return (Task)Tasks.forResult((Object)null);
    }
}
