/*
 * Rebuilds objects of thirty Play services and Firebase Auth types from a Parcel, with one creator
 * instance per type chosen by the kind number given at construction. Each branch of
 * createFromParcel takes an end bound from e_2.d0, then reads one int header at a time until
 * dataPosition reaches that bound. It uses the low 16 bits of the header as a field id to decide
 * which local to fill, passing the whole header to the matching e_2 call. It then builds the
 * object from the locals, which keep their null, zero or false start values for any id that never
 * appeared. newArray maps the same kind numbers to typed arrays, so the two switches must stay
 * aligned.
 */
package parcel;

import android.app.PendingIntent;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.android.gms.auth.api.accounttransfer.DeviceMetaData;
import com.google.android.gms.auth.api.accounttransfer.zzo;
import com.google.android.gms.auth.api.accounttransfer.zzs;
import com.google.android.gms.auth.api.accounttransfer.zzu;
import com.google.android.gms.auth.api.accounttransfer.zzw;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader$ParseException;
import com.google.android.gms.identity.intents.model.UserAddress;
import com.google.android.gms.internal.firebase_auth_api.zzahp;
import com.google.android.gms.internal.firebase_auth_api.zzahr;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.wallet.CreditCardExpirationDate;
import com.google.android.gms.wallet.GiftCardWalletObject;
import com.google.android.gms.wallet.InstrumentInfo;
import com.google.android.gms.wallet.IsReadyToPayRequest;
import com.google.android.gms.wallet.LoyaltyWalletObject;
import com.google.android.gms.wallet.MaskedWallet;
import com.google.android.gms.wallet.OfferWalletObject;
import com.google.android.gms.wallet.PaymentCardRecognitionIntentRequest;
import com.google.android.gms.wallet.PaymentCardRecognitionIntentResponse;
import com.google.android.gms.wallet.PaymentCardRecognitionResult;
import com.google.android.gms.wallet.button.ButtonOptions;
import com.google.android.gms.wallet.button.zzc;
import com.google.android.gms.wallet.wobs.CommonWalletObject;
import com.google.android.gms.wallet.wobs.LabelValueRow;
import com.google.android.gms.wallet.wobs.LoyaltyPoints;
import com.google.android.gms.wallet.wobs.TextModuleData;
import com.google.android.gms.wallet.wobs.TimeInterval;
import com.google.android.gms.wallet.wobs.UriData;
import com.google.android.gms.wallet.wobs.WalletObjectMessage;
import com.google.android.gms.wallet.zza;
import com.google.common.util.concurrent.e_2;
import com.google.firebase.auth.ActionCodeSettings;
import com.google.firebase.auth.EmailAuthCredential;
import com.google.firebase.auth.FacebookAuthCredential;
import com.google.firebase.auth.GithubAuthCredential;
import com.google.firebase.auth.GoogleAuthCredential;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider$ForceResendingToken;
import com.google.firebase.auth.PhoneMultiFactorInfo;
import com.google.firebase.auth.PlayGamesAuthCredential;
import com.google.firebase.auth.TotpMultiFactorInfo;
import com.google.firebase.auth.TwitterAuthCredential;
import com.google.firebase.auth.UserProfileChangeRequest;
import com.google.firebase.auth.zzan;
import com.google.firebase.auth.zze;

import api.support.ApiUtil;

import java.util.ArrayList;
import java.util.HashSet;

// One Parcelable.Creator shared by several safe-parcelable types; kind selects the type.
public final class MultiParcelCreator implements Parcelable.Creator {
    /**
     * Chooses which type this creator builds; 0 to 28 each select one named branch, and any other
     * value, negative ones included, falls to the DeviceMetaData branch in both switches.
     */
    public final int kind;

    /**
     * Stores the kind once; nothing here checks its range, so an unexpected number silently yields
     * a DeviceMetaData creator rather than failing.
     */
    public MultiParcelCreator(int kind) {
        this.kind = kind;
    }

