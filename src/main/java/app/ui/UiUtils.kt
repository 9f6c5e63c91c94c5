/*
 * Collects static helpers for views and themes: color math and tinting, reading single theme
 * attributes, detecting and listening for the soft keyboard, edge-to-edge layout per API level,
 * cursor column lookup, small set factories, and date and date-range formatting. Every resolve
 * helper reads one attribute through a TypedArray and recycles it in a finally block, even when
 * the read throws. The date helpers share one rule: each millisecond value is read as a UTC
 * calendar day, and today's local date is moved to UTC midnight so that year comparisons line up.
 * formatDateRange and formatDateAdaptive choose a format by comparing years, then call
 * formatMonthDay or formatYearMonthDay. Those use ICU skeletons from API 24 and otherwise trim a
 * medium java.text pattern.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.ui

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.database.Cursor
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.annotation.ColorInt
import androidx.appcompat.widget.ResourceManagerInternal
import app.collections.CollectionSizing
import app.compat.StatusBarCompat
import app.keyboard.KeyboardLayoutListener
import app.keyboard.KeyboardVisibilityListener
import app.pool.DateRange
import com.talraria.app.core.OffLineActivity
import android.icu.text.DisplayContext
import java.util.TimeZone
import dialog.Alignment
import java.lang.ref.WeakReference
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Collections
import java.util.Date
import java.util.Locale
import kotlin.collections.builders.SetBuilder
import kotlin.math.roundToInt

abstract class UiUtils {

	companion object {
		/**
		 * Scales the color's existing alpha rather than replacing it, and RGB are untouched:
		 * opaque alpha 255 at 0.4 becomes round(102.0)=102, while an alpha of 128 becomes
		 * round(51.2)=51.
		 */
		@JvmStatic fun withAlpha(@ColorInt color: Int, alphaFraction: Float): Int {
			val newA = (Color.alpha(color) * alphaFraction).roundToInt()
			val r = Color.red(color)
			val g = Color.green(color)
			val b = Color.blue(color)

			return Color.argb(newA, r, g, b)
		}

		/**
		 * Reaches AppCompat's internal resource manager, which the file-level suppression of
		 * invisible-member errors makes callable; the result may be null.
		 */
		@JvmStatic fun getAppCompatDrawable(context: Context, drawableId: Int): Drawable? {
			return ResourceManagerInternal.get().getDrawable(context, drawableId)
		}

		/**
		 * Infers the keyboard from how much of the root view the visible window frame no longer
		 * covers.
		 */
		@JvmStatic fun isKeyboardVisible(activity: Activity): Boolean {
			val r = android.graphics.Rect()

			val activityRoot = (activity.findViewById<View>(android.R.id.content) as ViewGroup).rootView

			activityRoot.getWindowVisibleDisplayFrame(r)

			val location = IntArray(2)

			(activity.findViewById<View>(android.R.id.content) as ViewGroup).getLocationOnScreen(location)

			// The content view's top on screen is subtracted so the area above the content does
			// not count as hidden; e.g. root 2000, frame 1100, content top 80 gives 820.
			val heightDiff = activityRoot.rootView.height - r.height() - location[1]

			// The difference must exceed 15% of the root height: 820 > 300 counts as visible,
			// while a frame of 1920 with top 80 gives 0.
			return heightDiff > (activityRoot.rootView.height * 0.15)
		}

		/**
		 * On API 30 and up the work is handed to StatusBarCompat, with a separate path from 35;
		 * older releases edit the legacy systemUiVisibility flags.
		 */
		@JvmStatic fun setDecorFitsSystemWindows(window: Window, value: Boolean) {
			val sdkInt = Build.VERSION.SDK_INT

			if (sdkInt >= 35)
				StatusBarCompat.applyForApi35(window, value)
			else if(sdkInt >= 30)
				StatusBarCompat.applyForApi30(window, value)
			else {
				val decorView = window.decorView
				val systemUiVisibility = decorView.systemUiVisibility
				// Layout flags that let the content draw behind the system bars
				val layoutFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
					View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
					View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
				// True clears the three layout flags so content stays inside the system bars, and
				// false sets them; all other visibility bits are kept as they were.
				decorView.systemUiVisibility = if (value) systemUiVisibility and layoutFlags.inv() else systemUiVisibility or layoutFlags
			}
		}

		@JvmStatic fun isDarkColor(color: Int): Boolean {
			// Weighted sum of the channels scaled to 0..1; pure red gives 0.299, so its darkness
			// is 0.701 and it counts as dark, while white gives darkness 0.
			val brightness = (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255

			val darkness = 1 - brightness

			return darkness >= 0.5
		}

		@JvmStatic fun setDrawableTint(@ColorInt themeColor: Int, drawable: Drawable) {
			drawable.setTint(themeColor)
		}

		/**
		 * The disabled entry uses 40% of the color's own alpha, so an opaque color becomes alpha
		 * 102 when disabled.
		 */
		@JvmStatic fun buildTextColorList(@ColorInt textColor: Int, context: Context): ColorStateList {
			val primaryColor = resolveColor(
				context,
				android.R.attr.textColorPrimary,
				0)
			// A textColor of 0 counts as unset and falls back to the theme's textColorPrimary,
			// which is itself 0 when the theme lacks it.
			val color = if (textColor == 0) primaryColor else textColor

			// A state list uses its first matching entry, so the disabled state (negated
			// state_enabled) must precede the empty catch-all set or it would never apply.
			val colorStateList = ColorStateList(
				arrayOf(
					intArrayOf(-android.R.attr.state_enabled),
					intArrayOf()),
				intArrayOf(
					withAlpha(color, 0.4f),
					color))

			return colorStateList
		}

		@JvmStatic fun resolveAlignment(context: Context, attr: Int, defaultAlignment: Alignment): Alignment {
			val typedArray = context.theme.obtainStyledAttributes(intArrayOf(attr))

			try {
				// The default is turned into the attribute's integer code before reading: ordinals
				// 1 and 2 give back CENTER and END when the attribute is unset, and any other
				// ordinal gives START.
				val alignment = typedArray.getInt(0, when (defaultAlignment.ordinal) {
					1 -> 1
					2 -> 2
					else -> 0
				})

				// Any stored integer other than 1 or 2 becomes START.
				return when (alignment) {
					1 -> Alignment.CENTER
					2 -> Alignment.END
					else -> Alignment.START
				}
			} finally {
				typedArray.recycle()
			}
		}

		@JvmStatic fun resolveBoolean(context: Context, attr: Int, defaultValue: Boolean): Boolean {
			val typedArray = context.theme.obtainStyledAttributes(intArrayOf(attr))
			return try {
				typedArray.getBoolean(0, defaultValue)
			} finally {
				typedArray.recycle()
			}
		}

		@JvmStatic fun resolveColor(context: Context, attr: Int, defaultValue: Int): Int {
			val typedArray = context.theme.obtainStyledAttributes(intArrayOf(attr))
			return try {
				typedArray.getColor(0, defaultValue)
			} finally {
				typedArray.recycle()
			}
		}

		@JvmStatic fun resolveColorStateList(context: Context, attr: Int, defaultValue: ColorStateList?): ColorStateList? {
			val typedArray = context.theme.obtainStyledAttributes(intArrayOf(attr))

			return try {
				// peekValue is null when the theme does not define the attribute, and the default
				// is then returned straight away.
				val typedValue = typedArray.peekValue(0) ?: return defaultValue

				// A plain color is widened by buildTextColorList, so a single color also gets the
				// dimmed disabled state; other value types are read as a color state list, and a
				// null from that falls back to the default.
				if ((typedValue.type >= TypedValue.TYPE_FIRST_COLOR_INT) &&
					(typedValue.type <= TypedValue.TYPE_LAST_COLOR_INT))
					buildTextColorList(typedValue.data, context)
				else
					typedArray.getColorStateList(0) ?: defaultValue
			} finally {
				typedArray.recycle()
			}
		}

		/**
		 * Returns null when the theme does not set the attribute.
		 */
		@JvmStatic fun resolveDrawable(attr: Int, context: Context): Drawable? {
			val typedArray = context.theme.obtainStyledAttributes(intArrayOf(attr))
			return try {
				typedArray.getDrawable(0)
			} finally {
				typedArray.recycle()
			}
		}

		/**
		 * Tries the plain name, then the name in backticks; on API 25 and below it also accepts a
		 * table-qualified name, as the loop below shows.
		 */
		fun Cursor.getColumnIndexOrThrow(columnName: String): Int {
			var index = getColumnIndex(columnName)

			if (index < 0) {
				index = getColumnIndex("`$columnName`")

				if (index < 0 && Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1 && columnName.isNotEmpty()) {
					val endsWithPattern = ".$columnName"
					val endsWithPatternWithBackTick = ".$columnName`"

					for ((i, name) in columnNames.withIndex()) {
						// The length check requires at least one character before the dot: for
						// "id", "t.id" (4 chars) matches but ".id" does not; the first match wins.
						if (name.length >= columnName.length + 2 &&
							(name.endsWith(endsWithPattern) || name[0] == '`' && name.endsWith(endsWithPatternWithBackTick))) {
							index = i
							break
						}
					}
				}
			}

			if (index >= 0)
				return index
			// If reading columnNames throws, the message says unknown instead and the
			// missing-column exception is still thrown.
			val availableColumns = try {
				columnNames.joinToString()
			} catch (e: Exception) {
				"unknown"
			}
			throw IllegalArgumentException("column '$columnName' does not exist. Available columns: $availableColumns")
		}

		/**
		 * Presized through CollectionSizing.capacityFor; duplicates collapse and order is not
		 * kept.
		 */
		fun newHashSetOf(vararg elements: Any?): HashSet<Any?> =
			elements.toCollection(HashSet(CollectionSizing.capacityFor(elements.size)))

		/**
		 * Zero and one element give immutable sets; two or more give a LinkedHashSet that keeps
		 * first-seen order and is mutable underneath the Set type.
		 */
		fun setOf(vararg elements: Any?): Set<Any?> =
			when (elements.size) {
				0 -> emptySet()
				1 -> Collections.singleton(elements[0])
				else -> elements.toCollection(LinkedHashSet(CollectionSizing.capacityFor(elements.size)))
			}

		@Suppress("UNCHECKED_CAST")
		internal fun <E> SetBuilder<E>.toNonEmptySet(): SetBuilder<E> {
			// build is called on the backing store before its size is read; an empty result is
			// swapped for the shared SetBuilder.Empty instance.
			val backing = backing
			backing.build()
			return if (backing.size <= 0)
				SetBuilder.Empty as SetBuilder<E>
			else this
		}

		@JvmStatic fun addKeyboardVisibilityListener(activity: OffLineActivity, keyboardVisibilityListener: KeyboardVisibilityListener) {
			// there is no resizing if the parameter:activity window SoftInputMethod is SOFT_INPUT_ADJUST_NOTHING
			if ((activity.window.attributes.softInputMode and WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST) == WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING) {
				throw IllegalArgumentException("Parameter:activity window SoftInputMethod is SOFT_INPUT_ADJUST_NOTHING. In this case window will not be resized")
			}

			val contentView = (activity.findViewById<View>(android.R.id.content) as ViewGroup).rootView

			val listener = KeyboardLayoutListener(activity, keyboardVisibilityListener)

			// Attached to the root view's tree observer and not removed here, so each call adds
			// another listener for the life of that view tree.
			contentView.viewTreeObserver.addOnGlobalLayoutListener(listener)

			WeakReference(activity)

			WeakReference(listener)
		}

		/**
		 * Returns null sides for missing bounds and formats a single bound with
		 * formatDateAdaptive; when both are given, years decide the format.
		 */
		fun formatDateRange(begin: Long?, end: Long?): DateRange {
			if (begin == null && end == null)
				return DateRange(null, null)

			if (begin == null)
				// The non-null assertion holds because the case of both being null has already
				// returned.
				return DateRange(null, formatDateAdaptive(end!!))

			if (end == null)
				return DateRange(formatDateAdaptive(begin), null)

			val currentDate = todayUtc()
			val startDate = utcCalendar().apply { timeInMillis = begin }
			val endDate = utcCalendar().apply { timeInMillis = end }

			// Different years: both ends show their year.
			if(startDate[Calendar.YEAR] != endDate[Calendar.YEAR])
				return DateRange(formatYearMonthDay(begin, Locale.getDefault()),
					formatYearMonthDay(end, Locale.getDefault()))

			// Same year, which is the current year: neither end shows it.
			if(startDate[Calendar.YEAR] == currentDate[Calendar.YEAR])
				return DateRange(formatMonthDay(begin, Locale.getDefault()),
					formatMonthDay(end, Locale.getDefault()))

			// Same year but not the current one: only the end shows the year, so it is stated
			// once.
			return DateRange(formatMonthDay(begin, Locale.getDefault()),
				formatYearMonthDay(end, Locale.getDefault()))
		}

		fun formatMonthDay(timeInMillis: Long, locale: Locale): String {
			return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				utcSkeletonFormat("MMMd", locale).format(Date(timeInMillis))
			} else {
				val dateFormat = utcDateFormat(DateFormat.MEDIUM, locale) as SimpleDateFormat
				var pattern = dateFormat.toPattern()
				// Equals the pattern length when no year field exists, and the pattern is then
				// used unchanged.
				val yearPosition = findCharactersInPattern(pattern, "yY", 1, 0)
				if (yearPosition < pattern.length) {
					val monthDayPosition = findCharactersInPattern(pattern, "EMd", 1, yearPosition)
					val dateSeparatorPosition = findCharactersInPattern(pattern, if (monthDayPosition < pattern.length) "EMd," else "EMd", -1, yearPosition)
					// For "MMM d, y": year at 7, no field after it so the forward scan ends at 8,
					// and the backward scan stops at 'd' (4); ", y" becomes " " and trimming gives
					// "MMM d".
					pattern = pattern.replace(pattern.substring(dateSeparatorPosition + 1, monthDayPosition), " ").trim()
				}
				dateFormat.applyPattern(pattern)
				return dateFormat.format(Date(timeInMillis))
			}
		}

		fun formatYearMonthDay(timeInMillis: Long, locale: Locale): String {
			return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				utcSkeletonFormat("yMMMd", locale).format(Date(timeInMillis))
			} else {
				val dateFormat = utcDateFormat(DateFormat.MEDIUM, locale)
				return dateFormat.format(Date(timeInMillis))
			}
		}

		/**
		 * Shows the year only when the date falls outside the current year, both judged as UTC
		 * days.
		 */
		fun formatDateAdaptive(dateInMillis: Long): String {
			val currentDate = todayUtc()
			val date = utcCalendar()
			date.timeInMillis = dateInMillis

			return if (currentDate[Calendar.YEAR] == date[Calendar.YEAR]) {
				formatMonthDay(dateInMillis, Locale.getDefault())
			} else {
				formatYearMonthDay(dateInMillis, Locale.getDefault())
			}
		}

		/** A cleared calendar (epoch) in UTC; the callers set its time. */
		private fun utcCalendar(): Calendar {
			val utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
			utc.clear()
			return utc
		}

		/** Today's date at UTC midnight, as the date pickers keep their days. */
		private fun todayUtc(): Calendar {
			// Fields come from the default-zone calendar, so today is the device's local day,
			// stored as UTC midnight to match the UTC calendars built from the arguments.
			val today = Calendar.getInstance()
			val utc = utcCalendar()
			utc.set(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH))
			return utc
		}

		/**
		 * A skeleton lets ICU order the fields for the locale; UTC keeps the printed day equal to
		 * the day used in the year checks, and standalone context capitalizes a leading month name
		 * where the locale calls for it.
		 */
		private fun utcSkeletonFormat(skeleton: String, locale: Locale): android.icu.text.DateFormat {
			val format = android.icu.text.DateFormat.getInstanceForSkeleton(skeleton, locale)
			format.timeZone = android.icu.util.TimeZone.getTimeZone("UTC")
			format.setContext(DisplayContext.CAPITALIZATION_FOR_STANDALONE)
			return format
		}

		private fun utcDateFormat(style: Int, locale: Locale): DateFormat {
			val format = DateFormat.getDateInstance(style, locale)
			// Set to UTC for the same reason as the ICU path.
			format.timeZone = TimeZone.getTimeZone("UTC")
			return format
		}

		/**
		 * From start, steps by increment over characters outside single quotes until one of chars
		 * is found; returns its index, or the pattern's end (length, or -1 going backwards).
		 */
		private fun findCharactersInPattern(pattern: String, chars: String, increment: Int, start: Int): Int {
			var position = start
			while (position >= 0 && position < pattern.length && chars.indexOf(pattern[position]) == -1) {
				// A quote opens literal text; the inner loop moves onto the closing quote and the
				// outer step passes it, so letters inside quotes never match.
				if (pattern[position] == '\'') {
					position += increment
					while (position >= 0 && position < pattern.length && pattern[position] != '\'') {
						position += increment
					}
				}
				position += increment
			}
			return position
		}
	}
}
