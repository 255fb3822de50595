/*
 * Called by OkHttp when a response asks for authentication: it refreshes the account session once
 * and retries the request with the new bearer token, or gives up. A failed refresh logs out a
 * logged-in user and posts TokenExpiredEvent on the default EventBus.
 */
package com.project.vivareal.webservice;

import com.jalderex.core.domain.entity.account.response.SessionResponse;
import com.project.vivareal.VivaApplication;
import com.project.vivareal.core.common.SystemLog;
import com.project.vivareal.core.net.services.AccountService;
import com.project.vivareal.pojos.AccountToken;
import com.project.vivareal.util.events.TokenExpiredEvent;

import de.greenrobot.event.EventBus;

import okhttp3.Authenticator;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

public class AccountAuthenticator implements Authenticator {

    /**
     * Counts this response plus each one reached through priorResponse() until null, so a lone
     * response gives 1.
     */
    private static int responseCount(Response response) {
        int result = 1;
        while ((response = response.priorResponse()) != null)
            result++;
        return result;
    }

    @Override
    public Request authenticate(Route route, Response response) {

        // Allows a single retry. The first challenge has count 1 and proceeds; if the retried
        // request is challenged again, its prior response makes the count 2, and returning null
        // stops OkHttp from retrying.
        if (responseCount(response) >= 2) {
            return null;
        }

        SystemLog.showLog(AccountAuthenticator.class.getSimpleName(), "responseCount " + responseCount(response));
        SystemLog.showLog(AccountAuthenticator.class.getSimpleName(), response.message());

        AccountToken token = VivaApplication.getInstance().getUserController().getAccountToken();

        SessionResponse sessionResponse;

        try {
            // The refresh call runs on the current OkHttp thread. Any exception, not only an auth
            // failure, leads to returning null.
            sessionResponse = VivaApplication.getInstance().getAccountApiRestAdapter().create(AccountService.class)
                    .refreshToken("mobile", "YOUR_CLIENT_SECRET", token.getRefreshToken(), "refresh_token");
        } catch (Exception e) {
            if (VivaApplication.getInstance().getUserController().isUserLogged()) {
                VivaApplication.getInstance().getUserController().softLogout(VivaApplication.getInstance());
                EventBus.getDefault().post(new TokenExpiredEvent());
            }
            return null;
        }
        VivaApplication.getInstance().getSystemPreferences().saveToken(new AccountToken(sessionResponse.getAccessToken(), sessionResponse.getRefreshToken(),sessionResponse.getExpiresIn()));

        // header replaces any existing Authorization value on a copy of the failed request.
        return response.request().newBuilder()
                .header("Authorization", String.format("Bearer %s", sessionResponse.getAccessToken()))
                .build();
    }
}
