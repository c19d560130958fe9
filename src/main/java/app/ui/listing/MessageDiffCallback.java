package app.ui.listing;

import androidx.recyclerview.widget.DiffUtil;

import com.solnevex.mainapp.models.MessageComponent;

import java.util.Objects;

import app.interceptor.HelperUtil2;

public final class MessageDiffCallback extends DiffUtil.ItemCallback {
    @Override
    public boolean areContentsTheSame(final Object o, final Object o2) {
        final MessageComponent messageComponent = (MessageComponent)o;
        final MessageComponent messageComponent2 = (MessageComponent)o2;
        // Null-safe comparison through MessageComponent.equals.
        return Objects.equals(messageComponent, messageComponent2);
    }

    @Override
    public boolean areItemsTheSame(final Object o, final Object o2) {
        final MessageComponent messageComponent = (MessageComponent)o;
        final MessageComponent messageComponent2 = (MessageComponent)o2;
        // An item with an empty id matches nothing, not even itself. DiffUtil then treats it as
        // removed and reinserted rather than changed.
        if (HelperUtil2.isEmpty(messageComponent.getId()) || HelperUtil2.isEmpty(messageComponent2.getId())) {
            return false;
        }
        return Objects.equals(messageComponent.getId(), messageComponent2.getId());
    }
}
