/*
 * Builds the about screen: a toolbar whose back arrow closes the activity, and four text views
 * that each show a clickable, underlined link for a phone number, a setup guide, an email address
 * and a web site. init() runs once the layout's views are bound, so every view field is already
 * set when it styles them. Each link goes through the same steps: wrap the text, add link spans,
 * colour and underline the whole text, set it on the view, then enable link clicks.
 */
package com.belririo.smartbed.activity;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.text.util.Linkify;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.belririo.smartbed.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_about)
public class AboutActivity extends AppCompatActivity {

    @ViewById(R.id.tb_about_toolbar)
    Toolbar tb_toolbar;
    @ViewById(R.id.tv_about_phone)
    TextView tv_phone;
    @ViewById(R.id.tv_about_guide)
    TextView tv_guide;
    @ViewById(R.id.tv_about_email)
    TextView tv_email;
    @ViewById(R.id.tv_about_web)
    TextView tv_web;

    @AfterViews
    void init() {
        tb_toolbar.setTitle("");
        setSupportActionBar(tb_toolbar);
        tb_toolbar.setNavigationIcon(R.mipmap.icon_back1);
        tb_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Span end indexes are the literal text lengths (14 characters here), so they must change
        // with the text; an end past the text length makes setSpan throw.
        SpannableString phoneText = new SpannableString("1-555-010-0199");
        // Linkify turns the number into a tel: link, so a tap hands it to the dialer.
        Linkify.addLinks(phoneText, Linkify.PHONE_NUMBERS);
        //设置文本格式
        phoneText.setSpan(new ForegroundColorSpan(Color.BLUE), 0, 14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        phoneText.setSpan(new UnderlineSpan(), 0, 14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //将设置好的文本数据赋予TextView
        //实现超链接的点击
        tv_phone.setText(phoneText);
        // Without LinkMovementMethod the TextView ignores taps on its URL spans, so the links
        // would look styled but do nothing.
        tv_phone.setMovementMethod(LinkMovementMethod.getInstance());

        SpannableString guideText = new SpannableString("Setup Guide");
        // Linkify finds no web address in this plain label, so the explicit URLSpan added below is
        // what makes the text open the guide page.
        Linkify.addLinks(guideText, Linkify.WEB_URLS);
        //设置文本格式
        guideText.setSpan(new ForegroundColorSpan(Color.BLACK), 0, 11, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The span covers all 11 characters of the label, so a tap anywhere on it opens the link.
        guideText.setSpan(new URLSpan("https://www.vendor.example/wifi"), 0, 11, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        guideText.setSpan(new UnderlineSpan(), 0, 11, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //将设置好的文本数据赋予TextView
        //实现超链接的点击
        tv_guide.setText(guideText);
        tv_guide.setMovementMethod(LinkMovementMethod.getInstance());

        SpannableString emailText = new SpannableString("info@vendor.example");
        // Linkify turns the address into a mailto: link; the span end of 19 equals the text
        // length.
        Linkify.addLinks(emailText, Linkify.EMAIL_ADDRESSES);
        //设置文本格式
        emailText.setSpan(new ForegroundColorSpan(Color.BLUE), 0, 19, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        emailText.setSpan(new UnderlineSpan(), 0, 19, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //将设置好的文本数据赋予TextView
        //实现超链接的点击
        tv_email.setText(emailText);
        tv_email.setMovementMethod(LinkMovementMethod.getInstance());

        SpannableString webText = new SpannableString("www.vendor.example");
        // The span end of 18 equals the text length; Linkify makes the text an http link.
        Linkify.addLinks(webText, Linkify.WEB_URLS);
        //设置文本格式
        webText.setSpan(new ForegroundColorSpan(Color.BLUE), 0, 18, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        webText.setSpan(new UnderlineSpan(), 0, 18, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //将设置好的文本数据赋予TextView
        //实现超链接的点击
        tv_web.setText(webText);
        tv_web.setMovementMethod(LinkMovementMethod.getInstance());


    }


}
