/*
 * Feeds the Robolectric AudioRecord shadow as its sample source and sets the wired-headset flag
 * that the app treats as the sensor. Tests call plugIn first. Then they either use tone to change
 * the frequency and wait two reads, or use hold, start the recorder and awaitReads to park the
 * recorder thread until release. readsStarted and held are guarded by the instance's monitor,
 * shared by the test thread and the recorder thread. frequency is volatile because the recorder
 * reads it outside the lock.
 */
package de.norrono.esensetemperature;

// Stands in for the eSense sensor in the headset jack: the microphone input gives a sine tone of
// the frequency that the caller sets, and the headset counts as plugged in.

import android.content.Context;
import android.media.AudioManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;

public class SensorStandIn implements ShadowAudioRecord.AudioRecordSource {
	private static final int SAMPLE_RATE = 44100;

	private volatile double frequency;
	/**
	 * Only the recorder thread touches phase. Kept across reads, it keeps the sine continuous from
	 * one buffer to the next.
	 */
	private double phase;
	private int readsStarted;
	private boolean held;

	public static SensorStandIn plugIn(double frequency) {
		SensorStandIn sensor = new SensorStandIn();
		sensor.frequency = frequency;
		ShadowAudioRecord.setSource(sensor);
		audioManager().setWiredHeadsetOn(true);
		return sensor;
	}

	public static void unplug() {
		audioManager().setWiredHeadsetOn(false);
	}

	private static AudioManager audioManager() {
		return (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
	}

	/**
	 * Sets the tone and waits until the recorder has read one whole buffer of it and turned it
	 * into its current temperature.
	 */
	public void tone(double frequency) throws InterruptedException {
		this.frequency = frequency;
		int target;
		synchronized (this) {
			// A read already running may mix old and new samples. The next read is all new tone,
			// and the start of the read after it shows that read has returned and been processed.
			target = readsStarted + 2;
		}
		awaitReads(target);
	}

	/** Waits until the recorder has started the given number of reads. */
	public synchronized void awaitReads(int target) throws InterruptedException {
		// wait(left) can return early, so the loop recomputes the time left each round, up to a 20
		// s deadline.
		long end = System.currentTimeMillis() + 20000;
		while (readsStarted < target) {
			long left = end - System.currentTimeMillis();
			if (left <= 0) {
				throw new IllegalStateException("the recorder does not read the sensor");
			}
			wait(left);
		}
	}

	/**
	 * Holds the recorder in its next read, as a read blocks while the sound comes in, so that it
	 * sets no temperature until release. Returns the count of reads started once it waits there.
	 */
	public synchronized int hold() {
		held = true;
		// Plus one, because the next read to start is the one that blocks on held.
		return readsStarted + 1;
	}

	public synchronized void release() {
		held = false;
		notifyAll();
	}

	@Override
	public int readInShortArray(short[] data, int offset, int size, boolean isBlocking) {
		synchronized (this) {
			readsStarted++;
			// The notify comes before blocking on held, so awaitReads wakes even while the read
			// stays parked.
			notifyAll();
			while (held) {
				try {
					wait();
				}
				catch (InterruptedException e) {
					// An interrupt while held ends the read with zero samples.
					return 0;
				}
			}
		}
		// Phase step per sample is 2π·f/44100, about 0.285 radians at 2000 Hz, or about 22 samples
		// a cycle. The amplitude 10000 stays inside the short range.
		double step = 2 * Math.PI * frequency / SAMPLE_RATE;
		for (int i = 0; i < size; i++) {
			data[offset + i] = (short) (10000 * Math.sin(phase));
			phase = (phase + step) % (2 * Math.PI);
		}
		try {
			// A real read blocks while the sound comes in; a short pause keeps this thread from
			// taking the whole processor.
			Thread.sleep(5);
		}
		catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		return size;
	}
}
