/*
 * Shows an About screen: a vertical list from AboutAdapter and a version label, and opens the
 * privacy policy screen when that item is tapped. The fragment passes itself to the adapter as the
 * click listener, so taps on list rows come back to onClick. onClick reads each row's AboutItemTag
 * to choose the action.
 */
package com.talraria.app.fragment;

import androidx.core.content.ContextCompat;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindString;
import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.core.BaseFragment;
import com.talraria.app.feature.about.PrivacyPolicyActivity;
import com.talraria.app.feature.about.adapter.AboutAdapter;
import com.talraria.app.feature.about.adapter.tag.AboutItemTag;
import com.talraria.core.util.Helper;

import app.holder.DirectionRequestBuilder;

public class AboutFragment extends BaseFragment implements View.OnClickListener
{
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.version)
    TextView mVersion;

    @BindString(R.string.format_version)
    String FORMAT_VERSION;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflating with no parent drops the root's layout_ attributes, so the next line sets
        // full-size params by hand.
        final View view = inflater.inflate(R.layout.frag_about, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        final FragmentActivity activity = getActivity();

        // Relies on mRecyclerView and mVersion having been bound to the inflated view before this
        // callback runs.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(new AboutAdapter(activity, this));
        // The version name from Helper is placed into the format_version string resource.
        mVersion.setText(String.format(FORMAT_VERSION, Helper.appVersionName()));
    }

    @Override
    public void onClick(View view)
    {
        final FragmentActivity activity = getActivity();

        switch (view.getId())
        {
            case R.id.about_item:

                AboutItemTag tag = (AboutItemTag) view.getTag();

                // Only PRIVACY_POLICY is handled; any other item type leaves the switch with no
                // action.
                switch (tag.getAboutType())
                {
                    case PRIVACY_POLICY:

                        // The new screen fades in while the current one slides out to the right.
                        // The builder's options become the start bundle.
                        DirectionRequestBuilder builder = DirectionRequestBuilder.makeCustomAnimation(activity, android.R.anim.fade_in, android.R.anim.slide_out_right);

                        ContextCompat.startActivity(activity, new Intent(activity, PrivacyPolicyActivity.class), ((ActivityOptions) builder.options).toBundle());

                        break;
                }
                break;
        }
    }
}
