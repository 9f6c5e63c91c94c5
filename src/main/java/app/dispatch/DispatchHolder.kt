/*
 * Runs one of several unrelated roles, chosen by an integer kind and two untyped slots, primary
 * and secondary, that each constructor fills with the objects that role's methods later cast. Each
 * method assumes the matching constructor was used, and the casts fail for a holder built for
 * another role. The bitmap pool methods share a HashSet of tracked bitmaps in primary and a bucket
 * list in secondary, and lock on the holder and the list. The token methods lock on secondary and
 * read the holder in primary, while encode grows a list of generator polynomials that persists
 * across calls. Only then and toString branch on kind at call time.
 */
package app.dispatch

import android.app.Application
import android.content.Context
import android.database.Cursor
import android.graphics.Bitmap
import android.os.BaseBundle
import android.os.Bundle
import android.text.TextUtils
import android.util.SparseArray
import androidx.viewpager2.widget.ViewPager2
import androidx.work.impl.WorkDatabase
import androidx.work.impl.WorkDatabase_Impl
import app.action.MessageAction
import app.backend.ListenerRegistry
import app.bitmap.BitmapSizeUtil
import app.bucket.BucketEntry
import app.buckets.BitmapPoolBucketList
import app.cache.ScoreEntry
import app.cache.ScoreEvaluator
import app.core.AppContextHolder
import app.crash.StackTraceTrimmer
import app.decode.GaloisFieldCache
import app.decode.ResultCallback
import app.digest.Entry
import app.executor.ExecutorProvider
import app.galois.GaloisField
import app.galois.GaloisPolynomial
import app.holder.TypedHolder
import app.inject.TaskSource
import app.invite.InviteConverter3
import app.key.CacheKey
import app.logging.BitmapLogger
import app.lru.BoundedCache
import app.messaging.FailureCallback
import app.messaging.MessageTaskHandler
import app.messaging.SuccessCallback
import app.pager.ViewPagerListener
import app.picker.PermissionAskListener
import app.pool.ImageCallback
import app.provider.ProviderFactory
import app.recaptcha.RecaptchaHolder
import app.request.ShareBundleBuilder
import app.room.RoomStatement
import app.share.ShareContentProvider
import app.share.ShareContentSource
import app.support.HexEncoder
import app.support.ResultHolder
import app.task.ShareConfig
import app.task.ShareProvider
import app.theme.SelectableList
import app.threads.ThreadFactoryProvider
import app.trace.StackTraceFilter
import app.util.TextJoiner
import app.util.ListenerFeature
import app.work.StartToken
import com.facebook.share.model.ShareContent
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.internal.firebase_auth_api.zzag
import com.google.android.gms.internal.firebase_auth_api.zzagm
import com.google.android.gms.internal.firebase_auth_api.zzx
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.recaptcha.Recaptcha
import com.google.android.recaptcha.RecaptchaException
import com.google.android.recaptcha.RecaptchaTasksClient
import com.nguyenhoanglam.imagepicker.helper.PermissionHelper
import com.google.firebase.auth.internal.zzbw
import com.nguyenhoanglam.imagepicker.ui.imagepicker.ImagePickerActivity
import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet
import java.util.LinkedHashMap

class DispatchHolder : PermissionAskListener, SelectableList, Continuation<Any?, Any?>, ResultCallback, ShareContentProvider, StackTraceTrimmer, TaskSource, ListenerRegistry, ScoreEvaluator {
    /**
     * Fixed at construction; constructor(kind), then and toString branch on it.
     */
    @JvmField
    val kind: Int
    /**
     * Meaning depends on the constructor; addListener is the only method that replaces it after
     * construction.
     */
    @JvmField
    var primary: Any?
    @JvmField
    var secondary: Any?

    constructor(kind: Int, primary: Any?, secondary: Any?) {
        // Stores both objects as given; for kind 1, toString expects a method name in primary and
        // a message in secondary.
        this.kind = kind
        this.primary = primary
        this.secondary = secondary
    }
    // This overload stores its two objects in swapped order.
    constructor(kind: Int, first: Any?, second: Any?, marker: Boolean) {
        this.kind = kind
        this.secondary = first
        this.primary = second
    }
    /**
     * Both slots start null.
     */
    constructor(kind: Int, marker: Boolean) {
        this.kind = kind
        primary = null
        secondary = null
    }

