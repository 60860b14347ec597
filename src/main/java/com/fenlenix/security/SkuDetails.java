package com.fenlenix.security;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses a product JSON string into fields, keeping the caller-given item type and the raw JSON
 * for toString. Invalid JSON throws JSONException; missing keys become empty strings through
 * optString.
 */
public final class SkuDetails {

	String productId;
	String title;
	String description;
	String price;
	String type;
	String itemType;
	String originalJson;

	public SkuDetails(String itemType, String jsonSkuDetails)
			throws JSONException {
		this.itemType = itemType;
		originalJson = jsonSkuDetails;
		JSONObject o = new JSONObject(originalJson);
		productId = o.optString("productId");
		type = o.optString("type");
		price = o.optString("price");
		title = o.optString("title");
		description = o.optString("description");
	}

	@Override
	public final String toString() {
		return "SkuDetails:" + originalJson;
	}
}
