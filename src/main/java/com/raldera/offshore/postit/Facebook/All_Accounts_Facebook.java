/*
 * Holds one account entry for the list: its name, profile picture address, and a type string that
 * the adapter compares with "facebook" and "facebook page". Each field starts as an empty string
 * until the constructor or a setter replaces it.
 */
package com.raldera.offshore.postit.Facebook;

public class All_Accounts_Facebook {
    String name = "";
    String profile_pic = "";
    public String get_name() {
        return name;
    }
    public String get_profile_pic() {
        return profile_pic;
    }
    public String get_account_type() {
        return account_type;
    }

    String account_type = "";

    public All_Accounts_Facebook(String name, String profile_pic, String account_type) {
        this.name = name;
        this.profile_pic = profile_pic;
        this.account_type = account_type;
    }
    public void set_name(String name) {
        this.name = name;
    }
    public void set_profile_pic(String profile_pic) {
        this.profile_pic = profile_pic;
    }
    public void set_account_type(String account_type) {
        this.account_type = account_type;
    }
}
