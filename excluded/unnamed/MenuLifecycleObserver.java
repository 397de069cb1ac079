/*
 * Keeps a menu provider's place in a MenuHostHelper's provider list in step with a lifecycle.
 * Lifecycle events derived from the stored state by Lifecycle.Event.Companion.c and .a decide when
 * the provider is added or removed, and ON_DESTROY hands it to helper.c. The helper's runnable
 * runs after each add or remove.
 */
package unnamed;

import androidx.core.view.MenuHostHelper;
import androidx.core.view.MenuProvider;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.concurrent.CopyOnWriteArrayList;

public final class MenuLifecycleObserver implements LifecycleEventObserver {
   public final MenuHostHelper helper;
   public final Lifecycle.State state;
   public final MenuProvider provider;

   public MenuLifecycleObserver(MenuHostHelper helper, Lifecycle.State state, MenuProvider provider) {
      this.helper = helper;
      this.state = state;
      this.provider = provider;
   }

   @Override
   public final void c(LifecycleOwner owner, Lifecycle.Event event) {
      MenuHostHelper helper = this.helper;
      Runnable invalidateCallback = helper.a;
      CopyOnWriteArrayList providers = helper.b;
      Lifecycle.State state = this.state;
      Lifecycle.Event addEvent = Lifecycle.Event.Companion.c(state);
      MenuProvider provider = this.provider;
      // The add test runs first, so it wins if the derived event matches more than one check.
      if (event == addEvent) {
         providers.add(provider);
         // The runnable runs only after the list has changed, so whatever it triggers sees the
         // updated providers.
         invalidateCallback.run();
         return;
      }
      if (event == Lifecycle.Event.ON_DESTROY) {
         helper.c(provider);
         return;
      }
      // Events that match none of the three tests leave the list and the runnable untouched.
      if (event == Lifecycle.Event.Companion.a(state)) {
         providers.remove(provider);
         invalidateCallback.run();
      }
   }
}
