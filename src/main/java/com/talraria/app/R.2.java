package com.talraria.app;

// Generated resource class. The nested id class holds the resource identifier
// constants for view and action ids.
public final class R {
  public static final class id {
    public static final int Discover_D_AddToCollection_D_CityDetailsAddToCollection=0x7f0a0042;

    public static final int Discover_D_AddToItinerary_D_CityDetailsAddToItinerary=0x7f0a0043;

    public static final int Discover_D_Click_D_CityDetails=0x7f0a0044;

    public static final int Discover_D_Click_D_DiscoverArticle=0x7f0a0045;

    public static final int Discover_D_Click_D_DiscoverEditNext=0x7f0a0046;

    public static final int Discover_D_Click_D_DiscoverJournalShareClick=0x7f0a0047;

    public static final int Discover_D_Click_D_DiscoverListJournal=0x7f0a0048;

    public static final int Discover_D_Click_D_DiscoverSearchCity=0x7f0a0049;

    public static final int Discover_D_Click_D_DiscoverSearchPlace=0x7f0a004a;

    public static final int Discover_D_Click_D_Discover_POI_COMMENT=0x7f0a004b;

    public static final int Discover_D_Click_D_Discover_POI_COPY=0x7f0a004c;

    public static final int Discover_D_Click_D_Discover_POI_LIKE=0x7f0a004d;

    public static final int Discover_D_Click_D_Discover_POI_LIKE_LIST=0x7f0a004e;

    public static final int Discover_D_Click_D_Discover_POI_SHARE=0x7f0a004f;

    public static final int Discover_D_Copy_D_JournalCopy=0x7f0a0050;

    public static final int Discover_D_Delete_D_JournalDelete=0x7f0a0051;

    public static final int Discover_D_Edit_D_JournalEdit=0x7f0a0052;

    public static final int Discover_D_GoogleIt_D_CityDetailsGoogleIt=0x7f0a0053;

    public static final int Discover_D_Like_D_DiscoverListJournalLike=0x7f0a0054;

    public static final int Discover_D_Like_D_JournalLike=0x7f0a0055;

    public static final int Discover_D_Navigation_D_CityDetailsNavigation=0x7f0a0056;

    public static final int Discover_D_Share_D_JournalShare=0x7f0a0057;

    public static final int Discover_D_Show_D_DiscoverJournalShareShow=0x7f0a0058;

    public static final int Discover_D_Show_D_DiscoverShow=0x7f0a0059;

    public static final int Experiences_D_Click_D_TripAddExperiencesClick=0x7f0a005a;

    public static final int Experiences_D_Click_D_TripExperiencesClick=0x7f0a005b;

    public static final int Experiences_D_Click_D_TripGoToExperiencesClick=0x7f0a005c;

    public static final int Hotel_D_Click_D_HotelDetailPriceClick=0x7f0a005e;

    public static final int Hotel_D_Click_D_HotelItemClick=0x7f0a005f;

    public static final int Hotel_D_Click_D_HotelSearchClick=0x7f0a0060;

    public static final int ItineraryPoi_D_Click_D_ItineraryPoiClickAddAttraction=0x7f0a0061;

    public static final int ItineraryPoi_D_Click_D_ItineraryPoiClickAddExpense=0x7f0a0062;

    public static final int ItineraryPoi_D_Click_D_ItineraryPoiClickCopy=0x7f0a0063;

    public static final int ItineraryPoi_D_Click_D_ItineraryPoiClickNote=0x7f0a0064;

    public static final int Itinerary_D_Click_D_ItineraryAddFromBooking=0x7f0a0065;

    public static final int Itinerary_D_Click_D_ItineraryAddFromCollection=0x7f0a0066;

    public static final int Itinerary_D_Click_D_ItineraryAddFromSearchAttraction=0x7f0a0067;

    public static final int Itinerary_D_Click_D_ItineraryAddHotel=0x7f0a0068;

    public static final int Itinerary_D_Click_D_ItineraryAddPrivateAttraction=0x7f0a0069;

    public static final int Itinerary_D_Click_D_ItineraryAgentClick=0x7f0a006a;

    public static final int Itinerary_D_Click_D_ItineraryCarRentalClick=0x7f0a006b;

    public static final int Itinerary_D_Click_D_ItineraryCarRentalOkinawaClick=0x7f0a006c;

    public static final int Itinerary_D_Click_D_ItineraryHotelsClick=0x7f0a006d;

