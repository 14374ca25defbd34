/*
 * Shows one bundled HTML help page in a zoomable WebView. The page is chosen by the "helpPage"
 * string extra of the launching intent, and the file's language suffix comes from the device
 * language. Resume and pause are reported to ESenseApplicaion's static activityResumed and
 * activityPaused methods.
 */
package de.norrono.esensetemperature.help;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;

import de.norrono.esensetemperature.ESenseApplicaion;
import de.norrono.esensetemperature.R;

import java.util.Locale;

/**
 * Activity shows the details for a help section in a WebView.
 * 
 */
public class HelpDetailActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.help_detail_layout);
		
		//get which page to show:
		Intent intent = getIntent();
		// The intent must carry this extra: a missing one leaves page null, and the first equals
		// call below then throws.
		String page = intent.getStringExtra("helpPage");
		
		WebView webView = (WebView) findViewById(R.id.helpDetailsWebView);
		webView.getSettings().setBuiltInZoomControls(true);
		
		//get the language for the help texts in the assets:
		//existing are "de" and "en"
		String language = Locale.getDefault().getLanguage();
		// Only "de" and "en" assets are looked up, so any other language falls back to English;
		// for example "fr" becomes "en" and "appinfo" loads AppInfo_en.html.
		if(!language.equals("de")){
			language = "en";
		}
		
		if(page.equals("appinfo")){
			webView.loadUrl("file:///android_asset/AppInfo_" + language + ".html");
		}else if(page.equals("generalInstructions")){
			webView.loadUrl("file:///android_asset/GeneralInstructions_" + language + ".html");
		}else if(page.equals("trainingPreparation")){
			// Preparation and stage 1 load the same trainingPhase1 page.
			webView.loadUrl("file:///android_asset/trainingPhase1_" + language + ".html");
		}else if(page.equals("trainingStage1")){
			webView.loadUrl("file:///android_asset/trainingPhase1_" + language + ".html");
		}else if(page.equals("trainingStage2")){
			webView.loadUrl("file:///android_asset/trainingPhase2_" + language + ".html");
		}else if(page.equals("trainingStage3")){
			webView.loadUrl("file:///android_asset/trainingPhase3_" + language + ".html");
		}else if(page.equals("trainingStage4")){
			webView.loadUrl("file:///android_asset/trainingPhase4_" + language + ".html");
		}else if(page.equals("faqs")){
			// A key that matches no branch loads nothing, so the WebView stays blank.
			webView.loadUrl("file:///android_asset/faqs_" + language + ".html");
		}
	}
	
    protected void onResume() {
    	super.onResume();
    	ESenseApplicaion.activityResumed();
    }

    protected void onPause() {
    	super.onPause();
    	ESenseApplicaion.activityPaused();
    }

}
