/*
 * Builds a tappable ImageView that shows frame 0 of an image array. On touch release it plays an
 * optional SoundPool sound and runs a short frame animation. The current frame index imgNum drives
 * the animation. Each animate step shows a frame and, while that frame is not 0, schedules a
 * java.util.Timer task that posts the next step back through a Handler, so the sequence ends once
 * it returns to frame 0. An icon built with anotherIcon animates that other icon's extern image
 * instead of itself, and callers can also set frames directly or disable touches.
 */
package jp.dalrerio.wonderrhythm.android.model;

import android.content.Context;
import android.graphics.Point;
import android.media.SoundPool;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import java.io.Serializable;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import jp.dalrerio.wonderrhythm.android.util.AudioUtility;

public class SoundIcon implements Serializable {

  /**
   * Frame 0 is the resting image, shown at construction and at the end of every animation. Random
   * mode needs at least two entries.
   */
  private int[] imageResIDs;
  /**
   * Image that a linked icon's touch shows through animateExtern; only the last constructor sets
   * it.
   */
  private int imageResIDExtern = 0;
  private Point position;
  private int soundFileID = 0;
  /**
   * A value of 0 means no sound, so the touch listener skips playSound, which is the case for the
   * constructors that take no SoundPool.
   */
  private int soundId = 0;
  private SoundPool soundPool = null;
  private int interval;
  /**
   * Delay after the first longAnimate step; it equals interval unless the constructor taking
   * longInterval is used.
   */
  private int longInterval;
  /**
   * Index of the frame on screen, shared by animate, longAnimate and changeImage(), which each
   * step from it.
   */
  private int imgNum = 0;
  private ImageView iconImageView;
  private Timer timer = null;
  private ImageChangeTimerTask timerTask = null;
  private boolean randomIcon = false;
  /**
   * When set, touches animate this other icon instead of this one, while the sound still comes
   * from this icon's pool and id.
   */
  private SoundIcon anotherIcon= null;
  private Context context;
    
  public SoundIcon(Context context, 
                   int[] imageResIDs, Point position,
                   int interval) {
    this.context = context;
    this.imageResIDs = imageResIDs;
    this.position = position;
    this.soundId = 0;
    this.soundPool = null;
    this.interval = interval;
    this.longInterval = interval;

    iconImageView = new ImageView(context);
    iconImageView.setImageDrawable( context.getResources().getDrawable( imageResIDs[0] ) );
    iconImageView.setOnTouchListener( new SoundIconOnTouchListener() );        
  }
    
  public SoundIcon(Context context, 
                   int[] imageResIDs, Point position,
                   int interval, boolean random) {

    this.context = context;
    this.imageResIDs = imageResIDs;
    this.position = position;
    this.soundId = 0;
    this.soundPool = null;
    this.interval = interval;
    this.longInterval = interval;
    this.randomIcon = random;

    iconImageView = new ImageView(context);
    iconImageView.setImageDrawable( context.getResources().getDrawable( imageResIDs[0] ) );
    iconImageView.setOnTouchListener( new SoundIconOnTouchListener() );        
  }

  public SoundIcon(Context context,
                   int[] imageResIDs, Point position,
                   SoundPool soundPool, int soundId,
                   int interval) {
    this.context = context;
    this.imageResIDs = imageResIDs;
    this.position = position;
    this.soundFileID = 0;
    this.soundPool = soundPool;
    this.soundId = soundId;
    this.interval = interval;
    this.longInterval = interval;
        
    iconImageView = new ImageView(context);
    iconImageView.setImageDrawable( context.getResources().getDrawable( imageResIDs[0] ) );
    iconImageView.setOnTouchListener( new SoundIconOnTouchListener() );        
  }

  public SoundIcon(Context context,
                   int[] imageResIDs, Point position,
                   SoundPool soundPool, int soundId,
                   int interval, int longInterval) {
    this.context = context;
    this.imageResIDs = imageResIDs;
    this.position = position;
    this.soundFileID = 0;
    this.soundPool = soundPool;
    this.soundId = soundId;
    this.interval = interval;
    this.longInterval = longInterval;

    iconImageView = new ImageView(context);
    iconImageView.setImageDrawable( context.getResources().getDrawable( imageResIDs[0] ) );
    iconImageView.setOnTouchListener( new SoundIconOnTouchListener() );        
  }

  public SoundIcon(Context context, 
                   int[] imageResIDs, Point position,
                   SoundPool soundPool, int soundId, 
                   int interval, SoundIcon anotherIcon) {
    this.context = context;
    this.imageResIDs = imageResIDs;
    this.position = position;
    this.soundFileID = 0;
    this.soundPool = soundPool;
    this.soundId = soundId;
    this.interval = interval;
    this.longInterval = interval;
    this.anotherIcon = anotherIcon;
        
    iconImageView = new ImageView(context);
    iconImageView.setImageDrawable( context.getResources().getDrawable( imageResIDs[0] ) );
    iconImageView.setOnTouchListener( new SoundIconOnTouchListener() );        
  }
    
