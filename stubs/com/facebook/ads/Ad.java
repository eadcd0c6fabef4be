// Stand-in for the ad network's SDK, which is not served: an ad that a listener is told about.
package com.facebook.ads;

/**
 * Empty here, while the SDK's Ad declares methods such as destroy().
 */
public interface Ad {
}
