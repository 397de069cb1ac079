/*
 * Runnable whose id selects one of two jobs on a shared list. Id 0 passes the list and the
 * constant 4 to FragmentTransition.c, and any other id shuts down each ExecutorService in the
 * list. Any Throwable, including the checked InterruptedException from awaitTermination, is
 * rethrown unchecked.
 */
package unnamed;

import androidx.fragment.app.FragmentTransition;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

public final class ExecutorShutdownRunnable implements Runnable {
   public final int id;
   public final ArrayList items;

   public ExecutorShutdownRunnable(int id, ArrayList items) {
      this.id = id;
      this.items = items;
   }

   @Override
   public final void run() {
      try {
         int id = this.id;
         ArrayList items = this.items;
         switch (id) {
            case 0:
               FragmentTransition.c(4, items);
               return;
            default:
               // All services are told to stop before any is awaited, so their shutdowns overlap;
               // with three services the waiting is bounded by about three seconds in total.
               for (ExecutorService service : (ArrayList<ExecutorService>) items) {
                  service.shutdownNow();
               }
               for (ExecutorService service : (ArrayList<ExecutorService>) items) {
                  service.awaitTermination(1L, TimeUnit.SECONDS);
               }
               return;
         }
      } catch (Throwable thrown) {
         // T is inferred as RuntimeException, so the compiler accepts this without a throws clause
         // while the original exception object propagates unchanged.
         throw sneakyThrow(thrown);
      }
   }

   // Rethrows a checked exception without declaring it.
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