  public SoundIcon(Context context, 
                   int[] imageResIDs, Point position,
                   SoundPool soundPool, int soundId, 
                   int interval, boolean random) {
    this.context = context;
    this.imageResIDs = imageResIDs;
    this.position = position;
    this.soundFileID = 0;
    this.soundPool = soundPool;
    this.soundId = soundId;
    this.interval = interval;
    this.longInterval = interval;
    this.randomIcon = random;

    iconImageView = new ImageView(context);
    iconImageView.setImageDrawable( context.getResources().getDrawable( imageResIDs[0] ) );
    iconImageView.setOnTouchListener( new SoundIconOnTouchListener() );        
  }

  public SoundIcon(Context context, 
                   int[] imageResIDs, Point position,
                   SoundPool soundPool, int soundId,
                   int interval, boolean random, int imageResIDExtern) {
    this.context = context;
    this.imageResIDs = imageResIDs;
    this.position = position;
    this.soundFileID = 0;
    this.soundPool = soundPool;
    this.soundId = soundId;
    this.interval = interval;
    this.longInterval = interval;
    this.randomIcon = random;
    this.imageResIDExtern = imageResIDExtern;

    iconImageView = new ImageView(context);
    iconImageView.setImageDrawable( context.getResources().getDrawable( imageResIDs[0] ) );
    iconImageView.setOnTouchListener( new SoundIconOnTouchListener() );        
  }

  private class SoundIconOnTouchListener implements View.OnTouchListener {

    public boolean onTouch(View v, MotionEvent event) {
      final int action = event.getAction();
      switch (action) {
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_POINTER_UP:
        Log.i( this.getClass().getSimpleName(), "SoundIconがクリックされました" );

        if ( anotherIcon == null ) {

          // Resets the index so animate steps to frame 1, or to a random non-zero frame, even if
          // an earlier animation was still in progress.
          imgNum=0;
          animate();
                    
          if ( soundId != 0 ) {
            playSound();
          }
        } else {

          // Resets this icon's index even though the animation runs on anotherIcon, whose own
          // index is left unchanged.
          imgNum=0;
          anotherIcon.animateExtern();
                    
          if ( soundId != 0 ) {
            playSound();
          }
        }

        break;
      }
      // Returning true consumes ACTION_DOWN as well, which the view needs in order to go on
      // receiving the up event.
      return true;
    }
  }
    
  public ImageView getIconImageView() {
    return iconImageView;
  }

  public void setIconImageView(ImageView iconImageView) {
    this.iconImageView = iconImageView;
  }

  public Point getPosition() {
    return position;
  }

  public void setPosition(Point position) {
    this.position = position;
  }
    
  public int getInterval() {
    return interval;
  }

  public void setInterval(int interval) {
    this.interval = interval;
  }

  public void playSound() {
    AudioUtility.playSound( soundPool, soundId );
  }

  private class Animate implements Runnable {

    public void run() {
      animate();
    }
  }

  // 画像を切り替え、最初の画像以外ならタイマーで次の切り替えを予約する
  public void animate() {
    // Sequential mode with three frames moves the index 0→1→2→0. Each non-zero frame schedules the
    // next step after interval ms and frame 0 schedules none, so one touch from frame 0 runs
    // exactly one cycle.
    if ( ! randomIcon ) {
      imgNum++;
      imgNum %= imageResIDs.length;
    } else {
      // Random mode flashes one frame. From 0 it picks an index in 1..length-1 through
      // nextInt(length-1)+1, e.g. 1..3 for four frames, and the timer step that follows returns to
      // 0. nextInt throws IllegalArgumentException when the array has a single entry.
      if ( imgNum == 0 ) {
        Random random = new Random();             
        imgNum = random.nextInt( imageResIDs.length-1 )+1;             
      } else {
        imgNum = 0;             
      }
    }

    if ( imgNum < imageResIDs.length ) {
      Log.d( this.getClass().getSimpleName(), "ImageViewの画像を" + imgNum + "に変更します。" );
      iconImageView.setImageDrawable( context.getResources().getDrawable( imageResIDs[imgNum] ) );

      if ( imgNum != 0 ) {
        startTimer( interval );
      }
    }
  }

