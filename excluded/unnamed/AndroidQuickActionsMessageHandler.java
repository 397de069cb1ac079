/*
 * Forwards each message arriving on a Flutter basic message channel, together with its reply
 * callback, to one of three static routines on the quick-actions API companion, picked by the id
 * fixed at construction.
 */
package unnamed;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugins.quickactions.AndroidQuickActionsApi;

public final class AndroidQuickActionsMessageHandler implements BasicMessageChannel.MessageHandler {
   public final int id;
   public final AndroidQuickActionsApi api;

   public AndroidQuickActionsMessageHandler(AndroidQuickActionsApi api, int id) {
      this.id = id;
      this.api = api;
   }

   @Override
   public final void onMessage(Object message, BasicMessageChannel.Reply reply) {
      int id = this.id;
      AndroidQuickActionsApi api = this.api;
      switch (id) {
         case 0:
            AndroidQuickActionsApi.Companion.a(api, message, reply);
            return;
         case 1:
            AndroidQuickActionsApi.Companion.e(api, message, reply);
            return;
         // Any id other than 0 or 1, negative values included, lands here.
         default:
            AndroidQuickActionsApi.Companion.c(api, message, reply);
            return;
      }
   }
}
