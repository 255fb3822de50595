package com.project.vivareal.core.common;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.maps.android.SphericalUtil;
import com.project.vivareal.core.R;
import com.project.vivareal.core.analytics.enums.LeadSubjectOption;
import com.project.vivareal.core.common.pdp.adapter.DevelopmentUnitGroupAdapter;
import com.project.vivareal.core.common.pdp.adapter.DevelopmentUnitGroupAdapterImpl;
import com.project.vivareal.pojos.DevelopmentUnitGroup;
import com.project.vivareal.pojos.Promotion;
import com.project.vivareal.pojos.Property;
import com.project.vivareal.pojos.PropertyFilter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class Util {

  /**
   * Resolved lazily on first use, inside isVenta or getLeadMessage.
   */
  private static Lazy<SystemPreferences> systemPreferencesLazy = KoinJavaComponent.inject(SystemPreferences.class);

  /**
   * 0 means "not measured yet". The first measured size is cached for the life of the process, so
   * later rotations or resizes are not reflected.
   */
  private static int screenWidth = 0;
  private static int screenHeight = 0;

  /**
   * Metodo que retorna os bounds do raio de visibilidade
   *
   * @param center latlng do centro
   * @param radius distância do raio
   * @return retorna o bounds do raio de visibilidade
   */
  public static LatLngBounds circleToBounds(LatLng center, double radius) {

    // The corner distance is radius × √2, the half-diagonal of a square whose half-side is radius.
    // For example, radius 1000 gives about 1414.2.
    LatLng southwest = SphericalUtil.computeOffset(center, radius * Math.sqrt(2), 225);
    LatLng northeast = SphericalUtil.computeOffset(center, radius * Math.sqrt(2), 45);
    return new LatLngBounds(southwest, northeast);
  }

  /**
   * Abre uma aba customizada para a url passada como argumento.
   *
   * @param activity the activity/context
   * @param url url de abertura
   */
  public static void customIntentTab(Context activity, String url) {
    Uri uri = Uri.parse(url);

    CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder(null);
    builder.setToolbarColor(ContextCompat.getColor(activity, R.color.material_primary));
    builder.setShowTitle(true);
    CustomTabsIntent customTabsIntent = builder.build();
    customTabsIntent.launchUrl(activity, uri);
  }

  /**
   * Counts calendar steps of one day in the default time zone, so a partial day counts as a whole
   * one. For example, 10:00 to 09:00 the next day gives 1. If the end is not after the start, the
   * result is 0. The loop runs once per day of the span.
   */
  public static int daysBetween(long utcStartDate, long utcEndDate) {
    Calendar startDate = Calendar.getInstance();
    startDate.setTimeInMillis(utcStartDate);
    Calendar endDate = Calendar.getInstance();
    endDate.setTimeInMillis(utcEndDate);
    int days = 0;
    while (startDate.before(endDate)) {
      startDate.add(Calendar.DAY_OF_MONTH, 1);
      days++;
    }
    return days;
  }

  /**
   * Formata distância
   *
   * @param distance distância
   * @return formato da distância
   */
  public static String formatDistance(float distance) {
    return formatDistance((double) distance);
  }

  /**
   * Formata o telefone da imobiliária utilizando o Country Code brasileiro
   *
   * @param phone telefone da imobiliária
   * @return telefone formatado
   */
  public static String formatPhone(String phone) {
    String result = phone;
    // Null or empty input is returned unchanged.
    if (!TextUtils.isEmpty(phone)) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        // Only the country part, "BR", is used as the region for formatting.
        result = PhoneNumberUtils.formatNumber(phone, new Locale("PT", "BR").getCountry());
      } else {
        result = PhoneNumberUtils.formatNumber(phone);
      }
    }
    return result;
  }

  public static List<DevelopmentUnitGroupAdapter> getDevelopmentUnitGroupAdapterList(Property property) {
    List<DevelopmentUnitGroupAdapter> developmentUnitGroupAdapterList = null;
    // Returns null, not an empty list, when the property has no group list. Otherwise the groups
    // are wrapped in their original order.
    if (property.getDevelopmentUnitGroupList() != null) {
      developmentUnitGroupAdapterList = new ArrayList<>();
      for (DevelopmentUnitGroup developmentUnitGroup : property.getDevelopmentUnitGroupList()) {
        DevelopmentUnitGroupAdapterImpl developmentUnitGroupAdapter =
            new DevelopmentUnitGroupAdapterImpl(developmentUnitGroup);
        developmentUnitGroupAdapterList.add(developmentUnitGroupAdapter);
      }
    }
    return developmentUnitGroupAdapterList;
  }

  /**
   * Retorna as iniciais do primeiro e do último nome
   *
   * @param text String
   * @return String de 2 caracteres
   */
  public static String getFirstCharNameAndFirstCharLastName(String text) {
    // Initials keep their original case. For example, "Maria da Silva" gives "MS" and "Ana" gives
    // "A". Whitespace around the name is left out, and text of whitespace only is returned as is.
    if (TextUtils.isEmpty(text) || text.trim().isEmpty()) return text;
    String upperCaseText = "";
    String[] words = text.trim().split("\\s");
    if (words.length > 1) {
      upperCaseText = Character.toString(words[0].charAt(0));
      upperCaseText += Character.toString(words[words.length - 1].charAt(0));
    } else {
      upperCaseText = Character.toString(words[0].charAt(0));
    }

    return upperCaseText;
  }

  /**
   * Formata valor da distancia
   *
   * @param distance distancia
   * @return array contendo distancia formatado em 0 e tipo em 1
   */
  public static String[] getFormattedDistance(double distance) {
    String[] formattedDistance = new String[2];
    // Rounding happens after the metres test, so 999.6 prints as "1000 m". Kilometres use the
    // default locale with one decimal place and grouping, so 1500 gives "1.5" or "1,5".
    if (distance < 1000) {
      formattedDistance[0] = String.format("%d", Math.round(distance));
      formattedDistance[1] = "m";
    } else {
      formattedDistance[0] = String.format("%,.1f", ((double) distance) / 1000);
      formattedDistance[1] = "km";
    }

    return formattedDistance;
  }

  /**
   * Retorna a mensagem do lead de acordo com o imóvel.
   *
   * @return label com a mensagem predefinida do lead
   */
  public static String getLeadMessage(Context context, Property property, LeadSubjectOption option) {

    if (property != null) {
      Promotion promotion = property.getPromotion();

      // The address-on-map option wins over any promotion.
      if (option == LeadSubjectOption.FULL_ADDRESS_ON_MAP) {
        return context.getString(R.string.label_lead_address_request_message, property.getSiteUrl(),
            property.getPropertyId());
      }
      //Mensagem de promoção
      if (promotion != null &&
          !Promotion.Status.FINISHED.toString().equalsIgnoreCase(promotion.getStatus())) {

        // The flag passed in is whether the saved filter's business id equals
        // PropertyFilter.getBusinessVenta(), ignoring case.
        double propertyRent = property.getDoublePriceValue(PropertyFilter
            .getBusinessVenta()
            .equalsIgnoreCase(systemPreferencesLazy.getValue().loadCurrentFilter()
            .getBusinessId()));

        String promotionPrice = context.getString(R.string.label_lead_message_promotion,
            promotion.getPromotionName());

        if (property.isDevelopmentUnit()) {
          propertyRent = property.getPriceFrom();
        }

        // The price part is always added for non-development units. Development units get it only
        // when their price is visible.
        return (property.isPriceVisible() || !property.isDevelopmentUnit()) ?
            promotionPrice + context.getString(R.string.label_promotion_price,
                FormatMoneyUtil.formatMoney(propertyRent),
                FormatMoneyUtil.formatMoney(promotion.getPromotionPrice())) : promotionPrice;
      }
    }

    //Mensagem Padrão
    return context.getString(R.string.label_lead_message);
  }

  public static LatLng getRandomizedLatLng(double latitude, double longitude) {
    Random random = new Random();
    // Each offset is (part + 0..999) / 1,000,000 degrees, and the two parts always add up to 500.
    // For example, latMeters 200 plus 300 gives ±0.0005. Longitude then uses 300 plus its own
    // random 0..999.
    int latMeters = random.nextInt(500);
    double newLatitude = (latMeters + random.nextInt(1000)) / 1000000.0d;
    if (random.nextBoolean()) {
      newLatitude = latitude + newLatitude;
    } else {
      newLatitude = latitude - newLatitude;
    }

    int lonMeters = 500 - latMeters;
    double newLongitude = (lonMeters + random.nextInt(1000)) / 1000000.0d;
    if (random.nextBoolean()) {
      newLongitude = longitude + newLongitude;
    } else {
      newLongitude = longitude - newLongitude;
    }

    return new LatLng(newLatitude, newLongitude);
  }

  public static String getSchedulingMessage(Context context, Calendar calendar, String shortNote, int hour,
      int minute) {
    StringBuilder sb = new StringBuilder();
    sb.append(context.getString(R.string.label_scheduling_message));
    sb.append(" ");
    // Date uses the default time zone. An hour of -1 means no time is appended. A null or empty
    // shortNote adds nothing.
    SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
    sb.append(format.format(calendar.getTime()));
    sb.append((hour != -1)
        ? (" " + context.getString(R.string.label_as) + " " + VivaDateUtils.formatHourAndMinute(
            hour, minute))
        : (""));
    sb.append(". ");
    sb.append(context.getString(R.string.label_scheduling_message_end));
    sb.append(
        !TextUtils.isEmpty(shortNote) ? String.format(" %1$s %2$s", context
            .getString(R.string.label_short_note), shortNote) : "");
    return sb.toString();
  }

  /**
   * Obtem a screen height do aplicativo
   *
   * @param context Contexto
   * @return Altura da tela [px]
   */
  public static int getScreenHeight(Context context) {
    if (screenHeight == 0) {
      WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
      Point size = new Point();
      wm.getDefaultDisplay().getSize(size);
      screenHeight = size.y;
    }
    return screenHeight;
  }

  /**
   * Obtem a screen width do aplicativo
   *
   * @param context Contexto
   * @return Largura da tela [px]
   */
  public static int getScreenWidth(Context context) {
    if (screenWidth == 0) {
      WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
      Point size = new Point();
      wm.getDefaultDisplay().getSize(size);
      screenWidth = size.x;
    }
    return screenWidth;
  }

  /**
   * Altura da StatusBar
   *
   * @param window window
   * @return altura do status bar
   */
  public static int getStatusBarHeight(Window window) {
    Rect rectangle = new Rect();
    window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
    // The result is the visible frame's top edge minus the content view's top.
    return rectangle.top - window.findViewById(Window.ID_ANDROID_CONTENT).getTop();
  }

  /**
   * Verifica se existe uma conexão disponível
   *
   * @param context context
   * @return true se existe uma conexao disponivel
   */
  public static boolean isOnline(Context context) {
    ConnectivityManager cm =
        (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo activeNetwork = null;
    Boolean isConnected = true;
    // Network state is only checked below API 29. From API 29, or without a ConnectivityManager,
    // this always returns true.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && cm != null) {
      activeNetwork = cm.getActiveNetworkInfo();
      isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }
    return isConnected;
  }

  /**
   * Verifica se telefone é válido. No momento apenas recebe qualquer coisa com 8 ou mais caracteres.
   *
   * @return if phone is valid
   */
  public static boolean isValidPhone(String phone) {
    String normalizedPhone = normalizePhone(phone);
    // Only length is checked after normalisation. For example, "(11) 9876-5432" becomes
    // "1198765432" (10 characters), which is valid.
    return normalizedPhone != null && normalizedPhone.length() >= 8;
  }

  /**
   * Verifica se o tipo de negócio é venta
   *
   * @param property Imóvel com as informações do tipo de negócio
   * @param context context
   * @return boolean
   */
  public static boolean isVenta(Property property, Context context) {
    // A plain VENTA listing is always a sale. VENTA_RENTA counts as a sale only when the saved
    // current filter is VENTA.
    return ("VENTA".equals(property.getBusinessId()) || (
        "VENTA_RENTA".equals(property.getBusinessId()) && "VENTA".equals(
            systemPreferencesLazy.getValue().loadCurrentFilter().getBusinessId())));
  }

  /**
   * Verifica se é ontem
   *
   * @param calendar calendário
   * @return verdadeiro ou falso
   */
  public static boolean isYesterday(Calendar calendar) {
    Calendar yesterday = Calendar.getInstance();
    // The comparison uses the device clock and default time zone. Comparing the fields handles
    // month and year boundaries, so on 1 January, 31 December of the previous year matches.
    yesterday.add(Calendar.DAY_OF_MONTH, -1);

    return calendar.get(Calendar.YEAR) == yesterday.get(Calendar.YEAR)
        && calendar.get(Calendar.MONTH) == yesterday.get(Calendar.MONTH)
        && calendar.get(Calendar.DAY_OF_MONTH) == yesterday.get(Calendar.DAY_OF_MONTH);
  }

  /**
   * Normaliza telefone
   *
   * @param phone phone
   * @return normalize number
   */
  public static String normalizePhone(String phone) {
    String result = phone;
    if (!TextUtils.isEmpty(phone)) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        result = PhoneNumberUtils.normalizeNumber(phone);
      } else {
        // Before API 21, only dashes, whitespace and parentheses are removed. Characters such as
        // "+" and "." are kept.
        result = phone.replaceAll("-|\\s|\\(|\\)", "");
      }
    }
    return result;
  }

  public static void shareTextContent(Context context, String text) {
    Intent share = new Intent();
    share.setAction(Intent.ACTION_SEND);
    share.putExtra(Intent.EXTRA_TEXT, text);
    share.setType("text/plain");
    context.startActivity(Intent.createChooser(share,
        context.getResources().getString(R.string.title_share_chooser_title)));
  }

  public static void showHelpCenterTab(final Context context) {
    customIntentTab(context, "https://www.realty-portal.example/ajuda");
  }

  public static void showPrivacPolicyTab(final Context context) {
    customIntentTab(context, "https://www.realty-group.example/v2/privacy.html");
  }

  public static void showTermsOfUseTab(final Context context) {
    customIntentTab(context, "https://www.realty-group.example/v2/terms.html");
  }

  /**
   * Formata distância
   *
   * @param distance distância
   * @return formato da distância
   */
  public static String formatDistance(double distance) {
    // Joins value and unit with a space. For example, 250.4 gives "250 m".
    String[] distanceArray = getFormattedDistance(distance);
    StringBuilder distanceText = new StringBuilder();
    distanceText.append(distanceArray[0]);
    distanceText.append(" ");
    distanceText.append(distanceArray[1]);
    return distanceText.toString();
  }
}