    /**
     * Kind 7 gets a bounded cache built with 1000L and an executor; every other kind gets the
     * bitmap pool setup: an empty set of tracked bitmaps and a bucket list.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            7 -> {
                primary = BoundedCache(1000L)
                secondary = ExecutorProvider.create(
                    10,
                    ThreadFactoryProvider(6)
                )
            }
            else -> {
                primary = HashSet<Any?>()
                secondary = BitmapPoolBucketList(6)
            }
        }
    }

    /**
     * Kind 8 keeps only the context.
     */
    constructor(context: Context?) {
        kind = 8
        primary = context
        secondary = null
    }

    /**
     * Kind 12 seeds the generator list with the constant polynomial 1, which is the degree-0
     * generator; encode indexes the list by degree, so this entry must sit at index 0.
     */
    constructor(field: GaloisField) {
        kind = 12
        primary = field
        val list = ArrayList<GaloisPolynomial>()
        secondary = list
        list.add(GaloisPolynomial(field, intArrayOf(1)))
    }
    constructor(database: WorkDatabase_Impl) {
        // Kind 0 keeps the database and a Holder built from it.
        kind = 0
        primary = database
        secondary = Holder(database, 6)
        StatementHolder(database, 19)
    }
    /**
     * Kind 5; primary stays null until addListener stores a listener.
     */
    constructor(viewPager: ViewPager2) {
        kind = 5
        primary = null
        secondary = viewPager
    }
    /**
     * Kind 11; the fresh object in secondary is the lock for every token method, so each holder
     * has its own lock.
     */
    constructor(tokens: TypedHolder) {
        kind = 11
        primary = tokens
        secondary = Any()
    }
    /**
     * Kind 15; checkNotNull throws before anything is stored, and primary then collects the
     * strings that add appends and toString prints.
     */
    constructor(instance: Any?) {
        kind = 15
        primary = null
        secondary = null
        Preconditions.checkNotNull(instance)
        secondary = instance
        primary = ArrayList<Any>()
    }
    /**
     * Kind 16; trim runs the strategies first and uses the filter in secondary as the last resort.
     */
    constructor(strategies: Array<StackTraceTrimmer>) {
        kind = 16
        primary = strategies
        secondary = StackTraceFilter(13)
    }


    /**
     * Unwraps the entry's referenced value and hands it to the evaluator in primary, so the score
     * is entirely the delegate's.
     */
    override fun evaluate(item: Any?): Int {
        val entry = item as ScoreEntry
        val value = entry.reference.get()

        return (primary as ScoreEvaluator).evaluate(value)
    }

    /**
     * Same request as requestPermissionsAgain: the permission names come from primary and the
     * activity from secondary.
     */
    override fun requestPermissions() {
        val strArr = primary as Array<String>
        val activity = secondary as ImagePickerActivity

        PermissionHelper.requestAllPermissions(activity, strArr, 102)
    }

    /**
     * Traces of 1024 frames or fewer are returned untouched, and no strategy runs.
     */
    override fun trim(elements: Array<StackTraceElement>): Array<StackTraceElement> {
        if (elements.size <= 1024) {
            return elements
        }
        val strategies: Array<StackTraceTrimmer> = primary as Array<StackTraceTrimmer>
        var arrayOfStackTraceElement = elements
        // Each strategy is tried in order, each on the untrimmed input, until one gives 1024
        // frames or fewer.
        for (index in strategies.indices) {
            val strategy = strategies[index]
            if (arrayOfStackTraceElement.size <= 1024) {
                break
            }
            arrayOfStackTraceElement = strategy.trim(elements)
        }
        // Example: 3000 frames, where the first strategy gives 2000 and the second gives 900; the
        // loop stops at 900 and returns it. Only when every strategy still leaves more than 1024
        // frames does the filter trim the last result.
        return if (arrayOfStackTraceElement.size > 1024) {
            (secondary as StackTraceFilter).trim(arrayOfStackTraceElement)
        } else arrayOfStackTraceElement
    }

    override fun proceed() {
        val activity = secondary as ImagePickerActivity

        activity.F0()
    }

    override fun currentPosition(): Int {
        return (secondary as ViewPager2).currentItem
    }

