/*
 * Shows one FAQ entry as a bulleted question, its answer and an arrow, and lets a tap on the
 * header or arrow expand or collapse the answer. A tap flips the expanded flag on the stored FAQ
 * object, then hands the tapped view, tagged with this row, to the listener given at construction.
 * The row redraws only when updateView runs again.
 */
package com.talraria.app.shop.tag.faq;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.shop.Goods;
import com.talraria.app.shop.request.ProductRequest;

public class GoodsFaqMainContentTag extends Tag implements Goods.BulletStyle {

    @BindView(R.id.title)   TextView mTitle;
    @BindView(R.id.content) TextView mContent;
    @BindView(R.id.arrow)   ImageView mArrow;

    private View.OnClickListener mOnClickListener;
    private ProductRequest.FAQ mFaq;

    public GoodsFaqMainContentTag(Context context, ViewGroup parent, View.OnClickListener listener) {
        super(R.layout.adapter_item_goods_faq_main_content, context, parent);
        mOnClickListener = listener;
    }

    @Override
    public final void updateView(int position, Object item) {
        if(item instanceof ProductRequest.FAQ ) {
            // The cast item is kept in mFaq so a later tap flips the flag on this same object.
            mTitle.setText(Goods.buildBulletedText(new String[] { (mFaq = (ProductRequest.FAQ) item).question() }, true));

            boolean isAppear = mFaq.isAppearContent();

            mContent.setText(mFaq.answer());
            // GONE rather than INVISIBLE, so a collapsed answer takes up no space.
            mContent.setVisibility(isAppear ? View.VISIBLE : View.GONE);

            mArrow.setImageResource(isAppear ? R.drawable.ic_arrow_up : R.drawable.ic_arrow_down);
        }
    }

    @OnClick({ R.id.header, R.id.arrow })
    public void faqStatusChange(View v) {

        if(mFaq != null ) {
            // Before any FAQ is bound this skips the flip, but the listener below is still called.
            mFaq.setAppearContent(!mFaq.isAppearContent());
        }

        if(mOnClickListener!=null ) {
            // The listener reads this tag to find which row was tapped.
            v.setTag(this);

            mOnClickListener.onClick(v);
        }
    }

    @Override
    public final CharSequence bullet(String[] str) {
        // Any call ends in a NullPointerException, because throwing null throws one.
        throw null;
    }
}
