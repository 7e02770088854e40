/*
 * Returns true only for text that is non-empty after trimming and is not "null" in any letter
 * case; null, "  " and " NULL " give false.
 */
package com.example.dudao.util;

import android.text.TextUtils;

/** 字符串操作类 */
public class StringUtil {

	/**
	 * 判断字符串是否为空或'null'
	 * @param target
	 * @return 为空或'null'，返回false
	 */
	public static boolean isNoNull(String target){
		if (target == null) {
			return false;
		}
		target = target.trim();
		if (TextUtils.isEmpty(target) || "null".equalsIgnoreCase(target)) {
			return false;
		}else{
			return true;
		}
	}
}
