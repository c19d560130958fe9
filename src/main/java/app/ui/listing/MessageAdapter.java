/*
 * Shows inbox messages in a RecyclerView through ListAdapter, which keeps the current list and
 * diffs each new one with MessageDiffCallback. There is no list field here: getItem reads whatever
 * list ListAdapter holds now. At each bind the row gets a click listener built with onItemClicked
 * and its message. It also gets a circular thumbnail loaded by Glide, an unread dot, the title,
 * the content and the publish date.
 */
package app.ui.listing;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.solnevex.mainapp.R;
import com.solnevex.mainapp.extensions.OnClickListenerSafelyKt;
import com.solnevex.mainapp.models.MessageComponent;
import com.solnevex.mainapp.ui.adapters.MessageItemClickListener;
import com.solnevex.mainapp.ui.components.SquareWidthImageView;

import java.util.Objects;

import app.interceptor.HelperUtil2;
import app.support.GlideRequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class MessageAdapter extends ListAdapter<MessageComponent, RecyclerView.ViewHolder> {
    public final Context mContext;
    public final Function1<MessageComponent, Unit> onItemClicked;

    public MessageAdapter(final Context mContext, final Function1<? super MessageComponent, Unit> onItemClicked) {
        // The callback decides which rows are the same item and which changed, so row updates
        // follow message ids.
        super(new MessageDiffCallback());
        this.mContext = mContext;
        this.onItemClicked = (Function1<MessageComponent, Unit>)onItemClicked;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final MessageComponent messageComponent = this.getItem(position);
        // A message that fails isNotEmpty leaves the row unbound, so a recycled row keeps what it
        // showed before.
        if (HelperUtil2.isNotEmpty(messageComponent)) {
            final MessageViewHolder messageViewHolder = (MessageViewHolder)holder;
            final View itemView = messageViewHolder.itemView;
            // The listener is built again at every bind, so a recycled row reports the message it
            // shows now, not an earlier one.
            OnClickListenerSafelyKt.setOnClickListenerSafely(itemView, new MessageItemClickListener(itemView, messageViewHolder, onItemClicked, messageComponent));
            final GlideRequestBuilder request = (GlideRequestBuilder) HelperUtil2.glideWith(this.mContext).load(messageComponent.getThumbnailSrc());
            final DrawableTransitionOptions transitionOptions = new DrawableTransitionOptions();
            // The crossfade lasts 300 ms. With crossfade disabled the placeholder is not faded
            // out; the loaded image fades in over it.
            transitionOptions.crossFade(new DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(false));
            request.transition(transitionOptions);
            final BaseRequestOptions withPlaceholder = request.placeholder(R.drawable.inbox_placeholder);
            // centerCrop fills the view first, then circleCrop clips the result to a circle.
            final BaseRequestOptions scaled = (GlideRequestBuilder)withPlaceholder.centerCrop();
            ((GlideRequestBuilder)scaled.circleCrop())
                    .into((SquareWidthImageView)itemView.findViewById(R.id.ivMessageImage));
            // Only an explicit TRUE counts as read, so a null or false flag shows the unread dot.
            if (!Objects.equals(messageComponent.getRead(), Boolean.TRUE)) {
                final FrameLayout ivUnRead = (CardView)itemView.findViewById(R.id.ivUnRead);
                ivUnRead.setVisibility(View.VISIBLE);
            }
            else {
                final FrameLayout ivUnRead = (CardView)itemView.findViewById(R.id.ivUnRead);
                // INVISIBLE keeps the dot's space, so the texts next to it do not shift between
                // read and unread rows.
                ivUnRead.setVisibility(View.INVISIBLE);
            }
            final TextView tvTitle = (TextView)itemView.findViewById(R.id.tvTitle);
            tvTitle.setText(messageComponent.getTitle());
            final TextView tvDescription = (TextView)itemView.findViewById(R.id.tvDescription);
            tvDescription.setText(messageComponent.getContent());
            final TextView tvDate = (TextView)itemView.findViewById(R.id.tvDate);
            final String publishTime = messageComponent.getPublishTime();
            String date;
            if (publishTime != null) {
                // Every dash becomes a slash, and a string with no dashes passes through
                // unchanged.
                date = publishTime.replace("-", "/");
            }
            else {
                // setText(null) shows empty text, which clears a recycled row's date.
                date = null;
            }
            tvDate.setText(date);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType) {
        final View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_message, viewGroup, false);
        return new MessageViewHolder(inflate);
    }

    public final class MessageViewHolder extends RecyclerView.ViewHolder
    {
        public MessageViewHolder(final View view) {
            super(view);
        }
    }
}
