/*
 * Makes an image view into a navigation button. A click blinks it and maps the integer activity
 * code to a scene activity: 0 car, 1 bridge, 2 kitchen, and any other value car. It starts that
 * activity with CLEAR_TOP and SINGLE_TOP flags and then finishes the current scene. The context
 * passed in must be a SceneActivity, because the click handler casts it in order to finish it.
 */
package jp.dalrerio.wonderrhythm.android.model;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import java.io.Serializable;

import jp.dalrerio.wonderrhythm.android.BridgeActivity;
import jp.dalrerio.wonderrhythm.android.CarActivity;
import jp.dalrerio.wonderrhythm.android.KitchenActivity;
import jp.dalrerio.wonderrhythm.android.SceneActivity;
import jp.dalrerio.wonderrhythm.android.util.Animator;

public class SceneButton implements Serializable {

  private Context context;
  private ImageView sceneImageView;
  private Rect place;
  /**
   * Scene code read by the click listener only when a click happens, so setActivityID changes the
   * destination of later clicks.
   */
  private int activity;
    
  /**
   * Leaves every field null or zero and registers no listener, so the view does nothing on click.
   */
  public SceneButton() {
  }

  public SceneButton(Context context,
                     ImageView sceneImageView, Rect place,
                     int activity) {
    this.context = context;
    this.sceneImageView = sceneImageView;
    this.place = place;
    this.activity = activity;

    this.sceneImageView.setOnClickListener( new SceneButtonOnClickListener() );
  }

  private class SceneButtonOnClickListener implements View.OnClickListener {

    public void onClick(View v) {
      Log.i( this.getClass().getSimpleName(), "シーンボタンがクリックされました" );
      Animator.blinkView(v);

      Intent intent;

      switch ( activity ) {
      case 0:
        intent = new Intent( context, CarActivity.class );
        break;

      case 1:
        intent = new Intent( context, BridgeActivity.class );
        break;

      case 2:
        intent = new Intent( context, KitchenActivity.class );
        break;

      default:
        intent = new Intent( context, CarActivity.class );
        break;
      } 

      // 既存のアクティビティがあれば再利用する
      intent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP |
                       Intent.FLAG_ACTIVITY_SINGLE_TOP );

      context.startActivity( intent );

      // 現在のシーン画面を終了
      SceneActivity sc = (SceneActivity) context;
      // Finishing after startActivity leaves the new scene in place of the current one. A context
      // that is not a SceneActivity throws ClassCastException here, after the new activity was
      // already requested.
      sc.finish();
    }
  }
    
  public ImageView getSceneImageView() {
    return sceneImageView;
  }

  public void setSceneImageView(ImageView sceneImageView) {
    this.sceneImageView = sceneImageView;
  }

  public Rect getPlace() {
    return place;
  }

  public void setPlace(Rect place) {
    this.place = place;
  }

  public int getActivityID() {
    return activity;
  }

  public void setActivityID(int activityID) {
    this.activity = activityID;
  }   
}
