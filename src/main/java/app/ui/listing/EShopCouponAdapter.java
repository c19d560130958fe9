package app.ui.listing;

import android.content.Context;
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

/**
 * Binds the public coupons list. getItemCount reads that list on every call, so replacing it
 * changes the row count.
 */
public final class EShopCouponAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Function1<String, Unit> onUseTermClick;
    public List<EShopCoupon> coupons = new ArrayList<>();

    @Override
    public int getItemCount() {
        return this.coupons.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_eshop_coupon, viewGroup, false);
        return new EShopCouponViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        EShopCoupon item = this.coupons.get(i);
        // A null coupon or a holder of another type leaves the recycled row exactly as it was.
        EShopCouponViewHolder viewHolder = holder instanceof EShopCouponViewHolder ? (EShopCouponViewHolder) holder : null;
        if (!(item == null || viewHolder == null)) {
            View view = viewHolder.itemView;
            TextView textView = (TextView) view.findViewById(R.id.tvDescription);
            OnClickListenerSafelyKt.setOnClickListenerSafely(textView, new EShopCouponInfoClickListener(view, viewHolder, item));
            TextView textView2 = (TextView) view.findViewById(R.id.tvTermsOfUse);
            TextView textView3 = (TextView) view.findViewById(R.id.tvTermsOfUse);
            // OR keeps the existing paint flags and adds 8 (Paint.UNDERLINE_TEXT_FLAG), which
            // underlines the terms link.
            textView2.setPaintFlags(textView3.getPaintFlags() | 8);
            TextView textView4 = (TextView) view.findViewById(R.id.tvTitle);
            String str = item.getTitle();
            // A null title becomes empty text, so a recycled row never keeps an earlier title.
            if (str == null) {
                str = "";
            }
            textView4.setText(str);
            Number number = item.getBalance();
            // A balance first gets the coupon_pc_with_count text, for example 3 formats with
            // Integer 3. Null hides the count.
            if (number != null) {
                int intValue = number.intValue();
                TextView textView5 = (TextView) view.findViewById(R.id.tvRemainCount);
                String string = view.getContext().getString(R.string.coupon_pc_with_count);
                String format = String.format(string, Arrays.copyOf(new Object[]{Integer.valueOf(intValue)}, 1));
                textView5.setText(format);
            } else {
                TextView textView6 = (TextView) view.findViewById(R.id.tvRemainCount);
                textView6.setVisibility(8);
            }
            String str2 = item.getDescription();
            if (str2 != null) {
                TextView textView7 = (TextView) view.findViewById(R.id.tvDescription);
                textView7.setText(str2);
            } else {
                TextView textView8 = (TextView) view.findViewById(R.id.tvDescription);
                textView8.setText("");
            }
            // Label and date are shown or hidden together. validTo is normalized before parsing.
            if (HelperUtil2.isEmpty(item.getValidTo())) {
                TextView textView9 = (TextView) view.findViewById(R.id.validLabel);
                textView9.setVisibility(8);
                TextView textView10 = (TextView) view.findViewById(R.id.tvValidDate);
                textView10.setVisibility(8);
            } else {
                TextView textView11 = (TextView) view.findViewById(R.id.validLabel);
                textView11.setVisibility(0);
                TextView textView12 = (TextView) view.findViewById(R.id.tvValidDate);
                textView12.setVisibility(0);
                TextView textView13 = (TextView) view.findViewById(R.id.tvValidDate);
                HelperUtil.Companion companion = HelperUtil.Companion;
                textView13.setText(companion.parseDateString(companion.normalizeDate(item.getValidTo()), true, EShopCouponNoOpAction.INSTANCE));
            }
            String str3 = item.getTermsOfUse();
            // Without termsOfUse the link is hidden. Otherwise it is made visible and its click
            // listener receives the text.
            if (str3 != null) {
                TextView textView14 = (TextView) view.findViewById(R.id.tvTermsOfUse);
                textView14.setVisibility(0);
                TextView textView15 = (TextView) view.findViewById(R.id.tvTermsOfUse);
                OnClickListenerSafelyKt.setOnClickListenerSafely(textView15, new EShopCouponTermsClickListener(str3, view, viewHolder, item));
            } else {
                TextView textView16 = (TextView) view.findViewById(R.id.tvTermsOfUse);
                textView16.setVisibility(8);
            }
            String str4 = item.getDiscountCode();
            // A null discountCode clears tvPromoCode, which a recycled row may still fill.
            if (str4 != null) {
                TextView textView17 = (TextView) view.findViewById(R.id.tvPromoCode);
                textView17.setText(str4);
            } else {
                ((TextView) view.findViewById(R.id.tvPromoCode)).setText("");
            }
            // A balance above zero overwrites the earlier text with coupon_pcs_with_count and
            // shows the view. Otherwise the earlier text stays and visibility is untouched.
            if (HelperUtil2.isNotEmpty(item.getBalance())) {
                Integer num = item.getBalance();
                if (num.intValue() > 0) {
                    TextView textView18 = (TextView) view.findViewById(R.id.tvRemainCount);
                    String string2 = view.getContext().getString(R.string.coupon_pcs_with_count);
                    // The count is passed as a String, for example "3". The format placeholder
                    // must therefore accept a string; %d would throw.
                    String format2 = String.format(string2, Arrays.copyOf(new Object[]{String.valueOf(item.getBalance().intValue())}, 1));
                    textView18.setText(format2);
                    TextView textView19 = (TextView) view.findViewById(R.id.tvRemainCount);
                    textView19.setVisibility(0);
                    return;
                }
                return;
            }
            // Only reached when isNotEmpty(balance) is false.
            TextView textView20 = (TextView) view.findViewById(R.id.tvRemainCount);
            textView20.setVisibility(8);
        }
    }

    public final class EShopCouponViewHolder extends RecyclerView.ViewHolder {
        public final EShopCouponAdapter adapter = EShopCouponAdapter.this;

        public EShopCouponViewHolder(View view) {
            super(view);
        }
    }

    public EShopCouponAdapter(Context context, Function1<? super String, Unit> onUseTermClick) {
        // This unchecked cast holds: a function that accepts any supertype of String also accepts
        // String.
        this.onUseTermClick = (Function1<String, Unit>) onUseTermClick;
    }
}
