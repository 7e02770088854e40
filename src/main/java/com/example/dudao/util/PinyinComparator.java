package com.example.dudao.util;

import com.example.dudao.bean.Donate;

import java.util.Comparator;

/** Orders found users by the first letter of their name's pinyin, "@" first and "#" last. */
public class PinyinComparator implements Comparator<Donate> {
	@Override
	public int compare(Donate o1, Donate o2) {
		return DoPinyinComparator.compareLetters(o1.getFirstLetter(), o2.getFirstLetter());
	}
}
