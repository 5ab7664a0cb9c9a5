/*
 * Holds one profile picture path for a single account shown in a timeline post's account grid.
 */
package com.raldera.offshore.postit.Timeline;

public class All_Posted_Accounts {

	String profile_pic = "";

	public All_Posted_Accounts(String profile_pic){
		this.profile_pic = profile_pic;
	}

	public String get_profile_pic() {
		return profile_pic;
	}

	public void set_profile_pic(String profile_pic) {
		this.profile_pic = profile_pic;
	}
}