    public static final int Itinerary_D_Click_D_ItineraryImportGoogleClick=0x7f0a006e;

    public static final int Itinerary_D_Click_D_ItineraryOrderClick=0x7f0a006f;

    public static final int Itinerary_D_Click_D_ItineraryPackinglistClick=0x7f0a0070;

    public static final int Itinerary_D_Show_D_ItineraryShow=0x7f0a0071;

    public static final int Itinerary_D_Show_D_ItineraryShowDomesticTW=0x7f0a0072;

    public static final int Itinerary_D_Show_D_ItineraryShowOutboundTW=0x7f0a0073;

    public static final int Itinerary_D_Show_D_ItineraryWithProductShow=0x7f0a0074;

    public static final int JournalDraftItem=0x7f0a0075;

    public static final int Login_D_Changed_D_LoginNicknameChanged=0x7f0a0076;

    public static final int Login_D_Click_D_LoginAvatarClick=0x7f0a0077;

    public static final int Login_D_Click_D_LoginClick_0=0x7f0a0078;

    public static final int Login_D_Click_D_LoginClick_1=0x7f0a0079;

    public static final int Login_D_Click_D_LoginClick_4=0x7f0a007a;

    public static final int Login_D_Click_D_LoginClick_6=0x7f0a007b;

    public static final int Login_D_Click_D_LoginNicknameNextClick=0x7f0a007c;

    public static final int Login_D_Click_D_LoginNicknameSkipClick=0x7f0a007d;

    public static final int Login_D_Load_D_LoginLoad=0x7f0a007e;

    public static final int MORE_D_GoogleIt_D_FacebookFanPage=0x7f0a0080;

    public static final int Menu_D_Click_D_Discover=0x7f0a0081;

    public static final int MyTrip_D_Click_D_MyCollections=0x7f0a0082;

    public static final int MyTrip_D_Click_D_MyTripBookings=0x7f0a0083;

    public static final int MyTrip_D_Click_D_MyTripItineraryInviteClick=0x7f0a0084;

    public static final int MyTrip_D_Click_D_MyTripJournals=0x7f0a0085;

    public static final int MyTrip_D_Click_D_MyTripJournalsAdd=0x7f0a0086;

    public static final int MyTrip_D_Click_D_MyTripJournalsDraft=0x7f0a0087;

    public static final int MyTrip_D_Click_D_MyTripJournalsEditNext=0x7f0a0088;

    public static final int MyTrip_D_Click_D_MyTripJournalsEmptyDraftAdd=0x7f0a0089;

    public static final int MyTrip_D_Click_D_MyTripJournalsEmptyPublishAdd=0x7f0a008a;

    public static final int MyTrip_D_Click_D_MyTripJournalsLike=0x7f0a008b;

    public static final int MyTrip_D_Click_D_MyTripJournalsPublish=0x7f0a008c;

    public static final int MyTrip_D_Click_D_MyTripJournalsPublished=0x7f0a008d;

    public static final int MyTrip_D_Click_D_MyTripJournalsSelectItinerary=0x7f0a008e;

    public static final int MyTrip_D_Edit_D_JournalEdit=0x7f0a008f;

    public static final int MyTrip_D_Share_D_MyTripJournalsShareOnFacebook=0x7f0a0090;

    public static final int MyTrip_D_Show_D_MyTripItineraryInviteShow=0x7f0a0091;

    public static final int POIsFragment=0x7f0a0093;

    public static final int Packaging_D_Entry_D_Click=0x7f0a0094;

    public static final int Packaging_D_List_D_Add=0x7f0a0095;

    public static final int Packaging_D_List_D_CancelAll=0x7f0a0096;

    public static final int Packaging_D_List_D_Check=0x7f0a0097;

    public static final int Packaging_D_List_D_More=0x7f0a0098;

    public static final int Packaging_D_List_D_Remove=0x7f0a0099;

    public static final int Packaging_D_List_D_ResetAll=0x7f0a009a;

    public static final int Product_D_Book_D_ProductDetailsBook=0x7f0a009b;

    public static final int Product_D_Book_D_ProductSessionBook=0x7f0a009c;

    public static final int Product_D_CheckTnC_D_ProductSessionCheckTnC=0x7f0a009d;

    public static final int Product_D_EditTraveller_D_ProductEditTraveller=0x7f0a009e;

    public static final int Product_D_Load_D_ProductDetailsLoad=0x7f0a009f;

    public static final int Product_D_Pay_D_ProductPay=0x7f0a00a0;

