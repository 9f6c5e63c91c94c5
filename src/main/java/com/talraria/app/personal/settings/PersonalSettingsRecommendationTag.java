/*
 * Shows the signed-in member's chosen interests as one slash-joined line in a settings row, and
 * passes taps on that line to the base tag's click handling. updateView reads the current member
 * from AccountUtil, walks the full interest list from allInterests, and keeps the description of
 * each entry whose id is among the member's interest ids.
 */
package com.talraria.app.personal.settings;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.request.Member;
import com.talraria.app.request.cloud.GetInterestsRequest;
import com.talraria.app.shop.tag.GoodsTag;
import com.talraria.app.util.AccountUtil;

import java.util.ArrayList;
import java.util.List;

public class PersonalSettingsRecommendationTag extends GoodsTag
{
    @BindView(R.id.recommendation)
    TextView mRecommendation;

    @Override
    @OnClick(R.id.recommendation)
    public void click(View v)
    {
        // The click is bound to the recommendation view but handled entirely by GoodsTag.
        super.click(v);
    }

    @Override
    public final void updateView(int position, Object object)
    {
        final Member member = AccountUtil.getInstance().getMember();

        // With no member, or if either list is null, the text is left as it was.
        if (member != null)
        {
            final List<GetInterestsRequest.Interest> interests = member.allInterests();
            final int[] memberInterests = member.interests();
            if (interests != null && memberInterests != null)
            {
                // The ids are boxed into a list so contains can be used; a duplicate id is
                // harmless because each interest in the full list is checked only once.
                final List<Integer> array = new ArrayList<>();
                for (int memberInterest : memberInterests)
                {
                    array.add(memberInterest);
                }

                final List<String> output = new ArrayList<>();

                // Output follows the order of the full interest list, not the member's id order:
                // ids [7, 3] with a full list of 3 "Tea" then 7 "Art" give "Tea/Art".
                for (int j = 0; j < interests.size(); j++)
                {
                    final GetInterestsRequest.Interest interest = interests.get(j);

                    if (array.contains(interest.id()))
                    {
                        output.add(interest.description());
                    }
                }

                // With no matches the joined text is empty, which clears the view.
                mRecommendation.setText(TextUtils.join("/", output.toArray()));
            }
        }
    }

    public PersonalSettingsRecommendationTag(int resId, Context context, View.OnClickListener listener, ViewGroup vg)
    {
        super(resId, context, listener, vg);
    }
}
