package com.talraria.app.shop;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callback.ActionCallback;

import com.talraria.app.R;
import com.talraria.app.core.OffLineActivity;
import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.shop.adapter.BookingAdapter;
import com.talraria.app.shop.categories.itinerary.ItineraryGoods;
import com.talraria.app.shop.categories.itinerary.ItineraryNote;
import com.talraria.app.shop.categories.itinerary.ItineraryPartner;
import com.talraria.app.shop.product.ProductActivity;
import com.talraria.app.shop.request.EstimatingUtil;
import com.talraria.app.shop.request.FinancialRequest;
import com.talraria.app.shop.request.PayRequest;
import com.talraria.app.shop.request.PayUtil;
import com.talraria.app.util.Util;
import com.talraria.core.bank.PoiBank;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the booking screens (booking flow, payment, card form, order confirm and order get, and
 * the car-rental and booking-review screens). It keeps the screen's rows as two index-aligned
 * lists, the row view types and the item bound to each row, and offers the row edits the screens
 * share: adding sections, showing and clearing error rows after an anchor row, refreshing rows and
 * the common field checks. Several screens name the same helper differently; those names lead to
 * the same code.
 */
public abstract class BookingBaseActivity extends OffLineActivity implements Goods.ItemModifiedListener {

    /** Row view types of error rows that are shown under a partner's note row. */
    private static final int NOTE_ERROR = 121;

    protected RecyclerView mRecyclerView;
    protected BookingAdapter mBookingAdapter;

    private final List<Integer> mTypes = new ArrayList<>();
    private final List<Object> mItems = new ArrayList<>();

    // region row lists

    /** Row view types, index-aligned with {@link #getItems()}. */
    public List<Integer> getTypes() {
        return mTypes;
    }

    public List<Integer> getViewTypes() {
        return mTypes;
    }

    public List<Integer> itemTypes() {
        return mTypes;
    }

    public List<Integer> sectionIds() {
        return mTypes;
    }

    public List<Integer> bookingItems() {
        return mTypes;
    }

    public List<Integer> bookingListener() {
        return mTypes;
    }

    public List<Integer> bookingItemListener() {
        return mTypes;
    }

    /** The item bound to each row, index-aligned with {@link #getTypes()}. */
    public List<Object> getItems() {
        return mItems;
    }

    public List<Object> itemData() {
        return mItems;
    }

    public List<Object> sectionData() {
        return mItems;
    }

    public List<Object> bookingOptions() {
        return mItems;
    }

    public boolean hasItem(int type) {
        return mTypes.contains(type);
    }

    // endregion

    // region adapter

    /** Keeps the adapter the row edits notify, and gives the list a layout manager if it has none. */
    public void setBookingAdapter(BookingAdapter adapter) {
        mBookingAdapter = adapter;
        if (mRecyclerView != null && mRecyclerView.getLayoutManager() == null) {
            setupRecyclerView(mRecyclerView);
        }
    }

    public void bindAdapter(BookingAdapter adapter) {
        setBookingAdapter(adapter);
    }

    public void attachAdapter(BookingAdapter adapter) {
        setBookingAdapter(adapter);
    }

    public void setupAdapter(BookingAdapter adapter) {
        setBookingAdapter(adapter);
    }

