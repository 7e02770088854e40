package com.example.dudao.util;

import com.example.dudao.bean.DoMyFriendBean;

import java.util.Comparator;

public class DoPinyinComparator implements Comparator<DoMyFriendBean> {
	@Override
	public int compare(DoMyFriendBean o1, DoMyFriendBean o2) {
		// "@" entries sort first and "#" entries sort last. All other entries are ordered by plain
		// string comparison of their first letter.
		if (o1.getFirstLetter().equals("@")
				|| o2.getFirstLetter().equals("#")) {
			return -1;
		} else if (o1.getFirstLetter().equals("#")
				|| o2.getFirstLetter().equals("@")) {
			return 1;
		} else {
			return o1.getFirstLetter().compareTo(o2.getFirstLetter());
		}
	}
}
