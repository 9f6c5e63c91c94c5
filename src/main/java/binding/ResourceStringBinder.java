package binding;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * What the view bindings and list rows do once at bind time: read a string resource through the
 * bound view's (or a context's) resources, and give a row view its layout size.
 */
public final class ResourceStringBinder {

    private ResourceStringBinder() {
    }

    public static String getString(View source, int stringRes) {
        return getString(source.getContext(), stringRes);
    }

    public static String getString(Context context, int stringRes) {
        return context.getResources().getString(stringRes);
    }

    public static String bind(View source, int stringRes) {
        return getString(source, stringRes);
    }

    public static String bindString(View source, int stringRes) {
        return getString(source, stringRes);
    }

    public static String bindString(Context context, int stringRes) {
        return getString(context, stringRes);
    }

    /** Gives the view list-row layout params of this width and height (pixels or MATCH_PARENT/WRAP_CONTENT). */
    public static void setLayoutSize(View view, int width, int height) {
        view.setLayoutParams(new RecyclerView.LayoutParams(width, height));
    }

    public static void setViewSize(View view, int width, int height) {
        setLayoutSize(view, width, height);
    }

    public static void bind(View view, int width, int height) {
        setLayoutSize(view, width, height);
    }

    /** A buyer's stored birthday as shown (see text.ResourceStringBinder). */
    public static String formatBirthday(com.talraria.app.shop.Goods.BuyerBirthday buyer) {
        return text.ResourceStringBinder.formatBirthday(buyer);
    }

    /** The preferences file named by the package name followed by {@code suffix} (the builder gathers the name). */
    public static SharedPreferences bind(Context context, StringBuilder name, String suffix, int mode) {
        return context.getSharedPreferences(name.append(context.getPackageName()).append(suffix).toString(), mode);
    }
}
