// Stand-in for Google's ads SDK (play-services-ads is not served here): an ad request.
package com.google.android.gms.ads;

public class AdRequest {
	public static class Builder {
		public AdRequest build()
		{
			return new AdRequest();
		}
	}
}
