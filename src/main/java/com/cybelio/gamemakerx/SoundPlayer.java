/*
 * Plays game sounds by index into MainController.instance.soundNames, reading files from the rom
 * path's material/sounds folder. A static list shares players across all calls. Each player is
 * tied to one sound index and holds a MediaPlayer for music and a one-stream SoundPool for
 * effects. playBGM and playSFX get or create a player through getSoundPlayer, while the pause,
 * resume, stop and clear methods act on the whole list.
 */
package com.cybelio.gamemakerx;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import java.io.File;
import java.io.FileInputStream;
import java.util.Vector;

public class SoundPlayer{
	/**
	 * True from the start of playBGM until completion, stopBGM or a load failure.
	 */
	private boolean iBGMInplaying = false;
	private MediaPlayer iMediaContainer;
	private SoundPool iSoundPool;
	/**
	 * -1 until the SoundPool reports a successful load; after that, playSFX replays this sample.
	 */
	private int iSampleID = -1;
	private int iSoundResIndex = -1;
	public MediaPlayer.OnCompletionListener iOnCompletionListener;
	private float iVolume;
	private static final int MAX_SOUND_PLAYER_COUNT = 5;
	private static Vector<SoundPlayer> sSoundPlayers = new Vector<SoundPlayer>();
	
	private SoundPlayer(){
	}
	private final void ______Action__________________________________() {}

	public static final void clear() {
		for(int i = 0; i < sSoundPlayers.size(); i++) {
			SoundPlayer sp = sSoundPlayers.elementAt(i);
			// A player still at index -1 passes -1, which stops music on every player.
			stopBGM(sp.iSoundResIndex);
			if(null != sp.iSoundPool) {
				sp.iSoundPool.release();
			}
		}
		sSoundPlayers.removeAllElements();
	}
	
	private final void ______Getter__________________________________() {}

