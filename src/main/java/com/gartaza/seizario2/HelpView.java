/*
 * Shows a bundled HTML manual in a WebView whose asset URL gets an optional "URLExtra" suffix from
 * the starting intent. The action bar gives an up arrow that closes the screen and menu entries
 * that open the slide tutorial or the test screen.
 */
package com.gartaza.seizario2;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

public class HelpView extends AppCompatActivity {

	public HelpView() {
		super();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_webview);

        final ActionBar actionBar = getSupportActionBar();

		// Stays empty when the intent carries no extras, so the bare manual URL is loaded.
		String URLExtra = "";
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
        	URLExtra = extras.getString("URLExtra");
        }
        
        // The up arrow's press arrives in onOptionsItemSelected as android.R.id.home, which
        // finishes this activity.
        actionBar.setDisplayHomeAsUpEnabled(true);

        WebView webView = (WebView) findViewById(R.id.webview);
        WebSettings settings = webView.getSettings();	   

        // Pinch zoom stays on while the on-screen zoom buttons are hidden.
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        
        webView.loadUrl("file:///android_asset/SeizureAppManual-5.htm" + URLExtra);
	}

    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.help_menu, menu);
		return true;
	}

    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		// Resource ids are not constants in this build, so the items are told apart with ifs.
		if (itemId == android.R.id.home) {
                finish();
                return true;
		} else if (itemId == R.id.slide_tutorial) {
                Intent intentTut = new Intent(this, OnboardingActivity.class);
                // Below API 24 the tutorial is started as a new task. From 24 on it joins the
                // current task.
                if (Build.VERSION.SDK_INT < 24){
                    intentTut.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                startActivity(intentTut);
                return true;
		} else if (itemId == R.id.action_test) {
                // This activity is not finished, so back from the test screen returns here.
                Toast.makeText(this, getString(R.string.test_text), Toast.LENGTH_LONG).show();
                Intent intent = new Intent(this, TestScreen.class);
                startActivity(intent);
                return true;
		} else {
                // Ids matched by none of the branches above go to the superclass handling.
                return super.onOptionsItemSelected(item);
		}

	}

}
