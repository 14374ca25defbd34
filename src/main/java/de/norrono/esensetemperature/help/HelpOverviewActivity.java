package de.norrono.esensetemperature.help;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;

import de.norrono.esensetemperature.ESenseApplicaion;
import de.norrono.esensetemperature.R;

/**
 * Activity shows the overview of the help categories.
 * There is a button to show information about the app functionality,
 * a button to show general instructions and a button to show the training help.
 * The actual help is then shown in a separate Activity.
 * Additionally there is a button to show FAQs.
 * 
 * 
 */
public class HelpOverviewActivity extends FragmentActivity implements
		View.OnClickListener {

	/**
	 * Kept as fields so onClick can tell the buttons apart by identity.
	 */
	private Button appFunctionalityButton, generalInfoButton, trainingButton;
	private Button faqButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.help_overview_layout);
		
		appFunctionalityButton = (Button) findViewById(R.id.appFunctionalityButton);
		// findViewById returns null when the layout lacks the id. Such a button gets no listener
		// and, staying null, never matches in onClick.
		if(appFunctionalityButton != null){
			appFunctionalityButton.setOnClickListener(this);
		}
		generalInfoButton = (Button) findViewById(R.id.generalInfoButton);
		if(generalInfoButton != null){
			generalInfoButton.setOnClickListener(this);
		}
		trainingButton = (Button) findViewById(R.id.trainingButton);
		if(trainingButton != null){
			trainingButton.setOnClickListener(this);
		}
		faqButton = (Button) findViewById(R.id.faqButton);
		if(faqButton != null){
			faqButton.setOnClickListener(this);
		}
		
	}

	@Override
	public void onClick(View v) {
		// Each "helpPage" value must be one of the keys checked in HelpDetailActivity, or the
		// detail view stays blank.
		if(v == appFunctionalityButton){
			//start the help detail view with the appropriate details:
			Intent intent = new Intent(this, HelpDetailActivity.class);
			intent.putExtra("helpPage", "appinfo");
			startActivity(intent);
		}else if(v == generalInfoButton){
			//start the help detail view with the appropriate details:
			Intent intent = new Intent(this, HelpDetailActivity.class);
			intent.putExtra("helpPage", "generalInstructions");
			startActivity(intent);
		}else if(v == trainingButton){
			//start the training help overview:
			Intent intent = new Intent(this, HelpTrainingOverviewActivity.class);
			// Training help has several pages, so it opens its own overview instead of a detail
			// page.
			startActivity(intent);
		}else if(v == faqButton){
			//start the faqs help detail view:
			Intent intent = new Intent(this, HelpDetailActivity.class);
			intent.putExtra("helpPage", "faqs");
			startActivity(intent);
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
