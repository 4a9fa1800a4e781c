/* Stand-in for the ad SDK's ad request (see AdView): no ad service stands behind it. */
package com.google.ads;

public class AdRequest {
}
