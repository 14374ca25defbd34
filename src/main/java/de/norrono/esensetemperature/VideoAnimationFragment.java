/*
 * Plays a looping animation video that follows the temperature trend. As a RecorderThread observer
 * it plays while the trend is rising and pauses otherwise, and when recording stops it pauses and
 * shows the thumbnail again. The user can pick another video or go back to the bundled default,
 * and a quick double tap opens the current video full screen at its current position. As a
 * ViewPager listener it starts the video on page 1 during a rising recording and pauses it on page
 * 0.
 */
package de.norrono.esensetemperature;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.VideoView;

public class VideoAnimationFragment extends Fragment implements ValueChangedCallback, ViewPager.OnPageChangeListener {

	/**
	 * Set in onCreateView and cleared in onDestroy only while it still points at this fragment, so
	 * destroying an older fragment doesn't clear a newer one.
	 */
	public static VideoAnimationFragment currentInstance;
	
	private VideoView videoView;
	private Drawable videoThumbnailBackground;
	private Button customVideoButton;
	private Button standardVideoButton;
	private Boolean videoIsInFullScreenMode = false;
	/**
	 * Passed to the full-screen activity, and kept in step with the video set by the buttons and
	 * by onActivityResult.
	 */
	private String currentVideoURL = "android.resource://de.norrono.esensetemperature/raw/default_animation_video";
	private ViewPager viewPager;
	private View viewContainer;
	
	public ViewPager getViewPager() {
		return viewPager;
	}

	public void setViewPager(ViewPager viewPager) {
		this.viewPager = viewPager;
		// Registers this fragment as the pager's page listener, so onPageSelected drives play and
		// pause.
		this.viewPager.setOnPageChangeListener(this);
	}

	@Override
    public void onCreate(Bundle savedInstanceState) {
		// Registered before any view exists, so events can arrive while videoView is still null;
		// trendHasChanged and recordingStateChanged check for that.
		RecorderThread.addObserver(this);
        super.onCreate(savedInstanceState);
    }
	
	@Override
	public void onDestroy()
	{
		// The observer list in RecorderThread is static and would otherwise keep calling into this
		// fragment after it is gone.
		RecorderThread.removeObserver(this);
		if (currentInstance == this) {
			currentInstance = null;
		}
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = null;
		currentInstance = this;

		// With no container the fragment has no UI and returns null, leaving videoView null.
		if (container != null) {
			view = inflater.inflate(R.layout.video_layout, null);
			viewContainer = view;
			videoView = (VideoView) view.findViewById(R.id.animationVideoView);
			Uri uri = Uri.parse("android.resource://de.norrono.esensetemperature/raw/default_animation_video");
			videoView.setVideoURI(uri);
			videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mediaPlayer) {
					// The listener stays on the VideoView, so every video set later, picked or
					// default, loops as well.
					mediaPlayer.setLooping(true);
				}
			});

			videoThumbnailBackground = getResources().getDrawable(R.drawable.default_animation_video_thumbnail);
			// The thumbnail covers the view until trendHasChanged clears the background when the
			// trend rises.
			videoView.setBackgroundDrawable(videoThumbnailBackground);

			// a second touch within 250 ms opens the video in fullscreen
			videoView.setOnTouchListener(new View.OnTouchListener() {
			    private long firstTouchTime = 0;

			    @Override
			    public boolean onTouch(View v, MotionEvent event) {
			        // Only the touch down counts, so a single tap's lift is no second touch.
			        if (event.getAction() != MotionEvent.ACTION_DOWN) {
			            return false;
			        }
			        // A firstTouchTime of 0 means no earlier touch is on record.
			        if (firstTouchTime == 0) {
			            firstTouchTime = System.currentTimeMillis();
			        } 
			        else {
			            // Example: downs at 1000 and 1200 ms give 200 < 250 and open full screen;
			            // downs at 1000 and 1400 ms instead make 1400 the new first touch.
			            if (System.currentTimeMillis() - firstTouchTime < 250) {
			            	Intent myIntent = new Intent(getActivity(), FullscreenVideoActivity.class);
			            	myIntent.putExtra("videoURL", currentVideoURL);
			            	myIntent.putExtra("videoPlayingPosition", videoView.getCurrentPosition());
			                startActivity(myIntent);
			            }
			            else {
			                firstTouchTime = System.currentTimeMillis();
			            }
			        }
			        // Returning false leaves the event unconsumed, so the VideoView's own touch
			        // handling still runs.
			        return false;
			    }
			});
			
			customVideoButton = (Button) view.findViewById(R.id.chooseVideoButton);
			customVideoButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
					intent.setType("video/*");
					// The request code is not checked in onActivityResult, which reacts to any
					// result that carries data.
					startActivityForResult(intent, 1);
				}
			});

			standardVideoButton = (Button) view.findViewById(R.id.standardVideoButton);
			standardVideoButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Uri uri = Uri.parse("android.resource://de.norrono.esensetemperature/raw/default_animation_video");
					videoView.setVideoURI(uri);
					currentVideoURL = uri.toString();
					videoThumbnailBackground = getResources().getDrawable(R.drawable.default_animation_video_thumbnail);
					videoView.setBackgroundDrawable(videoThumbnailBackground);
				}
			});
		}
		return view;
	}
	
	@Override
    public void onStart() {
        super.onStart();
        if(videoView != null) {
        	// Starting and then pausing at once leaves the video paused unless a recording is
        	// running with a rising trend.
        	videoView.start();
        	if(!RecorderThread.isRecording() || !RecorderThread.getCurrentTrend().equals(Trend.POSITIVE)) {
	    		videoView.pause();
	    	}
        }
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Check if the pick was successful.
		if (data != null) {
			videoView.setVideoURI(data.getData());
			this.currentVideoURL = data.getDataString();
			
			// Kind 1 is the mini thumbnail size from MediaStore; the thumbnail becomes the
			// background just as the default one does.
			videoThumbnailBackground = new BitmapDrawable(ThumbnailUtils.createVideoThumbnail(this.currentVideoURL, 1));
			videoView.setBackgroundDrawable(videoThumbnailBackground);
		}
	}


	@Override
	public void valueHasChanged(Double temperature) {

	}
	
	@Override
	public void trendHasChanged(Trend trend) {
		if(videoView != null) {
			// Any trend other than POSITIVE, UNKNOWN included, pauses; the background is cleared
			// so the playing frames are visible.
			if(trend.equals(Trend.POSITIVE)) {
				videoView.setBackgroundColor(Color.TRANSPARENT);
				videoView.start();
			}
			else {
				videoView.pause();
			}
		}
	}

	@Override
	public void recordingStateChanged(boolean running) {
		if(videoView != null) {
			if(running) {
				
			}
			else {
				// Restores the thumbnail so a stopped recording shows the still image instead of
				// the paused frame.
				videoView.setBackgroundDrawable(videoThumbnailBackground);
				videoView.pause();
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
		// Only positions 1 and 0 are handled; any other page leaves playback as it is.
		if(position == 1) {
			if(RecorderThread.isRecording() && RecorderThread.getCurrentTrend().equals(Trend.POSITIVE)) {
				videoView.setBackgroundColor(Color.TRANSPARENT);
				videoView.start();
			}
			// Forces a redraw so the cleared background shows at once.
			viewContainer.invalidate();
			videoView.invalidate();
		}
		else if(position == 0) {
			videoView.pause();
		}
	}
	
	/**
	 * Needs onCreateView to have run with a container, since both views are set there.
	 */
	public void updateUI() {
		viewContainer.invalidate();
		videoView.invalidate();
	}
}
