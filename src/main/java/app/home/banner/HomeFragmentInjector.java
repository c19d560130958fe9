/*
 * Contract through which the Hilt component injects a HomeFragment's dependencies.
 */
package app.home.banner;

import com.solnevex.mainapp.ui.fragments.home.HomeFragment;

public interface HomeFragmentInjector {
  void inject(HomeFragment homeFragment);
}
