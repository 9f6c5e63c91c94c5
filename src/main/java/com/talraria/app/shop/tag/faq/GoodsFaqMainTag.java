/*
 * Shows a list of FAQ entries in a nested RecyclerView. Each bind to a List builds a new
 * BookingFAQAdapter, passing this tag as the click listener. On a header or arrow tap it finds the
 * tapped row through the view's tag and asks the adapter to redraw only that row.
 */
package com.talraria.app.shop.tag.faq;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindDrawable;
import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.feature.trip.edit.adapter.tag.PoiSeqItem;
import com.talraria.app.shop.adapter.BookingFAQAdapter;

import java.util.List;

public class GoodsFaqMainTag extends PoiSeqItem implements View.OnClickListener {

    @BindDrawable(R.drawable.divider_line_cd7d7d7_padding_16)   Drawable DIVIDE_LINE;

    @BindView(R.id.recyclerView)    RecyclerView mRecyclerView;

    private BookingFAQAdapter mFaqsAdapter;

    public GoodsFaqMainTag(Context context, ViewGroup parent) {
        super(R.layout.adapter_item_goods_faq_main, context, parent);
    }

    @Override
    public final void updateView(int position, Object item) {
        if(item instanceof List ) {
            // A new adapter is built on every bind. The raw List is passed through without
            // checking its element types.
            mFaqsAdapter = new BookingFAQAdapter(getContext(), (List) item, this);
            mRecyclerView.setAdapter(mFaqsAdapter);
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.arrow:
            case R.id.header:
                // Relies on faqStatusChange having stored the GoodsFaqMainContentTag in the view's
                // tag. Redrawing that position runs updateView, which shows the already flipped
                // flag.
                mFaqsAdapter.notifyItemChanged(((GoodsFaqMainContentTag) v.getTag()).getBindingAdapterPosition());
                break;
        }
    }
}
