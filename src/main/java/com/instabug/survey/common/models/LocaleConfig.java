/*
 * Holds a localized flag, a current locale and a list of locale strings, and copies them to and
 * from a JSONObject. setFromJson fills it from JSON, and toJson writes the same three keys back
 * into an object the caller supplies.
 */
package com.instabug.survey.common.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocaleConfig implements Serializable {
  private String currentLocale;
  private List locales;
  private boolean localized = false;

  public String getCurrentLocale() {
    return currentLocale;
  }

  public void setCurrentLocale(String currentLocale) {
    this.currentLocale = currentLocale;
  }

  public void setLocales(List locales) {
    this.locales = locales;
  }

  /**
   * Each element is read with getString in array order. The new list replaces any earlier one
   * instead of merging with it.
   */
  public void setLocalesFromJson(JSONArray localesArray) throws JSONException {
    List localesList = new ArrayList();
    for (int i = 0; i < localesArray.length(); i++) {
      localesList.add(localesArray.getString(i));
    }

    setLocales(localesList);
  }

  public void setFromJson(JSONObject jsonObject) throws JSONException {
    this.setLocalized(jsonObject.optBoolean("localized", false));
    this.setCurrentLocale(jsonObject.optString("current_locale"));
    // Without a locales key the previously set list is kept.
    if (jsonObject.has("locales")) {
      setLocalesFromJson(jsonObject.getJSONArray("locales"));
    }
  }

  public void setLocalized(boolean localized) {
    this.localized = localized;
  }

  public List getLocales() {
    // Never returns null: an unset list reads as Collections.emptyList(), which is immutable.
    return locales != null ? locales : Collections.emptyList();
  }

  /**
   * Writes into the given object instead of returning a new one. A null target is ignored, and a
   * null locales list or currentLocale leaves that key out.
   */
  public void toJson(JSONObject jsonObject) throws JSONException {
    if (jsonObject == null) {
      return;
    }
    jsonObject.put("localized", localized);

    if (locales != null) {
      jsonObject.put("locales", new JSONArray(locales));
    }

    if (currentLocale != null) {
      jsonObject.put("current_locale", currentLocale);
    }
  }

  public boolean isLocalized() {
    return localized;
  }
}
