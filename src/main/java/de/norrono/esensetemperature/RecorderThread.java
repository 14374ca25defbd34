package de.norrono.esensetemperature;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;

import java.util.Vector;

/**
 * Reads the sensor through the microphone input, turns the signal's frequency into a temperature,
 * and keeps the statistics and observers in static fields. startMeasurement keeps at most one
 * instance running.
 */
public class RecorderThread extends Thread {

	private volatile boolean paused;
	
	public double lastFreq;
	public double freq;
	private boolean valid_data; // is set to true after data in freq are consistent
	private boolean stop; // is set to true after the predefined sample_nr is reached
	
	private int sampleCounter; // counter for samples
	private int lastSample; // last sample
	private int transitionCounter; // transition counter
	private boolean firstCount; // boolean to determine first pos. to neg. transition
	private double t_Sample; // sampling interval
	private float t1, t2;	// t1 ... pos. to neg. transition, t2 ... neg. to pos. transition

	private static boolean recording;

	/**
	 * Set from the audio thread. History, min, max and average change only when
	 * writeCurrentValueToHistory samples this value on the handler.
	 */
	private static double currentTemperature = 0;
	/**
	 * Sentinels that mean no value yet, so the first sample always replaces them. While they are
	 * untouched, the getters report 30 and 15 instead.
	 */
	private static double maxTemperature = -100.0;
	private static double minTemperature = 100.0;
	private static double averageTemperature = 0;
	private static double differenceTemperature = 0;
	private static Vector<Double> temperatureHistory = new Vector<Double>();
	private static double temperatureHistroySum = 0;
	private static TemperatureScale temperatureScale = TemperatureScale.CELCIUS;
	private static Vector<ValueChangedCallback> observers = new Vector<ValueChangedCallback>();
	private static Trend currentTrend = Trend.UNKNOWN;
	private static FeedbackSensitivity feedbackSensitivity = FeedbackSensitivity.NORMAL;
	private static RecorderThread recorderThreadInstance = null;
	private static boolean isShowingNotPluggedInBanner = false; 
	/**
	 * Bound to the looper of the thread that loads this class, so every posted runnable and the
	 * observer calls it makes run there.
	 */
	private static Handler handler = new Handler();

	
	public static TemperatureScale getTemperatureScale()
	{
		return temperatureScale;
	}

	public static void setTemperatureScale(TemperatureScale temperatureScale_)
	{
		temperatureScale = temperatureScale_;
	}

	public static void addObserver(ValueChangedCallback observer) {
		observers.add(observer);
	}
	
	public static void removeObserver(ValueChangedCallback observer) {
		observers.remove(observer);
	}
	
	private static int numberOfSameTrendInARow = 0;
	private static Trend lastKnownTrend = Trend.UNKNOWN;
	
	public static Trend getCurrentTrend() {
		return currentTrend;
	}
	
	/**
	 * Sets the current trend of the temperature measurement, but only if it 
	 * is different from the current trend
	 * @param trend
	 */
	private static void setCurrentTrend(Trend trend) {
		if(trend != currentTrend){ // only if trend is indeed different to current trend we have to tell the observers
			currentTrend = trend;
			// Observers hear of trend changes only while recording, but the trend itself is still
			// stored.
			if(recording) {
				for (ValueChangedCallback observer : observers) {
					observer.trendHasChanged(trend);
				}
			}
		}
	}

	public static void setFeedbackSensitivity(FeedbackSensitivity sensitivity) {
		feedbackSensitivity = sensitivity;
	}

	/**
	 * Use this method to determine whether there is a current recording going on or not.
	 * @return true if a recording is currently saving temperature values, false otherwise.
	 */
	public static boolean isRecording() {
		return recording;
	}

	/**
	 * Same as startMeasurement(true): returns the recording instance, creating and
	 * starting a new one if there is none, resets the statistics, notifies the
	 * observers and starts writing into the temperature array.
	 * 
	 * @return A running instance of the recorder thread which notifies observers
	 * and writes into the temperature array.
	 */
	public static RecorderThread startMeasurement() {
		return startMeasurement(true);
	}

