/*
 * Shows a rate prompt with three actions. The positive button ends the process. The negative
 * button opens a plain-text email to the address in R.string.mail. The neutral button opens the
 * app's store page. Every string except the title comes from resources, and the package name
 * serves both as the email subject and as the store id. The dialog is built and shown in one call,
 * so the given context must be one that can show a dialog, such as an Activity.
 */
package com.BrinoNo.WallpapersMLegends;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.List;

public class RateDialog {

    //Rate dialog with exit, feedback and rate options
    public static void showRateDialog(final Context context) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setIcon(R.drawable.ic_star);
        builder.setTitle("Rate App");
        builder.setMessage(context.getResources().getString(R.string.description_rate));

        builder.setPositiveButton(context.getResources().getString(R.string.exit), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // System.exit stops the whole process at once, without finishing activities or
                // running their lifecycle callbacks.
                System.exit(0);
            }
        });

        builder.setNegativeButton(context.getResources().getString(R.string.improvement), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                final String appPackageName = context.getPackageName();

                final Intent email = new Intent(android.content.Intent.ACTION_SEND);
                email.putExtra(android.content.Intent.EXTRA_EMAIL,
                        new String[]{context.getResources().getString(R.string.mail)});

                email.putExtra(android.content.Intent.EXTRA_SUBJECT, appPackageName);
                email.setType("text/plain");

                ResolveInfo best = null;
                final PackageManager pm = context.getPackageManager();
                // Every activity that accepts the send intent is scanned, and the last one whose
                // package ends in .gm or whose class name contains gmail wins; with no match the
                // intent is started unchanged and left to normal resolution.
                final List<ResolveInfo> matches = pm.queryIntentActivities(email, 0);
                for (final ResolveInfo info : matches)
                    if (info.activityInfo.packageName.endsWith(".gm") || info.activityInfo.name.toLowerCase().contains("gmail"))
                        best = info;
                if (best != null)
                    email.setClassName(best.activityInfo.packageName, best.activityInfo.name);
                context.startActivity(email);
            }
        });

        builder.setNeutralButton(context.getResources().getString(R.string.rate), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                final String appPackageName = context.getPackageName();
                try {
                    // The market scheme needs an installed store app; when none can handle it, the
                    // ActivityNotFoundException is caught and the same id opens through the https
                    // store URL instead.
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                            "https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }
}
