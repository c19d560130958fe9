/*
 * Renders coupons in a RecyclerView, one item_mainapp_coupon row for each entry of the coupons
 * list. onCreateViewHolder wraps each inflated row in a CouponViewHolder. onBindViewHolder fills
 * that row from the coupon at the same index: image, title, HTML description, expiry date,
 * remaining count, a soon-to-expire badge and a terms-of-use link. Nearly every field is written
 * for both the present and the absent case, so a recycled row does not keep text or visibility
 * from an earlier coupon. getItemCount and onBindViewHolder both read coupons, so the list's size
 * and its indexes must agree for any one layout pass.
 */
package app.ui.listing;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solnevex.mainapp.R;
import com.solnevex.mainapp.extensions.HelperUtil;
import com.solnevex.mainapp.extensions.OnClickListenerSafelyKt;
import com.solnevex.mainapp.models.MainAppCoupon;
import com.solnevex.mainapp.ui.adapters.CouponUseTermClickListener;
import com.solnevex.mainapp.ui.adapters.MainAppCouponNoOpAction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.interceptor.HelperUtil2;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import org.sufficientlysecure.htmltextview.HtmlTextView;

public final class CouponAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used only to start image loads; the count text is read from the row's own context instead.
     */
    public final Context mContext;
    /**
     * Stored callback for terms clicks. It can be reached from a listener through the holder's
     * adapter field, since the bind code hands the listener the holder and not this function.
     */
    public final Function1<MainAppCoupon, Unit> onUseTermClick;
    /**
     * Starts empty. Its size is the item count and its indexes are the adapter positions.
     */
    public List<MainAppCoupon> coupons;

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Any other holder type is skipped and keeps whatever it showed before.
        final CouponViewHolder couponViewHolder = holder instanceof CouponViewHolder ? (CouponViewHolder)holder : null;
        if (couponViewHolder != null) {
            // RecyclerView passes a position below getItemCount, which is coupons.size().
            final MainAppCoupon mainAppCoupon = this.coupons.get(position);
            final View view = couponViewHolder.itemView;
            final TextView tvTermsOfUse = (TextView)view.findViewById(R.id.tvTermsOfUse);
            final TextView tvTermsOfUseForFlags = (TextView)view.findViewById(R.id.tvTermsOfUse);
            // OR-ing keeps the existing flags and underlines the terms link. Both lookups return
            // the same view.
            tvTermsOfUse.setPaintFlags(tvTermsOfUseForFlags.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            // An empty image value shows the disabled background at once and starts no load.
            if (HelperUtil2.isEmpty(mainAppCoupon.getImage())) {
                ((ImageView)view.findViewById(R.id.ivImage)).setImageResource(R.drawable.bg_disabled);
            }
            else {
                // skipMemoryCache(true) makes Glide load the image again rather than reuse its
                // in-memory copy. The placeholder shows until the load ends.
                HelperUtil2.glideWith(this.mContext).load(mainAppCoupon.getImage()).skipMemoryCache(true).placeholder(R.drawable.bg_disabled)
                        .into((ImageView)view.findViewById(R.id.ivImage));
            }
            // A null name writes an empty title, so a recycled row loses the old text.
            final String name = mainAppCoupon.getName();
            if (name != null) {
                final TextView tvTitle = (TextView)view.findViewById(R.id.tvTitle);
                tvTitle.setText(name);
            }
            else {
                final TextView tvTitle = (TextView)view.findViewById(R.id.tvTitle);
                tvTitle.setText("");
            }
            // The description is set as HTML. A null description becomes an empty HTML string for
            // the same recycling reason.
            final String description = mainAppCoupon.getDescription();
            if (description != null) {
                ((HtmlTextView)view.findViewById(R.id.tvDescription)).setHtml(description);
            }
            else {
                ((HtmlTextView)view.findViewById(R.id.tvDescription)).setHtml("");
            }
            // Without an expiry date, label and date are GONE and take no space. Otherwise both
            // are set VISIBLE again, since a recycled row may have hidden them.
            if (HelperUtil2.isEmpty(mainAppCoupon.getEntExpiryDate())) {
                final TextView tvValidUntil = (TextView)view.findViewById(R.id.tvValidUntil);
                tvValidUntil.setVisibility(View.GONE);
                final TextView tvValidDate = (TextView)view.findViewById(R.id.tvValidDate);
                tvValidDate.setVisibility(View.GONE);
            }
            else {
                final TextView tvValidUntil = (TextView)view.findViewById(R.id.tvValidUntil);
                tvValidUntil.setVisibility(View.VISIBLE);
                final TextView tvValidDate = (TextView)view.findViewById(R.id.tvValidDate);
                tvValidDate.setVisibility(View.VISIBLE);
                final TextView tvValidDateText = (TextView)view.findViewById(R.id.tvValidDate);
                // The raw expiry string is normalized first and the result is then parsed into
                // display text. The true flag and the action object are passed to parseDateString
                // unchanged.
                final HelperUtil.Companion companion = HelperUtil.Companion;
                tvValidDateText.setText(companion.parseDateString(companion.normalizeDate(mainAppCoupon.getEntExpiryDate()), true, MainAppCouponNoOpAction.INSTANCE));
            }
            // Balance may be any Number. intValue truncates, so 2.7 becomes 2 and uses the plural
            // string.
            final Number balance = mainAppCoupon.getBalance();
            if (balance != null) {
                final int count = balance.intValue();
                final TextView tvRemainCount = (TextView)view.findViewById(R.id.tvRemainCount);
                final Context context = view.getContext();
                String countText;
                // Only counts above 1 use the plural resource. A count of 1, 0 or less uses
                // coupon_pc_with_count, so 0 is formatted with the singular text.
                if (count > 1) {
                    final String format = context.getString(R.string.coupon_pcs_with_count);
                    // The format gets one argument, the count already turned into a String, so the
                    // resource's placeholder must accept a string. copyOf on a one-element array
                    // gives an equal one-element array.
                    countText = String.format(format, Arrays.copyOf(new Object[] { String.valueOf(count) }, 1));
                }
                else {
                    final String format = context.getString(R.string.coupon_pc_with_count);
                    countText = String.format(format, Arrays.copyOf(new Object[] { String.valueOf(count) }, 1));
                }
                tvRemainCount.setText(countText);
            } else {
                ((TextView) view.findViewById(R.id.tvRemainCount)).setText("");
            }
            // A null flag is treated like false. INVISIBLE rather than GONE keeps the badge's space,
            // so the row layout does not shift.
            final Boolean soonToExpire = mainAppCoupon.getSoonToExpire();
            if (soonToExpire != null) {
                final boolean booleanValue = soonToExpire;
                final TextView tvSoonToExpire = (TextView)view.findViewById(R.id.tvSoonToExpire);
                int visibility;
                if (booleanValue) {
                    visibility = View.VISIBLE;
                }
                else {
                    visibility = View.INVISIBLE;
                }
                tvSoonToExpire.setVisibility(visibility);
            }
            else {
                final TextView tvSoonToExpire = (TextView)view.findViewById(R.id.tvSoonToExpire);
                tvSoonToExpire.setVisibility(View.INVISIBLE);
            }
            // A coupon with terms shows the link and gets a listener built from the row, the
            // holder and the coupon. The return skips the hide step below.
            if (mainAppCoupon.getTerms() != null) {
                final TextView termsOfUse = (TextView)view.findViewById(R.id.tvTermsOfUse);
                termsOfUse.setVisibility(View.VISIBLE);
                final TextView termsOfUseLink = (TextView)view.findViewById(R.id.tvTermsOfUse);
                OnClickListenerSafelyKt.setOnClickListenerSafely(termsOfUseLink, new CouponUseTermClickListener(view, couponViewHolder, mainAppCoupon));
                return;
            }
            final TextView termsOfUse = (TextView)view.findViewById(R.id.tvTermsOfUse);
            termsOfUse.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The wildcard function type is narrowed by an unchecked cast, which holds because the
     * function is only stored.
     */
    public CouponAdapter(final Context mContext, final Function1<? super MainAppCoupon, Unit> onUseTermClick) {
        this.mContext = mContext;
        this.onUseTermClick = (Function1<MainAppCoupon, Unit>)onUseTermClick;
        this.coupons = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return this.coupons.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType) {
        // attachToRoot is false: RecyclerView attaches the row itself, while the layout params
        // still come from the parent.
        final View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_mainapp_coupon, viewGroup, false);
        return new CouponViewHolder(inflate);
    }

    public final class CouponViewHolder extends RecyclerView.ViewHolder
    {
        /**
         * Lets code that receives the holder reach the adapter's context and callback.
         */
        public final CouponAdapter adapter = CouponAdapter.this;

        public CouponViewHolder(final View view) {
            super(view);
        }
    }
}