  /**
   * Shows the given frame and, if it is non-zero, continues the animation from there with the
   * normal interval. An index at or above the array length is ignored, but a negative one is not
   * checked.
   */
  public void animate(int img) {
    this.imgNum = img;

    if ( imgNum < imageResIDs.length ) {
      Log.d( this.getClass().getSimpleName(), "ImageViewの画像を" + imgNum + "に変更します。" );
      iconImageView.setImageDrawable( context.getResources().getDrawable( imageResIDs[imgNum] ) );

      if ( imgNum != 0 ) {
        startTimer( interval );
      }
    }
  }  
    
  /**
   * Shows imageResIDExtern and schedules a reset task, which calls animate(0) after interval ms to
   * restore frame 0 without any further steps.
   */
  public void animateExtern() {
    Log.d( this.getClass().getSimpleName(), "ImageViewの画像をExternに変更します。" );
    iconImageView.setImageDrawable( context.getResources().getDrawable( imageResIDExtern ) );
    startTimer( interval, true );
  }

  /**
   * Only the first delay is longInterval. The scheduled task calls animate(), so later steps use
   * interval and, in random mode, follow the random rule.
   */
  public void longAnimate() {
    imgNum++;
    imgNum %= imageResIDs.length;

    if ( imgNum < imageResIDs.length ) {
      Log.d( this.getClass().getSimpleName(), "ImageViewの画像を" + imgNum + "に変更します。" );
      iconImageView.setImageDrawable( context.getResources().getDrawable( imageResIDs[imgNum] ) );

      if ( imgNum != 0 ) {
        startTimer( longInterval );
      }
    }
  }
    
  /**
   * Advances one frame with wrap-around and starts no timer; e.g. index 2 of three frames becomes
   * 0.
   */
  public void changeImage() {
    imgNum++;
    imgNum %= imageResIDs.length;

    Log.d( this.getClass().getSimpleName(), "ImageViewの画像を" + imgNum + "に変更します。" );
    iconImageView.setImageDrawable( context.getResources().getDrawable( imageResIDs[imgNum] ) );
  }

  /**
   * Unlike random animate, this can choose any index including 0, and it starts no timer.
   */
  public void changeImageRandom() {
    Random random = new Random();
    imgNum = random.nextInt( imageResIDs.length );
        
    Log.d( this.getClass().getSimpleName(), "ImageViewの画像を" + imgNum + "に変更します。" );
    iconImageView.setImageDrawable( context.getResources().getDrawable( imageResIDs[imgNum] ) );
  }

  /**
   * Leaves imgNum unchanged, so a later animate or changeImage() steps from the previously stored
   * index, not from this frame.
   */
  public void changeImage(int imageNum) {
    Log.d( this.getClass().getSimpleName(), "ImageViewの画像を" + imageNum + "に変更します。" );
    iconImageView.setImageDrawable( context.getResources().getDrawable( imageResIDs[imageNum] ) );
  }  

  /**
   * Each call creates a new Timer. The task's Handler binds to the calling thread's looper, so the
   * posted step runs on the same thread as this call.
   */
  private void startTimer(int time) {
    Log.i( this.getClass().getSimpleName(), "タイマーが" + time + "ミリ秒にセットされました。" );
    timer = new Timer();
    timerTask = new ImageChangeTimerTask(context, time);
    timer.schedule( timerTask, time );
  }
    
  private void startTimer(int time, boolean reset) {
    Log.i( this.getClass().getSimpleName(), "タイマーが" + time + "ミリ秒にセットされました。" );
    timer = new Timer();
    timerTask = new ImageChangeTimerTask(context, time, reset);
    timer.schedule( timerTask, time );
  }

  /**
   * Fires once on the Timer thread and posts the work to the handler's thread, because Android
   * views may only be changed on the thread that created them.
   */
  private class ImageChangeTimerTask extends TimerTask {
    private Handler handler = new Handler();
    private int time;
    private boolean reset = false;

    public ImageChangeTimerTask(Context context, int time) {
      this.time = time;
    }

    public ImageChangeTimerTask(Context context, int time, boolean reset) {
      this.time = time;
      this.reset = reset;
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
            Log.i( this.getClass().getSimpleName(), "セットされた時間が経過しました。" );
                        
            // Reset tasks come from animateExtern and end on frame 0; all other tasks perform the
            // next animate step.
            if ( reset ) {
              animate(0);
            } else {
              animate();
            }
          }
        });
    }   
  }

  /**
   * A disabled view does not pass touches to its OnTouchListener, so taps stop animating and
   * playing until enable is called. Timers that are already scheduled still run.
   */
  public void disable() {
    Log.d( this.getClass().getSimpleName(), "SoundIconが無効化されました。" );
    iconImageView.setClickable(false);
    iconImageView.setEnabled(false);
  }

  public void enable() {
    Log.d( this.getClass().getSimpleName(), "SoundIconが有効化されました。" );
    iconImageView.setClickable(true);
    iconImageView.setEnabled(true);
  }
}
