/*
 * Holds a catalogue URL string and one static list of string maps shared across the process;
 * getAdds returns null until setAdds stores a list.
 */
package com.alvatra.start;

import java.util.ArrayList;
import java.util.HashMap;

public class expert_Data {

	public static String addsUrl = "http://catalog.example/more-apps.xml";
	private static ArrayList<HashMap<String, String>> adds;
	public static ArrayList<HashMap<String, String>> getAdds() {
		return adds;
	}
	public static void setAdds(ArrayList<HashMap<String, String>> expert_adds) {
		adds = expert_adds;
	}
}
