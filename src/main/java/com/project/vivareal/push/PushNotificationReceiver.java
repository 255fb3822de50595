/*
 * Handles two kinds of broadcast: incoming marketing pushes, whose action ends with "PUSHIOPUSH",
 * and taps on the notification this receiver posts, recognized by its own action. For a push, the
 * query parameters of the "p_dl" deep link are read into a Bundle that decides whether the message
 * is shown as is, enriched with a fetched listing, or shown only when similar listings exist.
 * Listing and recommendation lookups come from Koin-injected interactors, and every notify call
 * uses id 1 on the "default" channel, so a newer push replaces the older one and the click path
 * cancels id 1. A partial wake lock is taken per push and released by whichever branch ends the
 * work.
 */
package com.project.vivareal.push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.adjust.sdk.Adjust;
import com.jalderex.core.domain.entity.listing.Listing;
import com.jalderex.core.domain.entity.recommendations.RecommendationOptions;
import com.jalderex.core.domain.interactor.listing.GetListingByIdInteractor;
import com.jalderex.core.domain.interactor.recommendations.GetSimilarityRecommendationsInteractor;
import com.project.vivareal.R;
import com.project.vivareal.VivaApplication;
import com.project.vivareal.core.common.ErrorHandler;
import com.project.vivareal.core.npv.ListingPropertyMapper;
import com.project.vivareal.core.tasks.SimilarListTask;
import com.project.vivareal.legacyAnalytics.AnalyticsManager;
import com.project.vivareal.pojos.Lead;
import com.project.vivareal.pojos.Property;
import com.project.vivareal.receiver.EmailLeadSenderReceiver;
import com.project.vivareal.receiver.FavoritePropertyReceiver;
import com.project.vivareal.util.deeplinking.Router;
import com.evdenor.manager.EvdeNorManager;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class PushNotificationReceiver extends BroadcastReceiver {

    /**
     * Set on the push's own intent before it is wrapped in the content PendingIntent, so a tap
     * comes back through onReceive and is routed to onNotificationClicked.
     */
    private static final String ACTION_PUSH_CLICKED = "com.project.vivareal.push.ACTION_PUSH_CLICKED";

    /**
     * Holds the subscription made for the similar-listings lookup started in onPushReceived.
     */
    private CompositeDisposable disposable  = new CompositeDisposable();

    /**
     * Koin's Lazy resolves the interactor only on the first getValue call, so building the
     * receiver does not touch the dependency graph.
     */
    private Lazy<GetSimilarityRecommendationsInteractor> getSimilarityInteractor =
            KoinJavaComponent.inject(GetSimilarityRecommendationsInteractor.class);

    private Lazy<GetListingByIdInteractor> listingInteractor =
            KoinJavaComponent.inject(GetListingByIdInteractor.class);

    /**
     * Only recordError reads this handler, and only for similar-recommendation failures.
     */
    private Lazy<ErrorHandler> errorHandler = KoinJavaComponent.inject(ErrorHandler.class);

    /**
     * Extra holding the message text; when it is absent or empty no notification is built, but the
     * handled status is still reported.
     */
    private static final String EXTRA_PUSH_MESSAGE = "alert";

    // Picasso keeps targets weakly, so the pending image target is held here.
    private static Target pendingTarget;

    /**
     * Forwards a failure to the injected ErrorHandler, resolving the lazy handler on its first
     * use.
     */
    private void recordError(Throwable error) {
        ErrorHandler handler = errorHandler.getValue();
        handler.recordException(error);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Only an exact match counts as a tap on our notification; any other action with the push
        // suffix is a new push, and all other actions are ignored.
        if (action.equals(ACTION_PUSH_CLICKED)) {
            onNotificationClicked(context, intent);
        } else if (action.endsWith("PUSHIOPUSH")) {
            onPushReceived(context, intent);
        }
    }

    private void onNotificationClicked(Context context, Intent intent) {
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Id 1 is the id every notify call in this class uses, so this removes whichever push was
        // last shown.
        notificationManager.cancel(1);
        // Collapses the notification shade before routing opens the destination screen.
        context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));

        String deepLinkUrl = intent.getStringExtra("p_dl");
        Bundle extras = stringUrlToBundle(deepLinkUrl);
        if (extras != null) {
            Map<String, String> mapExtras = new HashMap<>();
            // The channel defaults to an empty string and the source is fixed, but the loop below
            // copies every query pair over these, so a "channel" or "source" parameter in the link
            // wins. For "?id=42&channel=email" the map ends as channel=email, source=push
            // notification, id=42.
            mapExtras.put("channel", extras.containsKey("channel") ? extras.getString("channel") : "");
            mapExtras.put("source", "push notification");
            Uri.Builder builder = new Uri.Builder().scheme("vivareal").path("//");
            for (String key : extras.keySet()) {
                String value = extras.getString(key);
                mapExtras.put(key, value);
                builder.appendQueryParameter(key, value);
            }

            // Adjust gets a vivareal-scheme URI carrying the same query pairs, then Router opens
            // the screen chosen by the map.
            Adjust.appWillOpenUrl(builder.build());
            Router router = new Router(context);
            router.route(mapExtras);
            // The engagement is reported to EvdeNor only when the tap intent carries an engagement
            // id.
            String engagementId = intent.getStringExtra(EvdeNorManager.EVDENOR_ENGAGEMENTID_KEY);
            if (!TextUtils.isEmpty(engagementId)) {
                EvdeNorManager evdeNorManager = EvdeNorManager.getInstance(context);
                evdeNorManager.trackEngagement(1, engagementId);
            }
        }
    }

    private void onPushReceived(Context context, Intent intent) {
        String message = intent.getStringExtra(EXTRA_PUSH_MESSAGE);
        if (message != null && !"".equals(message)) {
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "PushMarketingToolEventsReceiverWakeLock");
            // Keeps the CPU running while listing data and images are fetched; showNotification,
            // or a path that shows no notification, releases it.
            wakeLock.acquire();
            String deepLinkUrl = intent.getStringExtra("p_dl");
            // stringUrlToBundle returns an empty Bundle when "p_dl" is missing, so the getString
            // calls below yield null instead of failing.
            Bundle extras = stringUrlToBundle(deepLinkUrl);

            String destination  = extras.getString("destination");
            String listingId    = extras.getString("id");
            // The three button flags are presence checks: any value, even an empty one, enables
            // the button, and only a missing parameter disables it.
            String leadButton   = extras.getString("hasLeadButton");
            String favButton    = extras.getString("hasFavoriteButton");
            String callButton   = extras.getString("hasCallButton");

            // Channels exist only from Android O; creating the same "default" id on every push is
            // allowed and keeps the builder below usable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationManager notificationManager =
                        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.createNotificationChannel(new NotificationChannel("default",
                        "Notifica\u00e7\u00f5es do VivaReal",
                        NotificationManager.IMPORTANCE_DEFAULT));
            }
            // The builder is passed through the asynchronous paths, which may append action
            // buttons before showNotification fills in the rest.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "default");

            // Without a listing id the push is shown with its own title and image. With
            // "similarListings" recommendations are fetched first and only gate whether anything
            // is shown; otherwise the listing is fetched to fill in missing data and buttons.
            if (listingId == null || listingId.isEmpty()) {
                String title = extras.getString("title");
                String imgUrl =extras.getString("p_img");
                showNotification(context, builder, intent, message, title, imgUrl, wakeLock);
            } else if ("similarListings".equals(destination)) {
                // Asks for up to 10 recommendations in one slot for the given listing, tagged with
                // the push source.
                RecommendationOptions options = new RecommendationOptions.Builder()
                        .withListing(listingId)
                        .withQuantity(10)
                        .withSlots(1)
                        .withSource(SimilarListTask.SIMILAR_SOURCE_PUSH)
                        .build();

                // The request runs on an io thread and the result is delivered on the main thread;
                // on error the failure is recorded and the wake lock released without posting a
                // notification.
                disposable.add(
                        getSimilarityInteractor.getValue().execute(options)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .doOnError(error -> recordError(error))
                        .subscribe(allListings -> onSimilarListingsReceived(context, intent, message, wakeLock, extras, listingId, leadButton, favButton, callButton, builder, allListings),
                                error -> wakeLock.release()));
            } else {
                setupPropertyInfo(context, intent, message, wakeLock, extras, listingId, leadButton, favButton, callButton, builder);
            }
            // Tracking happens as soon as the branch is dispatched, before any asynchronous lookup
            // completes.
            trackPushReceivedEvent(extras);
        }

        // EvdeNor is always told the push was handled, whichever branch ran.
        Bundle result = getResultExtras(true);
        result.putInt(EvdeNorManager.PUSH_STATUS, EvdeNorManager.PUSH_HANDLED_NOTIFICATION);
        setResultExtras(result);
    }

    /**
     * Fetches the listing, maps it to a Property, fills the title and image the push left empty,
     * adds up to three action buttons, then posts the notification. No schedulers are set here, so
     * the callbacks run on whatever thread the interactor's Single emits on.
     */
    private void setupPropertyInfo(Context context, Intent intent, String message, PowerManager.WakeLock wakeLock, Bundle
            extras, String listingId, String leadButton, String favButton, String callButton, NotificationCompat.Builder builder) {
                listingInteractor.getValue().execute(listingId)
                .subscribe(new SingleObserver<Listing>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        //Do nothing
                    }

                    @Override
                    public void onSuccess(Listing listing) {
                        // A null mapping result ends this path with no notification, only
                        // releasing the wake lock.
                        Property property = ListingPropertyMapper.INSTANCE.toProperty(listing);
                        if (property != null) {
                            String image = extras.getString("p_img");
                            // A "p_img" from the push takes priority; the listing's first image is
                            // used only when the push gave none and the listing has at least one.
                            if ((image == null || image.isEmpty()) && property.getImages() != null && property.getImages().length > 0) {
                                image = property.getImages()[0];
                            }

                            String title = extras.getString("title");
                            if (title == null || title.isEmpty()) {
                                title = property.getMainTitle(context);
                            }

                            Lead lead = VivaApplication.getInstance().getSystemPreferences().loadLead();
                            // The email lead action needs both the push flag and a valid saved
                            // lead; the receiver gets the whole Property as an extra.
                            if (leadButton != null && lead.isValid()) {
                                Intent i = new Intent(context, EmailLeadSenderReceiver.class);
                                i.putExtra("Property", property);
                                // A random request code keeps each PendingIntent distinct; with a
                                // repeated code FLAG_UPDATE_CURRENT would overwrite the extras of
                                // an earlier one.
                                PendingIntent pendingIntent = PendingIntent.getBroadcast(context, new Random().nextInt(), i, PendingIntent.FLAG_UPDATE_CURRENT);
                                builder.addAction(R.drawable.ic_email, context.getString(R.string.label_request_info), pendingIntent);
                            }

                            if (favButton != null) {
                                Intent i = new Intent(context, FavoritePropertyReceiver.class);
                                i.putExtra("Property", property);
                                PendingIntent pendingIntent = PendingIntent.getBroadcast(context, new Random().nextInt(), i, PendingIntent.FLAG_UPDATE_CURRENT);
                                builder.addAction(R.drawable.ic_detail_favorite, context.getString(R.string.save), pendingIntent);
                            }

                            // The call action needs a non-empty contact number; its analytics
                            // event is recorded when the action is built, before any tap.
                            if (callButton != null && property.getContactPhoneNumber() != null && !property.getContactPhoneNumber().isEmpty()) {
                                AnalyticsManager.getInstance().callsProperty(0, "notification");
                                Intent i = new Intent(Intent.ACTION_DIAL);
                                i.setData(Uri.parse("tel:" + property.getContactPhoneNumber()));
                                PendingIntent pendingIntent = PendingIntent.getActivity(context, new Random().nextInt(), i, PendingIntent.FLAG_UPDATE_CURRENT);
                                builder.addAction(R.drawable.ic_detail_call_toolbar, context.getString(R.string.label_request_info), pendingIntent);
                            }
                            showNotification(context, builder, intent, message, title, image, wakeLock);
                        } else {
                            wakeLock.release();
                        }
                    }

                    // When the listing cannot be loaded, the push's own title and image are used
                    // and no action buttons are added.
                    @Override
                    public void onError(Throwable e) {
                        String title = extras.getString("title");
                        String image = extras.getString("p_img");

                        showNotification(context, builder, intent, message, title, image, wakeLock);
                    }
                });
    }

    /**
     * Shows the full message in expanded text style and posts it under id 1, replacing any earlier
     * notification from this class.
     */
    private void showBigTextNotification(final NotificationCompat.Builder builder, String message,
                                         NotificationManager notificationManager, PowerManager.WakeLock wakeLock) {
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.bigText(message);
        builder.setStyle(bigTextStyle);

        notificationManager.notify(1, builder.build());
    }

    /**
     * Completes the shared builder and posts it, with a picture when an image URL is given and as
     * expanded text otherwise.
     */
    private void showNotification(final Context context, final NotificationCompat.Builder builder, Intent intent,
                                  final String message, final String title, String image,
                                  final PowerManager.WakeLock wakeLock) {
        final ApplicationInfo appInfo = context.getApplicationInfo();
        final NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // These are the top-level push extras, not the deep-link parameters, so "hasOpenButton" is
        // read from the intent itself.
        final Bundle extras = intent.getExtras();

        builder.setSmallIcon(R.drawable.ic_stat_notify);
        // A missing title falls back to the application's label.
        builder.setContentTitle(title == null ? context.getString(appInfo.labelRes) : title);
        builder.setContentText(message);
        builder.setDefaults(5);
        builder.setTicker(message);
        builder.setColor(ContextCompat.getColor(context, R.color.blue_azure));

        // Reusing the incoming intent keeps all its extras, including "p_dl", so the tap handler
        // can rebuild the route from them.
        intent.setAction(ACTION_PUSH_CLICKED);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, new Random().nextInt(),
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);
        builder.setAutoCancel(true);

        // The open button reuses the content PendingIntent, so it behaves exactly like tapping the
        // notification body.
        if (extras.getString("hasOpenButton") != null) {
            builder.addAction(R.drawable.ic_open_in_app, context.getString(R.string.open_app), pendingIntent);
        }

        // With an image, onPrepareLoad posts the text version first when the load is not
        // immediate; onBitmapLoaded then replaces it under the same id with the picture, and a
        // failed load posts the text version.
        if (image != null) {
            wakeLock.release();
            // Each new push replaces this reference, so only the latest pending image target is
            // kept reachable.
            pendingTarget = new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
                    NotificationCompat.BigPictureStyle bpStyle = new NotificationCompat.BigPictureStyle();
                    bpStyle.bigPicture(bitmap);
                    bpStyle.setSummaryText(message);
                    builder.setStyle(bpStyle);

                    notificationManager.notify(1, builder.build());
                }

                @Override
                public void onBitmapFailed(final Exception e, Drawable errorDrawable) {
                    showBigTextNotification(builder, message, notificationManager, wakeLock);
                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {
                    showBigTextNotification(builder, message, notificationManager, wakeLock);
                }
            };
            Picasso.get().load(image).into(pendingTarget);
        } else {
            showBigTextNotification(builder, message, notificationManager, wakeLock);
            wakeLock.release();
        }
    }

    /**
     * Copies each query parameter of the URL into a Bundle; null input gives an empty Bundle.
     * getQueryParameter returns the first value of a repeated key, so "?a=1&a=2&b=x" becomes a=1,
     * b=x.
     */
    private Bundle stringUrlToBundle(String stringURL) {
        Bundle extras = new Bundle();
        if (stringURL != null) {
            Uri search = Uri.parse(stringURL);
            if (search != null) {
                Set<String> queryParams = search.getQueryParameterNames();
                for (String parameter : queryParams) {
                    extras.putString(parameter, search.getQueryParameter(parameter));
                }
            }
        }
        return extras;
    }

    private void trackPushReceivedEvent(Bundle extras) {
        Map<String, String> pushProps = new HashMap<>();
        // String.valueOf turns a null value into the text "null" instead of dropping the key.
        for(String key : extras.keySet()) {
            pushProps.put(key, String.valueOf(extras.get(key)));
        }

        AnalyticsManager.getInstance().pushReceived(pushProps);
    }

    /**
     * An empty or null recommendation list hides the push, records that in analytics and releases
     * the wake lock; otherwise the original listing, not a recommended one, is used to build the
     * notification.
     */
    public void onSimilarListingsReceived(Context context, Intent intent, String message, PowerManager.WakeLock wakeLock,
                                   Bundle extras, String listingId, String leadButton, String favButton, String callButton, NotificationCompat.Builder builder, List allResults) {
        if (null == allResults || allResults.size() <= 0) {
            AnalyticsManager.getInstance().hiddenNotification("Similar listing");
            wakeLock.release();
        } else {
            setupPropertyInfo(context, intent, message, wakeLock, extras, listingId, leadButton, favButton, callButton, builder);
        }
    }
}
