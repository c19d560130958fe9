package app.ui.hilt;

import android.content.Context;

import com.solnevex.mainapp.R;
import com.solnevex.mainapp.extensions.HelperUtil$Companion$showForceUpdate$1;
import com.solnevex.mainapp.ui.fragments.MessageFragment;

import app.interceptor.HelperUtil2;

public final class ForceUpdateObserver<T> implements v.q.u_2<T> {
    public final MessageFragment fragment;

    @Override
    public final void a(T it) {
        // A null value fails on unboxing; false leaves the screen unchanged.
        if (((Boolean) it).booleanValue()) {
            // requireContext throws if the fragment is not attached when the value arrives.
            Context context = fragment.requireContext();
            String string = context.getString(R.string.update_required);
            HelperUtil2.showDialog(context, string, null, null, null, new HelperUtil$Companion$showForceUpdate$1(context), null,
                    null, null, 238);
        }
    }

    public ForceUpdateObserver(MessageFragment messageFragment) {
        this.fragment = messageFragment;
    }
}
