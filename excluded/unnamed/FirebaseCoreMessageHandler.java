/*
 * Passes each message arriving on a Flutter basic message channel, with its reply callback, to one
 * of three static routines on the Firebase core host API companion, chosen by the id given at
 * construction.
 */
package unnamed;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugins.firebase.core.FirebaseCoreHostApi;

public final class FirebaseCoreMessageHandler implements BasicMessageChannel.MessageHandler {
   public final int id;
   public final FirebaseCoreHostApi api;

   public FirebaseCoreMessageHandler(FirebaseCoreHostApi api, int id) {
      this.id = id;
      this.api = api;
   }

   @Override
   public final void onMessage(Object message, BasicMessageChannel.Reply reply) {
      int id = this.id;
      FirebaseCoreHostApi api = this.api;
      switch (id) {
         case 0:
            FirebaseCoreHostApi.Companion.c(api, message, reply);
            return;
         case 1:
            FirebaseCoreHostApi.Companion.a(api, message, reply);
            return;
         // Ids other than 0 and 1 all land here.
         default:
            FirebaseCoreHostApi.Companion.d(api, message, reply);
            return;
      }
   }
}
