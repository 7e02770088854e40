/*
 * Orders friends by first letter, placing "@" before every other value and "#" after them.
 */
package com.example.dudao.util;

import com.example.dudao.bean.DoMyFriendBean;

import java.util.Comparator;

public class DoPinyinComparator implements Comparator<DoMyFriendBean> {
	@Override
	public int compare(DoMyFriendBean o1, DoMyFriendBean o2) {
		return compareLetters(o1.getFirstLetter(), o2.getFirstLetter());
	}

	static int compareLetters(String letter1, String letter2) {
		// Examples: "@" vs "A" gives -1, "#" vs "B" gives 1, and "A" vs "C" falls through to
		// compareTo, giving 65 - 67 = -2.
		if (letter1.equals(letter2)) {
			return 0;
		} else if (letter1.equals("@")
				|| letter2.equals("#")) {
			return -1;
		} else if (letter1.equals("#")
				|| letter2.equals("@")) {
			return 1;
		} else {
			return letter1.compareTo(letter2);
		}
	}
}
