/*
 * Turns an object's declared instance fields into a map from field name to value, for use as
 * request parameters; a null object gives an empty map.
 */
package com.ralrolio.zyh.net;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * 
* @Title: BeanToMap.java
* @Package com.ralrolio.zyh.net
* @Description: 把对象的字段转成请求参数：字段名对应字段值
 */
public class BeanToMap {

	public static Map<String, Object> ConvertObjToMap(Object obj) {
		Map<String, Object> map = new HashMap<String, Object>();
		if (obj == null) {
			return map;
		}
		// getDeclaredFields covers only the object's own class, so inherited fields are left out.
		for (Field field : obj.getClass().getDeclaredFields()) {
			// Skips fields the compiler adds, such as an inner class's reference to its outer
			// object, and static fields such as constants.
			if (field.isSynthetic() || Modifier.isStatic(field.getModifiers())) {
				continue;
			}
			try {
				field.setAccessible(true);
				map.put(field.getName(), field.get(obj));
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		return map;
	}
}
