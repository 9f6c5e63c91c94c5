package app.util4

import android.content.Context
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import app.callback.CopyResultCallback
import app.callback.CoverResultCallback
import app.coroutine.UnstartedCoroutine
import app.crash.CrashGuard
import app.environment.EnvironmentCheckable
import app.payment.ConfigHolder
import app.payment.GooglePayHandler
import app.resource.AppResource
import app.util3.ImageUtils
import app.util3.PrimeRequester
import app.util5.Curves
import com.google.android.gms.common.api.Status
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.common.internal.ApiExceptionUtil
import com.google.android.gms.internal.firebase_auth_api.zzahr
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.auth.AuthCredential
import com.google.firebase.auth.FacebookAuthCredential
import com.google.firebase.auth.GithubAuthCredential
import com.google.firebase.auth.GoogleAuthCredential
import com.google.firebase.auth.PlayGamesAuthCredential
import com.google.firebase.auth.TwitterAuthCredential
import com.google.firebase.auth.zze
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted

abstract class AppUtils : AppResource {

	override fun onReset() {}

	override fun onRelease() {}

	abstract fun getProgress(key: Any?): Float

	abstract fun setProgress(key: Any?, progress: Float)

 	companion object {

		fun getDrawableFromAttributes(context: Context,styles: TypedArray,index: Int): Drawable? {
			val resourceId = styles.getResourceId(index, 0)
			return if (resourceId == 0) null else context.getDrawable(resourceId)
		}

		// For example, Long.MAX_VALUE + 1 throws, but -1 + Long.MAX_VALUE does not, because the
		// signs differ.
		fun checkedAdd2(a: Long, b: Long): Long {
			val result = a + b
			// Overflow only when both operands share a sign that the result does not
			if ((a xor b) >= 0 && (a xor result) < 0) {
				throw ArithmeticException("overflow: checkedAdd($a, $b)")
			}
			return result
		}

		fun clearBuffers(first: StringBuffer, second: StringBuffer, third: StringBuffer, fourth: StringBuffer) {
			first.delete(0, first.length)
			second.delete(0, second.length)
			third.delete(0, third.length)
			fourth.delete(0, fourth.length)
		}

		// Offline, the handler gets error -3 and no request is sent. Any exception from
		// PrimeRequester.send is reported as 88004, whatever its cause.
		fun requestGooglePayPrime(
			context: Context, amount: Int, cardHolderToken: String, currency: String, googlePayHandler: GooglePayHandler
		) {
			val connectivityManager = context.getSystemService(
				Context.CONNECTIVITY_SERVICE) as ConnectivityManager

			val activeNetworkInfo = connectivityManager.activeNetworkInfo

			if (activeNetworkInfo == null || !activeNetworkInfo.isConnected) {
				googlePayHandler.onError(-3, 3, "Internet Unavailable")
			} else {
				// Initialised before the server type is read.
				ConfigHolder.initialize(context)
				val isProduction = EnvironmentCheckable.isSet(ConfigHolder.getServerType(), 2)

				var url = if (isProduction)
					"https://prod.tappaysdk.com"
				else
					"https://sandbox.tappaysdk.com"
				url += "/tpc/google-pay/get-prime"

				val packageName = context.packageName

				try {
					PrimeRequester.send(context, url, amount, cardHolderToken, packageName, currency, googlePayHandler)
				} catch (e: Exception) {
					googlePayHandler.onError(88004, 3, "Parameter Wrong Format")
				}
			}
		}

		// A missing attribute reads as -2 and throws, as does any value outside -1..8. An explicit
		// -1 yields null, and 0..8 map to Curves.type0..type8.
		fun getGravityFromAttributes(styles: TypedArray, index: Int): ImageUtils? = when (styles.getInt(index, -2)) {
			-1 -> null
			0 -> Curves.type0
			1 -> Curves.type1
			2 -> Curves.type2
			3 -> Curves.type3
			4 -> Curves.type4
			5 -> Curves.type5
			6 -> Curves.type6
			7 -> Curves.type7
			8 -> Curves.type8
			else -> throw RuntimeException("XML attribute not specified!")
		}

		// Never throws. Returns null when shielded or when the class is absent, and reports any
		// other Throwable before returning null.
		fun loadClassOrNull(className: String): Class<*>? =
			if (CrashGuard.isShielded(AppUtils::class.java)) null else try {
				Class.forName(className)
			} catch (_: ClassNotFoundException) {
				null
			} catch (th: Throwable) {
				CrashGuard.reportCrash(th, AppUtils::class.java)
				null
			}

		fun getMethodOrNull(clazz: Class<*>, name: String, vararg paramTypes: Class<*>): Method? =
			if (CrashGuard.isShielded(AppUtils::class.java)) null else try {
				clazz.getMethod(name, *paramTypes)
			} catch (_: NoSuchMethodException) {
				null
			} catch (th: Throwable) {
				CrashGuard.reportCrash(th, AppUtils::class.java)
				null
			}

		fun getDeclaredMethodOrNull(clazz: Class<*>, name: String, vararg paramTypes: Class<*>): Method? =
			if (CrashGuard.isShielded(AppUtils::class.java)) null else try {
				clazz.getDeclaredMethod(name, *paramTypes)
			} catch (_: NoSuchMethodException) {
				null
			} catch (th: Throwable) {
				CrashGuard.reportCrash(th, AppUtils::class.java)
				null
			}

		// The key is cast to clazzType before the call, so a wrong key type lands in the Throwable
		// branch and is reported. Access errors and exceptions thrown by the invoked method return
		// null without a report. A null result cannot be told apart from a method that returned
		// null.
		fun invokeMethodSafely(method: Method, clazzType: Class<*>, key: Any?, vararg params: Any?): Any? {
			if (CrashGuard.isShielded(AppUtils::class.java)) return null

			return try {
				method.invoke(clazzType.cast(key), *params)
			} catch (_: IllegalAccessException) {
				null
			} catch (_: InvocationTargetException) {
				null
			} catch (th: Throwable) {
				CrashGuard.reportCrash(th, AppUtils::class.java)
				null
			}
		}

		// The coroutine is created but not started; it runs only when handle.continuation is
		// resumed. Being unintercepted, it runs on whichever thread resumes it, with no dispatcher
		// involved.
		fun createUnstartedCoroutine(block: suspend UnstartedCoroutine.() -> Any?): UnstartedCoroutine {
			val handle = UnstartedCoroutine()
			// The handle is both the receiver and the completion of the coroutine
			handle.continuation = block.createCoroutineUnintercepted(handle, handle)
			return handle
		}

		// The holder is created once and stored on key, so later calls return the same instance.
		fun getOrCreateHolder(key: CoverResultCallback) =	key.holder ?: CopyResultCallback().also { key.holder = it }

		fun Status.completeTask(result: Any?, source: TaskCompletionSource<Any?>) {
			// Completes source once either way: with the result when isSuccess holds, otherwise with the
			// exception from ApiExceptionUtil.fromStatus.
			if (isSuccess) source.setResult(result) else source.setException(ApiExceptionUtil.fromStatus(this))
		}

		@JvmStatic
		fun AuthCredential?.toIdpRequest(providerId: String?): zzahr {
			Preconditions.checkNotNull(this)

			return when {
				GoogleAuthCredential::class.java.isAssignableFrom(this!!.javaClass) -> {
					val googleAuthCredential = this as GoogleAuthCredential

					zzahr(
						googleAuthCredential.a,
						googleAuthCredential.b,
						"google.com",
						null,
						null,
						null,
						providerId,
						null,
						null)
				}

				FacebookAuthCredential::class.java.isAssignableFrom(this.javaClass) -> {
					zzahr(
						null,
						(this as FacebookAuthCredential).a,
						"facebook.com",
						null,
						null,
						null,
						providerId,
						null,
						null)
				}

				TwitterAuthCredential::class.java.isAssignableFrom(this.javaClass) -> {
					val twitterAuthCredential = this as TwitterAuthCredential

					zzahr(
						null,
						twitterAuthCredential.a,
						"twitter.com",
						null,
						twitterAuthCredential.b,
						null,
						providerId,
						null,
						null)
				}

				GithubAuthCredential::class.java.isAssignableFrom(this.javaClass) -> {
					zzahr(
						null,
						(this as GithubAuthCredential).a,
						"github.com",
						null,
						null,
						null,
						providerId,
						null,
						null)
				}

				PlayGamesAuthCredential::class.java.isAssignableFrom(this.javaClass) -> {
					zzahr(
						null,
						null,
						"playgames.google.com",
						null,
						null,
						(this as PlayGamesAuthCredential).a,
						providerId,
						null,
						null)
				}

				zze::class.java.isAssignableFrom(this.javaClass) -> {
					val zzeVar = this as zze

					// When d is non-null it is returned as is, and providerId is ignored for this
					// credential.
					zzeVar.d ?: zzahr(
						zzeVar.b,
						zzeVar.c,
						zzeVar.a,
						null,
						zzeVar.f,
						null,
						providerId,
						zzeVar.e,
						zzeVar.g)
				}

				else -> {
					throw IllegalArgumentException("Unsupported credential type.")
				}
			}
		}
	}
 }
