// Stand-in for Google's ads SDK (play-services-ads is not served here): a banner's size.
package com.google.android.gms.ads;

public class AdSize {
	public static final AdSize BANNER = new AdSize();
}