    public static final int Product_D_Pay_D_ProductPayCheck=0x7f0a00a1;

    public static final int Product_D_SelectDate_D_ProductSessionSelectDate=0x7f0a00a2;

    public static final int Product_D_SelectPayment_D_ProductSelectPaymentCreditCard=0x7f0a00a3;

    public static final int Product_D_SelectPayment_D_ProductSelectPaymentGoogle=0x7f0a00a4;

    public static final int Product_D_SelectQuantity_D_ProductSessionSelectOptional=0x7f0a00a5;

    public static final int Product_D_SelectQuantity_D_ProductSessionSelectQuantity=0x7f0a00a6;

    public static final int Product_D_SelectSession_D_ProductSessionSelectSession=0x7f0a00a7;

    public static final int Product_D_UpdateTraveller_D_ProductUpdateTraveller=0x7f0a00a8;

    public static final int Referral_D_Click_D_CampaignBannerClick=0x7f0a00a9;

    public static final int Referral_D_Click_D_ReferralClick=0x7f0a00aa;

    public static final int Referral_D_Deeplink_D_InstallFromReferral=0x7f0a00ab;

    public static final int Referral_D_Load_D_ReferralLoad=0x7f0a00ac;

    public static final int SIM_D_Click_D_ItinerarySIMClick=0x7f0a00b1;

    public static final int SIM_D_Show_D_OrderSIMFinishLoad=0x7f0a00b2;

    public static final int SIM_D_Show_D_OrderSIMLoad=0x7f0a00b3;

    public static final int SIM_D_Show_D_SIMDetailLoad=0x7f0a00b4;

    public static final int SIM_D_Show_D_SIMLandingLoad=0x7f0a00b5;

    public static final int SIM_D_Show_D_SIMPaymentLoad=0x7f0a00b6;

    public static final int SIM_D_Show_D_SIMSearchResultLoad=0x7f0a00b7;

    public static final int Sns_D_Click_D_SnsFollowClick=0x7f0a00b9;

    public static final int Sns_D_Show_D_SnsShow=0x7f0a00ba;

    public static final int Trip_D_Click_D_AddPoiFromCollectionClick=0x7f0a00bd;

    public static final int a=0x7f0a00be;

    public static final int about_item=0x7f0a00bf;

    public static final int acceptItinerary=0x7f0a00c2;

    public static final int account=0x7f0a00e4;

    public static final int accountLink=0x7f0a00e5;

    public static final int accountTxt=0x7f0a00e6;

    public static final int accurateInputBlock=0x7f0a00e7;

    public static final int accurateSearchBlock=0x7f0a00e8;

    public static final int actionAdd=0x7f0a00ea;

    public static final int actionBtn=0x7f0a00eb;

    public static final int actionButton=0x7f0a00ec;

    public static final int actionDone=0x7f0a00ed;

    public static final int actionExpand=0x7f0a00f0;

    public static final int actionMore=0x7f0a00f1;

    public static final int action_cancel=0x7f0a00fa;

    public static final int action_collection_create_folder=0x7f0a00fb;

    public static final int action_collection_edit=0x7f0a00fc;

    public static final int action_collection_map_mode=0x7f0a00fd;

    public static final int action_confirm=0x7f0a00fe;

    public static final int action_delete=0x7f0a0101;

    public static final int action_discard=0x7f0a0102;

    public static final int action_done=0x7f0a0104;

    public static final int action_edit=0x7f0a0105;

    public static final int action_map_confirm=0x7f0a0107;

    public static final int action_more=0x7f0a010d;

    public static final int action_search=0x7f0a010e;

    public static final int activityDetail=0x7f0a0111;

    public static final int activityPanel=0x7f0a0112;

    public static final int activityTopPanel=0x7f0a0113;

    public static final int add=0x7f0a0115;

    public static final int addCheckListItem=0x7f0a0116;

    public static final int addDay=0x7f0a0117;

    public static final int addFlight=0x7f0a0118;

    public static final int addFlightByManual=0x7f0a0119;

    public static final int addFriends=0x7f0a011a;

    public static final int addFriends1=0x7f0a011b;

    public static final int addNew=0x7f0a011c;

    public static final int addPanel=0x7f0a011d;

    public static final int addPhotos=0x7f0a011e;

    public static final int addPoiToTrip=0x7f0a011f;

    public static final int addPoiToTripLoading=0x7f0a0120;

    public static final int addPoiToTripText=0x7f0a0121;

    public static final int addToCollections=0x7f0a0122;

