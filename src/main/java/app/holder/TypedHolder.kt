/*
 * Packs many unrelated roles into one class: each constructor stores a role-specific object in
 * `data` and sets `type`, and each interface or helper method casts `data` back to the class it
 * needs. Roles include an install-referrer callback, a network cache directory with file naming, a
 * WorkId token map, mention-token scanning over text, insets-controller selection,
 * content-provider queries, a bitmap pool and a digest key writer. Only `build()` branches on
 * `type`. Every other method relies on the caller having used the matching constructor. Otherwise
 * the first cast throws ClassCastException.
 */
package app.holder

import android.content.ContentProviderClient
import android.content.ContentResolver
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.database.Cursor
import android.graphics.Bitmap
import android.net.Uri
import android.os.Binder
import android.os.Build
import android.os.Bundle
import android.os.Process
import android.os.RemoteException
import android.text.Editable
import android.text.SpannableStringBuilder
import android.view.MenuItem
import android.view.View
import android.view.Window

import androidx.appcompat.app.I_2
import androidx.viewpager2.widget.ViewPager2

import app.access.ViewAction
import app.animated.AnimatedDrawableBackend
import app.animation.FrameInfo
import app.authlink.TokenResult
import app.cache.KeyDigestUpdater
import app.collections.ListHelpers
import app.config.SettingsData
import app.crash.CrashGuard
import app.direction.DirectionCallback
import app.fetch.ContentUriFetcher
import app.fetch.UriFetcher
import app.fonts.ProviderQueryClient
import app.insets.InsetsControllerImpl20
import app.insets.InsetsControllerImpl26
import app.insets.InsetsControllerImpl30
import app.insets.InsetsControllerImpl35
import app.insets.InsetsListener
import app.insets.WindowInsetsData
import app.install.InstallStateListener
import app.loader.FactoryLoader
import app.loader.Loader
import app.loader.LoaderFactory
import app.loader.LoaderRegistry
import app.loader.UriFetcherFactory
import app.lru.LruStore
import app.mentionconfig.MentionsConfig
import app.mentions.MentionTokenizer
import app.menu.MenuModel
import app.menu.MenuModelCallback
import app.modelcache.CacheBackedLoader
import app.navigation.NavigationCallback
import app.payment.ConfigHolder
import app.platform.PlatformVersion
import app.pool.ObjectPool
import app.referrer.ReferrerClient
import app.referrer.ReferrerServiceConnection
import app.softinput.SoftInputHelper
import app.util.TextJoiner
import app.task.CrashReporter
import app.text.StringMatching
import app.util.HtmlFormat as UtilHtmlFormat
import com.facebook.FacebookSdk as AppIdProvider
import app.util.SdkSupport
import app.util.EventLogger
import app.work.ContextHolder
import app.work.TaskRequest
import app.workspec.WorkId

