/*
 * Shows the signed-in member's linked third-party accounts as a list inside one settings row.
 * updateView reads the current member from the AccountUtil singleton, filters its linked accounts,
 * and installs a nested adapter. The adapter filters that list again and creates one
 * BindingAccountsTag per entry. Each entry holder shows an icon, the email and a hint, and hands
 * connect taps to the listener that the outer row was given. That listener is shared by every
 * entry holder.
 */
package com.talraria.app.personal.settings;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindDrawable;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.feature.discover.DiscoverFilterPredicate;
import com.talraria.app.request.Member;
import com.talraria.app.request.cloud.GetUserInfoRequest;
import com.talraria.app.util.AccountUtil;
import com.talraria.app.view.RouteLoadingView;
import com.google.android.material.imageview.ShapeableImageView;

import java.util.ArrayList;
import java.util.List;

import filter.ListFilter;

public class PersonalSettingsBindingAccountsTag extends Tag {
    /**
     * Item count returned when the adapter has no list.
     */
    public static final int NONE = 0;

    @BindDrawable(R.drawable.divider_line_cd8d8d8_padding_16)
    Drawable DIVIDE_LINE;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    private final View.OnClickListener mOnClickListener;

    /**
     * DIVIDE_LINE is read right after super returns, so it must already hold the bound drawable by
     * that point.
     */
    public PersonalSettingsBindingAccountsTag(Context context, ViewGroup viewGroup,
                                              View.OnClickListener onClickListener) {
        super(R.layout.adapter_item_person_settings_binding_accounts, context, viewGroup);
        mOnClickListener = onClickListener;

        // Draws the bound divider drawable between vertically stacked entries instead of the
        // default divider.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(DIVIDE_LINE);
        mRecyclerView.addItemDecoration(dividerItemDecoration);
    }

    @Override
    public final void updateView(int position, Object object) {
        // The position and object arguments are ignored, because the data always comes from the
        // current member.
        final Member member = AccountUtil.getInstance().getMember();
        List<GetUserInfoRequest.BindingAccount> bindingAccounts = member == null ? null : member.bindingAccounts();

        if (bindingAccounts != null) {
            // Copies into a new list only the accounts that the predicate built with 14 accepts.
            bindingAccounts = new ArrayList(ListFilter.filter(bindingAccounts, new DiscoverFilterPredicate(14)));
        }

        // For a missing member, a missing list or an empty list after filtering, no adapter is
        // set, so whatever adapter the list had before stays in place.
        if (bindingAccounts != null && !bindingAccounts.isEmpty()) {
            mRecyclerView.setAdapter(new BindingAccountsAdapter(getContext(), bindingAccounts, mOnClickListener));
        }
    }

    /**
     * Adapter for the nested list. Each call to updateView builds a new instance over a freshly
     * filtered copy.
     */
    public static class BindingAccountsAdapter extends RecyclerView.Adapter {
        private final Context mContext;
        private final List<GetUserInfoRequest.BindingAccount> mBindingAccounts;
        private final View.OnClickListener mOnClickListener;

        public BindingAccountsAdapter(Context context, List<GetUserInfoRequest.BindingAccount> bindingAccounts, View.OnClickListener onClickListener) {
            mContext = context;
            // Filters a second time, with a predicate built with 15, so the rows shown can be
            // fewer than the list passed in.
            mBindingAccounts = new ArrayList(ListFilter.filter(bindingAccounts, new DiscoverFilterPredicate(15)));
            mOnClickListener = onClickListener;
        }

        @Override
        public final int getItemCount() {
            return mBindingAccounts == null ? NONE : mBindingAccounts.size();
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            ((Tag) viewHolder).updateView(position, mBindingAccounts.get(position));
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // Every entry holder gets the same listener. The holder tells the listener which row
            // was tapped through the view tag.
            return new BindingAccountsTag(mContext, viewGroup, mOnClickListener);
        }
    }

    public static class BindingAccountsTag extends Tag {
        @BindString(R.string._binding_account_hint)
        String _ACCOUNT;

        @BindView(R.id.email)
        AppCompatTextView mEmail;

        @BindView(R.id.bindingAccountConnect)
        RouteLoadingView mConnect;

        @BindView(R.id.icon)
        ShapeableImageView mIcon;

        private final View.OnClickListener mOnClickListener;
        /**
         * Account last shown by updateView. It is null when the bound object was not a
         * BindingAccount.
         */
        private GetUserInfoRequest.BindingAccount mData;

        public BindingAccountsTag(Context context, ViewGroup viewGroup,
                                  View.OnClickListener onClickListener) {
            super(R.layout.adapter_item_person_settings_binding_accounts_item, context, viewGroup);
            mOnClickListener = onClickListener;
        }

        /**
         * Lets the shared click listener read the account of the tapped row after it gets this
         * holder from the view tag.
         */
        public final GetUserInfoRequest.BindingAccount getData() {
            return mData;
        }

        @OnClick(R.id.bindingAccountConnect)
        public void click(View view) {
            // Tags the view with this holder before forwarding, so one listener can tell which
            // entry was tapped.
            view.setTag(this);
            mOnClickListener.onClick(view);
        }

        @Override
        public final void updateView(int position, Object object) {
            // Any object that is not a BindingAccount, null included, leaves the row in its empty
            // state.
            mData = object instanceof GetUserInfoRequest.BindingAccount ? (GetUserInfoRequest.BindingAccount) object : null;

            String account = null;
            String uid = null;

            boolean isNull = (mData == null);

            if (!isNull) {
                account = mData.email();
            }

            if (!isNull) {
                uid = mData.uid();
            }

            // Shows the button's loading state only while the bound account reports a request in
            // progress.
            mConnect.setLoading(!isNull && mData.isRequesting());
            // The connect button is hidden once both email and uid are known.
            mConnect.setVisibility(!TextUtils.isEmpty(account) && !TextUtils.isEmpty(uid) ? View.INVISIBLE : View.VISIBLE);

            // These defaults stay when the type matches no case: the ic_shock icon and an empty
            // platform name in the hint.
            String platform = "";
            int icon = R.drawable.ic_shock;

            // With no data the switch gets "-1", which matches no case, so the defaults are used.
            // For example, type "1" picks the Google icon and the name "Google".
            switch (isNull ? "-1" : mData.type()) {
                case "0":
                    icon = R.drawable.ic_facebook_24;
                    platform = "Facebook";
                    break;
                case "1":
                    icon = R.drawable.ic_google_24;
                    platform = "Google";
                    break;
                case "4":
                    icon = R.drawable.ic_yahoo_24;
                    platform = "Yahoo";
                    break;
                case "6":
                    icon = R.drawable.ic_x;
                    platform = "Twitter";
                    break;
            }

            mIcon.setImageResource(icon);

            // With no email the text is null, so the hint below is what shows.
            mEmail.setText(account);
            // Substitutes the platform name into the bound hint pattern. For unknown types the
            // name is empty.
            mEmail.setHint(String.format(_ACCOUNT, platform));
        }
    }
}
