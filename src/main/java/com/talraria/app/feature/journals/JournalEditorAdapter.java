/*
 * Extends the trip-plan edit adapter to show a journal. It maps each wrapper's type string to a
 * view type, then builds and binds the matching journal, ad, product and FAQ holders. When the
 * wrapper list is null, the adapter shows a single placeholder row chosen by whether the viewer
 * owns the journal. Reading mode and journal id are applied on every bind. Banner, common data and
 * summary go to header holders only when those holders are created, so their setters must run
 * before the rows are first built.
 */
package com.talraria.app.feature.journals;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SortedList;

import com.talraria.app.R;
import com.talraria.app.core.Common;
import com.talraria.app.feature.discover.DiscoverADTopicItemTag;
import com.talraria.app.feature.discover.DiscoverItineraryGroupItemTag;
import com.talraria.app.feature.journals.helper.PhotoItemTouchHelper;
import com.talraria.app.feature.trip.edit.adapter.MyTripPlansEditItemAdapter;
import com.talraria.app.feature.trip.edit.adapter.tag.PoiSeqItem;
import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;
import com.talraria.app.feature.trip.edit.adapter.wrapper.mgr.arrange.PoiInTripWrapperMgr;
import com.talraria.app.request.POIInTripRequest;
import com.talraria.app.shop.Product;
import com.talraria.app.shop.tag.faq.GoodsFaqMainTag;
import com.talraria.core.bank.result.JournalBanner;

import java.util.ArrayList;
import java.util.List;

public class JournalEditorAdapter extends MyTripPlansEditItemAdapter {

    /**
     * Handed to each content holder when it is created; it is package-private and has no setter
     * here, so it is assigned from within this package.
     */
    JournalEditTextCallback mEditCallback;
    /**
     * Read in bindItem and pushed into any holder that implements JournalReadingMode.
     */
    boolean mIsReadingMode;
    private List<POIInTripRequest> mSummary;

    public interface JournalEditTextCallback {
        void onEditTextChanged(POIInTripRequest request, String hint, String text);
    }

    public interface JournalReadingMode {
        Object applyReadingMode(boolean isReadingMode);
    }

    private Common mCommon;

    public final void setCommon(Common common) {
        mCommon = common;
    }

    private JournalBanner mJournalBanner;

    public final void setJournalBanner(JournalBanner journalBanner) {
        mJournalBanner = journalBanner;
    }

    private String mJournalId;

    public final void setJournalId(String journalId) {
        mJournalId = journalId;
    }

    private PhotoItemTouchHelper.OnPhotoItemTouchDragHelperListener mOnPhotoItemTouchDragHelperListener;

    /**
     * The parameter is the editor activity stored as a drag listener, so that activity type must
     * implement the listener. Only content holders created after this call receive it.
     */
    public final void setOnPhotoItemTouchDragHelperListener(JournalEditorActivity onPhotoItemTouchDragHelperListener) {
        mOnPhotoItemTouchDragHelperListener = onPhotoItemTouchDragHelperListener;
    }

    private boolean mIsOwner;

    public final void setIsOwner(boolean isOwner) {
        mIsOwner = isOwner;
    }

    private Product mProductionBanner;

    public final void setProductionBanner(Product banner) {
        mProductionBanner = banner;
    }

    /**
     * Rebinds the full range so every holder gets the new flag through bindItem; with a null list
     * the range is just the placeholder row.
     */
    public final void setIsReadingMode(boolean isReadingMode) {
        mIsReadingMode = isReadingMode;

        notifyItemRangeChanged(0 , getItemCount());
    }

    /**
     * Stored by reference and given to reading headers only when they are created.
     */
    public final void setSummary(ArrayList summary) {
        mSummary = summary;
    }

    @Override
    public final int getItemCount() {
        // A null list still reports one item so the placeholder row can be shown; otherwise the
        // count comes from the superclass.
        return isEmpty() ? 1 : super.getItemCount();
    }

    /**
     * View types for the placeholder row: owners get the editable hint and other viewers get the
     * reading hint.
     */
    protected static final int HINT_EMPTY = 6;
    protected static final int HINT_EMPTY_READING = 7;

