// Stand-in for the ad SDK's Ad interface: no ad network can be reached here.
package com.google.ads;

/**
 * Whatever shows an ad; the listener's callbacks say which one.
 */
public interface Ad {
}
