/*
 * Sends the trimmed phone number to the login endpoint; on success the returned user is saved
 * through CurrentUserApi and the screen closes.
 */
package com.tu.ku.module.login;

import android.os.Bundle;
import android.widget.EditText;

import com.tu.ku.R;
import com.tu.ku.api.CurrentUserApi;
import com.tu.ku.api.LoginApi;
import com.tu.ku.dto.UserInfoDTO;
import com.tu.ku.module.base.BaseActivity;
import com.tu.ku.network.HttpDelegate;

/**
 * Logs in with a phone number; the user the backend returns becomes the current user.
 */
public class LoginActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        EditText phoneEdit = findViewById(R.id.phone_edit);
        // The text is read when the button is tapped, and each tap sends a new request.
        findViewById(R.id.login_button).setOnClickListener(v ->
                LoginApi.login(phoneEdit.getText().toString().trim(), new HttpDelegate<UserInfoDTO>() {
                    @Override
                    public void onRequestSuccess(UserInfoDTO obj) {
                        // If the answer has no data, null is saved and isLogin then reports false.
                        CurrentUserApi.setCurrentUser(obj.data);
                        finish();
                    }
                }));
    }
}