    @Override
    public final int getItemViewType(int position) {

        if (isEmpty()) {
            return mIsOwner ? HINT_EMPTY : HINT_EMPTY_READING;
        } else {
            // Known type strings map to fixed view types that onCreateViewHolder builds here; any
            // other type falls through to the superclass mapping below.
            String type = ((PoiInTripWrapper) mPoiInTripWrapperSortedList.get(position)).getType();
            switch (type) {
                case "Contact":
                    return 14;
                case "Cancellation":
                    return 16;
                case "AD":
                    return 5;
                case "Faqs":
                    return 17;
                case "ADTopics":
                    return 9;
                case "Additional":
                    return 15;
                case "ProductList":
                    return 8;
                // For example, with no journal banner but a product banner the result is 22, a
                // product header. With neither banner it is 21, which this adapter does not build
                // itself and leaves to the superclass.
                case "DAYS_GROUP":
                    // The header depends on which banner is available
                    return mJournalBanner != null ? 4 : (mProductionBanner != null ? 22 : 21);
            }
        }

        return super.getItemViewType(position);
    }

    /**
     * Empty means the sorted list itself is null, not that it holds zero items; a present but
     * empty list uses the superclass count.
     */
    public final boolean isEmpty() {
        return mPoiInTripWrapperSortedList == null;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((PoiSeqItem) holder, position);
    }

    @Override
    public final void bindItem(PoiSeqItem tag, int position) {

        // Reading mode and journal id are pushed first, for every position, the placeholder row
        // included.
        if (tag instanceof JournalReadingMode) {
            ((JournalReadingMode) tag).applyReadingMode(mIsReadingMode);
        }

        if (tag instanceof JournalContentTag) {
            ((JournalContentTag) tag).setJournalId(mJournalId);
        }

        // On a null list the holder gets null data, and itinerary groups get the wrapper's
        // experiences instead. Both cases still continue to the FAQ check and the superclass bind
        // below.
        if (isEmpty()) {
            tag.updateView(position, null);
        }
        else if (tag instanceof DiscoverItineraryGroupItemTag) {
            tag.updateView(position, ((PoiInTripWrapper) mPoiInTripWrapperSortedList.get(position)).getExperiences().experiences());
        }

        if (tag instanceof GoodsFaqMainTag) {
            // FAQ holders are bound with the wrapper's FAQs and return early, skipping the
            // superclass bind. This lookup reads the list, so it expects the list to be present.
            tag.updateView(position, ((PoiInTripWrapper) mPoiInTripWrapperSortedList.get(position)).getFaqs());
            return;
        }

        // Every other holder, including those already updated above, is finished by the
        // superclass.
        super.bindItem(tag, position);
    }

