package de.norrono.esensetemperature;

/**
 * The interface registers callback methods for value changing operations and events.
 * Also, methods are provided that are called, when the recording state changes.
 *
 * @see RecorderThread
 */
public interface ValueChangedCallback {

	/**
	 * This method is called whenever a new update for the current temperature was made
	 * @param temperature The new temperature that was received from the microphone and readily interpreted by us.
	 */
	public void valueHasChanged(Double temperature);
	
	/**
	 * This method is called whenever the trend of the values of the curve changes (rising or falling) while recording. 
	 * @param trend The new trend after the change.
	 */
	public void trendHasChanged(Trend trend);
	
	/**
	 * This method is called whenever the recording is started or stopped.
	 * @param running The current state after the event has occured.
	 */
	public void recordingStateChanged(boolean running);
	
}