    fun add(key: Any?, value: String?) {
        // Joins value, "=" and key, in that order; a null argument becomes the text "null".
        val keyValueString = TextJoiner.concat3(value.toString(), "=", key.toString())
        (primary as ArrayList<String>).add(keyValueString)
    }

    override fun onBoundsObtained() {
        val reuseHolder = primary as GaloisFieldCache
        // The limit is set under the cache's own lock, so it matches the buffer length at that
        // moment.
        synchronized(reuseHolder) {
            reuseHolder.markLimit = reuseHolder.buffer.size
        }
    }

    override fun get(): Any {
        // Builds a new provider on every call from whatever the two factories supply.
        return ShareProvider(
            (primary as ProviderFactory).instance as Context,
            (secondary as ProviderFactory).get() as ShareConfig
        )
    }

    override fun getCount(): Int {
        // Reports 0 when the pager has no adapter.
        return (secondary as ViewPager2).adapter?.itemCount ?: 0
    }

    override fun parameters(): Bundle {
        return ShareBundleBuilder.create(
            (primary as ShareContentSource).callId(),
            secondary as ShareContent
        )
    }

    override fun onDecodeComplete(imageCallback: ImageCallback, bitmap: Bitmap?) {
        // Acts only when the result holder carries an exception: the decoded bitmap, if any, goes
        // back through the callback's put before the exception is rethrown. On success nothing
        // happens.
        val error = (secondary as ResultHolder).exception
        if(error != null) {
            if(bitmap != null) {
                imageCallback.put(bitmap)
            }
            throw error
        }
    }

    override fun isEmpty(): Boolean {
        // With no adapter, the comparison is null == 0, which is false; so without an adapter both
        // isEmpty and isNotEmpty return false.
        return (secondary as ViewPager2?)?.adapter?.itemCount == 0
    }

    /**
     * Delegates the selection to the pager's b.
     */
    override fun selectPosition(index: Int) {
        (secondary as ViewPager2).b(index)
    }

    /**
     * Removes only the listener last stored by addListener; it does nothing when none was stored,
     * and primary is not cleared afterwards.
     */
    override fun removeListener() {
        (primary as ViewPagerListener?)?.let {
            ((secondary as ViewPager2).c.b as ArrayList<Any?>).remove(it)
        }
    }

    /**
     * Overwrites primary, so after two calls removeListener can remove only the second listener.
     */
    override fun addListener(inviteConverter3: InviteConverter3) {
        val viewPagerListener = ViewPagerListener(inviteConverter3)
        primary = viewPagerListener

        ((secondary as ViewPager2).c.b as ArrayList<Any?>).add(viewPagerListener)
    }

    override fun requestPermissionsAgain() {
        val strArr = primary as Array<String>
        val activity = secondary as ImagePickerActivity

        PermissionHelper.requestAllPermissions(activity, strArr, 102)
    }

    override fun legacyParameters(): Bundle {
        // Takes the same inputs as parameters but builds the bundle through
        // ListenerFeature.create.
        return ListenerFeature.create(
            (primary as ShareContentSource).callId(),
            secondary as ShareContent
        )
    }

    override fun isNotEmpty(): Boolean {
        val adapter = (secondary as ViewPager2).adapter
        val count = adapter?.itemCount ?: 0
        
        return count > 0
    }

    override fun showMessage() {
        val activity = secondary as ImagePickerActivity
        
        // Wraps this holder in the action so the message can call back into it.
        activity.f.a(2131952576, MessageAction(this))
    }

    // Hashes the key with a pooled digest and returns the digest as hex text.
    fun hexDigest(key: CacheKey): String {
        // The pooled entry is handed back in the finally block even when hashing throws.
        val digestList = secondary as DigestHolder
        val holder = (secondary as DigestHolder).acquire() as Entry
        try {
            key.updateDigest(holder.digest)
            val bytes = holder.digest.digest()

            // The hex buffer is shared, so it is filled and turned into a String inside one lock.
            // Each byte gives two digits, high nibble first: 0xA7 gives digits[10] then digits[7].
            synchronized(HexEncoder.buffer) {
                val hexChars = HexEncoder.buffer
                for (j in bytes.indices) {
                    val v = bytes[j].toInt() and 0xFF
                    hexChars[j * 2] = HexEncoder.digits[v ushr 4]
                    hexChars[j * 2 + 1] = HexEncoder.digits[v and 0x0F]
                }
                return String(hexChars)
            }
        } finally {
            digestList.release(holder)
        }
    }

