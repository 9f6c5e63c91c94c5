package com.talraria.app.feature.explore.enter.callback;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindDrawable;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.core.bank.result.AutoCompleteV2;
import com.talraria.core.bank.result.Data;
import com.talraria.core.bank.result.POIV2;

/**
 * Binds one autocomplete entry to a list row. updateView caches the AutoCompleteV2 and fills the
 * type icon, text, hot badge, product type label, price and alias, hiding each part that has
 * nothing to show. A click on the row calls onTagSelected on the listener given to the
 * constructor, and a click on the icon calls onTagRemoved. Both calls pass the cached entry and
 * the adapter position.
 */
public class PoiRecordsTag extends Tag implements View.OnClickListener
{
    private OnPoiTagListener mOnPoiTagListener;

    @BindDrawable(R.drawable.ic_address)
    Drawable _PIN_ADDRESS;

    @BindDrawable(R.drawable.ic_time)
    Drawable _HISTORY;

    @BindDrawable(R.drawable.ic_search)
    Drawable _SEARCH;

    @BindString(R.string._ticket)
    String _TICKET;

    @BindString(R.string._tour)
    String _TOUR;

    @BindString(R.string._stay)
    String _STAY;

    @BindView(R.id.typeIcon)
    AppCompatImageView mTypeIcon;

    @BindView(R.id.price)
    TextView mPrice;

    @BindView(R.id.pricePanel)
    View mPricePanel;

    @BindView(R.id.alias)
    TextView mAlias;

    @BindView(R.id.text)
    TextView mText;

    @BindView(R.id.hot)
    TextView mHot;

    @BindView(R.id.productType)
    TextView mProductType;

    @BindView(R.id.icon)
    ImageView mIcon;

    private AutoCompleteV2 mData;

    public PoiRecordsTag(Context context, OnPoiTagListener onPoiTagListener, ViewGroup container)
    {
        super(R.layout.pattern_list_view_item_poi_records, context, container);
        mOnPoiTagListener = onPoiTagListener;
        // The whole row reports to onClick here, while the icon gets its own debounced listener
        // from the view binding.
        itemView.setOnClickListener(this);
    }

    @Override
    @OnClick(R.id.icon)
    public void onClick(View view)
    {
        // RecyclerView reports -1 when the row has no bound position, and this clamps it to 0, so
        // the listener never gets a negative index.
        int position = Math.max(0, getBindingAdapterPosition());

        switch (view.getId())
        {
            case R.id.itemView:
            {
                mOnPoiTagListener.onTagSelected(position, mData);

                break;
            }

            case R.id.icon:
            {
                // The icon is visible only for history entries, so only history rows can report a
                // removal.
                mOnPoiTagListener.onTagRemoved(position, mData);

                break;
            }
        }
    }

    @Override
    public final void updateView(int position, Object data)
    {
        // Data of any other type leaves the row showing whatever it last displayed.
        if (data instanceof AutoCompleteV2)
        {
            mData = (AutoCompleteV2) data;

            boolean isHistory = mData.isHistory();
            boolean isPoi = mData.type() == 5;

            // History takes precedence, so a history entry with type 5 still gets the history
            // icon. A non-history type 5 gets the search icon, and every other type gets the
            // address pin.
            mTypeIcon.setImageDrawable(isHistory ? _HISTORY : isPoi ? _SEARCH : _PIN_ADDRESS);
            mText.setText(mData.displayTxt());
            mIcon.setVisibility(isHistory ? View.VISIBLE : View.GONE);


            // History entries never read extras, so their hot badge, product type label and alias
            // all end up hidden.
            POIV2.SearchV2Extras searchV2Extras = isHistory ? null : mData.extras();

            Data city = searchV2Extras == null ? null : searchV2Extras.city();
            boolean isCityHot = city != null && city.tags().isHot();
            mHot.setText(isCityHot ? getContext().getString(R.string._hot) : null);
            mHot.setVisibility(isCityHot ? View.VISIBLE : View.GONE);

            Data poi = searchV2Extras == null ? null : searchV2Extras.poi();
            // A missing poi gives product type 0, which matches no case, so the label text is null
            // and the label is hidden.
            final int productType = poi == null ? 0 : poi.productType();

            String type = null;

            switch (productType)
            {
                //  type 1 -> tour, 3 -> ticket, 5 -> accommodation

                case 1:
                {
                    type = _TOUR;

                    break;
                }

                case 3:
                {
                    type = _TICKET;

                    break;
                }

                case 5:
                {
                    type = _STAY;

                    break;
                }
            }

            mProductType.setText(type);
            mProductType.setVisibility(TextUtils.isEmpty(type) ? View.GONE : View.VISIBLE);


            // History entries get no price, and a null price hides the whole price panel.
            SpannableStringBuilder price = isHistory ? null : mData.createPrice(getContext());

            mPrice.setText(price);
            mPricePanel.setVisibility(price == null ? View.GONE : View.VISIBLE);

            String alias = searchV2Extras == null ? null : mData.nameAlias();
            mAlias.setText(alias);
            mAlias.setVisibility(TextUtils.isEmpty(alias) ? View.GONE : View.VISIBLE);
        }
    }
}
