/*
 * Injection hook through which a MenuFragment receives its dependencies.
 */
package app.ui.hilt;

import com.solnevex.mainapp.ui.fragments.MenuFragment;

public interface MenuEntryPoint {
    void inject(MenuFragment menuFragment);
}
