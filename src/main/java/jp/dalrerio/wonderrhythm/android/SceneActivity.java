/*
 * Abstract base Activity for the scene screens. onCreate sets up a fullscreen, always-on window, a
 * SoundPool and an interstitial ad. Each onResume starts accelerometer shake detection, rebuilds
 * the slide-out menu (a music drawer whose track list is scrolled by arrow buttons, and a scene
 * drawer) and loads a banner. Subclasses supply the layout and backgroundView and register icons
 * through addSoundIcon. A shake vibrates the device, closes the drawers, plays three random icon
 * sounds and animates the icons to random positions; the icons stay disabled until an animation
 * ends. onPause stops the sensor, the audio and the arrow repeat.
 */
package jp.dalrerio.wonderrhythm.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import jp.co.imobile.sdkads.android.ImobileSdkAd;
import jp.dalrerio.wonderrhythm.android.model.MusicButton;
import jp.dalrerio.wonderrhythm.android.model.SceneButton;
import jp.dalrerio.wonderrhythm.android.model.SoundIcon;
import jp.dalrerio.wonderrhythm.android.util.Animator;
import jp.dalrerio.wonderrhythm.android.util.AudioUtility;
import jp.dalrerio.wonderrhythm.android.util.SizeConverter;

public abstract class SceneActivity extends Activity implements SensorEventListener, AnimationListener {
	
	/**
	 * Shared by both arrow buttons. A tap scrolls the music list one step. A long press starts a
	 * loop that clicks the pressed view again every 300 ms until a release or cancel clears
	 * isPressed.
	 */
	private static class ArrowButtonListener implements OnClickListener, OnTouchListener, OnLongClickListener{ 
	   			
	    private HorizontalScrollView musicScrollView;
		public ArrowButtonListener(HorizontalScrollView musicScrollView) {
			super();
			this.musicScrollView = musicScrollView;
		}
		/**
		 * Static, so every listener instance posts to this one Handler.
		 */
		static final Handler handler = new Handler();
	    /**
	     * Cleared by onTouch on release and by the Activity's onPause; the repeat loop checks it
	     * before each click.
	     */
	    boolean isPressed = false;
	    View view = null;
	    // 長押し中は300ミリ秒ごとにクリックを繰り返す
	    final Runnable repeatRunnable = new Runnable() {
	            @Override
	            public void run() {
	                Log.d(getClass().getSimpleName(), "RepeatRunnable");
	                if (isPressed) {
	                    if(view.getId() == R.id.musicDrawerLeftArrow)
	                	Log.d(getClass().getSimpleName(), "LeftAroow");	               
                	    if(view.getId() == R.id.musicDrawerRighttArrow)
                	    Log.d(getClass().getSimpleName(), "RightAroow");
	                    // performClick routes back into onClick, so each pass scrolls once.
	                    // Reposting itself keeps the loop going; once isPressed is false it simply
	                    // stops reposting.
	                    view.performClick();
	                    handler.postDelayed(this, 300);
	                }
	            }
	        };
	 
	    @Override
	    public void onClick(View v) {
	        Log.d(getClass().getSimpleName(), "矢印ボタンがクリックされました。");
	        // Both arrows share this method, so the view id picks the scroll direction.
	        if (v.getId() == R.id.musicDrawerLeftArrow){
	        	Log.d(getClass().getSimpleName(), "LeftAroowがクリックされました。");
	        	musicScrollView.arrowScroll(HorizontalScrollView.FOCUS_LEFT);
	        	
	        }
	        if (v.getId() == R.id.musicDrawerRighttArrow){
	        	Log.d(getClass().getSimpleName(), "RightAroowがクリックされました。");
	        	musicScrollView.arrowScroll(HorizontalScrollView.FOCUS_RIGHT);
	        }
	    }
	 
	    @Override
	    public boolean onLongClick(View v) {
	    	Log.d(getClass().getSimpleName(), "矢印ボタンが長押しされました。");
	        // Returning false leaves the long click unconsumed; repeating stops when onTouch sees
	        // ACTION_UP or ACTION_CANCEL, or when the scene pauses.
	        isPressed = true;
	        view = v;
	        handler.post(repeatRunnable);
	        return false;
	    }
	 
