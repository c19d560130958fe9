/*
 * Checks the points and purchase history screen opened from the profile: a two-tab pager whose
 * pages list the server's items under month headers. expected builds the wanted rows from days-ago
 * offsets, using month to format each offset in the same MMM yyyy pattern. Those rows are compared
 * with the rows read by rows, which sees only the list's attached children, so the 2000dp-tall
 * screen qualifier gives room for every row. shownChild finds the page fragment that is resumed,
 * visible and at a given pager position.
 */
package com.solnevex.mainapp.profile;

import static com.solnevex.mainapp.account.MemberSteps.EMAIL;
import static com.solnevex.mainapp.account.MemberSteps.PASSWORD;
import static com.solnevex.mainapp.account.MemberSteps.answerDialog;
import static com.solnevex.mainapp.account.MemberSteps.click;
import static com.solnevex.mainapp.account.MemberSteps.logInOk;
import static com.solnevex.mainapp.account.MemberSteps.openMain;
import static com.solnevex.mainapp.account.MemberSteps.string;
import static com.solnevex.mainapp.account.MemberSteps.tab;
import static com.solnevex.mainapp.account.MemberSteps.tapInFragment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.tabs.TabLayout;
import com.solnevex.mainapp.AppHost;
import com.solnevex.mainapp.R;
import com.solnevex.mainapp.ui.activities.MainActivity;
import com.solnevex.mainapp.ui.fragments.HistoryChildFragment;
import com.solnevex.mainapp.ui.fragments.PointsPurchaseFragment;
import com.solnevex.mainapp.ui.fragments.ProfileFragment;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Job 30: points and purchase history, grouped by month. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp")
public class HistoryTest {
    @Rule
    public final AppHost.Backend backend = new AppHost.Backend();

    private static String month(int daysAgo) {
        // Takes the local date that many days back at the start of the day in the default zone and
        // formats it in the default locale, so headers follow the run date: run on the 10th, 2
        // days ago is this month while 20 days ago is last month.
        LocalDate day = LocalDate.now().minusDays(daysAgo);
        return new SimpleDateFormat("MMM yyyy").format(Date.from(day.atStartOfDay(ZoneId.systemDefault()).toInstant()));
    }

