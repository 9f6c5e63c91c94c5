/*
 * Holds the settings for one dialog and fills defaults from the Context's theme in the
 * constructor, so a fresh builder is usable at once. Colors, alignments and font names are read
 * from theme attributes, each lookup falling back to a value computed before it, with system
 * typefaces as the last resort. Callers then set fields or call setTitle, setFonts and
 * setCancelText, and build() passes the builder to a new CardRequest. ChoiceAdapter later reads
 * this state, such as themeColor, itemColor, checkedIndex and context, through the request's
 * builder field.
 */
package dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import java.text.NumberFormat;

import api.ApiClientHolder;
import app.ui.UiUtils;
import app.util.TextJoiner;
import compat.ColorCompat;
import font.FontLoader;
import me.zhanghai.android.materialprogressbar.R;

public final class DialogBuilder {
    public LinearLayoutManager layoutManager;
    public DialogInterface.OnDismissListener dismissListener;
    public DialogInterface.OnCancelListener cancelListener;
    public int iconRes;
    public int itemColor;
    public CharSequence title;
    public String message;
    public CharSequence content;
    public View customView;
    public ButtonCallback callback;
    public ChoiceAdapter adapter;
    public Alignment titleGravity;
    public Alignment contentGravity;
    public Alignment itemGravity;
    public Alignment buttonGravity;
    public Alignment actionGravity;
    public int highlightColor;
    public int selectedIndex;
    public int focusedIndex;
    public int textStyle;
    public boolean cancelable;
    public boolean autoDismiss;
    public int checkedIndex;
    public final Context context;
    public int themeColor;
    public ColorStateList positiveColor;
    public ColorStateList neutralColor;
    public ColorStateList negativeColor;
    public final ColorStateList widgetColor;
    public Typeface mediumTypeface;
    public Typeface regularTypeface;