    fun containsToken(key: WorkSpecId): Boolean {
        // Locks the same object as the other token methods, so a lookup never sees a half-done
        // removal.
        synchronized(secondary!!) {
            return ((primary as TypedHolder).tokens as LinkedHashMap<Any?, Any?>).containsKey(key)
        }
    }

    // Replaces the last twoS entries of received with Reed-Solomon error correction values.
    fun encode(received: IntArray, twoS: Int) {
        // Both checks run before the generator list is touched: twoS of 0, or no data entries left
        // in front of the check entries, is rejected.
        if (twoS == 0) {
            throw IllegalArgumentException("No error correction bytes")
        }
        val dataBytes = received.size - twoS
        if (dataBytes <= 0) {
            throw IllegalArgumentException("No data bytes provided")
        }
        // The list survives across calls, so a generator of a given degree is built only once per
        // holder.
        var generator = secondary as ArrayList<GaloisPolynomial>
        if (twoS >= generator.size) {
            var lastGenerator = generator[generator.size - 1]
            // The loop runs from the current size through twoS inclusive, so index twoS exists
            // afterwards. Each pass multiplies the previous generator by x plus expTable at
            // d-1+generatorBase; addition and subtraction are both xor here. Example: with only
            // [1] cached and twoS 2, pass 1 adds degree 1 and pass 2 adds degree 2.
            for (d in generator.size..twoS) {

                var multiplier = (primary as GaloisField).expTable[d - 1 + (primary as GaloisField).generatorBase]
                var genPoly: IntArray
                genPoly = IntArray(2)
                genPoly[0] = 1
                genPoly[1] = multiplier

                if (genPoly[0] == 0) {
                    var start = 1
                    while (start < 2 && genPoly[start] == 0) {
                        start++
                    }
                    if (start == 2) {
                        genPoly = intArrayOf(0)
                    } else {
                        genPoly = genPoly.copyOfRange(start, 2)
                    }
                }

                val gf2 = lastGenerator.field
                if (gf2 != (primary as GaloisField)) {
                    throw IllegalArgumentException("GenericGFPolys do not have same GenericGF field")
                }
                val polyCoefficients = lastGenerator.coefficients
                // The product is a convolution: each pair of coefficients is multiplied in the
                // field and xored into position k+l.
                lastGenerator = if (polyCoefficients[0] == 0 || genPoly[0] == 0) {
                    gf2.zero
                } else {
                    val productCoefficients = IntArray(polyCoefficients.size + genPoly.size - 1)
                    for (k in polyCoefficients.indices) {
                        val polyCoeffK = polyCoefficients[k]
                        for (l in genPoly.indices) {
                            productCoefficients[k + l] = productCoefficients[k + l] xor gf2.multiply(
                                polyCoeffK,
                                genPoly[l]
                            )
                        }
                    }
                    GaloisPolynomial(gf2, productCoefficients)
                }
                generator.add(lastGenerator)
            }
        }

        // The divisor is the generator whose degree equals the number of check entries.
        var divisor = generator[twoS]
        var dividend = received.copyOfRange(0, dataBytes)
        if (dataBytes == 0) {
            throw IllegalArgumentException()
        }
        // Leading zeros are stripped so the dividend starts with a nonzero coefficient; all zeros
        // collapse to [0].
        if (dataBytes > 1 && dividend[0] == 0) {
            var noZero = 1
            while (noZero < dataBytes && dividend[noZero] == 0) {
                noZero++
            }
            if (noZero == dataBytes) {
                dividend = intArrayOf(0)
            } else {
                dividend = dividend.copyOfRange(noZero, dataBytes)
            }
        }
        if (twoS < 0) {
            throw IllegalArgumentException()
        }

        val numSymbols = twoS
        // Appending twoS zero coefficients multiplies the message by x to the power twoS, which
        // leaves room for the remainder.
        val polyArray = IntArray(dividend.size + numSymbols)
        for (i in dividend.indices) {
            polyArray[i] = (primary as GaloisField).multiply(dividend[i], 1)
        }
        val dividendPoly = GaloisPolynomial((primary as GaloisField), polyArray)

        if ((primary as GaloisField) != divisor.field) {
            throw IllegalArgumentException("GenericGFPolys do not have same GenericGF field")
        }
        val coefficients: IntArray = divisor.coefficients
        if (coefficients[0] == 0) {
            throw IllegalArgumentException("Divide by 0")
        }
        val zero = (primary as GaloisField).zero
        // This is the divisor coefficient read at position size-1-degree; a zero there cannot be
        // inverted.
        val value = coefficients[coefficients.size - 1 - divisor.degree()]

        if (value == 0) {
            throw ArithmeticException()
        }

        // The inverse comes from the log table: expTable at size-1-log, since the field's
        // generator raised to size-1 gives 1.
        var log = (primary as GaloisField).logTable[value]
        val index = (primary as GaloisField).size - log - 1
        val scalar = (primary as GaloisField).expTable[index]
        var quotient = zero

        var processDividend = dividendPoly
        // Long division: each step cancels the dividend's leading term by subtracting the divisor,
        // shifted and scaled, and adds a matching monomial to the quotient. It stops once the
        // degree falls below the divisor's or the leading coefficient is 0.
        while (processDividend.degree() >= divisor.degree()) {
            val i2 = processDividend.coefficients[0]

            if (i2 != 0) {
                log = processDividend.degree() - divisor.degree()
                val degreeDiff = processDividend.degree()
                val divisorByte = processDividend.coefficients[processDividend.coefficients.size - 1 - degreeDiff]

                val coefficient = (primary as GaloisField).multiply(divisorByte, scalar)

                if (log < 0) {
                    throw IllegalArgumentException()
                }
                val gf2 = divisor.field
                val term: GaloisPolynomial
                if (coefficient == 0) {
                    term = gf2.zero
                } else {
                    val coefficients2 = divisor.coefficients
                    val productCoefficients =
                        IntArray(coefficients2.size + log)
                    for (i3 in coefficients2.indices) {
                        productCoefficients[i3] = gf2.multiply(coefficients2[i3], coefficient)
                    }
                    term = GaloisPolynomial(gf2, productCoefficients)
                }

                if (log < 0) {
                    throw IllegalArgumentException()
                } else {
                    val degreeDiff2 = log + 1
                    val monomial = if (coefficient == 0) {
                        zero
                    } else {
                        val coefficients3 = IntArray(degreeDiff2)
                        coefficients3[0] = coefficient
                        GaloisPolynomial((primary as GaloisField), coefficients3)
                    }
                    quotient = quotient.addOrSubtract(monomial)
                    processDividend = processDividend.addOrSubtract(term)
                }
            } else {
                break
            }
        }

        // Only the remainder is kept; the quotient is discarded.
        val remainderBytes = arrayOf(quotient, processDividend)[1].coefficients
        // A short remainder is right-aligned behind zeros. Example: twoS 4 and 3 remainder
        // coefficients set received[dataBytes] to 0 and copy into the next three slots.
        for (i4 in 0 until twoS - remainderBytes.size) {
            received[dataBytes + i4] = 0
        }
        System.arraycopy(
            remainderBytes,
            0,
            received,
            dataBytes + (twoS - remainderBytes.size),
            remainderBytes.size
        )
    }

