/*
 * Makes an image view into a button that, on touch release, blinks, plays one music resource
 * through AudioUtility and, after menuCloseDelay milliseconds, closes the scene drawers. This
 * object is the completion listener. playMusic sets shouldRepeat, so onCompletion replays the
 * track once, and the second completion stops the rotation of the optional menu button. Drawer
 * closing fires on a java.util.Timer thread and posts back through a Handler.
 */
package jp.dalrerio.wonderrhythm.android.model;

import android.content.Context;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import java.io.Serializable;
import java.util.Timer;
import java.util.TimerTask;

import jp.dalrerio.wonderrhythm.android.SceneActivity;
import jp.dalrerio.wonderrhythm.android.util.Animator;
import jp.dalrerio.wonderrhythm.android.util.AudioUtility;

public class MusicButton implements Serializable, MediaPlayer.OnCompletionListener {

  private Context context;
  private ImageView buttonImageView;
  private Rect place;
  private int musicFileID;
  private ImageView menuButton = null;
  /**
   * Set by playMusic and cleared by the first completion, so it decides whether a completion
   * starts the second play or ends playback.
   */
  private Boolean shouldRepeat;
  
  private Timer timer = null;
  /**
   * Milliseconds from a touch release until the drawers are closed.
   */
  static final int menuCloseDelay = 2000;
  private CloseMenuTimerTask timerTask = null;
  
  public MusicButton() { }

  public MusicButton(Context context,
                     ImageView buttonImageView, Rect place,
                     int musicFileID) {
    this.context = context;
    this.buttonImageView = buttonImageView;
    this.place = place;
    this.musicFileID = musicFileID;
        
    this.buttonImageView.setOnTouchListener( new MusicButtonOnTouchListener() );
  } 

  public MusicButton(Context context,
                     ImageView buttonImageView, Rect place,
                     int musicFileID,
                     ImageView menuButton) {
    this.context = context;
    this.buttonImageView = buttonImageView;
    this.place = place;
    this.musicFileID = musicFileID;
    this.menuButton = menuButton;
        
    this.buttonImageView.setOnTouchListener( new MusicButtonOnTouchListener() );
  } 

  private class MusicButtonOnTouchListener implements View.OnTouchListener {

    @Override public boolean onTouch(View v, MotionEvent event) {
      final int action = event.getAction();
      switch (action) {
      case MotionEvent.ACTION_UP:
      // getAction() keeps the pointer index bits, so this case matches only when the lifted
      // pointer has index 0.
      case MotionEvent.ACTION_POINTER_UP:
        Log.i( this.getClass().getSimpleName(), "ミュージックボタンがクリックされました" );
        Animator.blinkView(v);
            
        playMusic();
        startTimer( menuCloseDelay );  // メニューを自動的に閉じる
        break;
      }
      // Consuming every event, including ACTION_DOWN, is what lets the view go on to receive the
      // later up event.
      return true;
    }
  }

  public ImageView getButtonImageView() {
    return buttonImageView;
  }

  public void setButtonImageView(ImageView buttonImageView) {
    this.buttonImageView = buttonImageView;
  }

  public Rect getPlace() {
    return place;
  }

  public void setPlace(Rect place) {
    this.place = place;
  }
    
  public int getMusicFileID() {
    return musicFileID;
  }

  public void setMusicFileID(int musicFileID) {
    this.musicFileID = musicFileID;
  }

  public void playMusic() {       
    shouldRepeat = true;
        
    // Stops the current music before starting this track, and shouldRepeat was already set to
    // true, so a restarted track still plays twice.
    AudioUtility.stopMusic();
    Log.d( this.getClass().getSimpleName(), "1回目の再生です。" );

    if (menuButton != null) Animator.startRotateView(menuButton);
    AudioUtility.playMusic( musicFileID, this );
  }

  private void startTimer(int time) {
    Log.d( this.getClass().getSimpleName(), "タイマーが" + time + "ミリ秒にセットされました。" );
    timer = new Timer();
    timerTask = new CloseMenuTimerTask(context, time);
    timer.schedule( timerTask, time );
  }

  /**
   * Example: a press plays the track with shouldRepeat true, and the first completion sets it to
   * false and plays again. The second completion finds it false and stops the menu rotation.
   */
  @Override
  public void onCompletion(MediaPlayer mediaPlayer) {
    if ( shouldRepeat ) {
      shouldRepeat = false;
      Log.d( this.getClass().getSimpleName(), "2回目の再生です。" );
      AudioUtility.playMusic( musicFileID, this );
    } else {
      if (menuButton != null) Animator.stopRotateView(menuButton);
    }
  }
    
  private class CloseMenuTimerTask extends TimerTask {
    /**
     * Created when startTimer builds the task, so it posts to that thread's looper, here the
     * thread handling the touch.
     */
    private Handler handler = new Handler();
    private int time;

    public CloseMenuTimerTask(Context context, int time) {
      this.time = time;
    }

    public int getTime() {
      return time;
    }

    public void setTime(int time) {
      this.time = time;
    }

    public void run() {
      handler.post( new Runnable() {
          public void run() {
            Log.d( this.getClass().getSimpleName(), "セットされた時間が経過しました。" );
            SceneActivity.closeDrawers();
          }
        });
    }   
  }  
}
