// Stand-in for Google Mobile Ads' ad request, which no reachable registry serves in this form: it
// carries nothing, as the stand-in AdView fetches no ad.
package com.google.android.gms.ads;

public class AdRequest {
	public static class Builder {
		/**
		 * The flag is dropped here, whereas the library's builder sets it on the request.
		 */
		public Builder tagForChildDirectedTreatment(boolean childDirected) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
