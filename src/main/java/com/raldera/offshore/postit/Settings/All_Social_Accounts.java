/*
 * Holds one social account row: a display name, a picture address, an account_type and an account
 * string. The constructor sets all four values, and setters can change them afterwards.
 * Adapter_Social_Accounts reads name, profile_pic and account_type directly as package fields.
 */
package com.raldera.offshore.postit.Settings;

public class All_Social_Accounts {

    String name = "";
    String profile_pic = "";
    String account_type = "";
    String account = "";

    public All_Social_Accounts(String name, String profile_pic, String account_type, String account) {
        this.name = name;
        this.profile_pic = profile_pic;
        this.account_type = account_type;
        this.account = account;
    }

    public String get_name() {
        return name;
    }

    public String get_profile_pic() {
        return profile_pic;
    }

    public String get_account_type() {
        return account_type;
    }

    public String get_account() {
        return account;
    }

    public void set_name(String name) {this.name = name;}

    public void set_profile_pic(String profile_pic) {
        this.profile_pic = profile_pic;
    }

    public void set_account_type(String account_type) {
        this.account_type = account_type;
    }

    public void set_account(String account) {
        this.account = account;
    }
}
