/*
 * Injection hook through which a MessageDetailFragment receives its dependencies.
 */
package app.ui.hilt;

import com.solnevex.mainapp.ui.fragments.MessageDetailFragment;

public interface MessageDetailEntryPoint {
    void inject(MessageDetailFragment messageDetailFragment);
}
