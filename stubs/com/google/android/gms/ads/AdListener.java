// Stand-in for Google Mobile Ads (not on the registries here): only the members this app calls.
// It serves no ad, so onAdLoaded is never called.
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdLoaded() {
	}
}
