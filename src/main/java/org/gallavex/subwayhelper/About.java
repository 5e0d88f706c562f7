/*
 * Shows the about screen: a version line built from Config's version name and code, and about text
 * parsed from an HTML string resource.
 */
package org.gallavex.subwayhelper;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import org.gallavex.subwayhelper.lib.Config;

public class About extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.about);

        TextView versionTxt = (TextView) findViewById(R.id.about_version_text);
        // The fixed digit string and the version code are joined as text, not added as numbers.
        versionTxt.setText("V" + Config.getVerName(this) + "("
                + "201207" + Config.getVerCode(this) + ")");

        TextView aboutTxt = (TextView) findViewById(R.id.about_content);
        aboutTxt.setText(Html.fromHtml(getResources().getString(
                R.string.about_text)));
    }
}
