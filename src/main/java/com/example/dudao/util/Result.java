/*
 * Splits a raw payment result on ';' and keeps only the text inside the braces of resultStatus.
 */
package com.example.dudao.util;

/** A payment result in Alipay's format, "resultStatus={9000};memo={...};result={...}". */
public class Result {
	public String resultStatus;

	public Result(String rawResult) {
		for (String part : rawResult.split(";")) {
			if (part.startsWith("resultStatus={") && part.endsWith("}")) {
				// "resultStatus={9000}" gives "9000"; if no part matches, resultStatus stays null.
				resultStatus = part.substring("resultStatus={".length(), part.length() - 1);
			}
		}
	}
}