    /**
     * Builds one object from the parcel's current position; the parcel must already be positioned
     * at the start of an object of the type kind selects, because no branch checks which type was
     * written.
     */
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Each case is self-contained: it declares its own locals, runs its own header loop and
        // returns, so no state is shared between branches or between calls on this creator.
        switch (kind) {
            // Reads ids 2 to 9; id 1 is not handled here, so a header carrying it goes to e_2.a0
            // like any unknown id.
            case 0: { // GiftCardWalletObject
                // end is the position bound for this object; every later step compares
                // dataPosition against it, so it must be taken before any header is read.
                int end = e_2.d0(parcel);
                String field5 = null;
                String field7 = null;
                String field9 = null;
                long field6 = 0;
                long field8 = 0;
                String field3 = null;
                CommonWalletObject commonWalletObject = null;
                String field4 = null;
                // The loop only ends once a read leaves dataPosition at or past end, so each call
                // inside must move the position forward; fields may arrive in any order because
                // dispatch is by id, not by position.
                while (parcel.dataPosition() < end) {
                    // Parcel.readInt consumes four bytes, so after this call the position sits
                    // just past the header and the following e_2 call starts at the field's
                    // payload.
                    int header = parcel.readInt();
                    // The char cast keeps only the low 16 bits as an unsigned id; for example a
                    // header of 0x00200003 yields 3, so field3 is filled, while the full header
                    // still goes to the reader call.
                    switch ((char) header) {
                        case 2:
                            commonWalletObject = (CommonWalletObject) e_2.m(parcel, header, CommonWalletObject.CREATOR);
                            break;
                        case 3:
                            field3 = e_2.o(header, parcel);
                            break;
                        case 4:
                            field4 = e_2.o(header, parcel);
                            break;
                        case 5:
                            field5 = e_2.o(header, parcel);
                            break;
                        case 6:
                            field6 = e_2.U(header, parcel);
                            break;
                        case 7:
                            field7 = e_2.o(header, parcel);
                            break;
                        case 8:
                            field8 = e_2.U(header, parcel);
                            break;
                        case 9:
                            field9 = e_2.o(header, parcel);
                            break;
                        // Ids this branch does not list are passed with their header to e_2.a0 and
                        // stored nowhere, so newer fields from a writer do not stop the loop.
                        default:
                            e_2.a0(header, parcel);
                            break;
                    }
                }
                // Runs once the loop has stopped, on the same end; the three branches that record
                // readFields (25, 27 and 28) compare dataPosition to end themselves instead.
                e_2.v(end, parcel);
                // The fields are set after construction rather than through a constructor, so a
                // field whose id never appeared keeps the local's start value, such as null for
                // field5.
                GiftCardWalletObject giftCardWalletObject = new GiftCardWalletObject();
                new CommonWalletObject();
                // Field ids 5 and 6 land in d and e, so assignment order here does not follow id
                // order; d is set last, from field5.
                giftCardWalletObject.a = commonWalletObject;
                giftCardWalletObject.b = field3;
                giftCardWalletObject.c = field4;
                giftCardWalletObject.e = field6;
                giftCardWalletObject.f = field7;
                giftCardWalletObject.g = field8;
                giftCardWalletObject.m = field9;
                giftCardWalletObject.d = field5;
                return giftCardWalletObject;
            }
            // Three fields with ids 2, 3 and 4; the if chain is the same dispatch as a switch,
            // with the final else reached only when the id is exactly 4.
            case 1: { // InstrumentInfo
                int end = e_2.d0(parcel);
                String field2 = null;
                String field3 = null;
                int field4 = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    // Holding the cast id in a local lets the chain compare it several times
                    // without recasting the header.
                    char fieldId = (char) header;
                    if (fieldId == 2) {
                        field2 = e_2.o(header, parcel);
                    } else if (fieldId == 3) {
                        field3 = e_2.o(header, parcel);
                    } else if (fieldId != 4) {
                        e_2.a0(header, parcel);
                    } else {
                        field4 = e_2.S(header, parcel);
                    }
                }
                // If the parcel held none of ids 2 to 4, the result still comes back, with two
                // null strings and zero in c.
                e_2.v(end, parcel);
                InstrumentInfo instrumentInfo = new InstrumentInfo();
                instrumentInfo.a = field2;
                instrumentInfo.b = field3;
                instrumentInfo.c = field4;
                return instrumentInfo;
            }
            // Ids 2 and 4 to 8 are read; id 3 is absent from the switch and so is passed to e_2.a0
            // and dropped.
            case 2: { // IsReadyToPayRequest
                int end = e_2.d0(parcel);
                String field5 = null;
                // The two lists start as null, unlike the lists of the LoyaltyWalletObject branch,
                // so an absent id 2 or 6 leaves a null list on the result.
                ArrayList field2 = null;
                String field8 = null;
                ArrayList field6 = null;
                String field4 = null;
                // Field 7 defaults to false when its id never appears.
                boolean field7 = false;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 2:
                            field2 = e_2.k(header, parcel);
                            break;
                        case 4:
                            field4 = e_2.o(header, parcel);
                            break;
                        case 5:
                            field5 = e_2.o(header, parcel);
                            break;
                        case 6:
                            field6 = e_2.k(header, parcel);
                            break;
                        case 7:
                            field7 = e_2.K(header, parcel);
                            break;
                        case 8:
                            field8 = e_2.o(header, parcel);
                            break;
                        // Unknown ids, id 3 among them, go to e_2.a0 with their header and leave
                        // every local untouched.
                        default:
                            e_2.a0(header, parcel);
                            break;
                    }
                }
                e_2.v(end, parcel);
                // Assignment compacts the ids: 2, 4, 5, 6, 7 and 8 fill a through f in that order,
                // so the gap at id 3 does not appear in the object.
                IsReadyToPayRequest isReadyToPayRequest = new IsReadyToPayRequest();
                isReadyToPayRequest.a = field2;
                isReadyToPayRequest.b = field4;
                isReadyToPayRequest.c = field5;
                isReadyToPayRequest.d = field6;
                isReadyToPayRequest.e = field7;
                isReadyToPayRequest.f = field8;
                return isReadyToPayRequest;
            }
            // The widest branch, with ids 2 to 23, handed to a single constructor in ascending id
            // order.
            case 3: { // LoyaltyWalletObject
                int end = e_2.d0(parcel);
                // The six list fields start as empty ArrayLists rather than null, so a parcel that
                // omits one of ids 13, 15, 18, 20, 21 or 22 still passes the constructor an empty
                // list.
                ArrayList field13 = new ArrayList();
                ArrayList field15 = new ArrayList();
                ArrayList field18 = new ArrayList();
                ArrayList field20 = new ArrayList();
                ArrayList field21 = new ArrayList();
                ArrayList field22 = new ArrayList();
                String field2 = null;
                String field3 = null;
                String field4 = null;
                String field5 = null;
                String field6 = null;
                String field7 = null;
                String field8 = null;
                String field9 = null;
                String field10 = null;
                String field11 = null;
                LoyaltyPoints loyaltyPoints = null;
                TimeInterval timeInterval = null;
                String field16 = null;
                String field17 = null;
                // Field 12 is an int, kept as 0, and field 19 a boolean, kept as false, when
                // absent.
                int field12 = 0;
                boolean field19 = false;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 2:
                            field2 = e_2.o(header, parcel);
                            break;
                        case 3:
                            field3 = e_2.o(header, parcel);
                            break;
                        case 4:
                            field4 = e_2.o(header, parcel);
                            break;
                        case 5:
                            field5 = e_2.o(header, parcel);
                            break;
                        case 6:
                            field6 = e_2.o(header, parcel);
                            break;
                        case 7:
                            field7 = e_2.o(header, parcel);
                            break;
                        case 8:
                            field8 = e_2.o(header, parcel);
                            break;
                        case 9:
                            field9 = e_2.o(header, parcel);
                            break;
                        case 10:
                            field10 = e_2.o(header, parcel);
                            break;
                        case 11:
                            field11 = e_2.o(header, parcel);
                            break;
                        case 12:
                            field12 = e_2.S(header, parcel);
                            break;
                        case 13:
                            // List fields pass the element type's CREATOR so that each element is
                            // built as that type; ids 20 and 22 both use UriData.CREATOR yet stay
                            // in separate lists.
                            field13 = e_2.s(parcel, header, WalletObjectMessage.CREATOR);
                            break;
                        case 14:
                            timeInterval = (TimeInterval) e_2.m(parcel, header, TimeInterval.CREATOR);
                            break;
                        case 15:
                            // Each list read replaces the whole local, so if an id appears twice
                            // only the second list is kept.
                            field15 = e_2.s(parcel, header, LatLng.CREATOR);
                            break;
                        case 16:
                            field16 = e_2.o(header, parcel);
                            break;
                        case 17:
                            field17 = e_2.o(header, parcel);
                            break;
                        case 18:
                            field18 = e_2.s(parcel, header, LabelValueRow.CREATOR);
                            break;
                        case 19:
                            field19 = e_2.K(header, parcel);
                            break;
                        case 20:
                            field20 = e_2.s(parcel, header, UriData.CREATOR);
                            break;
                        case 21:
                            field21 = e_2.s(parcel, header, TextModuleData.CREATOR);
                            break;
                        case 22:
                            // Id 22 shares its element type with id 20 but feeds the twenty-first
                            // constructor argument, after the TextModuleData list.
                            field22 = e_2.s(parcel, header, UriData.CREATOR);
                            break;
                        case 23:
                            loyaltyPoints = (LoyaltyPoints) e_2.m(parcel, header, LoyaltyPoints.CREATOR);
                            break;
                        default:
                            e_2.a0(header, parcel);
                            break;
                    }
                }
                // Argument order matches id order 2 to 23 exactly, so a new id must be inserted at
                // its matching position here as well as in the switch.
                e_2.v(end, parcel);
                return new LoyaltyWalletObject(field2, field3, field4, field5, field6, field7, field8, field9, field10, field11, field12, field13, timeInterval, field15, field16, field17, field18, field19, field20, field21, field22, loyaltyPoints);
            }
            // Ids 2 to 12; the three array fields are each built from the CREATOR of their element
            // type and cast to a typed array.
            case 4: { // MaskedWallet
                int end = e_2.d0(parcel);
                String field2 = null;
                String field3 = null;
                // Field 4 is a String array, distinct from the object arrays of ids 8, 9 and 12.
                String[] field4 = null;
                String field5 = null;
                zza field6 = null;
                zza field7 = null;
                // The arrays start as null, so an omitted id leaves a null array rather than an
                // empty one.
                LoyaltyWalletObject[] loyaltyWalletObjectArr = null;
                OfferWalletObject[] offerWalletObjectArr = null;
                UserAddress field10 = null;
                UserAddress field11 = null;
                InstrumentInfo[] instrumentInfoArr = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 2:
                            field2 = e_2.o(header, parcel);
                            break;
                        case 3:
                            field3 = e_2.o(header, parcel);
                            break;
                        case 4:
                            field4 = e_2.p(header, parcel);
                            break;
                        case 5:
                            field5 = e_2.o(header, parcel);
                            break;
                        case 6:
                            field6 = (zza) e_2.m(parcel, header, zza.CREATOR);
                            break;
                        case 7:
                            field7 = (zza) e_2.m(parcel, header, zza.CREATOR);
                            break;
                        case 8:
                            // The cast to LoyaltyWalletObject[] means this branch depends on kind
                            // 3 of this same class agreeing on that element type.
                            loyaltyWalletObjectArr = (LoyaltyWalletObject[]) e_2.r(parcel, header, LoyaltyWalletObject.CREATOR);
                            break;
                        case 9:
                            offerWalletObjectArr = (OfferWalletObject[]) e_2.r(parcel, header, OfferWalletObject.CREATOR);
                            break;
                        case 10:
                            field10 = (UserAddress) e_2.m(parcel, header, UserAddress.CREATOR);
                            break;
                        case 11:
                            field11 = (UserAddress) e_2.m(parcel, header, UserAddress.CREATOR);
                            break;
                        case 12:
                            instrumentInfoArr = (InstrumentInfo[]) e_2.r(parcel, header, InstrumentInfo.CREATOR);
                            break;
                        default:
                            e_2.a0(header, parcel);
                            break;
                    }
                }
                // Ids 6 and 7 both hold zza values and ids 10 and 11 both hold UserAddress values,
                // so keeping each in its own local preserves which came from which id.
                e_2.v(end, parcel);
                MaskedWallet maskedWallet = new MaskedWallet();
                maskedWallet.a = field2;
                maskedWallet.b = field3;
                maskedWallet.c = field4;
                maskedWallet.d = field5;
                maskedWallet.e = field6;
                maskedWallet.f = field7;
                maskedWallet.g = loyaltyWalletObjectArr;
                maskedWallet.m = offerWalletObjectArr;
                maskedWallet.q = field10;
                maskedWallet.r = field11;
                maskedWallet.s = instrumentInfoArr;
                return maskedWallet;
            }
            // Four fields with ids 1 to 4, passed to the constructor in id order.
            case 5: { // OfferWalletObject
                int end = e_2.d0(parcel);
                int field1 = 0;
                String field2 = null;
                String field3 = null;
                CommonWalletObject commonWalletObject = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    // Id 1 is an int here; all four locals keep their start values if the parcel
                    // holds no known id.
                    if (fieldId == 1) {
                        field1 = e_2.S(header, parcel);
                    } else if (fieldId == 2) {
                        field2 = e_2.o(header, parcel);
                    } else if (fieldId == 3) {
                        field3 = e_2.o(header, parcel);
                    } else if (fieldId != 4) {
                        e_2.a0(header, parcel);
                    } else {
                        commonWalletObject = (CommonWalletObject) e_2.m(parcel, header, CommonWalletObject.CREATOR);
                    }
                }
                e_2.v(end, parcel);
                // The CommonWalletObject from id 4 is the fourth argument and may be null when
                // that id was absent.
                return new OfferWalletObject(field1, field2, field3, commonWalletObject);
            }
            // Two fields: a string from id 1 and a nested CreditCardExpirationDate from id 2.
            case 6: { // PaymentCardRecognitionResult
                int end = e_2.d0(parcel);
                String field1 = null;
                CreditCardExpirationDate creditCardExpirationDate = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId == 1) {
                        field1 = e_2.o(header, parcel);
                    } else if (fieldId != 2) {
                        e_2.a0(header, parcel);
                    } else {
                        creditCardExpirationDate = (CreditCardExpirationDate) e_2.m(parcel, header, CreditCardExpirationDate.CREATOR);
                    }
                }
                e_2.v(end, parcel);
                PaymentCardRecognitionResult paymentCardRecognitionResult = new PaymentCardRecognitionResult();
                paymentCardRecognitionResult.a = field1;
                paymentCardRecognitionResult.b = creditCardExpirationDate;
                return paymentCardRecognitionResult;
            }
            // A single int field, id 1; the result's a stays 0 when the id is missing.
            case 7: { // PaymentCardRecognitionIntentRequest
                int end = e_2.d0(parcel);
                int field1 = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    // The compare against 1 sends all other ids to e_2.a0; a repeated id 1
                    // overwrites field1 with the later value.
                    if (((char) header) != 1) {
                        e_2.a0(header, parcel);
                    } else {
                        field1 = e_2.S(header, parcel);
                    }
                }
                e_2.v(end, parcel);
                PaymentCardRecognitionIntentRequest paymentCardRecognitionIntentRequest = new PaymentCardRecognitionIntentRequest();
                paymentCardRecognitionIntentRequest.a = field1;
                return paymentCardRecognitionIntentRequest;
            }
            // A single PendingIntent, read through PendingIntent.CREATOR; a parcel without id 1
            // gives a response whose a is null.
            case 8: { // PaymentCardRecognitionIntentResponse
                int end = e_2.d0(parcel);
                PendingIntent pendingIntent = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    if (((char) header) != 1) {
                        e_2.a0(header, parcel);
                    } else {
                        // The cast is needed because the nested read returns a plain Object.
                        pendingIntent = (PendingIntent) e_2.m(parcel, header, PendingIntent.CREATOR);
                    }
                }
                e_2.v(end, parcel);
                PaymentCardRecognitionIntentResponse paymentCardRecognitionIntentResponse = new PaymentCardRecognitionIntentResponse();
                paymentCardRecognitionIntentResponse.a = pendingIntent;
                return paymentCardRecognitionIntentResponse;
            }
            // Eleven fields with ids 1 to 11; all are handled, so only ids above 11 or zero reach
            // e_2.a0.
            case 9: { // ActionCodeSettings
                int end = e_2.d0(parcel);
                String field1 = null;
                String field2 = null;
                String field3 = null;
                String field4 = null;
                String field6 = null;
                String field8 = null;
                String field10 = null;
                String field11 = null;
                int field9 = 0;
                boolean field5 = false;
                boolean field7 = false;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 1:
                            field1 = e_2.o(header, parcel);
                            break;
                        case 2:
                            field2 = e_2.o(header, parcel);
                            break;
                        case 3:
                            field3 = e_2.o(header, parcel);
                            break;
                        case 4:
                            field4 = e_2.o(header, parcel);
                            break;
                        case 5:
                            field5 = e_2.K(header, parcel);
                            break;
                        case 6:
                            field6 = e_2.o(header, parcel);
                            break;
                        case 7:
                            field7 = e_2.K(header, parcel);
                            break;
                        case 8:
                            field8 = e_2.o(header, parcel);
                            break;
                        case 9:
                            field9 = e_2.S(header, parcel);
                            break;
                        case 10:
                            field10 = e_2.o(header, parcel);
                            break;
                        case 11:
                            field11 = e_2.o(header, parcel);
                            break;
                        default:
                            e_2.a0(header, parcel);
                            break;
                    }
                }
                e_2.v(end, parcel);
                // Arguments follow id order 1 to 11 exactly, mixing strings with the booleans from
                // ids 5 and 7 and the int from id 9.
                return new ActionCodeSettings(field1, field2, field3, field4, field5, field6, field7, field8, field9, field10, field11);
            }
            // One string field at id 1; the constructor gets null if that id never appeared.
            case 10: { // GithubAuthCredential
                int end = e_2.d0(parcel);
                String field1 = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    if (((char) header) != 1) {
                        e_2.a0(header, parcel);
                    } else {
                        field1 = e_2.o(header, parcel);
                    }
                }
                e_2.v(end, parcel);
                // Any other ids present in the parcel are dropped by e_2.a0 before this
                // constructor runs.
                return new GithubAuthCredential(field1);
            }
            // Two string fields, ids 1 and 2, passed in id order.
            case 11: { // GoogleAuthCredential
                int end = e_2.d0(parcel);
                String field1 = null;
                String field2 = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId == 1) {
                        field1 = e_2.o(header, parcel);
                    } else if (fieldId != 2) {
                        e_2.a0(header, parcel);
                    } else {
                        field2 = e_2.o(header, parcel);
                    }
                }
                e_2.v(end, parcel);
                // Either argument may be null when its id was absent, since nothing here checks
                // for that.
                return new GoogleAuthCredential(field1, field2);
            }
            // Three string fields, ids 1 to 3, passed to the constructor in id order.
            case 12: { // zzan
                int end = e_2.d0(parcel);
                String field1 = null;
                String field2 = null;
                String field3 = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId == 1) {
                        field1 = e_2.o(header, parcel);
                    } else if (fieldId == 2) {
                        field2 = e_2.o(header, parcel);
                    } else if (fieldId != 3) {
                        e_2.a0(header, parcel);
                    } else {
                        field3 = e_2.o(header, parcel);
                    }
                }
                e_2.v(end, parcel);
                // Any of the three may be null; this branch adds no checks of its own.
                return new zzan(field1, field2, field3);
            }
            // Ids 1, 2, 4, 5 and 6; id 3 is not listed, so it falls through to e_2.a0 and is
            // dropped.
            case 13: { // PhoneAuthCredential
                int end = e_2.d0(parcel);
                // The locals are declared out of id order, but each is filled only by its own id
                // below.
                String field6 = null;
                String field4 = null;
                String field1 = null;
                String field2 = null;
                boolean field5 = false;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId == 1) {
                        field1 = e_2.o(header, parcel);
                    } else if (fieldId == 2) {
                        field2 = e_2.o(header, parcel);
                    } else if (fieldId == 4) {
                        field4 = e_2.o(header, parcel);
                    } else if (fieldId == 5) {
                        field5 = e_2.K(header, parcel);
                    } else if (fieldId != 6) {
                        e_2.a0(header, parcel);
                    } else {
                        field6 = e_2.o(header, parcel);
                    }
                }
                e_2.v(end, parcel);
                // Argument order differs from id order: the strings from ids 4 and 6 come before
                // the boolean from id 5, so swapping these would pass wrong values without any
                // compile error when types match.
                return new PhoneAuthCredential(field1, field2, field4, field6, field5);
            }
            // Ids 1 to 4, with id 3 a long; the constructor takes that long first.
            case 14: { // PhoneMultiFactorInfo
                int end = e_2.d0(parcel);
                String field1 = null;
                String field2 = null;
                String field4 = null;
                // The long starts at 0, so a parcel without id 3 produces a value of zero, not a
                // missing one.
                long field3 = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId == 1) {
                        field1 = e_2.o(header, parcel);
                    } else if (fieldId == 2) {
                        field2 = e_2.o(header, parcel);
                    } else if (fieldId == 3) {
                        field3 = e_2.U(header, parcel);
                    } else if (fieldId != 4) {
                        e_2.a0(header, parcel);
                    } else {
                        field4 = e_2.o(header, parcel);
                    }
                }
                e_2.v(end, parcel);
                // The long from id 3 leads, then the strings from ids 1, 2 and 4; this order is
                // unlike the id order of the parcel.
                return new PhoneMultiFactorInfo(field3, field1, field2, field4);
            }
            // One string at id 1, handled the same way as the Github and Facebook branches.
            case 15: { // PlayGamesAuthCredential
                int end = e_2.d0(parcel);
                String field1 = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    if (((char) header) != 1) {
                        e_2.a0(header, parcel);
                    } else {
                        field1 = e_2.o(header, parcel);
                    }
                }
                e_2.v(end, parcel);
                return new PlayGamesAuthCredential(field1);
            }
            // Ids 1 to 4; id 3 is a long and id 4 a nested zzahp read through its CREATOR.
            case 16: { // TotpMultiFactorInfo
                int end = e_2.d0(parcel);
                String field1 = null;
                String field2 = null;
                zzahp field4 = null;
                long field3 = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId == 1) {
                        field1 = e_2.o(header, parcel);
                    } else if (fieldId == 2) {
                        field2 = e_2.o(header, parcel);
                    } else if (fieldId == 3) {
                        field3 = e_2.U(header, parcel);
                    } else if (fieldId != 4) {
                        e_2.a0(header, parcel);
                    } else {
                        // The nested value stays null when id 4 is absent and is passed through as
                        // such.
                        field4 = (zzahp) e_2.m(parcel, header, zzahp.CREATOR);
                    }
                }
                e_2.v(end, parcel);
                // Here, unlike PhoneMultiFactorInfo, the constructor takes the fields in id order,
                // with the long third.
                return new TotpMultiFactorInfo(field1, field2, field3, field4);
            }
            // Two string fields, ids 1 and 2, in id order.
            case 17: { // TwitterAuthCredential
                int end = e_2.d0(parcel);
                String field1 = null;
                String field2 = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId == 1) {
                        field1 = e_2.o(header, parcel);
                    } else if (fieldId != 2) {
                        e_2.a0(header, parcel);
                    } else {
                        field2 = e_2.o(header, parcel);
                    }
                }
                e_2.v(end, parcel);
                return new TwitterAuthCredential(field1, field2);
            }
            // Ids 2 to 5: two strings then two booleans, set on the object after construction.
            case 18: { // UserProfileChangeRequest
                int end = e_2.d0(parcel);
                String field2 = null;
                String field3 = null;
                boolean field4 = false;
                boolean field5 = false;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId == 2) {
                        field2 = e_2.o(header, parcel);
                    } else if (fieldId == 3) {
                        field3 = e_2.o(header, parcel);
                    } else if (fieldId == 4) {
                        field4 = e_2.K(header, parcel);
                    } else if (fieldId != 5) {
                        e_2.a0(header, parcel);
                    } else {
                        field5 = e_2.K(header, parcel);
                    }
                }
                e_2.v(end, parcel);
                // The fields go in a to d by id order; e is then derived rather than read.
                UserProfileChangeRequest userProfileChangeRequest = new UserProfileChangeRequest();
                userProfileChangeRequest.a = field2;
                userProfileChangeRequest.b = field3;
                userProfileChangeRequest.c = field4;
                userProfileChangeRequest.d = field5;
                // e is computed from field3 instead of being read from the parcel:
                // TextUtils.isEmpty treats null and "" as empty, so both give null, and any other
                // string, such as "x", is given to Uri.parse.
                userProfileChangeRequest.e = !TextUtils.isEmpty(field3) ? Uri.parse(field3) : null;
                return userProfileChangeRequest;
            }
            // The token has no stored fields: every header is passed to e_2.a0, and the result is
            // a fresh token regardless of content.
            case 19: { // PhoneAuthProvider$ForceResendingToken
                int end = e_2.d0(parcel);
                // The header is read and handed on in one step, since no id is ever compared.
                while (parcel.dataPosition() < end) {
                    e_2.a0(parcel.readInt(), parcel);
                }
                e_2.v(end, parcel);
                // Whatever the parcel held, the new token is built only from the no-argument
                // constructor.
                return new PhoneAuthProvider$ForceResendingToken();
            }
            // Seven fields with ids 1 to 7; all are strings except id 4, a nested zzahr.
            case 20: { // zze
                int end = e_2.d0(parcel);
                String field1 = null;
                String field2 = null;
                String field3 = null;
                zzahr field4 = null;
                String field5 = null;
                String field6 = null;
                String field7 = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 1:
                            field1 = e_2.o(header, parcel);
                            break;
                        case 2:
                            field2 = e_2.o(header, parcel);
                            break;
                        case 3:
                            field3 = e_2.o(header, parcel);
                            break;
                        case 4:
                            field4 = (zzahr) e_2.m(parcel, header, zzahr.CREATOR);
                            break;
                        case 5:
                            field5 = e_2.o(header, parcel);
                            break;
                        case 6:
                            field6 = e_2.o(header, parcel);
                            break;
                        case 7:
                            field7 = e_2.o(header, parcel);
                            break;
                        default:
                            e_2.a0(header, parcel);
                            break;
                    }
                }
                e_2.v(end, parcel);
                // Arguments follow id order 1 to 7, with the nested value fourth.
                return new zze(field1, field2, field3, field4, field5, field6, field7);
            }
            // Ids 1 to 5; four strings and a final boolean.
            case 21: { // EmailAuthCredential
                int end = e_2.d0(parcel);
                String field1 = null;
                String field2 = null;
                // field4 is declared before field3, but the constructor below still takes field3
                // before field4.
                String field4 = null;
                String field3 = null;
                boolean field5 = false;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId == 1) {
                        field1 = e_2.o(header, parcel);
                    } else if (fieldId == 2) {
                        field2 = e_2.o(header, parcel);
                    } else if (fieldId == 3) {
                        field3 = e_2.o(header, parcel);
                    } else if (fieldId == 4) {
                        field4 = e_2.o(header, parcel);
                    } else if (fieldId != 5) {
                        e_2.a0(header, parcel);
                    } else {
                        field5 = e_2.K(header, parcel);
                    }
                }
                e_2.v(end, parcel);
                // Argument order is id order 1 to 5; the boolean from id 5 defaults to false.
                return new EmailAuthCredential(field1, field2, field3, field4, field5);
            }
            // One string at id 1; other ids are dropped.
            case 22: { // FacebookAuthCredential
                int end = e_2.d0(parcel);
                String field1 = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    if (((char) header) != 1) {
                        e_2.a0(header, parcel);
                    } else {
                        field1 = e_2.o(header, parcel);
                    }
                }
                e_2.v(end, parcel);
                return new FacebookAuthCredential(field1);
            }
            // Three ints at ids 1 to 3 and a required string at id 4.
            case 23: { // ButtonOptions
                int end = e_2.d0(parcel);
                int field1 = 0;
                int field2 = 0;
                int field3 = 0;
                String field4 = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId == 1) {
                        field1 = e_2.S(header, parcel);
                    } else if (fieldId == 2) {
                        field2 = e_2.S(header, parcel);
                    } else if (fieldId == 3) {
                        field3 = e_2.S(header, parcel);
                    } else if (fieldId != 4) {
                        e_2.a0(header, parcel);
                    } else {
                        field4 = e_2.o(header, parcel);
                    }
                }
                e_2.v(end, parcel);
                ButtonOptions buttonOptions = new ButtonOptions();
                buttonOptions.a = field1;
                buttonOptions.b = field2;
                buttonOptions.c = field3;
                // field4 stays null when id 4 never appeared, so Preconditions.checkNotNull fails
                // here, after a to c have already been set on a half-built object that is never
                // returned.
                Preconditions.checkNotNull(field4);
                buttonOptions.d = field4;
                return buttonOptions;
            }
            // Nine fields with ids 1 to 9: strings except for an int at id 2 and a boolean at id
            // 3.
            case 24: { // zzc
                int end = e_2.d0(parcel);
                String field1 = null;
                String field5 = null;
                String field6 = null;
                String field7 = null;
                String field8 = null;
                String field9 = null;
                String field4 = null;
                int field2 = 0;
                boolean field3 = false;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 1:
                            field1 = e_2.o(header, parcel);
                            break;
                        case 2:
                            field2 = e_2.S(header, parcel);
                            break;
                        case 3:
                            field3 = e_2.K(header, parcel);
                            break;
                        case 4:
                            field4 = e_2.o(header, parcel);
                            break;
                        case 5:
                            field5 = e_2.o(header, parcel);
                            break;
                        case 6:
                            field6 = e_2.o(header, parcel);
                            break;
                        case 7:
                            field7 = e_2.o(header, parcel);
                            break;
                        case 8:
                            field8 = e_2.o(header, parcel);
                            break;
                        case 9:
                            field9 = e_2.o(header, parcel);
                            break;
                        default:
                            e_2.a0(header, parcel);
                            break;
                    }
                }
                e_2.v(end, parcel);
                // Each id maps to one field, with ids 8 and 9 landing in m and q.
                zzc result = new zzc();
                result.a = field1;
                result.b = field2;
                result.c = field3;
                result.d = field4;
                result.e = field5;
                result.f = field6;
                result.g = field7;
                result.m = field8;
                result.q = field9;
                return result;
            }
            // Along with the values, this branch records which ids actually appeared, so the
            // result can tell a missing field from one that holds its default.
            case 25: { // zzo
                int end = e_2.d0(parcel);
                // Boxed Integer ids are added; a repeated id leaves one entry, since a set ignores
                // duplicates.
                HashSet readFields = new HashSet();
                int field3 = 0;
                ArrayList field2 = null;
                int field1 = 0;
                zzs field4 = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId == 1) {
                        field1 = e_2.S(header, parcel);
                        // Ids go into readFields only after their read call returns, so a read
                        // that throws leaves no entry.
                        readFields.add(1);
                    } else if (fieldId == 2) {
                        field2 = e_2.s(parcel, header, zzu.CREATOR);
                        readFields.add(2);
                    } else if (fieldId == 3) {
                        field3 = e_2.S(header, parcel);
                        readFields.add(3);
                    } else if (fieldId != 4) {
                        // Unknown ids are dropped without being added to readFields, so the set
                        // only ever holds ids 1 to 4.
                        e_2.a0(header, parcel);
                    } else {
                        field4 = (zzs) e_2.m(parcel, header, zzs.CREATOR);
                        readFields.add(4);
                    }
                }
                // The loop exits with dataPosition at or past end; only an exact match is
                // accepted, so any overshoot past end is reported instead of returned.
                if (parcel.dataPosition() == end) {
                    return new zzo(readFields, field1, field2, field3, field4);
                }
                // The message text comes from ApiUtil.appendInt with end and a fixed prefix, and
                // the parcel is passed along to the exception.
                throw new SafeParcelReader$ParseException(ApiUtil.appendInt(end, "Overread allowed size end="), parcel);
            }
            // An int at id 1 and five lists at ids 2 to 6, all read through e_2.q; no ids are
            // recorded here.
            case 26: { // zzs
                int end = e_2.d0(parcel);
                int field1 = 0;
                ArrayList field2 = null;
                ArrayList field3 = null;
                ArrayList field4 = null;
                ArrayList field5 = null;
                ArrayList field6 = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 1:
                            field1 = e_2.S(header, parcel);
                            break;
                        case 2:
                            // All five list ids use the same call, so their types come from the
                            // constructor's parameter types rather than from this switch.
                            field2 = e_2.q(header, parcel);
                            break;
                        case 3:
                            field3 = e_2.q(header, parcel);
                            break;
                        case 4:
                            field4 = e_2.q(header, parcel);
                            break;
                        case 5:
                            field5 = e_2.q(header, parcel);
                            break;
                        case 6:
                            field6 = e_2.q(header, parcel);
                            break;
                        default:
                            e_2.a0(header, parcel);
                            break;
                    }
                }
                e_2.v(end, parcel);
                // Lists for ids that never appeared are passed as null.
                return new zzs(field1, field2, field3, field4, field5, field6);
            }
            // Like the zzo branch, this one records the ids it read; here they run from 1 to 5.
            case 27: { // zzu
                int end = e_2.d0(parcel);
                HashSet readFields = new HashSet();
                int field1 = 0;
                zzw field2 = null;
                String field3 = null;
                String field4 = null;
                String field5 = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId == 1) {
                        field1 = e_2.S(header, parcel);
                        readFields.add(1);
                    } else if (fieldId == 2) {
                        field2 = (zzw) e_2.m(parcel, header, zzw.CREATOR);
                        readFields.add(2);
                    } else if (fieldId == 3) {
                        field3 = e_2.o(header, parcel);
                        readFields.add(3);
                    } else if (fieldId == 4) {
                        field4 = e_2.o(header, parcel);
                        readFields.add(4);
                    } else if (fieldId != 5) {
                        e_2.a0(header, parcel);
                    } else {
                        field5 = e_2.o(header, parcel);
                        readFields.add(5);
                    }
                }
                // An exact match with end is required before the result is built; any other
                // position throws.
                if (parcel.dataPosition() == end) {
                    return new zzu(readFields, field1, field2, field3, field4, field5);
                }
                throw new SafeParcelReader$ParseException(ApiUtil.appendInt(end, "Overread allowed size end="), parcel);
            }
            // Six fields with ids 1 to 6, each recorded in readFields when read.
            case 28: { // zzw
                int end = e_2.d0(parcel);
                HashSet readFields = new HashSet();
                int field1 = 0;
                String field2 = null;
                int field3 = 0;
                // Id 4 holds a byte array, which stays null if absent.
                byte[] field4 = null;
                PendingIntent pendingIntent = null;
                DeviceMetaData deviceMetaData = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 1:
                            field1 = e_2.S(header, parcel);
                            readFields.add(1);
                            break;
                        case 2:
                            field2 = e_2.o(header, parcel);
                            readFields.add(2);
                            break;
                        case 3:
                            field3 = e_2.S(header, parcel);
                            readFields.add(3);
                            break;
                        case 4:
                            field4 = e_2.h(header, parcel);
                            readFields.add(4);
                            break;
                        case 5:
                            pendingIntent = (PendingIntent) e_2.m(parcel, header, PendingIntent.CREATOR);
                            readFields.add(5);
                            break;
                        case 6:
                            deviceMetaData = (DeviceMetaData) e_2.m(parcel, header, DeviceMetaData.CREATOR);
                            readFields.add(6);
                            break;
                        // Unknown ids leave readFields unchanged, matching the other two recording
                        // branches.
                        default:
                            e_2.a0(header, parcel);
                            break;
                    }
                }
                // Only an exact stop at end builds the result, which carries the id set along with
                // the six values.
                if (parcel.dataPosition() == end) {
                    return new zzw(readFields, field1, field2, field3, field4, pendingIntent, deviceMetaData);
                }
                // Same failure as the zzo and zzu branches, built from end and thrown with the
                // parcel.
                throw new SafeParcelReader$ParseException(ApiUtil.appendInt(end, "Overread allowed size end="), parcel);
            }
            // Reached for kind 29 and for any other value outside 0 to 28, such as -1, so every
            // unplanned kind decodes as DeviceMetaData.
            default: // DeviceMetaData
                int end = e_2.d0(parcel);
                int field1 = 0;
                boolean field2 = false;
                boolean field4 = false;
                // The long from id 3 starts at 0, and the booleans from ids 2 and 4 start false.
                long field3 = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId == 1) {
                        field1 = e_2.S(header, parcel);
                    } else if (fieldId == 2) {
                        field2 = e_2.K(header, parcel);
                    } else if (fieldId == 3) {
                        field3 = e_2.U(header, parcel);
                    } else if (fieldId != 4) {
                        e_2.a0(header, parcel);
                    } else {
                        field4 = e_2.K(header, parcel);
                    }
                }
                e_2.v(end, parcel);
                // Arguments follow id order 1 to 4.
                return new DeviceMetaData(field1, field2, field3, field4);
        }
    }

    /**
     * Returns an array typed to match what createFromParcel builds for the same kind, with all
     * size slots null.
     */
    @Override
    public final Object[] newArray(int size) {
        // Kind 0 to 28 map to the same types as in createFromParcel; a type moved in one switch
        // must move in the other, or typed array reads would hold objects of the wrong class.
        switch (kind) {
            case 0:
                return new GiftCardWalletObject[size];
            case 1:
                return new InstrumentInfo[size];
            case 2:
                return new IsReadyToPayRequest[size];
            case 3:
                return new LoyaltyWalletObject[size];
            case 4:
                return new MaskedWallet[size];
            case 5:
                return new OfferWalletObject[size];
            case 6:
                return new PaymentCardRecognitionResult[size];
            case 7:
                return new PaymentCardRecognitionIntentRequest[size];
            case 8:
                return new PaymentCardRecognitionIntentResponse[size];
            case 9:
                return new ActionCodeSettings[size];
            case 10:
                return new GithubAuthCredential[size];
            case 11:
                return new GoogleAuthCredential[size];
            case 12:
                return new zzan[size];
            case 13:
                return new PhoneAuthCredential[size];
            case 14:
                return new PhoneMultiFactorInfo[size];
            case 15:
                return new PlayGamesAuthCredential[size];
            case 16:
                return new TotpMultiFactorInfo[size];
            case 17:
                return new TwitterAuthCredential[size];
            case 18:
                return new UserProfileChangeRequest[size];
            case 19:
                return new PhoneAuthProvider$ForceResendingToken[size];
            case 20:
                return new zze[size];
            case 21:
                return new EmailAuthCredential[size];
            case 22:
                return new FacebookAuthCredential[size];
            case 23:
                return new ButtonOptions[size];
            case 24:
                return new zzc[size];
            case 25:
                return new zzo[size];
            case 26:
                return new zzs[size];
            case 27:
                return new zzu[size];
            case 28:
                return new zzw[size];
            // As in createFromParcel, any kind outside 0 to 28 yields DeviceMetaData here, keeping
            // the two switches consistent.
            default:
                return new DeviceMetaData[size];
        }
    }
}
