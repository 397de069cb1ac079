/*
 * Forwards each message arriving on a Flutter basic message channel, with its reply callback, to
 * one of fifteen static routines on the asynchronous shared-preferences API companion. The id
 * fixed at construction picks the routine, and each routine receives the API instance, the raw
 * message and the reply.
 */
package unnamed;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugins.sharedpreferences.SharedPreferencesAsyncApi;

public final class SharedPreferencesAsyncMessageHandler implements BasicMessageChannel.MessageHandler {
   public final int id;
   public final SharedPreferencesAsyncApi api;

   public SharedPreferencesAsyncMessageHandler(SharedPreferencesAsyncApi api, int id) {
      this.id = id;
      this.api = api;
   }

   @Override
   public final void onMessage(Object message, BasicMessageChannel.Reply reply) {
      int id = this.id;
      SharedPreferencesAsyncApi api = this.api;
      // The mapping is by position and not alphabetical: for example, id 3 calls m and id 12 calls
      // c. Renumbering or reordering a case therefore changes which routine an existing handler
      // reaches, while the reply callback stays the same.
      switch (id) {
         case 0:
            SharedPreferencesAsyncApi.Companion.e(api, message, reply);
            return;
         case 1:
            SharedPreferencesAsyncApi.Companion.b(api, message, reply);
            return;
         case 2:
            SharedPreferencesAsyncApi.Companion.f(api, message, reply);
            return;
         case 3:
            SharedPreferencesAsyncApi.Companion.m(api, message, reply);
            return;
         // Case labels run without gaps from 0 to 13; only the default branch covers anything
         // outside that range.
         case 4:
            SharedPreferencesAsyncApi.Companion.j(api, message, reply);
            return;
         case 5:
            SharedPreferencesAsyncApi.Companion.d(api, message, reply);
            return;
         case 6:
            SharedPreferencesAsyncApi.Companion.i(api, message, reply);
            return;
         case 7:
            SharedPreferencesAsyncApi.Companion.a(api, message, reply);
            return;
         case 8:
            SharedPreferencesAsyncApi.Companion.n(api, message, reply);
            return;
         case 9:
            SharedPreferencesAsyncApi.Companion.l(api, message, reply);
            return;
         case 10:
            SharedPreferencesAsyncApi.Companion.o(api, message, reply);
            return;
         case 11:
            SharedPreferencesAsyncApi.Companion.p(api, message, reply);
            return;
         case 12:
            SharedPreferencesAsyncApi.Companion.c(api, message, reply);
            return;
         case 13:
            SharedPreferencesAsyncApi.Companion.g(api, message, reply);
            return;
         // Ids 14 and above, and negative ids, all reach h.
         default:
            SharedPreferencesAsyncApi.Companion.h(api, message, reply);
            return;
      }
   }
}
