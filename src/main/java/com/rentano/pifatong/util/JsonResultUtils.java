package com.rentano.pifatong.util;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns a JSON object's array field into a typed list.
 */
public class JsonResultUtils {

	/**
	 * 取json中key对应的数组，转为clazz的列表；json为空或无该key时返回空列表，json格式错误时抛出JSONException
	 */
	public static <T> List<T> json2List(String json, Class<T> clazz, String key) {
		List<T> list = null;
		if (json != null && !json.equals("")) {
			JSONObject jo = JSONObject.parseObject(json);
			if (jo != null && jo.containsKey(key)) {
				list = JSONArray.parseArray(jo.getString(key), clazz);
			}
		}
		// Callers never get null: no input, a missing key, or a field that parses to null all give
		// a new empty list.
		return list == null ? new ArrayList<T>() : list;
	}
}
