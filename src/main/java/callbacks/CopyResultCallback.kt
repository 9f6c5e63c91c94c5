/*
 * Adapts one wrapped object, held in target, to many unrelated callback, loader and reader
 * interfaces, with kind recording which role the instance was built for. Each constructor pairs a
 * target type with a kind. Each method casts target to the type its role needs, so calling a
 * method meant for another role fails with a ClassCastException. onCloseMenu, onOpenSubMenu,
 * build(factory), toString and construct branch on kind. The companion supplies default targets
 * per kind, a JSON encoder for event bundles and a factory for accessibility collection items.
 */
package callbacks

import analytics.EventReceiver

import breadcrumb.BreadcrumbSource

import contentinfo.PlatformContentInfo

import crashreport.BreadcrumbHandler
import crashreport.LogRunnable

import delivery.DeliveryRunnable

import extras.ExtraMap

import fragments.FragmentCallback

import imageheader.ByteReader

import images.EncodedImageHolder
import images.QualityInfo

import listeners.TrackerListener

import loaders.Loader
import loaders.LoaderFactory
import loaders.LoaderSource
import loaders.MultiLoaderFactory
import loaders.ResourceLoader
import loaders.SourceLoader

import com.facebook.common.logging.FLog

import menu.MenuCallback
import menu.MenuModel
import menu.SubMenuModel

import parsers.PooledParser

import pipeline.BucketedMemoryPool
import pipeline.PooledOutputStream
import pipeline.ScanConfig

import progressive.ProgressiveConfig

import references.LeakHandler
import references.SharedValue
import references.ValueReference

import reflection.ReflectionHelper

import requests.DiscoverResultRunnable
import requests.HandlerExecutor
import requests.QueuedTask

import storage.ContextStore

import app.util.TaskRunner

import transcoding.TranscoderFactory

import transport.HttpRequestEmitter

import viewcompat.ContentInfoApi
import viewcompat.ContentInfoBuilder
import viewcompat.ContentInfoWrapper
import viewcompat.InsetsListener
import viewcompat.WindowInsetsWrapper

import formats.ImageFormats

import android.content.ClipData
import android.content.Context
import android.content.res.Resources
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.ContentInfo
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityNodeInfo

import androidx.appcompat.app.B_2
import androidx.appcompat.widget.n_2

import com.facebook.imagepipeline.producers.Q_2
import com.facebook.imagepipeline.producers.z_2
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.google.android.material.floatingactionbutton.f_2
import com.google.android.recaptcha.RecaptchaAction
import com.google.android.recaptcha.RecaptchaTasksClient
import com.google.firebase.auth.internal.zzbw
import com.google.gson.internal.ObjectConstructor
import com.google.gson.internal.UnsafeAllocator

import java.io.IOException
import java.io.InputStream
import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException
import java.nio.Buffer
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.ArrayDeque
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.HashSet
import java.util.Objects

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

import org.json.JSONException
import org.json.JSONObject

/**
 * Shared callback implementation; [kind] selects which behaviour an instance provides.
 */
