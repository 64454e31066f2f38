/*
 * Thin wrapper over fastjson that turns a JSON string into an object of the given class.
 */
package com.soltalin.trust.utils;

import com.alibaba.fastjson.JSON;

/**
 * fastjson解析
 */
public class FastJsonUtils {

	/** 把json字符串解析成cls的对象 */
	public static <T> T getBean(String jsonString, Class<T> cls) {
		return JSON.parseObject(jsonString, cls);
	}
}
