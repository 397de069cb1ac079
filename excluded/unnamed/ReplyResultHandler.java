/*
 * Function object that takes a kotlin Result and hands it, with the stored channel reply, to one
 * of eleven static companion routines spread across five plugin APIs. The id fixed at construction
 * picks the routine, and that routine's return value becomes invoke's result.
 */
package unnamed;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugins.firebase.core.FirebaseAppHostApi;
import io.flutter.plugins.firebase.core.FirebaseCoreHostApi;
import io.flutter.plugins.imagepicker.ImagePickerApi;
import io.flutter.plugins.localauth.LocalAuthApi;
import io.flutter.plugins.quickactions.AndroidQuickActionsApi;

import kotlin.Result;
import kotlin.jvm.functions.Function1;

public final class ReplyResultHandler implements Function1 {
   // Selects which API's reply callback receives the result.
   public final int id;
   public final BasicMessageChannel.Reply reply;

   public ReplyResultHandler(BasicMessageChannel.Reply reply, int id) {
      this.id = id;
      this.reply = reply;
   }

   @Override
   public final Object invoke(Object value) {
      int id = this.id;
      BasicMessageChannel.Reply reply = this.reply;
      // The argument must be a Result; anything else fails here with ClassCastException before any
      // routine runs.
      Result result = (Result) value;
      // For example, id 5 routes to FirebaseCoreHostApi.Companion.f, and id 8 routes to
      // ImagePickerApi.Companion.f.
      switch (id) {
         case 0:
            return AndroidQuickActionsApi.Companion.b(reply, result);
         case 1:
            return FirebaseAppHostApi.Companion.a(reply, result);
         case 2:
            return FirebaseAppHostApi.Companion.f(reply, result);
         case 3:
            return FirebaseAppHostApi.Companion.d(reply, result);
         case 4:
            return FirebaseCoreHostApi.Companion.b(reply, result);
         case 5:
            return FirebaseCoreHostApi.Companion.f(reply, result);
         case 6:
            return FirebaseCoreHostApi.Companion.g(reply, result);
         case 7:
            return ImagePickerApi.Companion.c(reply, result);
         case 8:
            return ImagePickerApi.Companion.f(reply, result);
         case 9:
            return ImagePickerApi.Companion.e(reply, result);
         // Every id from 10 upward, and any negative id, goes to the LocalAuth routine.
         default:
            return LocalAuthApi.Companion.d(reply, result);
      }
   }
}
