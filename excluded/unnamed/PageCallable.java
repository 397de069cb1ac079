/*
 * Callable that builds a new PageImpl around the stored page on every call, so each call yields a
 * distinct wrapper instance around the same page, whatever the id.
 */
package unnamed;

import androidx.webkit.internal.PageImpl;

import java.util.concurrent.Callable;

import org.chromium.support_lib_boundary.WebViewPageBoundaryInterface;

public final class PageCallable implements Callable {
   public final int id;
   public final WebViewPageBoundaryInterface page;

   public PageCallable(WebViewPageBoundaryInterface page, int id) {
      this.id = id;
      this.page = page;
   }

   @Override
   public final Object call() {
      switch (id) {
         case 0:
            return new PageImpl(page);
         case 1:
            return new PageImpl(page);
         case 2:
            return new PageImpl(page);
         default:
            return new PageImpl(page);
      }
   }
}
