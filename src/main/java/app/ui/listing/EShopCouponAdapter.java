/*
 * Binds EShopCoupon items to item_eshop_coupon rows. Each row shows a title, description and promo
 * code, plus an optional valid-to date, an optional underlined terms-of-use link and a
 * remaining-count line. Most fields set their text or visibility in both branches because holders
 * are recycled. The remaining count is handled twice: a first pass for any non-null balance, then
 * a second check at the end that may overwrite it, show it or hide it.
 */
package app.ui.listing;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.interceptor.HelperUtil2;
import com.solnevex.mainapp.R;
import com.solnevex.mainapp.extensions.HelperUtil;
import com.solnevex.mainapp.extensions.OnClickListenerSafelyKt;
import com.solnevex.mainapp.models.EShopCoupon;
import com.solnevex.mainapp.ui.adapters.EShopCouponInfoClickListener;
import com.solnevex.mainapp.ui.adapters.EShopCouponNoOpAction;
import com.solnevex.mainapp.ui.adapters.EShopCouponTermsClickListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class EShopCouponAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Function1<String, Unit> onUseTermClick;
    /**
     * Read directly by getItemCount and onBindViewHolder; replacing or changing the list shows
     * only after the adapter is notified, as RecyclerView requires.
     */
    public List<EShopCoupon> coupons = new ArrayList<>();

    @Override
    public int getItemCount() {
        return this.coupons.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_eshop_coupon, viewGroup, false);
        return new EShopCouponViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Null entries are allowed; a null item, or a holder that is not an EShopCouponViewHolder,
        // leaves the row as it was previously bound.
        EShopCoupon item = this.coupons.get(position);
        EShopCouponViewHolder viewHolder = holder instanceof EShopCouponViewHolder ? (EShopCouponViewHolder) holder : null;
        if (!(item == null || viewHolder == null)) {
            View view = viewHolder.itemView;
            TextView tvDescription = (TextView) view.findViewById(R.id.tvDescription);
            // The info listener receives the row view, holder and item, and is set through
            // setOnClickListenerSafely rather than setOnClickListener.
            OnClickListenerSafelyKt.setOnClickListenerSafely(tvDescription, new EShopCouponInfoClickListener(view, viewHolder, item));
            TextView tvTermsOfUse = (TextView) view.findViewById(R.id.tvTermsOfUse);
            // The same tvTermsOfUse view again, read only for its current paint flags.
            TextView tvTermsOfUseForFlags = (TextView) view.findViewById(R.id.tvTermsOfUse);
            // OR keeps the existing paint flags and adds the underline to the terms link.
            tvTermsOfUse.setPaintFlags(tvTermsOfUseForFlags.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
            String title = item.getTitle();
            // A null title becomes an empty string so that a recycled row never keeps the previous
            // title.
            if (title == null) {
                title = "";
            }
            tvTitle.setText(title);
            // First pass: any non-null balance, zero included, formats coupon_pc_with_count with
            // the integer, and a null balance hides tvRemainCount. Visibility is not set to
            // visible here.
            Number balance = item.getBalance();
            if (balance != null) {
                int count = balance.intValue();
                TextView tvRemainCount = (TextView) view.findViewById(R.id.tvRemainCount);
                String countFormat = view.getContext().getString(R.string.coupon_pc_with_count);
                String countText = String.format(countFormat, Arrays.copyOf(new Object[]{Integer.valueOf(count)}, 1));
                tvRemainCount.setText(countText);
            } else {
                TextView tvRemainCount = (TextView) view.findViewById(R.id.tvRemainCount);
                tvRemainCount.setVisibility(View.GONE);
            }
            String description = item.getDescription();
            // A null description becomes empty text, for the same recycling reason.
            if (description != null) {
                TextView tvDescriptionText = (TextView) view.findViewById(R.id.tvDescription);
                tvDescriptionText.setText(description);
            } else {
                TextView tvDescriptionText = (TextView) view.findViewById(R.id.tvDescription);
                tvDescriptionText.setText("");
            }
            // An empty validTo hides both the label and the date; otherwise both are shown before
            // the date text is set.
            if (HelperUtil2.isEmpty(item.getValidTo())) {
                TextView validLabel = (TextView) view.findViewById(R.id.validLabel);
                validLabel.setVisibility(View.GONE);
                TextView tvValidDate = (TextView) view.findViewById(R.id.tvValidDate);
                tvValidDate.setVisibility(View.GONE);
            } else {
                TextView validLabel = (TextView) view.findViewById(R.id.validLabel);
                validLabel.setVisibility(View.VISIBLE);
                TextView tvValidDate = (TextView) view.findViewById(R.id.tvValidDate);
                tvValidDate.setVisibility(View.VISIBLE);
                TextView tvValidDateText = (TextView) view.findViewById(R.id.tvValidDate);
                HelperUtil.Companion companion = HelperUtil.Companion;
                // validTo is normalized first, then parsed with true and EShopCouponNoOpAction;
                // the returned text is what the row displays.
                tvValidDateText.setText(companion.parseDateString(companion.normalizeDate(item.getValidTo()), true, EShopCouponNoOpAction.INSTANCE));
            }
            String termsOfUse = item.getTermsOfUse();
            // With terms present, the link is shown and its click listener carries the terms text.
            // Without terms, the link is hidden and no new listener is set.
            if (termsOfUse != null) {
                TextView termsOfUseView = (TextView) view.findViewById(R.id.tvTermsOfUse);
                termsOfUseView.setVisibility(View.VISIBLE);
                TextView termsOfUseLink = (TextView) view.findViewById(R.id.tvTermsOfUse);
                OnClickListenerSafelyKt.setOnClickListenerSafely(termsOfUseLink, new EShopCouponTermsClickListener(termsOfUse, view, viewHolder, item));
            } else {
                TextView termsOfUseView = (TextView) view.findViewById(R.id.tvTermsOfUse);
                termsOfUseView.setVisibility(View.GONE);
            }
            String discountCode = item.getDiscountCode();
            // A null discountCode clears tvPromoCode, which a recycled row may still fill.
            if (discountCode != null) {
                TextView tvPromoCode = (TextView) view.findViewById(R.id.tvPromoCode);
                tvPromoCode.setText(discountCode);
            } else {
                ((TextView) view.findViewById(R.id.tvPromoCode)).setText("");
            }
            // Second pass: when HelperUtil2.isNotEmpty accepts the balance and it is above 0, the
            // text is rewritten with coupon_pcs_with_count and shown. For a balance of 3, the
            // first pass formats the Integer 3, then this pass formats the string "3" and sets
            // VISIBLE. For 0, the first-pass text stays and visibility is left unchanged.
            if (HelperUtil2.isNotEmpty(item.getBalance())) {
                Integer num = item.getBalance();
                if (num.intValue() > 0) {
                    TextView tvRemainCount = (TextView) view.findViewById(R.id.tvRemainCount);
                    String countFormat = view.getContext().getString(R.string.coupon_pcs_with_count);
                    String countText = String.format(countFormat, Arrays.copyOf(new Object[]{String.valueOf(item.getBalance().intValue())}, 1));
                    tvRemainCount.setText(countText);
                    TextView remainCountView = (TextView) view.findViewById(R.id.tvRemainCount);
                    remainCountView.setVisibility(View.VISIBLE);
                    return;
                }
                return;
            }
            // Reached when isNotEmpty rejects the balance, so the count is hidden.
            TextView tvRemainCount = (TextView) view.findViewById(R.id.tvRemainCount);
            tvRemainCount.setVisibility(View.GONE);
        }
    }

    public final class EShopCouponViewHolder extends RecyclerView.ViewHolder {
        /**
         * Reference to the enclosing adapter that created this holder.
         */
        public final EShopCouponAdapter adapter = EShopCouponAdapter.this;

        public EShopCouponViewHolder(View view) {
            super(view);
        }
    }

    public EShopCouponAdapter(Context context, Function1<? super String, Unit> onUseTermClick) {
        // An unchecked cast that only narrows the wildcard type, so the same function object is
        // stored; the context argument is not kept.
        this.onUseTermClick = (Function1<String, Unit>) onUseTermClick;
    }
}
