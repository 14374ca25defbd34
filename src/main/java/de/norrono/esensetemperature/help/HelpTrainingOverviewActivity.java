/*
 * Presents the training help menu: one button for the preparation and one for each of four
 * training stages. Each button opens HelpDetailActivity with its own "helpPage" key. onCreate
 * looks the buttons up in the layout and registers this activity as their shared click listener.
 * onClick then tells which button was pressed by comparing references against the stored fields.
 */
package de.norrono.esensetemperature.help;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;

import de.norrono.esensetemperature.ESenseApplicaion;
import de.norrono.esensetemperature.R;

/**
 * Activity shows the overview of the training.
 * It offers the preparation and the four training stages.
 * Each of them has a button which starts the detail view for it.
 * 
 */
public class HelpTrainingOverviewActivity extends FragmentActivity implements View.OnClickListener {

	/**
	 * Kept as fields so onClick can match the clicked view by identity; a button absent from the
	 * layout stays null and never matches.
	 */
	private Button preparationButton, stage1Button, stage2Button, stage3Button, stage4Button;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.help_training_overview_layout);
		
		// The id is spelled "preperationButton" and must stay as it is in the layout resources.
		preparationButton = (Button) findViewById(R.id.preperationButton);
		// The null checks let the screen open even when the layout lacks some of these buttons.
		if(preparationButton != null){
			preparationButton.setOnClickListener(this);
		}
		stage1Button = (Button) findViewById(R.id.stage1Button);
		if(stage1Button != null){
			stage1Button.setOnClickListener(this);
		}
		stage2Button = (Button) findViewById(R.id.stage2Button);
		if(stage2Button != null){
			stage2Button.setOnClickListener(this);
		}
		stage3Button = (Button) findViewById(R.id.stage3Button);
		if(stage3Button != null){
			stage3Button.setOnClickListener(this);
		}
		stage4Button = (Button) findViewById(R.id.stage4Button);
		if(stage4Button != null){
			stage4Button.setOnClickListener(this);
		}

		
	}

	@Override
	public void onClick(View v) {
		// Reference comparison works because the listener was registered on exactly these button
		// instances.
		if(v == preparationButton){
			Intent intent = new Intent(this, HelpDetailActivity.class);
			// These keys must equal the strings HelpDetailActivity compares, or the detail page
			// shows nothing.
			intent.putExtra("helpPage", "trainingPreparation");
			startActivity(intent);
		}else if(v == stage1Button){
			Intent intent = new Intent(this, HelpDetailActivity.class);
			intent.putExtra("helpPage", "trainingStage1");
			startActivity(intent);
		}else if(v == stage2Button){
			Intent intent = new Intent(this, HelpDetailActivity.class);
			intent.putExtra("helpPage", "trainingStage2");
			startActivity(intent);
		}else if(v == stage3Button){
			Intent intent = new Intent(this, HelpDetailActivity.class);
			intent.putExtra("helpPage", "trainingStage3");
			startActivity(intent);
		}else if(v == stage4Button){
			Intent intent = new Intent(this, HelpDetailActivity.class);
			intent.putExtra("helpPage", "trainingStage4");
			startActivity(intent);
		}
		
	}
	

    protected void onResume() {
    	super.onResume();
    	// Paired with activityPaused in onPause, so each resume is matched by one pause.
    	ESenseApplicaion.activityResumed();
    }

    protected void onPause() {
    	super.onPause();
    	ESenseApplicaion.activityPaused();
    }
}
