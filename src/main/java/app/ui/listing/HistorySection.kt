/*
 * Supplies one section of a sectioned RecyclerView adapter: a header with headerText followed by
 * one row per HistoryItem. The adapter sizes the section through getContentItemsTotal and creates
 * holders through the two factory methods. The bind methods then cast those holders back.
 * historyType decides how the amount is shown: signed loyalty points, a money amount, or nothing.
 */
package app.ui.listing

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.interceptor.HelperUtil2
import com.solnevex.mainapp.R
import com.solnevex.mainapp.models.HistoryItem
import com.solnevex.mainapp.ui.fragments.HistoryChildFragment
import io.github.luizgrp.sectionedrecyclerviewadapter.Section
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters

class HistorySection(
    private val headerText: String,
    private val itemList: List<HistoryItem>,
    private val historyType: HistoryChildFragment.HISTORY_TYPE
) : Section(SectionParameters.builder().itemResourceId(R.layout.item_history_record).headerResourceId(R.layout.header_history_record).build()) {

    override fun onBindHeaderViewHolder(viewHolder: RecyclerView.ViewHolder?) {
        // The cast holds because getHeaderViewHolder always returns this type for the header
        // layout.
        val headerViewHolder = viewHolder as HistoryHeaderViewHolder
        val tvHeader = headerViewHolder.itemView.findViewById<TextView>(R.id.tvHeader)
        tvHeader.text = headerText
    }

    override fun onBindItemViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // The location line is hidden on every row, whatever the item holds.
        fun setSubTitle() {
            val tvLocation = viewHolder.itemView.findViewById<TextView>(R.id.tvLocation)
            tvLocation.visibility = View.GONE
        }

        fun setDateTime(datetime: String) {
            val tvDateTime = viewHolder.itemView.findViewById<TextView>(R.id.tvDateTime)
            tvDateTime.text = datetime
        }

        val itemViewHolder = viewHolder as HistoryItemViewHolder
        // position is relative to this section, from 0 to itemList.size - 1.
        itemList[position]?.also { data ->
            data.run {
                name?.also { title ->
                    val tvTitle = viewHolder.itemView.findViewById<TextView>(R.id.tvTitle)
                    tvTitle.text = title
                }
                // an empty detail is shown as zero
                amount?.let { if (HelperUtil2.isEmpty(it)) "0" else it }?.also { treatedDetail ->
                    when (historyType) {
                        HistoryChildFragment.HISTORY_TYPE.POINTS_HISTORY -> {
                            // A leading "-" marks spent points in orange. For example "-50.9"
                            // becomes -50.0 and then -50, because toInt truncates toward zero,
                            // before formatInt fills loyalty_points_placeholder.
                            val textColor = if (treatedDetail.startsWith("-")) R.color.colorDarkOrange else R.color.colorBlack
                            val tvPoints = viewHolder.itemView.findViewById<TextView>(R.id.tvPoints)
                            tvPoints.setTextColor(ContextCompat.getColor(viewHolder.itemView.context, textColor))
                            val formatString = viewHolder.itemView.context.getString(R.string.loyalty_points_placeholder)
                            tvPoints.text = String.format(formatString, HelperUtil2.formatInt(treatedDetail.toDouble().toInt()))
                        }
                        // Rows are recycled, so the colour is set back to black on each bind
                        // rather than keeping a points row's orange.
                        HistoryChildFragment.HISTORY_TYPE.PURCHASE_HISTORY -> {
                            val tvPoints = viewHolder.itemView.findViewById<TextView>(R.id.tvPoints)
                            tvPoints.setTextColor(ContextCompat.getColor(viewHolder.itemView.context, R.color.colorBlack))
                            val formatString = viewHolder.itemView.context.getString(R.string.profile_amount)
                            // Here the amount keeps its fraction. For example "12.5" goes through
                            // formatDouble into the profile_amount format.
                            tvPoints.text = String.format(formatString, HelperUtil2.formatDouble(treatedDetail.toDouble()))
                        }
                        else -> {}
                    }
                }
                setSubTitle()
                // A null datetime leaves tvDateTime untouched.
                datetime?.also(::setDateTime)
            }

            val bottomLine = viewHolder.itemView.findViewById<View>(R.id.bottomLine)
            // Only the last row hides its divider, and INVISIBLE keeps its space. With 3 items,
            // position 2 is invisible while positions 0 and 1 stay visible.
            bottomLine.visibility = if (position == itemList.size - 1) View.INVISIBLE else View.VISIBLE
        }
    }

    /**
     * The item count comes straight from the list, so an empty list yields a section with a header
     * and no rows.
     */
    override fun getContentItemsTotal(): Int = itemList.size

    override fun getHeaderViewHolder(view: View): RecyclerView.ViewHolder {
        return HistoryHeaderViewHolder(view)
    }

    override fun getItemViewHolder(view: View): RecyclerView.ViewHolder {
        return HistoryItemViewHolder(view)
    }

    /**
     * Both holders only wrap the inflated view and add no behaviour. The bind methods find child
     * views on each bind.
     */
    inner class HistoryHeaderViewHolder(view: View) : RecyclerView.ViewHolder(view)
    inner class HistoryItemViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
