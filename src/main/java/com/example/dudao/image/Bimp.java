package com.example.dudao.image;

import java.util.ArrayList;
import java.util.List;

/** The paths of the pictures picked for the group being created. */
public class Bimp {
	public static List<String> drr = new ArrayList<String>();
}
