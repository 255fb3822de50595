package com.project.vivareal.core.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import com.project.vivareal.core.R;
import com.project.vivareal.core.common.events.ShareMessagePreparedEvent;
import com.project.vivareal.core.common.receivers.ShareOptionBroadcastReceiver;
import com.project.vivareal.core.exceptions.NetworkException;
import com.project.vivareal.core.exceptions.ServerResponseException;
import com.project.vivareal.pojos.Property;
import com.project.vivareal.pojos.PropertyMetadata;

import de.greenrobot.event.EventBus;

import kotlin.Lazy;

import org.apache.http.conn.ConnectTimeoutException;
import org.koin.java.KoinJavaComponent;

public class GUIUtils {

  /**
   * Resolved on first getValue(), which only happens in the recording branches of showErrorDialog.
   */
  private static Lazy<ErrorHandler> errorHandler = KoinJavaComponent.inject(ErrorHandler.class);

  /**
   * Cria email do assunto
   *
   * @param property property
   * @return string email assunto
   */
  private static String createEmailSubject(Property property, Context context) {
    // Development units replace both the business label and the title. Other listings get "<type
    // name> <sale or rent label>", chosen by Util.isVenta. For VENTA_RENTA listings, isVenta
    // depends on the saved current filter.
    String businessType;
    String title = property.getMainTitle(context);
    if (property.isDevelopmentUnit()) {
      businessType = context.getString(R.string.label_lancamento);
      title = property.getDevelopmentMainTitle(context);
    } else {
      if (Util.isVenta(property, context)) {
        businessType = property.getPropertyTypeName() + " " + context.getString(R.string.label_for_venda);
      } else {
        businessType = property.getPropertyTypeName() + " " + context.getString(R.string.label_for_aluguel);
      }
    }
    // The subject is the formatted share label, a space, then the title.
    String learnMore = context.getString(R.string.label_title_share_property, businessType);
    return learnMore + " " + title;
  }

