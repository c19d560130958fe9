/*
 * Observer that shows the force-update prompt from HelperUtil when the observed value is true.
 */
package app.ui.hilt;

import android.content.Context;

import com.solnevex.mainapp.R;

import androidx.lifecycle.Observer;

import com.solnevex.mainapp.extensions.HelperUtil;
import com.solnevex.mainapp.ui.fragments.MessageFragment;

import app.interceptor.HelperUtil2;

public final class ForceUpdateObserver<T> implements Observer<T> {
    public final MessageFragment fragment;

    @Override
    public final void onChanged(T it) {
        // The value must be a non-null Boolean; false does nothing.
        if (((Boolean) it).booleanValue()) {
            // requireContext throws if the fragment is detached.
            Context context = fragment.requireContext();
            HelperUtil.Companion.showForceUpdate(context);
        }
    }

    public ForceUpdateObserver(MessageFragment messageFragment) {
        this.fragment = messageFragment;
    }
}
