/*
 * Exercises the inbox tab of MainActivity under Robolectric against the backend rule: paging,
 * opening a message, marking all as read, guest behaviour, and an order message whose publish time
 * has only a date. Each test agrees to terms, optionally logs in, launches the app and opens the
 * tab with openInbox, then reads rows through messages, which returns the MessageAdapter's current
 * list. Paging is driven by scrollToEnd, and each call brings the footer into view so the next
 * page loads. The unread badge belongs to MainActivity, not the fragment, so it is read once and
 * checked as the inbox changes it.
 */
package com.solnevex.mainapp.inbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import app.ui.listing.MessageAdapter;
import com.solnevex.mainapp.AppHost;
import com.solnevex.mainapp.R;
import com.solnevex.mainapp.SeedMember;
import com.solnevex.mainapp.ShownDialogs;
import com.solnevex.mainapp.models.MessageComponent;
import com.solnevex.mainapp.ui.activities.LoginActivity;
import com.solnevex.mainapp.ui.activities.MainActivity;
import com.solnevex.mainapp.ui.fragments.MessageDetailFragment;
import com.solnevex.mainapp.ui.fragments.MessageFragment;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Message centre (jobs 23-26): the inbox tab of the main screen, paging by scrolling, opening a
 * message, mark all as read, and the unread badge on MainActivity. The seed member has 27
 * messages (3 pages of 10), 22 of them unread.
 */
@RunWith(RobolectricTestRunner.class)
public class InboxTest {
    /**
     * A new Backend is created for each test, because JUnit builds a fresh test instance every
     * time.
     */
    @Rule
    public final AppHost.Backend backend = new AppHost.Backend();

    @Before
    public void setUp() {
        SeedMember.agreeToTerms();
    }

    @Test
    public void inboxShowsFirstPageAndReachesLastPageByScrolling() {
        SeedMember.logIn();
        MainActivity main = SeedMember.launchApp();
        MessageFragment inbox = openInbox(main);

        RecyclerView list = inbox.requireView().findViewById(R.id.rvInbox);
        // The first page alone gives 10 rows out of the member's 27.
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals("A birthday gift for you", messages(list).get(0).getTitle());

        scrollToEnd(inbox);
        // Each scroll adds one page, so 10 becomes 20 and then 27, the third page holding only the
        // remaining 7.
        assertEquals(20, list.getAdapter().getItemCount());
        scrollToEnd(inbox);
        assertEquals(27, list.getAdapter().getItemCount());
        // Index 26 is the last of the 27 messages.
        assertEquals("Thank you for shopping with us", messages(list).get(26).getTitle());

        // Past the last page nothing more is asked for and no error is shown.
        scrollToEnd(inbox);
        assertEquals(27, list.getAdapter().getItemCount());
        // The lookup is by the positive button, so any dialog that has one counts as an error
        // here.
        assertNull(ShownDialogs.showingWith(R.id.btnPositive));
    }

    @Test
    public void openingUnreadMessageMarksItReadAndLowersBadge() {
        SeedMember.logIn();
        MainActivity main = SeedMember.launchApp();
        TextView badge = main.findViewById(R.id.inboxMessageCount);
        assertEquals(View.VISIBLE, badge.getVisibility());
        // The badge shows the unread count as text, 22 before anything is opened.
        assertEquals("22", badge.getText().toString());

        MessageFragment inbox = openInbox(main);
        RecyclerView list = inbox.requireView().findViewById(R.id.rvInbox);
        // "Double points weekend" is unread and links out without a button text of its own.
        int position = 4;
        MessageComponent message = messages(list).get(position);
        assertEquals("Double points weekend", message.getTitle());
        // getRead returns a Boolean, so it is compared with Boolean.FALSE; a null would also fail
        // here.
        assertEquals(Boolean.FALSE, message.getRead());
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        AppHost.settle();

        Fragment detail = AppHost.currentFragment(main);
        assertTrue(detail instanceof MessageDetailFragment);
        assertEquals(message.getTitle(), ((TextView) detail.requireView().findViewById(R.id.tvTitle)).getText().toString());
        TextView button = detail.requireView().findViewById(R.id.btnAction);
        assertEquals(View.VISIBLE, button.getVisibility());
        // With no button text of its own, the message falls back to the default label resource.
        assertEquals(main.getString(R.string.message_button_default), button.getText().toString());
        // The badge drops by one, from 22 to 21, while the detail screen is still showing.
        assertEquals("21", badge.getText().toString());

        // Back in the inbox the server's count agrees and the row no longer shows the unread dot.
        main.getOnBackPressedDispatcher().onBackPressed();
        AppHost.settle();
        MessageFragment back = (MessageFragment) AppHost.currentFragment(main);
        RecyclerView again = back.requireView().findViewById(R.id.rvInbox);
        assertEquals("21", badge.getText().toString());
        assertEquals(Boolean.TRUE, messages(again).get(position).getRead());
        // A read row's dot is expected INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, again.findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.ivUnRead).getVisibility());
    }

