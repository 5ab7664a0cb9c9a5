/*
 * Holds the display name and profile picture location of one Twitter account for
 * Adapter_Accounts_Twitter's rows.
 */
package com.raldera.offshore.postit.Twitter;

public class All_Accounts_Twitter {

	String name = "";
	/**
	 * Handed as is to the image loader's displayImage.
	 */
	String profile_pic = "";

	public All_Accounts_Twitter(String name, String profile_pic){
		this.name = name;
		this.profile_pic = profile_pic;
	}

	public String get_name() {
		return name;
	}

	public String get_profile_pic() {
		return profile_pic;
	}

	public void set_name(String name) {
		this.name = name;
	}

	public void set_profile_pic(String profile_pic) {
		this.profile_pic = profile_pic;
	}
}