    public static final int addToTrip=0x7f0a0123;

    public static final int add_import_from_google_map=0x7f0a0124;

    public static final int add_place=0x7f0a0125;

    public static final int add_place_options_create_a_new_location=0x7f0a0126;

    public static final int add_place_options_from_booking=0x7f0a0127;

    public static final int add_place_options_my_collections=0x7f0a0128;

    public static final int add_place_options_of_hotel=0x7f0a0129;

    public static final int add_place_options_search_attractions=0x7f0a012a;

    public static final int add_unconfirmed_schedule=0x7f0a012b;

    public static final int address=0x7f0a012c;

    public static final int addressPhoneUrlPanel=0x7f0a012d;

    public static final int adultChoose=0x7f0a0130;

    public static final int aiCopilot=0x7f0a0131;

    public static final int aiFragmentPanel=0x7f0a0132;

    public static final int ai_campaign=0x7f0a0133;

    public static final int airport=0x7f0a0134;

    public static final int airportSpinner=0x7f0a0135;

    public static final int alert=0x7f0a0136;

    public static final int alias=0x7f0a0138;

    public static final int allPhotos=0x7f0a013b;

    public static final int allowSaveCreditCard=0x7f0a013e;

    public static final int amount=0x7f0a0140;

    public static final int amounts=0x7f0a0141;

    public static final int amountsAvatar=0x7f0a0142;

    public static final int amountsSpinner=0x7f0a0143;

    public static final int appBarLayout=0x7f0a014e;

    public static final int appSelector=0x7f0a014f;

    public static final int appShare=0x7f0a0150;

    public static final int area1=0x7f0a0152;

    public static final int area2=0x7f0a0153;

    public static final int area3=0x7f0a0154;

    public static final int area4=0x7f0a0155;

    public static final int area5=0x7f0a0156;

    public static final int area6=0x7f0a0157;

    public static final int area7=0x7f0a0158;

    public static final int arrival=0x7f0a0159;

    public static final int arrivalName=0x7f0a015a;

    public static final int arrivalTime=0x7f0a015b;

    public static final int arrow=0x7f0a015c;

    public static final int askAccurateFailRetry=0x7f0a015e;

    public static final int askGPS=0x7f0a015f;

    public static final int askPermission=0x7f0a0160;

    public static final int askRetry=0x7f0a0161;

    public static final int askRetryGoods=0x7f0a0162;

    public static final int askRetryGroup=0x7f0a0163;

    public static final int askRetryJournal=0x7f0a0164;

    public static final int askRetryLike=0x7f0a0165;

    public static final int askRetryLikeIt=0x7f0a0166;

    public static final int askRetryNearby=0x7f0a0167;

    public static final int askRetryOnBoarding=0x7f0a0168;

    public static final int askRetryTrip=0x7f0a0169;

    public static final int at=0x7f0a016b;

    public static final int autoHintPanel=0x7f0a0170;

    public static final int autoLoading=0x7f0a0171;

    public static final int autoLoadingFinish=0x7f0a0172;

    public static final int autoLoadingTxt=0x7f0a0173;

    public static final int autobiography=0x7f0a0174;

    public static final int autobiographyEditText=0x7f0a0175;

    public static final int avatar=0x7f0a0177;

    public static final int avatarImage=0x7f0a0178;

    public static final int award=0x7f0a0179;

    public static final int awardPanel=0x7f0a017a;

    public static final int awardRibbon=0x7f0a017b;

    public static final int banner=0x7f0a017f;

    public static final int bar=0x7f0a0180;

    public static final int bar1=0x7f0a0181;

    public static final int bestPhotos=0x7f0a0188;

    public static final int bestPrice=0x7f0a0189;

    public static final int betaInfoItem=0x7f0a018a;

    public static final int bg=0x7f0a018b;

    public static final int bgPanel=0x7f0a018c;

    public static final int bindingAccountConnect=0x7f0a018d;

    public static final int biography=0x7f0a018e;

    public static final int biographyEditText=0x7f0a018f;

    public static final int birthday=0x7f0a0190;

    public static final int blockMask=0x7f0a0191;

    public static final int blurBg=0x7f0a0193;

    public static final int book_now_text=0x7f0a0195;

    public static final int bookingAmounts=0x7f0a0196;

    public static final int bookingAmountsDetail=0x7f0a0197;

    public static final int bookingBirthday=0x7f0a0198;

    public static final int bookingContactNo=0x7f0a0199;

    public static final int bookingContactNoPanel=0x7f0a019a;

