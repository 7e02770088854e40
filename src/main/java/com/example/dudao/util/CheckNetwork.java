package com.example.dudao.util;

import android.content.Context;
import android.content.pm.PackageInfo;

/** Checks about the apps this device has. */
public class CheckNetwork {
	/** True when the WeChat client is installed. */
	public static boolean isWeixinAvilible(Context context) {
		for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
			if ("com.tencent.mm".equals(info.packageName)) {
				return true;
			}
		}
		return false;
	}
}
