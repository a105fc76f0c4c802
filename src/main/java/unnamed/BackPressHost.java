package unnamed;

import androidx.activity.OnBackPressedDispatcher;

/**
 * Lifecycle host that also exposes the dispatcher handling back-press callbacks.
 */
public interface BackPressHost extends LifecycleHost {
    OnBackPressedDispatcher getOnBackPressedDispatcher();
}
