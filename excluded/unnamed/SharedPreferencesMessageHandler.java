/*
 * Forwards each message arriving on a Flutter basic message channel, with its reply callback, to
 * one of nine static routines on the shared-preferences API companion. The selector is the id
 * fixed at construction.
 */
package unnamed;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugins.sharedpreferences.SharedPreferencesApi;

public final class SharedPreferencesMessageHandler implements BasicMessageChannel.MessageHandler {
   public final int id;
   public final SharedPreferencesApi api;

   public SharedPreferencesMessageHandler(SharedPreferencesApi api, int id) {
      this.id = id;
      this.api = api;
   }

   @Override
   public final void onMessage(Object message, BasicMessageChannel.Reply reply) {
      int id = this.id;
      SharedPreferencesApi api = this.api;
      // The mapping is positional, so id 2 calls j and id 7 calls b; changing a case number
      // redirects any handler built with that id.
      switch (id) {
         case 0:
            SharedPreferencesApi.Companion.f(api, message, reply);
            return;
         case 1:
            SharedPreferencesApi.Companion.a(api, message, reply);
            return;
         case 2:
            SharedPreferencesApi.Companion.j(api, message, reply);
            return;
         case 3:
            SharedPreferencesApi.Companion.c(api, message, reply);
            return;
         case 4:
            SharedPreferencesApi.Companion.d(api, message, reply);
            return;
         case 5:
            SharedPreferencesApi.Companion.h(api, message, reply);
            return;
         case 6:
            SharedPreferencesApi.Companion.g(api, message, reply);
            return;
         case 7:
            SharedPreferencesApi.Companion.b(api, message, reply);
            return;
         // Ids 8 and above, and negative ids, reach i.
         default:
            SharedPreferencesApi.Companion.i(api, message, reply);
            return;
      }
   }
}
