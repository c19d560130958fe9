/*
 * Keeps the host activity's shared chrome in step with whichever screen is showing. When the view
 * is created, onViewCreated asks the subclass through its abstract hooks for a toolbar title, left
 * and right buttons, and whether the tabs, toolbar and bottom navigation should show. It applies
 * the answers to MainActivity's views, and skips them under any other host activity. Each onResume
 * re-applies the saved language, onStart paints the root view white, and onDestroyView calls the
 * releaseViewBindings hook.
 */
package app.ui.hilt;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.solnevex.mainapp.R;
import com.solnevex.mainapp.ui.activities.MainActivity;
import com.solnevex.mainapp.ui.components.SquareWidthImageView;
import com.orhanobut.hawk.Hawk;

import app.interceptor.HelperUtil2;

import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public abstract class BaseFragment extends Fragment {

    public BaseFragment(int layoutRes) {
        super(layoutRes);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clear View-related references
        releaseViewBindings();
    }

    /**
     * Empty hook run from onDestroyView; subclasses override it to drop references to views that
     * are being destroyed.
     */
    public void releaseViewBindings() {
    }

    @Override
    public void onResume() {
        super.onResume();
        Context context = getContext();
        if (context != null) {
            // Re-read on every resume, so a language stored while this screen was hidden is
            // applied on return.
            String languageCode = Hawk.get("MP_LOCALE_LANGUAGE", "");
            // Substring test: "en" or "en-GB" gives English; any code lacking "en", including the
            // empty default for an unset key, gives Traditional Chinese.
            Locale currentLocale = languageCode.contains("en") ? Locale.ENGLISH : Locale.TRADITIONAL_CHINESE;
            HelperUtil2.setLocaleForBothLingverAndAPI(context, currentLocale);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        View view = getView();
        if (view != null) view.setBackgroundColor(Color.WHITE);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Update toolbar based on fragment configuration
        MainActivity activity = getActivity() instanceof MainActivity ? (MainActivity) getActivity() : null;
        if (activity != null) {
            // Any value other than -1 must be a valid string resource, since getString is called
            // on it.
            int titleResource = getToolbarTitleRes();
            // -1 shows the toolbar icon instead of a title
            if (titleResource == -1) {
                activity.findCachedView(R.id.toolbar_title).setVisibility(View.GONE);
                activity.findCachedView(R.id.toolbar_icon).setVisibility(View.VISIBLE);
            } else {
                ((TextView) activity.findCachedView(R.id.toolbar_title)).setText(activity.getString(titleResource));
                activity.findCachedView(R.id.toolbar_title).setVisibility(View.VISIBLE);
                activity.findCachedView(R.id.toolbar_icon).setVisibility(View.GONE);
            }
        }

        MainActivity activity1 = getActivity() instanceof MainActivity ? (MainActivity) getActivity() : null;
        if (activity1 != null) {
            int iconResource = getLeftButtonIcon();
            Function0<Unit> leftAction = getLeftButtonAction();
            // -1 hides the button as INVISIBLE, not GONE, so it keeps its space in the toolbar
            // layout.
            if (iconResource != -1) {
                activity1.findCachedView(R.id.btnToolbarLeft).setVisibility(View.VISIBLE);
                ((SquareWidthImageView) activity1.findCachedView(R.id.btnToolbarLeft)).setImageResource(iconResource);
                // Drops any listener left by an earlier screen before updateLeftButton is given
                // the new action.
                activity1.findCachedView(R.id.btnToolbarLeft).setOnClickListener(null);
                // Starts the coroutine that finishes updating the left button
                activity1.updateLeftButton(iconResource, leftAction);
            } else
                activity1.findCachedView(R.id.btnToolbarLeft).setVisibility(View.INVISIBLE);
        }
        MainActivity activity2 = getActivity() instanceof MainActivity ? (MainActivity) getActivity() : null;
        if (activity2 != null) {
            // The right button gets no -1 check here; its icon and action go straight to
            // MainActivity.
            activity2.updateRightButton(getRightButtonIcon(), getRightButtonAction());
        }
        MainActivity activity3 = getActivity() instanceof MainActivity ? (MainActivity) getActivity() : null;
        if (activity3 != null) {
            boolean showTabs = shouldShowTabs();
            activity3.findCachedView(R.id.tabLayout).setVisibility(showTabs ? View.VISIBLE : View.GONE);
        }
        MainActivity activity4 = getActivity() instanceof MainActivity ? (MainActivity) getActivity() : null;
        if (activity4 != null) {
            boolean showToolbar = shouldShowToolbar();
            activity4.findCachedView(R.id.toolbar).setVisibility(showToolbar ? View.VISIBLE : View.GONE);
        }
        MainActivity activity5 = getActivity() instanceof MainActivity ? (MainActivity) getActivity() : null;
        if (activity5 != null) {
            boolean showBottomNav = shouldShowBottomNav();
            // The QR code button follows the same flag as the bottom navigation, so both show or
            // hide together.
            activity5.findCachedView(R.id.bottom_nav).setVisibility(showBottomNav ? View.VISIBLE : View.GONE);
            activity5.findCachedView(R.id.btnQRCode).setVisibility(showBottomNav ? View.VISIBLE : View.GONE);
        }
    }

    public abstract boolean shouldShowBottomNav();

    public abstract boolean shouldShowTabs();

    public abstract boolean shouldShowToolbar();

    public abstract int getLeftButtonIcon();

    public abstract Function0<Unit> getLeftButtonAction();

    public abstract int getRightButtonIcon();

    public abstract Function0<Unit> getRightButtonAction();

    public abstract int getToolbarTitleRes();

}
