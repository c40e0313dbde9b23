/*
 * Hands out the app's AuthModel and MainModel, each built on first request and reused while still
 * strongly reachable elsewhere; once collected, the next getter call builds a fresh instance.
 */
package co.lannenex.services.cache;

import co.lannenex.feed_screen.MainModel;
import co.lannenex.welcome_screens.AuthModel;

public class ModelService {

  private Holder<AuthModel> authModel = new WeakHolder<AuthModel>() {
    @Override
    protected AuthModel create() {
      return new AuthModel();
    }
  };
    private Holder<MainModel> mainModel = new WeakHolder<MainModel>() {
        @Override
        protected MainModel create() {
            return new MainModel();
        }
    };

  private Object parent;

  public ModelService(Object parent) {
    this.parent = parent;
  }

  /**
   * Never null, because WeakHolder.get calls create on a miss and create always returns a new
   * model.
   */
  public AuthModel getAuthModel() {
    return authModel.get();
  }

    public MainModel getMainModel() {
        return mainModel.get();
    }
}
