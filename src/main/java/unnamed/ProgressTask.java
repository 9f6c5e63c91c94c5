package unnamed;

import androidx.core.widget.ContentLoadingProgressBar;

/** Posted to a progress bar: kind 2 shows it, kind 3 hides it. */
public final class ProgressTask implements Runnable {

    private final ContentLoadingProgressBar progressBar;
    private final byte kind;

    public ProgressTask(ContentLoadingProgressBar progressBar, byte kind) {
        this.progressBar = progressBar;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 2) {
            progressBar.show();
        } else {
            progressBar.hide();
        }
    }
}