    public static final int bookingCount=0x7f0a019b;

    public static final int bookingDate=0x7f0a019c;

    public static final int bookingDateHeader=0x7f0a019d;

    public static final int bookingEmail=0x7f0a019e;

    public static final int bookingEmailPanel=0x7f0a019f;

    public static final int bookingEntry=0x7f0a01a0;

    public static final int bookingEntryText=0x7f0a01a1;

    public static final int bookingGender=0x7f0a01a2;

    public static final int bookingGenderPanel=0x7f0a01a3;

    public static final int bookingName=0x7f0a01a4;

    public static final int bookingNamePanel=0x7f0a01a5;

    public static final int bookingNo=0x7f0a01a6;

    public static final int bookingNow=0x7f0a01a7;

    public static final int bookingPassportNumber=0x7f0a01a8;

    public static final int bookingPaymentStatus=0x7f0a01a9;

    public static final int bookingPaymentStatusPanel=0x7f0a01aa;

    public static final int bookingProductDetail=0x7f0a01ab;

    public static final int bookingStatus=0x7f0a01ac;

    public static final int bookingVat=0x7f0a01ad;

    public static final int bookingVatNumber=0x7f0a01ae;

    public static final int bookingsDate=0x7f0a01af;

    public static final int bookingsImport=0x7f0a01b0;

    public static final int bookingsItem=0x7f0a01b1;

    public static final int bookingsReviewPrice=0x7f0a01b2;

    public static final int bookingsTags=0x7f0a01b3;

    public static final int bookingsTitle=0x7f0a01b4;

    public static final int bookingsTitleAvatar=0x7f0a01b5;

    public static final int bottom=0x7f0a01b6;

    public static final int bottomLine=0x7f0a01b7;

    public static final int bottomMenu=0x7f0a01b8;

    public static final int bottomSheetDeleteLayout=0x7f0a01b9;

    public static final int bottomSheetLayout=0x7f0a01ba;

    public static final int bottomText=0x7f0a01bb;

    public static final int brand=0x7f0a01c2;

    public static final int browserDiscover=0x7f0a01c3;

    public static final int browserMyTrips=0x7f0a01c4;

    public static final int browserPOI=0x7f0a01c5;

    public static final int browser_ai=0x7f0a01cb;

    public static final int browser_hotel=0x7f0a01cc;

    public static final int browser_more=0x7f0a01cd;

    public static final int btAdd=0x7f0a01ce;

    public static final int btCreateFolder=0x7f0a01cf;

    public static final int btDriving=0x7f0a01d0;

    public static final int btMove=0x7f0a01d1;

    public static final int btMyTrip=0x7f0a01d2;

    public static final int btMyTripGroup=0x7f0a01d3;

    public static final int btTransit=0x7f0a01d4;

    public static final int btWalking=0x7f0a01d5;

    public static final int btnCancel=0x7f0a01d6;

    public static final int btnOK=0x7f0a01d7;

    public static final int btn_cancel=0x7f0a01d8;

    public static final int btn_confirm=0x7f0a01d9;

    public static final int button=0x7f0a01da;

    public static final int buyerDetailEdit=0x7f0a01e1;

    public static final int buyerDetailPanel=0x7f0a01e2;

    public static final int buyerDetailTitle=0x7f0a01e3;

    public static final int calendar=0x7f0a01e5;

    public static final int calendarNext=0x7f0a01e6;

    public static final int calendarPrevious=0x7f0a01e7;

    public static final int callOn=0x7f0a01e9;

    public static final int camera=0x7f0a01ea;

    public static final int camera1=0x7f0a01eb;

    public static final int cameraIcon=0x7f0a01ec;

    public static final int campaignClose=0x7f0a01ed;

    public static final int campaignItem=0x7f0a01ee;

    public static final int campaignItemMoreInfo=0x7f0a01ef;

    public static final int canEdit=0x7f0a01f0;

    public static final int canRead=0x7f0a01f1;

    public static final int canWhat=0x7f0a01f2;

    public static final int cancel=0x7f0a01f3;

    public static final int cancelRules=0x7f0a01f4;

    public static final int carRental=0x7f0a01f7;

    public static final int carRentalAmount=0x7f0a01f8;

    public static final int carRentalAmountSpinner=0x7f0a01f9;

    public static final int carRentalDatePicker=0x7f0a01fa;

    public static final int carRentalDatePicker1=0x7f0a01fb;

    public static final int carRentalDatePickerDate=0x7f0a01fc;

