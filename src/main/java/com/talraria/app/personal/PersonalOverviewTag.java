/*
 * Shows a member's profile overview as a list of section type codes. updateView builds that list
 * from whether the viewer is looking at their own profile, the required type, whether the
 * description is empty, and the merchant flag. The adapter then receives the codes, an offset and
 * the member. Any value other than a Member leaves the adapter in its loading state.
 * Pull-to-refresh fetches nothing itself; it only notifies the OverviewListener and stops the
 * spinner.
 */
package com.talraria.app.personal;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindDrawable;
import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.personal.overview.PersonalOverviewAdapter;
import com.talraria.app.request.Member;

import java.util.ArrayList;
import java.util.List;

public class PersonalOverviewTag extends Tag implements SwipeRefreshLayout.OnRefreshListener {

    public interface OverviewListener {
        void onOverviewRequested();
    }

    private String mUserId;

    /**
     * When true, section 1 is always included, even if the description is empty.
     */
    private boolean mIsSelf;
    /**
     * Selects which group of section codes follows the leading entry in updateView.
     */
    private int mType;
    private int mSkip;
    private boolean mIsRequesting;
    private boolean mHasNext;

    /**
     * Optional; when it is null, onRefresh only stops the spinner.
     */
    private OverviewListener mOverviewListener;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindDrawable(R.drawable.divider_line_cf4f4f4_height_8)
    Drawable DIVIDER;

    private final PersonalOverviewAdapter mPersonalOverviewAdapter;

    /**
     * Only isSelf and showTypes reach the adapter here. requiredType is kept and used in
     * updateView.
     */
    public PersonalOverviewTag(Context context, ViewGroup content, View.OnClickListener onClickListener, boolean isSelf, int requiredType, int[] showTypes) {
        super(R.layout.adapter_list_person_overview, context, content);

        mIsSelf = isSelf;
        mType = requiredType;

        DividerItemDecoration item = new DividerItemDecoration(context, RecyclerView.VERTICAL);
        item.setDrawable(DIVIDER);
        mRecyclerView.addItemDecoration(item);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(mPersonalOverviewAdapter = new PersonalOverviewAdapter(context, onClickListener, isSelf, showTypes));

        mSwipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public final void updateView(int i, Object o) {
        // Stays true for null or non-Member values, so the adapter keeps showing its loading
        // state.
        boolean shouldLoading = true;

        if (o instanceof Member) {
            shouldLoading = false;

            Member member = (Member) o;

            List<Integer> list = new ArrayList<>();

            boolean rightOffset = false;

            // Example: another user's profile with an empty description leaves out section 1 and
            // sets rightOffset, so the adapter receives offset 1.
            if (!mIsSelf && TextUtils.isEmpty(member.description())) {
                rightOffset = true;
            } else {
                list.add(1);
            }

            // Types 2 and 3 append 2,3,4,5; type 4 appends 2,7,3,4,5; every other type appends
            // 5,3,4,6.
            switch (mType) {
                case 2:
                case 3: {
                    list.add(2);
                    list.add(3);
                    list.add(4);
                    list.add(5);
                }
                break;
                case 4: {
                    list.add(2);
                    list.add(7);
                    list.add(3);
                    list.add(4);
                    list.add(5);
                }
                break;
                default: {
                    list.add(5);
                    list.add(3);
                    list.add(4);
                    list.add(6);
                }
            }

            // merchants get an extra entry after the leading ones
            if (member.isMerchant()) {
                // The insert index is the number of the entries 1 and 2 that are present. Example:
                // own profile with type 4 gives [1,2,7,3,4,5], index 2, and then [1,2,8,7,3,4,5].
                // The default group has no 2, so the index there is at most 1.
                int newTypeIndex = (list.indexOf(2) > -1 ? 1 : 0) + (list.indexOf(1) > -1 ? 1 : 0);
                list.add(newTypeIndex, 8);
            }

            int[] types = list.isEmpty() ? new int[]{} : new int[list.size()];
            int hasTypesIndex = 0;

            // Copies the boxed list into the int array the adapter takes, keeping the order.
            for (int type : list) {
                types[hasTypesIndex++] = type;
            }

            mPersonalOverviewAdapter.setOffset(rightOffset ? 1 : 0);
            mPersonalOverviewAdapter.setTypes(types);
            mPersonalOverviewAdapter.setMemberInfo(member);
        }

        mPersonalOverviewAdapter.setLoading(shouldLoading);
        mPersonalOverviewAdapter.notifyDataSetChanged();
    }

    public final void setOverviewListener(OverviewListener overviewListener) {
        mOverviewListener = overviewListener;
    }

    @Override
    public final void onRefresh() {
        if(mOverviewListener != null) {
            mOverviewListener.onOverviewRequested();
        }
        mSwipeRefreshLayout.setRefreshing(false);
    }
}
