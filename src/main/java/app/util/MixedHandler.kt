/*
 * One class plays several unrelated roles, and the constructor and the object held in `target`
 * decide which one applies. It forwards measurement events to a host's executor, returns captured
 * images from a camera screen, writes map entries as key=value text through a form encoder, hides
 * a view, or keeps a consent status per type. Each method casts `target` to the type it needs, so
 * it only works on an instance built with a matching target; any other target throws
 * ClassCastException. The `kind` field is read only by toString, where 5 selects the consent
 * encoding.
 */
package app.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.util.Log
import android.view.View
import app.camera.CaptureRequest
import app.camera.ImagesCallback
import com.google.android.material.behavior.c_2
import com.nguyenhoanglam.imagepicker.ui.camera.CameraActivty
import encoding.FormEncoder
import java.io.IOException
import java.util.ArrayList
import java.util.EnumMap
import measurement.ConsentListener
import measurement.ConsentStatus
import measurement.ConsentType
import measurement.MeasurementCore
import measurement.MeasurementHost
import tasks.MeasurementTask
import views.ViewController

class MixedHandler : c_2, ConsentListener, ImagesCallback {
    var target: Any? = null
     val kind: Int


    constructor(target: Any?, kind: Int){
        this.kind = kind
        this.target = target
    }
    /**
     * Kind 3 leaves target null, kind 5 starts an empty consent map, and any other kind stores a
     * private shared preferences object taken from the application context.
     */
    constructor(kind: Int){
        this.kind = kind
        when (kind){
            3 -> {
                // No backing object for this kind
            }
            5 -> {
                target = EnumMap<ConsentType, ConsentStatus>(ConsentType::class.java)
            }
            else -> {
                val applicationContext = AppContextProvider.getContext()
                target =
                    applicationContext.getSharedPreferences(
                        "com.facebook.AuthenticationTokenManager.SharedPreferences",
                        Context.MODE_PRIVATE
                    )
            }
        }
    }

    /**
     * Copies the given map so later changes to the caller's map do not reach this instance; kind
     * is fixed at 5 so toString encodes the statuses.
     */
    constructor(eMap: EnumMap<ConsentType, ConsentStatus>){
        kind = 5
           target = EnumMap<ConsentType, ConsentStatus>(ConsentType::class.java).apply {
            // Copy of the given consent statuses
               putAll(eMap)
        }
    }

    /**
     * An event with no origin is never queued; a warning is logged only when the host has a core,
     * and otherwise the event is dropped.
     */
    override fun onEvent(origin: String?, name: String?, params: Bundle?) {
        val host = target as MeasurementHost
        if (TextUtils.isEmpty(origin)) {
            val appCore = host.core
            if (appCore!=null){
                val logger = appCore.logger
                MeasurementCore.checkInitialized(logger)
                logger.warnings.log("AppId not known when logging event", name)
            }
        } else {
            // The task gets this handler, the event fields and the number 6, and runs later on the
            // host's executor rather than on the calling thread.
            host.taskExecutor().execute(
                MeasurementTask(this, origin, name, params, 6))
        }
    }

    /**
     * The images go back under the "ImagePickerImages" extra with RESULT_OK, and the activity is
     * then finished so the result reaches its caller.
     */
    override fun onImagesReady(images: ArrayList<Parcelable>?) {
        val captureHandler = (target as CaptureRequest).capture() as CameraActivty
        val intent = Intent()
        intent.putParcelableArrayListExtra("ImagePickerImages", images)
        captureHandler.setResult(Activity.RESULT_OK, intent)
        captureHandler.finish()
    }

    /**
     * Pairs are joined by the encoder's separator with none before the first, so entries a=1 and
     * b=2 give "a=1", the separator, then "b=2". An empty iterator appends nothing, and every
     * element must be a Map.Entry.
     */
    @Throws(IOException::class)
    fun appendEntries(
        content: StringBuilder,
        iter: MutableIterator<*>,
    ) {
        if (!iter.hasNext()) {
            return
        }
        val it = iter.next() as Map.Entry<*, *>
        content.append(
            (target as FormEncoder).encode(
                it
                    .key
            )
        )
        content.append("=")
        content.append(
            (target as FormEncoder).encode(
                it
                    .value
            )
        )
        while (iter.hasNext()) {
            content.append((target as FormEncoder).separator)
            val entry = iter.next() as Map.Entry<*, *>

            content.append(
                (target as FormEncoder).encode(
                    entry
                        .key
                )
            )
            content.append("=")
            content.append(
                (target as FormEncoder).encode(
                    entry
                        .value
                )
            )

        }
    }

    /**
     * The view is set to GONE only when it has a parent, while the controller's mode is reset to 0
     * either way.
     */
    fun hideView(view: View) {
        if (view.parent != null) {
            view.visibility = View.GONE
        }
        (target as ViewController).setMode(0)
    }

    /**
     * Any code not listed maps to UNSET, so a code of 15 stores UNSET for the given type.
     */
    fun setConsentFromCode(
        consentType: ConsentType,
        code: Int,
    ) {
        // Maps a numeric source code to the status it stands for
        val status: ConsentStatus = when (code) {
            -30 -> ConsentStatus.TCF
            -20 -> ConsentStatus.API
            -10 -> ConsentStatus.MANIFEST
            0 -> ConsentStatus.API
            30 -> ConsentStatus.INITIALIZATION
            else -> ConsentStatus.UNSET
        }
        (target as EnumMap<ConsentType, ConsentStatus>)[consentType] = status
    }

    fun setConsent(
        consentType: ConsentType,
        status: ConsentStatus,
    ) {
        (target as EnumMap<ConsentType, ConsentStatus>)[consentType] = status
    }

    /**
     * Returns true only when the core has no app id and its logger accepts DEBUG level.
     */
    fun shouldWarnMissingAppId(): Boolean {
        val core = target as MeasurementCore
        if (!TextUtils.isEmpty(core.appId)) {
            return false
        }
        val logger = core.logger
        MeasurementCore.checkInitialized(logger)
        return logger.isLoggable(Log.DEBUG)
    }

    /**
     * A type missing from the map is written as UNSET's code, so after the leading '1' there is
     * one code for each ConsentType value, in enum declaration order.
     */
    override fun toString(): String {
        if (kind == 5){
            // Leading '1' followed by one status code per consent type
            val builder = StringBuilder("1")
            for (type: ConsentType in ConsentType.values()) {
                val status = (target as EnumMap<ConsentType, ConsentStatus>)[type] ?: ConsentStatus.UNSET
                builder.append(status.code)
            }
            return builder.toString()
        } else {
           return super.toString()
        }

    }

}