	    @Override
	    public boolean onTouch(View v, MotionEvent event) {
	        // Returns false for every event so the view still sees the touches it needs to detect
	        // clicks and long clicks.
	        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
	        	Log.d(getClass().getSimpleName(), "矢印ボタンが離されました。");
	            isPressed = false;
	        }
	        return false;
	    }
	}
	
	/**
	 * Returns true, so the background consumes every touch it receives and only logs its action.
	 */
	private class BackgroundOnTouchListener implements OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			int action = event.getAction();
			Log.d(getClass().getSimpleName(),
					"onTouch action =" + action + " on "
							+ v.getClass().getSimpleName());
			return true;
		}
	}
	 
	private class LinkIconOnClickListener implements OnClickListener{		 
        @Override
        public void onClick(View v) {
        	Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://app-publisher.example/sp/android/edu/"));
			startActivity(intent);
        }
	 
    }

	/**
	 * Doubles as a stop button: while music plays, a touch stops it and halts the menu button's
	 * rotation. Otherwise it toggles both drawers, skipping any that was not found in the layout.
	 */
	private class MenuButtonOnTouchListener implements OnTouchListener{
		
		private SlidingDrawer musicDrawer;
		private SlidingDrawer sceneDrawer;
		
		public MenuButtonOnTouchListener(SlidingDrawer musicDrawer, SlidingDrawer sceneDrawer) {
			this.musicDrawer = musicDrawer;
			this.sceneDrawer = sceneDrawer;
		}

		@Override
		public boolean onTouch(View view, MotionEvent event) {
			Log.d(getClass().getSimpleName(), "メニューボタンがタップされました");
			boolean isPlaying = AudioUtility.isMusicPlaing();
			if (isPlaying) {
				AudioUtility.stopMusic();
				Animator.stopRotateView(view);
			} else {
				if (musicDrawer != null) {
					musicDrawer.animateToggle();
				}
				if (sceneDrawer != null) {
					sceneDrawer.animateToggle();
				}
			}
			// Returning false leaves the event unconsumed, so other handling of the touch still
			// runs.
			return false;
		}
		
	}
	
	protected static final String IMOBILE_MEDIA_ID = "IMOBILE_MEDIA_ID_PLACEHOLDER";
	protected static final String IMOBILE_PUBLISHER_ID = "IMOBILE_PUBLISHER_ID_PLACEHOLDER";
	protected static final String IMOBILE_SPOT_ID = "IMOBILE_SPOT_ID_PLACEHOLDER";
	
	/**
	 * Low-pass estimate of gravity on each axis, built up in onSensorChanged.
	 */
	private float[] currentOrientationValues = { 0.0f, 0.0f, 0.0f };
	/**
	 * Sensor reading minus the gravity estimate, which leaves only the motion part per axis.
	 */
	private float[] currentAccelerationValues = { 0.0f, 0.0f, 0.0f };
	/**
	 * Highest shake magnitude seen in the current burst above 12; reset to 0 after each burst
	 * ends.
	 */
	private float maximumValue = 0.0f;
	
	//サイズ変換のインスタンス
	protected SizeConverter converter = SizeConverter.getInstance();

	/**
	 * Every icon added through addSoundIcon. The shake handlers pick sounds from it and move,
	 * disable and re-enable its members.
	 */
	protected List<SoundIcon> soundIcons = new ArrayList<SoundIcon>();
	
	/**
	 * Static, so openDrawers and closeDrawers act on the menu last built by whichever scene ran
	 * createMenu most recently.
	 */
	private static LinearLayout inflatedMenuLayout;
	
	//背景画像
	protected ImageView backgroundView;
	
	protected SoundPool soundPool;
	
	/**
	 * Set by addMenuButton. Its parent is removed on the next createMenu, and it is handed to
	 * every MusicButton.
	 */
	protected ImageView menuButton = null;
	
	private ArrowButtonListener arrowButtonListener;
	
	private SensorManager sensorManager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature only works before content is set, so a subclass must set its layout
		// after this super call.
		super.onCreate(savedInstanceState);
		Log.d(getClass().getSimpleName(),"onCreate");
		AudioUtility.getInstance();
		AudioUtility.setContext(this.getApplicationContext());
		sensorManager = (SensorManager) this.getSystemService(Context.SENSOR_SERVICE);
		
		//ステータスバーを表示しない。
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		//タイトルバーを表示しない
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		//スリープモードにしない
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Makes the volume keys control the same music stream that the SoundPool and the music
		// use.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		// サウンドプールの生成
		soundPool = new SoundPool(10,AudioManager.STREAM_MUSIC,0);
		
		// Imobileインタースティシャルを表示する。
		ImobileSdkAd.registerSpotFullScreen(this, IMOBILE_PUBLISHER_ID,
				IMOBILE_MEDIA_ID, IMOBILE_SPOT_ID);
		
		// 起動通知を送信
		ImobileSdkAd.start(IMOBILE_SPOT_ID);
		
		// Registration and start come first, so the spot is already known when showAd is called.
		ImobileSdkAd.showAd(this, IMOBILE_SPOT_ID);
	}
	/**
	 * Needs the content view, since it reads a background ImageView. Tries the ids background300,
	 * background100 and background200 in turn and uses the first one present.
	 */
	protected void setupSizeConverter(){
		int backgroundBitmapHeight = 640;
		int backgroundBitmapWidth = 1136;
		SizeConverter.getInstance();

		SizeConverter.setContext(getApplicationContext());
		WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		int height = display.getHeight();
		int width = display.getWidth();

		// Long side becomes width and short side height, so scaling always assumes landscape: a
		// 720x1280 display is stored as 1280 wide and 720 high.
		SizeConverter.setDisplayWidth(Math.max(width, height));
		SizeConverter.setDisplayHeight(Math.min(width, height));
		
		SizeConverter.setBackgroundBitmapWidth(backgroundBitmapWidth);
		SizeConverter.setBackgroundBitmapHeight(backgroundBitmapHeight);
		
		ImageView sceneBackground = (ImageView)findViewById(R.id.background300);
		if(sceneBackground == null){
			sceneBackground = (ImageView)findViewById(R.id.background100);
		}
		if(sceneBackground == null){
			sceneBackground = (ImageView)findViewById(R.id.background200);
		}
		// The drawable's natural size is stored the same long-side/short-side way, next to the
		// 1136x640 reference size set above.
		int intrinsicHeight = sceneBackground.getDrawable().getIntrinsicHeight();
		int intrinsicWidth = sceneBackground.getDrawable().getIntrinsicWidth();
		SizeConverter.setIntrinsicImageWidth(Math.max(intrinsicWidth,intrinsicHeight));
		SizeConverter.setIntrinsicImageHeight(Math.min(intrinsicWidth,intrinsicHeight));
	}
		

	// SoundIconを論理座標でシーンに置き、シェイクの対象に加える
	protected void addSoundIcon(SoundIcon soundIcon, int imageResID) {
		SizeConverter.addImageView((ViewGroup) findViewById(R.id.sceneLayout), soundIcon.getIconImageView(),
				soundIcon.getPosition(), SizeConverter.getBitmapSize(imageResID));
		soundIcons.add(soundIcon);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		Log.d(getClass().getSimpleName(),"onNewIntent()");
		super.onNewIntent(intent);
	}

	@Override
	protected void onRestart() {
		Log.d(getClass().getSimpleName(),"onRestart()");
		super.onRestart();
	}

	@Override
	protected void onStart() {
		Log.d(getClass().getSimpleName(),"onStart()");
		super.onStart();
		EasyTracker.getInstance().activityStart(this);
	}

	@Override
	protected void onResume() {
		Log.d(getClass().getSimpleName(),"onResume()");
		super.onResume();
		// Paired with stopShakeSencor in onPause, so shakes are only detected while the scene is
		// in the foreground.
		startShakeSensor();
		
		RelativeLayout rl = (RelativeLayout) findViewById(R.id.sceneLayout);
		// backgroundView must already be assigned by the subclass, or this line throws.
		backgroundView.setOnTouchListener(new BackgroundOnTouchListener());
		// The menu is rebuilt on every resume, so createMenu has to remove the copy from the
		// previous resume.
		this.createMenu(rl);
		
		// AdViewオブジェクトを取得します
		AdView adView = (AdView) this.findViewById(R.id.adView);
		// リクエストを作成します
		AdRequest adRequest = new AdRequest.Builder()
		    .tagForChildDirectedTreatment(true)
		    .build();
		// 広告読み込みを開始します
		adView.loadAd(adRequest);
	}

	@Override
	protected void onPause() {
		Log.d(getClass().getSimpleName(),"OnPause");
		super.onPause();
		// Clearing isPressed further down ends any arrow repeat loop, because the runnable only
		// reposts while the flag is set.
		stopShakeSencor();
		//音楽の停止
		AudioUtility.stopMusic();
		AudioUtility.stopSound(soundPool);
		// 矢印ボタンの長押しの繰り返しを止める
		arrowButtonListener.isPressed = false;
	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance().activityStop(this);
	}

	@Override
	protected void onDestroy() {
		// Frees the pool's loaded sounds. The pool is created only in onCreate, so the Activity
		// cannot play sounds after this.
		soundPool.release();
		super.onDestroy();
	}

	@Override
	public void onLowMemory() {
		Log.d(getClass().getSimpleName(),"onLowMemory()");
		super.onLowMemory();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		Log.d(getClass().getSimpleName(),"OnConfigurationChanged");
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Order matters: addMenuButton must set menuButton before addMusicButtons hands it to each
	 * MusicButton. The menu layout is added to the scene last.
	 */
	private RelativeLayout createMenu(ViewGroup layout) {
		Log.d(getClass().getSimpleName(), "メニューをインフレートします。");
		// Removes this scene's old menu so that repeated resumes do not stack copies in the layout.
		if(menuButton != null){
			layout.removeView((View) menuButton.getParent());	
		}
		LayoutInflater inflater = (LayoutInflater) getApplicationContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with a null parent and attached only by addView below, so its layout params
		// come from the scene layout.
		inflatedMenuLayout = (LinearLayout) inflater.inflate(R.layout.menu,null);

		addMenuButton(layout,inflatedMenuLayout);
		SlidingDrawer horizontalDrawer = (SlidingDrawer) inflatedMenuLayout.findViewById(R.id.musicMenuDrawer);
		adjustHorizontalDrawer(horizontalDrawer);
		
		setupHorizontalArrows(inflatedMenuLayout);
				
		addMusicButtons(inflatedMenuLayout);
		addSceneButtons(inflatedMenuLayout);
		
		layout.addView(inflatedMenuLayout);
		return null;
	}
	
	private void adjustHorizontalDrawer(SlidingDrawer horizontalDrawer){
		Log.i(getClass().getSimpleName(),
				"horizontalDrawer.getLayoutParams().width = " + horizontalDrawer.getLayoutParams().width);
		Log.i(getClass().getSimpleName(),
				"horizontalDrawer.getLayoutParams().height = " + horizontalDrawer.getLayoutParams().height);
	
		
		
		// Drawer width scales the 950-unit reference width by the horizontal scale; for example, a
		// scale of 1.5 gives 1425 pixels.
		horizontalDrawer.getLayoutParams().width = (int) (SizeConverter.getHorizontalScale() * 950);
	}
	
	private void setupHorizontalArrows(LinearLayout menuLayout){
		ImageView leftArrow = (ImageView) menuLayout.findViewById(R.id.musicDrawerLeftArrow);
		ImageView rightArrow = (ImageView) menuLayout.findViewById(R.id.musicDrawerRighttArrow);
		HorizontalScrollView musicScrollView = (HorizontalScrollView) menuLayout.findViewById(R.id.musicScrollView);
		// A new listener on each menu build; this field always holds the one bound to the current
		// arrows, which onPause uses.
		arrowButtonListener =  new ArrowButtonListener(musicScrollView);
		leftArrow.setOnTouchListener(arrowButtonListener);
		leftArrow.setOnLongClickListener(arrowButtonListener);
		leftArrow.setOnClickListener(arrowButtonListener);
		rightArrow.setOnTouchListener(arrowButtonListener);
		rightArrow.setOnLongClickListener(arrowButtonListener);
		rightArrow.setOnClickListener(arrowButtonListener);
	}
	
	/**
	 * Static, and uses the last inflated menu, so it needs a menu built by createMenu first. Calls
	 * animateOpen on each drawer found, without checking whether it is already open.
	 */
	public static void openDrawers(){
		SlidingDrawer musicDrawer = (SlidingDrawer)inflatedMenuLayout.findViewById(R.id.musicMenuDrawer);
		SlidingDrawer sceneDrawer = (SlidingDrawer)inflatedMenuLayout.findViewById(R.id.sceneMenuDrawer);
		Log.d("SceneActivity", "ドローワーを開きます。");
		
		if(musicDrawer != null ){
			musicDrawer.animateOpen();
		}
		if(sceneDrawer != null ){
			sceneDrawer.animateOpen();
		}
	}
		
	public static void closeDrawers(){
		SlidingDrawer musicDrawer = (SlidingDrawer)inflatedMenuLayout.findViewById(R.id.musicMenuDrawer);
		SlidingDrawer sceneDrawer = (SlidingDrawer)inflatedMenuLayout.findViewById(R.id.sceneMenuDrawer);
		Log.d("SceneActivity", "ドローワーを閉じます。");
		
		// Only an open drawer is animated closed, so a shake with the menu already shut does
		// nothing here.
		if(musicDrawer != null && musicDrawer.isOpened()){
			musicDrawer.animateClose();
		}
		if(sceneDrawer != null && sceneDrawer.isOpened()){
			sceneDrawer.animateClose();
		}
	}
	

	private void addMenuButton(ViewGroup layout,LinearLayout menuLayout) {
		Log.d(getClass().getSimpleName(), "メニューボタンを追加します。");
		menuButton = (ImageView) menuLayout.findViewById(R.id.menuButton2);
		SlidingDrawer  musicDrawer = (SlidingDrawer) menuLayout.findViewById(R.id.musicMenuDrawer);
		SlidingDrawer sceneDrawer = (SlidingDrawer) menuLayout.findViewById(R.id.sceneMenuDrawer);
		MenuButtonOnTouchListener listener = 
				new MenuButtonOnTouchListener(musicDrawer,sceneDrawer);
		menuButton.setOnTouchListener(listener);
	}

	private  void addLinkButton(ViewGroup menuLayout) {
		ImageView iconImage = new ImageView(this);
        iconImage.setImageDrawable(getResources().getDrawable(R.drawable.logo100));
        LinkIconOnClickListener listener = new LinkIconOnClickListener();
        iconImage.setOnClickListener(listener);        
        SizeConverter.addImageView(menuLayout, iconImage,new Point(945,480),
        		SizeConverter.getBitmapSize(R.drawable.logo100));

	}
	
	/**
	 * Ten track buttons, each with an icon scaled by SizeConverter and paired with one raw track.
	 * They are added to the scroll layout in list order, which sets their left-to-right order.
	 */
	private void addMusicButtons(LinearLayout menuLayout){
		Log.d(getClass().getSimpleName(), "音楽プレイボタンを追加します。");
		LinearLayout musicScrollLayout = (LinearLayout)menuLayout.findViewById(R.id.musicMenuLayout);
		List<MusicButton> musicButtons = new ArrayList<MusicButton>();
		
		ImageView musicIcon0 = new ImageView(this);
		musicIcon0.setImageDrawable(getResources().getDrawable(R.drawable.music000));
		musicIcon0 = SizeConverter.convertImageViewSize(musicIcon0,SizeConverter.getBitmapSize(R.drawable.music000));
		musicButtons.add(new MusicButton(this,musicIcon0,null,R.raw.dalrerio_bgm_loop, menuButton));		
		
		ImageView musicIcon1 = new ImageView(this);
		musicIcon1.setImageDrawable(getResources().getDrawable(R.drawable.music001));
		musicIcon1 = SizeConverter.convertImageViewSize(musicIcon1,SizeConverter.getBitmapSize(R.drawable.music001));
		musicButtons.add(new MusicButton(this,musicIcon1,null,R.raw.dalrerio_bgm_shiawasenara, menuButton));

		ImageView musicIcon2 = new ImageView(this);
		musicIcon2.setImageDrawable(getResources().getDrawable(R.drawable.music002));
		musicIcon2 = SizeConverter.convertImageViewSize(musicIcon2,SizeConverter.getBitmapSize(R.drawable.music002));
		musicButtons.add(new MusicButton(this,musicIcon2,null,R.raw.dalrerio_bgm_kurarinet, menuButton));	

		ImageView musicIcon3 = new ImageView(this);
		musicIcon3.setImageDrawable(getResources().getDrawable(R.drawable.music003));
		musicIcon3 = SizeConverter.convertImageViewSize(musicIcon3,SizeConverter.getBitmapSize(R.drawable.music003));
		musicButtons.add(new MusicButton(this,musicIcon3,null,R.raw.dalrerio_bgm_yamanoongakuka, menuButton));
		
		ImageView musicIcon4 = new ImageView(this);
		musicIcon4.setImageDrawable(getResources().getDrawable(R.drawable.music004));
		musicIcon4 = SizeConverter.convertImageViewSize(musicIcon4,SizeConverter.getBitmapSize(R.drawable.music004));
		musicButtons.add(new MusicButton(this,musicIcon4,null,R.raw.dalrerio_bgm_hi_ho, menuButton));	

		ImageView musicIcon5 = new ImageView(this);
		musicIcon5.setImageDrawable(getResources().getDrawable(R.drawable.music005));
		musicIcon5 = SizeConverter.convertImageViewSize(musicIcon5,SizeConverter.getBitmapSize(R.drawable.music005));
		musicButtons.add(new MusicButton(this,musicIcon5,null,R.raw.dalrerio_bgm_merrysan, menuButton));	
		
		ImageView musicIcon6 = new ImageView(this);
		musicIcon6.setImageDrawable(getResources().getDrawable(R.drawable.music006));
		musicIcon6 = SizeConverter.convertImageViewSize(musicIcon6,SizeConverter.getBitmapSize(R.drawable.music006));
		musicButtons.add(new MusicButton(this,musicIcon6,null,R.raw.dalrerio_bgm_morinokumasan, menuButton));	

		ImageView musicIcon7 = new ImageView(this);
		musicIcon7.setImageDrawable(getResources().getDrawable(R.drawable.music007));
		musicIcon7 = SizeConverter.convertImageViewSize(musicIcon7,SizeConverter.getBitmapSize(R.drawable.music007));
		musicButtons.add(new MusicButton(this,musicIcon7,null,R.raw.dalrerio_bgm_kaerunogakkou, menuButton));	

		ImageView musicIcon8 = new ImageView(this);
		musicIcon8.setImageDrawable(getResources().getDrawable(R.drawable.music008));
		musicIcon8 = SizeConverter.convertImageViewSize(musicIcon8,SizeConverter.getBitmapSize(R.drawable.music008));
		musicButtons.add(new MusicButton(this,musicIcon8,null,R.raw.dalrerio_bgm_pikunikku, menuButton));	

		ImageView musicIcon9 = new ImageView(this);
		musicIcon9.setImageDrawable(getResources().getDrawable(R.drawable.music009));
		musicIcon9 = SizeConverter.convertImageViewSize(musicIcon9,SizeConverter.getBitmapSize(R.drawable.music009));
		musicButtons.add(new MusicButton(this,musicIcon9,null,R.raw.dalrerio_bgm_senro, menuButton));	

		for (MusicButton mb : musicButtons){
			musicScrollLayout.addView(mb.getButtonImageView());
		}
	}
	
	private void addDebugPoints(ViewGroup menuLayout){
		//左上にポイントを打つ。
		ImageView pointImageUL = new ImageView(this);
		pointImageUL.setImageDrawable(getResources().getDrawable(R.drawable.point));
        SizeConverter.addImageView(menuLayout,pointImageUL,
        		new Point(0,0),SizeConverter.getBitmapSize(R.drawable.point));

		//右上にポイントを打つ。
		ImageView pointImageUR = new ImageView(this);
		pointImageUR.setImageDrawable(getResources().getDrawable(R.drawable.point));
        SizeConverter.addImageView(menuLayout,pointImageUR,
        		new Point(1126,0),SizeConverter.getBitmapSize(R.drawable.point));
		
		//左下にポイントを打つ。
		ImageView pointImageLL = new ImageView(this);
		pointImageLL.setImageDrawable(getResources().getDrawable(R.drawable.point));
        SizeConverter.addImageView(menuLayout,pointImageLL,
        		new Point(0,630),SizeConverter.getBitmapSize(R.drawable.point));
		
		//右下にポイントを打つ。
		ImageView pointImageLR = new ImageView(this);
		pointImageLR.setImageDrawable(getResources().getDrawable(R.drawable.point));
        SizeConverter.addImageView(menuLayout,pointImageLR,
        		new Point(1126,630),SizeConverter.getBitmapSize(R.drawable.point));
	}
	/**
	 * Index 0 goes with CarActivity, 1 with BridgeActivity and 2 with KitchenActivity, as the
	 * disabling block below shows.
	 */
	private void addSceneButtons(LinearLayout menuLayout) {
		Log.d(getClass().getSimpleName(), "シーンボタンを追加します。");
		LinearLayout sceneScrollLayout = (LinearLayout)menuLayout.findViewById(R.id.sceneMenuLayout);
		List<SceneButton> sceneButtons = new ArrayList<SceneButton>();
		
		ImageView sceneIcon0 = new ImageView(this);
		sceneIcon0.setImageDrawable(getResources().getDrawable(R.drawable.scene000));
		sceneIcon0 = SizeConverter.convertImageViewSize(sceneIcon0,SizeConverter.getBitmapSize(R.drawable.scene000));
		sceneButtons.add(new SceneButton(this,sceneIcon0,null,0));
		
		ImageView sceneIcon1 = new ImageView(this);
		sceneIcon1.setImageDrawable(getResources().getDrawable(R.drawable.scene001));
		sceneIcon1 = SizeConverter.convertImageViewSize(sceneIcon1,SizeConverter.getBitmapSize(R.drawable.scene001));
		sceneButtons.add(new SceneButton(this,sceneIcon1,null,1));

		ImageView sceneIcon2 = new ImageView(this);
		sceneIcon2.setImageDrawable(getResources().getDrawable(R.drawable.scene002));
		sceneIcon2 = SizeConverter.convertImageViewSize(sceneIcon2,SizeConverter.getBitmapSize(R.drawable.scene002));
		sceneButtons.add(new SceneButton(this,sceneIcon2,null,2));
		
		// 現在のシーンのボタンは無効にする
		if (this instanceof BridgeActivity) {
			sceneIcon1.setClickable(false);
			sceneIcon1.setEnabled(false);
			// ImageView alpha ranges from 0 to 255, so 128 shows the current scene's icon at about
			// half opacity next to the enabled ones.
			sceneIcon1.setAlpha(128);
		} else if (this instanceof CarActivity) {
			sceneIcon0.setClickable(false);
			sceneIcon0.setEnabled(false);
			sceneIcon0.setAlpha(128);
		} else if (this instanceof KitchenActivity) {
			sceneIcon2.setClickable(false);
			sceneIcon2.setEnabled(false);
			sceneIcon2.setAlpha(128);
		}
		for (SceneButton sb : sceneButtons){
			sceneScrollLayout.addView(sb.getSceneImageView());
		}
	}


	private void startShakeSensor(){
		List<Sensor> sensors;
		sensors = sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER);

		// Uses only the first accelerometer. With none, no listener is registered and shakes are
		// never detected.
		if(sensors.size() > 0){
			Sensor sensor = sensors.get(0);
			sensorManager.registerListener(this, sensor,SensorManager.SENSOR_DELAY_UI);
		}
	}
	
	private void stopShakeSencor(){
		sensorManager.unregisterListener(this);
	}
	
	//センサーに変化があったときの処理
	@Override
	public void onSensorChanged(SensorEvent event) {
		if(event.sensor.getType() == Sensor.TYPE_ACCELEROMETER){
			// Exponential smoothing with weight 0.1. For example, from an estimate of 0 a steady
			// 9.8 reading moves it to 0.98, then 1.862, and so on toward 9.8.
			currentOrientationValues[0] = event.values[0] * 0.1f + currentOrientationValues[0] * (1.0f - 0.1f);
			currentOrientationValues[1] = event.values[1] * 0.1f + currentOrientationValues[1] * (1.0f - 0.1f);
			currentOrientationValues[2] = event.values[2] * 0.1f + currentOrientationValues[2] * (1.0f - 0.1f);       
			currentAccelerationValues[0] = event.values[0] - currentOrientationValues[0];
			currentAccelerationValues[1] = event.values[1] - currentOrientationValues[1];
			currentAccelerationValues[2] = event.values[2] - currentOrientationValues[2];  
			// Sum of absolute motion on all axes. With gravity (0,0,9.8) fully estimated, a
			// reading of (10,5,9.8) gives 10+5+0 = 15.
			float targetValue = Math.abs(currentAccelerationValues[0])
					+ Math.abs(currentAccelerationValues[1])
					+ Math.abs(currentAccelerationValues[2]);
			// Readings of 12 or less are ignored and leave maximumValue as it is.
			if (targetValue > 12.0f) {
				// While values keep rising, the peak is tracked. The first value above 12 that
				// does not exceed the peak ends the burst.
				if (maximumValue < targetValue) {
					maximumValue = targetValue;
				} else {
					// For example, 15, 22, 18 gives a peak of 22, so 18 triggers a shake. With 15,
					// 18, 13 the peak of 18 is too low, and the burst resets without action.
					if (maximumValue > 20.0f) {
						Log.d(getClass().getSimpleName(), "デバイスが振られました。");
						Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
						long[] pattern = { 200, 100 };
						// Vibrates once: 200 ms delay, then 100 ms on; repeat index -1 means no
						// repeat.
						vibrator.vibrate(pattern, -1);
						SceneActivity.closeDrawers();
						playRandomSound();
						//アイコンをランダムな位置へ動かす。
						moveIconsRandom();
					}
					// Reset after each ended burst, whether or not it triggered, so the next shake
					// needs a new peak.
					maximumValue = 0.0f;
				}
			}
		}
	}
	/**
	 * soundIcons must not be empty, since Random.nextInt rejects a bound of zero. The same icon
	 * can be picked more than once in the three draws.
	 */
	void playRandomSound() {
		Log.d(getClass().getSimpleName(), "ランダムに効果音を鳴らします。");
		Random rnd = new Random();
		//3回鳴らす
		for (int i = 0; i < 3; i++) {
			int target = rnd.nextInt(soundIcons.size());
			soundIcons.get(target).playSound();
		}
	}

	/**
	 * Each icon is disabled and its animation is given this Activity as listener, so
	 * onAnimationEnd re-enables the icons.
	 */
	protected void moveIconsRandom() {
		for (SoundIcon soundIcon : soundIcons){
			soundIcon.disable();
			Animator.moveToRandomPosition(soundIcon.getIconImageView(), soundIcon.getPosition(),this);
		}
	}
	@Override
	public void onAnimationEnd(Animation animation) {
		// Re-enables every icon, not just the one whose animation ended, so all icons are enabled
		// after the first animation to finish.
		for (SoundIcon soundIcon : soundIcons){
			soundIcon.enable();
		}
	}
	
	@Override
	public void onAnimationRepeat(Animation animation) {
	}
	
	@Override
	public void onAnimationStart(Animation animation) {
	}
	
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
}
