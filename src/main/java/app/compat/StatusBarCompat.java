package app.compat;

import android.graphics.Color;
import android.view.Window;

/**
 * Whether the window's content stays inside the system bars (true) or draws behind them (false),
 * on the APIs that decide it through Window#setDecorFitsSystemWindows.
 */
public final class StatusBarCompat {

    private StatusBarCompat() {
    }

    public static void applyForApi30(Window window, boolean decorFitsSystemWindows) {
        window.setDecorFitsSystemWindows(decorFitsSystemWindows);
    }

    /** From API 35 the app draws edge to edge; drawing behind the bars also clears their colours. */
    public static void applyForApi35(Window window, boolean decorFitsSystemWindows) {
        window.setDecorFitsSystemWindows(decorFitsSystemWindows);
        if (!decorFitsSystemWindows) {
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.TRANSPARENT);
        }
    }
}