	/**
	 * Call this method in order to return the recording instance. If there is no recorder
	 * thread however, a new one is created and started.
	 * 
	 * @param notifyObservers If true the statistics are reset, observers are notified
	 * and values are written to the temperature array. If false, only the thread is
	 * ensured to be running.
	 * @return A running instance of the recorder thread.
	 */
	public static RecorderThread startMeasurement(boolean notifyObservers) {
		// The scale and sensitivity are reloaded from preferences on every call, overriding any setter call
		// made since.
		SharedPreferences settings = ESenseApplicaion.getAppContext().getSharedPreferences("TemperatureScaleSettings", 0);
		boolean useFahrenheit = settings.getBoolean("useFahrenheit", false);
		if(useFahrenheit) {
			temperatureScale = TemperatureScale.FAHRENHEIT;
		}
		else {
			temperatureScale = TemperatureScale.CELCIUS;
		}
		feedbackSensitivity = FeedbackSensitivity.fromInteger(ESenseApplicaion.getAppContext().getSharedPreferences("FeedbackSensitivitySettings", 0).getInt("sensitivity", FeedbackSensitivity.NORMAL.toInt()));

		// A new thread is created only after applicationExit has cleared the instance.
		if(recorderThreadInstance == null) {
			recorderThreadInstance = new RecorderThread();
			recorderThreadInstance.start();
		}
		// With false, this only ensures the thread runs and leaves history, statistics and
		// recording state untouched.
		if(notifyObservers) {
			temperatureHistory.removeAllElements();
			averageTemperature = 0;
			maxTemperature = -100.0;
			minTemperature = 100.0;
			differenceTemperature = 0;
			temperatureHistroySum = 0;

			// Observers are told before recording is set, so isRecording() is still false inside
			// recordingStateChanged(true).
			for (ValueChangedCallback observer : observers) {
				observer.recordingStateChanged(true);
			}
			recording = true;
			// Starts the 200 ms sampling loop, which stops reposting itself once recording is
			// false. A loop still pending from an earlier start is dropped first.
			handler.removeCallbacks(writeCurrentValueToHistory);
			handler.post(writeCurrentValueToHistory);
		}
		return recorderThreadInstance;
	}

	public static void stopMeasurement() {
		// Does nothing before a thread exists; the thread itself keeps running.
		if(recorderThreadInstance != null) {
			recording = false;
			for (ValueChangedCallback observer : observers) {
				observer.recordingStateChanged(false);
			}
		}
	}

	/**
	 * A getter to return the only instance of the recorder thread in this
	 * activity. If there is no such instance this getter returns null!
	 * 
	 * @return The one and only running instance of the recorder thread or
	 * null if there is none.
	 */
	public static RecorderThread getRecorderThread() {
		return recorderThreadInstance;
	}

	public static double getCurrentTemperature() {
		// Returns the last recorded value, not the latest reading, and 0.0 while the history is
		// empty.
		return temperatureHistory.size() > 0 ? temperatureHistory.lastElement() : 0.0;
	}

	public static void setCurrentTemperature(double currentTemperature) {
		AudioManager audio = (AudioManager) ESenseApplicaion.getAppContext().getSystemService(Context.AUDIO_SERVICE);
		// Called from the audio thread. The flag allows one pending banner at a time until
		// showNotPluggedInBanner clears it.
		if(recording && !isShowingNotPluggedInBanner && !audio.isWiredHeadsetOn()){
			isShowingNotPluggedInBanner = true;
			handler.post(showNotPluggedInBanner);
		}
		RecorderThread.currentTemperature = currentTemperature;
	}

	private static void notifyObservers(double temperature) {
		for (ValueChangedCallback observer : observers) {
			observer.valueHasChanged(temperature);
		}
	}

	public static double getMaxTemperature() {
		return maxTemperature == -100.0 ? 30.0 : maxTemperature;
	}

	public static void setMaxTemperature(double maxTemperature) {
		RecorderThread.maxTemperature = maxTemperature;
	}

	public static double getMinTemperature() {
		return minTemperature == 100.0 ? 15.0 : minTemperature;
	}

