// Stand-in for the ad service's AdRequest: the ad service is not rebuilt here. A request carries
// nothing; it only lets MainActivity ask for an ad.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
