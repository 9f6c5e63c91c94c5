/*
 * Declares an abstract base with reset, release and keyed progress hooks, plus a companion of
 * unrelated helpers: reading drawables and scale types from styled attributes, overflow-checked
 * addition, clearing buffers, a payment prime request guarded by a connectivity check, reflection
 * lookups, and completing a task source from a Status. The reflection helpers share one pattern.
 * They return null at once when CrashGuard reports AppUtils as shielded. Expected lookup failures
 * give null silently, and any other Throwable is passed to CrashGuard.reportCrash before null is
 * returned.
 */
package app.util

import android.content.Context
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import app.crash.CrashGuard
import app.payment.ConfigHolder
import com.facebook.drawee.drawable.ScalingUtils
import com.google.android.gms.common.api.Status
import com.google.android.gms.common.internal.ApiExceptionUtil
import com.google.android.gms.tasks.TaskCompletionSource
import paylistener.PayResultListener
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

/**
 * Subclasses must store and return progress for each key; onReset and onRelease default to doing
 * nothing.
 */
abstract class AppUtils {

	open fun onReset() {}

	open fun onRelease() {}

	abstract fun getProgress(key: Any?): Float

	abstract fun setProgress(key: Any?, progress: Float)

 	companion object {

		fun getDrawableFromAttributes(context: Context,styles: TypedArray,index: Int): Drawable? {
			// A resource id of 0 means the attribute is unset or not a resource reference, giving
			// null.
			val resourceId = styles.getResourceId(index, 0)
			return if (resourceId == 0) null else context.getDrawable(resourceId)
		}

		fun checkedAdd(a: Long, b: Long): Long {
			// For Long.MAX_VALUE + 1 both operands are positive but the result wraps negative, so
			// the check below throws.
			val result = a + b
			// Overflow only when both operands share a sign that the result does not
			if ((a xor b) >= 0 && (a xor result) < 0) {
				throw ArithmeticException("overflow: checkedAdd($a, $b)")
			}
			return result
		}

		// Empties each buffer in place so callers keep their references.
		fun clearBuffers(first: StringBuffer, second: StringBuffer, third: StringBuffer, fourth: StringBuffer) {
			first.delete(0, first.length)
			second.delete(0, second.length)
			third.delete(0, third.length)
			fourth.delete(0, fourth.length)
		}

		fun requestGooglePayPrime(
			context: Context, amount: Int, cardHolderToken: String, currency: String, googlePayHandler: PayResultListener
		) {
			val connectivityManager = context.getSystemService(
				Context.CONNECTIVITY_SERVICE) as ConnectivityManager

			val activeNetworkInfo = connectivityManager.activeNetworkInfo

			// Without an active connected network the handler gets an error and no request is
			// built.
			if (activeNetworkInfo == null || !activeNetworkInfo.isConnected) {
				googlePayHandler.onError(-3, 3, "Internet Unavailable")
			} else {
				// Must run before getServerType is read, which then picks the production or
				// sandbox host.
				ConfigHolder.initialize(context)
				// Server type 2 is production.
				val isProduction = ConfigHolder.getServerType() == 2

				var url = if (isProduction)
					"https://prod.tappaysdk.com"
				else
					"https://sandbox.tappaysdk.com"
				url += "/tpc/google-pay/get-prime"

				val packageName = context.packageName

				// Any exception from building or sending the request is reported through onError
				// as a format error, so this method does not throw from send.
				try {
					PrimeRequester.send(context, url, amount, cardHolderToken, packageName, currency, googlePayHandler)
				} catch (e: Exception) {
					googlePayHandler.onError(88004, 3, "Parameter Wrong Format")
				}
			}
		}

		// A missing attribute reads as -2 and throws, as does any value outside -1..8. An explicit
		// -1 yields null, and 0..8 map to Fresco's scale types in their XML order.
		fun getGravityFromAttributes(styles: TypedArray, index: Int): ScalingUtils.ScaleType? = when (styles.getInt(index, -2)) {
			-1 -> null
			0 -> ScalingUtils.ScaleType.FIT_XY
			1 -> ScalingUtils.ScaleType.FIT_START
			2 -> ScalingUtils.ScaleType.FIT_CENTER
			3 -> ScalingUtils.ScaleType.FIT_END
			4 -> ScalingUtils.ScaleType.CENTER
			5 -> ScalingUtils.ScaleType.CENTER_INSIDE
			6 -> ScalingUtils.ScaleType.CENTER_CROP
			7 -> ScalingUtils.ScaleType.FOCUS_CROP
			8 -> ScalingUtils.ScaleType.FIT_BOTTOM_START
			else -> throw RuntimeException("XML attribute not specified!")
		}

		// A missing class is an expected miss and is not reported; other failures, such as errors
		// raised while loading or initializing the class, are reported.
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
				// getMethod finds public methods, including inherited ones.
				clazz.getMethod(name, *paramTypes)
			} catch (_: NoSuchMethodException) {
				null
			} catch (th: Throwable) {
				CrashGuard.reportCrash(th, AppUtils::class.java)
				null
			}

		fun getDeclaredMethodOrNull(clazz: Class<*>, name: String, vararg paramTypes: Class<*>): Method? =
			if (CrashGuard.isShielded(AppUtils::class.java)) null else try {
				// getDeclaredMethod finds methods of any visibility, but only those declared on
				// this class itself.
				clazz.getDeclaredMethod(name, *paramTypes)
			} catch (_: NoSuchMethodException) {
				null
			} catch (th: Throwable) {
				CrashGuard.reportCrash(th, AppUtils::class.java)
				null
			}

		fun invokeMethodSafely(method: Method, clazzType: Class<*>, key: Any?, vararg params: Any?): Any? {
			if (CrashGuard.isShielded(AppUtils::class.java)) return null

			return try {
				// The key is cast first, so a mismatched key throws ClassCastException, which is
				// reported; access failures and exceptions thrown by the invoked method return
				// null unreported.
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

		fun Status.completeTask(result: Any?, source: TaskCompletionSource<Any?>) {
			// Completes source once either way: with the result when isSuccess holds, otherwise with the
			// exception from ApiExceptionUtil.fromStatus.
			if (isSuccess) source.setResult(result) else source.setException(ApiExceptionUtil.fromStatus(this))
		}
	}
 }
