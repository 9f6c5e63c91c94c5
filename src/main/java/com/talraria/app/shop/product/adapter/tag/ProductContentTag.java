/*
 * Shows one content block of a product: its images in a nested grid and its description text
 * below. The grid is built once per holder with a CoverSpanSizeLookup and a ProductImagesAdapter.
 * Each updateView feeds the block's images to both, giving the lookup its items before the adapter
 * announces them.
 */
package com.talraria.app.shop.product.adapter.tag;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.feature.journals.CoverSpanSizeLookup;
import com.talraria.app.feature.journals.picker.ImageExt;
import com.talraria.app.shop.product.adapter.ProductImagesAdapter;
import com.talraria.app.shop.request.ProductRequest;
import com.talraria.app.util.Util;

import java.util.List;

public class ProductContentTag extends ProductElementTag {

    /**
     * Span count for the nested grid is the screen width in pixels times 100, so a 1080-pixel-wide
     * screen gives 108000 spans.
     */
    public final static int SPAN_SIZE = Integer.valueOf(Resources.getSystem().getDisplayMetrics().widthPixels * 100);

    @BindView(R.id.recyclerView)
    RecyclerView mPhotos;
    @BindView(R.id.text)
    TextView mText;

    private final CoverSpanSizeLookup mCoverSpanSizeLookup;
    private final ProductImagesAdapter mImagesAdapter;

    public ProductContentTag(Context context, ViewGroup viewGroup, View.OnClickListener onClickListener) {
        super(R.layout.adapter_item_product_detail_item_content, context, onClickListener, viewGroup);

        // mPhotos is used right after super returns, so the superclass constructor must already
        // have bound the views.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, SPAN_SIZE);
        CoverSpanSizeLookup coverSpanSizeLookup = new CoverSpanSizeLookup();
        coverSpanSizeLookup.setReading(true);
        // The same lookup instance is kept in mCoverSpanSizeLookup so updateView can later feed it
        // each block's images.
        gridLayoutManager.setSpanSizeLookup(mCoverSpanSizeLookup = coverSpanSizeLookup);
        mPhotos.setLayoutManager(gridLayoutManager);

        // The nested cells get the listener held by the base class, the one this holder was built
        // with.
        mPhotos.setAdapter(mImagesAdapter = new ProductImagesAdapter(context, getOnClickListener()));
    }

    @Override
    public final void updateView(int position, Object data) {
        // Data of any other type leaves the views showing whatever the reused holder last bound.
        if (data instanceof ProductRequest.Block) {
            ProductRequest.Block item = (ProductRequest.Block) data;

            List<ImageExt> mUris = item.imageExts();

            ProductImagesAdapter imagesAdapter = mImagesAdapter;
            CoverSpanSizeLookup coverSpanSizeLookup = mCoverSpanSizeLookup;
            // The lookup gets the image list first; setImages then sets its size and refreshes the
            // adapter.
            coverSpanSizeLookup.setUris(mUris);
            imagesAdapter.setImages(mUris, coverSpanSizeLookup);

            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mPhotos.getLayoutParams();

            // With no images the top margin is 0, so the text sits at the top; otherwise the grid
            // gets 16dp above it.
            lp.topMargin = mUris.isEmpty() ? 0 : ((int) Util.dpToPx(16.0F));

            mText.setText(item.description());
        }
    }
}
