/*
 * Bundles many zero-argument factories into one Function0, picking the result by the case index
 * fixed at construction. The results are a random port-sized integer, plugin API objects, a
 * backported-fix manager, a camera capture-session stub and two lists of camera surface
 * combinations. Others are an InputMethodManager leak cleaner, device brand and product checks,
 * and a set of bit indexes parsed from a system property. Any index without a case returns the
 * URL-launcher value. Every throwable, checked ones included, leaves invoke unwrapped through
 * sneakyThrow.
 */
package unnamed;

import android.os.Build;
import android.view.inputmethod.InputMethodManager;

import androidx.activity.ImmLeaksCleaner;
import androidx.camera.camera2.adapter.GuaranteedConfigurationsUtil;
import androidx.camera.camera2.impl.RejectOperationCameraCaptureSession;
import androidx.camera.core.impl.StreamUseCase;
import androidx.camera.core.impl.SurfaceCombination;
import androidx.camera.core.impl.SurfaceConfig;
import androidx.camera.core.impl.SurfaceConfig.ConfigSize;
import androidx.camera.core.impl.SurfaceConfig.ConfigType;
import androidx.camera.core.internal.compat.quirk.BackportedFixQuirk;
import androidx.core.backported.fixes.BackportedFixManager;
import androidx.core.backported.fixes.KnownIssue;
import androidx.core.backported.fixes.KnownIssues;
import androidx.core.backported.fixes.SystemPropertyResolver;

import com.dalrafen.fxwallet.DeviceKeyChannel;
import com.dalrafen.fxwallet.StartupStorageBootstrap;
import com.dalrafen.fxwallet.StartupStorageDiagnostics;
import com.dalrafen.fxwallet.StartupStorageInspection;

import io.flutter.plugins.firebase.core.FirebaseAppHostApi;
import io.flutter.plugins.firebase.core.FirebaseCoreHostApi;
import io.flutter.plugins.imagepicker.ImagePickerApi;
import io.flutter.plugins.localauth.LocalAuthApi;
import io.flutter.plugins.quickactions.AndroidQuickActionsApi;
import io.flutter.plugins.quickactions.AndroidQuickActionsFlutterApi;
import io.flutter.plugins.sharedpreferences.SharedPreferencesApi;
import io.flutter.plugins.sharedpreferences.SharedPreferencesAsyncApi;
import io.flutter.plugins.urllauncher.UrlLauncherApi;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;

import javax.crypto.Cipher;

import kotlin.Lazy;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptySet;
import kotlin.collections.SetsKt;
import kotlin.collections.builders.ListBuilder;
import kotlin.collections.builders.SetBuilder;
import kotlin.jvm.functions.Function0;
import kotlin.random.Random;
import kotlin.text.CharDirectionality;
import kotlin.text.StringsKt;

public final class ServiceInitializer implements Function0 {
  public final int caseIndex;

  /**
   * The resolver argument is not stored; this constructor always selects case 22, which reads the
   * backported-fix alias bitset.
   */
  public ServiceInitializer(SystemPropertyResolver resolver) {
    this.caseIndex = 22;
  }

  public ServiceInitializer(int caseIndex) {
    super();
    this.caseIndex = caseIndex;
  }

