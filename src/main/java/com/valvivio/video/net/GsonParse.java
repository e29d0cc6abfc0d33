/*
 * Turns JSON, given as a JSONObject or a string, into an instance of the given class with a new
 * Gson each call, returning null when there is no object to read.
 */
package com.valvivio.video.net;

import com.google.gson.Gson;

import org.json.JSONObject;

public class GsonParse<T extends Object> {
	public T parse(JSONObject json, Class<T> clazz) {

		if (json == null) {

			return null;
		}

		Gson gson = new Gson();
		return gson.fromJson(json.toString(), clazz);

	}

	public T parse(String json, Class<T> clazz) {
		JSONObject jsonObject = JsonParserUtil.getJsonObject(json);
		if (jsonObject == null) {
			return null;
		}
		Gson gson = new Gson();
		return gson.fromJson(jsonObject.toString(), clazz);
	}

}
