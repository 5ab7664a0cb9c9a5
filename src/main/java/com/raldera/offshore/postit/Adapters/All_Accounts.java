package com.raldera.offshore.postit.Adapters;

/**
 * One entry of the share screen's accounts grid. state 1 marks an account selected for posting.
 */
public class All_Accounts {

    String user_id = "";
    String email = "";
    String name = "";
    String user_token = "";
    String profile_pic = "";
    String oauth_token_secret = "";
    String account_type = "";
    int state;

    /**
     * The page, page token, cover and page cover arguments are not kept: the grid shows pages as
     * entries of their own.
     */
    public All_Accounts(String user_id, String email, String name, String user_token, String page, String page_token,
                        String profile_pic, String cover_pic, String page_cover_pic, String oauth_token_secret,
                        int state, String account_type) {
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

    public String get_user_token() {
        return user_token;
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

    public void set_state(int state) {
        this.state = state;
    }
}
