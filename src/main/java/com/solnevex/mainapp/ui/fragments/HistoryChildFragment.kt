/*
 * Shows one of two history lists, points or purchases, chosen by the HISTORY_TYPE argument that
 * onCreate copies into HistoryChildViewModel. It fills a header from values cached on
 * MainApplication, then observes the view model's error, loading and item LiveData before calling
 * getHistory. Each delivered list is regrouped into one adapter section per month label, with
 * sections replacing those from any earlier delivery.
 */
package com.solnevex.mainapp.ui.fragments

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.listing.HistorySection
import app.dialog.ConfirmDialog
import app.interceptor.HelperUtil2.formatDouble
import app.interceptor.HelperUtil2.formatInt
import app.interceptor.HelperUtil2.formatToStandardDate
import app.interceptor.HelperUtil2.handleErrors
import app.interceptor.HelperUtil2.isNotEmpty
import com.solnevex.mainapp.MainApplication
import com.solnevex.mainapp.R
import com.solnevex.mainapp.extensions.setOnClickListenerSafely
import com.solnevex.mainapp.models.HistoryItem
import com.solnevex.mainapp.ui.components.SquareWidthImageView
import com.solnevex.mainapp.ui.components.dialogs.LoadingDialog
import com.orhanobut.hawk.Hawk
import com.google.firebase.crashlytics.FirebaseCrashlytics
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.regex.Pattern

/**
 * Needs a "HISTORY_TYPE" argument: without one, historyType is never set and the first
 * isPurchaseHistory call in onViewCreated fails on the uninitialized lateinit.
 */
class HistoryChildFragment : Fragment() {

    private val viewModel by viewModels<HistoryChildViewModel>()
    /**
     * Created on first use, so it needs an attached context; the isLoading observer reuses this
     * one instance.
     */
    private val loadingDialog by lazy { LoadingDialog(requireContext()) }

    enum class HISTORY_TYPE {
        POINTS_HISTORY, PURCHASE_HISTORY
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Runs before onViewCreated, so the type is known when the header is built and when
        // getHistory picks its request.
        arguments?.let { args ->
            viewModel.historyType = args.getSerializable("HISTORY_TYPE") as HISTORY_TYPE
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_history_child, container, false)
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // Only hides the banner for this view; it shows again when the view is recreated.
        view.findViewById<SquareWidthImageView>(R.id.closeBtn).setOnClickListenerSafely {
            view.findViewById<RelativeLayout>(R.id.topBanner).visibility = View.GONE
        }

        // Purchase history shows a spending figure in black, with no info icon.
        if (viewModel.isPurchaseHistory()) {
            view.findViewById<TextView>(R.id.tvTitle).text =
                getString(R.string.yearly_accumulated_spending)
            view.findViewById<TextView>(R.id.tvPoints)
                .setTextColor(ContextCompat.getColor(requireContext(), R.color.colorBlack))
            view.findViewById<ImageView>(R.id.ivPointInfo).visibility = View.GONE
        }

        // Points and purchase branches are exclusive; each leaves the header text unchanged when
        // its cached value is null.
        if (viewModel.isPointsHistory()) {

            MainApplication.cachedMemberUpgradePts?.let {
                view.findViewById<TextView>(R.id.tvPoints).text =
                    String.format(
                        getString(R.string.loyalty_points_placeholder),
                        formatInt(it.toInt())
                    )
            }

            view.findViewById<ImageView>(R.id.ivPointInfo).setOnClickListener {
                // Member type "SUPERE" from Hawk picks the SUPERE explanation; any other or
                // missing value falls back to the VIP text.
                val descRes =
                    if (Hawk.get("MP_CURRENT_MEMBER_TYPE", "") == "SUPERE")
                        R.string.point_info_supere
                    else R.string.point_info_vip
                ConfirmDialog(
                    context = requireContext(),
                    content = getString(descRes)
                ).show()
            }
        }
        else if (viewModel.isPurchaseHistory()) {

            MainApplication.cachedYtdSpending?.let {
                view.findViewById<TextView>(R.id.tvPoints).text =
                    String.format(
                        getString(R.string.profile_amount),
                        formatDouble(it.toDouble())
                    )
            }

            // Clears any click listener on the info icon, which is hidden for purchases anyway.
            view.findViewById<ImageView>(R.id.ivPointInfo).setOnClickListener(null)
        }

        // The date line is written only when both cached dates are non-empty; otherwise the
        // layout's text stays.
        if (isNotEmpty(MainApplication.cachedAsOfDate) && isNotEmpty(MainApplication.cachedAnniversaryDate)) {
            view.findViewById<TextView>(R.id.tvAsDate).text =
                String.format(
                    getString(R.string.as_of_reset_date),
                    MainApplication.cachedAsOfDate?.let {
                        // Rewrites the dash-separated as-of date into a slash-separated one; if
                        // parsing fails, the error goes to Crashlytics and the raw string is
                        // shown.
                        try {
                            SimpleDateFormat("yyyy/mm/dd").format(
                                SimpleDateFormat("yyyy-mm-dd").parse(it)
                            )
                        } catch (e: ParseException) {
                            e.printStackTrace()
                            FirebaseCrashlytics.getInstance().recordException(e)
                            it
                        }
                    },
                    MainApplication.cachedAnniversaryDate?.let { formatToStandardDate(it) { } }
                )
        }

