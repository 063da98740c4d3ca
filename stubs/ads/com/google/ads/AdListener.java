// Stand-in for the ad SDK's AdListener interface: no ad network can be reached here.
package com.google.ads;

/**
 * Told of each load's outcome and of what the user does with the ad.
 */
public interface AdListener {
	void onReceiveAd(Ad ad);

	void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode);

	void onDismissScreen(Ad ad);

	void onLeaveApplication(Ad ad);

	void onPresentScreen(Ad ad);
}
