/*
 * Collects an optional request interceptor, converter and HTTP client through setters that return
 * the same generator, so calls can be chained. generate then builds a RestAdapter for one endpoint
 * from whichever parts are set at that moment. The fields stay set between calls, so one generator
 * can build adapters for several endpoints that share the same parts.
 */
package com.project.vivareal.network;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.Client;
import retrofit.converter.Converter;

/**
 * Builds the Retrofit adapters of the app's APIs; the parts left unset keep Retrofit's defaults.
 */
public class RetrofitRespAdapterGenerator {

    private RequestInterceptor requestInterceptor;
    private Converter converter;
    private Client client;

    public RetrofitRespAdapterGenerator setRequestInterceptor(RequestInterceptor requestInterceptor) {
        this.requestInterceptor = requestInterceptor;
        return this;
    }

    public RetrofitRespAdapterGenerator setConverter(Converter converter) {
        this.converter = converter;
        return this;
    }

    public RetrofitRespAdapterGenerator setClient(Client client) {
        this.client = client;
        return this;
    }

    /**
     * Each part reaches the builder only when it is set, so an unset part keeps the builder's own
     * default instead of being given null.
     */
    public RestAdapter generate(String endpoint) {
        RestAdapter.Builder builder = new RestAdapter.Builder().setEndpoint(endpoint);
        if (requestInterceptor != null) {
            builder.setRequestInterceptor(requestInterceptor);
        }
        if (converter != null) {
            builder.setConverter(converter);
        }
        if (client != null) {
            builder.setClient(client);
        }
        return builder.build();
    }
}
