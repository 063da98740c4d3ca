// Stand-in for the ad SDK's AdRequest: no ad network can be reached here.
package com.google.ads;

/**
 * One request for an ad.
 */
public class AdRequest {

	/** Why a request got no ad. */
	public enum ErrorCode {
		NO_FILL
	}
}
