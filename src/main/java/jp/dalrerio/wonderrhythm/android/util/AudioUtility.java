/*
 * Plays one background track at a time through a shared MediaPlayer, and plays or stops a single
 * SoundPool stream, all held in static state. setContext must run before playMusic, because
 * playMusic builds each new player from the stored context.
 */
package jp.dalrerio.wonderrhythm.android.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.SoundPool;
import android.util.Log;

public class AudioUtility {
	private static AudioUtility instance = new AudioUtility();
	private static MediaPlayer musicMediaPlayer = null;
	private static Context context = null;
	private static AudioManager audioManager = null;
	private static int streamID = 0;

	public static AudioUtility getInstance() {
		return instance;
	}

	public static void playMusic(int id, OnCompletionListener listener) {
		//音声ファイルを再生します
		Log.d("AudioUtility","音声ファイルを再生します。");
		// 前の曲のプレイヤーを止めて解放する
		stopMusic();
		musicMediaPlayer = MediaPlayer.create(context,id);
		musicMediaPlayer.setOnCompletionListener(listener);
		musicMediaPlayer.start();
	}

	public static void stopMusic() {
		if (musicMediaPlayer != null && musicMediaPlayer.isPlaying()) {
			musicMediaPlayer.stop();
		}
		if (musicMediaPlayer != null) {
			musicMediaPlayer.release();
		}
		// Clearing the reference makes repeated calls do nothing and makes isMusicPlaing return
		// false.
		musicMediaPlayer = null;
	}

	public static boolean isMusicPlaing() {
		//音楽が再生中かどうかを返す
		if (musicMediaPlayer != null && musicMediaPlayer.isPlaying() == true)  {
			return true;
		} else {
			return false;
		}
	}

	public static void playSound(SoundPool soundPool, int id) {
		// Only the latest stream ID is kept, so stopSound stops just the most recent sound. play
		// returns 0 on failure, and stopSound skips that value.
		streamID = soundPool.play(id, 1, 1, 0, 0,1);
	}

	public static void stopSound(SoundPool soundPool) {
		if (streamID != 0) {
			soundPool.stop(streamID);
			streamID = 0;
		}
	}

	public static void setContext(Context context) {
		AudioUtility.context = context;
		//AudioManagerのインスタンス取得
		audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
		//音楽ストリームの最高ボリューム値を取得
		audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	}
}