    @Override
    public final PoiSeqItem onCreateViewHolder(ViewGroup parent, int viewType) {
        final Context context = mContext;
        PoiSeqItem tag;
        final OnClickListener onClickListener = mOnClickListener;

        switch (viewType) {
            case 0: {
                // Header row built from the plan header layout, with its start padding adjusted.
                tag = new JournalHeaderTag(context, View.inflate(context, R.layout.adapter_my_trip_plan_edit_item_header, null), (OnClickListener) onClickListener);
                ((JournalHeaderTag) tag).applyStartPadding();
                break;
            }
            case 1: {
                tag = new JournalFooterTag(context, (OnClickListener) onClickListener);
                break;
            }
            case 2: {
                tag = new JournalMixHeaderFooter(context, View.inflate(context, R.layout.adapter_journal_edit_item_mix_header_footer, null));
                // The combined row fills the width and wraps its height. Its footer and header
                // wrap child views found by id rather than inflating their own.
                tag.itemView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                ((JournalMixHeaderFooter) tag).mFooter = new JournalFooterTag(context, tag.$(R.id.planEditFooter), (OnClickListener) onClickListener);
                JournalHeaderTag header = new JournalHeaderTag(context, tag.$(R.id.planEditHeader), (OnClickListener) onClickListener);
                header.applyStartPadding();
                ((JournalMixHeaderFooter) tag).mHeader = header;
                break;
            }
            case HINT_EMPTY: {
                // Owner placeholder; its edit control shares the adapter's click listener.
                tag = new JournalContentEmptyTag(R.layout.adapter_item_journals_emtpy, context, parent);
                ((JournalContentEmptyTag) tag).mEdit.setOnClickListener((OnClickListener) onClickListener);
                break;
            }
            case HINT_EMPTY_READING: {
                tag = new JournalContentReadingEmptyTag(R.layout.adapter_item_journals_reading_emtpy, context, parent);
                break;
            }
            case 3: {
                // Content holders receive the text callback and drag listener as they stand at
                // creation time.
                tag = new JournalContentTag(context, (OnClickListener) onClickListener, mEditCallback);
                ((JournalContentTag) tag).setOnPhotoItemTouchDragHelperListener(mOnPhotoItemTouchDragHelperListener);
                break;
            }
            case 5: {
                tag = new JournalAdTag(R.layout.adapter_journal_ad, context, parent);
                // The ad holder itself handles clicks on the whole row.
                tag.itemView.setOnClickListener((JournalAdTag) tag);
                break;
            }
            case 4: {
                // The reading header gets banner, common and summary once, here; later setter
                // calls do not reach an existing holder.
                tag = new JournalReadingHeaderTag(context, (OnClickListener) onClickListener);
                ((JournalReadingHeaderTag) tag).setJournalBanner(mJournalBanner);
                ((JournalReadingHeaderTag) tag).setCommon(mCommon);
                ((JournalReadingHeaderTag) tag).setSummary(mSummary);
                break;
            }
            case 22: {
                // The product header is built with the common data and product banner current at
                // this moment.
                tag = new JournalProductHeaderTag(context, (OnClickListener) onClickListener);
                ((JournalProductHeaderTag) tag).setCommon(mCommon);
                ((JournalProductHeaderTag) tag).setProductionBanner(mProductionBanner);
                break;
            }
            case 14: {
                // Contact, additional and cancellation rows all use this holder class, which
                // receives the view type.
                tag = new JournalProductExtrasTag(viewType, context, (OnClickListener) onClickListener, parent);
                break;
            }
            case 15: {
                tag = new JournalProductExtrasTag(viewType, context, (OnClickListener) onClickListener, parent);
                break;
            }
            case 16: {
                tag = new JournalProductExtrasTag(viewType, context, (OnClickListener) onClickListener, parent);
                break;
            }
            case 17: {
                tag = new GoodsFaqMainTag(context, parent);
                break;
            }
            case 9: {
                // The topic tag's item view becomes the row view, with the tag's _T16 padding
                // added above and below.
                DiscoverADTopicItemTag topicItemTag = new DiscoverADTopicItemTag(context, parent);
                tag = new JournalAdTopicsTag(context, topicItemTag.itemView);
                ((JournalAdTopicsTag) tag).mTag = topicItemTag;
                tag.itemView.setPadding(0 , ((JournalAdTopicsTag) tag)._T16 , 0 , ((JournalAdTopicsTag) tag)._T16);
                break;
            }
            case 8: {
                tag = new DiscoverItineraryGroupItemTag(1, context, (OnClickListener) onClickListener, parent);
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) tag.itemView.getLayoutParams();
                // The margin is 16dp converted with the system display metrics, and the top margin
                // gets twice that. At density 2.0 this gives 32px, so the top is 64px and the
                // bottom 32px. The cast expects the item view to already carry margin layout
                // params.
                final int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, Resources.getSystem().getDisplayMetrics());
                lp.topMargin = margin << 1;
                lp.bottomMargin = margin;
                break;
            }
            default:
                // Any other type, including 21 and the superclass types, is created by the
                // superclass.
                tag = super.onCreateViewHolder(parent, viewType);
                break;
        }

        return tag;
    }

    public JournalEditorAdapter(Context context, boolean isEditMode, RecyclerView recyclerView, SortedList sortedList, OnClickListener onClickListener, PoiInTripWrapperMgr mgr) {
        super(context, isEditMode, recyclerView, sortedList, onClickListener, mgr);
    }
}