import com.akexorcist.googledirection.model.Direction
import com.android.installreferrer.api.ReferrerDetails
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.firebase.FirebaseException
import com.google.firebase.auth.internal.GenericIdpActivity
import com.google.gson.JsonIOException
import com.google.gson.internal.ObjectConstructor
import com.linkedin.android.spyglass.mentions.MentionSpan
import com.linkedin.android.spyglass.mentions.MentionsEditable
import com.nguyenhoanglam.imagepicker.ui.imagepicker.ImagePickerActivity

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.nio.Buffer
import java.nio.ByteBuffer
import java.nio.charset.Charset
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Collections
import java.util.EnumSet
import java.util.HashMap
import java.util.IdentityHashMap
import java.util.LinkedHashMap

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class TypedHolder : FrameInfo, Callback<Any?>, NavigationCallback, Continuation<Any?, Any?>, LoaderFactory,
	UriFetcherFactory, ProviderQueryClient, KeyDigestUpdater, SuccessContinuation<Any?, Any?>, MenuModelCallback,
	androidx.appcompat.widget.r_2, ViewAction, InsetsListener, com.google.android.material.internal.g_2,
	ObjectConstructor<Any>, ObjectPool, MentionTokenizer {

	/**
	 * Fixed at construction. Only build() reads it, and it tells type 11 apart from every other
	 * value.
	 */
	@JvmField
	val type: Int
	/**
	 * Holds the role's object. Each method casts it to the class that method needs, so a
	 * mismatched role fails at the cast.
	 */
	@JvmField
	var data: Any? = null

	/**
	 * Leaves data null. It must be assigned before any method that casts it is called.
	 */
	constructor(type: Int, flag: Boolean) {
		this.type = type
	}

	constructor(type: Int) {
		this.type = type
		// Type 14 gets the 8-byte buffer that update() reuses, and 17 gets the token map used by
		// remove() and tokenFor(). Any unlisted type gets the bitmap set that get() and release()
		// use.
		data = when (type) {
			10 -> HashMap<Any?, Any?>()
			12 -> LruStore(9)
			14 -> ByteBuffer.allocate(8)
			17 -> LinkedHashMap<WorkId, TaskRequest>()
			else -> {
				// Membership is by reference, so release() must be given the exact Bitmap instance
				// that get() returned.
				val set = Collections.newSetFromMap(IdentityHashMap<Bitmap, Boolean>())
				set
			}
		}
	}

	constructor(value: Any?, type: Int) {
		this.type = type
		data = value
	}

	constructor(animatedDrawableBackend: AnimatedDrawableBackend) {
		type = 26
		data = animatedDrawableBackend
	}

	constructor(type: Int, context: Context) {
		this.type = type
		when (type) {
			27 -> {
				data = EventLogger(context, null)
			}

			else -> {
				// getApplicationInfo throws NameNotFoundException here, and nothing catches it, so
				// a failed lookup aborts construction.
				val metaData = context.packageManager.getApplicationInfo(context.packageName, 128).metaData
				// Falls back to Bundle.EMPTY so getSessionsEnabled() always has a non-null bundle
				// to query.
				data = metaData ?: Bundle.EMPTY
			}
		}
	}

	constructor(context: Context, s: String?) {
		type = 27
		data = EventLogger(context, s)
	}

	constructor(client: ReferrerClient, listener: InstallStateListener) {
		type = 8
		// handleReferrerResponse() reads this client and then tears down its service connection.
		data = client
	}

	constructor(window: Window, view: View) {
		type = 16
		val helper = SoftInputHelper(view)
		val sdk = Build.VERSION.SDK_INT
		// Thresholds are tested from highest to lowest. For example, SDK 33 fails the 35 check and
		// gets the Impl30 controller.
		if (sdk >= 35) {
			data = InsetsControllerImpl35(window, helper)
		} else if (sdk >= 30) {
			data = InsetsControllerImpl30(window, helper)
		} else if (sdk >= 26) {
			data = InsetsControllerImpl26(window, helper)
		} else {
			data = InsetsControllerImpl20(window, helper)
		}
	}

	constructor(context: Context, uri: Uri) {
		type = 13
		// This call can return null when no provider serves the uri. close() and query() both
		// accept a null data.
		data = context.contentResolver.acquireUnstableContentProviderClient(uri)
	}

	/**
	 * Code 0 may store the referrer and then marks it updated, and code 2 only marks it updated.
	 * Any other code goes straight to the teardown below.
	 */
	fun handleReferrerResponse(responseCode: Int) {
		// While CrashGuard reports this instance as crashing, the client is left untouched.
		// Otherwise every Throwable below is handed to CrashGuard.handle.
		if (CrashGuard.isCrashing(this)) {
			return
		}
		val response = this.data as ReferrerClient
		try {
			when (responseCode) {
				0 -> run {
					// A RemoteException here skips the preference writes in this branch.
					val referrerResponse: ReferrerDetails = try {
						response.getInstallReferrer()
					} catch (e: RemoteException) {
						return@run
					}
					val referrerUrl: String? = referrerResponse.a.getString("install_referrer")
					// The referrer is saved only when StringMatching accepts "fb" or "facebook"
					// for it. The updated flag below is written either way.
					if (referrerUrl != null
						&& (StringMatching.matches(referrerUrl, "fb") || StringMatching.matches(referrerUrl, "facebook"))
					) {
						AppIdProvider.getApplicationContext().getSharedPreferences(
							"com.facebook.sdk.appEventPreferences",
							Context.MODE_PRIVATE
						).edit().putString(
							"install_referrer", referrerUrl
						).apply()
					}
					AppIdProvider.getApplicationContext().getSharedPreferences(
						"com.facebook.sdk.appEventPreferences", Context.MODE_PRIVATE
					).edit().putBoolean("is_referrer_updated", true).apply()
				}

				2 -> {
					AppIdProvider.getApplicationContext().getSharedPreferences(
						"com.facebook.sdk.appEventPreferences",
						Context.MODE_PRIVATE
					).edit().putBoolean("is_referrer_updated", true).apply()
				}
			}
			// Runs after every response code. Because return@run leaves only the lambda, it also
			// runs after the RemoteException path. Failures here are swallowed and never reach
			// CrashGuard.
			try {
				response.state = 3
				val ss: ReferrerServiceConnection? = response.serviceConnection
				if (ss != null) {
					response.context.unbindService(ss)
					// Clearing the connection after unbinding means a repeat call will not unbind
					// the same connection again.
					response.serviceConnection = null
				}
				response.service = null
			} catch (e: Exception) {}
		} catch (e: Throwable) {
			CrashGuard.handle(e, this)
		}
	}

	fun logBundle(bundle: Bundle?, s: String?) {
		val sdk = AppIdProvider
		// The bundle is dropped unless SdkSupport reports logging as enabled.
		if (SdkSupport.isLoggingEnabled()) {
			(data as EventLogger).log(bundle, s)
		}
	}

	fun isCallerInstantApp(): Boolean {
		val context = data as Context
		// Calls from this process are answered locally by UtilHtmlFormat.isInstantApp.
		if (Binder.getCallingUid() == Process.myUid()) {
			return UtilHtmlFormat.isInstantApp(context)
		}
		// For other callers, the calling uid is resolved to a package name. A uid with no name, or
		// a platform without instant-app support, yields false.
		if (PlatformVersion.supportsInstantApps()) {
			context.packageManager.getNameForUid(Binder.getCallingUid())
				?.let { return context.packageManager.isInstantApp(it) }
		}
		return false
	}

	@Throws(PackageManager.NameNotFoundException::class)
	fun getApplicationInfo2(flag: Int, pkg: String): ApplicationInfo {
		val context = data as Context
		return context.packageManager.getApplicationInfo(pkg, flag)
	}

	@Throws(PackageManager.NameNotFoundException::class)
	fun getPackageInfo2(flag: Int, pkg: String): PackageInfo {
		val context = data as Context
		return context.packageManager.getPackageInfo(pkg, flag)
	}

	/**
	 * Tri-state: null when the manifest meta-data lacks the key, otherwise the stored boolean.
	 */
	fun getSessionsEnabled(): Boolean? {
		val bundle = data as Bundle
		return if (bundle.containsKey("firebase_sessions_enabled")) {
			bundle.getBoolean("firebase_sessions_enabled", false)
		} else null
	}

	val networkCacheDir: File
		get() {
			val networkCacheDir = File(
				(this.data as ContextHolder).context.cacheDir,
				"lottie_network_cache"
			)
			if (networkCacheDir.isFile()) {
				networkCacheDir.delete()
			}
			if (!networkCacheDir.exists()) {
				networkCacheDir.mkdirs()
			}
			return networkCacheDir
		}

	fun remove(id: WorkId): TaskRequest? {
		return (data as LinkedHashMap<WorkId, TaskRequest>).remove(id)
	}

	/**
	 * Matching entries are collected first and removed afterwards. Removing them while iterating
	 * tokens.entries would throw ConcurrentModificationException. The result lists the removed
	 * tokens in insertion order and is empty when nothing matches.
	 */
	fun remove(workSpecId: String): List<*> {
		val tokens = data as LinkedHashMap<WorkId, TaskRequest>
		val map = LinkedHashMap<WorkId, TaskRequest>()
		for (entry in tokens.entries) {
			if (entry.key.workSpecId == workSpecId) {
				map[entry.key] = entry.value
			}
		}
		val iterator = map.keys.iterator()
		while (iterator.hasNext()) {
			tokens.remove(iterator.next())
		}
		return ListHelpers.toList(map.values)
	}

	/**
	 * Get-or-create: an equal WorkId returns the same TaskRequest on every call until remove()
	 * drops it.
	 */
	fun tokenFor(id: WorkId): TaskRequest {
		val tokens = data as LinkedHashMap<WorkId, TaskRequest>
		var token = tokens[id]
		if (token == null) {
			token = TaskRequest(id)
			tokens[id] = token
		}
		return token
	}

	/**
	 * Probes the non-temp JSON, ZIP and GZIP names in that order and returns the first that
	 * exists, so JSON wins if several are present.
	 */
	fun findCachedFile(str: String): File? {
		var file: File = File(networkCacheDir, cacheFileName(str, CacheFileType.JSON, false))

		if (file.exists()) return file

		file = File(networkCacheDir, cacheFileName(str, CacheFileType.ZIP, false))
		if (file.exists()) return file

		file = File(networkCacheDir, cacheFileName(str, CacheFileType.GZIP, false))
		if (file.exists()) return file

		return null
	}

	@Throws(IOException::class)
	fun writeToCache(str: String, input: InputStream, cacheFileType: CacheFileType): File {
		// Writes under the ".temp" name. findCachedFile() probes only non-temp names, so it does
		// not find this file under the name returned here.
		val file: File = File(this.networkCacheDir, cacheFileName(str, cacheFileType, true))
		try {
			val output: OutputStream = FileOutputStream(file)
			try {
				// Copies in 1024-byte chunks until read() returns -1 at end of stream.
				val buffer = ByteArray(1024)
				while (true) {
					val read = input.read(buffer)
					if (read == -1) {
						break
					}
					output.write(buffer, 0, read)
				}
				output.flush()
			} finally {
				output.close()
			}
		} finally {
			input.close()
		}
		return file
	}

	override fun close() {
		val client = data as ContentProviderClient?
		if (client != null) {
			client.release()
		}
	}

	override fun query(uri: Uri, projection: Array<String>?, selectionArgs: Array<String>?): Cursor? {
		// Returns null when there is no provider client, and also when the provider call fails
		// with RemoteException.
		val client = data as ContentProviderClient? ?: return null
		return try {
			// Uses the fixed selection "query = ?", so the caller's selectionArgs supply the
			// single bound value.
			client.query(
				uri,
				projection,
				"query = ?",
				selectionArgs,
				null,
				null
			)
		} catch (e: RemoteException) {
			null
		}
	}

	override fun then(result: Any?): Task<Any?> {
		// A null SettingsData completes immediately with a null task and never touches the
		// reporter.
		if ((result as SettingsData?) == null) {
			return Tasks.forResult(null)
		} else {
			val handler = this.data as ConfigHolder
			// prepare() runs before the upload, which is tagged with the reporter's current
			// session id.
			CrashReporter.prepare(handler.controller as CrashReporter)
			val reporter = handler.controller as CrashReporter
			reporter.uploader.upload(reporter.session.id, null)
			reporter.completion.trySetResult(null)
			return Tasks.forResult(null)
		}
	}

	/**
	 * Both paths return a Uri built from the stored base. A successful task sets the fragment, and
	 * a failed one returns the base unchanged.
	 */
	override fun then(task: Task<Any?>): Any? {
		val logger = GenericIdpActivity.c
		val baseTaskUri = data as Uri
		val builder = baseTaskUri.buildUpon()

		if (task.isSuccessful) {
			val linkTaskResult: TokenResult = task.result as TokenResult
			val linkError: FirebaseException? = linkTaskResult.error
			if (linkError != null) {
				linkError.toString()
			}

			// The fragment is added even when the result carries an error. For example, token abc
			// gives the fragment "fac=abc".
			builder.fragment("fac=" + linkTaskResult.token)
		} else {
			task.exception!!.message
		}

		return builder.build()
	}

	override fun construct(): Any {
		// Expects data to be the field's declared Type. For example, EnumSet<Color> yields an
		// empty EnumSet of Color.
		val type = this.data as Type
		if (type !is ParameterizedType) {
			throw JsonIOException("Invalid EnumSet type: " + type.toString())
		}
		val elementClass = type.actualTypeArguments[0]
		// A raw EnumSet, a wildcard or a type-variable argument is not a Class, so it is rejected
		// with JsonIOException.
		if (elementClass !is Class<*>) {
			throw JsonIOException("Invalid EnumSet type: " + type.toString())
		}
		// The element type is only known at runtime; the cast only satisfies the generic bound.
		@Suppress("UNCHECKED_CAST")
		return EnumSet.noneOf(elementClass as Class<Nothing>)
	}

	override fun onResponse(call: Call<Any?>, response: Response<Any?>) {
		// Retrofit calls onResponse for non-2xx replies too, and body() is then null, so the
		// callback can receive a null Direction. A null callback drops the result.
		val callback = data as DirectionCallback?

		if (callback != null) callback.onDirectionSuccess(response.body() as Direction?)
	}

	override fun onFailure(call: Call<Any?>, throwable: Throwable) {
		(data as DirectionCallback?)?.onDirectionFailure()
	}

	/**
	 * Linear scan over explicitChars, checking the characters one by one.
	 */
	fun isMentionPrefixChar(c: Char): Boolean {
		val prefixChars = (data as MentionsConfig).explicitChars
		for (i in prefixChars.indices) {
			if (c == prefixChars[i]) {
				return true
			}
		}
		return false
	}

	fun isMentionSuffixChar(c: Char): Boolean {
		val suffixChars = (data as MentionsConfig).wordBreakChars
		for (i in suffixChars.indices) {
			if (c == suffixChars[i]) {
				return true
			}
		}
		return false
	}

	fun isMentionAt(editable: MentionsEditable, i: Int): Boolean {
		val s = editable.subSequence(0, i)
		var j = i - 1
		while (j >= 0) {
			val c = s.get(j)
			if (isMentionPrefixChar(c)) {
				return j == 0 || isMentionSuffixChar(s.get(j - 1))
			}
			j--
		}
		return false
	}

	fun findLastMentionEnd(editable: Editable, f: Int): Int {
		val length = editable.length
		var f = f
		// An f outside [0, length] is clamped to 0.
		if (f < 0 || f > length) {
			f = 0
		}
		var i = 0
		val nextMentionSpan = editable.getSpans<MentionSpan>(0, editable.length, MentionSpan::class.java)
		var r3 = 0
		while (i < nextMentionSpan.size) {
			val endPos = editable.getSpanEnd(nextMentionSpan[i])
			// Keeps the latest span end that does not pass f. Spans ending at 0 never count, since
			// r3 starts at 0.
			if (endPos > r3 && endPos <= f) {
				r3 = endPos
			}
			i++
		}
		val u = editable.toString().substring(0, f)
		// Returns the later of that span end and one past the last separator before f. For
		// example, separator ',' and text "a, b" with f=4 and no spans gives max(0, 2)=2.
		return Math.max(r3, if (u.contains((this.data as MentionsConfig).separator)) 1 + u.lastIndexOf((this.data as MentionsConfig).separator) else 0)
	}

	fun findNextMentionStart(editable: Editable, f: Int): Int {
		var length = editable.length
		var start = f
		if (start < 0 || start > length) {
			start = 0
		}
		val nextMentionSpan = editable.getSpans<MentionSpan>(0, editable.length, MentionSpan::class.java)
		var r2 = 0
		while (r2 < nextMentionSpan.size) {
			val spanStart: Int = editable.getSpanStart(nextMentionSpan[r2])
			// Narrows length to the earliest span start at or after start.
			if (spanStart < length && spanStart >= start) {
				length = spanStart
			}
			r2++
		}
		val tail: String = editable.toString().substring(start, editable.length)
		// min is the earliest of that span start, the first separator at or after start, and the
		// text length.
		val min = Math.min(length, if (tail.contains((this.data as MentionsConfig).separator)) tail.indexOf((this.data as MentionsConfig).separator) + start else editable.length)
		// Scans forward from the raw f, not the clamped start. For example, "hi bob" with f=0 and
		// no spans returns 2, the space.
		var i = f
		while (i >= 0) {
			if (i >= min) {
				break
			}
			if (isMentionSuffixChar(editable.get(i))) {
				return i
			}
			i++
		}
		return i
	}

	fun findPreviousMentionStart(editable: Editable, f: Int): Int {
		// The lower bound is the previous mention end or separator, and no scan below goes under
		// it.
		val findLastMentionSpan = findLastMentionEnd(editable, f)
		val size = (this.data as MentionsConfig).maxWordCount
		// Non-zero only when an explicit char that starts a word lies within reach.
		var r3 = 0.toChar()
		if (f >= 0 && f <= editable.length) {
			val chars = SpannableStringBuilder(editable)
			val findLastMentionEnd2 = findLastMentionEnd(chars, f)
			var x = 0
			// Walks left from f-1 and stops at the first prefix char. The walk also stops once
			// maxWordCount word breaks have been counted.
			for (r7 in f - 1 downTo findLastMentionEnd2) {
				val current = editable.get(r7)
				if (isMentionPrefixChar(current)) {
					if (r7 == 0 || isMentionSuffixChar(editable.get(r7 - 1))) {
						r3 = current
					}
					break
				}
				if (isMentionSuffixChar(current)) {
					x++
					if (x == size) {
						break
					}
				}
			}
		}
		if (r3 != 0.toChar()) {
			// With an explicit prefix in reach, returns the nearest prefix char that starts a
			// word.
			for (i in f - 1 downTo findLastMentionSpan) {
				if (isMentionPrefixChar(editable.get(i)) && (i == 0 || isMentionSuffixChar(editable.get(i - 1)))) {
					return i
				}
			}
			return -1
		}

		var c = f
		// Implicit mode first moves c to the start of the word that contains f.
		while (c > findLastMentionSpan && !isMentionSuffixChar(editable.get(c - 1))) {
			c--
		}
		var i3 = 0
		// Each round steps over one break and the word before it. Two adjacent breaks end the walk
		// early.
		while (i3 < size - 1) {
			if (c > findLastMentionSpan && isMentionSuffixChar(editable.get(c - 1))) {
				c--
			}
			if (c > findLastMentionSpan && isMentionSuffixChar(editable.get(c - 1))) {
				break
			}
			while (c > findLastMentionSpan && !isMentionSuffixChar(editable.get(c - 1))) {
				c--
			}
			i3++
		}
		// Skips leading break and prefix chars so the result points at a word character, never
		// past f. For example, "hi bob" with f=6 gives 3 when maxWordCount is 1, and 0 when it is
		// 2.
		while (c < f && (isMentionSuffixChar(editable.get(c)) || isMentionPrefixChar(editable.get(c)))) {
			c++
		}
		return c
	}

	override fun onMenuModeChange(kVar: MenuModel) {
		val pair = this.data as I_2

		// When p() is true the panel is closed. Otherwise the menu opens only if onPreparePanel
		// accepts it.
		if (pair.a.a.p()) {
			pair.b.onPanelClosed(108, kVar)
		} else if (pair.b.onPreparePanel(0, null as View?, kVar)) {
			pair.b.onMenuOpened(108, kVar)
		}
	}

	override fun onMenuItemSelected(k: MenuModel, item: MenuItem): Boolean {
		// Never consumes a menu item selection.
		return false
	}

	override fun createFetcher(uri: Uri): UriFetcher {
		return ContentUriFetcher(data as ContentResolver, uri, 0)
	}

	override fun onApplyInsets(view: View, insets: WindowInsetsData): WindowInsetsData {
		val dialog = data as com.google.android.material.bottomsheet.j_2
		// The previous g(dialog) value is removed from W_3 before h stores a replacement built
		// from these insets. The insets themselves are returned unchanged.
		if (com.google.android.material.bottomsheet.j_2.g(dialog) != null) {
			val behavior: BottomSheetBehavior<*> = com.google.android.material.bottomsheet.j_2.i(dialog)
			val callback = com.google.android.material.bottomsheet.j_2.g(dialog)
			behavior.W_3.remove(callback)
		}
		com.google.android.material.bottomsheet.j_2.h(
			dialog,
			com.google.android.material.bottomsheet.i(com.google.android.material.bottomsheet.j_2.j(dialog), insets)
		)
		com.google.android.material.bottomsheet.j_2.g(dialog).e(dialog.window)
		com.google.android.material.bottomsheet.j_2.i(dialog).e(com.google.android.material.bottomsheet.j_2.g(dialog))
		return insets
	}

	override fun build(registry: LoaderRegistry): Loader {
		// Type 11 returns a loader wrapping this holder. Every other type needs the LruStore from
		// the type-12 constructor.
		when (this.type) {
			11 -> {
				return FactoryLoader(this)
			}

			else -> {
				return CacheBackedLoader(data as LruStore)
			}
		}
	}

	override fun get(i: Int): Any {
		// RGB_565 uses 2 bytes per pixel, so one column of ceil(i/2) rows holds at least i bytes;
		// for example, i=5 gives 3 rows, or 6 bytes. An i of 0 or less gives a height createBitmap
		// rejects.
		val createBitmap = Bitmap.createBitmap(1, Math.ceil(i / 2.0).toInt(), Bitmap.Config.RGB_565)
		val holder = data as MutableSet<Bitmap>
		holder.add(createBitmap)
		return createBitmap
	}

	override fun update(input: ByteArray, obj: Any, digest: MessageDigest) {
		// obj must be a Long. The digest receives the input bytes followed by the size's 8 bytes.
		val size: Long = obj as Long
		digest.update(input)
		val byteBuffer: ByteBuffer = data as ByteBuffer
		// The buffer is shared by all callers. Its position must be reset to 0 before each
		// putLong, or the second write would overflow the 8 bytes.
		synchronized(byteBuffer) {
			(byteBuffer as Buffer).position(0)
			digest.update(byteBuffer.putLong(size).array())
		}
	}

	override fun release(obj: Any) {
		val ptr: Bitmap = obj as Bitmap
		val holder = data as MutableSet<Bitmap>
		// Stops tracking the bitmap before recycling it, so it must not be used after this call.
		holder.remove(ptr)
		ptr.recycle()
	}

	override fun frameCount(): Int {
		val stats2 = this.data as AnimatedDrawableBackend
		return stats2.image.frameCount()
	}

	override fun frameDuration(i: Int): Int {
		val stats: AnimatedDrawableBackend = this.data as AnimatedDrawableBackend
		// i must be a valid index into frameDurations.
		return stats.frameDurations[i]
	}

	override fun loopCount(): Int {
		val stats3: AnimatedDrawableBackend = this.data as AnimatedDrawableBackend
		return stats3.image.loopCount()
	}

	override fun perform(view: View): Boolean {
		// Targets the page before the current one of the view passed in. The move happens only
		// when F is true, and the action always reports handled.
		val index = (view as ViewPager2).currentItem - 1

		val viewPager = (data as com.google.firebase.messaging.o_2).e as ViewPager2

		if (viewPager.F) {
			viewPager.c(index)
		}

		return true
	}

	override fun h(z: Boolean): Boolean {
		val callback = data as ImagePickerActivity
		return callback.b.g()
	}

	companion object {

		@JvmStatic
		fun hasLettersOrDigitsAt(sequence: CharSequence, count: Int, start: Int): Boolean {
			if (start >= 0 && start <= sequence.length) {
				for (offset in 0 until count) {
					val index = start + offset
					if (index >= sequence.length) {
						return false
					}
					if (!Character.isLetterOrDigit(sequence[index])) {
						return false
					}
				}
				return true
			}
			return false
		}

		@JvmStatic
		fun cacheFileName(url: String, fileType: CacheFileType, temp: Boolean): String {
			// With temp set, ".temp" goes before the type's own extension.
			var extension = fileType.extension
			if (temp) {
				extension = ".temp" + extension
			}
			// Removes every run of non-word characters, so "a/b.json" becomes "abjson". Only ASCII
			// letters, digits and underscores remain.
			var name = url.replace(Regex("\\W+"), "")
			val maxLength = 242 - extension.length
			// Names longer than 242 minus the extension length are replaced by their MD5 hex. If
			// MD5 is unavailable, the name is truncated to that length instead.
			if (name.length > maxLength) {
				val instance: MessageDigest
				try {
					instance = MessageDigest.getInstance("MD5")
				} catch (e: NoSuchAlgorithmException) {
					name = name.substring(0, maxLength)
					return TextJoiner.join("lottie_cache_", name, extension)
				}
				val bytes = instance.digest(name.toByteArray(Charset.defaultCharset()))
				val builder = StringBuilder()
				for (i in bytes.indices) {
					// %02x pads to two digits and prints a negative byte as its unsigned value, so
					// -1 becomes ff and the digest yields 32 hex characters.
					builder.append(String.format("%02x", bytes[i]))
				}
				name = builder.toString()
			}
			return TextJoiner.join("lottie_cache_", name, extension)
		}
	}
}
