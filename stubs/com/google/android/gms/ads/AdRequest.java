// Stand-in for Google Mobile Ads' AdRequest (an ad service, not served here):
// an empty request, made by its Builder, that the stand-in AdView ignores.
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
