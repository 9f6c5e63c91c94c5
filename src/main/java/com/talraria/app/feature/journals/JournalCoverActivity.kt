package com.talraria.app.feature.journals

import O3.V_2
import X6.u0_2
import b4.c_2

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.content.Intent
import android.graphics.drawable.Animatable
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.TextView

import androidx.activity.result.ActivityResult
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import butterknife.BindString
import butterknife.BindView
import butterknife.OnCheckedChanged
import butterknife.OnClick
import butterknife.OnTextChanged

import com.facebook.FacebookException
import com.facebook.share.model.ShareHashtag
import com.facebook.share.model.ShareLinkContent
import com.facebook.share.model.SharePhotoContent
import com.talraria.app.MainActivity
import com.talraria.app.R
import com.talraria.app.core.Common
import com.talraria.app.core.OffLineActivity
import com.talraria.app.feature.invite.members.ShareOptsActivity
import com.talraria.app.feature.journals.picker.ImageExt
import com.talraria.app.personal.UploadCoverOrAvatar
import com.talraria.app.util.Shot
import com.talraria.app.util.Util
import com.talraria.app.view.RouteLoadingView
import com.talraria.app.view.fresco.TalrariaImageView
import com.talraria.core.bank.request.JournalCreateRequest
import com.talraria.core.bank.request.SocialUtil
import com.talraria.core.bank.result.Area
import com.talraria.core.bank.result.JournalBanner
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.switchmaterial.SwitchMaterial

import java.io.File
import java.util.ArrayList

import kotlin.jvm.internal.Intrinsics
import kotlin.jvm.internal.Ref

class JournalCoverActivity : OffLineActivity(), View.OnClickListener {
    @JvmField
    @BindView(R.id.changeCover)
    var mChangePhotoBtn: CardView? = null

    @JvmField
    @BindView(R.id.mask)
    var mMask: View? = null

    @JvmField
    @BindView(R.id.loading)
    var mLoading: RouteLoadingView? = null

    @JvmField
    @BindView(R.id.progress)
    var mProgress: RouteLoadingView? = null

    @JvmField
    @BindView(R.id.swipeRefreshLayout)
    var mSwipeRefreshLayout: SwipeRefreshLayout? = null

    @JvmField
    @BindView(R.id.appBarLayout)
    var mAppBarLayout: AppBarLayout? = null

    @JvmField
    @BindView(R.id.cover)
    var mBG: TalrariaImageView? = null

    @JvmField
    @BindView(R.id.title)
    var mTitle: TextView? = null

    @JvmField
    @BindView(R.id.journalTitle)
    var mJournalTitle: AppCompatEditText? = null

    @JvmField
    @BindView(R.id.privacyTxt)
    var mPrivacyTxt: TextView? = null

    @JvmField
    @BindView(R.id.journalDescription)
    var mJournalDescription: TextView? = null

    @JvmField
    @BindView(R.id.share)
    var mShare: TextView? = null

    @JvmField
    @BindView(R.id.shareOnFacebook)
    var mSwitchMaterial: SwitchMaterial? = null

    @JvmField
    @BindView(R.id.checkInToACity)
    var mCheckIntoACity: TextView? = null

    @JvmField
    @BindString(R.string.update)
    var TXT_UPDATE: String? = null

    @JvmField
    @BindString(R.string._please_select_an_image_for_cover_of_the_travel_journal)
    var TXT_CHOOSE_JOURNAL_COVER: String? = null

    @JvmField
    @BindString(R.string._please_fill_in_description_of_the_travel_journal)
    var TXT_ADD_JOURNAL_DESCRIPTION: String? = null

    @JvmField
    @BindString(R.string._please_fill_in_title_of_the_travel_journal)
    var TXT_ADD_JOURNAL_TITLE: String? = null

    @JvmField
    @BindString(R.string.journal_cover_check_in_to_a_city)
    var TXT_CHECK_INTO_A_CITY: String? = null

    @JvmField
    @BindString(R.string.subtitle_journal_share_content)
    var TXT_SUBTITLE_JOURNAL_SHARE_CONTENT: String? = null

    @JvmField
    @BindString(R.string._public)
    var _PUBLIC: String? = null

    @JvmField
    @BindString(R.string._private)
    var _PRIVATE: String? = null

    @JvmField
    @BindString(R.string._share_by_link)
    var _SHARE_BY_LINK: String? = null

