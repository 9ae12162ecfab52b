// Stand-in: Leadbolt's ad SDK, not rebuilt.
package com.apptracker.android.listener;

public interface AppModuleListener {
    void onModuleLoaded(String placement);
    void onModuleFailed(String placement, String error, boolean cached);
    void onModuleClicked(String placement);
    void onModuleCached(String placement);
    void onModuleClosed(String placement, boolean shouldGiveReward);
}
