/*
 * Lists the networks an EnterObject's credentials can come from.
 */
package co.lannenex.welcome_screens.enter_email_screen;

public enum SocialNetwork {
  GOOGLE,
  FB,
  INSTAGRAM,
  TWITTER
}
