/*
 * Adds to every Retrofit 1 request that passes through this interceptor some fixed query
 * parameters, a signature from HashGeneratorUtil, device headers carrying the CUID, and a bearer
 * Authorization header when the stored account token has an access token.
 */
package com.project.vivareal.request;

import android.text.TextUtils;

import com.jalderex.core.domain.interactor.common.GetCUIDInteractor;
import com.project.vivareal.VivaApplication;
import com.project.vivareal.pojos.AccountToken;
import com.project.vivareal.util.HashGeneratorUtil;

import java.security.SignatureException;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

import retrofit.RequestInterceptor;

public class VivaRequestInterceptor implements RequestInterceptor {

    /**
     * Koin resolves this on the first getValue call inside intercept, not when the interceptor is
     * built.
     */
    private Lazy<GetCUIDInteractor> getCUIDInteractorLazy = KoinJavaComponent.inject(GetCUIDInteractor.class);

    @Override
    public void intercept(RequestFacade request) {

        request.addQueryParam("apiKey", "YOUR_API_KEY");
        request.addQueryParam("portal", "VR_BR");
        request.addQueryParam("clientPlatform", "android");

        // If signing throws SignatureException, the stack trace is printed and the request still
        // goes out without a signature parameter.
        try {
            String signature = HashGeneratorUtil.generateSignature(
                    "YOUR_API_KEY",
                    "apiKey=YOUR_API_KEY"
            );

            request.addQueryParam("signature", signature);
        }
        catch (SignatureException e) {
            e.printStackTrace();
        }

        String cuid = getCUIDInteractorLazy.getValue().execute();
        // The same CUID fills both the device and tracking headers.
        request.addHeader("X-DeviceId", cuid);
        String header = "X-VRTrackingId";
        request.addHeader(header, cuid);
        request.addHeader("X-Confirmation", "1");

        AccountToken accountToken = VivaApplication.getInstance().getUserController().getAccountToken();
        // A missing token or an empty access token sends the request without Authorization.
        if (accountToken != null && !TextUtils.isEmpty(accountToken.getAccessToken())) {
            header = "Bearer " + accountToken.getAccessToken();
            request.addHeader("Authorization", header);
        }
    }
}
