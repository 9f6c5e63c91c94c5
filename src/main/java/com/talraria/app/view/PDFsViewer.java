/*
 * Shows a PDF as a scrolling list with one PDFViewer per page, all drawing from this view's
 * PdfRenderer. The Adapter reports one item per page and creates PdfTag holders. Each holder hands
 * its PDFViewer the page index and the shared renderer. Touches are offered to the fully visible
 * page, so pinch, pan and double tap reach the page whenever one rests completely on screen.
 */
package com.talraria.app.view;

import android.content.Context;
import android.graphics.pdf.PdfRenderer;
import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talraria.app.R;
import com.talraria.app.core.Tag;

public class PDFsViewer extends RecyclerView
{
    private PdfRenderer mPdfRenderer;
    private OnPDFViewerListener mOnPDFViewerListener;
    private boolean mIsInjected;

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent e) {

        boolean intercepted = super.onInterceptTouchEvent(e);

        // The layout manager must be a LinearLayoutManager or this cast fails.
        LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
        int position = layoutManager == null ? RecyclerView.NO_POSITION : layoutManager.findFirstCompletelyVisibleItemPosition();

        // When some page is fully visible, its handling result replaces the list's own intercept
        // decision. While no page is fully visible, for example mid-scroll, the list's result
        // stands.
        if (position >= 0) {
            final PDFViewer pdfViewer = (PDFViewer) layoutManager.findViewByPosition(position);
            intercepted = pdfViewer != null && pdfViewer.onTouchEvent(e);
        }
        return intercepted;
    }

    public class PdfTag extends Tag {

        public PdfTag(Context context, ViewGroup viewGroup) {
            super(R.layout.activity_bookings_pdf_review_item, context, viewGroup);
        }

        @Override
        public final void updateView(int position, Object object) {
            // The item layout's root view must be a PDFViewer. The adapter position is used
            // directly as the page index.
            PDFViewer pdfViewer = (PDFViewer) itemView;
            pdfViewer.setPageIndex(position);
            pdfViewer.setPdfRenderer(PDFsViewer.this.mPdfRenderer);
        }
    }

    public class Adapter extends RecyclerView.Adapter
    {
        private PdfRenderer mPdfRenderer;

        @Override
        public final int getItemCount() {
            // The item count is the page count, or 0 while no renderer is set.
            return PDFsViewer.this.mPdfRenderer == null ? 0 : PDFsViewer.this.mPdfRenderer.getPageCount();
        }

        @Override
        public final void onBindViewHolder(ViewHolder holder, int position) {
            PdfTag pdfTag = ((PdfTag) holder);
            pdfTag.updateView(position, null);
        }

        @Override
        public final ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PdfTag(getContext(), parent);
        }
    }

    public static interface OnPDFViewerListener
    {

    }

    protected PDFsViewer() {
        super(null, null);
    }
}