    fun obtain(i: Int): Bitmap? {
        val state = secondary as BitmapPoolBucketList

        val bitmap: Any?

        synchronized(state) {
            // The bucket is keyed by i; its first bitmap is taken and the bucket moves to the
            // head, so pop, which works from the tail, reaches the least recently requested sizes
            // first. A bucket emptied here stays listed.
            val bucket = (state.entries as SparseArray<*>).get(i) as BucketEntry?

            if(bucket == null) {
                bitmap = null
            } else {
                bitmap = bucket.values.pollFirst()

                if((state.head as BucketEntry?) !== bucket) {
                    state.unlink(bucket)

                    val old = state.head as BucketEntry?
                    if (old == null) {
                        state.head = bucket
                        state.tail = bucket
                    } else {
                        bucket.next = old
                        old.previous = bucket
                        state.head = bucket
                    }
                }
            }
        }

        // Untracking happens outside the bucket lock and takes the holder's own lock, the same one
        // put uses.
        untrack(bitmap)

        val candidate = bitmap as Bitmap?
        if(candidate == null) return null
        // A bitmap that fails canReuse is already out of both its bucket and the tracked set, so
        // it leaves the pool for good.
        if(!canReuse(candidate)) return null

        // Clearing the pixels to 0 keeps callers from seeing the previous user's image.
        candidate.eraseColor(0)
        return candidate
    }

