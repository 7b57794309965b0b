/*
 * Key, operator and value triple for a targeting condition that is serializable and round-tripped
 * through JSON. parseList and toJsonArray convert whole arrays by passing each element through its
 * string form with fromJson and toJson. Setters return this, so they can be chained.
 */
package com.instabug.survey.common.models;

import com.instabug.library.internal.storage.cache.Cacheable;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AttributeCondition implements Cacheable, Serializable {
    private String key;
    private String value;
    private String operator;

    /**
     * Array order is kept. An element that is not a JSON object makes getJSONObject throw
     * JSONException and the whole parse fails.
     */
    public static ArrayList<AttributeCondition> parseList(JSONArray jsonArray) throws JSONException {
        ArrayList<AttributeCondition> conditions = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            AttributeCondition attributeCondition = new AttributeCondition();
            attributeCondition.fromJson(jsonArray.getJSONObject(i).toString());
            conditions.add(attributeCondition);
        }
        return conditions;
    }

    /**
     * A null list yields an empty JSONArray rather than an exception.
     */
    public static JSONArray toJsonArray(ArrayList<AttributeCondition> conditions) throws JSONException {
        JSONArray jsonArray = new JSONArray();
        if (conditions != null) {
            for (int i = 0; i < conditions.size(); i++) {
                jsonArray.put(new JSONObject(conditions.get(i).toJson()));
            }
        }
        return jsonArray;
    }

    public String getKey() {
        return key;
    }

    public AttributeCondition setKey(String key) {
        this.key = key;
        return this;
    }

    public String getOperator() {
        return operator;
    }

    public AttributeCondition setOperator(String operator) {
        this.operator = operator;
        return this;
    }

    public String getValue() {
        return value;
    }

    public AttributeCondition setValue(String value) {
        this.value = value;
        return this;
    }

    @Override
    public void fromJson(String jsonString) throws JSONException {
        JSONObject json = new JSONObject(jsonString);
        if (json.has("key")) {
            setKey(json.getString("key"));
        }
        if (json.has("value")) {
            setValue(json.getString("value"));
        }
        if (json.has("operator")) {
            setOperator(json.getString("operator"));
        }
    }

    @Override
    public String toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("key", getKey())
                .put("value", value)
                .put("operator", operator);

        return json.toString();
    }

    @Override
    public String toString() {
        // For key "age", operator "eq" and value "18" this gives "(key: age) eq (value: 18)".
        return "(key: " + key + ") " + operator + " (value: " + value + ")";
    }
}
