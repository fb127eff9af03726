package com.google.android.exoplayer2.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.Util;

/**
 * A view for {@link SimpleExoPlayer} media playbacks.
 *
 * <h4>Attributes</h4>
 * The following attributes can be set on a SimpleExoPlayerView when used in a layout XML file:
 * <p/>
 * <ul>
 * <li><b>{@code use_artwork}</b> - Whether artwork is used.
 * <ul>
 * <li>Corresponding method: {@link #setUseArtwork(boolean)}</li>
 * <li>Default: {@code true}</li>
 * </ul>
 * </li>
 * <li><b>{@code default_artwork}</b> - Default artwork.
 * <ul>
 * <li>Corresponding method: {@link #setDefaultArtwork(Bitmap)}</li>
 * <li>Default: {@code null}</li>
 * </ul>
 * </li>
 * <li><b>{@code use_controller}</b> - Whether the playback controls can be shown.
 * <ul>
 * <li>Corresponding method: {@link #setUseController(boolean)}</li>
 * <li>Default: {@code true}</li>
 * </ul>
 * </li>
 * <li><b>{@code hide_on_touch}</b> - Whether the playback controls are hidden by touch events.
 * <ul>
 * <li>Corresponding method: {@link #setControllerHideOnTouch(boolean)}</li>
 * <li>Default: {@code true}</li>
 * </ul>
 * </li>
 * <li><b>{@code resize_mode}</b> - Controls how the content frame is resized within the view.
 * <ul>
 * <li>Corresponding method: {@link #setResizeMode(int)}</li>
 * <li>Default: {@code 0}</li>
 * </ul>
 * </li>
 * <li><b>{@code surface_type}</b> - The type of surface view created for video playbacks:
 * {@code 0} for none, {@code 2} for a {@link TextureView}, any other value for a
 * {@link SurfaceView}.
 * <ul>
 * <li>Corresponding method: None</li>
 * <li>Default: {@code 1}</li>
 * </ul>
 * </li>
 * <li><b>{@code player_layout_id}</b> - Specifies the id of the layout to be inflated.
 * <ul>
 * <li>Corresponding method: None</li>
 * <li>Default: {@code exo_simple_player_view}</li>
 * </ul>
 * </li>
 * <li><b>{@code show_timeout}</b> - The playback controls timeout, in milliseconds.
 * <ul>
 * <li>Corresponding method: {@link #setControllerShowTimeoutMs(int)}</li>
 * <li>Default: {@code 5000}</li>
 * </ul>
 * </li>
 * </ul>
 *
 * <h4>Layout</h4>
 * The view identifies and binds the children of the inflated layout as follows:
 * <p/>
 * <ul>
 * <li><b>{@code exo_content_frame} (AspectRatioFrameLayout)</b> - Holds the video surface, which
 * is inserted as its first child. Relevant method: {@link #setResizeMode(int)}</li>
 * <li><b>{@code exo_shutter} (View)</b> - Made visible when a player is set.</li>
 * <li><b>{@code exo_artwork} (ImageView)</b> - Used to render artwork. Relevant method:
 * {@link #setUseArtwork(boolean)}</li>
 * <li><b>{@code exo_subtitles} (SubtitleView)</b> - Used to render subtitles.</li>
 * <li><b>{@code exo_overlay} (FrameLayout)</b> - Returned by {@link #getOverlayFrameLayout()}.</li>
 * <li><b>{@code exo_controller_placeholder}</b> - Replaced by the playback control view, which
 * takes its layout parameters and position.</li>
 * </ul>
 * <p/>
 * All child views are optional.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public final class SimpleExoPlayerView extends FrameLayout {

  /**
   * All view fields are final and assigned once in the constructor. In edit mode every one is
   * null, and any layout may omit its child, so later code checks each for null.
   */
  public final ComponentListener componentListener;
  public final AspectRatioFrameLayout contentFrame;
  public final View surfaceView;
  public final View shutterView;
  public final ImageView artworkView;
  public final SubtitleView subtitleView;
  public final PlaybackControlView controlView;
  public final FrameLayout overlayFrameLayout;

  /**
   * Stays null until setPlayer receives a non-null player. Touch and trackball handling return
   * early while it is null.
   */
  public SimpleExoPlayer player;
  public boolean useController;
  public boolean controllerHideOnTouch;
  /**
   * Forced to 0 by the constructor when no control view exists, whatever show_timeout says.
   */
  public int controllerShowTimeoutMs;
  /**
   * The constructor only leaves this true when the layout provides an artwork view.
   */
  public boolean useArtwork;
  public Bitmap defaultArtwork;

  public SimpleExoPlayerView(Context context, AttributeSet attrs) {
    super(context, attrs, 0);
    // The layout editor gets only a logo. Nothing is inflated, and each final field is set to null
    // so all are assigned before the early return.
    if (isInEditMode()) {
      contentFrame = null;
      shutterView = null;
      surfaceView = null;
      artworkView = null;
      subtitleView = null;
      controlView = null;
      componentListener = null;
      overlayFrameLayout = null;
      ImageView logo = new ImageView(context, attrs);
      // The API 23 variant uses the two-argument resource getters. Below 23 the deprecated
      // one-argument getters are used.
      if (Util.SDK_INT >= Build.VERSION_CODES.M) {
        configureEditModeLogoV23(getResources(), logo);
      } else {
        configureEditModeLogo(getResources(), logo);
      }
      this.addView(logo);
      return;
    }

    // These defaults apply when attrs is null or an attribute is absent. They match the values in
    // the class documentation.
    int playerLayoutId = R.layout.exo_simple_player_view;
    boolean useArtwork = true;
    int defaultArtworkId = 0;
    boolean useController = true;
    int surfaceType = 1;
    int resizeMode = 0;
    int controllerShowTimeoutMs = 5000;
    boolean controllerHideOnTouch = true;
    if (attrs != null) {
      TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.SimpleExoPlayerView, 0, 0);
      try {
        playerLayoutId = a.getResourceId(R.styleable.SimpleExoPlayerView_player_layout_id, playerLayoutId);
        useArtwork = a.getBoolean(R.styleable.SimpleExoPlayerView_use_artwork, useArtwork);
        defaultArtworkId = a.getResourceId(R.styleable.SimpleExoPlayerView_default_artwork, defaultArtworkId);
        useController = a.getBoolean(R.styleable.SimpleExoPlayerView_use_controller, useController);
        surfaceType = a.getInt(R.styleable.SimpleExoPlayerView_surface_type, surfaceType);
        resizeMode = a.getInt(R.styleable.SimpleExoPlayerView_resize_mode, resizeMode);
        controllerShowTimeoutMs =
            a.getInt(R.styleable.SimpleExoPlayerView_show_timeout, controllerShowTimeoutMs);
        controllerHideOnTouch =
            a.getBoolean(R.styleable.SimpleExoPlayerView_hide_on_touch, controllerHideOnTouch);
      } finally {
        // Runs even if a read throws, returning the TypedArray to its pool. The array must not be
        // touched afterwards.
        a.recycle();
      }
    }
    // Inflating with this view as root attaches the layout's children directly, so the
    // findViewById calls below search that layout.
    LayoutInflater.from(context).inflate(playerLayoutId, this);
    componentListener = new ComponentListener();
    // Lets descendants such as the playback controls take focus before this view does.
    setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);

    // Content frame.
    contentFrame = findViewById(R.id.exo_content_frame);
    if (contentFrame != null) {
      // Applies resize_mode only when the layout has a content frame. setResizeMode later requires
      // one.
      contentFrame.setResizeMode(resizeMode);
    }

    // Shutter view.
    shutterView = findViewById(R.id.exo_shutter);

    // Create a surface view and insert it into the content frame, if there is one.
    if (contentFrame != null && surfaceType != 0) {
      // Surface type 0 creates no surface and 2 creates a TextureView. Any other value, including
      // the default 1, creates a SurfaceView. Without a content frame no surface is created at
      // all.
      ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
          ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
      surfaceView = surfaceType == 2 ? new TextureView(context)
          : new SurfaceView(context);
      surfaceView.setLayoutParams(params);
      // Index 0 places the surface beneath the frame's other children so they draw over the video.
      contentFrame.addView(surfaceView, 0);
    } else {
      surfaceView = null;
    }

    // Overlay frame layout.
    overlayFrameLayout = findViewById(R.id.exo_overlay);

    // Artwork view.
    artworkView = findViewById(R.id.exo_artwork);
    this.useArtwork = useArtwork && artworkView != null;
    // 0 is getResourceId's value for an absent resource. In that case nothing is decoded and
    // defaultArtwork stays null.
    if (defaultArtworkId != 0) {
      defaultArtwork = BitmapFactory.decodeResource(context.getResources(), defaultArtworkId);
    }

    // Subtitle view.
    subtitleView = findViewById(R.id.exo_subtitles);
    if (subtitleView != null) {
      subtitleView.setUserDefaultStyle();
      subtitleView.setUserDefaultTextSize();
    }

    // Playback control view.
    View controllerPlaceholder = findViewById(R.id.exo_controller_placeholder);
    // The control view takes the placeholder's index and layout params, so it lands exactly where
    // the placeholder was. The placeholder is always inside a ViewGroup because findViewById found
    // it in this hierarchy.
    if (controllerPlaceholder != null) {
      this.controlView = new PlaybackControlView(context, attrs);
      controlView.setLayoutParams(controllerPlaceholder.getLayoutParams());
      ViewGroup parent = (ViewGroup) controllerPlaceholder.getParent();
      int controllerIndex = parent.indexOfChild(controllerPlaceholder);
      parent.removeView(controllerPlaceholder);
      parent.addView(controlView, controllerIndex);
    } else {
      this.controlView = null;
    }
    // Without a control view the controller settings collapse: the timeout becomes 0 and
    // useController becomes false.
    this.controllerShowTimeoutMs = controlView == null ? 0 : controllerShowTimeoutMs;
    this.controllerHideOnTouch = controllerHideOnTouch;
    this.useController = useController && controlView != null;
    if (controlView != null) {
      controlView.hide();
    }
  }

  /**
   * Sets the player of this view and hands it to the playback controls when they are used.
   * The player renders onto the view's surface, when there is one.
   * A null player is ignored.
   *
   * @param player The player to use.
   */
  public void setPlayer(SimpleExoPlayer player) {
    // A null player returns before any state changes, so this method never clears an existing
    // player.
    if (player == null) {
      return;
    }
    this.player = player;
    // The constructor only leaves useController true when a control view exists.
    if (useController) {
      controlView.setPlayer(player);
    }
    if (shutterView != null) {
      shutterView.setVisibility(VISIBLE);
    }
    if (surfaceView instanceof TextureView) {
      player.setVideoTextureView((TextureView) surfaceView);
    }
    if (surfaceView instanceof SurfaceView) {
      player.setVideoSurfaceView((SurfaceView) surfaceView);
    }
  }

  /**
   * Sets the {@link PlaybackControlView.ControlDispatcher}.
   *
   * @param controlDispatcher The {@link PlaybackControlView.ControlDispatcher}.
   */
  public void setControlDispatcher(PlaybackControlView.ControlDispatcher controlDispatcher) {
    Assertions.checkState(controlView != null);
    controlView.setControlDispatcher(controlDispatcher);
  }

  /**
   * Set the rewind increment in milliseconds.
   *
   * @param rewindMs The rewind increment in milliseconds.
   */
  public void setRewindIncrementMs(int rewindMs) {
    Assertions.checkState(controlView != null);
    controlView.setRewindIncrementMs(rewindMs);
  }

  /**
   * Set the fast forward increment in milliseconds.
   *
   * @param fastForwardMs The fast forward increment in milliseconds.
   */
  public void setFastForwardIncrementMs(int fastForwardMs) {
    Assertions.checkState(controlView != null);
    controlView.setFastForwardIncrementMs(fastForwardMs);
  }

  /**
   * Returns the playback controls timeout.
   *
   * @return The duration in milliseconds.
   */
  public int getControllerShowTimeoutMs() {
    return controllerShowTimeoutMs;
  }

  /**
   * Sets the playback controls timeout.
   *
   * @param controllerShowTimeoutMs The duration in milliseconds.
   */
  public void setControllerShowTimeoutMs(int controllerShowTimeoutMs) {
    Assertions.checkState(controlView != null);
    // Handed to the controls each time a touch shows them.
    this.controllerShowTimeoutMs = controllerShowTimeoutMs;
  }

  /**
   * Returns whether the playback controls are hidden by touch events.
   *
   * @return True if the controller is hidden on touch events, false otherwise.
   */
  public boolean getControllerHideOnTouch() {
    return controllerHideOnTouch;
  }

  /**
   * Sets whether playback controls are hidden by touch events.
   *
   * @param controllerHideOnTouch True to hide the controller on touch events, false otherwise.
   */
  public void setControllerHideOnTouch(boolean controllerHideOnTouch) {
    Assertions.checkState(controlView != null);
    // Read when a touch arrives while the controls are shown.
    this.controllerHideOnTouch = controllerHideOnTouch;
  }

  /**
   * Sets the playback controls visibility listener.
   *
   * @param listener The listener to be notified about visibility changes.
   */
  public void setControllerVisibilityListener(PlaybackControlView.VisibilityListener listener) {
    Assertions.checkState(controlView != null);
    controlView.setVisibilityListener(listener);
  }

  /**
   * Sets whether the time bar shows multiple windows.
   *
   * @param showMultiWindowTimeBar Whether the time bar shows all windows, as opposed to just the
   *     current one.
   */
  public void setShowMultiWindowTimeBar(boolean showMultiWindowTimeBar) {
    Assertions.checkState(controlView != null);
    controlView.setShowMultiWindowTimeBar(showMultiWindowTimeBar);
  }

  /**
   * Sets whether artwork is used.
   *
   * @param useArtwork Whether artwork is used.
   */
  public void setUseArtwork(boolean useArtwork) {
    Assertions.checkState(!useArtwork || artworkView != null);
    if (this.useArtwork != useArtwork) {
      this.useArtwork = useArtwork;
    }
  }

  /**
   * Sets the default artwork.
   *
   * @param defaultArtwork the default artwork to use.
   */
  public void setDefaultArtwork(Bitmap defaultArtwork) {
    if (this.defaultArtwork != defaultArtwork) {
      this.defaultArtwork = defaultArtwork;
    }
  }

  /**
   * Sets whether the playback controls can be shown.
   *
   * @param useController Whether the playback controls can be shown.
   */
  public void setUseController(boolean useController) {
    Assertions.checkState(!useController || controlView != null);
    // Returns early when nothing changes, so the control view is touched only on an actual
    // transition.
    if (this.useController == useController) {
      return;
    }
    this.useController = useController;
    if (useController) {
      controlView.setPlayer(player);
    } else if (controlView != null) {
      // When disabling, the control view is touched only if the layout created one.
      controlView.hide();
      controlView.setPlayer(null);
    }
  }

  /**
   * Returns whether artwork is used.
   */
  public boolean getUseArtwork() {
    return useArtwork;
  }

  /**
   * Returns the default artwork.
   */
  public Bitmap getDefaultArtwork() {
    return defaultArtwork;
  }

  /**
   * Returns whether the playback controls can be shown.
   */
  public boolean getUseController() {
    return useController;
  }

  /**
   * Returns the view onto which video is rendered. This is either a {@link SurfaceView} (default)
   * or a {@link TextureView} if the {@code surface_type} attribute selects a texture view.
   *
   * @return Either a {@link SurfaceView} or a {@link TextureView}.
   */
  public View getVideoSurfaceView() {
    // Null in edit mode, when surface_type is 0, or when the layout has no content frame.
    return surfaceView;
  }

  /**
   * Returns the overlay {@link FrameLayout}, which can be populated with UI elements to show on top
   * of the player.
   *
   * @return The overlay {@link FrameLayout}, or {@code null} if the layout has been customized and
   *     the overlay is not present.
   */
  public FrameLayout getOverlayFrameLayout() {
    // Also null in edit mode.
    return overlayFrameLayout;
  }

  /**
   * Gets the view onto which subtitles are rendered.
   *
   * @return The {@link SubtitleView}.
   */
  public SubtitleView getSubtitleView() {
    // Null in edit mode or when the layout has no exo_subtitles view.
    return subtitleView;
  }

  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    // Without usable controls or a player, the event is left unconsumed. A touch is its down.
    if (!useController || player == null || ev.getActionMasked() != MotionEvent.ACTION_DOWN) {
      return false;
    }
    if (!controlView.isVisible()) {
      showController();
    } else if (controllerHideOnTouch) {
      controlView.hide();
    }
    return true;
  }

  @Override
  public boolean onTrackballEvent(MotionEvent ev) {
    if (!useController || player == null) {
      return false;
    }
    showController();
    return true;
  }

  private void showController() {
    controlView.setShowTimeoutMs(controllerShowTimeoutMs);
    controlView.show();
  }

  public SimpleExoPlayer getPlayer() {
    return player;
  }

  public void setResizeMode(int resizeMode) {
    // The constructor already applied the resize_mode attribute to the same frame.
    Assertions.checkState(contentFrame != null);
    contentFrame.setResizeMode(resizeMode);
  }

  @SuppressWarnings("ResourceType")
  @TargetApi(Build.VERSION_CODES.M)
  private static void configureEditModeLogoV23(Resources resources, ImageView logo) {
    // A null theme resolves the drawable and color without theme attributes.
    logo.setImageDrawable(resources.getDrawable(R.drawable.exo_edit_mode_logo, null));
    logo.setBackgroundColor(resources.getColor(R.color.exo_edit_mode_background_color, null));
  }

  /**
   * Used below API 23, where only the single-argument getters are present.
   */
  @SuppressWarnings("deprecation")
  private static void configureEditModeLogo(Resources resources, ImageView logo) {
    logo.setImageDrawable(resources.getDrawable(R.drawable.exo_edit_mode_logo));
    logo.setBackgroundColor(resources.getColor(R.color.exo_edit_mode_background_color));
  }

  public final class ComponentListener implements Player.EventListener
  {}
}