	public static void setMinTemperature(double minTemperature) {
		RecorderThread.minTemperature = minTemperature;
	}

	public static double getAverageTemperature() {
		return averageTemperature;
	}

	public static void setAverageTemperature(double averageTemperature) {
		RecorderThread.averageTemperature = averageTemperature;
	}

	public static double getDifferenceTemperature() {
		return getMaxTemperature()-getMinTemperature();
	}

	public static void setDifferenceTemperature(double differenceTemperature) {
		RecorderThread.differenceTemperature = differenceTemperature;
	}

	public static Vector<Double> getTemperatureHistory() {
		return temperatureHistory;
	}

	public static void setTemperatureHistory(Vector<Double> temperatureHistory) {
		RecorderThread.temperatureHistory = temperatureHistory;
	}

	static final Runnable writeCurrentValueToHistory = new Runnable() {
        @Override
        public void run() {
        	// Non-positive readings are neither recorded nor reported, but the loop keeps running.
        	if(RecorderThread.currentTemperature > 0) {
        		if (RecorderThread.currentTemperature < minTemperature) {
        			minTemperature = RecorderThread.currentTemperature;
        		}
        		if (RecorderThread.currentTemperature > maxTemperature) {
        			maxTemperature = RecorderThread.currentTemperature;
        		}
        		temperatureHistroySum += RecorderThread.currentTemperature;
        		temperatureHistory.add(RecorderThread.currentTemperature);
        		// Example: values 20, 22, 24 give a sum of 66 and an average of 22.
        		averageTemperature = temperatureHistroySum / temperatureHistory.size();

        		RecorderThread.notifyObservers(RecorderThread.currentTemperature);
        		recalculateTrend();
        	}

        	if(RecorderThread.recording) {
        		handler.postDelayed(this, 1000/5); // we get 5 values per second for the rest of the application!
        	}
        }
    };

	/**
	 * Needs requiredNumberOfConsecutiveValues+1 recorded values, so NORMAL waits for 4.
	 */
	private static void recalculateTrend() {
		// Number of consecutive values that have to rise or fall to detect a trend.
		int requiredNumberOfConsecutiveValues = 5;
		// Any other sensitivity keeps the default of 5.
		if(feedbackSensitivity == FeedbackSensitivity.LONG) {
			requiredNumberOfConsecutiveValues = 5;
		}
		else if(feedbackSensitivity == FeedbackSensitivity.NORMAL) {
			requiredNumberOfConsecutiveValues = 3;
		}
		else if(feedbackSensitivity == FeedbackSensitivity.SHORT) {
			requiredNumberOfConsecutiveValues = 2;
		}

		if(temperatureHistory.size() >= requiredNumberOfConsecutiveValues+1) { // one more value than the compared span is needed to make a decision
			double lastValue = temperatureHistory.get(temperatureHistory.size()-1); // grab the last value from the vector of the temperature history
			double earlierValue = temperatureHistory.get(temperatureHistory.size()-requiredNumberOfConsecutiveValues); // grab the older value defined by the sensitivity of the feedback behaviour

			Trend trend = Trend.UNKNOWN;
			
			if(lastKnownTrend != Trend.UNKNOWN) { // We only want to look at consecutive values when we know a trend already...
				boolean same=false;
					// NEGATIVE needs each of the last n steps to be flat or falling, and one rise
					// ends the check. The lowest index is size-n-1, which the size check keeps at
					// 0 or above.
					for(int i = 1; i<=requiredNumberOfConsecutiveValues; i++) {
						if( temperatureHistory.get(temperatureHistory.size()-i) <= temperatureHistory.get(temperatureHistory.size()-(i+1))) {
							same = true;
							trend = Trend.NEGATIVE;
						}
						else {
							same = false;
							trend = Trend.UNKNOWN;
							break;
						}
					}
					// POSITIVE needs n strict rises in a row.
					if(!same) {
						for(int i = 1; i<=requiredNumberOfConsecutiveValues; i++) {
							if( temperatureHistory.get(temperatureHistory.size()-i) > temperatureHistory.get(temperatureHistory.size()-(i+1))) {
								trend = Trend.POSITIVE;
							}
							else {
								trend = Trend.UNKNOWN;
								break;
							}
						}
					}
			}
			else {
				// With no known trend, only the newest value and the one n-1 places earlier are
				// compared, so the first trend is never UNKNOWN.
				numberOfSameTrendInARow = 0;
				if(lastValue <= earlierValue) { // compare the values and find out if the trend rises or not
					trend = Trend.NEGATIVE;
					numberOfSameTrendInARow = 0;
				}
				else if(lastValue > earlierValue) {
					trend = Trend.POSITIVE;
					numberOfSameTrendInARow = 0;
				}
			}

			if(trend == Trend.UNKNOWN) { // no clear trend: keep the last known trend (stays UNKNOWN if there is none yet)
				trend = lastKnownTrend;
			}
			lastKnownTrend = trend;

			setCurrentTrend(trend);
		}
	}


