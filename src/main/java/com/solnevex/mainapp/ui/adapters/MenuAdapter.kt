/*
 * Binds a list of menu items into a RecyclerView, inflating one item_menu_item row per item and
 * showing its icon and title. A row's click behaviour depends on its type string. Library opens
 * the item's external URL in the browser. PreOrder navigates to the pre-ordering screen with the
 * row title and the item id. A null type leaves the row with no click listener.
 */
package com.solnevex.mainapp.ui.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.solnevex.mainapp.R
import com.solnevex.mainapp.extensions.setOnClickListenerSafely
import com.solnevex.mainapp.models.MenuItem
import com.solnevex.mainapp.ui.components.dialogs.LoadingDialog
import app.interceptor.HelperUtil2

class MenuAdapter(
    private val mContext: Context,
    private val menuItemList: List<MenuItem>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    inner class MenuItemViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * Each value holds the exact, case-sensitive type string the items carry, and binding compares
     * item types against these with ==.
     */
    enum class MENU_ITEM_TYPE(private val type: String) {
        LIBRARY("Library"),
        PRE_ORDER("PreOrder");

        public fun getType(): String {
            return type
        }
    }

    private val loadingDialog: LoadingDialog by lazy {
        LoadingDialog(mContext, tag = MenuAdapter::class.simpleName.toString())
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        menuItemList[position]?.let { menuItem ->
            holder.itemView.apply {
                // A null icon or title skips setting that view, so a recycled row keeps whatever
                // it showed before.
                menuItem.icon?.let { imgUrl ->
                    HelperUtil2.glideWith(this.context)
                        .load(imgUrl)
                        .placeholder(R.drawable.no_image_placeholder)
                        .into(this.findViewById<ImageView>(R.id.ivIcon))
                }

                menuItem.title?.let { title ->
                    this.findViewById<TextView>(R.id.tvTitle).text = title
                }

                // A null type clears the row's click listener.
                menuItem.type?.let { type ->
                    this.setOnClickListenerSafely {
                        // A type matching neither string still gets a listener, but clicking it
                        // does nothing.
                        if (type == MENU_ITEM_TYPE.LIBRARY.getType()) {
                            menuItem.externalUrl?.let { externalUrl ->
                                HelperUtil2.openInExternalBrowser(externalUrl, mContext)
                            }
                        } else if (type == MENU_ITEM_TYPE.PRE_ORDER.getType()) {
                            // A null id skips navigation. The page title is read back from tvTitle
                            // at click time, so it is whatever the row last displayed.
                            menuItem.id?.toInt()?.let { id ->
                                this.findNavController().navigate(
                                    R.id.action_MenuFragment_to_PreOrderingFragment, bundleOf(
                                        "pageTitle" to this.findViewById<TextView>(R.id.tvTitle).text.toString(),
                                        "menuItemId" to id
                                    )
                                )
                            }
                        }
                    }
                } ?: this.setOnClickListener(null)
            }
        }
    }

    override fun getItemCount(): Int = menuItemList.size

    /**
     * viewType is ignored: every row uses the same layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_menu_item, parent, false)
        return MenuItemViewHolder(v)
    }
}
