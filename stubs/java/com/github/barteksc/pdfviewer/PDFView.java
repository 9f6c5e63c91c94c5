// Stand-in for com.github.barteksc:android-pdf-viewer (PDFView), which no registry serves here: a
// view that opens a PDF file with Android's PdfRenderer and draws its pages one under the other
// (or side by side when swipeHorizontal), scaled to the view's width, with the spacing asked for,
// starting at the default page. If the file can't be rendered, the view stays empty and says why
// in the log.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PDFView extends View {
    private static final String TAG = "PDFView";

    private final List<Bitmap> pages = new ArrayList<>();
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private float minZoom = 1f;
    private float maxZoom = 3f;
    private boolean bestQuality;
    private boolean swipeVertical = true;
    private int spacingPx;
    private int currentPage;

    public PDFView(Context context, AttributeSet set) {
        super(context, set);
    }

    public void setMinZoom(float minZoom) {
        this.minZoom = minZoom;
    }

    public void setMaxZoom(float maxZoom) {
        this.maxZoom = maxZoom;
    }

    public void useBestQuality(boolean bestQuality) {
        this.bestQuality = bestQuality;
    }

    public int getPageCount() {
        return pages.size();
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    private void load(Configurator configurator) {
        recycle();
        swipeVertical = !configurator.swipeHorizontal;
        spacingPx = Math.round(configurator.spacing * getResources().getDisplayMetrics().density);
        paint.setAntiAlias(configurator.antialiasing);
        try (ParcelFileDescriptor fd = ParcelFileDescriptor.open(configurator.file, ParcelFileDescriptor.MODE_READ_ONLY);
             PdfRenderer renderer = new PdfRenderer(fd)) {
            // Pages are rendered once, at the screen's width (twice that for best quality).
            int target = getResources().getDisplayMetrics().widthPixels * (bestQuality ? 2 : 1);
            for (int i = 0; i < renderer.getPageCount(); i++) {
                try (PdfRenderer.Page page = renderer.openPage(i)) {
                    int width = Math.max(1, target);
                    int height = Math.max(1, Math.round((float) page.getHeight() * width / page.getWidth()));
                    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    bitmap.eraseColor(Color.WHITE);
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                    pages.add(bitmap);
                }
            }
        } catch (Exception | LinkageError e) {
            Log.w(TAG, "cannot render " + configurator.file, e);
        }
        currentPage = Math.max(0, Math.min(configurator.defaultPage, pages.size() - 1));
        if (!pages.isEmpty()) {
            // Scroll so that the default page is the first one shown.
            int offset = 0;
            for (int i = 0; i < currentPage; i++) {
                offset += pageExtent(pages.get(i)) + spacingPx;
            }
            if (swipeVertical) {
                setScrollY(offset);
            } else {
                setScrollX(offset);
            }
        }
        invalidate();
    }

    private int pageExtent(Bitmap page) {
        float scale = getWidth() > 0 ? (float) getWidth() / page.getWidth() : 1f;
        return Math.round((swipeVertical ? page.getHeight() : page.getWidth()) * scale);
    }

    private void recycle() {
        for (Bitmap page : pages) {
            page.recycle();
        }
        pages.clear();
        setScrollX(0);
        setScrollY(0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int position = 0;
        for (Bitmap page : pages) {
            float scale = getWidth() > 0 ? (float) getWidth() / page.getWidth() : 1f;
            canvas.save();
            if (swipeVertical) {
                canvas.translate(0, position);
            } else {
                canvas.translate(position, 0);
            }
            canvas.scale(scale, scale);
            canvas.drawBitmap(page, 0, 0, paint);
            canvas.restore();
            position += pageExtent(page) + spacingPx;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        recycle();
        super.onDetachedFromWindow();
    }

    /** What to show and how, gathered before load(). */
    public class Configurator {
        private final File file;
        private int defaultPage;
        private int spacing;
        private boolean swipeHorizontal;
        private boolean antialiasing = true;

        private Configurator(File file) {
            this.file = file;
        }

        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        public Configurator spacing(int spacing) {
            this.spacing = spacing;
            return this;
        }

        public Configurator swipeHorizontal(boolean swipeHorizontal) {
            this.swipeHorizontal = swipeHorizontal;
            return this;
        }

        public Configurator enableAntialiasing(boolean antialiasing) {
            this.antialiasing = antialiasing;
            return this;
        }

        public void load() {
            PDFView.this.load(this);
        }
    }
}