	/**
	 * Runs on the handler's thread. Clearing the instance makes the next startMeasurement create a
	 * new thread.
	 */
	static final Runnable applicationExit = new Runnable() {
        @Override
        public void run() {
        	if(isRecording()) {
        		stopMeasurement();
        	}
        	recorderThreadInstance = null;
        }
    };


	public static void terminateRecording() {
		handler.post(applicationExit);
	}

	/**
	 * Opens the hint and stops the measurement, then clears the flag so a later unplug can show it
	 * again.
	 */
	static final Runnable showNotPluggedInBanner = new Runnable() {
        @Override
        public void run() {
        	Intent i = new Intent(ESenseApplicaion.getAppContext(), SensorNotPluggedInActivity.class);
    		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    		ESenseApplicaion.getAppContext().startActivity(i);
    		stopMeasurement();
    		isShowingNotPluggedInBanner = false;
        }
    };
	

    /**
     * The first pass starts recording, and each later pass reads one buffer and derives one
     * temperature. Returns once the activity is no longer visible, or when the recorder can't record.
     */
    public void run() {

    	int f_Sample = 44100; // sampling frequency Hz


		int min_buffer_size = AudioRecord.getMinBufferSize(f_Sample,
			    AudioFormat.CHANNEL_CONFIGURATION_MONO,
			    AudioFormat.ENCODING_PCM_16BIT);
		
		// Three times the minimum size. The short array uses the same count.
		int buffer_size = 3 * min_buffer_size;

		AudioRecord r_audio = new AudioRecord(MediaRecorder.AudioSource.MIC,
			    f_Sample,
			    AudioFormat.CHANNEL_CONFIGURATION_MONO,
			    AudioFormat.ENCODING_PCM_16BIT,
			    buffer_size);

		short[] b_data = new short[buffer_size ];
		int i;
		
		
		double c4 = 1.5172992798552474E-10;
		double c3 = -1.520552019660566E-6;
		double c2 = 0.0158949895906025;
		double c1 = 24.38291170054427;
		double c0 = -10323.37783968269;
		
		double R25 = 100*1e3; 
		
		double B25_50 = 4066.0;	// thermistor B constant (25..50 C)
		double T0C = 273.15;	// kelvin scale
		
		double t; // temperature in deg C
		double r;
		
		valid_data = false;
		stop = false;
		
		sampleCounter = 0;
		lastSample = 0;
		transitionCounter = 0;
		firstCount = true;
		
		// 1/44100 s, about 22.7 microseconds.
		t_Sample = 1/(double) f_Sample; // sampling interval

		
		while(true) {
			if ( r_audio.getState() == AudioRecord.STATE_INITIALIZED ) { 
				if (r_audio.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING){ 
					r_audio.startRecording();
				}else{
					r_audio.read(b_data,0,buffer_size);
				
					for(i = 0; i < buffer_size; i++){
						// When a measurement finishes, its frequency is kept and valid_data is
						// cleared so the next one starts with the next sample.
						boolean done = calcFrequency(b_data[i]);
						
						if (done) {
							lastFreq = freq;
							valid_data = false;
						}
					}

					// A buffer in which no measurement finished keeps the last frequency.
					lastFreq = freq * 2;
					
					// thermistor resistance as a polynomial of the measured frequency
					r = c4 * (lastFreq/2*lastFreq/2*lastFreq/2*lastFreq/2) + c3 * (lastFreq/2*lastFreq/2*lastFreq/2) + c2 * (lastFreq/2*lastFreq/2) + c1 * (lastFreq/2) + c0;
					// Thermistor B-parameter equation with 25 C as reference. r equal to R25 gives
					// exactly 25 C, and a higher r gives a lower temperature.
					t = (T0C + 25) * (B25_50) / ( Math.log(r / R25) * (T0C + 25) + B25_50 ) - T0C;
					
					setCurrentTemperature(t);

					// Leaving the app releases the recorder and ends this thread. applicationExit
					// then clears the instance.
					if(!ESenseApplicaion.isActivityVisible()) {
						handler.post(applicationExit);
						if (r_audio.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING){ 
							r_audio.stop();
						}
						r_audio.release();
						return;
					}
				}
			}
			// A recorder that can't be set up or started, e.g. without the microphone permission,
			// is released as on leaving, so the next start tries again.
			if (r_audio.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
				handler.post(applicationExit);
				r_audio.release();
				return;
			}
		}
    } 
    
