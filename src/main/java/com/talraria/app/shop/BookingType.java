/*
 * Holds integer codes under a source-retention annotation, grouped by value range. Names without
 * the Error prefix use -1, 0 to 76 and 1000 to 1004. Names with the Error prefix use 100 to 135
 * and 1005 to 1013. Every value is distinct, and each of those ranges is fully taken, so a new
 * code needs a value outside them.
 */
package com.talraria.app.shop;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * SOURCE retention drops the annotation from class files. The fields are compile-time constants
 * that get inlined where they are used, so changing a value requires recompiling every user.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface BookingType
{
  int Title = 0;
  int Date = 1;
  int Session = 2;
  int Amounts = 3;
  int Optional = 4;
  /**
   * Declaration order does not follow value order: 5 is declared further down, as Cautions. Look
   * up a value by searching for it, not by its position in the file.
   */
  int CancelRules = 6;
  int CustomersService = 7;
  int ContractConfirm = 8;
  int CrumbsTitle = 9;
  int Name = 10;
  int Phone = 11;
  int Email = 12;
  int Gender = 13;
  int PayWay = 14;
  int PaymentSummary = 15;
  int Birthday = 16;
  int PassportNumber = 17;
  int Label = 21;
  int CreditCardInput = 25;
  int NewCreditCard = 26;
  int LegacyCreditCard = 27;
  int LegacyCreditCardRemoved = 28;
  int InsuredHint = 29;
  int Vouchers = 31;
  int Cautions = 5;
  int Note = 30;
  int Admission = 32;
  int VatNumber = 33;
  int CarRentalSupplier = 34;
  int CarRentalDescription = 35;
  int CarRentalPlace = 36;
  int CarRentalGetPlace = 37;
  int CarRentalReturnPlace = 38;
  int CarRentalGetCarTime = 39;
  /**
   * 64 sits far from its neighbours 37 to 41 because the lower values were already in use.
   */
  int CarRentalReturnCarTime = 64;
  /**
   * This value stays reserved while deprecated; reusing 40 for another name would make that code
   * ambiguous.
   */
  @Deprecated
  int CarRentalDuration = 40;
  int CarRentalAmount = 41;
  /**
   * Error codes start at 100, which keeps them apart from every code in the 0 to 76 block.
   */
  int ErrorPayWay = 100;
  int ErrorPayPhone = 101;
  int ErrorPayName = 102;
  int ErrorPayEmail = 103;
  int ErrorPayEmailFormat = 104;
  int ErrorAmounts = 105;
  int ErrorDate = 106;
  int ErrorSession = 107;
  int ErrorContractConfirm = 108;
  int ErrorCreditCardNumberEmpty = 109;
  int ErrorCreditCardDateEmpty = 110;
  int ErrorCreditCardCCVEmpty = 111;
  int ErrorCreditCardNumberFormat = 112;
  int ErrorCreditCardDateFormat = 113;
  int ErrorCreditCardCCVFormat = 114;
  int ErrorCreditCardTPDTokenFailure = 115;
  int ErrorCreditCardNoSelected = 116;
  int ErrorNote = 121;
  int ErrorVatNumber = 124;
  int ErrorCarRentalLoadingFail = 123;
  int CardWarning = 44;
  int CarRentalPayerTitle = 42;
  int CarRentalPaymentSummary = 43;
  int CarRentalLessee = 45;
  int CarRentalPaidSummary = 46;
  int Label_WITH_EDIT = 47;
  int LabelBold16 = 24;
  int OrderConfirmHeader = 18;
  int PayerTitle = 19;
  int PaidSummary = 20;
  int PartnerWriter = 22;
  int PartnerReader = 23;
  int DaysCount = 49;
  @Deprecated
  int SIM = 48;
  int ErrorSIMAmount = 126;
  int ErrorPartnerName = 127;
  int ErrorPartnerIDNumber = 128;
  int ErrorPartnerPhone = 129;
  int ErrorPartnerBirthday = 130;
  int ErrorPartnerNationality = 131;
  int ErrorPartnerFirstName = 132;
  int ErrorPartnerLastName = 133;
  int ErrorPartnerPassportNumber = 134;
  int Notes = 50;
  int Foreigner = 51;
  int ForeignerTxt = 52;
  int Nationality = 53;
  int Surname = 54;
  int GiveName = 55;
  int IDNumber = 56;
  int BuyerWriter = 57;
  int BuyerReader = 58;
  int Redeem = 59;
  int Marketing = 60;
  int MarketingBanner = 61;
  int Experiences = 62;
  int FAQs = 63;
  int ErrorForeignerRequired = 135;
  /**
   * This group of error codes continues from the 1000 to 1004 block below rather than from the 100
   * to 135 block.
   */
  int ErrorCarRentalPickUpAddress = 1005;
  int ErrorCarRentalPickUpTime = 1007;
  int ErrorCarRentalPickUpAirport = 1006;
  int ErrorCarRentalPickUpFlightNumber = 1008;
  int ErrorCarRentalPickUpSeats = 1009;
  int ErrorCarRentalPickUpLuggage = 1010;
  int ErrorCarRentalPickUpSafeSeats = 1011;
  int ErrorCarRentalPickUpSign = 1012;
  int CarRentalSectionTitle = 65;
  int CarRentalSectionContent = 66;
  int CarRentalPickUpAddress = 67;
  int CarRentalPickUpAirport = 68;
  int CarRentalPickUpTime = 69;
  int CarRentalPickUpFlightNumber = 70;
  int CarRentalPickUpSeats = 71;
  int CarRentalPickUpLuggage = 72;
  int CarRentalPickUpSafeSeats = 73;
  int CarRentalPickUpSign = 74;
  int CarRentalPickUpPaymentSummary = 75;
  int CarRentalPickUpPaidSummary = 76;
  /**
   * This block starts at 1000, outside both the 0 to 76 and the 100 to 135 ranges.
   */
  int Delivery = 1000;
  int DeliveryGetWay = 1001;
  int DeliveryGetFromAirport = 1002;
  int DeliveryGetFromPlace = 1003;
  int DeliveryInputAddress = 1004;
  int ErrorDeliveryAddress = 125;
  int ErrorCarRentalPickUpAddressUNKNOWN = 1013;

  /**
   * This is the only negative code.
   */
  int Entry = -1;
  int ErrorAccessFailCancelTrade = 117;
  int ErrorPayFailAndLock30s = 122;
  int ErrorBirthdayFormat = 119;
  int ErrorPassportNumber = 120;
  @Deprecated
  int ErrorRemoveLegacyCreditCard_Fail = 118;
}
