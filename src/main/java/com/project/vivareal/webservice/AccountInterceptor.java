/*
 * Adds device, confirmation and, when available, bearer token headers to every Retrofit request it
 * intercepts.
 */
package com.project.vivareal.webservice;

import android.text.TextUtils;

import com.jalderex.core.domain.interactor.common.GetCUIDInteractor;
import com.project.vivareal.VivaApplication;
import com.project.vivareal.pojos.AccountToken;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

import retrofit.RequestInterceptor;

public class AccountInterceptor implements RequestInterceptor {

    /**
     * Resolved through Koin on first use, not when the interceptor is constructed.
     */
    private Lazy<GetCUIDInteractor> getCUIDInteractorLazy = KoinJavaComponent.inject(GetCUIDInteractor.class);

    @Override
    public void intercept(RequestFacade request) {
        // The same CUID fills both X-DeviceId and X-VRTrackingId.
        String cuid = getCUIDInteractorLazy.getValue().execute();
        request.addHeader("X-DeviceId", cuid);
        request.addHeader("X-VRTrackingId", cuid);

        request.addHeader("X-Confirmation", "1");

        AccountToken token = VivaApplication.getInstance().getUserController().getAccountToken();

        // No Authorization header is sent when there is no token or its access token is empty.
        if (token != null && !TextUtils.isEmpty(token.getAccessToken())) {
            request.addHeader("Authorization", "Bearer " + token.getAccessToken());
        }
    }
}
