/*
 * Forwards each message arriving on a Flutter basic message channel, with its reply callback, to
 * one of four static routines on the image picker API companion, chosen by the id fixed at
 * construction.
 */
package unnamed;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugins.imagepicker.ImagePickerApi;

public final class ImagePickerMessageHandler implements BasicMessageChannel.MessageHandler {
   public final int id;
   public final ImagePickerApi api;

   public ImagePickerMessageHandler(ImagePickerApi api, int id) {
      this.id = id;
      this.api = api;
   }

   @Override
   public final void onMessage(Object message, BasicMessageChannel.Reply reply) {
      int id = this.id;
      ImagePickerApi api = this.api;
      switch (id) {
         case 0:
            ImagePickerApi.Companion.h(api, message, reply);
            return;
         case 1:
            ImagePickerApi.Companion.b(api, message, reply);
            return;
         case 2:
            ImagePickerApi.Companion.d(api, message, reply);
            return;
         // Any id outside 0 to 2 reaches this routine.
         default:
            ImagePickerApi.Companion.a(api, message, reply);
            return;
      }
   }
}
