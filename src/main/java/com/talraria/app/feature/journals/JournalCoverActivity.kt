package com.talraria.app.feature.journals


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

import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.share.model.ShareHashtag
import com.facebook.share.model.ShareLinkContent
import com.facebook.share.model.SharePhotoContent
import com.facebook.share.Sharer
import com.facebook.share.widget.ShareDialog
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

    private var mEditCoverActivityResultLauncher: androidx.activity.result.ActivityResultLauncher<Intent>? = null
    private var mGetContentActivityResultLauncher: androidx.activity.result.ActivityResultLauncher<String>? = null
    private var mAskPermissionLauncher: androidx.activity.result.ActivityResultLauncher<kotlin.Array<String>>? = null

    private var mCallbackManager: CallbackManager? = null
    private var mIsUpdated = false
    private var mIsRequesting = false

    private var mPublishElements: JournalDictionary.PublishElements? = null

    private var mIsUploadCover = false

    private var mCommon: Common? = null

    private var mPublicStatus = 0

    private val mGetContentCallback = JournalCoverCallback(this, 1)

    private val mEditCoverCallback = JournalCoverCallback(this, 2)

    var mPath: Any? = null

    @JvmField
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
            .alpha(if (visible) 1f else 0f)
            .setDuration(300)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    if (mMask != null) {
                        mMask!!.isClickable = visible
                        mMask!!.isFocusable = visible
                    }
                }
            })
            .start()
    }

    fun loadCover(cover: Uri?) {
        mPath = cover

        mProgress!!.setLoading(true)
        mLoading!!.setLoading(true)

        val listener = object : com.facebook.drawee.controller.BaseControllerListener<com.facebook.imagepipeline.image.ImageInfo>() {
            override fun onFinalImageSet(id: String?, info: com.facebook.imagepipeline.image.ImageInfo?, animatable: Animatable?) {
                val mLayoutParams = mChangePhotoBtn!!.layoutParams as FrameLayout.LayoutParams
                mLayoutParams.gravity = Gravity.START or Gravity.BOTTOM
                mChangePhotoBtn!!.layoutParams = mLayoutParams

                mPath = null

                mProgress!!.setLoading(false)
                mLoading!!.setLoading(false)
            }

            override fun onFailure(id: String?, throwable: Throwable?) {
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
        mCallbackManager?.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            163 -> {
                if (resultCode == RESULT_OK) {
                    data?.run {
                        val publicStatus = getIntExtra("_PUBLIC_STATUS", -1)
                        if (publicStatus > -1 && publicStatus != mPublicStatus) {
                            mCommon!!.setPublicStatus<Common>(publicStatus)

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
                    UploadCoverOrAvatar.prepareCropImage(
                        activity,
                        cover,
                        intent,
                        1080
                    )

                activity.mEditCoverActivityResultLauncher!!.launch(intent)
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
                                val hashtag = ShareHashtag.Builder().setHashtag("#TripJournal").build()
                                val content = ShareLinkContent.Builder()
                                    .setContentUrl(Uri.parse(activity.mCommon!!.url()))
                                    .setShareHashtag(hashtag)
                                    .build()

                                val shareDialog = ShareDialog(activity)
                                val callback = object : FacebookCallback<Sharer.Result> {
                                    override fun onCancel() {
                                        activity.returnToMain()
                                    }

                                    override fun onError(error: FacebookException) {
                                        activity.returnToMain()
                                    }

                                    override fun onSuccess(result: Sharer.Result) {
                                        activity.returnToMain()
                                    }
                                }

                                // Register the share callback with the callback manager, then show the first dialog
                                // mode able to show the content; a failure is reported to the callback.
                                shareDialog.registerCallback(activity.mCallbackManager!!, callback)
                                shareDialog.show(content)
                            } else {
                                activity.returnToMain()
                            }
                        }

                        else -> {
                            val snackbar =
                                com.google.android.material.snackbar.Snackbar.make(
                                    activity.mSwipeRefreshLayout as View,
                                    R.string.snack_oops,
                                    com.google.android.material.snackbar.Snackbar.LENGTH_INDEFINITE
                                )

                            snackbar.setAction(
                                R.string.snack_network_fail_retry,
                                PublishRetryAction(activity, snackbar)
                            )

                            snackbar.show()
                        }
                    }
                }
            }
        }

        @JvmStatic
        fun onEditCoverResult(activity: JournalCoverActivity, result: ActivityResult?) {
            val data = if (result == null) null else result.data
            if (data == null || result!!.resultCode != Activity.RESULT_OK) return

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
                if (Shot.hasMissingStoragePermission(this))
                    mAskPermissionLauncher!!.launch(Shot.getStoragePermissions())
                else
                    mGetContentActivityResultLauncher!!.launch("image/*")
            }

            R.id.share -> {

                if (!mIsRequesting &&
                    mJournalBanner != null &&
                    !TextUtils.isEmpty(mJournalId)
                ) {
                    val hasImage = mImage != null

                    if (!hasImage) mAppBarLayout!!.setExpanded(true, true)

                    if (!hasImage) {
                        com.google.android.material.snackbar.Snackbar.make(
                            mSwipeRefreshLayout!!,
                            TXT_CHOOSE_JOURNAL_COVER!!,
                            com.google.android.material.snackbar.Snackbar.LENGTH_SHORT
                        ).show()
                    }

                    if (hasImage && mJournalTitle!!.text != null) {
                        val isEmpty =
                            TextUtils.isEmpty(mJournalTitle!!.text.toString())

                        if (isEmpty) {
                            com.google.android.material.snackbar.Snackbar.make(
                                mSwipeRefreshLayout!!,
                                TXT_ADD_JOURNAL_TITLE!!,
                                com.google.android.material.snackbar.Snackbar.LENGTH_SHORT
                            ).show()
                        }

                        if (!isEmpty) {
                            if (TextUtils.isEmpty(mJournalDescription!!.text.toString())) {
                                com.google.android.material.snackbar.Snackbar.make(
                                    mSwipeRefreshLayout!!,
                                    TXT_ADD_JOURNAL_DESCRIPTION!!,
                                    com.google.android.material.snackbar.Snackbar.LENGTH_SHORT
                                ).show()
                            } else {
                                val tripId = mCommon!!.id()
                                UploadJournalDataService.dispatchIntent(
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
                                    mJournalId!!,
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
                androidx.activity.result.contract.ActivityResultContracts.GetContent(),
                { uri: Uri? -> mGetContentCallback.onActivityResult(uri) }
            )

        mEditCoverActivityResultLauncher =
            registerForActivityResult(
                androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(),
                { result: ActivityResult -> mEditCoverCallback.onActivityResult(result) }
            )

        val callback = JournalCoverCallback(this, 0)

        mAskPermissionLauncher =
            registerForActivityResult(
                androidx.activity.result.contract.ActivityResultContracts.RequestMultiplePermissions(),
                { granted: Map<String, Boolean> -> callback.onActivityResult(granted) }
            )

        mCallbackManager = CallbackManager.Factory.create()

        mEntry = intent.getStringExtra("entry")
        mEntry = if (TextUtils.isEmpty(mEntry)) "createJournal".also { mEntry = it } else mEntry

        mTitle!!.setText(if ("createJournal" == mEntry) R.string._new_journal else R.string._edit_journal)

        mIsUpdated = intent.getBooleanExtra(IS_UPDATED, false)
        if (mIsUpdated) mShare!!.text = TXT_UPDATE

        mSwipeRefreshLayout!!.isEnabled = false
        Util.setDefaultSwipeRefreshOffset(this, mSwipeRefreshLayout)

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
            JournalDictionary.getInstance().obtainJournalWrapper(mJournalId).maybeCreatePublishElements()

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
                Util.postOnNewThread("", AppContextProvider(this, 1))
            } else {
                mImage = last

                val cover: Uri? = last.getUri()
                mBG!!.setImage(cover.toString())

                val mLayoutParams = mChangePhotoBtn!!.layoutParams as FrameLayout.LayoutParams
                mLayoutParams.gravity = Gravity.START or Gravity.BOTTOM
                mChangePhotoBtn!!.layoutParams = mLayoutParams
            }
        }

        val imageExt = mCommon?.cover?.let { ImageExt(it) }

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
