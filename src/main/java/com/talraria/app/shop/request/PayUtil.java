/*
 * Builds and sends the shop's purchase requests for an itinerary product: checkPayment posts a
 * pre-purchase check and pay posts the actual payment. Both go through PoiBank to the same host,
 * on a product path built from the goods' user id and production id. createFinancialRequest turns
 * the goods into the pay body, while checkPayment assembles a similar body inline. Each response
 * arrives as an int code from PayResponse in a PayIssue subclass. Each entry point handles its own
 * success codes there and hands every other code to the PayIssue default. payFreeOrder is pay with
 * no card data and the free-order flag set.
 */
package com.talraria.app.shop.request;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.talraria.app.R;
import com.talraria.app.analytics.Analytics;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.rental.car.CarRentalPickUpOptions;
import com.talraria.app.shop.BookingBaseActivity;
import com.talraria.app.shop.Goods;
import com.talraria.app.shop.categories.itinerary.ItineraryCancellation;
import com.talraria.app.shop.categories.itinerary.ItineraryContraction;
import com.talraria.app.shop.categories.itinerary.ItineraryGoods;
import com.talraria.app.shop.categories.itinerary.ItineraryMarketingSupply;
import com.talraria.app.shop.categories.itinerary.ItineraryNote;
import com.talraria.app.shop.categories.itinerary.ItineraryPrice;
import com.talraria.app.shop.categories.itinerary.ItineraryRedeem;
import com.talraria.app.shop.ShopHelper;
import com.talraria.core.HttpRequest;
import com.talraria.core.bank.PoiBank;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class PayUtil {
    /**
     * Runs pay with no TPDataNoId and payFreeOrder true, so the body gets a null PayItem and no
     * marketing part. On PAY_OK the goods are flagged as a free order before launchBookingScreen
     * is called with the result and order; any other code goes to the PayIssue default handling.
     */
    public static boolean payFreeOrder(final FragmentActivity activity , final ItineraryGoods goods , OnPaymentCallback callback)
    {
        return pay( activity , goods , null , true , new PayIssue( activity, goods, callback )
        {
            @Override
            public void handlePaymentResponse(FragmentActivity fragmentActivity, int where, ItineraryGoods goods, PayRequest.PayResult result, PayRequest.PayResultOrder order , PayRequest.PayResultProduction production , String freeOrderId)
            {
                switch ( where )
                {
                    case PayResponse.PAY_OK:

                        goods.setOrderFree( true );
                        launchBookingScreen( fragmentActivity , result , goods , order );
                    break;
                    default:
                        super.handlePaymentResponse( fragmentActivity , where , goods , result , order , production , freeOrderId );
                }
            }
        });
    }


    /**
     * Returns false without sending anything when goods is null; otherwise it returns what
     * PoiBank.request returns. goods.contractContent() is read here without a null check, so
     * callers must pass goods whose contract content is set.
     */
    public static boolean pay(final FragmentActivity activity ,
                              final ItineraryGoods goods ,
                              PayRequest.TPDataNoId tpDataNoId ,
                              boolean payFreeOrder,
                              PayIssue payIssuel)
    {

        if( goods == null )
        {
            return false;
        }

        final Analytics analytics = Analytics.getInstance();

        analytics.trackResourceEvent(R.id.Product_D_Pay_D_ProductPay, null);

        // Both flags go to ContractParamRemover through setRemoveElements: an unconfirmed contract
        // sets isSkipContract, and a missing cancellation sets isSkipCancellation.
        boolean isSkipContract = !goods.contractContent().isConfirm();
        boolean isSkipCancellation = (goods.cancellation() == null);

        // The path puts the user id first and the production id second, so userId "u1" and
        // productionId "p9" give "api/v2/products/u1/p9/pay" under the domain. Pay passes 30 to
        // setSeconds, which checkPayment does not call.
        return PoiBank.instance().request( new PoiBank.Builder()
                .setContext(activity)
                .setDomain("https://ec.shop.example/")
                .askJournalHeaders()
                .setMethod(HttpRequest.Method.POST)
                .setUrl(String.format("api/v2/products/%1$s/%2$s/pay", goods.userId(), goods.productionId()))
                .setClass(PayRequest.PayResult.class)
                .setRetryTimes(0)
                .setSeconds(30)
                .setRequest(new PayRequest(createFinancialRequest( goods , tpDataNoId , payFreeOrder ))
                        .setRemoveElements(new ContractParamRemover(isSkipContract, isSkipCancellation)))
        , ReqCode.PAY, payIssuel );
    }


    /**
     * Posts the goods to the check path under ReqCode.PAY_CHECK and returns false when goods is
     * null. Unlike createFinancialRequest, it keeps an empty price list rather than sending null,
     * and uses goods.totalPrice() as the money. It also sets no currency and never adds buyer,
     * product, pay or marketing parts.
     */
    public static boolean checkPayment(final BookingBaseActivity activity, final ItineraryGoods goods, final OnPaymentCallback paymentCallback) {

        if (null == goods) {
            return false;
        }

        final Analytics analytics = Analytics.getInstance();
        analytics.trackResourceEvent(R.id.Product_D_Pay_D_ProductPayCheck, null);

        ArrayList<PayRequest.BuyItem> items = new ArrayList<>();
        // Categories and then optionals are walked into one BuyItem list, and the raw cast treats
        // both lists as Goods.Category.
        List<?> lists[] = new List[2];
        lists[0] = goods.categories();
        lists[ 1 ] =goods.optionals();

        for (int ii = 0; ii < lists.length; ii++)
        {
            List<Goods.Category> list = (List)lists[ ii ];

            if(list == null || list.isEmpty())
            {
                continue;
            }

            for (int i = 0; i < list.size(); i++)
            {
                Goods.Category category = list.get(i);

                // Only positive totals become BuyItems: 2 ordered plus 1 required sends amount 3,
                // while 0 plus 0 is dropped.
                int amount = category.categoryOrders() + category.amountRequired();

                if (amount > 0)
                {
                    items.add(new PayRequest.BuyItem()//
                            .setId(category.categoryId())
                            .setAmount(amount));
                }
            }
        }

        Goods.Session session = goods.targetSession();
        Goods.Date date = goods.targetDate();
        Goods.Note note = goods.note();
        Delivery.DeliveryValue deliveryValue = goods.deliveryValue();

        // A selected session makes the item a SubItem carrying the session id; with no session a
        // plain Item is used.
        final FinancialRequest.Item item = (session == null ? new FinancialRequest.Item() : new FinancialRequest.SubItem(session.id()));

        String noteText = note == null ? null : note.description();
        // The note is trimmed only when it has text, so null or "" passes through unchanged.
        if (!TextUtils.isEmpty(noteText))
        {
            noteText = noteText.trim();
        }

        // A missing date sends item id 0.
        final FinancialRequest.Item nextItem = item//
                .setItemId((date == null) ? 0 : date.id())
                .setPrices(items)
                .setMoney(goods.totalPrice())
                .setNote(noteText);

        if (null != deliveryValue)
        {
            nextItem.setDelivery(new FinancialRequest.DeliveryItem(deliveryValue.id(), goods.deliveryAddress()));
        }

        int productId = goods.type();
        // The type code picks extra parts. Types 6 and 7 read goods.targetDate().value() without a
        // null check, so a date must be chosen for them. Here 4 and 8 share one branch that sets
        // both the car rental and the pick-up options, which createFinancialRequest splits between
        // its own 4 and 8 cases. Other types add nothing.
        switch (productId)
        {
            // SIM / Wi-Fi rental
            case 6:

                DateValue dateValue = goods.targetDate().value();
                nextItem.setSim(new FinancialRequest.SimWiFiItem(ShopHelper.parseSecondsToMillis( dateValue.date_start ), goods.rentDuration()));

            break;
            // Car rental
            case 4:
            case 8:

                nextItem.setCarRental(goods.carRental());

                CarRentalPickUpOptions carRentalOpts = goods.carRentalPickUpOpts();
                // With no pick-up options, null is still passed to setAirportTransfer.
                nextItem.setAirportTransfer(carRentalOpts != null ? new PayRequest.PayCarRentalPickUp( carRentalOpts ) : null);

            break;
            // Agent
            case 7:
                DateValue value = goods.targetDate().value();
                String startDate = ShopHelper.formatStartDate(value);
                nextItem.setAgent(new FinancialRequest.PayAgent(startDate));
            break;
        }

        // DeviceIdParamRemover(1) is set as the remove-elements step for this body.
        return PoiBank.instance().request(new PoiBank.Builder()
                        .setContext(activity)
                        .setDomain( "https://ec.shop.example/" )
                .askJournalHeaders()
                .setMethod(HttpRequest.Method.POST)
                .setUrl(String.format("api/v2/products/%1$s/%2$s/check", goods.userId(), goods.productionId()))
                .setClass(PayRequest.PayResult.class)
                .setRetryTimes(0)
                .setRequest(new PayRequest(new FinancialRequest(nextItem))
                                .setRemoveElements(new DeviceIdParamRemover(1))
                )
                , ReqCode.PAY_CHECK
                , new PayIssue(activity, goods, paymentCallback )
                {
                    @Override
                    public void handlePaymentResponse(FragmentActivity fragmentActivity,
                                                      int what,
                                                      ItineraryGoods g,
                                                      PayRequest.PayResult result,
                                                      PayRequest.PayResultOrder order,
                                                      PayRequest.PayResultProduction production,
                                                      String freeOrderId)
                    {
                        // The marketing supply from the result is stored on the goods before the
                        // code is dispatched, and is set to null when the result is null.
                        if( g != null )
                        {
                            g.setMarketingSupply( (null == result) ? null : result.marketing());
                        }

                        switch (what) {
                            // PAY_OK and PAY_FREE both reach paymentCallback.onPayment, so
                            // paymentCallback must be non-null whenever either code can arrive.
                            case PayResponse.PAY_OK:
                            case PayResponse.PAY_FREE:
                                paymentCallback.onPayment( what , order , production );
                                break;
                            default:
                                super.handlePaymentResponse( fragmentActivity, what, g, result, order, production , freeOrderId);
                                break;
                        }
                    }
                });
    }


    /**
     * Item data is always set. The product, buyer, pay and marketing parts are added only when
     * tpDataNoId is present or payFreeOrder is true. A call with neither returns a request holding
     * just the item and its type-specific parts.
     */
    public static FinancialRequest createFinancialRequest(ItineraryGoods goods , PayRequest.TPDataNoId tpDataNoId , boolean payFreeOrder )
    {
        ArrayList<PayRequest.BuyItem> items = new ArrayList<>();
        List<?> lists[] = new List[2];
        lists[ 0 ] = goods.categories();
        lists[ 1 ] =goods.optionals();

        for (int ii = 0; ii < lists.length; ii++)
        {
            List<Goods.Category> list = (List)lists[ ii ];

            if(list == null || list.isEmpty())
            {
                continue;
            }

            for (int i = 0; i < list.size(); i++)
            {
                Goods.Category category = list.get(i);

                int amount = category.categoryOrders() + category.amountRequired();

                if (amount > 0)
                {
                    items.add(new PayRequest.BuyItem()//
                            .setId(category.categoryId())
                            .setAmount(amount));
                }
            }
        }

        ItineraryPrice price = goods.priceUnit();
        Goods.Session session = goods.targetSession();
        Goods.Date date = goods.targetDate();
        Goods.Note note = goods.note();
        List<ItineraryNote> notes = goods.notes();
        Delivery.DeliveryValue deliveryValue = goods.deliveryValue();

        //>>>>> FinancialRequest.Item
        FinancialRequest.Item item = (session == null
                ? new FinancialRequest.Item()
                : new FinancialRequest.SubItem(session.id()));

        String noteText = note == null ? null : note.description();
        if (!TextUtils.isEmpty(noteText))
        {
            noteText = noteText.trim();
        }

        // An empty BuyItem list is sent as null, and a missing price unit sends money 0 and
        // currency "".
        FinancialRequest.Item nextItem = item//
        .setItemId((date == null) ? 0 : date.id())
        //= Event date
        .setNote(noteText)
        // = Remarks
        .setPrices(items.isEmpty() ? null : items)
        //= Category
        .setMoney( (null==price) ? 0 : price.priceSubtotal() )
        .setCurrency( (null==price) ? "" : price.currency() );

        if(notes != null && !notes.isEmpty())
        {
            List<FinancialRequest.PayNoteItem> payNotes = new ArrayList<>();
            // The list is handed to setNotes first and filled afterwards, one PayNoteItem per note
            // in list order.
            nextItem.setNotes( payNotes );
            for (int i = 0; i < notes.size(); i++)
            {
                Goods.Note n = notes.get( i );

                payNotes.add( new FinancialRequest.PayNoteItem( n ) );
            }
        }

        if (deliveryValue != null)
        {
            //= Delivery Info
            String deliveryAdd = goods.deliveryAddress();
            // The address is trimmed only when it has text; a null or empty address is sent as it
            // is.
            nextItem.setDelivery(new FinancialRequest.DeliveryItem(deliveryValue.id(),
                    TextUtils.isEmpty(deliveryAdd) ? deliveryAdd : deliveryAdd.trim()));
        }
        //<<<<< FinancialRequest.Item

        FinancialRequest financialRequest = new FinancialRequest( nextItem );
        if (tpDataNoId != null || payFreeOrder)
        {
            //>>>>> FinancialRequest.ProductItem
            ItineraryContraction contraction = goods.contractContent();
            ItineraryCancellation cancellation = goods.cancellation();
            // A missing cancellation or contract sends id 0 in its place.
            FinancialRequest.ProductItem productItem = new FinancialRequest.ProductItem()//
                    .setCancellationId((cancellation == null) ? 0 : cancellation.id())//
                    .setContractId((contraction == null) ? 0 : contraction.id())//
                    .setSections(goods.sectionIdsInt())
            //<<<<< FinancialRequest.ProductItem
            ;
            //>>>>> FinancialRequest.BuyerItem
            String name = goods.name();
            String vatNumber = goods.vatNumber();

            // An empty VAT number is sent as null rather than as an empty string.
            PayRequest.Buyer buyer = new PayRequest.Buyer()//
                    .setForeigner(goods.isBuyerForeigner())
                    .setName(name)//
                    .setPhone(goods.phone())// = Phone#
                    .setEmail(goods.email())// = E-mail
                    .setVatNumber(TextUtils.isEmpty(vatNumber) ? null : vatNumber)
            //<<<<< FinancialRequest.BuyerItem
            ;
            //>>>>> Redeem
            ItineraryRedeem itineraryRedeem = (null == price ) ? null : price.redeem();
            // The redeem amount is read only when redeemed, so a redeem that exists but is unused
            // sends false with amount 0; a price without a redeem sends no PayRedeem.
            FinancialRequest.PayRedeem payRedeem = (null == itineraryRedeem) ? null : new FinancialRequest.PayRedeem( itineraryRedeem.isRedeemed() , itineraryRedeem.isRedeemed() ? itineraryRedeem.redeemAmount() : 0 );

            // Pay
            FinancialRequest.PayItem payItem = payFreeOrder ?
                    null
                    :
                    new FinancialRequest.PayItem()
                    .setTappay( tpDataNoId )
                    .setOid( goods.serialNo() )
                    .setRedeem( payRedeem );
            //<<<<< Redeem

            financialRequest.setPay(payItem)
                    .setBuyer(buyer)
                    .setProduct(productItem);
            //<<<<< FinancialRequest

            if( !payFreeOrder )
            {
                // Only paid orders reach here; a free order gets a null PayItem and no marketing
                // part. goods.buyerMarketingSupply() is dereferenced directly, so it must be
                // non-null for paid orders.
                ItineraryMarketingSupply.ItineraryMarketingTMNEWA marketingSupply = goods.buyerMarketingSupply().supplyMarketing();
                // The marketing flag is true only when a supply exists and its isChecked2 returns
                // true.
                boolean isTMNEWA = marketingSupply != null && marketingSupply.isChecked2();

                financialRequest
                .setMarketing( new PayRequest.PayMarketing( isTMNEWA ) )
                ;
            }

        }

        int productId = goods.type();
        // Same type switch as in checkPayment, except that 4 sets only the car rental and 8 only
        // the pick-up options. It runs after the FinancialRequest is built and acts on nextItem.
        // Types 6 and 7 again need a target date.
        switch (productId)
        {
            // SIM / Wi-Fi rental
            case 6:

                DateValue dateValue = goods.targetDate().value();
                nextItem.setSim(new FinancialRequest.SimWiFiItem(ShopHelper.parseSecondsToMillis( dateValue.date_start ), goods.rentDuration()));

            break;
            // Car rental
            case 4:

                nextItem.setCarRental(goods.carRental());

            break;
            // Agent
            case 7:

                DateValue value = goods.targetDate().value();
                String startDate = ShopHelper.formatStartDate(value);
                nextItem.setAgent(new FinancialRequest.PayAgent(startDate));
            break;
            // Car rental pick-up
            case 8:

                CarRentalPickUpOptions carRentalOpts = goods.carRentalPickUpOpts();
                nextItem.setAirportTransfer(carRentalOpts != null ? new PayRequest.PayCarRentalPickUp( carRentalOpts ) : null);

            break;
        }

        return financialRequest;
    }

    /**
     * Receives the PayResponse code with the order and production from the result; checkPayment
     * calls it only for PAY_OK and PAY_FREE.
     */
    public interface OnPaymentCallback
    {
        void onPayment( int paymentResp , PayRequest.PayResultOrder order, PayRequest.PayResultProduction production );
    }

    /**
     * Source-retention holder of the int codes the handlers switch on: 1 is success, 201 to 208
     * name specific outcomes and 299 is the general failure. Any code an override does not handle
     * falls to the PayIssue default.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PayResponse
    {
        int PAY_OK = 1;

        int PAY_DISCONTINUED = 201;
        int PAY_SOLD_OUT = 202;
        int PAY_STOCK_INSUFFICIENT = 203;
        int PAY_SALE_TIME_OUT = 204;
        int PAY_COMING_SOON = 205;
        int PAY_FREE = 206;
        int PAY_AGAIN_NO_ALLOW = 207;
        int PAY_PRICE_NO_EQUAL_ESTIMATING = 208;
        int PAY_FAIL = 299;
    }
}