    @Throws(ApiException::class, RecaptchaException::class)
    override fun then(task: Task<Any?>): Any? {
        // Kind 6 resolves a reCAPTCHA client; every other kind runs the messaging follow-up.
        when(kind) {
            6 -> {
                return if(!task.isSuccessful) {
                    // A failed task becomes a failed task wrapping its message; checkNotNull
                    // throws if the exception or its message is missing.
                    val exception = Preconditions.checkNotNull(task.exception)
                    Tasks.forException<RecaptchaTasksClient>(zzbw(Preconditions.checkNotNull(exception.message)))
                } else {
                    val zzagmVar: zzagm = task.result as zzagm
                    val zza1: String = zzagmVar.zza()
                    
                    if(zzag.zzc(zza1)) {
                        Tasks.forException<RecaptchaTasksClient>(zzbw("No Recaptcha Enterprise siteKey configured for tenant/project " + primary as String?))
                    } else {
                        // Only a key with exactly four '/'-separated parts is accepted, and the
                        // fourth part is the site key: "a/b/c/K" gives "K", while three or five
                        // parts give an error.
                        val split: List<String> = zzx.zza('/').zza(zza1)
                        val siteKeyFromResponse = if (split.size == 4) split[3] else null
                        if (TextUtils.isEmpty(siteKeyFromResponse)) {
                            Tasks.forException<RecaptchaTasksClient>(Exception("Invalid siteKey format $zza1"))
                        } else {
                            val recaptchaHolder = secondary as RecaptchaHolder
                            val app = recaptchaHolder.app as AppContextHolder
                            // checkNotDeleted runs before the application context is read.
                            app.checkNotDeleted()
                            val application = app.context as Application
                            val client: Task<RecaptchaTasksClient> = Recaptcha.getTasksClient(
                                application,
                                siteKeyFromResponse!!
                            )

                            // The config and the client, keyed by the tenant in primary, are
                            // stored under the holder's lock, and a later call replaces both. The
                            // client task is returned so the chain continues with it.
                            val tenantId = primary as String?
                            synchronized(recaptchaHolder.lock) {
                                recaptchaHolder.config = zzagmVar
                                (recaptchaHolder.clients as HashMap<Any?, Any?>)[tenantId] = client
                            }

                            client
                        }
                    }
                }
            }
            else -> {
                val messageTaskHandler = primary as MessageTaskHandler
                var finalTask: Task<*> = task
                // Only a successful result whose bundle contains "google.messenger" sends the
                // bundle from secondary again; any other result, including a failure, passes
                // through unchanged.
                if (task.isSuccessful) {
                    val result: BaseBundle? = task.result as Bundle?
                    if (result != null && result.containsKey("google.messenger")) {
                        finalTask = messageTaskHandler.send(secondary as Bundle)
                            .onSuccessTask(SuccessCallback.executor, FailureCallback.continuation)
                    }
                }
                return finalTask
            }
        }
    }

    override fun toString(): String {
        when(kind) {
            1 -> {
                // Kind 1 prints "name(message)", and null slots print as "null(null)".
                val methodName = primary as String?
                val message = secondary as String?
                return "$methodName($message)"
            }
            15 -> {
                // Kind 15 prints the simple class name and the entries from add, in order, between
                // braces, as "Name{a=1, b=2}"; with no entries it prints "Name{}".
                val stringBuilder = StringBuilder(100)
                stringBuilder.append(secondary!!.javaClass.simpleName).append('{')

                val attributeNames = (primary as ArrayList<String>)
                val size = attributeNames.size
                for (i in 0..size - 1) {
                    stringBuilder.append(attributeNames[i])
                    if (i < size - 1) {
                        stringBuilder.append(", ")
                    }
                }
                stringBuilder.append('}')
                return stringBuilder.toString()
            }
            else -> {
                return super.toString()
            }
        }
    }

