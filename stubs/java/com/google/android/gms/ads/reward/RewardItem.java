// Stand-in for the AdMob SDK (not served here), written from this app's calls.
package com.google.android.gms.ads.reward;

// The reward of a rewarded ad; this app reads nothing of it.
public class RewardItem {
}
