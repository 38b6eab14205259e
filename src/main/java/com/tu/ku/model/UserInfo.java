/*
 * The user as the backend returns it; a non-empty auth_session counts as logged in.
 */
package com.tu.ku.model;

public class UserInfo {
    public String user_id;
    public String access_Key;
    public String auth_session;
    public String phone;
}
