/*
 * Passes each message arriving on a Flutter basic message channel, with its reply callback, to one
 * of three static routines on the Firebase app host API companion, chosen by the id given at
 * construction.
 */
package unnamed;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugins.firebase.core.FirebaseAppHostApi;

public final class FirebaseAppMessageHandler implements BasicMessageChannel.MessageHandler {
   public final int id;
   public final FirebaseAppHostApi api;

   public FirebaseAppMessageHandler(FirebaseAppHostApi api, int id) {
      this.id = id;
      this.api = api;
   }

   @Override
   public final void onMessage(Object message, BasicMessageChannel.Reply reply) {
      int id = this.id;
      FirebaseAppHostApi api = this.api;
      switch (id) {
         case 0:
            FirebaseAppHostApi.Companion.c(api, message, reply);
            return;
         case 1:
            FirebaseAppHostApi.Companion.g(api, message, reply);
            return;
         // Ids other than 0 and 1 all land here.
         default:
            FirebaseAppHostApi.Companion.b(api, message, reply);
            return;
      }
   }
}
