/*
 * Builds an ApiService proxy from the client that RetrofitClient returns.
 */
package com.renmeto.ddgmobile.network;

public class CommonService {
    public static ApiService getApiService(){
        return RetrofitClient.getClient().create(ApiService.class);
    }
}
