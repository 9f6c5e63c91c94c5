/*
 * Ad card in the place list. On each bind it asks AppParams for the explore ad item for the
 * countries given through setCountries, records a show under the current label, and fills the
 * title, description and image. A click on the row passes the same label to the item's click.
 * mAdItem is cleared at the start of every bind, so a click after a bind that found no ad does
 * nothing.
 */
package com.talraria.app.feature.explore.enter.adapter.tag;



import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.AutoSizeableTextView;

import butterknife.BindDimen;
import butterknife.BindView;

import com.talraria.app.AppParams;
import com.talraria.app.R;
import com.talraria.app.ads.Ads;
import com.talraria.app.core.Tag;
import com.talraria.app.view.fresco.TalrariaImageView;
import com.talraria.core.bank.result.Area;

import java.util.List;

public class PoiAdsTag extends Tag implements View.OnClickListener
{
    @BindDimen(R.dimen.t2)
    float T2;
    @BindView(R.id.card_view)
    View cardView;
    @BindView(R.id.image)
    TalrariaImageView image;
    @BindView(R.id.text)
    AppCompatTextView text;
    @BindView(R.id.text1)
    AppCompatTextView text1;
    @BindView(R.id.text2)
    AppCompatTextView text2;
    View.OnClickListener mOnClickListener;

    private Context mContext;
    private Ads.AdsItem mAdItem;
    /**
     * Label sent with both the show and the click; callers may replace it with setAdLabel before
     * binding.
     */
    private String mAdLabel = "placeExplore";
    /**
     * Passed as is to getPlaceExploreAdsItem, and stays null until setCountries is called.
     */
    private List<Area> mCountries;
    /**
     * Preset auto-size steps in dip, used for both text1 and text2.
     */
    private final static int[] PRESET_ADDRESS= new int[] {12, 14};

    public PoiAdsTag(Context context, ViewGroup parent, View.OnClickListener onClickListener) {
        super(R.layout.pois_item_ad, context, parent);
        mContext = context;
        mOnClickListener = onClickListener;
        // The row itself is the listener, so onClick forwards to the ad item rather than to
        // mOnClickListener.
        itemView.setOnClickListener(this);
        image.setTag(this);

        //text1 (auto size)
        int[] sizes = PRESET_ADDRESS;
        final int SDK_INT = android.os.Build.VERSION.SDK_INT;

        AppCompatTextView text =  text1;

        // From API 27 (O_MR1) the platform TextView method is called. On older versions the call
        // goes through the AutoSizeableTextView interface when the view implements it; otherwise
        // auto-size is not set.
        if (SDK_INT >= Build.VERSION_CODES.O_MR1) {
            text.setAutoSizeTextTypeUniformWithPresetSizes(sizes, TypedValue.COMPLEX_UNIT_DIP);
        } else if (text instanceof AutoSizeableTextView){
            AutoSizeableTextView.class.cast(text).setAutoSizeTextTypeUniformWithPresetSizes(sizes, TypedValue.COMPLEX_UNIT_DIP);
        }

        //text2 (auto size)
        text = text2;

        if (SDK_INT >= Build.VERSION_CODES.O_MR1) {
            text.setAutoSizeTextTypeUniformWithPresetSizes(sizes, TypedValue.COMPLEX_UNIT_DIP);
        } else if (text instanceof AutoSizeableTextView){
            AutoSizeableTextView.class.cast(text).setAutoSizeTextTypeUniformWithPresetSizes(sizes, TypedValue.COMPLEX_UNIT_DIP);
        }
    }

    public String photoURL;
    /**
     * Screen density, read once when the class loads from system resources rather than from the
     * row's context.
     */
    static float DP = Resources.getSystem().getDisplayMetrics().density ;
    static float DP_3_5 = 3.5F;

    public final void setAdLabel(String adLabel)
    {
        mAdLabel = adLabel;
    }

    /**
     * The raw List is stored without copying, so changes made to it later are seen on the next
     * bind.
     */
    public final void setCountries(List countries)
    {
        mCountries = countries;
    }

    @Override
    public void onClick(View v) {
        // Does nothing when the last bind found no ad.
        if(mAdItem!=null) mAdItem.click(mContext, mAdLabel);
    }

    @Override
    public final void updateView(int index, Object o) {

        mAdItem = null; // reset

        // Looked up again on every bind, so the ad shown may differ from one bind to the next.
        Ads.AdsItem adsItem = AppParams.getInstance().getPlaceExploreAdsItem(mCountries);

        if(adsItem!=null)
        {
            mAdItem = adsItem;
            mAdItem.gaShow(mAdLabel);
            text.setText(mAdItem.title());
            text2.setText(mAdItem.description());

            // Stores this row's current adapter position in the inherited position field.
            position = getBindingAdapterPosition();

            final Ads.AdsSubItem image = adsItem.image();
            this.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Density picks the image: below 3.5 it uses _1X, otherwise _2X, so a density of 3.0
            // gives _1X and 4.0 gives _2X. The chosen link is also kept in photoURL, which is left
            // unchanged when the ad has no image.
            this.image.setImage(image==null ? null : (photoURL = DP < DP_3_5 ? image._1X() : image._2X()));
        }
    }
}
