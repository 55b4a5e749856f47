/*
 * Lets the user type feedback and hand it to an e-mail app. init gives the toolbar a back arrow
 * that closes the screen. send, which FeedbackActivity_ wires to the button, builds a mailto
 * intent and opens a chooser.
 */
package com.belririo.smartbed.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.belririo.smartbed.R;

/**
 * Feedback: the text goes to the phone's e-mail app, addressed to the support address that the
 * About screen shows. The views are set by FeedbackActivity_.
 */
public class FeedbackActivity extends AppCompatActivity {

    Toolbar tb_toolbar;
    EditText et_content;

    void init() {
        // An empty title leaves only the navigation arrow visible on the toolbar.
        tb_toolbar.setTitle("");
        tb_toolbar.setNavigationIcon(R.mipmap.icon_back);
        tb_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    void send() {
        // Trimming first means input made only of spaces counts as empty, so nothing is sent.
        String content = et_content.getText().toString().trim();
        if (content.isEmpty()) {
            Toast.makeText(this, "Please enter your feedback", Toast.LENGTH_SHORT).show();
            return;
        }
        // ACTION_SENDTO with a mailto URI offers only apps that handle e-mail; the subject is
        // fixed and the body is the trimmed text.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:info@vendor.example"));
        intent.putExtra(Intent.EXTRA_SUBJECT, "Feedback");
        intent.putExtra(Intent.EXTRA_TEXT, content);
        startActivity(Intent.createChooser(intent, "Send feedback"));
    }
}
