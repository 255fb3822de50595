/*
 * Supplies the text, visibility values and click listeners that a data-bound property card reads
 * from one Property, plus static helpers that load images straight into card views. Each instance
 * getter derives its value on demand from the property, the Context, the sale-filter flag, the
 * optional public-transport distance pair and the favorite-icon flag; nothing is cached, so a
 * getter reflects the property's state at the moment it is called. The static methods take views
 * directly and fetch images through Picasso (main photo, development logo) or a Coil loader with
 * SVG decoding (campaign badges). Save and delete clicks both reach the same listener method, and
 * a null listener makes them no-ops.
 */
package com.project.vivareal.core.ui.viewModels;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.BaseObservable;

import coil.ComponentRegistry;
import coil.ImageLoader;
import coil.decode.SvgDecoder;
import coil.request.ImageRequest;

import com.project.vivareal.core.R;
import com.project.vivareal.core.common.FormatMoneyUtil;
import com.project.vivareal.core.common.GrayscalePicassoTransformation;
import com.project.vivareal.core.common.SystemPreferences;
import com.project.vivareal.core.common.Utils;
import com.project.vivareal.core.enums.BuildingStatus;
import com.project.vivareal.core.enums.Status;
import com.project.vivareal.core.ext.StringExtensionsKt;
import com.project.vivareal.core.ui.views.PropertyCardView;
import com.project.vivareal.pojos.Campaign;
import com.project.vivareal.pojos.Property;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class PropertyCardViewModel extends BaseObservable {

    // Index of the campaign image shown on the card
    private static final int CAMPAIGN_IMAGE = 3;

    private Property property;
    private boolean isVENTAFiltered;
    private Context context;
    /**
     * Boxed flag that is unboxed in getContactDateText and getSavePropertyButtonVisibility, so it
     * must be non-null before either getter runs.
     */
    private Boolean mustShowFavoriteIcon;
    private PropertyCardView.ActionsClickListener callBack;
    /**
     * Resolved from Koin on the first getValue call; only the public-transport badge visibility
     * reads it.
     */
    private Lazy<SystemPreferences> systemPreferencesLazy = KoinJavaComponent.inject(SystemPreferences.class);
    /**
     * Index 0 holds the distance text and index 1 its location; the array may be null, short, or
     * hold empty entries, and each getter checks for that before reading.
     */
    private String[] distanceBetweenPublicTransport;

    public PropertyCardViewModel(Context context, Property property, boolean isVENTAFiltered, PropertyCardView.ActionsClickListener callBack, String[] distanceBetweenPublicTransport, Boolean mustShowFavoriteIcon) {
        this.context = context;
        this.property = property;
        this.isVENTAFiltered = isVENTAFiltered;
        this.callBack = callBack;
        this.mustShowFavoriteIcon = mustShowFavoriteIcon;
        this.distanceBetweenPublicTransport = distanceBetweenPublicTransport;
    }

    /**
     * Appends a new ImageView that wraps its content in width and fills the layout's height;
     * loadCampaigns clears the layout first, so repeated loads don't pile up views.
     */
    private static ImageView addImageView(LinearLayout linearLayout) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        ImageView imageView = new ImageView(linearLayout.getContext());
        linearLayout.addView(imageView, params);
        return imageView;
    }


    /**
     * Goes to the same onSavePropertyClicked method the save button uses, passing the clicked view
     * along.
     */
    private void onDeleteButtonClicked(View view) {
        if (callBack != null) {
            callBack.onSavePropertyClicked(view);
        }
    }

    // Used to make the first text bold and maintain the second with the default style
    private SpannableStringBuilder createSpannableStringWithFirstElementInBold(String boldText, String text) {
        SpannableStringBuilder spannable = new SpannableStringBuilder(boldText);
        // The span is set before appending, and SPAN_EXCLUSIVE_EXCLUSIVE keeps it from growing
        // over the appended text; e.g. ("3", "m²") gives "3 m²" with only "3" bold.
        spannable.setSpan(new StyleSpan(Typeface.BOLD), 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.append(" ").append(text);
        return spannable;
    }
    // Used to make the second text bold and maintain the first text intact
    private SpannableStringBuilder createSpannableStringWithSecondElementInBold(String text, String boldText) {
        SpannableStringBuilder spannable = new SpannableStringBuilder();
        spannable.append(text).append("  ").append(boldText);
        // The span starts at text.length(), so it also covers the two spaces; with a 10-character
        // label and a 6-character value the result is 18 long and the bold range is [10, 18).
        spannable.setSpan(new StyleSpan(Typeface.BOLD), text.length(), spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    private void onSaveButtonClicked(View view) {
        if (callBack != null) {
            callBack.onSavePropertyClicked(view);
        }
    }

    /**
     * Rebuilds the row on every call: old views are removed, and a null or empty list hides the
     * row with GONE rather than leaving stale badges.
     */
    public static void loadCampaigns(LinearLayout linearLayout, List<Campaign> campaigns) {
        linearLayout.removeAllViews();

        if (campaigns != null && campaigns.size() > 0) {
            linearLayout.setVisibility(View.VISIBLE);

            for(int i = 0; i < campaigns.size(); i++) {

                String imageUri = null;
                // Only campaigns with more than CAMPAIGN_IMAGE entries contribute, e.g. 4 images
                // uses index 3 and 3 images is skipped; the row stays visible even if no campaign
                // yields an image.
                if(campaigns.get(i).getImages().size() > CAMPAIGN_IMAGE) {
                    imageUri = campaigns.get(i).getImages().get(CAMPAIGN_IMAGE);
                }

                if(imageUri != null) {
                    ImageView imageView = addImageView(linearLayout);
                    loadImage(linearLayout.getContext(), imageUri, imageView);
                }
            }

        } else {
            linearLayout.setVisibility(View.GONE);
        }
    }

    public static void loadDevelopmentLogoUri(ImageView logoDevelopmentImageView, String logoUri) {
        // A null or empty URI returns before any request, leaving whatever the view already shows.
        if (TextUtils.isEmpty(logoUri)) {
            return;
        }

        RequestCreator picasso = Picasso.get().load(logoUri);
        picasso.centerInside();
        picasso.fit();
        picasso.into(logoDevelopmentImageView);

    }

    private static void loadImage(Context context, String imageUrl, ImageView imageView) {

        // A fresh Coil ImageLoader with an SVG decoder is built on each call, so SVG campaign
        // badges decode; enqueue is asynchronous and the image lands in the target once loaded.
        ComponentRegistry.Builder builder = new ComponentRegistry.Builder();
        builder.add(new SvgDecoder(context));

        ImageLoader.Builder loaderBuilder = new ImageLoader.Builder(context);
        loaderBuilder.componentRegistry(builder.build());
        ImageLoader loader = loaderBuilder.build();

        ImageRequest.Builder requestBuilder = new ImageRequest.Builder(context);
        requestBuilder.data(imageUrl);
        requestBuilder.crossfade(true);
        requestBuilder.target(imageView);

        loader.enqueue(requestBuilder.build());

    }

    public static void loadMainPhotoUri(ImageView mainPhotoImageView, String mainPhotoUri, boolean isDeleted) {

        // An empty URL loads the deleted-listing placeholder resource instead of a network image.
        RequestCreator picasso = TextUtils.isEmpty(mainPhotoUri)
                ? Picasso.get().load(R.drawable.placeholder_deleted)
                : Picasso.get().load(mainPhotoUri);

        // Deleted listings fall back to the placeholder on load errors and are drawn in grayscale.
        if (isDeleted) {
            picasso.error(R.drawable.placeholder_deleted);
            picasso.transform(new GrayscalePicassoTransformation());
        }

        // The target is half the screen width at a 4:3 ratio, e.g. a 1080 px screen gives 1080 ×
        // 0.75 = 810, resized to 540 × 405 and center-cropped.
        final int requiredWidth = mainPhotoImageView.getContext().getResources().getDisplayMetrics().widthPixels;
        final int requiredHeight = (int) (requiredWidth * 0.75);
        final int mainPhotoImageViewWidth = requiredWidth/2;
        final int mainPhotoImageViewHeight = requiredHeight/2;
        picasso.resize(mainPhotoImageViewWidth, mainPhotoImageViewHeight);
        picasso.centerCrop();

        picasso.into(mainPhotoImageView);
    }

    public static void setLayoutHeight(View view, int newHeight) {

        // The view must already have layout params; setting them back is what makes the new height
        // take effect on the next layout.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = newHeight;
        view.setLayoutParams(layoutParams);
    }

    /**
     * Sorts the feature list by a fixed rank, then shows the first three joined with ", " and " e
     * ", adding " e +N" for the rest.
     */
    public String getAdditionalFeaturesText() {
        StringBuilder additionalFeatures = new StringBuilder();
        List<String> additionalFeaturesList = property.getAdditionalFeatures();

        if (additionalFeaturesList != null && additionalFeaturesList.size() > 0) {
            // Sorts the list returned by getAdditionalFeatures in place; Collections.sort is
            // stable, so unranked features (rank 999) keep their relative order after all ranked
            // ones.
            Collections.sort(additionalFeaturesList, new Comparator<String>() {
                @Override
                public int compare(String feature1, String feature2) {
                    return (
                            (order.containsKey(feature1) ? order.get(feature1) : 999) -
                                    (order.containsKey(feature2) ? order.get(feature2) : 999)
                    );
                }

                // Keys must match feature strings exactly, including case and accents; anything
                // else gets rank 999.
                HashMap<String, Integer> order = new HashMap<String, Integer>(19) {{
                    put("Piscina", 0);
                    put("Churrasqueira", 1);
                    put("Mobiliado", 2);
                    put("Academia", 3);
                    put("Elevador", 4);
                    put("Condomínio fechado", 5);
                    put("Quintal", 6);
                    put("Sacada", 7);
                    put("Varanda Gourmet", 8);
                    put("Garagem", 9);
                    put("Ar condicionado", 10);
                    put("Espaço Gourmet", 11);
                    put("Cozinha", 12);
                    put("Área de serviço", 13);
                    put("Jardim", 14);
                    put("Segurança 24 horas", 15);
                    put("Salão de festas", 16);
                    put("Quadra poliesportiva", 17);
                    put("Playground", 18);
                }};
            });

            // e.g. [Jardim, Sauna, Piscina, Quintal, Garagem] sorts to Piscina(0), Quintal(6),
            // Garagem(9), Jardim(14), Sauna(999) and yields "Piscina, Quintal, Garagem e +2".
            for (int i = 0; i < 3 && i < additionalFeaturesList.size(); ++i) {
                if (i > 0) {
                    // " e " goes only before the list's true last item, so two features give "A e
                    // B" and three give "A, B e C", while longer lists use commas and rely on the
                    // "+N" suffix.
                    if (i == additionalFeaturesList.size() - 1) {
                        additionalFeatures.append(" e ");
                    } else {
                        additionalFeatures.append(", ");
                    }
                }

                additionalFeatures.append(additionalFeaturesList.get(i));
            }

            if (additionalFeaturesList.size() > 3) {
                additionalFeatures.append(" e +" + (additionalFeaturesList.size() - 3));
            }
        }

        return additionalFeatures.toString();
    }

    public String getAddressText() {
        return property.getAddressAndNeighborhood();
    }

    public int getAddressVisibility() {
        return property.isDeleted() ? View.GONE : View.VISIBLE;
    }

    public Spannable getAreaText() {
        // Bold area value followed by the unit label from resources.
        return createSpannableStringWithFirstElementInBold(property.getAreaText(), context.getResources().getString(R.string.label_m_2));
    }

    public int getAreaVisibility() {
        return property.hasArea() ? View.VISIBLE : View.GONE;
    }

    public int getBadgeDistanceBetweenPublicTransportVisibility() {
        // Needs both the remote preference and a non-empty distance, unlike
        // getDistanceBetweenPublicTransportVisibility, which checks only the distance.
        if (systemPreferencesLazy.getValue().isShowPublicTransportBadge() && distanceBetweenPublicTransport != null && distanceBetweenPublicTransport.length > 0 && !TextUtils.isEmpty(distanceBetweenPublicTransport[0])) {
            return View.VISIBLE;
        }

        return View.GONE;
    }

    public Spannable getBathroomsText() {
        // The plural form is chosen from getBathrooms plus getBathroomsUpTo, while the bold number
        // comes from getBathroomsText.
        CharSequence bathroomsCharSequence = context.getResources().getQuantityText(R.plurals.bathrooms_label, property.getBathrooms() + property.getBathroomsUpTo());
        return createSpannableStringWithFirstElementInBold(property.getBathroomsText(), String.valueOf(bathroomsCharSequence));
    }

    public int getBathroomsVisibility() {
        return property.hasBathrooms() ? View.VISIBLE : View.GONE;
    }

    public List<Campaign> getCampaigns() {
        return property.getCampaigns();
    }

    public String getCardTitleText() {
        if (property.isDevelopmentUnit()) {
            // Development units append their HTML-decoded title, e.g. "<type>, <title>"; other
            // listings show only the type name.
            String propertyTitle = StringExtensionsKt.fromHtml(property.getTitle());
            return property.getPropertyTypeName() + ", " + propertyTitle;
        } else {
            return property.getPropertyTypeName();
        }
    }

    public int getCardTitleVisibility() {
        return property.isDeleted() ? View.GONE : View.VISIBLE;
    }

    public Spannable getCondoPriceText() {
        // A zero or negative fee shows the "uninformed" label instead of a money value.
        String condoPrice = property.getCondominiumPriceInteger() > 0 ? FormatMoneyUtil.formatMoney(property.getCondominiumPriceInteger()) : context.getString(R.string.label_uninformed);
        return createSpannableStringWithSecondElementInBold(context.getString(R.string.pdp_label_condominium), condoPrice);
    }

    public int getCondoPriceVisibility() {
        // Shown only for listings that are not deleted, not development units, and for rent;
        // getIptuPriceVisibility uses the same rule.
        return !property.isDeleted() && !property.isDevelopmentUnit() && property.isRent() ? View.VISIBLE : View.GONE;
    }

    public String getContactDateText() {
        // Text is produced only when a contact date exists and the favorite icon is hidden;
        // getContactDateVisibility checks just the date, so with the icon shown the view is
        // visible but empty.
        if (property.getContactDate() > 0 && !mustShowFavoriteIcon) {
            return Utils.getElapsedTimeFormatted(context, property.getContactDate());
        } else {
            return "";
        }
    }

    public int getContactDateVisibility() {
        return property.getContactDate() > 0 ? View.VISIBLE : View.GONE;
    }

    public View.OnClickListener getDeleteButtonOnClickListener() {
        return v -> onDeleteButtonClicked(v);
    }

    public int getDeleteButtonVisibility() {
        // Only a deleted listing that is also saved gets a delete button.
        return property.isDeleted() && property.isSaved() ? View.VISIBLE : View.GONE;
    }

    public int getDeletedTextVisibility() {
        return property.isDeleted() ? View.VISIBLE : View.GONE;
    }


    public String getDevelopmentLogoUri() {
        return property.getAccountLogo();
    }

    public int getDevelopmentLogoVisibility() {
        return property.isDevelopmentUnit() && !TextUtils.isEmpty(property.getAccountLogo()) ? View.VISIBLE : View.GONE;
    }

    public String getDevelopmentTagText() {
        if (property.isDevelopmentUnit()) {
            // Maps the construction status to a short label; non-development listings get null,
            // and getDevelopmentTagVisibility hides the tag for them.
            BuildingStatus buildingStatus = BuildingStatus.from(property.getConstructionStatus());
            return context.getResources().getString(buildingStatus.shortNameResId());
        } else {
            return null;
        }
    }

    public int getDevelopmentTagVisibility(){
        return property.isDevelopmentUnit() ? View.VISIBLE : View.GONE;
    }

    public String getDistanceBetweenPublicTransport() {
        if (distanceBetweenPublicTransport != null && distanceBetweenPublicTransport.length > 0 && !TextUtils.isEmpty(distanceBetweenPublicTransport[0])) {
            return distanceBetweenPublicTransport[0];
        }
        return "";
    }

    public String getDistanceBetweenPublicTransportLocation() {
        // Needs at least two entries, since the location sits at index 1.
        if (distanceBetweenPublicTransport != null && distanceBetweenPublicTransport.length > 1 && !TextUtils.isEmpty(distanceBetweenPublicTransport[1])) {
            return distanceBetweenPublicTransport[1];
        }
        return "";
    }

    public int getDistanceBetweenPublicTransportVisibility() {
        if (distanceBetweenPublicTransport != null && distanceBetweenPublicTransport.length > 0 && !TextUtils.isEmpty(distanceBetweenPublicTransport[0])) {
            return View.VISIBLE;
        }

        return View.GONE;
    }

    public Spannable getGaragesText() {
        CharSequence garagesCharSequence = context.getResources().getQuantityText(R.plurals.garages_label, property.getGarages() + property.getParkingSpotsTo());
        return createSpannableStringWithFirstElementInBold(property.getGaragesText(), String.valueOf(garagesCharSequence));
    }

    public int getGaragesVisibility() {
        return property.hasGarages() ? View.VISIBLE : View.GONE;
    }

    public Spannable getIptuPriceText() {
        String iptuPrice = property.getIptuInteger() > 0 ? FormatMoneyUtil.formatMoney(property.getIptuInteger()) : context.getString(R.string.label_uninformed);
        return createSpannableStringWithSecondElementInBold(context.getString(R.string.label_iptu), iptuPrice);
    }

    public int getIptuPriceVisibility() {
        return !property.isDeleted() && !property.isDevelopmentUnit() && property.isRent() ? View.VISIBLE : View.GONE;
    }

    public String getMainPhoto() {
        // getImages must be non-null; an empty array gives null, which loadMainPhotoUri treats as
        // empty and answers with the placeholder.
        if (property.getImages().length > 0) {
            return property.getImages()[0];
        } else {
            return null;
        }
    }

    public boolean getMainPhotoGray() {
        // Same condition that drives the grayscale path in loadMainPhotoUri.
        return property.isDeleted();
    }

    public int getMainPhotoHeight() {
        // Full 4:3 height for the screen width, e.g. 1080 px gives 810; loadMainPhotoUri requests
        // half of each dimension.
        final int requiredWidth = context.getResources().getDisplayMetrics().widthPixels;
        final int requiredHeight = (int)(requiredWidth * 0.75);
        return requiredHeight;
    }

    public int getPriceFromLabelVisibility() {
        return property.isDevelopmentUnit() && property.isPriceVisible() ? View.VISIBLE : View.GONE;
    }

    public String getPriceText() {
        String priceText = property.getPriceText(context, isVENTAFiltered);

        // The period suffix is added only when the price picked for the current filter equals the
        // rent price, i.e. the card shows a rent price; the period is lowercased before
        // formatting.
        if (property.getRentPeriod() != null) {
            final double price = property.getDoublePriceValue(isVENTAFiltered);
            final double rentPrice = property.getRentPrice();

            if (price == rentPrice) {
                priceText += context.getResources().getString(R.string.label_price_period, property.getRentPeriod().toLowerCase());
            }
        }

        return priceText;
    }

    public int getPriceVisibility() {
        return property.isDeleted() ? View.GONE : View.VISIBLE;
    }

    public String getPromotionDiscount() {
        // Discount text appears only when a promotion exists and allows showing its discount;
        // otherwise the text is empty.
        return property.getPromotion() != null && property.getPromotion().isShowDiscount() ?
                context.getString(R.string.discount_off_label, Utils.formatDiscount(property.getPromotion().getDiscount())) : "";
    }

    public int getPromotionDiscountVisibility() {
        return property.getPromotion() != null && property.getPromotion().isShowDiscount() ? View.VISIBLE : View.GONE;
    }

    public int getPromotionSoldOutVisibility() {
        // Sold-out is shown when the promotion's status string equals Status.FINISHED as text.
        return property.getPromotion() != null && Status.FINISHED.toString().equals(property.getPromotion().getStatus()) ? View.VISIBLE : View.GONE;
    }

    public int getPromotionVisibility() {
        return property.getPromotion() != null ? View.VISIBLE : View.GONE;
    }

    public Spannable getRoomsText() {
        CharSequence roomsCharSequence = context.getResources().getQuantityText(R.plurals.rooms_label, property.getRooms() + property.getRoomsTo());
        return createSpannableStringWithFirstElementInBold(property.getRoomsText(), String.valueOf(roomsCharSequence));
    }

    public int getRoomsVisibility() {
        return property.hasRooms() ? View.VISIBLE : View.GONE;
    }

    public View.OnClickListener getSaveButtonOnClickListener() {
        return v -> onSaveButtonClicked(v);
    }

    public int getSavePropertyButtonVisibility() {
        // Save button needs a listing that is not deleted and the favorite-icon flag set.
        return !property.isDeleted() && mustShowFavoriteIcon ? View.VISIBLE : View.GONE;
    }

    public boolean isSavePropertyChecked() {
        return property.isSaved();
    }
}
