/*
 * Tells DiffUtil whether two messages are the same item and whether their content matches, for
 * MessageAdapter's list updates.
 */
package app.ui.listing;

import androidx.recyclerview.widget.DiffUtil;

import com.solnevex.mainapp.models.MessageComponent;

import java.util.Objects;

import app.interceptor.HelperUtil2;

public final class MessageDiffCallback extends DiffUtil.ItemCallback<MessageComponent> {
    @Override
    public boolean areContentsTheSame(final MessageComponent oldItem, final MessageComponent newItem) {
        // Content match is Objects.equals on the whole item, so it depends on how MessageComponent
        // defines equals.
        return Objects.equals(oldItem, newItem);
    }

    @Override
    public boolean areItemsTheSame(final MessageComponent oldItem, final MessageComponent newItem) {
        // If either id is empty the items never match, so DiffUtil treats them as one removal plus
        // one insertion rather than an update.
        if (HelperUtil2.isEmpty(oldItem.getId()) || HelperUtil2.isEmpty(newItem.getId())) {
            return false;
        }
        return Objects.equals(oldItem.getId(), newItem.getId());
    }
}
