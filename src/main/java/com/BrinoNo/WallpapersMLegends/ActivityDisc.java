/*
 * Shows the disclaimer screen with an up arrow, a banner ad in the unitAds layout and a button
 * that opens an email draft to the app's contact address. onCreate inflates the layout first, then
 * finds the button, and only after that attaches its click listener, because the listener is set
 * on the field that the lookup fills.
 */
package com.BrinoNo.WallpapersMLegends;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.BrinoNo.WallpapersMLegends.ads.AdManager;

public class ActivityDisc extends AppCompatActivity {

    FloatingActionButton emailButton;

    private void findEmailButton() {
        emailButton = (FloatingActionButton)findViewById(R.id.report_email);
    }


    private void setEmailClickListener() {

        emailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The subject is the app name, a colon and the subject string. The body joins
                // three strings with no separators, so any spacing must be inside the strings
                // themselves.
                String mailSubject = getResources().getString(R.string.app_name) +": "+
                        getResources().getString(R.string.email_subject);

                String mailBody =
                        getResources().getString(R.string.email_body_1) +
                                getResources().getString(R.string.enter_links) +
                                getResources().getString(R.string.email_body_2);

                // ACTION_SENDTO with a mailto URI lets only apps that handle mail appear in the
                // chooser. The recipient comes from AppConfig.contactEmail.
                Intent intent = new Intent(Intent.ACTION_SENDTO,
                            Uri.fromParts("mailto", AppConfig.contactEmail, null));

                intent.putExtra(Intent.EXTRA_SUBJECT, mailSubject);
                intent.putExtra(Intent.EXTRA_TEXT, mailBody);
                startActivity(Intent.createChooser(intent,
                        getResources().getString(R.string.email_client)));
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disc);
        assert getSupportActionBar() != null;
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.ic_arrow_back));
        setTitle("Disclaimer");

        AdManager.showBanner(this, (LinearLayout)findViewById(R.id.unitAds));

        findEmailButton();
        setEmailClickListener();

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        // Returns true for every item, so none reaches the default handling. Only the home arrow
        // does anything, by going back.
        return true;
    }
}
