/*
 * Screen that shows a voucher PDF. onCreate reads a Voucher from the launching intent and titles
 * the toolbar with its description. It then starts a PdfLoadTask on a new thread in download mode,
 * and that task later posts a second PdfLoadTask to the main thread, which stops the spinner and
 * renders the file into mPDF. The swipe layout serves only as a loading indicator.
 */
package com.talraria.app.feature.bookings;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import android.view.PointerIcon;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.core.OffLineActivity;
import com.talraria.app.shop.BookingBaseActivity;
import com.talraria.app.shop.request.Voucher;
import com.talraria.app.util.Util;
import com.github.barteksc.pdfviewer.PDFView;

public class BookingsPDFReviewActivity extends BookingBaseActivity {

    /**
     * Intent extra key under which callers put the Voucher parcelable.
     */
    public static final String _DATA = "_DATA";

    @BindView(R.id.pdf)
    PDFView mPDF;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_bookings_pdf_review);

        OffLineActivity.initActionBar(this, (Toolbar) $(R.id.toolBar));
        makeStatusTransparent(R.color.white, true);

        // Pull-to-refresh is turned off; the layout is only switched to refreshing while the
        // download runs.
        mSwipeRefreshLayout.setEnabled(false);

        final Voucher voucher = getIntent().getParcelableExtra(_DATA);

        // With no voucher, or with an empty file URL, the screen keeps its layout but loads
        // nothing and never shows the spinner.
        if (voucher != null) {

            TextView title = (TextView) $(R.id.toolbarTitle);
            title.setText(voucher.description());

            String url = voucher.file();

            if (!TextUtils.isEmpty(url)) {
                // The spinner stays on until PdfLoadTask in mode 0 calls setRefreshing(false) on
                // the main thread, which also happens when the download fails.
                mSwipeRefreshLayout.setRefreshing(true);
                mPDF.useBestQuality(true);
                mPDF.setMaxZoom(5.0F);
                mPDF.setMinZoom(1.0F);
                // PointerIcon exists only from API 24 (N), so the grab cursor is set only on those
                // versions.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    mPDF.setPointerIcon(PointerIcon.getSystemIcon(this, PointerIcon.TYPE_GRAB));
                }
                // Download the file in the background, then show it
                Util.postOnNewThread("", new PdfLoadTask(this, url, 1));
            }
        }
    }

    @Override
    public void notifyNetworkStatus(int networkStatus, int apiStatus) {
        // The offline bar of OffLineActivity already shows the state; this screen has nothing to redo.
    }
}
