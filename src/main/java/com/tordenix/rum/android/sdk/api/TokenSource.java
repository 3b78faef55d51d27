/*
 * Supplies a token via getToken and maps a given token through resolve.
 */
package com.tordenix.rum.android.sdk.api;

public interface TokenSource {

    String getToken();

    String resolve(String token);


}