    /** The rows of a history list: "# month" for a header, "name amount" for an item. */
    private static List<String> rows(Fragment child) {
        RecyclerView list = child.requireView().findViewById(R.id.rvPreOrdering);
        List<String> rows = new ArrayList<>();
        // getChildCount covers only attached rows, not the adapter's full item count.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView header = row.findViewById(R.id.tvHeader);
            // A row with a tvHeader view is a month header; any other row is read as title plus
            // amount.
            if (header != null) {
                rows.add("# " + header.getText());
            } else {
                rows.add(((TextView) row.findViewById(R.id.tvTitle)).getText() + " "
                        + ((TextView) row.findViewById(R.id.tvPoints)).getText());
            }
        }
        return rows;
    }

    /** Expected rows for items given newest first as {daysAgo, "name amount"}. */
    private static List<String> expected(Object[][] items) {
        List<String> rows = new ArrayList<>();
        // Starts as null so the first item always opens a header.
        String current = null;
        // Run on the 25th, items 2 and 20 days back share one header; run on the 10th, each gets
        // its own.
        for (Object[] item : items) {
            String m = month((Integer) item[0]);
            if (!m.equals(current)) {
                rows.add("# " + m);
                current = m;
            }
            rows.add((String) item[1]);
        }
        return rows;
    }

    /**
     * Several page fragments can exist at once, so a fragment counts only if it is resumed and its
     * view is shown. ViewPager2 holds its pages in an inner RecyclerView, so the fragment view's
     * parent is the page and the page's parent is that list, whose adapter position must equal
     * position.
     */
    private static HistoryChildFragment shownChild(Fragment pager, int position) {
        for (Fragment f : pager.getChildFragmentManager().getFragments()) {
            if (f instanceof HistoryChildFragment && f.isResumed() && f.getView() != null
                    && f.getView().isShown()) {
                ViewGroup page = (ViewGroup) f.requireView().getParent();
                if (page != null && ((RecyclerView) page.getParent()).getChildAdapterPosition(page) == position) {
                    return (HistoryChildFragment) f;
                }
            }
        }
        throw new AssertionError("tab " + position + " is not shown");
    }

    @Test
    public void historyTabsShowTheServersItemsUnderTheirMonths() {
        logInOk(EMAIL, PASSWORD);
        MainActivity main = openMain();
        assertTrue(tab(main, R.id.account) instanceof ProfileFragment);
        Fragment pager = tapInFragment(main, R.id.btnPurchaseHistory);
        assertTrue(pager instanceof PointsPurchaseFragment);

        TabLayout tabs = main.findViewById(R.id.tabLayout);
        assertEquals(View.VISIBLE, tabs.getVisibility());
        assertEquals(2, tabs.getTabCount());
        assertEquals(string(R.string.loyalty_points), tabs.getTabAt(0).getText().toString());
        assertEquals(string(R.string.purchase), tabs.getTabAt(1).getText().toString());

        HistoryChildFragment points = shownChild(pager, 0);
        assertEquals(expected(new Object[][] {
                {2, "Sha Tin store 45 pts"}, {20, "E-shop 300 pts"}, {35, "Causeway Bay store 86 pts"},
                {50, "Causeway Bay store -200 pts"}, {70, "Sha Tin store 120 pts"}, {95, "Welcome bonus 500 pts"}}),
                rows(points));
        // 851 is the sum of the six point items: 45 + 300 + 86 - 200 + 120 + 500.
        assertEquals("851 pts", ((TextView) points.requireView().findViewById(R.id.tvPoints)).getText().toString());
        click(points.requireView().findViewById(R.id.ivPointInfo));
        answerDialog(string(R.string.point_info_supere));

        // The TabLayout's first child is the strip holding the tab views, and its child 1 is the
        // purchase tab.
        click(((ViewGroup) tabs.getChildAt(0)).getChildAt(1));
        HistoryChildFragment purchases = shownChild(pager, 1);
        // Five purchase rows, with no welcome bonus; amounts keep thousands separators and are not
        // padded to two decimals.
        assertEquals(expected(new Object[][] {
                {2, "Sha Tin store $420"}, {20, "E-shop $2,150"}, {35, "Causeway Bay store $89.9"},
                {50, "Causeway Bay store $1,280.5"}, {70, "Sha Tin store $356"}}),
                rows(purchases));
    }

    @Test
    public void historyShownAgainAfterTheScreenIsRecreatedListsEachMonthOnce() {
        logInOk(EMAIL, PASSWORD);
        // Built through its own controller rather than openMain so the test can call recreate on
        // it.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        AppHost.settle();
        tab(controller.get(), R.id.account);
        List<String> shown = rows(shownChild(tapInFragment(controller.get(), R.id.btnPurchaseHistory), 0));

        // A rotation: the page comes back with its kept history and loads it again.
        controller.recreate();
        // After recreate, the current fragment is looked up on the new activity; equal rows mean
        // the reload added no second copy of any month.
        AppHost.settle();
        assertEquals(shown, rows(shownChild(AppHost.currentFragment(controller.get()), 0)));
    }

    @Test
    public void leftHistoryPagerNoLongerFollowsTheTabStrip() {
        logInOk(EMAIL, PASSWORD);
        MainActivity main = openMain();
        tab(main, R.id.account);
        // Keeps the first pager's ViewPager2 after its screen is left.
        ViewPager2 left = tapInFragment(main, R.id.btnPurchaseHistory).requireView().findViewById(R.id.viewPager);
        main.getOnBackPressedDispatcher().onBackPressed();
        AppHost.settle();
        assertTrue(AppHost.currentFragment(main) instanceof ProfileFragment);

        // A second history screen is opened and moved to tab 1; the shared tab strip must drive
        // only this pager, so the left one stays on item 0.
        Fragment pager = tapInFragment(main, R.id.btnPurchaseHistory);
        click(((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(1).view);
        shownChild(pager, 1);
        assertEquals(0, left.getCurrentItem());
    }
}
