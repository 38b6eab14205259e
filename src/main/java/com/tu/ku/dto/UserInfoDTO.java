/*
 * Answer of the login request; data is the user saved as current.
 */
package com.tu.ku.dto;

import com.tu.ku.model.UserInfo;

public class UserInfoDTO extends BaseDTO {
    public UserInfo data;
}
