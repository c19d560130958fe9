/*
 * Binds a caller-supplied list of Happening items to item_home_happening rows. Each bind makes the
 * whole row clickable through HappeningItemClickListener and fills the title and date text when
 * present. It loads a non-null image URL with a placeholder, or hands a null URL to
 * HelperUtil2.setImageFromUrl.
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

import app.interceptor.HelperUtil2;
import app.support.GlideRequestBuilder;
import com.solnevex.mainapp.R;
import com.solnevex.mainapp.extensions.OnClickListenerSafelyKt;
import com.solnevex.mainapp.models.Happening;
import com.solnevex.mainapp.ui.adapters.HappeningItemClickListener;
import com.solnevex.mainapp.ui.components.SquareWidthImageView;

import java.util.List;

public final class HappeningAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context context;
    public final List<Happening> happenings;
    public final NavController navController;

    @Override
    public int getItemCount() {
        // The size of the held list, so changes the caller makes appear only after the adapter is
        // notified.
        return this.happenings.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_home_happening, viewGroup, false);
        return new HappeningViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Happening happening = this.happenings.get(position);
        // A null entry or a holder of another type skips binding entirely.
        HappeningViewHolder viewHolder = holder instanceof HappeningViewHolder ? (HappeningViewHolder) holder : null;
        if (!(happening == null || viewHolder == null)) {
            View view = viewHolder.itemView;
            // The listener receives the row view, holder and item; it is replaced on every bind so
            // that a recycled row acts for its new item.
            OnClickListenerSafelyKt.setOnClickListenerSafely(view, new HappeningItemClickListener(view, viewHolder, happening));
            String title = happening.getTitle();
            // A null title skips setText, leaving whatever the view already shows.
            if (title != null) {
                TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
                tvTitle.setText(title);
            }
            String description = happening.getDescription();
            // The description text goes into tvDate; a null description skips it, as with the
            // title.
            if (description != null) {
                TextView tvDate = (TextView) view.findViewById(R.id.tvDate);
                tvDate.setText(description);
            }
            String imageUrl = happening.getImageUrl();
            // With a null imageUrl no load starts, and ivImage shows the placeholder.
            if (imageUrl != null) {
                // Each bind builds a new request from HelperUtil2.glideWith on the adapter's
                // context; load, placeholder and into are all called on that same builder.
                GlideRequestBuilder<Drawable> request = HelperUtil2.glideWith(this.context).asDrawable();
                request.load(imageUrl);
                request.placeholder(R.drawable.no_image_placeholder).into((SquareWidthImageView) view.findViewById(R.id.ivImage));
            } else {
                HelperUtil2.setImageFromUrl((SquareWidthImageView) view.findViewById(R.id.ivImage), null);
            }
        }
    }

    public final class HappeningViewHolder extends RecyclerView.ViewHolder {
        public static final int INITIAL_COUNT = 0;
        /**
         * Reference to the enclosing adapter that created this holder.
         */
        public final HappeningAdapter adapter = HappeningAdapter.this;

        public HappeningViewHolder(View view) {
            super(view);
        }
    }

    public HappeningAdapter(Context context, List<Happening> happenings, NavController navController) {
        // The list is kept by reference, so the caller and the adapter share it.
        this.context = context;
        this.happenings = happenings;
        this.navController = navController;
    }
}
