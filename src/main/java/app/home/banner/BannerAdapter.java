/*
 * Shows a list of banners in a RecyclerView, one inflated banner layout per entry, loading each
 * image URL with a placeholder and attaching a click handler that receives the holder and its
 * banner. The adapter keeps the list and context it is given. The item count is read from the
 * list's current size, so RecyclerView must be notified whenever that list changes.
 */
package app.home.banner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.interceptor.HelperUtil2;

import com.solnevex.mainapp.R;
import com.solnevex.mainapp.extensions.OnClickListenerSafelyKt;
import com.solnevex.mainapp.models.HomeBanner;
import com.solnevex.mainapp.ui.fragments.home.BannerClickListener;

import java.util.List;

public final class BannerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final Context context;
    public final List<HomeBanner> banners;

    @Override public int getItemCount() {
        return banners.size();
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself; the parent's
        // context gives the view the right theme.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_home_banner, parent, false);
        return new BannerViewHolder(view);
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HomeBanner banner = banners.get(position);
        // A null entry still takes a slot; its view is cleared of what was bound to it before.
        if (banner == null) {
            HelperUtil2.setImageFromUrl((ImageView) holder.itemView.findViewById(R.id.ivBanner), null);
            holder.itemView.setOnClickListener(null);
        } else {
            // onCreateViewHolder always returns a BannerViewHolder, so for non-null banners the
            // null branch is not reached through this adapter.
            BannerViewHolder viewHolder = (BannerViewHolder) (holder instanceof BannerViewHolder ? holder : null);
            if (viewHolder != null) {
                String imageUrl = banner.getImageUrl();
                // Without an image URL the placeholder replaces the previous banner's image.
                if (imageUrl != null) {
                    // Glide is given the adapter's context rather than the item view's context.
                    HelperUtil2.glideWith(context).asDrawable().load(imageUrl).placeholder(R.drawable.no_image_placeholder).into((ImageView) viewHolder.itemView.findViewById(R.id.ivBanner));
                } else {
                    HelperUtil2.setImageFromUrl((ImageView) viewHolder.itemView.findViewById(R.id.ivBanner), null);
                }
                // The listener is replaced on every bind, so a recycled view always reports the
                // banner it now shows rather than an earlier one.
                OnClickListenerSafelyKt.setOnClickListenerSafely(viewHolder.itemView, new BannerClickListener(viewHolder, banner));
            }
        }
    }

    public final class BannerViewHolder extends RecyclerView.ViewHolder {
        /**
         * Gives the holder a reference to the adapter that created it.
         */
        public final BannerAdapter adapter = BannerAdapter.this;

        public BannerViewHolder(View view) {
            super(view);
        }
    }

    public BannerAdapter(Context context, List<HomeBanner> bannerList) {
        super();
        this.context = context;
        this.banners = bannerList;
    }
}