    // Looks the key's hash up in the cache, computes it on a miss and stores it again.
    fun safeKey(key: CacheKey): String {
        var hash: String? = null
        // The lock is released while hexDigest runs, so two threads that miss on the same key may
        // both compute it; they store the same text.
        synchronized(primary as BoundedCache) {
            hash = (primary as BoundedCache).get(key) as String?
        }

        if(hash == null) {
            hash = hexDigest(key)
        }

        synchronized(primary as BoundedCache) {
            (primary as BoundedCache).put(key, hash)
            return hash!!
        }
    }

    fun tagsFor(key: String): ArrayList<String> {
        // A statement with one argument slot; the key is bound to slot 1.
        val acquire = RoomStatement.acquire(1, "SELECT DISTINCT tag FROM worktag WHERE work_spec_id=?")
        acquire.bindString(1, key)

        val database: WorkDatabase = primary as WorkDatabase_Impl
        // b() is called on the database before the query runs.
        database.b()

        val query: Cursor = database.m(acquire, null)
        try {
            // The list is sized from the cursor count and is empty when the key has no tags.
            val result = ArrayList<String>(query.count)
            while (query.moveToNext()) {
                result.add(query.getString(0))
            }
            return result
        } finally {
            // Runs even when reading throws: the cursor is closed first, then the statement goes
            // back to the pool.
            query.close()
            acquire.release()
        }
    }

    fun untrack(bitmap: Any?) {
        // Null is ignored, because obtain and pop pass null when the pool is empty.
        if(bitmap == null) return

        synchronized(this) {
            (primary as HashSet<Any?>).remove(bitmap)
        }
    }

    fun pop(): Any? {
        // Takes the last bitmap of the tail bucket, which is the least recently requested size; an
        // emptied bucket is unlinked and dropped from the sparse array, so the next call moves on
        // to the new tail.
        val state = secondary as BitmapPoolBucketList

        val bitmap: Any?

        synchronized(state) {
            val bucket = state.tail as BucketEntry?

            if(bucket == null) {
                bitmap = null
            } else {
                bitmap = bucket.values.pollLast()
                if(bucket.values.isEmpty()) {
                    state.unlink(bucket)
                    (state.entries as SparseArray<*>).remove(bucket.key)
                }
            }
        }

        untrack(bitmap)
        // Unlike obtain, this neither checks reuse nor clears the pixels; it returns null when the
        // pool is empty.
        return bitmap
    }

    fun put(value: Any?) {
        val bitmap = value as Bitmap
        // A bitmap that fails canReuse is ignored; casting a value that is not a Bitmap throws.
        if (canReuse(bitmap)) {
            val isAdded: Boolean

            synchronized(this) {
                isAdded = (primary as HashSet<Any?>).add(bitmap)
            }

            // The set rejects a bitmap it already tracks, so putting the same bitmap twice stores
            // it only once.
            if(!isAdded) return

            (secondary as BitmapPoolBucketList).release(BitmapSizeUtil.sizeInBytes(bitmap), bitmap)
        }
    }

    /**
     * Runs under secondary's lock, the lock every token method shares.
     */
    fun removeToken(id: WorkSpecId): StartToken? {
        synchronized(secondary!!) {
            return (primary as TypedHolder).removeToken(id)
        }
    }

    /**
     * Holds the same lock for the whole removal, so no lookup sees part of it.
     */
    fun removeTokens(workSpecId: String): List<*> {
        synchronized(secondary!!) {
            return (primary as TypedHolder).removeTokens(workSpecId)
        }
    }

    /**
     * Runs under the shared lock, like every other token method.
     */
    fun tokenFor(id: WorkSpecId): StartToken? {
        synchronized(secondary!!) {
            return (primary as TypedHolder).tokenFor(id)
        }
    }

    companion object {
        @JvmStatic
        fun canReuse(bitmap: Bitmap?): Boolean {
            if (bitmap == null) {
                return false
            }

            if (bitmap.isRecycled) {
                BitmapLogger.warn("BitmapPoolBackend", "Cannot reuse a recycled bitmap: %s", bitmap)
                return false
            }

            if (! bitmap.isMutable()) {
                BitmapLogger.warn("BitmapPoolBackend", "Cannot reuse an immutable bitmap: %s", bitmap)
                return false
            }

            return true
        }
    }
}