    @Test
    public void markAllAsReadAfterConfirmClearsBadgeAndDots() {
        SeedMember.logIn();
        MainActivity main = SeedMember.launchApp();
        TextView badge = main.findViewById(R.id.inboxMessageCount);
        MessageFragment inbox = openInbox(main);
        RecyclerView list = inbox.requireView().findViewById(R.id.rvInbox);

        // Cancel on the confirmation leaves everything unread.
        main.findViewById(R.id.btnToolbarRight).performClick();
        AppHost.settle();
        assertEquals(main.getString(R.string.mark_all_as_read_title), ShownDialogs.text(R.id.tvTitle));
        ShownDialogs.click(R.id.tvCancel);
        assertEquals("22", badge.getText().toString());

        main.findViewById(R.id.btnToolbarRight).performClick();
        AppHost.settle();
        ShownDialogs.click(R.id.tvConfirm);

        // With nothing unread, the badge is hidden rather than showing 0.
        assertEquals(View.GONE, badge.getVisibility());
        // Only the loaded rows are checked, the first page of 10, and each must be laid out for
        // its view holder lookup to succeed.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            assertEquals(Boolean.TRUE, messages(list).get(i).getRead());
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(View.INVISIBLE, row.findViewById(R.id.ivUnRead).getVisibility());
        }
    }

    @Test
    public void guestSeesBroadcastInboxButOpeningMessageAsksToLogIn() {
        MainActivity main = SeedMember.launchApp();
        TextView badge = main.findViewById(R.id.inboxMessageCount);
        MessageFragment inbox = openInbox(main);
        RecyclerView list = inbox.requireView().findViewById(R.id.rvInbox);
        // A guest also gets a first page of 10, but of broadcast messages headed by a different
        // title.
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals("Welcome to the member app", messages(list).get(0).getTitle());
        assertEquals(View.GONE, badge.getVisibility());

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        AppHost.settle();
        // A guest's tap starts LoginActivity instead of showing a detail screen;
        // getNextStartedActivity reads the intent Robolectric recorded.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void orderMessageWithOnlyADateShowsTheDateAndItsButtonOpensTheOrder() {
        // The two strings swap a publish time that has a time of day for one with only the day, 8
        // days back.
        backend.start("\"publish_time\":\"@-8d 17:56\"", "\"publish_time\":\"@-8d\"");
        SeedMember.logIn();
        MainActivity main = SeedMember.launchApp();
        RecyclerView list = openInbox(main).requireView().findViewById(R.id.rvInbox);
        // Position 8 on the first page holds the shipped-order message.
        int position = 8;
        assertEquals("Your order has shipped", messages(list).get(position).getTitle());
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        AppHost.settle();

        View detail = AppHost.currentFragment(main).requireView();
        // A date-only publish time is shown as yyyy/MM/dd; computing today minus 8 in the same
        // pattern keeps the check valid on any run day.
        assertEquals(LocalDate.now().minusDays(8).format(DateTimeFormatter.ofPattern("yyyy/MM/dd")),
                ((TextView) detail.findViewById(R.id.tvDate)).getText().toString());
        detail.findViewById(R.id.btnAction).performClick();
        AppHost.settle();
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertNotNull("the order button opens the order's link", browser);
        // The intent started by the order button carries the order's link as its data.
        assertEquals("https://shop.example/m/8", browser.getDataString());
    }

    /**
     * Taps the inbox item of the bottom navigation and settles; if another fragment is shown, the
     * failure names it.
     */
    static MessageFragment openInbox(MainActivity main) {
        main.findViewById(R.id.bottom_nav).findViewById(R.id.inbox).performClick();
        AppHost.settle();
        Fragment fragment = AppHost.currentFragment(main);
        assertTrue("inbox tab shows MessageFragment, got " + fragment, fragment instanceof MessageFragment);
        return (MessageFragment) fragment;
    }

    /**
     * Casts to MessageAdapter and returns the list it was given, not only the rows that are laid
     * out.
     */
    static List<MessageComponent> messages(RecyclerView list) {
        return ((MessageAdapter) list.getAdapter()).getCurrentList();
    }

    /** Scrolls the inbox so that its "loading more" footer comes into view, as a user's fling does. */
    private static void scrollToEnd(MessageFragment inbox) {
        // Scrolling by the full height of the scroll view's content child goes past the end, which
        // brings the footer into view; settle then lets the next page load.
        NestedScrollView scroll = inbox.requireView().findViewById(R.id.nestedScrollView);
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        AppHost.settle();
    }
}
