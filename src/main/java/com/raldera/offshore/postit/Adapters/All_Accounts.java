package com.raldera.offshore.postit.Adapters;

import com.raldera.offshore.postit.Settings.All_Primary_Accounts;

/**
 * One entry of the share screen's accounts grid: the same account as the primary-accounts list
 * holds, where state 1 marks an account selected for posting.
 */
public class All_Accounts extends All_Primary_Accounts {

    /**
     * The page, page token, cover and page cover arguments are not kept: the grid shows pages as
     * entries of their own.
     */
    public All_Accounts(String user_id, String email, String name, String user_token, String page, String page_token,
                        String profile_pic, String cover_pic, String page_cover_pic, String oauth_token_secret,
                        int state, String account_type) {
        super(user_id, email, name, user_token, profile_pic, oauth_token_secret, state, account_type);
    }
}
