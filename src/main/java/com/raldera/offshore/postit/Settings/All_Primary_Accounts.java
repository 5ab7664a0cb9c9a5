/*
 * Holds one primary account record: user id, email, display name, token and token secret, picture
 * address, an int state and an account_type. Adapter_Primary_Accounts reads name, profile_pic and
 * account_type directly as package fields. It reads the state through getState and treats 1 as the
 * primary marker.
 */
package com.raldera.offshore.postit.Settings;

public class All_Primary_Accounts {

    /**
     * These empty defaults only last until the constructor, which assigns every field, so a null
     * argument replaces them with null.
     */
    String user_id = "";
    String email = "";
    String name = "";
    String user_token = "";
    String profile_pic = "";
    String oauth_token_secret = "";
    String account_type = "";
    /**
     * In the adapter, only the value 1 has a meaning: it underlines the name and draws it in the
     * primary colour.
     */
    int state;

    /**
     * The argument order differs from the field order: state comes seventh and account_type last,
     * so callers must follow this signature.
     */
    public All_Primary_Accounts(String user_id, String email, String name, String user_token, String profile_pic, String oauth_token_secret, int state, String account_type) {

        this.user_id = user_id;
        this.email = email;
        this.name = name;
        this.user_token = user_token;
        this.profile_pic = profile_pic;
        this.oauth_token_secret = oauth_token_secret;
        this.state = state;
        this.account_type = account_type;
    }

    public String get_user_id() {
        return user_id;
    }

    public String get_email() {
        return email;
    }

    public String get_name() {
        return name;
    }

    public String get_user_token() {
        return user_token;
    }

    public String get_profile_pic() {
        return profile_pic;
    }

    public String get_oauth_token_secret() {
        return oauth_token_secret;
    }

    public int getState() {
        return state;
    }


    public String getaccount_type() {
        return account_type;
    }


    public void set_user_id(String user_id) {
        this.user_id = user_id;
    }

    public void set_email(String email) {
        this.email = email;
    }

    public void set_name(String name) {
        this.name = name;
    }

    public void set_user_token(String user_token) {
        this.user_token = user_token;
    }

    public void set_profile_pic(String profile_pic) {
        this.profile_pic = profile_pic;
    }

    public void set_oauth_token_secret(String oauth_token_secret) {
        this.oauth_token_secret = oauth_token_secret;
    }

    public void set_state(int state) {
        this.state = state;
    }

    public void set_account_type(String account_type) {
        this.account_type = account_type;
    }

}