  /**
   * Esconde o teclado
   *
   * @param activity activity
   */
  public static void hideSoftKeyboard(Activity activity) {
    // Uses the decor view's window token, so the keyboard can be hidden whichever view currently
    // has focus.
    InputMethodManager inputMethodManager =
        (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
    inputMethodManager.hideSoftInputFromWindow(
        activity.getWindow().getDecorView().getWindowToken(), 0);
  }

  /**
   * Lança um chooser do Android para compartilhamento do conteúdo do intent
   *
   * @param context context
   * @param event ação do evento
   * @param title titulo do compartilhamento
   * @param sourceId fonte do compartilhamento
   */
  public static void launchShareIntent(Context context, ShareMessagePreparedEvent event,
      String title, String sourceId) {
    Intent shareIntent = new Intent(Intent.ACTION_SEND);
    shareIntent.setType("text/plain");

    shareIntent.putExtra(Intent.EXTRA_SUBJECT, event.subject);
    shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, event.message);

    Intent chooserIntent;
    // From API 22, the chooser takes an IntentSender. ShareOptionBroadcastReceiver is then
    // broadcast to after the user picks a target.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
      Intent receiverIntent = new Intent(context, ShareOptionBroadcastReceiver.class);
      Property property = event.property;
      // A null property leaves the receiver intent without extras. A non-null property must have
      // non-null metadata, or the next statement throws.
      if (property != null) {
        PropertyMetadata propertyMetadata = property.getMetadata();
        receiverIntent
            .putExtra(ShareOptionBroadcastReceiver.Params.BUSINESS_TYPE.name(),
                propertyMetadata.getBusinessType());

        receiverIntent
            .putExtra(ShareOptionBroadcastReceiver.Params.LISTING_ID.name(),
                event.property.getPropertyId());
        receiverIntent
            .putExtra(ShareOptionBroadcastReceiver.Params.DEVELOPMENT_UNIT.name(),
                propertyMetadata.isDevelopmentUnit());
      }
      // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every share. Each
      // call replaces its extras with the latest ones.
      PendingIntent pendingIntent =
          PendingIntent.getBroadcast(context.getApplicationContext(), 0, receiverIntent,
              PendingIntent.FLAG_UPDATE_CURRENT);
      chooserIntent = Intent
          .createChooser(shareIntent, context.getString(R.string.share), pendingIntent.getIntentSender());
    } else {
      chooserIntent = Intent.createChooser(shareIntent, context.getString(R.string.share));
    }
    context.startActivity(chooserIntent);
  }

  private static void launchSimilarPropertiesGameActivity(Context context, Bundle bundle, int flags) {
    context.startActivity(Navigation.Companion.navSimilarGame(bundle));
  }

  /**
   * Utilizado para compartilhamento de imóveis da marca
   *
   * @param property Imóvel para ser compartilhado
   * @param context Contexto
   */
  public static void requestBranchPropertyShare(Property property, Context context, String sourceId) {
    String emailTitle = property.getMainTitle(context);
    String local_imovel =
        property.getNeighborhoodName() + " " + property.getZoneName() + " " + property.getCityName();
    String emailBody = context.getString(R.string.label_body_share_property);
    String emailSubject = createEmailSubject(property, context);

    // Nothing is launched here. The text and subject are posted on the default EventBus for
    // whoever subscribes to ShareMessagePreparedEvent. Layout: body, blank line, "title,
    // neighborhood zone city", blank line, site URL. A null part is concatenated as "null".
    EventBus.getDefault().post(
        new ShareMessagePreparedEvent(
            emailBody + "\n\n" + emailTitle + ", " + local_imovel + "\n\n" + property.getSiteUrl(),
            emailSubject,
            property
        ));
  }

  /**
   * Retorna um selector.
   *
   * @param normal cor de fundo do item de selecao normal
   * @param selected cor de fundo do item de selecao selecionado
   * @return statelist drawable
   */
  public static StateListDrawable selectorBackgroundColor(@ColorInt int normal,
      @ColorInt int selected) {
    StateListDrawable res = new StateListDrawable();

    // StateListDrawable uses the first entry whose states match. The empty state set matches
    // everything, so it must stay last or the pressed colour never shows.
    res.addState(new int[]{ android.R.attr.state_pressed }, new ColorDrawable(selected));
    res.addState(new int[]{ }, new ColorDrawable(normal));
    return res;
  }

  /**
   * Set background. Metodo descontinuado a partir da API 16.
   *
   * @param textView textView
   * @param drawable drawable
   */
  @SuppressWarnings("deprecation")
  public static void setTextViewBackground(TextView textView, Drawable drawable) {
    // setBackground exists from API 16. Older versions need the deprecated setBackgroundDrawable.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
      textView.setBackground(drawable);
    } else {
      textView.setBackgroundDrawable(drawable);
    }
  }

  /**
   * Método para exibir elementos para o usuário
   *
   * @param context context
   * @param title título do AlertDialog
   * @param message mensagem exibida
   * @param buttonText texto do botão
   * @param listener listener de click
   */
  public static void showAlertDialog(Context context, int title, int message, int buttonText,
      DialogInterface.OnClickListener listener) {
    AlertDialog.Builder builder = new AlertDialog.Builder(context);

    builder.setTitle(title);
    builder.setMessage(message);
    // With no listener, buttonText is ignored. The button shows the platform "OK" with a no-op
    // listener, and the click still dismisses the dialog.
    if (listener != null) {
      builder.setPositiveButton(buttonText, listener);
    } else {
      builder.setPositiveButton(android.R.string.ok,
          new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
            }
          });
    }
    builder.show();
  }

  /**
   * Mostra erro em dialog nos fragments caso existe
   *
   * @param exception exception
   * @param listener listener de click
   */
  public static void showErrorDialog(Context context, Exception exception,
      DialogInterface.OnClickListener listener) {
    // A NetworkException with a code other than 400 or 1001 is recorded and shows the
    // unexpected-error dialog.
    if (exception instanceof NetworkException) {
      NetworkException e = (NetworkException) exception;

      if (e.getErrorCode() == 400) {
        showAlertDialog(context, R.string.label_title_warning, R.string.label_communication_failed,
            android.R.string.ok, listener);
      } else if (e.getErrorCode() == 1001) {
        showAlertDialog(context, R.string.label_title_warning, R.string.label_connectivity_out,
            android.R.string.ok, listener);
      } else {
        errorHandler.getValue().recordException(exception);
        showAlertDialog(context, R.string.label_title_warning, R.string.label_unexpected_error,
            android.R.string.ok, listener);
      }
    } else if (exception instanceof ConnectTimeoutException) {
      showAlertDialog(context, R.string.label_title_warning, R.string.label_communication_failed,
          android.R.string.ok, listener);
    } else {
      // Only exceptions outside the two cases above reach the log. A null
      // exception also ends up here.
      errorHandler.getValue().recordException(exception);

      SystemLog.showLog("GUIUtils",
          exception != null ? exception.getMessage() : null);
      showAlertDialog(context, R.string.label_title_warning, R.string.label_unexpected_error,
          android.R.string.ok, listener);
    }
  }


  public static void showLocationPermissionDialog(Activity activity,
                                         DialogInterface.OnClickListener listener) {
    // Uses the AppCompat builder, unlike showAlertDialog, which uses the framework
    // android.app.AlertDialog.
    androidx.appcompat.app.AlertDialog.Builder builder =
        new androidx.appcompat.app.AlertDialog.Builder(activity);

    builder.setTitle("Sua localização");
    builder.setMessage("Para ver sua posição no mapa, você precisa permitir o acesso à localização.");
    builder.setPositiveButton("OK", listener);
    builder.setNegativeButton("Cancelar", null);
    builder.create().show();
  }


  /**
   * Exibe o dialog correspondente à resposta de erro do servidor
   *
   * @param context context
   * @param e exceção com a resposta do servidor
   * @param listener listener de click
   */
  public static void showServerErrorDialog(Context context, ServerResponseException e,
      DialogInterface.OnClickListener listener) {

    //NOTE Essa é a mensagem recebida do servidor para a tentativa de criar usuario ja existente.
    if (e.getResponse().equals("ALREADY_EXISTS")) {
      // The checks below compare getResponse() directly, so it must not be null. Exact matches are
      // tested before the suffix checks.
      showAlertDialog(context, R.string.label_title_warning, R.string.label_user_already_exist,
          android.R.string.ok,
          listener);

      //NOTE Recebida do servidor ao tentar fazer login sem usuario criado.
    } else if (e.getResponse().equals("NOT_FOUND")) {
      showAlertDialog(context, R.string.label_title_warning, R.string.label_user_not_found,
          android.R.string.ok,
          listener);

    } else if (e.getResponse().equals("INVALID_CREDENTIALS")) {
      showAlertDialog(context, R.string.label_title_warning, R.string.label_invalid_credentials,
          android.R.string.ok,
          listener);

    } else if (e.getResponse().equals("SERVER_ERROR")) {
      showAlertDialog(context, R.string.label_title_warning, R.string.label_server_error,
          android.R.string.ok,
          listener);

    } else if (e.getResponse().equals("BAD_REQUEST")) {
      // BAD_REQUEST shares the server-error message with SERVER_ERROR.
      showAlertDialog(context, R.string.label_title_warning, R.string.label_server_error,
          android.R.string.ok,
          listener);

    } else if (e.getResponse().endsWith("WRONG_PROVIDER_FB")) {
      // endsWith accepts any prefix before the provider code. "WRONG_PROVIDER_FB" maps to the
      // account-already-exists message.
      showAlertDialog(context, R.string.label_title_warning, R.string.label_user_vr_already_exist,
          android.R.string.ok,
          listener);

    } else if (e.getResponse().endsWith("WRONG_PROVIDER_VR")) {
      showAlertDialog(context, R.string.label_title_warning,
          R.string.label_user_facebook_already_exist,
          android.R.string.ok,
          listener);

    } else {
      // Unrecognised responses drop the caller's listener and fall back to showErrorDialog.
      showErrorDialog(context, e, null);
    }
  }

  /**
   * Chamado por qualquer activity que deve iniciar o jogo de imóveis similares
   *
   * @param context Contexto
   * @param bundle Contendo os parâmetros que serão passados ao jogo
   */
  public static void launchSimilarPropertiesGameActivity(Context context, Bundle bundle) {
    // Always passes 0 as flags.
    launchSimilarPropertiesGameActivity(context, bundle, 0);
  }

  /**
   * Método para exibir elementos para o usuário
   *
   * @param context context
   * @param title título do AlertDialog
   * @param message mensagem exibida
   * @param buttonText texto do botão
   * @param listener listener de click
   */
  public static void showAlertDialog(Context context, int title, String message, int buttonText,
      DialogInterface.OnClickListener listener) {
    // Same rules as the int-message overload: without a listener, buttonText is replaced by the
    // platform "OK".
    AlertDialog.Builder builder = new AlertDialog.Builder(context);

    builder.setTitle(title);
    builder.setMessage(message);
    if (listener != null) {
      builder.setPositiveButton(buttonText, listener);
    } else {
      builder.setPositiveButton(android.R.string.ok,

          new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
            }
          });
    }
    builder.show();
  }

  /**
   * Método para exibir elementos para o usuário
   *
   * @param context context
   * @param title título do AlertDialog
   * @param message mensagem exibida
   * @param buttonText texto do botão
   */
  public static void showAlertDialog(Context context, int title, String message, int buttonText) {
    // Passing null selects the default "OK" button, so buttonText has no effect here.
    showAlertDialog(context, title, message, buttonText, null);
  }
}
