package com.example.dudao.util;

import com.example.dudao.bean.Donate;

import java.util.Comparator;

/** Orders found users by the first letter of their name's pinyin, "@" first and "#" last. */
public class PinyinComparator implements Comparator<Donate> {
	@Override
	public int compare(Donate o1, Donate o2) {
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
