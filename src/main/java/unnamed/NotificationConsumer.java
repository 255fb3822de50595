/*
 * Carries an RxJava single-argument callback that forwards an emitted list, together with values
 * fixed at construction, to the push receiver's similar-listings handler. The constructor stores
 * eleven values, and each emission passes all of them in the same order.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;

import androidx.core.app.NotificationCompat;

import com.project.vivareal.push.PushNotificationReceiver;

import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * Implements the raw Consumer type, so accept receives a plain Object.
 */
public final class NotificationConsumer implements Consumer {
   public final PushNotificationReceiver receiver;
   public final Context context;
   public final Intent intent;
   public final String message;
   public final PowerManager.WakeLock wakeLock;
   public final Bundle extras;
   public final String listingId;
   public final String leadButton;
   public final String favButton;
   public final String callButton;
   public final NotificationCompat.Builder builder;

   /**
    * Each argument is stored unchanged in a final field, so every later accept call reuses the
    * same values.
    */
   public NotificationConsumer(PushNotificationReceiver receiver, Context context, Intent intent, String message, PowerManager.WakeLock wakeLock, Bundle extras, String listingId, String leadButton, String favButton, String callButton, NotificationCompat.Builder builder) {
      this.receiver = receiver;
      this.context = context;
      this.intent = intent;
      this.message = message;
      this.wakeLock = wakeLock;
      this.extras = extras;
      this.listingId = listingId;
      this.leadButton = leadButton;
      this.favButton = favButton;
      this.callButton = callButton;
      this.builder = builder;
   }

   @Override
   public final void accept(Object value) {
      // A non-null value that is not a List throws ClassCastException before the receiver is
      // called; a null value passes the cast unchanged.
      this.receiver.onSimilarListingsReceived(this.context, this.intent, this.message, this.wakeLock, this.extras, this.listingId, this.leadButton, this.favButton, this.callButton, this.builder, (List)value);
   }
}