	/**
	 * A new player's iSoundResIndex stays -1 until playBGM or playSFX sets it.
	 */
	public static final SoundPlayer getSoundPlayer(int index) {
		for(int i = 0; i < sSoundPlayers.size(); i++) {
			if(sSoundPlayers.elementAt(i).iSoundResIndex == index) {
				return sSoundPlayers.elementAt(i);
			}
		}
		// At five or more players, the first one without a MediaPlayer is removed and its
		// SoundPool released; if all of them hold a MediaPlayer, none is removed and the list
		// grows past five.
		if(sSoundPlayers.size() >= MAX_SOUND_PLAYER_COUNT) {
			for(int i = 0; i < sSoundPlayers.size(); i++) {
				SoundPlayer sp = sSoundPlayers.elementAt(i);
				if(null == sp.iMediaContainer) {
					if(null != sp.iSoundPool) {
						sp.iSoundPool.release();
					}
					sSoundPlayers.removeElementAt(i);
					break;
				}
			}
		}
		final SoundPlayer created =  new SoundPlayer();
		created.iSoundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		created.iSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
			@Override
			public void onLoadComplete(SoundPool soundPool, int sampleId,
					int status) {
				// Status 0 means a successful load. The sample plays at once at the volume last
				// set by playSFX, so the first playSFX call is heard only when loading ends.
				if(status == 0){
					created.iSampleID = sampleId;
					soundPool.play(sampleId, created.iVolume, created.iVolume, 0, 0, 1f);
				}
			}
		});
		sSoundPlayers.addElement(created);
		return created;
	}
	
	public static final void pauseAllBGM() {
		for(int i = 0; i < sSoundPlayers.size(); i++) {
			MediaPlayer mp = sSoundPlayers.elementAt(i).iMediaContainer;
			if(null == mp) {
				continue;
			}			
			mp.pause();
		}
	}
	
	public static final void playBGM(int iSoundRes, int iPlayCount, float volume) {
		if(iSoundRes < 0 || iSoundRes >= MainController.instance.soundNames.size()) {
			return;
		}
		SoundPlayer sp = getSoundPlayer(iSoundRes);
		// A player already playing this index returns without restarting.
		if(sp.iBGMInplaying == true) {
			if(sp.iSoundResIndex == iSoundRes){
				return;
			}else {
				stopBGM(iSoundRes);
			}
		}
		sp.iSoundResIndex = iSoundRes;
		sp.iBGMInplaying = true;
		String soundName = MainController.instance.soundNames.elementAt(iSoundRes);
		String soundFullPath = MainController.getRomPath() + "material/sounds/" + soundName;
		if(null == sp.iMediaContainer) {
			FileInputStream fis = null;
			try {
				File file = new File(soundFullPath);
				if(file.exists()){
					fis = new FileInputStream(file);
					MediaPlayer mediaPlayer = new MediaPlayer();
					sp.iMediaContainer = mediaPlayer;
					// Loops only when iPlayCount is 1; any other count, 0 or 3 alike, plays once.
					mediaPlayer.setLooping(iPlayCount == 1);
					mediaPlayer.setVolume(volume, volume);	
					mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mediaPlayer) {
							// MediaPlayer does not report completion while looping, so this runs
							// only for single plays. It calls the caller's listener first, then
							// releases the player so the next playBGM builds a new one.
							if(null != sp.iOnCompletionListener) {
								sp.iOnCompletionListener.onCompletion(mediaPlayer);
							}
							sp.iBGMInplaying = false;
							mediaPlayer.stop();
							mediaPlayer.release();
							sp.iMediaContainer = null;
						}
					});
					mediaPlayer.setDataSource(fis.getFD());
					mediaPlayer.prepare();
					mediaPlayer.start();
					// Closing the stream once setDataSource has returned is allowed by
					// MediaPlayer.
					fis.close();
				}
			} catch (Exception e) {
				// Resets the flag, releases any half-built player and closes the stream, so the
				// next call starts from scratch.
				e.printStackTrace();
				sp.iBGMInplaying = false;
				if(null != sp.iMediaContainer) {
					sp.iMediaContainer.release();
					sp.iMediaContainer = null;
				}
				if(null != fis) {
					try {
						fis.close();
					} catch (Exception ignored) {
					}
				}
			}
		}	
	}
	
	public static final void playSFX(int iSoundRes, float volume){
		if(iSoundRes < 0 || iSoundRes >= MainController.instance.soundNames.size()) {
			return;
		}
		SoundPlayer sp = getSoundPlayer(iSoundRes);
		sp.iSoundResIndex = iSoundRes;
		sp.iVolume = volume;
		// The first call only loads, and playback happens in the load listener; a second call
		// before loading ends still sees -1 and loads again.
		if(sp.iSampleID == -1){
			String s = MainController.instance.soundNames.elementAt(iSoundRes);
			String path = MainController.getRomPath()+ "material/sounds/" + s;
			sp.iSoundPool.load(path, 0);
		}else{
			sp.iSoundPool.play(sp.iSampleID, volume, volume, 0, 0, 1f);
		}
	}
	
	public static final void resumeAllBGM() {
		for(int i = 0; i < sSoundPlayers.size(); i++) {
			MediaPlayer mp = sSoundPlayers.elementAt(i).iMediaContainer;
			if(null == mp) {
				continue;
			}			
			mp.start();
		}
	}
	
	public static final void stopBGM(int iSoundRes) {
		for(int i = 0; i < sSoundPlayers.size(); i++) {
			SoundPlayer sp = sSoundPlayers.elementAt(i);
			// -1 matches every player; a non-negative index stops only the first player with that
			// index, because of the break below.
			if(sp.iSoundResIndex != iSoundRes && iSoundRes != -1) {
				continue;
			}
			// Only the MediaPlayer is freed; the SoundPool and its loaded effect sample stay.
			sp.iBGMInplaying = false;
			if(null != sp.iMediaContainer){
				sp.iMediaContainer.stop();
				sp.iMediaContainer.release();
				sp.iMediaContainer = null; 
			}
			if(iSoundRes >= 0) {
				break;
			}
		}
	}
}
