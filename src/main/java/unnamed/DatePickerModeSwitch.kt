// DatePickerLayoutManager is internal to the date-picker library; this is its own header lambda.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import android.widget.TextView
import com.afollestad.date.managers.DatePickerLayoutManager

class DatePickerModeSwitch(
  val caseIndex: Int,
  val receiver: Any
) : (TextView) -> Unit {
  /**
   * Index 0 shows the year list and 1 returns to the calendar; the tapped TextView itself is not
   * used.
   */
  override fun invoke(it: TextView) {
    when (caseIndex) {
      0 -> (receiver as DatePickerLayoutManager).setMode(DatePickerLayoutManager.Mode.YEAR_LIST)
      1 -> (receiver as DatePickerLayoutManager).setMode(DatePickerLayoutManager.Mode.CALENDAR)
      else -> throw NullPointerException()
    }
  }
}
