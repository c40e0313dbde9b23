/*
 * Holds the credentials from one social sign-in: the network, its token, and a secret token that
 * may be null. The email presenter reads an instance back from Hawk and sends it with the typed
 * email to request a user token.
 */
package co.lannenex.welcome_screens.enter_email_screen;

import android.support.annotation.Nullable;

public class EnterObject {

  private SocialNetwork socialNetwork;
  private String socialToken;
  private String secretToken;

  public EnterObject(SocialNetwork socialNetwork, String token, @Nullable String secretToken){
    this.socialNetwork = socialNetwork;
    this.socialToken = token;
    this.secretToken = secretToken;
  }

  public String getSocialToken() {
    return socialToken;
  }

  public void setSocialToken(String token) {
    this.socialToken = token;
  }

  public SocialNetwork getSocialNetwork() {
    return socialNetwork;
  }

  public void setSocialNetwork(SocialNetwork socialNetwork) {
    this.socialNetwork = socialNetwork;
  }

  public String getSecretToken() {
    return secretToken;
  }

  public void setSecretToken(String secretToken) {
    this.secretToken = secretToken;
  }
}