    public DialogBuilder(Context context) {
        // Every alignment starts at START except itemGravity, which starts at END; theme
        // attributes may override them further down.
        Alignment start = Alignment.START;
        this.titleGravity = start;
        this.contentGravity = start;
        Alignment end = this.itemGravity = Alignment.END;
        this.buttonGravity = start;
        this.actionGravity = start;
        this.highlightColor = 0;
        // A value of -1 in selectedIndex, focusedIndex and checkedIndex means no row is chosen.
        this.selectedIndex = -1;
        this.focusedIndex = -1;
        this.textStyle = 1;
        this.cancelable = true;
        this.autoDismiss = true;
        this.checkedIndex = -1;
        this.context = context;
        // The library colorAccent is resolved first, defaulting to a color resource. Its result
        // becomes the default for the platform colorAccent, so the platform value wins when the
        // theme sets it.
        int buttonColor = UiUtils.resolveColor(context, R.attr.colorAccent, ColorCompat.getColor(context, 2131100582));
        buttonColor = UiUtils.resolveColor(context, android.R.attr.colorAccent, buttonColor);

        this.themeColor = buttonColor;
        this.positiveColor = UiUtils.buildTextColorList(buttonColor, context);
        this.neutralColor = UiUtils.buildTextColorList(buttonColor, context);
        this.negativeColor = UiUtils.buildTextColorList(buttonColor, context);
        // All three button color lists come from the same accent; widgetColor uses its own
        // attribute, with the accent as default, and is the only one of them that is final.
        this.widgetColor = UiUtils.buildTextColorList(UiUtils.resolveColor(context, 2130969509, buttonColor), context);
        // Three nested lookups: a custom attribute, then the library colorControlHighlight, then
        // the platform one, with 0 as the innermost default.
        this.highlightColor = UiUtils.resolveColor(context, 2130969495, UiUtils.resolveColor(context, R.attr.colorControlHighlight, UiUtils.resolveColor(context, android.R.attr.colorControlHighlight, 0)));
        NumberFormat.getPercentInstance();
        // textStyle is 1 when the primary text color is dark and 2 otherwise.
        this.textStyle = UiUtils.isDarkColor(UiUtils.resolveColor(context, android.R.attr.textColorPrimary, 0)) ? 1 : 2;

        if (ApiClientHolder.get(false) != null) {
            ApiClientHolder.get(true).getClass();
            this.titleGravity = start;
            this.contentGravity = start;
            this.itemGravity = end;
            this.buttonGravity = start;
            this.actionGravity = start;
        }

        // Each lookup passes the current alignment as its default, so a theme attribute replaces
        // only the alignments it defines.
        this.titleGravity = UiUtils.resolveAlignment(context, 2130969518, this.titleGravity);
        this.contentGravity = UiUtils.resolveAlignment(context, 2130969500, this.contentGravity);
        this.itemGravity = UiUtils.resolveAlignment(context, 2130969497, this.itemGravity);
        this.buttonGravity = UiUtils.resolveAlignment(context, 2130969508, this.buttonGravity);
        this.actionGravity = UiUtils.resolveAlignment(context, 2130969498, this.actionGravity);

        TypedValue mediumFontValue = new TypedValue();
        context.getTheme().resolveAttribute(2130969511, mediumFontValue, true);
        // The string from the first attribute becomes the medium font name and the string from the
        // second becomes the regular one.
        String mediumFont = (String) mediumFontValue.string;
        TypedValue regularFontValue = new TypedValue();
        context.getTheme().resolveAttribute(2130969516, regularFontValue, true);
        String regularFont = (String) regularFontValue.string;

        // setFonts may throw after storing null in a typeface field, and a failure on the medium
        // font skips the regular one; both cases leave a null field that the checks below fill.
        try {
            setFonts(mediumFont, regularFont);
        } catch (Throwable unused) {
        }
        if (this.mediumTypeface == null) {
            try {
                // Style 0 is Typeface.NORMAL; if creation throws, the bold default is used
                // instead.
                this.mediumTypeface = Typeface.create("sans-serif-medium", 0);
            } catch (Throwable unused2) {
                this.mediumTypeface = Typeface.DEFAULT_BOLD;
            }
        }

        if (this.regularTypeface == null) {
            try {
                this.regularTypeface = Typeface.create("sans-serif", 0);
            } catch (Throwable unused3) {
                Typeface typeface = Typeface.SANS_SERIF;
                this.regularTypeface = typeface;
                if (typeface == null) {
                    this.regularTypeface = Typeface.DEFAULT;
                }
            }
        }
    }

    public final void setCancelText() {
        this.cancelText = this.context.getText(com.talraria.app.R.string._cancel);
    }

    public CharSequence cancelText;
    /** Label of the positive button; null shows the default "yes" label. */
    public CharSequence positiveText;
    public boolean canceledOnTouchOutside = true;
    /** Puts the custom view inside a ScrollView. */
    public boolean wrapCustomViewInScroll;

    /**
     * The request is shown before it is returned, so build() both creates and displays it.
     */
    public final CardRequest build() {
        CardRequest cardRequest = new CardRequest(this);
        cardRequest.show();
        return cardRequest;
    }

    public final void setTitle(int titleRes) {
        this.title = this.context.getText(titleRes);
    }

    public final void setFonts(String mediumFont, String regularFont) {
        Context context = this.context;
        // A null or blank name leaves the current typeface unchanged, while a name FontLoader
        // cannot load stores null and throws IllegalArgumentException. For example, setFonts(" ",
        // "x") keeps mediumTypeface and loads only the regular font.
        if (mediumFont != null && !mediumFont.trim().isEmpty() && (this.mediumTypeface = FontLoader.load(context, mediumFont)) == null) {
            throw new IllegalArgumentException(TextJoiner.join("No font asset found for \"", mediumFont, "\""));
        }
        if (regularFont != null && !regularFont.trim().isEmpty() && (this.regularTypeface = FontLoader.load(context, regularFont)) == null) {
            throw new IllegalArgumentException(TextJoiner.join("No font asset found for \"", regularFont, "\""));
        }
    }
}