    /**
     * Measures frequency by counting zero crossings over about 4410 samples (0.1 s at 44100 Hz).
     * Returns true once freq holds a finished result, and ignores samples until valid_data is
     * cleared.
     */
    private boolean calcFrequency(int adc_value){
		// Temperature Measuring
	
	    if (!valid_data) {
	    	
	       	sampleCounter++;
	       		    	
	       	// Counting goes on past 4410. The span ends at the next negative-to-positive crossing
	       	// after it.
	       	if (sampleCounter == 4410) {
	       		stop = true; // stop counting after predefined number of samples
	       	}
	
	       	// zero-crossing detection
	       	if ((lastSample > 0 && adc_value <= 0) || (lastSample < 0 && adc_value >= 0)){
	       			    			
	    	   	transitionCounter++; // count pos. and neg. transitions
	    			    			
	    		     	
		       	// The first crossing in either direction starts the timed span and resets both
		       	// counters.
		       	if (firstCount){ // detect first pos. -> neg. transition
		       		
		       		sampleCounter = 0;		// reset counter after first transition
		    		transitionCounter = 0;	//
		       		firstCount = false;
		       		
		       		// 'linear' interpolation
		       		if (adc_value == 0){
		               		t1 = 0;
		       		}else{
		       			// t1 is the time from the interpolated crossing to this sample. Example:
		       			// lastSample 100 and adc_value -300 put the crossing a quarter interval
		       			// in, so t1 = 0.75 * t_Sample.
		       			t1 = (float) (t_Sample - (-lastSample) * t_Sample/(adc_value - lastSample));
		       		}
		
		       	}else{ // after the 1st pos. -> neg. transition
	    	
		       		// end of transitions ... last neg. -> pos. transition detected
		       		if (stop && lastSample < 0 && adc_value >= 0){
		       			
			       		// 'linear' interpolation
			       		if (adc_value == 0){
			    			t2 = (float) t_Sample;
			    		}else{
			    			// t2 is the time from the previous sample to the crossing. Example:
			    			// lastSample -100 and adc_value 300 give 0.25 * t_Sample.
			    			t2 = (float) ((-lastSample * t_Sample)/(adc_value - lastSample));
			    		}
			       		
			       		stop = false;
			       		
			       		double t_part1 = (sampleCounter - 1) * t_Sample; 
			       		
			       		// Each cycle has two crossings, so the span is doubled. Example: 1000 Hz
			       		// gives about 200 crossings in 0.1 s, and 200 / 0.2 = 1000 Hz.
			       		double period = (t1 + t_part1 + t2) * 2;
			       		freq = transitionCounter/period;
		
			    		firstCount = true; // start a new measurement once freq has been stored
			       		valid_data = true;
		       		}
		       		
		       	}
		       	
	       	}
	
	    		
	       	// shift new sample to 'last sample'
	       	lastSample = adc_value;
	       	    		      	
	    }
	    
	    return valid_data;
    	
    }

}