    private var mEntry: String? = null

    private var mJournalId: String? = null

    private var mLastJournalCoverFile: File? = null

    private var mJournalBanner: JournalBanner? = null

    private var mEditCoverActivityResultLauncher: f.b_2<Intent>? = null
    private var mGetContentActivityResultLauncher: f.b_2<String>? = null
    private var mAskPermissionLauncher: f.b_2<kotlin.Array<String>>? = null

    private var mCallbackManager: k2.h_2? = null
    private var mIsUpdated = false
    private var mIsRequesting = false

    private var mPublishElements: JournalDictionary.PublishElements? = null

    private var mIsUploadCover = false

    private var mCommon: Common? = null

    private var mPublicStatus = 0

    private val mGetContentCallback = JournalCoverCallback(this, 1)

    private val mEditCoverCallback = JournalCoverCallback(this, 2)

    var mPath: Any? = null

    var mImage: ImageExt? = null

    var mCities: ArrayList<Area>? = null

    fun returnToMain() {
        finishAffinity()
        startActivity(
            Intent(this, MainActivity::class.java)
                .putExtra("AFR", 98)
                .putExtra(IS_NOTIFY_USER_AFTER_TRIP_3_DAYS, 2)
        )
    }

    fun setMaskVisible(visible: Boolean) {
        mMask!!.animate()
            .alpha(if (visible) 0f else 1f)
            .alphaBy(if (!visible) 0f else 1f)
            .setDuration(300)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    if (mMask != null) {
                        mMask!!.isClickable = true
                        mMask!!.isFocusable = true
                    }
                }
            })
            .start()
    }

    fun loadCover(cover: Uri?) {
        mPath = cover

        mProgress!!.setLoading(true)
        mLoading!!.setLoading(true)

        val listener = object : W2.g_2<F3.g_2>() {
            override fun b(id: String?, info: F3.g_2?, animatable: Animatable?) {
                val mLayoutParams = mChangePhotoBtn!!.layoutParams as FrameLayout.LayoutParams
                mLayoutParams.gravity = Gravity.START or Gravity.BOTTOM
                mChangePhotoBtn!!.layoutParams = mLayoutParams

                mPath = null

                mProgress!!.setLoading(false)
                mLoading!!.setLoading(false)
            }
        }

        mBG!!.setImageWithListener(
            /* image = */ mPath.toString(),
            /* listener = */ listener,
            0
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        (mCallbackManager as O3.i?)?.a(requestCode, resultCode, data)

        when (requestCode) {
            163 -> {
                if (resultCode == RESULT_OK) {
                    data?.run {
                        val publicStatus = getIntExtra("_PUBLIC_STATUS", -1)
                        if (publicStatus > -1 && publicStatus != mPublicStatus) {
                            mCommon!!.setPublicStatus(publicStatus)

                            mPublicStatus = publicStatus

                            val label: String? =
                                when (publicStatus) {
                                    1 -> _SHARE_BY_LINK
                                    2 -> _PUBLIC
                                    else -> _PRIVATE
                                }

                            mPrivacyTxt!!.setText(label)
                        }
                    }
                }
            }
        }
    }

    companion object {
        const val JOURNAL_ID: String = "journal." + "id"
        const val JOURNAL_DATA_TRIP: String = "journal.data.trip"
        const val JOURNAL_DATA_TRIP_COMMON: String = "journal.data.trip.common"
        const val IS_UPDATED: String = "IS_UPDATED"
        const val IS_NOTIFY_USER_AFTER_TRIP_3_DAYS: String = "IS_NOTIFY_USER_AFTER_TRIP_3_DAYS"

        @JvmStatic
        fun onCoverPicked(activity: JournalCoverActivity, cover: Uri?) {
            cover?.let {
                val intent = Intent()

                activity.mLastJournalCoverFile =
                    UploadCoverOrAvatar.prepareCrop(
                        activity,
                        cover,
                        intent,
                        1080
                    )

                activity.mEditCoverActivityResultLauncher!!.a(intent)
            }
        }

        @JvmStatic
        fun onPublishResult(activity: JournalCoverActivity, result: String) {
            if (!activity.isFinishing) {
                if (activity.mSwipeRefreshLayout != null) {
                    activity.setMaskVisible(false)
                    activity.mSwipeRefreshLayout!!.isRefreshing = false.also {
                        activity.mIsRequesting = it
                    }

                    when (result) {
                        "ok" -> {
                            if (activity.mPublishElements!!.mIsShareOnFacebook) {
                                val hashtag = a4.e_2()
                                hashtag.a = "#TripJournal"
                                val linkContent = f1.e_2()
                                linkContent.a = Uri.parse(activity.mCommon!!.url())
                                linkContent.b = ShareHashtag(hashtag)
                                val content = ShareLinkContent(linkContent)

                                val shareDialog = c_2(activity)
                                val callbackManager = activity.mCallbackManager
                                val callback = object : k2.j_2<Y3.a_2> {
                                    override fun onCancel() {
                                        activity.returnToMain()
                                    }

                                    override fun P(error: FacebookException) {
                                        activity.returnToMain()
                                    }

                                    override fun onSuccess(shareResult: Y3.a_2) {
                                        activity.returnToMain()
                                    }
                                }

                                // Register the share callback with the callback manager
                                if (callbackManager !is O3.i) {
                                    throw FacebookException("Unexpected CallbackManager, please use the provided Factory.")
                                }
                                if (shareDialog.d == null) {
                                    shareDialog.d = callbackManager
                                }
                                val requestCode = shareDialog.c
                                callbackManager.a.put(requestCode, Z3.i(requestCode, callback))
                                shareDialog.f = true

                                // Pick the first mode handler able to show the content
                                if (shareDialog.b == null) {
                                    shareDialog.b = shareDialog.g
                                }
                                val modeHandlers = shareDialog.b as List<*>
                                var appCall: O3.a_2? = null
                                for (item in modeHandlers) {
                                    val handler = item as b4.a_2
                                    val canShow = when (handler.b) {
                                        0, 3 -> false
                                        1 -> true
                                        2 -> {
                                            val feature = i6.e_2.l(content.javaClass)
                                            feature != null && V_2.c(feature)
                                        }
                                        else -> {
                                            val contentType = content.javaClass
                                            ShareLinkContent::class.java.isAssignableFrom(contentType) ||
                                                (SharePhotoContent::class.java.isAssignableFrom(contentType) && u0_2.f())
                                        }
                                    }
                                    if (!canShow) {
                                        continue
                                    }
                                    appCall = try {
                                        handler.a(content)
                                    } catch (e: FacebookException) {
                                        shareDialog.c().also { V_2.V(it, e) }
                                    }
                                    break
                                }
                                val call = appCall ?: shareDialog.c().also {
                                    V_2.V(
                                        it,
                                        FacebookException("Unable to show the provided content via the web or the installed version of the Facebook app. Some dialogs are only supported starting API 14.")
                                    )
                                }

                                // Launch the share dialog through the activity result registry or the fragment
                                if (shareDialog.a() is f.h_2) {
                                    val registry = (shareDialog.a() as f.h_2).activityResultRegistry
                                    val manager = shareDialog.d
                                    var intent: Intent? = null
                                    if (!T3.a_2.b(call)) {
                                        try {
                                            intent = call.c
                                        } catch (e: Throwable) {
                                            T3.a_2.a(e, call)
                                        }
                                    }
                                    if (intent != null) {
                                        var dialogRequestCode = 0
                                        if (!T3.a_2.b(call)) {
                                            try {
                                                dialogRequestCode = call.a
                                            } catch (e: Throwable) {
                                                T3.a_2.a(e, call)
                                                dialogRequestCode = 0
                                            }
                                        }
                                        val launcherRef = Ref.ObjectRef<f.d_2>()
                                        val launcher = registry.d(
                                            Intrinsics.l(dialogRequestCode, "facebook-dialog-request-"),
                                            O3.m_2(0),
                                            D4.g_2(manager, dialogRequestCode, launcherRef, 1)
                                        )
                                        launcherRef.a = launcher
                                        launcher.a(intent)
                                        call.b()
                                    }
                                    call.b()
                                } else {
                                    val fragmentWrapper = shareDialog.a
                                    if (fragmentWrapper != null) {
                                        var intent: Intent? = null
                                        var dialogRequestCode = 0
                                        if (!T3.a_2.b(call)) {
                                            try {
                                                intent = call.c
                                            } catch (e: Throwable) {
                                                T3.a_2.a(e, call)
                                            }
                                        }
                                        if (!T3.a_2.b(call)) {
                                            try {
                                                dialogRequestCode = call.a
                                            } catch (e: Throwable) {
                                                T3.a_2.a(e, call)
                                            }
                                        }
                                        fragmentWrapper.startActivityForResult(intent, dialogRequestCode)
                                        call.b()
                                    }
                                }
                            } else {
                                activity.returnToMain()
                            }
                        }

                        else -> {
                            val snackbar =
                                k6.l_2.i(
                                    activity.mSwipeRefreshLayout as View,
                                    R.string.snack_oops,
                                    -2
                                )

                            snackbar.k(
                                R.string.snack_network_fail_retry,
                                PublishRetryAction(activity, snackbar)
                            )

                            snackbar.m()
                        }
                    }
                }
            }
        }

        @JvmStatic
        fun onEditCoverResult(activity: JournalCoverActivity, result: ActivityResult?) {
            val data = if (result == null) null else result.b
            if (data == null || result!!.a != Activity.RESULT_OK) return

            val cover = data.data
            if (cover != null) {
                activity.mIsUploadCover = true

                val last = activity.mImage
                val elements = activity.mPublishElements

                elements!!.mCover = ImageExt(
                    0,
                    activity.mLastJournalCoverFile!!.getName(),
                    activity.mLastJournalCoverFile!!.getPath()
                ).also { it.setUri(cover); activity.mImage = it }

                val current = activity.mImage
                if (last == null ||
                    !TextUtils.isEmpty(last.getPath()) && current != null && last.getPath() != current.getPath()
                ) {
                    activity.loadCover(activity.mImage!!.getUri())
                }
            }
        }
    }

    @OnClick(
        R.id.privacy,
        R.id.changeCover,
        R.id.share,
        2131362344,
        2131363752
    )
    override fun onClick(view: View) {
        when (view.id) {
            R.id.privacy -> {
                val type =
                    if ("editJournalDraft" == mEntry || "createJournal" == mEntry)
                        -1
                    else
                        1

                startActivityForResult(
                    SocialUtil.privacyIntent(this, mCommon)
                        .putExtra("_JOURNAL_TYPE", type),
                    163
                )
            }

            R.id.changeCover -> {
                if (Shot.needsPermission(this))
                    mAskPermissionLauncher!!.a(Shot.permissions())
                else
                    mGetContentActivityResultLauncher!!.a("image/*")
            }

            R.id.share -> {

                if (!mIsRequesting &&
                    mJournalBanner != null &&
                    !TextUtils.isEmpty(mJournalId)
                ) {
                    val hasImage = mImage != null

                    if (!hasImage) mAppBarLayout!!.f(true, true, true)

                    if (!hasImage) {
                        k6.l_2.j(
                            null,
                            mSwipeRefreshLayout,
                            TXT_CHOOSE_JOURNAL_COVER,
                            -1
                        ).m()
                    }

                    if (hasImage && mJournalTitle!!.text != null) {
                        val isEmpty =
                            TextUtils.isEmpty(mJournalTitle!!.text.toString())

                        if (isEmpty) {
                            k6.l_2.j(
                                null,
                                mSwipeRefreshLayout,
                                TXT_ADD_JOURNAL_TITLE,
                                -1
                            ).m()
                        }

                        if (!isEmpty) {
                            if (TextUtils.isEmpty(mJournalDescription!!.text.toString())) {
                                k6.l_2.j(
                                    null,
                                    mSwipeRefreshLayout,
                                    TXT_ADD_JOURNAL_DESCRIPTION,
                                    -1
                                ).m()
                            } else {
                                val tripId = mCommon!!.id()
                                UploadJournalDataService.enqueue(
                                    this,
                                    Intent(
                                        "action.edit.journal"
                                    ).putExtra("flag.data.trip.id", tripId)
                                )

                                val dimens =
                                    JournalCreateRequest.PHOTO.size(
                                        this,
                                        mImage
                                    )

                                val publish =
                                    JournalPublishRequest.Publish()
                                        .setStatus(1)
                                        .setPublicStatus(mPublicStatus)
                                        .setTitle(mJournalTitle!!.text?.toString()?.trim()?.replace("\n", " "))
                                        .setDescription(mJournalDescription!!.text.toString())
                                        .setDayCounts(mJournalBanner!!.dayCount())
                                        .setPhotoWidth(dimens[0])
                                        .setPhotoHeight(dimens[1])

                                val callback = JournalCoverCallback(
                                    this,
                                    3
                                )

                                mIsRequesting = JournalPublishRequest(
                                    callback
                                ).publishInBackground(
                                    this,
                                    member(),
                                    mJournalId,
                                    publish,
                                    if (mIsUploadCover) mImage else null
                                ).also {
                                    mSwipeRefreshLayout!!.isRefreshing = it
                                }

                                setMaskVisible(true)
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_create_journals_cover)

        mGetContentActivityResultLauncher =
            registerForActivityResult(
                O3.m_2(2),
                mGetContentCallback
            )

        mEditCoverActivityResultLauncher =
            registerForActivityResult(
                O3.m_2(6),
                mEditCoverCallback
            )

        val callback = JournalCoverCallback(this, 0)

        mAskPermissionLauncher =
            registerForActivityResult(
                O3.m_2(4),
                callback
            )

        mCallbackManager = O3.i()

        mEntry = intent.getStringExtra("entry")
        mEntry = if (TextUtils.isEmpty(mEntry)) "createJournal".also { mEntry = it } else mEntry

        mTitle!!.setText(if ("createJournal" == mEntry) R.string._new_journal else R.string._edit_journal)

        mIsUpdated = intent.getBooleanExtra(IS_UPDATED, false)
        if (mIsUpdated) mShare!!.text = TXT_UPDATE

        mSwipeRefreshLayout!!.isEnabled = false
        Util.initSwipeRefreshLayout(this, mSwipeRefreshLayout)

        makeStatusTransparent(R.color.white, true)
        initActionBar(this, `$`(R.id.toolBar) as Toolbar)

        mJournalId = intent.getStringExtra(JOURNAL_ID)
        mJournalBanner = intent.getParcelableExtra(JOURNAL_DATA_TRIP)
        mCommon = intent.getParcelableExtra(JOURNAL_DATA_TRIP_COMMON)

        mPublicStatus =
            if (mCommon == null)
                ShareOptsActivity.DEFAULT_PRIVACY_PERMISSION
            else
                mCommon!!.publicStatus()

        mPrivacyTxt!!.setText(
            when (mPublicStatus) {
                1 -> _SHARE_BY_LINK

                2 -> _PUBLIC

                else -> _PRIVATE
            }
        )

        val publishElements =
            JournalDictionary.instance().journal(mJournalId).publishElements()

        mPublishElements = publishElements

        mCities = publishElements.mCities as ArrayList<Area>?

        mJournalTitle!!.setText(publishElements.mTitle)
        mJournalTitle!!.setSelection(mJournalTitle!!.length())
        mJournalDescription!!.text = publishElements.mDescription
        mSwitchMaterial!!.isChecked = publishElements.mIsShareOnFacebook

        val list = publishElements.mCities

        mCheckIntoACity!!.text =
            if (list == null || list.isEmpty())
                TXT_CHECK_INTO_A_CITY
            else
                TextUtils.join(", ", Array(list.size) { list[it].cityName() })

        val last = mPublishElements!!.mCover
        if (!TextUtils.isEmpty(mJournalId)) {
            if (last == null) {
                Util.execute("", AppContextProvider(this, 1))
            } else {
                mImage = last

                val cover: Uri? = last.getUri()
                mBG!!.setImage(cover.toString())

                val mLayoutParams = mChangePhotoBtn!!.layoutParams as FrameLayout.LayoutParams
                mLayoutParams.gravity = Gravity.START or Gravity.BOTTOM
                mChangePhotoBtn!!.layoutParams = mLayoutParams
            }
        }

        val imageExt = mCommon?.coverToImageExt()

        mIsUploadCover = last != null && last != imageExt
    }

    @OnTextChanged(value = [R.id.journalDescription], callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    fun onDescription(editable: Editable) {
        mPublishElements!!.mDescription = editable.toString()
    }

    @OnCheckedChanged(R.id.shareOnFacebook)
    fun onShareOnFacebook(button: CompoundButton, isShareOnFacebook: Boolean) {
        mPublishElements!!.mIsShareOnFacebook = isShareOnFacebook
    }

    @OnTextChanged(value = [R.id.journalTitle], callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    fun onTitle(editable: Editable) {
        mPublishElements!!.mTitle = editable.toString()
    }

    override fun notifyNetworkStatus(networkState: Int, dataState: Int) {
    }
}
