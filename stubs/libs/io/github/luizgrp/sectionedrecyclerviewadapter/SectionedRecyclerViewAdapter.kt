// Stand-in for SectionedRecyclerViewAdapter of the sectionedrecyclerviewadapter library
// (io.github.luizgrp.sectionedrecyclerviewadapter), which no registry serves: only the members the
// app calls. It lays the added sections out one after another, each header before its items.
package io.github.luizgrp.sectionedrecyclerviewadapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import java.util.UUID

class SectionedRecyclerViewAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val sections = LinkedHashMap<String, Section>()

    /** Adds a section at the end and returns the tag it is kept under. */
    fun addSection(section: Section): String {
        val tag = UUID.randomUUID().toString()
        sections[tag] = section
        return tag
    }

    /** Removes every section. */
    fun removeAllSections() {
        sections.clear()
    }

    override fun getItemCount(): Int = sections.values.sumOf { it.getSectionItemsTotal() }

    // Each section gets two view types: 2 * index for its header, 2 * index + 1 for its items.
    override fun getItemViewType(position: Int): Int {
        val (index, section, offset) = locate(position)
        return if (section.hasHeader && offset == 0) 2 * index else 2 * index + 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val section = sections.values.elementAt(viewType / 2)
        val isHeader = viewType % 2 == 0
        val layout = if (isHeader) section.sectionParameters.headerResourceId!!
        else section.sectionParameters.itemResourceId!!
        val view = LayoutInflater.from(parent.context).inflate(layout, parent, false)
        return if (isHeader) section.getHeaderViewHolder(view) else section.getItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val (_, section, offset) = locate(position)
        when {
            section.hasHeader && offset == 0 -> section.onBindHeaderViewHolder(holder)
            section.hasHeader -> section.onBindItemViewHolder(holder, offset - 1)
            else -> section.onBindItemViewHolder(holder, offset)
        }
    }

    /** The section index, the section and the row within it for an adapter position. */
    private fun locate(position: Int): Triple<Int, Section, Int> {
        var start = 0
        sections.values.forEachIndexed { index, section ->
            val end = start + section.getSectionItemsTotal()
            if (position < end) return Triple(index, section, position - start)
            start = end
        }
        throw IndexOutOfBoundsException("no section at position $position")
    }
}
