/*
 * Stand-in for the union SDK (a sign-in and billing aggregator, not rebuilt here): one
 * purchase that the game asks of the SDK plugin, with the game server's pay data as JSON.
 */
package com.obvadex.union.api;

public class PayInfo {

    private final String productId;
    private final String serverPayData;

    public PayInfo(String productId, String serverPayData) {
        this.productId = productId;
        this.serverPayData = serverPayData;
    }

    public String getProductId() {
        return productId;
    }

    public String getServerPayData() {
        return serverPayData;
    }
}
