/*
 * Shows the screen that RecorderThread opens, after stopping the measurement, when a recording
 * runs without a wired headset. Tapping the main layout opens the sensor's product page in a
 * browser.
 */
package de.norrono.esensetemperature;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;

import java.util.Locale;

public class SensorNotPluggedInActivity extends FragmentActivity {

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sensor_not_plugged_in);
        
        LinearLayout layout = (LinearLayout)findViewById(R.id.noSensorPluggedInLinearLayout);
        layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String languageCode = Locale.getDefault().getLanguage();
				
				String url = "http://www.sensor-vendor.example/en/products/eSense/eSense-Temperature.html";
				// Only the language code is compared, so any German locale gets the German page
				// and all others get the English one.
				if(languageCode.equals("de")) {
					url = "http://www.sensor-vendor.example/de/produkte/eSense/eSense-Temperature.html";
				}
				
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				startActivity(i);
			}
		});
    }
}
