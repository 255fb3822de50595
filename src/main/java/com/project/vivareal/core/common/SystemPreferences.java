/*
 * Declares what the app stores between runs: the signed-in user and token, search filters and
 * recent locations, sort choice, the last lead, onboarding, consent and migration flags, and usage
 * counters. Util gets an implementation lazily through Koin and reads the current filter from it.
 * The interface holds no logic of its own, so every rule about storage lives in the
 * implementation.
 */
package com.project.vivareal.core.common;

import android.content.Context;

import com.project.vivareal.core.analytics.enums.BusinessTypeContext;
import com.project.vivareal.core.enums.BusinessType;
import com.project.vivareal.pojos.AccountToken;
import com.project.vivareal.pojos.Lead;
import com.project.vivareal.pojos.Property;
import com.project.vivareal.pojos.PropertyFilter;
import com.project.vivareal.pojos.SearchLocation;
import com.project.vivareal.pojos.User;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface SystemPreferences {

  /**
   * This counter, like the lead count and times-opened count further down, changes only through
   * its increment method. The interface offers no setter or reset for any of them.
   */
  int getPDPSeenCount();
  void incrementPDPSeenCount();

  void saveUser(User user);
  User loadUser();

  long getFirstRunDate();

  boolean isFirstRun();

  void setFirstVersionInstalled(int versionCode);

  boolean isSearchLocationsMigrated();

  void setSearchLocationsMigrated();

  boolean isFiltersMigrated();

  void setFiltersMigrated();

  /**
   * Unlike the other migration checks, this returns a boxed Boolean. A caller that unboxes it gets
   * a NullPointerException if an implementation returns null.
   */
  Boolean isUserMigrated();

  void setUserAsMigrated();

  void saveLastLocation(SearchLocation searchLocation);

  void saveLastLocation(List<SearchLocation> lastSearchLocations);

  List<SearchLocation> getLastSearchLocations();

  void clearSearchLocations();

  void saveCurrentFilter(PropertyFilter propertyFilter);

  /**
   * Util.isVenta and Util.getLeadMessage call getBusinessId() on this result with no null check. A
   * null filter makes both of them throw.
   */
  PropertyFilter loadCurrentFilter();

  HashMap<String, String> loadCurrentFilterToMap();

  void setSearchUsed();

  boolean isFilterUsed();

  void setFilterUsed();

  int getPropertySort();

  void savePropertySort(int propertyBackArrowSort);

  void clearPropertySort();

  AccountToken loadToken();

  void saveToken(AccountToken accountToken);

  void removeToken();

  void setWebId(String webId);

  String getWebId();

  void saveAndroidId(Context context);

  void invalidateOnBoarding();

  boolean hasFinishedOnboarding();

  void setFinishedOnboarding();

  String userAccountProvider();

  /**
   * A second overload that takes a boolean is declared further down; both forms exist side by
   * side.
   */
  void setNpsResponded();
  boolean isNpsAvailable();

  Map<String, String> getSortParams();

  /**
   * Unlike getSortParams, this version takes a business type, a section and a search type, and
   * returns a single String rather than a map.
   */
  String getSortParamsV2(BusinessType businessType, String section, String searchType);

  void saveLead(Lead lastLead);

  Lead loadLead();

  void clearSavedLead();

  void saveInstantAppPdpLastProperty(Property searchLocation);

  Property getInstantAppPdpProperty();

  void clearInstantAppPdpLastProperty();

  boolean hasActiveAndroidToPaperMigrationTried();

  int getLeadCount();

  void incrementLeadCount();

  boolean isFirstLead();

  void setActiveAndroidToPaperMigration(boolean isMigrated);

  void setHasShowUpdateUserConsentToPrivacyTermsDialog(boolean hasShowDialog);

  boolean hasShowUpdateUserConsentToPrivacyTermsDialog();

  void setUserHasAlreadyConsentedToPrivacyTerms(boolean userHasConsented);

  boolean userHasAlreadyConsentedToPrivacyTerms();

  BusinessTypeContext getBusinessTypeContext();

  int getTimesOpened();

  void incrementTimesOpened();

  boolean isShowPublicTransportBadge();

  void setPublicTransportBadgeSeen();

  /**
   * Define a exibicao de feedback pendente ao usuario atual
   *
   * @param showPendingFeedback true caso deseje forçar o exibição do feedback ao usuário
   */
  void setShowAlertPendingFeedback(boolean showPendingFeedback);

  boolean hasOneClickLeadScreenAlertSeen();

  void expiresLocalUserConsentIfNeeded();

  void setNpsResponded(boolean expectedValue);

  void setOneClickLeadScreenAlertSeen();

  void setOneClickLeadScreenAlert(boolean alertVisibilityStatus);

  void setInstallSource(String installSource);

  String getInstallSource();

  void setSimilarGameSendNotificationRead();

  boolean isSimilarGameSendNotificationRead();
}
