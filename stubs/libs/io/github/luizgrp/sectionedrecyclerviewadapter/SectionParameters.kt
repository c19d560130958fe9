// Stand-in for SectionParameters of the sectionedrecyclerviewadapter library
// (io.github.luizgrp.sectionedrecyclerviewadapter), which no registry serves: only the members the
// app calls, the layouts of a section's items and of its header.
package io.github.luizgrp.sectionedrecyclerviewadapter

class SectionParameters private constructor(builder: Builder) {
    val itemResourceId: Int? = builder.itemResourceId
    val headerResourceId: Int? = builder.headerResourceId

    class Builder {
        internal var itemResourceId: Int? = null
        internal var headerResourceId: Int? = null

        fun itemResourceId(resourceId: Int) = apply { itemResourceId = resourceId }

        fun headerResourceId(resourceId: Int) = apply { headerResourceId = resourceId }

        fun build() = SectionParameters(this)
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}