    public void setupRecyclerView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        if (recyclerView != null && recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
        }
    }

    /** Clears the focus and hides the keyboard as soon as the user drags the list. */
    public RecyclerView.OnScrollListener createScrollListener() {
        return new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    clearFocus();
                    Util.hideKeyboard(BookingBaseActivity.this, recyclerView);
                }
            }
        };
    }

    public RecyclerView.OnScrollListener newRecyclerViewListener() {
        return createScrollListener();
    }

    // endregion

    // region row edits

    public void addItem(int type, Object data) {
        mTypes.add(type);
        mItems.add(data);
        if (mBookingAdapter != null) mBookingAdapter.notifyItemInserted(mTypes.size() - 1);
    }

    public void addSection(int type, Object data) {
        addItem(type, data);
    }

    public void addBookingItem(int type, Object data) {
        addItem(type, data);
    }

    /**
     * Adds the product's statement sections. Screens shown after the purchase (afterPurchase true)
     * also get the vouchers and admission rows, and no contract checkbox.
     */
    public void addItems(Goods.Statement goods, boolean afterPurchase) {
        if (goods == null) return;

        if (afterPurchase) {
            if (goods instanceof Goods.VouchersSet) {
                List vouchers = ((Goods.VouchersSet) goods).vouchers();
                if (vouchers != null && !vouchers.isEmpty()) addItem(31, goods);
            }
            if (goods instanceof Goods.Admission) {
                String[] admission = ((Goods.Admission) goods).admission();
                if (admission != null && admission.length > 0) addItem(32, goods);
            }
        }

        String[] cautions = goods.cautions();
        if (cautions != null && cautions.length > 0) addItem(5, goods);

        if (goods.cancellation() != null) addItem(6, goods);

        String[] service = goods.customerService();
        if (service != null && service.length > 0) addItem(7, goods);

        if (!afterPurchase && goods.contractContent() != null) addItem(8, goods);
    }

    public void addGoodsItems(Goods.Statement goods, boolean afterPurchase) {
        addItems(goods, afterPurchase);
    }

    public void addProductSections(Goods.Statement goods, boolean afterPurchase) {
        addItems(goods, afterPurchase);
    }

    public void addBookingItems(Goods.Statement goods, boolean afterPurchase) {
        addItems(goods, afterPurchase);
    }

    /**
     * Inserts a row of the given type right after the first row of the anchor type, or at the end
     * when there is no anchor row. A row of that type already present is refreshed instead.
     */
    public void insertSectionAfter(int anchorType, int type, Object data) {
        int index = mTypes.indexOf(type);
        if (index > -1) {
            mItems.set(index, data);
            notifyRow(index, null);
            return;
        }
        int anchor = mTypes.indexOf(anchorType);
        insertAt(anchor < 0 ? mTypes.size() : anchor + 1, type, data);
    }

    public void insertItemAfter(int anchorType, int type, Object data) {
        insertSectionAfter(anchorType, type, data);
    }

    /**
     * Shows the section of the given type while the list it shows has entries, inserting it after
     * the anchor section when missing, and removes it when the list is null or empty.
     */
    public void notifySection(Object data, List list, int type, int anchorType) {
        if (mRecyclerView != null && mRecyclerView.isComputingLayout()) {
            // A row being bound (a spinner reporting its selection) changes the sections after
            // the list's layout pass.
            mRecyclerView.post(() -> notifySection(data, list, type, anchorType));
            return;
        }
        if (list != null && !list.isEmpty()) {
            insertSectionAfter(anchorType, type, data);
        } else {
            removeRow(mTypes.indexOf(type));
        }
    }

    public void updateSubItems(Object data, List list, int type, int anchorType) {
        notifySection(data, list, type, anchorType);
    }

    /** Changes the view type of the row at the position, e.g. a read-only partner row to its form. */
    public void replaceItemType(int position, int type) {
        if (position < 0 || position >= mTypes.size()) return;
        mTypes.set(position, type);
        notifyRow(position, null);
    }

    public void switchSection(int position, int type) {
        replaceItemType(position, type);
    }

    public void refreshBuyer(int position, int type) {
        replaceItemType(position, type);
    }

    public void refreshItem(int type) {
        refreshItem(type, null);
    }

    public void refreshItem(int type, Object payload) {
        notifyRow(mTypes.indexOf(type), payload);
    }

    /** Adds the rent-duration row (49) of SIM goods under the date row. */
    public void addRentDuration(Object goods) {
        insertSectionAfter(1, 49, goods);
    }

    /**
     * Inserts one note row (50) per note after the anchor row, in list order. Hidden notes are
     * skipped unless includeHidden is set; notes already shown keep their row.
     */
    public void insertNotes(int anchorType, List<? extends Goods.Note> notes, boolean includeHidden) {
        if (notes == null || notes.isEmpty()) return;
        int anchor = mTypes.indexOf(anchorType);
        int position = anchor < 0 ? mTypes.size() : anchor + 1;
        for (int i = 0; i < notes.size(); i++) {
            Goods.Note note = notes.get(i);
            if (note == null || (!includeHidden && !note.isShow())) continue;
            int shown = mItems.indexOf(note);
            if (shown > -1) {
                position = shown + 1;
                continue;
            }
            insertAt(position, 50, note);
            position++;
        }
    }

    public void addNotes(int anchorType, List notes, boolean includeHidden) {
        insertNotes(anchorType, notes, includeHidden);
    }

    /** Called when the text of a note row changed: a filled note loses its error row. */
    public void updateNote(Goods.Note note) {
        if (note == null || TextUtils.isEmpty(note.description())) return;
        int index = mItems.indexOf(note);
        if (index < 0) {
            // The main note is shown by row 30, whose item holds it.
            int noteRow = mTypes.indexOf(30);
            Object item = noteRow > -1 ? mItems.get(noteRow) : null;
            if (item instanceof Goods.GetNote && ((Goods.GetNote) item).note() == note) index = noteRow;
        }
        if (index > -1 && index + 1 < mTypes.size() && mTypes.get(index + 1) == NOTE_ERROR) {
            removeRow(index + 1);
        }
    }

    public void onNoteClicked(Goods.Note note) {
        updateNote(note);
    }

    // endregion

    // region error rows

    /** Shows the error row after the anchor row when show is true, and removes it otherwise. */
    public void markError(boolean show, int anchorType, int errorType, Object data) {
        if (show) {
            showError(anchorType, errorType, data);
        } else {
            dismissError(errorType, null);
        }
    }

    public void showErrorIf(boolean show, int anchorType, int errorType, Object data) {
        markError(show, anchorType, errorType, data);
    }

    public void toggleItem(boolean show, int anchorType, int errorType, Object data) {
        markError(show, anchorType, errorType, data);
    }

    public void toggleWarning(boolean show, int anchorType, int errorType, Object data) {
        markError(show, anchorType, errorType, data);
    }

    public void markInvalid(boolean show, int anchorType, int errorType, Object data) {
        markError(show, anchorType, errorType, data);
    }

    public void showError(int anchorType, int errorType, Object data) {
        insertSectionAfter(anchorType, errorType, data);
    }

    public void showWarning(int anchorType, int errorType, Object data) {
        showError(anchorType, errorType, data);
    }

    /** Removes the first row of the type, if any, then runs the follow-up action, if any. */
    public void dismissError(int type, Runnable then) {
        removeRow(mTypes.indexOf(type));
        if (then != null) then.run();
    }

    public void clearError(int type, Runnable then) {
        dismissError(type, then);
    }

    public void removeItem(int type, Runnable then) {
        dismissError(type, then);
    }

    public void hideWarning(int type, Runnable then) {
        dismissError(type, then);
    }

    /** Records in position[0] the smallest row position of a failed check; -1 means none yet. */
    public void trackErrorPosition(int[] position, int type, boolean failed) {
        if (!failed || position == null || position.length == 0) return;
        int index = mTypes.indexOf(type);
        if (index > -1 && (position[0] < 0 || index < position[0])) position[0] = index;
    }

    public void markScrollTarget(int[] position, int type, boolean failed) {
        trackErrorPosition(position, type, failed);
    }

    public void trackInvalidPosition(int[] position, int type, boolean failed) {
        trackErrorPosition(position, type, failed);
    }

    /**
     * After a payment reply: a failed payment (no order, or an order whose payment is not done)
     * shows the payment error row (117) under the pay-way row, or under the last row on the card
     * screen.
     */
    public void handlePayResult(boolean cardForm, PayRequest.PayResultOrder order, ItineraryGoods goods) {
        boolean failed = order == null || order.statusOrder() != 1;
        int anchor = cardForm && !mTypes.isEmpty() ? mTypes.get(mTypes.size() - 1) : 14;
        markError(failed, anchor, 117, goods);
        if (failed && mRecyclerView != null) {
            int index = mTypes.indexOf(117);
            if (index > -1) mRecyclerView.scrollToPosition(index);
        }
    }

    public void showPayResult(boolean cardForm, PayRequest.PayResultOrder order, ItineraryGoods goods) {
        handlePayResult(cardForm, order, goods);
    }

    // endregion

    // region checks

    /** The required main note (row 30) left empty shows error 121 under it. */
    public boolean hasOptionalError(Goods.GetNote goods, int[] position) {
        Goods.Note note = goods == null ? null : goods.note();
        boolean failed = note != null && note.isShow() && note.isRequired()
                && TextUtils.isEmpty(note.description() == null ? null : note.description().trim());
        int noteRow = mTypes.indexOf(30);
        if (noteRow < 0) {
            markError(failed, 30, NOTE_ERROR, goods);
            trackErrorPosition(position, NOTE_ERROR, failed);
            return failed;
        }
        int errorRow = noteRow + 1;
        boolean shown = errorRow < mTypes.size() && mTypes.get(errorRow) == NOTE_ERROR;
        if (failed && shown) {
            mItems.set(errorRow, goods);
            notifyRow(errorRow, null);
        } else if (failed) {
            insertAt(errorRow, NOTE_ERROR, goods);
        } else if (shown) {
            removeRow(errorRow);
        }
        if (failed && position != null && position.length > 0 && (position[0] < 0 || errorRow < position[0])) position[0] = errorRow;
        return failed;
    }

    public boolean isNoteInvalid(Goods.GetNote goods, int[] position) {
        return hasOptionalError(goods, position);
    }

    /** Each required extra note left empty gets an error row right under its own row. */
    public boolean hasNoteError(List<? extends Goods.Note> notes, int[] position) {
        boolean failed = false;
        if (notes == null) return false;
        for (int i = 0; i < notes.size(); i++) {
            final Goods.Note note = notes.get(i);
            int index = mItems.indexOf(note);
            if (note == null || index < 0) continue;
            boolean empty = note.isRequired() && TextUtils.isEmpty(note.description() == null ? null : note.description().trim());
            boolean shown = index + 1 < mTypes.size() && mTypes.get(index + 1) == NOTE_ERROR;
            if (empty && !shown) {
                insertAt(index + 1, NOTE_ERROR, new Goods.GoodsErrorMsg() {
                    @Override
                    public String msg(android.content.Context context, int type, String... content) {
                        return String.format(context.getString(R.string.prod_please_input_note), note.title());
                    }
                });
            } else if (!empty && shown) {
                removeRow(index + 1);
            }
            if (empty && position != null && (position[0] < 0 || index + 1 < position[0])) position[0] = index + 1;
            failed |= empty;
        }
        return failed;
    }

    public boolean checkNotes(List notes, int[] position) {
        return hasNoteError(notes, position);
    }

    /** An email that is filled in but malformed shows error 104 under the email row (12). */
    public boolean hasInputError(ItineraryGoods goods) {
        String email = goods == null ? null : goods.email();
        boolean invalid = !TextUtils.isEmpty(email) && !Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
        markError(invalid, 12, 104, goods);
        return invalid;
    }

    public boolean isEmailInvalid(ItineraryGoods goods) {
        return hasInputError(goods);
    }

    /** Runs each partner's field check; failed rows are redrawn and the first is scrolled to. */
    public boolean hasIncompletePartners(List<ItineraryPartner> partners) {
        int first = -1;
        if (partners != null) {
            for (int i = 0; i < partners.size(); i++) {
                int index = checkBuyer(partners.get(i));
                if (index != -1 && (first < 0 || (index > -1 && index < first))) first = index;
            }
        }
        if (first > -1 && mRecyclerView != null) mRecyclerView.scrollToPosition(first);
        return first != -1;
    }

    public boolean isBuyerIncomplete(Goods.Buyers buyer) {
        return checkBuyer(buyer) != -1;
    }

    public boolean hasInvalidField(Goods.Buyers buyer) {
        return isBuyerIncomplete(buyer);
    }

    /** -1 when the buyer passes; otherwise its row position, or -2 when it has no row. */
    private int checkBuyer(Object buyer) {
        if (!(buyer instanceof Goods.BuyerPartner)) return -1;
        Goods.BuyerPartner partner = (Goods.BuyerPartner) buyer;
        boolean failed = partner.checkPartnerTypes();
        int index = mItems.indexOf(buyer);
        notifyRow(index, null);
        return failed ? (index > -1 ? index : -2) : -1;
    }

    // endregion

    // region buyers

    /**
     * Adds the order's own buyer row, passed in by the payment step: a form row (57) while any of
     * its fields is empty, a read row (58) otherwise. A buyer already listed among the partners gets
     * no row of its own.
     */
    public void bindDefaultBuyer(ItineraryPartner buyer, List<ItineraryPartner> partners) {
        if (buyer == null || mItems.contains(buyer)) return;
        if (partners != null && partners.contains(buyer)) return;
        buyer.setEnabledUpdated(true);
        addItem(buyer.requiredCount() == 22 ? 57 : 58, buyer);
    }

    public void bindBuyer(ItineraryPartner buyer, List<ItineraryPartner> partners) {
        bindDefaultBuyer(buyer, partners);
    }

    /**
     * Sends an edited buyer or partner of the order. Its row is switched back by the reply through
     * {@link #refreshBuyer(int, int)}.
     */
    public void submitBuyerUpdate(String orderId, Goods.Buyers buyer) {
        if (!(buyer instanceof ItineraryPartner)) return;
        int position = mItems.indexOf(buyer);
        int type = position > -1 ? mTypes.get(position) : -1;
        boolean isLead = type == 57 || type == 58;
        ((ItineraryPartner) buyer).submitBuyerInfo(this, orderId, isLead, new ActionCallback(this, position, buyer, 0));
    }

    public void updateBuyer(String orderId, Goods.Buyers buyer) {
        submitBuyerUpdate(orderId, buyer);
    }

    // endregion

    // region navigation and requests

    public void openProductDetail(ItineraryGoods goods) {
        if (goods == null) return;
        startActivity(new Intent(this, ProductActivity.class)
                .putExtra(ProductActivity._PRODUCT_ID, goods.productionId())
                .putExtra(ProductActivity._USER_ID, goods.userId()));
    }

    /** GET on the shop API; false when the request was not sent. */
    public boolean request(String url, Class<?> resultClass, RequestApi.Callback callback) {
        return PoiBank.instance().request(new PoiBank.Builder()
                .setContext(this)
                .setDomain("https://ec.shop.example/")
                .askJournalHeaders()
                .setUrl(url)
                .setClass(resultClass), ReqCode.GET_PRODUCT_DATA_CHILD, callback);
    }

    public boolean requestApi(String url, Class<?> resultClass, RequestApi.Callback callback) {
        return request(url, resultClass, callback);
    }

    /**
     * Asks the shop for the price of what is picked. makeUp may add to the request (e.g. redeemed
     * points) and hears the result; without it the price is stored on the goods.
     */
    public static void estimate(EstimatingUtil util, ItineraryGoods goods, EstimatingUtil.EstimatingMakeUpListener makeUp) {
        if (util == null || goods == null) return;
        FinancialRequest request = PayUtil.createFinancialRequest(goods, null, false);
        if (makeUp != null) request = makeUp.makeUpRequest(goods, request);
        EstimatingUtil.EstimatingListener listener = makeUp != null ? makeUp : new BookingCallbackAdapter(null, goods);
        util.scheduleEstimate(goods.userId(), goods.productionId(), request, listener);
    }

    /** Forwards a row's change to the listener unless the screen is closing. */
    public static void handleItemModified(BookingBaseActivity activity, Goods.ItemModifiedListener listener, int action, Object[] objects) {
        if (listener == null || (activity != null && activity.isClosing())) return;
        listener.onItemModified(action, objects);
    }

    @Override
    public void onItemModified(int action, Object... objects) {
        onEvent(action, objects);
    }

    /** Row change events; screens that react to them override this. */
    public void onEvent(int action, Object... objects) {
    }

    /** Closes the screen, handing the result code and data to the screen that started it. */
    public void finishWithResult(int resultCode, Intent data) {
        setResult(resultCode, data);
        finish();
    }

    public boolean isClosing() {
        return isFinishing() || isDestroyed();
    }

    // endregion

    private void insertAt(int position, int type, Object data) {
        mTypes.add(position, type);
        mItems.add(position, data);
        if (mBookingAdapter != null) mBookingAdapter.notifyItemInserted(position);
    }

    private void removeRow(int index) {
        if (index < 0 || index >= mTypes.size()) return;
        mTypes.remove(index);
        mItems.remove(index);
        if (mBookingAdapter != null) mBookingAdapter.notifyItemRemoved(index);
    }

    private void notifyRow(int index, Object payload) {
        if (index > -1 && index < mTypes.size() && mBookingAdapter != null) {
            if (mRecyclerView != null && mRecyclerView.isComputingLayout()) {
                mRecyclerView.post(() -> notifyRow(index, payload));
                return;
            }
            mBookingAdapter.notifyItemChanged(index, payload);
        }
    }
}