        // One adapter is made per view; the historyItems observer fetches it back by cast, so it
        // must stay a SectionedRecyclerViewAdapter.
        view.findViewById<RecyclerView>(R.id.rvPreOrdering).layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)

        view.findViewById<RecyclerView>(R.id.rvPreOrdering).adapter = SectionedRecyclerViewAdapter()


        // Besides the error handling, the empty-state view is shown so the list area is never left
        // blank after a failure.
        viewModel.errorEvent.observe(viewLifecycleOwner) { error ->
            handleErrors(requireContext(), error.errorType, error.onRetry, error.onDismiss)
            view.findViewById<LinearLayout>(R.id.llNoItems).visibility = View.VISIBLE
        }

        // Only shows or dismisses when the state changes, so repeated true or false values do not
        // stack dialogs.
        viewModel.isLoading.observe(viewLifecycleOwner) { isShow ->
            if (isShow) {
                if (!loadingDialog.isShowing) loadingDialog.show()
            } else if (loadingDialog.isShowing) {
                loadingDialog.dismiss()
            }
        }

        viewModel.historyItems.observe(viewLifecycleOwner) { historyItems ->
            if (isNotEmpty(historyItems)) {

                // Items are changed in place so that a value in yyyy-MM-dd HH:mm:ss form becomes
                // yyyy/MM/dd HH:mm:ss, the form the parsers below expect.
                for (item in historyItems) {
                    if (item != null) {
                        item.datetime = item.datetime?.replace("-", "/")
                    }
                }

                // One label per item with a datetime; an unparseable datetime yields "", so such
                // items end up in a section with an empty title, and items with no datetime appear
                // in no section.
                val dates = mutableListOf<String>()

                for (item in historyItems) {
                    item?.datetime?.let { d ->
                        val sdf = SimpleDateFormat("yyyy/MM/dd HH:mm:ss")
                        val monthLabel = try {
                            val date = sdf.parse(d)!!
                            SimpleDateFormat("MMM yyyy").format(date)
                        } catch (e: ParseException) {
                            e.printStackTrace()
                            FirebaseCrashlytics.getInstance().recordException(e)
                            ""
                        }
                        dates.add(monthLabel)
                    }
                }

                // one section per distinct month, replacing those of an earlier delivery
                val uniqueDates = dates.distinct()
                (view.findViewById<RecyclerView>(R.id.rvPreOrdering).adapter as SectionedRecyclerViewAdapter).removeAllSections()
                // distinct keeps first-seen order, so sections follow the order of the list:
                // labels A, A, B give section A with two items, then B with one.
                uniqueDates.forEach { d ->
                    val specifiedMonthItems = mutableListOf<HistoryItem>()

                    // Each month rescans and reparses the whole list, matching items whose label
                    // equals this month, so the cost is months times items.
                    for (item in historyItems) {
                        item?.datetime?.let { datetime ->
                            val sdf = SimpleDateFormat("yyyy/MM/dd HH:mm:ss")
                            val formated = try {
                                val date = sdf.parse(datetime)!!
                                val ouputFormat = SimpleDateFormat("MMM yyyy")

                                ouputFormat.format(date)
                            } catch (e: ParseException) {
                                e.printStackTrace()
                                FirebaseCrashlytics.getInstance().recordException(e)
                                ""
                            }

                            if (formated == d) {
                                specifiedMonthItems.add(item)
                            }
                        }
                    }

                    // convert month text
                    var monthText = d

                    // Only for a stored language not starting with "en"; the localized label is
                    // then rearranged.
                    if (!Hawk.get("MP_LOCALE_LANGUAGE", "")
                            .toString()
                            .startsWith("en")
                    ) {
                        // Captures the two numbers around the month marker, and the rewrite puts
                        // the second number first, followed by year and month markers; labels that
                        // do not match stay unchanged.
                        val pattern = Pattern.compile("(\\d+)\u6708\\s+(\\d+)")
                        val matcher = pattern.matcher(monthText)

                        if (matcher.find()) {
                            monthText =
                                "${matcher.group(2)}年 ${matcher.group(1)}月"
                        }
                    }

                    (view.findViewById<RecyclerView>(R.id.rvPreOrdering).adapter as SectionedRecyclerViewAdapter).addSection(
                        HistorySection(
                            monthText,
                            specifiedMonthItems,
                            viewModel.historyType
                        )
                    )
                }

                // A full refresh is needed because every section was removed and rebuilt above.
                view.findViewById<RecyclerView>(R.id.rvPreOrdering).adapter?.notifyDataSetChanged()
            }
            // Runs for every delivery, so an empty or null list shows the empty state and hides it
            // again once items arrive.
            view.findViewById<LinearLayout>(R.id.llNoItems).visibility =
                if (isNotEmpty(historyItems)) View.GONE else View.VISIBLE
        }

        // Called each time the view is created, so returning to this fragment fetches again.
        viewModel.getHistory()
    }
}
