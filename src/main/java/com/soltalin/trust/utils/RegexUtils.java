/*
 * Input checks. One is a character whitelist for free text. The other validates mainland ID
 * numbers by length, by a real birth date inside the number and, for 18-character IDs, by the
 * check character.
 */
package com.soltalin.trust.utils;

import java.util.Calendar;
import java.util.regex.Pattern;

/**
 * 输入校验
 */
public class RegexUtils {

	/** 合法字符: 字母(含汉字)、数字、'-'、'('、')' */
	private static final Pattern LEGAL = Pattern.compile("[\\p{L}0-9()\\-]*");
	private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
	private static final String CHECK_CODES = "10X98765432";

	/** 没有非法字符时返回true */
	public static boolean isHeFaZiFu(String str) {
		return str != null && LEGAL.matcher(str).matches();
	}

	/** 大陆身份证: 15位数字, 或17位数字加校验位(数字或X), 出生日期真实 */
	public static boolean checkIdCard(String id) {
		if (id == null) {
			return false;
		}
		// Old 15-digit numbers carry a six-digit yyMMdd date at positions 6 to 11, read as the
		// 1900s: 850312 becomes 19850312. They have no check character.
		if (id.matches("\\d{15}")) {
			return isBirthday("19" + id.substring(6, 12));
		}
		if (!id.matches("\\d{17}[0-9Xx]") || !isBirthday(id.substring(6, 14))) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (id.charAt(i) - '0') * WEIGHTS[i];
		}
		// The weighted digit sum modulo 11 picks the expected check character. For example, a
		// remainder of 2 requires X, and a lowercase x is accepted too.
		return CHECK_CODES.charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
	}

	/** yyyyMMdd是否为1900年以后、不晚于今天的真实日期 */
	private static boolean isBirthday(String yyyyMMdd) {
		int year = Integer.parseInt(yyyyMMdd.substring(0, 4));
		int month = Integer.parseInt(yyyyMMdd.substring(4, 6));
		int day = Integer.parseInt(yyyyMMdd.substring(6, 8));
		if (year < 1900 || month < 1 || month > 12 || day < 1) {
			return false;
		}
		Calendar birth = Calendar.getInstance();
		birth.clear();
		birth.set(year, month - 1, 1);
		// Days are checked against the real month length before being set, so 19000229 fails
		// because February 1900 has 28 days.
		if (day > birth.getActualMaximum(Calendar.DAY_OF_MONTH)) {
			return false;
		}
		birth.set(Calendar.DAY_OF_MONTH, day);
		return !birth.after(Calendar.getInstance());
	}
}
