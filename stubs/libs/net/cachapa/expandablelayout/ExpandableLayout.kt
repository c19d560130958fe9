// Stand-in for ExpandableLayout (net.cachapa:expandablelayout), which no registry serves: only the
// members the app calls. A FrameLayout whose height is its content's height times the expansion
// (0 collapsed, 1 expanded), animated over 300 ms; starts collapsed.
package net.cachapa.expandablelayout

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import kotlin.math.roundToInt

class ExpandableLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    object State {
        const val COLLAPSED = 0
        const val COLLAPSING = 1
        const val EXPANDING = 2
        const val EXPANDED = 3
    }

    fun interface OnExpansionUpdateListener {
        fun onExpansionUpdate(expansionFraction: Float, state: Int)
    }

    private var expansion = 0f
    private var state = State.COLLAPSED
    private var animator: ValueAnimator? = null
    private var listener: OnExpansionUpdateListener? = null

    fun setOnExpansionUpdateListener(listener: OnExpansionUpdateListener?) {
        this.listener = listener
    }

    fun isExpanded(): Boolean = state == State.EXPANDING || state == State.EXPANDED

    fun collapse() = setExpanded(false, true)

    fun setExpanded(expand: Boolean, animate: Boolean) {
        if (expand == isExpanded()) return
        val target = if (expand) 1f else 0f
        animator?.cancel()
        if (!animate) {
            setExpansion(target, if (expand) State.EXPANDED else State.COLLAPSED)
            return
        }
        animator = ValueAnimator.ofFloat(expansion, target).apply {
            duration = 300
            addUpdateListener {
                val value = it.animatedValue as Float
                setExpansion(value, when (value) {
                    target -> if (expand) State.EXPANDED else State.COLLAPSED
                    else -> if (expand) State.EXPANDING else State.COLLAPSING
                })
            }
            start()
        }
        state = if (expand) State.EXPANDING else State.COLLAPSING
    }

    private fun setExpansion(value: Float, newState: Int) {
        expansion = value
        state = newState
        requestLayout()
        listener?.onExpansionUpdate(value, newState)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        setMeasuredDimension(measuredWidth, (measuredHeight * expansion).roundToInt())
    }
}
