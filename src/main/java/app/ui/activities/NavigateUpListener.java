package app.ui.activities;

import androidx.navigation.ui.AppBarConfiguration;

import kotlin.jvm.functions.Function0;

/**
 * Answers onNavigateUp with the result of the function passed in.
 */
public final class NavigateUpListener implements AppBarConfiguration.OnNavigateUpListener {
    public final Function0<Boolean> function;

    public NavigateUpListener(Function0<Boolean> function) {
        this.function = function;
    }

    @Override
    public boolean onNavigateUp() {
        return function.invoke();
    }
}
