/*
 * Builds the settings screen: app name, version and developer line, a storage-permission row, a
 * checkbox stored in default shared preferences, and rows that open rate, share, contact,
 * disclaimer, more-apps and privacy screens. onViewCreated looks up every view, shows the
 * permission row only while write-external-storage is not granted, and registers this fragment as
 * the click listener for all rows. onClick dispatches on view id and launches or stores what the
 * row asks for. onRequestPermissionsResult updates the permission row with the user's answer.
 */
package com.BrinoNo.WallpapersMLegends;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.BrinoNo.WallpapersMLegends.ads.AdManager;

import java.util.List;

public class SettingsFragment extends Fragment implements View.OnClickListener {
    TextView appNameView;
    TextView permissionStatusView;
    /**
     * These colours are captured before the status text may be turned red, so a later grant can
     * restore them.
     */
    ColorStateList defaultTextColors;

    TextView versionView;
    TextView developerView;
    View getPermissionView;

    LinearLayout moreAppsLayout;
    LinearLayout rateLayout;
    LinearLayout shareLayout;
    LinearLayout contactLayout;
    LinearLayout disclaimerLayout;
    LinearLayout privacyLayout;
    LinearLayout getPermissionLayout;
    CheckBox wallpaperCheckBox;

    private void requestStoragePermission() {
        // Request code 0 is the value onRequestPermissionsResult checks for.
        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
    }

    private boolean hasStoragePermission() {
        // Below API 23 permissions are granted at install time, so the method reports true without
        // asking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return getActivity().getApplicationContext().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        }
        return true;
    }

