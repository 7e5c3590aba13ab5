package com.unity3d.ads;

import android.app.Activity;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stand-in for the Unity Ads SDK (no network, no real ads). initialize makes the SDK ready and
 * calls onUnityAdsReady for each placement asked about with isReady; isReady is true once
 * initialized; show calls onUnityAdsStart, then onUnityAdsFinish with COMPLETED.
 */
public final class UnityAds {
    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    public enum UnityAdsError { NOT_INITIALIZED, INITIALIZE_FAILED, INVALID_ARGUMENT, SHOW_ERROR }

    private static IUnityAdsListener listener;
    private static boolean initialized;
    private static final Set<String> askedPlacements = new LinkedHashSet<>();

    private UnityAds() {
    }

    public static void initialize(Activity activity, String gameId, IUnityAdsListener listener,
            boolean testMode) {
        UnityAds.listener = listener;
        initialized = true;
        for (String placementId : askedPlacements.toArray(new String[0])) {
            listener.onUnityAdsReady(placementId);
        }
    }

    public static boolean isReady(String placementId) {
        askedPlacements.add(placementId);
        return initialized;
    }

    public static void show(Activity activity, String placementId) {
        if (!initialized) {
            return;
        }
        listener.onUnityAdsStart(placementId);
        listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
    }
}