  @Override // kotlin.jvm.functions.Function0
  public final Object invoke() {
    try {
      // Each case returns directly, so control reaches the call after the switch only for indexes
      // with no case, such as 23 or any negative value.
      switch (caseIndex) {
        case 0: {
          // nextInt(2147418112) yields 0 to 2147418111, and adding 65536 moves this to 65536 to
          // 2147483647: it skips the first 65536 values and reaches Integer.MAX_VALUE without
          // overflowing, since 2147418112 + 65536 is exactly 2^31.
          return Integer.valueOf(Random.Default.a().nextInt(2147418112) + 65536);
        }
        case 1: {
          return AndroidQuickActionsApi.Companion.d();
        }
        case 2: {
          return AndroidQuickActionsFlutterApi.b();
        }
        case 3: {
          Lazy quirkLazy = BackportedFixQuirk.a;
          return new BackportedFixManager();
        }
        case 4: {
          return new RejectOperationCameraCaptureSession();
        }
        case 5: {
          return CharDirectionality.c();
        }
        case 6: {
          ExecutorService executor = DeviceKeyChannel.executor;
          StartupStorageDiagnostics diagnostics = StartupStorageBootstrap.diagnostics;
          StartupStorageInspection inspection = StartupStorageBootstrap.cachedInspection;
          String scope;
          // Returns the scope of the cached startup storage inspection. When no inspection is
          // cached, it reports the property through StateErrorReporter and yields null only if
          // that call returns.
          if (inspection != null) {
            scope = inspection.scope;
          } else {
            StateErrorReporter.throwUninitializedProperty("startup_storage_blocked");
            scope = null;
          }
          return scope;
        }
        case 7: {
          ExecutorService executor = DeviceKeyChannel.executor;
          // getInstance can throw the checked NoSuchAlgorithmException or NoSuchPaddingException;
          // they reach the caller unchanged through the outer catch and sneakyThrow.
          return Cipher.getInstance("RSA/ECB/OAEPWithSHA-256AndMGF1Padding");
        }
        case 8: {
          return FirebaseAppHostApi.Companion.e();
        }
        case 9: {
          return FirebaseCoreHostApi.Companion.e();
        }
        case 10: {
          Lazy lazy3 = GuaranteedConfigurationsUtil.a;
          ArrayList combinations = new ArrayList();
          // The list starts with two single-surface combinations, one PRIV stream at 1080p and one
          // at 720p, both 16:9.
          SurfaceCombination previewCombination = new SurfaceCombination();
          SurfaceConfig.Companion companion = SurfaceConfig.Companion;
          StreamUseCase streamUseCase2 = SurfaceConfig.e;
          ConfigType privType = ConfigType.PRIV;
          ConfigSize size1080p = ConfigSize.S1080P_16_9;
          StreamUseCase streamUseCase = SurfaceConfig.e;
          SurfaceConfig surfaceConfig = companion.a(privType, size1080p, streamUseCase);
          previewCombination.a(surfaceConfig);
          combinations.add(previewCombination);
          SurfaceCombination hdPreviewCombination = new SurfaceCombination();
          ConfigSize size720p = ConfigSize.S720P_16_9;
          SurfaceConfig surfaceConfig2 = companion.a(privType, size720p, streamUseCase);
          hdPreviewCombination.a(surfaceConfig2);
          combinations.add(hdPreviewCombination);
          // Appends whatever GuaranteedConfigurationsUtil.a yields for nine size pairs in this
          // fixed order. The first element of each pair is 1080p, 720p, X_VGA or 1080p 4:3, so the
          // list order follows these calls.
          combinations.addAll(GuaranteedConfigurationsUtil.a(ConfigSize.S1080P_16_9, ConfigSize.MAXIMUM_16_9));
          combinations.addAll(GuaranteedConfigurationsUtil.a(ConfigSize.S1080P_16_9, ConfigSize.UHD));
          combinations.addAll(GuaranteedConfigurationsUtil.a(ConfigSize.S1080P_16_9, ConfigSize.S1440P_16_9));
          combinations.addAll(GuaranteedConfigurationsUtil.a(ConfigSize.S1080P_16_9, ConfigSize.S1080P_16_9));
          combinations.addAll(GuaranteedConfigurationsUtil.a(ConfigSize.S720P_16_9, ConfigSize.MAXIMUM_16_9));
          combinations.addAll(GuaranteedConfigurationsUtil.a(ConfigSize.S720P_16_9, ConfigSize.UHD));
          combinations.addAll(GuaranteedConfigurationsUtil.a(ConfigSize.S720P_16_9, ConfigSize.S1080P_16_9));
          combinations.addAll(GuaranteedConfigurationsUtil.a(ConfigSize.X_VGA, ConfigSize.MAXIMUM_4_3));
          combinations.addAll(GuaranteedConfigurationsUtil.a(ConfigSize.S1080P_4_3, ConfigSize.MAXIMUM_4_3));
          return combinations;
        }
        case 11: {
          Lazy lazy = GuaranteedConfigurationsUtil.a;
          ArrayList combinations = new ArrayList();
          SurfaceCombination firstCombination = new SurfaceCombination();
          SurfaceConfig.Companion companion = SurfaceConfig.Companion;
          StreamUseCase streamUseCase6 = SurfaceConfig.e;
          ConfigType privType = ConfigType.PRIV;
          ConfigSize size1080p = ConfigSize.S1080P_16_9;
          StreamUseCase streamUseCase = SurfaceConfig.e;
          SurfaceConfig firstConfig = companion.a(privType, size1080p, streamUseCase);
          // Utils.addSurfaceConfig fills the first combination, and Utils.addCombination takes the
          // list and that combination, returning the combination used next.
          Utils.addSurfaceConfig(firstCombination, firstConfig, privType, size1080p, streamUseCase);
          SurfaceCombination secondCombination = Utils.addCombination(combinations, firstCombination);
          // Pairs a 1080p PRIV stream with a 1440p PRIV stream; the next two combinations pair it
          // with UHD PRIV, then with a 1080p YUV stream.
          secondCombination.a(SurfaceConfig.Companion.a(privType, size1080p, streamUseCase));
          secondCombination.a(SurfaceConfig.Companion.a(privType, ConfigSize.S1440P_16_9, streamUseCase));
          combinations.add(secondCombination);
          SurfaceCombination uhdCombination = new SurfaceCombination();
          uhdCombination.a(SurfaceConfig.Companion.a(privType, size1080p, streamUseCase));
          uhdCombination.a(SurfaceConfig.Companion.a(privType, ConfigSize.UHD, streamUseCase));
          combinations.add(uhdCombination);
          SurfaceCombination yuvCombination = new SurfaceCombination();
          yuvCombination.a(SurfaceConfig.Companion.a(privType, size1080p, streamUseCase));
          Utils.addSurfaceConfig(yuvCombination, SurfaceConfig.Companion.a(ConfigType.YUV, size1080p, streamUseCase), privType, size1080p, streamUseCase);
          combinations.add(yuvCombination);
          return combinations;
        }
        case 12: {
          return ImagePickerApi.Companion.g();
        }
        case 13: {
          ImmLeaksCleaner.Cleaner cleaner;
          Lazy lazy2 = ImmLeaksCleaner.e;
          try {
            // All three fields must exist for the valid cleaner; the first missing one throws
            // NoSuchFieldException and selects the failed-initialization instance. Any other
            // throwable from this reflection is not caught here and leaves through sneakyThrow.
            InputMethodManager.class.getDeclaredField("mServedView").setAccessible(true);
            InputMethodManager.class.getDeclaredField("mNextServedView").setAccessible(true);
            InputMethodManager.class.getDeclaredField("mH").setAccessible(true);
            cleaner = new ImmLeaksCleaner.ValidCleaner();
          } catch (NoSuchFieldException unused) {
            cleaner = ImmLeaksCleaner.FailedInitialization.INSTANCE;
          }
          return cleaner;
        }
        case 14: {
          return Boolean.TRUE;
        }
        case 15: {
          KnownIssue knownIssue = KnownIssues.a;
          // String.equals is case-sensitive, so only the exact lowercase brand matches.
          return Build.BRAND.equals("robolectric") ? Boolean.TRUE : Boolean.FALSE;
        }
        case 16: {
          KnownIssue knownIssue = KnownIssues.a;
          return Build.BRAND.equals("google") ? Boolean.TRUE : Boolean.FALSE;
        }
        case 17: {
          KnownIssue knownIssue = KnownIssues.a;
          Build.BRAND.equals("google");
          // The returned Boolean depends only on whether Build.PRODUCT equals one of the four
          // listed names.
          return ArraysKt.x(new String[]{"frankel", "blazer", "mustang", "rango"}).contains(Build.PRODUCT);
        }
        case 18: {
          return LocalAuthApi.Companion.e();
        }
        case 19: {
          return 33554432;
        }
        case 20: {
          return SharedPreferencesApi.Companion.e();
        }
        case 21: {
          return SharedPreferencesAsyncApi.Companion.k();
        }
        case 22: {
          String aliasList = "";
          try {
            Class propertiesClass = Class.forName("android.os.SystemProperties");
            // Calls SystemProperties.get(key, default) by reflection with an empty default. Any
            // failure, such as the class or method being absent, leaves aliasList empty.
            Object value = propertiesClass.getMethod("get", String.class, String.class)
                .invoke(propertiesClass, "ro.build.backported_fixes.alias_bitset.long_list", "");
            // A missing value leaves the list empty.
            aliasList = value != null ? (String) value : "";
          } catch (Exception ignored) {
          }
          ListBuilder parsedBuilder = CollectionsKt.n();
          char[] delimiters = new char[1];
          int bit = 0;
          delimiters[0] = ',';
          // Parsing stops at the first entry that is not a valid long.
          for (String part : (List<String>) StringsKt.o(aliasList, delimiters)) {
            try {
              // Each comma-separated entry must parse as a signed decimal long. For "5,x,7", 5 is
              // kept and parsing stops at "x", so 7 is dropped. An empty string splits into one
              // empty entry, which fails at once and gives an empty list.
              parsedBuilder.add(Long.valueOf(Long.parseLong(part)));
              continue;
            } catch (NumberFormatException ignored) {
            }
            break;
          }
          ListBuilder words = CollectionsKt.j(parsedBuilder);
          // Copies the parsed values in order into a primitive array sized by d(), since
          // BitSet.valueOf needs long[].
          long[] longs = new long[words.d()];
          Iterator iterator = words.listIterator(0);
          int index = 0;
          while (iterator.hasNext()) {
            longs[index] = ((Number) iterator.next()).longValue();
            index++;
          }
          // BitSet.valueOf is little-endian by word: bit i of longs[k] becomes bit 64k + i. For
          // "5,1", the bits set are 0 and 2 from the first word and 64 from the second.
          BitSet bitSet = BitSet.valueOf(longs);
          int capacity = bitSet.size();
          // size() is 64 times the word count, so it is zero only when no value parsed. That case
          // returns EmptySet; an array holding only zeros still enters the loop and ends with an
          // empty set.
          if (capacity != 0) {
            SetBuilder setBuilder = new SetBuilder(capacity);
            // Starts at bit 0 and tests it directly. After each step it moves one past the current
            // bit and jumps with nextSetBit, which returns -1 once no set bit remains and so ends
            // the loop. For {0, 2, 64} this visits 0, 2 and 64.
            for (; bit >= 0; bit++, bit = bitSet.nextSetBit(bit)) {
              if (bitSet.get(bit)) {
                setBuilder.add(bit);
              }
              // Stops before bit++ could wrap Integer.MAX_VALUE to a negative index.
              if (bit == Integer.MAX_VALUE) {
                break;
              }
            }
            return SetsKt.a(setBuilder);
          }
          return EmptySet.INSTANCE;
        }
      }
      return UrlLauncherApi.Companion.c();
    } catch (Throwable thrown) {
      // Rethrows the original throwable, so callers see the exact exception type any case raised.
      throw sneakyThrow(thrown);
    }
  }

  // Rethrows checked exceptions (e.g. from Cipher.getInstance) without wrapping them.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // Generic erasure turns the cast into a no-op, so the original throwable is thrown as is. The
    // RuntimeException return type only lets callers write throw sneakyThrow(...) and satisfy flow
    // analysis.
    throw (T) thrown;
  }
}
