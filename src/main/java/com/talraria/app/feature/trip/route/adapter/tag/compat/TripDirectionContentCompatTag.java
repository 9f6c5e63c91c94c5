/*
 * Renders one route step row: the step's HTML instructions as text and a direction icon drawn in
 * the POI color. For a transit step with a vehicle, the line's short name is appended to the text.
 * If the vehicle type matches a known maneuver, that maneuver replaces the one shown, and the icon
 * is scaled according to the case. setJapanPublicTransit swaps the direction view for an image
 * view. It is read inside updateView, so it must be set before the bind it should affect.
 */
package com.talraria.app.feature.trip.route.adapter.tag.compat;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;

import butterknife.BindString;
import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.feature.trip.route.adapter.tag.TripDirectionItemTag;
import com.talraria.app.util.PreferencesUtil;
import com.talraria.app.view.DirectionView;
import com.talraria.core.direction.DirectResult;
import com.talraria.core.util.LogUtils;

public class TripDirectionContentCompatTag extends TripDirectionItemTag {

    /**
     * Scale for walking steps and for transit steps whose vehicle type resolves to no other
     * maneuver.
     */
    static final float DIRECT_VIEW_SCALE = 0.8f;

    @BindView(R.id.text)
    TextView mText;
    @BindView(R.id.directionView)
    DirectionView mDirectionView;
    @BindView(R.id.directionView_image_view)
    ImageView mDirectionImageView;
    @BindView(R.id.directionView_relative_layout)
    RelativeLayout mDirectionRelativeLayout;

    @BindString(R.string.format_parentheses)
    String FORMAT_PARENTHESES;

    private int mPoiColor;
    private Context mContext;
    /**
     * When true, updateView shows the image view and hides the direction view.
     */
    private boolean isJapanPublicTransit = false;
    private static final String TAG="TripDirectionContentCompatTag";

    public TripDirectionContentCompatTag(int poiColor, Context context, ViewGroup parent) {
        super(R.layout.adapter_trip_direction_item_content_compat, context, parent);

        mPoiColor = poiColor;
        mContext=context;
    }

    public final void setJapanPublicTransit(boolean japanPublicTransit) {
        isJapanPublicTransit = japanPublicTransit;
    }


    @Override
    public final void updateView(int position, Object item) {
        // Items that are not steps leave the row untouched.
        if(item instanceof DirectResult.Steps){

            final DirectResult.Steps steps = (DirectResult.Steps) item;
            String instructions = steps.getHtmlInstructions();
            DirectResult.Maneuver maneuver = steps.getManeuver();

            // Stays at 1 unless a case below shrinks it. Empty instructions skip the switch, so
            // they keep scale 1 and the original maneuver.
            float directViewScale = 1f;

            if (TextUtils.isEmpty(instructions)) {
                mText.setText(null);
            } else {
                switch (maneuver){
                    case TRANSIT:

                        final DirectResult.TransitDetails transitDetails = steps.getTransitDetails();

                        // The instanceof test also rejects a null transit detail.
                        if (transitDetails instanceof DirectResult.TransitDetails) {
                            final DirectResult.TransitLine line = transitDetails.line();

                            if (null != line && null != line.vehicle()) {

                                // Appends the short name through the parentheses format, e.g.
                                // "Take line" with short name "12" becomes "Take line" followed by
                                // the formatted "12".
                                instructions = new StringBuilder(instructions).append(String.format(FORMAT_PARENTHESES, line.shortName())).toString();
                                String vehicle_type = line.vehicle().type();
                                if (!TextUtils.isEmpty(vehicle_type)) {
                                    // Upper-cased so the lookup can match enum constant names, e.g.
                                    // "bus" becomes "BUS".
                                    vehicle_type = vehicle_type.toUpperCase();
                                    // The vehicle type replaces the maneuver when it names a known one
                                    DirectResult.Maneuver vehicle = DirectResult.Maneuver.getManeuver(vehicle_type);
                                    // NONE means no constant matched. In that case the maneuver
                                    // stays TRANSIT and the unmatched type is logged.
                                    if (vehicle != DirectResult.Maneuver.NONE) {
                                        maneuver = vehicle;
                                    } else {
                                        LogUtils.e(TAG, "Maneuver " + " e=" + vehicle_type);
                                    }
                                    // Reached with TRANSIT when the type matched nothing (or
                                    // matched TRANSIT itself), giving 0.8. Any other matched
                                    // vehicle gives 0.7, and an empty type leaves 1.
                                    if (maneuver == DirectResult.Maneuver.TRANSIT) {
                                        directViewScale = DIRECT_VIEW_SCALE;
                                    } else {
                                        directViewScale = 0.7f;
                                    }
                                }
                            }

                        }
                        break;

                    case WALKING:

                        directViewScale = DIRECT_VIEW_SCALE;
                        break;

                    default:
                }

                // The selected state follows the marquee preference, since a TextView marquee
                // scrolls only while selected.
                mText.setSelected(PreferencesUtil.getInstance().isSingleLineMarquee());
                // API 24 and above go through HtmlCompat.fromHtml. Older versions use the
                // single-argument Html.fromHtml.
                mText.setText(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? HtmlCompat.fromHtml(instructions, HtmlCompat.FROM_HTML_MODE_LEGACY) : Html.fromHtml(instructions));
            }

            // NONE is drawn as STRAIGHT, so the view always receives a concrete maneuver.
            mDirectionView.setManeuver(maneuver == DirectResult.Maneuver.NONE ? DirectResult.Maneuver.STRAIGHT : maneuver);
            mDirectionView.setColor(mPoiColor);
            // Only the direction view takes the scale in the second branch. In the first branch it
            // is hidden and left at its last scale.
            if (isJapanPublicTransit) {
                mDirectionView.setVisibility(View.GONE);
                mDirectionImageView.setVisibility(View.VISIBLE);
            }else{
                mDirectionView.setVisibility(View.VISIBLE);
                mDirectionImageView.setVisibility(View.GONE);
                mDirectionView.setScaleX(directViewScale);
                mDirectionView.setScaleY(directViewScale);
            }
             // The relative layout is scaled in both branches, so the shown icon shrinks with it
             // whichever view is visible.
             mDirectionRelativeLayout.setScaleX(directViewScale);
             mDirectionRelativeLayout.setScaleY(directViewScale);
        }
    }
}
