/*
 * Displays the photo at a given position from a list passed in arguments. Taps on it are reported
 * to onImageClick with that position, so the host must set onImageClick beforehand.
 */
package com.solnevex.mainapp.ui.adapters

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.solnevex.mainapp.R
import com.solnevex.mainapp.extensions.setOnClickListenerSafely
import app.interceptor.HelperUtil2

class MessageDetailViewFragment : Fragment() {
    lateinit var listOfPhotos: List<String>
    private var position: Int = 0
    lateinit var onImageClick: ((Int) -> Unit)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Without arguments, listOfPhotos stays uninitialized. A missing photos list becomes
            // empty, and a missing position defaults to 0.
            listOfPhotos = it.getStringArrayList("photos") ?: emptyList()
            position = it.getInt("position")
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_message_detail_view_pager_2, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        this.listOfPhotos.let { photos ->
            val image = view.findViewById<ImageView>(R.id.ivImage)
            // An empty list, or a position past its end, makes this lookup throw.
            HelperUtil2.setImageFromUrl(image, photos[position])
            image.setOnClickListenerSafely {
                this.onImageClick(position)
            }
        }
    }
}
