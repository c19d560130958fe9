/*
 * Lists pre-ordering offers in a RecyclerView from a list given at construction. Each row shows a
 * thumbnail, a title, a date-or-description line and a price. Each row also gets a
 * PreOrderingClickListener, which decides what a tap does. The context, NavController and header
 * title are held here. The listener reads them through the holder's adapter field, so they are not
 * passed to it directly.
 */
package app.ui.listing;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.navigation.NavController;
import androidx.recyclerview.widget.RecyclerView;

import com.solnevex.mainapp.R;
import com.solnevex.mainapp.models.PreOrdering;
import com.solnevex.mainapp.ui.components.SquareWidthImageView;

import java.util.List;

import app.interceptor.HelperUtil2;
import app.support.GlideRequestBuilder;

public final class PreOrderingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context mContext;
    /**
     * Entries may be null; the bind code leaves such rows unbound.
     */
    public final List<PreOrdering> orderings;
    public final NavController navController;
    public final String headerTitle;
    
    public PreOrderingAdapter(final Context mContext, final List<PreOrdering> orderings, final NavController navController, final String headerTitle) {
        super();
        this.mContext = mContext;
        this.orderings = orderings;
        this.navController = navController;
        this.headerTitle = headerTitle;
    }
    
    @Override
    public int getItemCount() {
        return this.orderings.size();
    }
    
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final PreOrderingViewHolder preOrderingViewHolder = (PreOrderingViewHolder)holder;
        final PreOrdering preOrdering = this.orderings.get(position);
        // A null entry leaves the row unbound. Null fields below clear what an earlier item set on a
        // recycled row.
        if (preOrdering != null) {
            final View itemView = preOrderingViewHolder.itemView;
            final String thumbnailUrl = preOrdering.getThumbnailUrl();
            if (thumbnailUrl != null) {
                // The request loads the URL as a Drawable and shows the placeholder until the
                // image arrives.
                final GlideRequestBuilder<Drawable> requestBuilder = HelperUtil2.glideWith(itemView.getContext()).asDrawable();
                requestBuilder.load(thumbnailUrl);
                requestBuilder.placeholder(R.drawable.no_image_placeholder)
                        .into((SquareWidthImageView)itemView.findViewById(R.id.ivImage));
            } else {
                // A missing URL is still passed to setImageFromUrl, as null, rather than being
                // skipped.
                HelperUtil2.setImageFromUrl((SquareWidthImageView)itemView.findViewById(R.id.ivImage), null);
            }
            final String title = preOrdering.getTitle();
            if (title != null) {
                final TextView tvTitle = (TextView)itemView.findViewById(R.id.tvTitle);
                tvTitle.setText(title);
            } else {
                ((TextView)itemView.findViewById(R.id.tvTitle)).setText("");
            }
            String description;
            // The date takes priority, and the description shows only when the date is null. With
            // date "x" and description "y" the row shows "x".
            if ((description = preOrdering.getDate()) == null) {
                description = preOrdering.getDescription();
            }
            if (description != null) {
                final TextView tvDescription = (TextView)itemView.findViewById(R.id.tvDescription);
                tvDescription.setText(description);
            } else {
                ((TextView)itemView.findViewById(R.id.tvDescription)).setText("");
            }
            // A null price writes empty text, so a recycled row drops the old price.
            final String price = preOrdering.getPrice();
            if (price != null) {
                final TextView tvPrice = (TextView)itemView.findViewById(R.id.tvPrice);
                tvPrice.setText(price);
            } else {
                ((TextView)itemView.findViewById(R.id.tvPrice)).setText("");
            }
            final Number openEshop = preOrdering.getOpenEshop();
            // Every row gets its own item's listener; a null openEshop counts as 0. intValue
            // truncates, e.g. 1.0 becomes 1 and picks the confirm dialog.
            itemView.setOnClickListener(new PreOrderingClickListener(openEshop != null ? openEshop.intValue() : 0, itemView, preOrderingViewHolder, preOrdering));
        }
    }
    
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType) {
        final View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_pre_ordering, viewGroup, false);
        return new PreOrderingViewHolder(inflate);
    }
    
    public final class PreOrderingViewHolder extends RecyclerView.ViewHolder
    {
        /**
         * Gives PreOrderingClickListener a route to the adapter's context, navController and
         * headerTitle.
         */
        public final PreOrderingAdapter adapter;
        
        public PreOrderingViewHolder(final View view) {
            super(view);
            this.adapter = PreOrderingAdapter.this;
        }
    }
}
