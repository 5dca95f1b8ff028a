/*
 * Settings screen built from the settings preference XML. Its entries are looked up by
 * string-resource keys and wired to this fragment as click or change listener. Clicks on the
 * social entries go to SocialActions and offer a retry snackbar when one reports failure. The
 * save-path entry opens a folder picker whose return, under request code 100, refreshes the path
 * summary from stored preferences. The filename-format list keeps its value and summary in step by
 * hand and persists the choice through PrefUtils.
 */
package com.pribelio.moviemaker.views.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.support.design.widget.Snackbar;

import com.pribelio.moviemaker.R;
import com.pribelio.moviemaker.common.Constants;
import com.pribelio.moviemaker.util.PrefUtils;
import com.pribelio.moviemaker.util.ResourceUtils;
import com.pribelio.moviemaker.views.activities.FolderListActivity;
import com.pribelio.moviemaker.views.activities.SocialActions;
import com.pribelio.moviemaker.views.customize.AListPreferences;
import com.pribelio.moviemaker.views.customize.APreferenceCategory;
import com.pribelio.moviemaker.views.customize.APreferences;

public class SettingsFragment extends PreferenceFragment implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The XML must be loaded before setupPreferences, because every findPreference there looks
        // up a key defined in it.
        addPreferencesFromResource(R.xml.settings);
        setupPreferences();
    }

    /**
     * Each key must exist in the settings XML with the type it is cast to; otherwise the lookup
     * yields null or a ClassCastException and setup fails. Summaries show the stored value,
     * falling back to "yyMMdd_HHmmss" for the filename format and Constants.MOVIES_DIRECTORY for
     * the save path.
     */
    private void setupPreferences() {
        APreferenceCategory generalPref = (APreferenceCategory) findPreference(getString(R.string.setting_pref_category_general));
        generalPref.setTitleStyle(10);

        APreferenceCategory others = (APreferenceCategory) findPreference(getString(R.string.setting_pref_category_others));
        others.setTitleStyle(10);

        APreferences invitePreference = (APreferences) findPreference(getString(R.string.setting_pref_invite_friend));
        invitePreference.setOnPreferenceClickListener(this);

        APreferences likeFacebookPreference = (APreferences) findPreference(getString(R.string.setting_pref_like_facebook));
        likeFacebookPreference.setOnPreferenceClickListener(this);

        APreferences moreAppPreference = (APreferences) findPreference(getString(R.string.setting_pref_more_app));
        moreAppPreference.setOnPreferenceClickListener(this);

        APreferences ratePreference = (APreferences) findPreference(getString(R.string.setting_pref_rate_us));
        ratePreference.setOnPreferenceClickListener(this);

        AListPreferences fileFormatPref = (AListPreferences) findPreference(getString(R.string.setting_pref_format_filename));
        fileFormatPref.setTitleStyle(10);
        fileFormatPref.setSummary(PrefUtils.getString(ResourceUtils.getString(R.string.setting_pref_format_filename), "yyMMdd_HHmmss"));
        fileFormatPref.setOnPreferenceChangeListener(this);

        APreferences savePathPref = (APreferences) findPreference(getString(R.string.setting_pref_save_path));
        savePathPref.setSummary(PrefUtils.getString(ResourceUtils.getString(R.string.setting_pref_save_path), Constants.MOVIES_DIRECTORY));
        savePathPref.setOnPreferenceClickListener(this);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * hasOpened starts true, so only the four SocialActions branches can raise the snackbar; the
     * save-path branch and unknown keys never do. The snackbar stays until dismissed, and its
     * retry action calls this method again with the same preference, so it repeats until an action
     * succeeds or the user stops. Returning false reports the click as not consumed.
     */
    @Override
    public boolean onPreferenceClick(Preference preference) {
        boolean hasOpened = true;
        if (preference.getKey().equals(getString(R.string.setting_pref_invite_friend))) {
            hasOpened = SocialActions.inviteFriends(getActivity());
        } else if (preference.getKey().equals(getString(R.string.setting_pref_like_facebook))) {
            hasOpened = SocialActions.likeFacebookPage(getActivity());
        } else if (preference.getKey().equals(getString(R.string.setting_pref_more_app))) {
            hasOpened = SocialActions.openMoreApps(getActivity());
        } else if (preference.getKey().equals(getString(R.string.setting_pref_save_path))) {
            openFolderPicker();
        } else if (preference.getKey().equals(getString(R.string.setting_pref_rate_us))) {
            hasOpened = SocialActions.rateApp(getActivity());
        }

        if (!hasOpened) {
            Snackbar.make(getView(), getString(R.string.all_network_unavailable), Snackbar.LENGTH_INDEFINITE)
                    .setAction(R.string.retry, view -> onPreferenceClick(preference)).show();
        }

        return false;
    }

    private void openFolderPicker() {
        Intent intent = new Intent(getActivity(), FolderListActivity.class);
        intent.putExtra("action_type", 2);
        // Request code 100 is the value onActivityResult matches to refresh the save-path summary.
        startActivityForResult(intent, 100);
    }

    /**
     * Returning false stops the framework from storing newValue itself, so this method sets the
     * list value, the summary and the PrefUtils entry on its own. A change on any other preference
     * is rejected and not saved. Example: picking "yyyyMMdd" puts that same text in the summary,
     * the list value and the saved string.
     */
    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {

        if (preference.getKey().equals(getString(R.string.setting_pref_format_filename))) {
            AListPreferences fileFormatPref = (AListPreferences) findPreference(getString(R.string.setting_pref_format_filename));
            fileFormatPref.setSummary(String.valueOf(newValue));
            fileFormatPref.setValue(String.valueOf(newValue));
            PrefUtils.saveString(getString(R.string.setting_pref_format_filename), String.valueOf(newValue));
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result code and data are not checked, so any return from the picker, including a cancel,
        // re-reads the stored path. The summary then shows whatever the picker saved, or the
        // default directory if nothing is stored.
        if (requestCode == 100) {
            APreferences savePath = (APreferences) findPreference(getString(R.string.setting_pref_save_path));
            savePath.setSummary(PrefUtils.getString(getString(R.string.setting_pref_save_path), Constants.MOVIES_DIRECTORY));
        }
    }
}
