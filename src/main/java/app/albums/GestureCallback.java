package app.albums;

/**
 * The player that TouchGestureHandler drives. The handler casts it back to Last_VideoView, so it
 * declares nothing.
 */
public interface GestureCallback {
}
