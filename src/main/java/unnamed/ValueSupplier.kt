/*
 * Returns the stored value for caseIndex 0 or 1; any other index throws NullPointerException.
 */
package unnamed

class ValueSupplier(
  val caseIndex: Int,
  val value: Any
) : () -> Any {
  override fun invoke(): Any {
    when (caseIndex) {
      0 -> return value
      1 -> return value
      else -> throw NullPointerException()
    }
  }
}
