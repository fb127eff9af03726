package app.albums.config;

/**
 * Player settings shared across screens. While mode is 55, taps on the player do nothing.
 */
public class PlayerConfig {
    public static int mode;
}
