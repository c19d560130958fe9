/*
 * Shows a list of photo URLs in a full-screen swipeable pager over a transparent window, opening
 * at a given page. The pager adapter is built from the supplied fragment and list. A tab strip is
 * linked to the pager as page dots only when there is more than one photo.
 */
package com.solnevex.mainapp.ui.components.dialogs

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Window
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import app.ui.listing.PhotoPagerAdapter
import com.solnevex.mainapp.R
import com.solnevex.mainapp.extensions.setOnClickListenerSafely
import com.solnevex.mainapp.ui.components.SquareWidthImageView
import com.google.android.material.tabs.TabLayoutMediator

/**
 * Purpose: Custom made dialog to render a view pager in the dialog for
 *          full screen photo viewing
 **/
class PhotoViewPagerDialog(context: Context,
                           private val fa: Fragment,
                           private val listOfPhotos: List<String>,
                           private val initialPosition: Int)
    : Dialog(context, android.R.style.Theme_Black) {

    override fun onCreate(savedInstanceState: Bundle?) {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_photo_view_pager)

        findViewById<SquareWidthImageView>(R.id.ivClose).setOnClickListenerSafely {
            // Uses cancel rather than dismiss, so any cancel listener the caller set also runs.
            cancel()
        }

        window?.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(context, R.color.colorTransparent)));
        findViewById<ViewPager2>(R.id.vpDialog).adapter = PhotoPagerAdapter(this.fa, listOfPhotos)
        // Passing false jumps straight to the starting page without a scroll animation.
        findViewById<ViewPager2>(R.id.vpDialog).setCurrentItem(initialPosition, false)

        // With zero or one photo, the indicator strip is never attached.
        if (listOfPhotos.size > 1) {
            TabLayoutMediator(findViewById(R.id.vpIndicators), findViewById(R.id.vpDialog), NoOpTabConfigurator).attach()
        }
    }
}
