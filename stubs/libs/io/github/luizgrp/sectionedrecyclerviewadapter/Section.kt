// Stand-in for Section of the sectionedrecyclerviewadapter library
// (io.github.luizgrp.sectionedrecyclerviewadapter), which no registry serves: only the members the
// app calls. A section is an optional header row followed by getContentItemsTotal() item rows.
package io.github.luizgrp.sectionedrecyclerviewadapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class Section(val sectionParameters: SectionParameters) {

    val hasHeader: Boolean
        get() = sectionParameters.headerResourceId != null

    abstract fun getContentItemsTotal(): Int

    abstract fun getItemViewHolder(view: View): RecyclerView.ViewHolder

    abstract fun onBindItemViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int)

    open fun getHeaderViewHolder(view: View): RecyclerView.ViewHolder =
        throw UnsupportedOperationException("a section with a header must return its view holder")

    open fun onBindHeaderViewHolder(viewHolder: RecyclerView.ViewHolder?) {}

    /** Rows this section takes in the list: the header, if any, and its items. */
    fun getSectionItemsTotal(): Int = getContentItemsTotal() + if (hasHeader) 1 else 0
}
