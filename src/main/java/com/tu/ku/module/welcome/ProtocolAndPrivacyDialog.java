/*
 * Modal dialog that asks the user to accept the service agreement and the privacy policy. Its
 * message holds two clickable spans, and each opens one document in the in-app web view. Its two
 * buttons dismiss the dialog and report the choice to the registered listener as onCancel or
 * onAgree. Outside touches and the back key do not close it, so a button press is the only way
 * out.
 */
package com.tu.ku.module.welcome;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.mia.commons.utils.UIUtils;
import com.tu.ku.R;
import com.tu.ku.utils.UiNavigation;

public class ProtocolAndPrivacyDialog extends Dialog implements View.OnClickListener {

    /**
     * The web pages opened by the two clickable spans.
     */
    public static final String USER_SERVER_AGREEMENT = "http://static.example/app/app_agreement/user_server_agreement.html";
    public static final String USER_PRIVATE_AGREEMENT = "http://static.example/app/app_agreement/private_agreement.html";

    final String Privacy = "https://m.shop.example/special/module/index/37297/app/";

    /**
     * Receives the user's choice. If it is not set, the buttons do nothing and do not even dismiss
     * the dialog.
     */
    private OnProtocolAndPrivacyDialogClickListener mListener;

    public ProtocolAndPrivacyDialog(Context context) {
        super(context, R.style.ShareDialog);
        super.setContentView(R.layout.protocol_privacy_dialog);
        setCanceledOnTouchOutside(false);
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true for the back key consumes it, so the dialog stays; other keys
                // pass on.
                return KeyEvent.KEYCODE_BACK == keyCode;
            }
        });
        // Sets the window attributes to the full screen width.
        getWindow().getAttributes().width = UIUtils.getScreenWidth(context);
        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.confirm).setOnClickListener(this);

        TextView contentTextView = findViewById(R.id.protocol);
        // A transparent highlight keeps a tapped link from flashing a coloured background.
        contentTextView.setHighlightColor(context.getResources().getColor(android.R.color.transparent));
        // Without LinkMovementMethod the TextView would not send touches to the ClickableSpans.
        contentTextView.setMovementMethod(LinkMovementMethod.getInstance());

        SpannableString string = new SpannableString("您可阅读《服务协议》和《隐私政策》了解详细信息。如您同意，请点击“同意”开始接受我们的服务。");
        // Spans are placed by character offset. Offsets 4 to 10 (end exclusive) cover the first
        // bracketed title, brackets included, and 11 to 17 cover the second. Changing the sentence
        // means recounting both ranges.
        string.setSpan(new ClickableSpan() {
                           @Override
                           public void onClick(View widget) {
                               UiNavigation.startWebViewActivity(getContext(), USER_SERVER_AGREEMENT, "用户协议");
                           }

                           @Override
                           public void updateDrawState(TextPaint ds) {
                               // Links are drawn in the app colour and without the default
                               // underline.
                               ds.setUnderlineText(false);
                               ds.setColor(UIUtils.getColor(R.color.app_color));
                           }
                       }, 4,
                10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        string.setSpan(new ClickableSpan() {
                           @Override
                           public void onClick(View widget) {
                               UiNavigation.startWebViewActivity(getContext(), USER_PRIVATE_AGREEMENT, "隐私政策");
                           }

                           @Override
                           public void updateDrawState(TextPaint ds) {
                               ds.setUnderlineText(false);
                               ds.setColor(UIUtils.getColor(R.color.app_color));
                           }
                       }, 11,
                17, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentTextView.setText(string);

    }


    public void setOnProtocolAndPrivacyDialogClickListener(OnProtocolAndPrivacyDialogClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        // With no listener the click is ignored and the dialog stays open.
        if (mListener == null) return;

        // Dismissing before the callback means that the listener's next step, such as asking for
        // permissions or finishing the activity, happens with the dialog already gone.
        dismiss();

        if (v.getId() == R.id.cancel) {
            mListener.onCancel();
        } else {
            mListener.onAgree();
        }

    }

    public interface OnProtocolAndPrivacyDialogClickListener {
        void onCancel();

        void onAgree();
    }
}