    FragmentActivity activity;
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_settings, viewGroup, false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        int visibility;
        // Results for any other request code are ignored.
        if (requestCode == 0) {
            // An empty result array, which the platform delivers when the request is interrupted,
            // is treated as a denial.
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                this.permissionStatusView.setText("Click to grant permission");
                this.permissionStatusView.setTextColor(getResources().getColor(R.color.colorError));
                visibility = View.VISIBLE;
            } else {
                this.permissionStatusView.setText("Permission granted");
                this.permissionStatusView.setTextColor(this.defaultTextColors);
                visibility = View.GONE;
            }
            // The row and its separate view are hidden together on a grant and shown together on a
            // denial.
            this.getPermissionLayout.setVisibility(visibility);
            getPermissionView.setVisibility(visibility);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            this.activity = (FragmentActivity) context;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.unitAds);
        AdManager.loadBanner(getActivity(),layout);
        appNameView = (TextView) view.findViewById(R.id.app_name);
        versionView = (TextView) view.findViewById(R.id.version_name);
        wallpaperCheckBox = (CheckBox) view.findViewById(R.id.checkBoxSetWallpaper);
        developerView = (TextView) view.findViewById(R.id.developerDetail);

        permissionStatusView = (TextView) view.findViewById(R.id.permission_status);
        // This is read before the branch below may change the text colour.
        defaultTextColors = permissionStatusView.getTextColors();

        getPermissionView = view.findViewById(R.id.viewGetPermission);

        rateLayout = (LinearLayout) view.findViewById(R.id.setting_rate);
        shareLayout = (LinearLayout) view.findViewById(R.id.setting_share);
        moreAppsLayout = (LinearLayout) view.findViewById(R.id.setting_more_apps);
        contactLayout = (LinearLayout) view.findViewById(R.id.setting_contact);
        disclaimerLayout = (LinearLayout) view.findViewById(R.id.setting_disclaimer);
        privacyLayout = (LinearLayout) view.findViewById(R.id.setting_privacy);
        getPermissionLayout = (LinearLayout) view.findViewById(R.id.getPermission);

        // Sets the initial state of the permission row; onRequestPermissionsResult later applies
        // the same texts after the user answers.
        if (hasStoragePermission()) {
            permissionStatusView.setText("Permission granted");
            getPermissionLayout.setVisibility(View.GONE);
            getPermissionView.setVisibility(View.GONE);
        } else {
            permissionStatusView.setText("Click to grant permission");
            permissionStatusView.setTextColor(getResources().getColor(R.color.colorError));
            getPermissionLayout.setVisibility(View.VISIBLE);
            getPermissionView.setVisibility(View.VISIBLE);
        }

        appNameView.setText(getResources().getString(R.string.app_name));
        developerView.setText("This app is developed by " + getResources().getString(R.string.dev));
        // Gives the checkbox label the same colours as the developer line.
        wallpaperCheckBox.setTextColor(developerView.getTextColors());
        // A missing key defaults to true, so on a fresh install the box starts checked.
        Boolean defaultCheckBox = PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("WallpaperSetBySystem", true);
        if (defaultCheckBox) {
            wallpaperCheckBox.setChecked(true);
        } else {
            wallpaperCheckBox.setChecked(false);
        }
        try {
            // Flags of 0 ask only for basic package info; if the lookup fails, the version text
            // keeps its layout value.
            PackageInfo packageInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            versionView.setText("Version " + packageInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        rateLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        moreAppsLayout.setOnClickListener(this);
        contactLayout.setOnClickListener(this);
        disclaimerLayout.setOnClickListener(this);
        privacyLayout.setOnClickListener(this);
        getPermissionLayout.setOnClickListener(this);
        // Registering the checkbox here means each tap stores its new state at once.
        wallpaperCheckBox.setOnClickListener(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.activity = null;
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        // Cases that end with break leave a ready Intent in intent for the startActivity call at
        // the end. Cases that return either launch their own activity or do nothing.
        switch (view.getId()) {
            case R.id.checkBoxSetWallpaper:
                // When onClick runs, isChecked already reflects the tap, so the stored flag
                // matches what the user sees.
                if (wallpaperCheckBox.isChecked()) {
                    PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putBoolean("WallpaperSetBySystem", true).apply();
                } else {
                    PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putBoolean("WallpaperSetBySystem", false).apply();
                }
                return;


            case R.id.getPermission:
                // When permission is already granted, or the device is below API 23, the tap does
                // nothing.
                if (hasStoragePermission()) {
                    return;
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestStoragePermission();
                    return;
                } else {
                    return;
                }
            case R.id.setting_contact:
                intent = new Intent(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{AppConfig.contactEmail});
                intent.putExtra(Intent.EXTRA_SUBJECT, getActivity().getPackageName());
                intent.setType("text/plain");
                // Lists every installed activity that accepts a plain-text send.
                List<ResolveInfo> matches = getActivity().getPackageManager().queryIntentActivities(intent, 0);
                ResolveInfo resolveInfo = null;
                // Prefer the Gmail app when it can handle the intent
                for (ResolveInfo info : matches) {
                    // Matches on a package name ending or the activity name; with several matches,
                    // the last one in the list wins. Without any match the intent stays implicit
                    // and the system picks the handler.
                    if (info.activityInfo.packageName.endsWith(".gm") || info.activityInfo.name.toLowerCase().contains("gmail")) {
                        resolveInfo = info;
                    }
                }
                if (resolveInfo != null) {
                    intent.setClassName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);
                    break;
                }
                break;
            case R.id.setting_disclaimer:
                intent = new Intent(getContext(), ActivityDisc.class);
                break;
            case R.id.setting_more_apps:
                try {
                    // A missing browser is caught and logged, leaving the screen as it is.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.developerPageUrl)));
                    return;
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    return;
                }
            case R.id.setting_privacy:
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.privacyPolicyUrl)));
                    return;
                } catch (ActivityNotFoundException e) {
                    return;
                }
            case R.id.setting_rate:
                try {
                    // Tries the store app's market scheme first; if nothing handles it, the catch
                    // opens the web store page for the same package id.
                    getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                            "market://details?id=" + getActivity().getPackageName())));
                    return;
                } catch (ActivityNotFoundException e) {
                    getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                            "https://play.google.com/store/apps/details?id=" + getActivity().getPackageName())));
                    return;
                }
            case R.id.setting_share:
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                // The text links to the store page of the running package.
                String shareText = "Hey my friend(s) check out this amazing application \n https://play.google.com/store/apps/details?id=" + getActivity().getPackageName() + " \n";
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                // createChooser makes the system show a picker on each share instead of reusing a
                // default app.
                intent = Intent.createChooser(shareIntent, "Share via");
                break;
            default:
                return;
        }
        // Reached only from the contact, disclaimer and share cases, each of which has assigned
        // intent.
        startActivity(intent);
    }
}
