/*
 * Holds one timeline post as Adapter_Timeline reads it: text, a "date time" string, a local image
 * path, a "yes" flag for showing the date header, and "~"-separated account picture paths.
 */
package com.raldera.offshore.postit.Timeline;

import java.util.ArrayList;

public class All_Timeline {

	String description = "";
	String date_time = "";
	String posted_pic = "";
	int state;
	String date_Titel = "";
	/**
	 * One or more account picture paths joined with "~"; Adapter_Timeline splits them into grid
	 * cells.
	 */
	String posted_act_id = "";
	ArrayList<String> accounts = new ArrayList<>();

	public All_Timeline(String description, String date_time, String posted_pic, String date_Titel, String posted_act_id){
		this.description = description;
		this.date_time = date_time;
		this.posted_pic = posted_pic;
		this.date_Titel = date_Titel;
		this.posted_act_id = posted_act_id;
	}

	public String get_description() {
		return description;
	}

	public String get_date_time() {
		return date_time;
	}

	public String get_posted_pic() {
		return posted_pic;
	}

	public void set_description(String description) {
		this.description = description;
	}

	public void set_date_time(String date_time) {
		this.date_time = date_time;
	}

	public void set_posted_pic(String posted_pic) {
		this.posted_pic = posted_pic;
	}
}