    public static final int carRentalDatePickerDate1=0x7f0a01fd;

    public static final int carRentalDatePickerTime=0x7f0a01fe;

    public static final int carRentalDatePickerTime1=0x7f0a01ff;

    public static final int carRentalItem=0x7f0a0200;

    public static final int carRentalLoadingFailRetry=0x7f0a0201;

    public static final int carRentalMoreOpts=0x7f0a0202;

    public static final int carRentalPickUpSearch=0x7f0a0203;

    public static final int carRentalPoiAddress=0x7f0a0204;

    public static final int carRentalSearch=0x7f0a0205;

    public static final int cardInput=0x7f0a0206;

    public static final int cardLoading=0x7f0a0207;

    public static final int cardView=0x7f0a0208;

    public static final int card_view=0x7f0a0209;

    public static final int categories=0x7f0a020b;

    public static final int category=0x7f0a020c;

    public static final int cautions=0x7f0a020d;

    public static final int ccv=0x7f0a020e;

    public static final int changeCover=0x7f0a0217;

    public static final int changeUserId=0x7f0a0218;

    public static final int chatGPTItemSocial=0x7f0a0219;

    public static final int chatGPTItemText=0x7f0a021a;

    public static final int chatGPTItemTripDetail=0x7f0a021b;

    public static final int chatGPTItemTripPOI=0x7f0a021c;

    public static final int chatGptBottomSheet=0x7f0a021d;

    public static final int check1=0x7f0a021e;

    public static final int check2=0x7f0a021f;

    public static final int check3=0x7f0a0220;

    public static final int checkBox=0x7f0a0221;

    public static final int checkBox1=0x7f0a0222;

    public static final int checkBox2=0x7f0a0223;

    public static final int checkBox3=0x7f0a0224;

    public static final int checkBox4=0x7f0a0225;

    public static final int checkBox5=0x7f0a0226;

    public static final int checkBox6=0x7f0a0227;

    public static final int checkInToACity=0x7f0a0228;

    public static final int checkItemAds=0x7f0a0229;

    public static final int checkbox=0x7f0a022a;

    public static final int checkedToCollections=0x7f0a022c;

    public static final int childChoose=0x7f0a022d;

    public static final int chip=0x7f0a022e;

    public static final int chipGroup=0x7f0a022f;

    public static final int chips=0x7f0a0230;

    public static final int circleImageView=0x7f0a0232;

    public static final int circleItems=0x7f0a0233;

    public static final int circularProgress=0x7f0a0236;

    public static final int circularRevealFrameLayout=0x7f0a0237;

    public static final int city=0x7f0a0238;

    public static final int cityGroup=0x7f0a0239;

    public static final int cityLayoutMore=0x7f0a023a;

    public static final int cityNameAndDays=0x7f0a023b;

    public static final int cityText=0x7f0a023c;

    public static final int clear=0x7f0a023e;

    public static final int clearHistoryRecord=0x7f0a023f;

    public static final int clearSearchQueryText=0x7f0a0240;

    public static final int clearText=0x7f0a0241;

    public static final int clickBirthday=0x7f0a0243;

    public static final int close=0x7f0a0247;

    public static final int closeReview=0x7f0a0248;

    public static final int close_coach_mark=0x7f0a0249;

    public static final int coach_mark=0x7f0a024b;

    public static final int coach_mark_panel=0x7f0a024c;

    public static final int coach_mark_pattern_text_1=0x7f0a024d;

    public static final int coach_mark_pattern_text_2=0x7f0a024e;

    public static final int coach_mark_pattern_text_3=0x7f0a024f;

    public static final int coach_mark_pattern_text_4=0x7f0a0250;

    public static final int collapsingToolBarLayout=0x7f0a0256;

    public static final int collectionCreatePanel=0x7f0a0257;

    public static final int collectionCreatePannel=0x7f0a0258;

    public static final int collectionDeletePannel=0x7f0a0259;

    public static final int collectionGroupCreateName=0x7f0a025a;

    public static final int collectionGroupItemText=0x7f0a025b;

    public static final int collectionGroupName=0x7f0a025c;

    public static final int collectionGroupPlaces=0x7f0a025d;

    public static final int collectionItem=0x7f0a025e;

    public static final int collectionOptions=0x7f0a025f;

    public static final int collectionPanel=0x7f0a0260;

    public static final int collectionRenamePannel=0x7f0a0261;

    public static final int collectionsCount=0x7f0a0262;
  }
}
