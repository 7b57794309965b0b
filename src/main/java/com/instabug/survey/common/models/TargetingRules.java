/*
 * Targeting rules for a survey: condition lists for primitive types, custom attributes and user
 * events, an events list, trigger and frequency objects, and an operator that defaults to "and".
 * All of them round-trip through JSON. parse builds an instance through fromJson, and toJsonObject
 * re-parses the string from toJson. Every field starts non-null, so rules missing from the JSON
 * leave empty lists and default objects.
 */
package com.instabug.survey.common.models;

import com.instabug.library.internal.storage.cache.Cacheable;
import com.instabug.library.util.filters.Filters;
import com.instabug.survey.utils.l;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class TargetingRules implements Cacheable, Serializable {
    /**
     * Each list starts empty, so an instance that was never filled from JSON still serializes to
     * empty arrays.
     */
    private ArrayList<AttributeCondition> primitiveTypes = new ArrayList<>();
    private ArrayList<AttributeCondition> customAttributes = new ArrayList<>();
    private ArrayList events = new ArrayList<>();
    private ArrayList<AttributeCondition> userEvents = new ArrayList<>();

    /**
     * Created up front because toJson calls trigger.c() and frequency.g() on every call.
     */
    private h trigger = new h();
    private d frequency = new d();
    /**
     * Stays "and" unless the JSON carries an operator key.
     */
    private String operator = "and";

    public TargetingRules() {
    }

    public static TargetingRules parse(String jsonString) throws JSONException {
        TargetingRules targetingRules = new TargetingRules();
        targetingRules.fromJson(jsonString);
        return targetingRules;
    }

    /**
     * Round-trips through the string that toJson returns, so each call builds a new JSONObject.
     */
    public static JSONObject toJsonObject(TargetingRules targetingRules) throws JSONException {
        return new JSONObject(targetingRules.toJson());
    }

    public ArrayList getEvents() {
        return events;
    }

    public void setFrequency(d frequency) {
        this.frequency = frequency;
    }

    public void setTrigger(h trigger) {
        this.trigger = trigger;
    }

    public void setEvents(ArrayList events) {
        this.events = events;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public void setCustomAttributes(ArrayList<AttributeCondition> customAttributes) {
        this.customAttributes = customAttributes;
    }

    public ArrayList<AttributeCondition> getCustomAttributes() {
        return customAttributes;
    }

    public void setPrimitiveTypes(ArrayList<AttributeCondition> primitiveTypes) {
        this.primitiveTypes = primitiveTypes;
    }

    public d getFrequency() {
        return frequency;
    }

    public void setUserEvents(ArrayList<AttributeCondition> userEvents) {
        this.userEvents = userEvents;
    }

    /**
     * primitiveTypes has no plain getter, so callers only see it after Filters.applyOn runs it
     * through l.a() and the thenGet() result is cast to ArrayList.
     */
    public ArrayList<AttributeCondition> getFilteredPrimitiveTypes() {
        return (ArrayList<AttributeCondition>) Filters.applyOn(primitiveTypes)
                .apply(l.a())
                .thenGet();
    }

    public h getTrigger() {
        return trigger;
    }

    public ArrayList<AttributeCondition> getUserEvents() {
        return userEvents;
    }

    @Override
    public void fromJson(String jsonString) throws JSONException {
        JSONObject json = new JSONObject(jsonString);

        if (json.has("primitive_types")) {
            setPrimitiveTypes(AttributeCondition.parseList(json.getJSONArray("primitive_types")));
        }
        if (json.has("custom_attributes")) {
            setCustomAttributes(AttributeCondition.parseList(json.getJSONArray("custom_attributes")));
        }
        if (json.has("user_events")) {
            setUserEvents(AttributeCondition.parseList(json.getJSONArray("user_events")));
        }
        if (json.has("events")) {
            setEvents(a_2.a(json.getJSONArray("events")));
        }
        if (json.has("operator")) {
            setOperator(json.getString("operator"));
        }
        if (json.has("trigger")) {
            setTrigger(h.b(json.getJSONObject("trigger").toString()));
        }
        if (json.has("frequency")) {
            setFrequency(d.b(json.getJSONObject("frequency").toString()));
        }
    }

    @Override
    public String toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("primitive_types", AttributeCondition.toJsonArray(primitiveTypes))
                .put("custom_attributes", AttributeCondition.toJsonArray(customAttributes))
                .put("user_events", AttributeCondition.toJsonArray(userEvents))
                .put("events", a_2.a(events))
                .put("trigger", trigger.c())
                .put("frequency", frequency.g())
                .put("operator", getOperator());

        return json.toString();
    }
}
