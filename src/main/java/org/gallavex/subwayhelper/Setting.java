/*
 * A settings screen whose single checkbox turns news notifications on or off. On open, the
 * checkbox is loaded from the "SubwayPreferences" file, under the key enableNewsNotification,
 * which defaults to true. Each click on that checkbox writes its new state back to the same key.
 */
package org.gallavex.subwayhelper;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

public class Setting extends PreferenceActivity {
	private CheckBoxPreference newsNotificationCheckPref;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.setting);
		newsNotificationCheckPref = (CheckBoxPreference) findPreference("enableNewsNotificiationCheckBox");
		SharedPreferences shareData = getSharedPreferences("SubwayPreferences", MODE_PRIVATE);
		boolean enableNewsNotification = shareData.getBoolean("enableNewsNotification", true);
		newsNotificationCheckPref.setChecked(enableNewsNotification);
	}

	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen,
			Preference preference) {
		boolean res = false;
		// Other preferences return false, so their default click handling still runs.
		if (preference.getKey().equals("enableNewsNotificiationCheckBox")) {
			res = true;
			SharedPreferences shareData = getSharedPreferences("SubwayPreferences", MODE_PRIVATE);
			SharedPreferences.Editor shareDataEditor = shareData.edit();
			// By the time this callback runs, the click has already toggled the checkbox, so
			// isChecked gives the new value.
			shareDataEditor.putBoolean("enableNewsNotification", newsNotificationCheckPref.isChecked());
			// commit writes the change to storage before returning.
			shareDataEditor.commit();
		}
		return res;
	}
}
