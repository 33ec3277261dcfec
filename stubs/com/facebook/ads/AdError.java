// Stand-in for Facebook Audience Network's AdError: every load ends with one, as there is no ad
// server.
package com.facebook.ads;

public class AdError {
    AdError() {
    }
}