class CopyResultCallback(
    @JvmField var target: Any?,
    @JvmField val kind: Int
) : LeakHandler, ProgressiveConfig, Continuation<Any, Any>, LoaderFactory, InsetsListener, EventReceiver,
    BreadcrumbSource, ByteReader, TrackerListener, ContentInfoBuilder, FragmentCallback, MenuCallback,
    z_2, f_2, ObjectConstructor<Any?>, Callback {

    // secondary constructors
    constructor(context: Context) : this(ContextStore(context, false), 8)
    constructor(viewGroup: ViewGroup) : this(viewGroup.overlay, 25)
    /**
     * Kind 4 wraps the handler in a HandlerExecutor, which deliverResponse later casts target back
     * to.
     */
    constructor(handler: Handler) : this(HandlerExecutor(handler, 0), 4)
    /**
     * Kind 15 holds a platform ContentInfo builder made from the clip. setFlags, setLinkUri,
     * setExtras and build all act on that same builder, so the setters take effect only if called
     * before build.
     */
    constructor(clipData: ClipData, flags: Int) :
            this(ContentInfoApi.createBuilder(clipData, flags), 15)

    /**
     * Kind 13 backs readUInt8, readUInt16 and skip with this buffer.
     */
    constructor(byteBuffer: ByteBuffer) : this(byteBuffer, 13) {
        // Sets big-endian order on the caller's own buffer, so the change is also visible to
        // anyone else holding it.
        byteBuffer.order(ByteOrder.BIG_ENDIAN)
    }

    /**
     * Uses the default target for kind from initialTarget; for example, kind 17 gets the empty
     * ArrayDeque that recycle fills.
     */
    constructor(kind: Int) : this(initialTarget(kind), kind)

    /**
     * Clears the parser's data and result before pooling, so a parked parser keeps no references
     * to its last input. The lock on this instance serialises concurrent returns to the deque,
     * which needs a kind 17 target.
     */
    @Synchronized
    fun recycle(parser: PooledParser) {
        parser.data = null
        parser.result = null
        (target as ArrayDeque<PooledParser>).offer(parser)
    }

    /**
     * Returns the button's collapsed size; b returns the same value, and f and r both return the
     * collapsed padding.
     */
    override fun a(): Int {
        return (target as ExtendedFloatingActionButton).collapsedSize
    }

    override fun f(): Int {
        return (target as ExtendedFloatingActionButton).collapsedPadding
    }

    override fun r(): Int {
        return (target as ExtendedFloatingActionButton).collapsedPadding
    }

    override fun b(): Int {
        return (target as ExtendedFloatingActionButton).collapsedSize
    }

    override fun onCloseMenu(menu: MenuModel, allMenusAreClosing: Boolean) {
        // Kind 19 hands the menu to the target's r. Any other kind treats target as n_2: it first
        // closes the whole menu tree when a submenu closes, then forwards to e if e is set.
        when (kind) {
            19 -> (target as B_2).r(menu)
            else -> {
                if (menu is SubMenuModel) menu.parentMenu.getRootMenu().close(false)
                (target as n_2).e?.onCloseMenu(menu, allMenusAreClosing)
            }
        }
    }

    /**
     * Finishes the kind 15 builder and wraps the platform ContentInfo first in
     * PlatformContentInfo, then in ContentInfoWrapper.
     */
    override fun build(): ContentInfoWrapper {
        return ContentInfoWrapper(PlatformContentInfo((target as ContentInfo.Builder).build()))
    }

    /**
     * Stores the handler as target for onEvent to read; a second call replaces the earlier
     * handler.
     */
    override fun registerBreadcrumbHandler(handler: BreadcrumbHandler) {
        this.target = handler
    }

    override fun build(factory: MultiLoaderFactory): Loader {
        // Kind 9 ignores the factory and returns a SourceLoader over its LoaderSource. Every other
        // kind expects Resources as target and delegates to a Uri-to-InputStream loader obtained
        // from the factory.
        return when (kind) {
            9 -> SourceLoader(target as LoaderSource, 1)
            else -> {
                val uriLoader = factory.build(Uri::class.java, InputStream::class.java)
                ResourceLoader(target as Resources, uriLoader)
            }
        }
    }

    override fun onOpenSubMenu(menu: MenuModel): Boolean {
        return when (kind) {
            // Kind 19 calls onMenuOpened on x.callback with 108 and the menu when a callback is
            // present, and returns true whatever the callback does.
            19 -> {
                (target as B_2).x.callback?.onMenuOpened(108, menu)
                true
            }
            else -> {
                val presenter = target as n_2
                var opened = false
                // A menu identical to the presenter's c is never forwarded and yields false.
                // Otherwise the menu must be a SubMenuModel or the cast throws, and the result is
                // e's answer, or false when e is null.
                if (menu !== presenter.c) {
                    (menu as SubMenuModel).item
                    opened = presenter.e?.onOpenSubMenu(menu) ?: false
                }
                opened
            }
        }
    }

    /**
     * Combines two bytes high byte first; for example, 0x12 then 0x34 gives 0x1234. The masks keep
     * the result within 0 to 65535.
     */
    override fun readUInt16(): Int {
        return readUInt8() shl 8 and 0xff00 or (readUInt8() and 0xff)
    }

    override fun setLinkUri(uri: Uri?) {
        ContentInfoApi.setLinkUri(target as ContentInfo.Builder, uri)
    }

    /**
     * Every result is marked not full quality. A scan number of 0 or more counts as good enough,
     * so scan 3 gives goodEnough true and -1 gives false.
     */
    override fun getQualityInfo(scanNumber: Int): QualityInfo {
        val z = scanNumber >= 0
        val i = QualityInfo()
        i.fullQuality = false
        i.scanNumber = scanNumber
        i.goodEnough = z
        return i
    }

    /**
     * Returns square layout params whose width and height both equal the collapsed size.
     */
    override fun l(): ViewGroup.LayoutParams {
        return ViewGroup.LayoutParams(
            (target as ExtendedFloatingActionButton).collapsedSize,
            (target as ExtendedFloatingActionButton).collapsedSize
        )
    }

    override fun setFlags(flags: Int) {
        ContentInfoApi.setFlags(target as ContentInfo.Builder, flags)
    }

    /**
     * Logs a warning that names this handler and the reference by identity hash in hex. It also
     * gives the held value's class, or a null placeholder, and the supplied throwable's stack
     * trace, with no trace when error is null.
     */
    override fun reportLeak(reference: SharedValue, error: Throwable?) {
        val value = reference.get()
        val typeName = if (value != null)
            value.javaClass.name
        else
            "<value is null>"
        val systemIdentityHashCode = System.identityHashCode(this)
        val systemIdentityHashCode2 = System.identityHashCode(reference)
        val stackTrace = if (error == null) "" else Log.getStackTraceString(error)
        FLog.w(
            "Fresco",
            "Finalized without closing: %x %x (type = %s).\nStack:\n%s",
            systemIdentityHashCode,
            systemIdentityHashCode2,
            typeName,
            stackTrace
        )
    }

    override fun notifyTracker() {
        // Nothing to track.
    }

    /**
     * A transport failure reaches listeners as a single error event carrying the IOException.
     */
    override fun onFailure(call: Call, e: IOException) {
        (target as HttpRequestEmitter).emit("error", e)
    }

    override fun onResponse(call: Call, response: Response) {
        val emitter = target as HttpRequestEmitter
        // The response is stored on the emitter before any event, so responseHeaders listeners can
        // already read it.
        emitter.response = response
        // Headers are emitted for every response, successful or not, ahead of any data or error
        // event.
        emitter.emit("responseHeaders", response.headers.toMultimap())
        try {
            if (response.isSuccessful) {
                emitter.response.body.let { responseBody ->
                    try {
                        // The whole body is read into one string. Success is emitted only after
                        // data, and a read failure emits error instead of success.
                        emitter.emit("data", responseBody.string())
                        emitter.emit("success")
                    } catch (e: IOException) {
                        emitter.emit("error", e)
                    }
                }
            } else {
                // A status outside 200 to 299 becomes an error whose message is the code; for
                // example, a 404 response emits an IOException with message 404.
                emitter.emit("error", IOException(Integer.toString(response.code)))
            }
        } finally {
            // Closing in finally releases the response on every path, including when a listener
            // throws.
            response.close()
        }
    }

    override fun onApplyWindowInsets(view: View, insets: WindowInsetsWrapper): WindowInsetsWrapper {
        val appBarLayout = target as AppBarLayout
        // Insets are kept only when the layout fits system windows; otherwise null is stored. The
        // stored value, drawing flag and layout are updated only when that value changes, so
        // repeated equal insets cause no relayout.
        val newInsets = if (appBarLayout.fitsSystemWindows) insets else null
        if (!Objects.equals(appBarLayout.g, newInsets)) {
            appBarLayout.g = newInsets
            // Drawing stays disabled unless J is set and topInset is positive.
            appBarLayout.setWillNotDraw(!(appBarLayout.J != null && appBarLayout.topInset > 0))
            appBarLayout.requestLayout()
        }
        // The incoming insets are returned unchanged whether or not they were stored.
        return insets
    }

    override fun getNextScanToDecode(scanNumber: Int): Int {
        // The list is empty, so the loop is skipped and the next scan is scanNumber + 1, for
        // example 4 after 3. A non-empty list would pick the first listed scan above scanNumber,
        // or Int.MAX_VALUE when none is left.
        val scansToDecode: List<Int> = Collections.emptyList()
        if (scansToDecode.isNotEmpty()) {
            for (index in scansToDecode.indices) {
                if (scansToDecode[index] > scanNumber) {
                    return scansToDecode[index]
                }
            }
            return Int.MAX_VALUE
        }
        return scanNumber + 1
    }

    override fun onEvent(params: Bundle, name: String) {
        (target as BreadcrumbHandler?)?.let {
            // With no handler registered, the event is dropped. A bundle that cannot be encoded
            // throws JSONException, which is caught, so that event is also skipped without notice.
            try {
                // The encoded event is prefixed with the marker, then queued for a disk write
                // along with the milliseconds elapsed since the core's start time.
                val message = "\$A\$:" + bundleToJson(params, name)
                val core = it.core
                val elapsed = System.currentTimeMillis() - core.startTime
                core.workers.diskWrite.submit(LogRunnable(core, elapsed, message, 0))
            } catch (_: JSONException) { }
        }
    }

    override fun setExtras(extras: Bundle?) {
        ContentInfoApi.setExtras(target as ContentInfo.Builder, extras)
    }

    /**
     * Moves the position forward by count, capped at the bytes remaining: with 10 left, skip(4)
     * returns 4 and skip(20) returns 10.
     */
    override fun skip(count: Long): Long {
        val byteBuffer = target as ByteBuffer
        var remaining = byteBuffer.remaining()
        if (count <= remaining.toLong()) {
            remaining = count.toInt()
        }
        val currentPosition = byteBuffer.position()
        (byteBuffer as Buffer).position(currentPosition + remaining)
        return remaining.toLong()
    }

    override fun readUInt8(): Int {
        val byteBuffer = target as ByteBuffer
        // Returns -1 at the end of the buffer instead of throwing, and otherwise the byte as 0 to
        // 255, so 0xFF reads as 255.
        return if (byteBuffer.remaining() < 1) -1 else byteBuffer.get().toInt() and 0xff
    }

    override fun then(task: Task<Any>): Any {
        // On success the task result must be a RecaptchaTasksClient; it executes the stored
        // RecaptchaAction, and the resulting task becomes this continuation's result.
        return if (task.isSuccessful) {
            val client = task.result as RecaptchaTasksClient
            client.executeTask(target as RecaptchaAction)
        } else {
            val exception = task.exception
            // A failed task must carry an exception; a null one throws here.
            Preconditions.checkNotNull(exception)
            // A zzbw failure becomes an already completed task so the chain continues. Any other
            // exception is passed on as a failed task.
            if (exception is zzbw) {
                if (Log.isLoggable("RecaptchaHandler", 4)) {
                    exception.message
                }
                Tasks.forResult("")
            } else {
                Tasks.forException(exception!!)
            }
        }
    }

    override fun toString(): String {
        return when (kind) {
            // Kind 18 appends the target in braces after the default text, giving the form
            // Name@hash{fragment=target}.
            18 -> {
                val stringBuilder = StringBuilder()
                stringBuilder.append(super.toString())
                stringBuilder.append("{fragment=")
                stringBuilder.append(this.target)
                stringBuilder.append('}')
                stringBuilder.toString()
            }
            else -> super.toString()
        }
    }

    override fun construct(): Any? {
        return when (kind) {
            // Kind 26 allocates the class without running any constructor, so fields keep their
            // default values rather than their initialiser values. Any failure becomes a
            // RuntimeException suggesting an InstanceCreator, a TypeAdapter or a no-args
            // constructor.
            26 -> {
                val type = target as Class<*>
                try {
                    UnsafeAllocator.INSTANCE.newInstance(type)
                } catch (exception: Exception) {
                    throw RuntimeException(
                        "Unable to create instance of $type. Registering an InstanceCreator or a TypeAdapter for this type, or adding a no-args constructor may fix this problem.",
                        exception
                    )
                }
            }
            else -> {
                // Other kinds call the stored no-argument constructor, and each reflective failure
                // is rethrown unchecked.
                val constructor = target as Constructor<*>
                try {
                    constructor.newInstance()
                } catch (e: InstantiationException) {
                    throw RuntimeException(
                        "Failed to invoke constructor '${ReflectionHelper.constructorToString(constructor)}'" +
                                " with no args",
                        e
                    )
                } catch (e: InvocationTargetException) {
                    // Uses the constructor's own exception as the cause, not the reflection
                    // wrapper around it.
                    throw RuntimeException(
                        "Failed to invoke constructor '${ReflectionHelper.constructorToString(constructor)}'" +
                                " with no args",
                        e.cause
                    )
                } catch (e: IllegalAccessException) {
                    throw RuntimeException(
                        "Unexpected IllegalAccessException occurred (Gson 2.11.0). " +
                                "Certain ReflectionAccessFilter features require Java >= 9 to work correctly. " +
                                "If you are not using ReflectionAccessFilter, report this to the Gson maintainers.",
                        e
                    )
                }
            }
        }
    }

    fun getUnmodifiableSet(): Set<Any> {
        // Holds the lock only while creating the wrapper. The returned set is a read-only live
        // view, so later changes to target show through it.
        synchronized(target as HashSet<*>) { return Collections.unmodifiableSet(target as HashSet<Any>) }
    }

    // Transcodes the image into a pooled buffer and passes the result on to the wrapped consumer.
    override fun v(image: EncodedImageHolder?, status: Int) {
        var flags = status
        var extras: ExtraMap? = null
        val consumer: Q_2 = target as Q_2
        if (image != null) {
            val transcoderFactory: TranscoderFactory = consumer.d
            image.ensureMetadata()
            // Chooses the transcoder from the image's format, read after ensureMetadata, together
            // with consumer.c.
            val transcoder = transcoderFactory.create(image.imageFormat, consumer.c)
            val delegate = consumer.b
            val producerContext = consumer.e
            val baseContext = producerContext as com.facebook.imagepipeline.producers.d_2
            // Calls on baseContext.c keyed by the producer name bracket the work: d before
            // transcoding, i after a delivered result, and k on failure.
            baseContext.c.d(producerContext, "ResizeAndRotateProducer")
            val request = baseContext.a
            val poolHolder = consumer.h.b
            val pool = poolHolder.pool as BucketedMemoryPool
            // The output stream draws from the bucketed pool, starting at the pool's first bucket
            // size.
            val outputStream = PooledOutputStream(pool, pool.bucketSizes[0])
            try {
                try {
                    image.ensureMetadata()
                    val result = transcoder.transcode(
                        image,
                        outputStream,
                        request.rotationSettings,
                        request.resizeSettings,
                        image.transcodeHint
                    )
                    val resultStatus = result.status
                    // Status 2 counts as a failed transcode and goes to the catch block like any
                    // other exception.
                    if (resultStatus == 2) {
                        throw RuntimeException("Error while transcoding the image")
                    }
                    // Extras are computed before the buffer is wrapped, so the failure report also
                    // receives them if a later step throws.
                    extras = consumer.m(image, request.resizeSettings, result)
                    val bufferReference = ValueReference.of(outputStream.toPooledBuffer())
                    try {
                        val encodedImage = EncodedImageHolder(bufferReference)
                        encodedImage.imageFormat = ImageFormats.TRANSCODED
                        try {
                            encodedImage.parseMetadata()
                            baseContext.c.i(producerContext, "ResizeAndRotateProducer", extras)
                            // Any status other than 1 adds 0x10 to the delivered flags; status 1
                            // leaves them unchanged.
                            if (resultStatus != 1) {
                                flags = flags or 0x10
                            }
                            delegate.g(flags, encodedImage)
                        } finally {
                            // The nested finally blocks close the holder, then the buffer
                            // reference, even when delivery throws.
                            EncodedImageHolder.closeSafely(encodedImage)
                        }
                    } finally {
                        ValueReference.closeSafely(bufferReference)
                    }
                } catch (exception: Exception) {
                    baseContext.c.k(producerContext, "ResizeAndRotateProducer", exception, extras)
                    // The exception is forwarded to the delegate only when c_2.a accepts the
                    // flags; otherwise it is only reported through k.
                    if (com.facebook.imagepipeline.producers.c_2.a(flags)) {
                        delegate.e(exception)
                    }
                }
            } finally {
                // The pooled stream is closed on every path, after the buffer made from it.
                outputStream.close()
            }
        } else {
            // A null image is passed straight through with the original flags.
            consumer.b.g(flags, null)
        }
    }

    /**
     * Always asks for a stack trace, which reportLeak prints when one is supplied.
     */
    override fun requiresStacktrace(): Boolean {
        return true
    }

    fun deliverResponse(
        queuedTask: QueuedTask,
        taskRunner: DiscoverResultRunnable,
        taskResult: TaskRunner
    ) {
        // Marks the task delivered and records the post-response marker before handing the
        // delivery runnable to the kind 4 executor.
        queuedTask.markDelivered()
        queuedTask.addMarker("post-response")
        (target as HandlerExecutor).execute(DeliveryRunnable(queuedTask, taskRunner, taskResult, 1, false))
    }

    companion object {
        /**
         * Volatile, so a value written on one thread is seen by other threads without locking.
         */
        @Volatile
        @JvmField
        var instance: CopyResultCallback? = null

        /**
         * Produces an object with name and parameters; for example, event click with a=1 gives
         * {"name":"click","parameters":{"a":1}}. A value that JSONObject rejects throws
         * JSONException to the caller.
         */
        @JvmStatic
        @Throws(JSONException::class)
        fun bundleToJson(bundle: Bundle, eventName: String): String {
            val jsonObject = JSONObject()
            val jsonObject2 = JSONObject()
            for (key in bundle.keySet()) {
                jsonObject2.put(key, bundle.get(key))
            }
            jsonObject.put("name", eventName)
            jsonObject.put("parameters", jsonObject2)
            return jsonObject.toString()
        }

        @JvmStatic
        fun obtainCollectionItem(
            rowIndex: Int,
            rowSpan: Int,
            columnIndex: Int,
            columnSpan: Int,
            selected: Boolean
        ): CopyResultCallback {
            // Builds collection item info with heading fixed to false and wraps it under kind 16.
            return CopyResultCallback(
                AccessibilityNodeInfo.CollectionItemInfo.obtain(rowIndex, rowSpan, columnIndex, columnSpan, false,
                    selected
                ),
                16
            )
        }

        // Default target for instances created from a kind alone.
        private fun initialTarget(kind: Int): Any? {
            // Kinds 3, 6, 9, 17 and 22 each get a fresh container or config, and kind 12 starts
            // with no target. Every other kind gets an empty HashSet, the type getUnmodifiableSet
            // expects.
            return when (kind) {
                3 -> ScanConfig(2)
                6 -> HashMap<Any, Any>()
                9 -> LoaderSource(7)
                12 -> null
                17 -> ArrayDeque<Any>(0)
                22 -> ArrayList<Any>()
                else -> HashSet<Any>()
            }
        }
    }
}
