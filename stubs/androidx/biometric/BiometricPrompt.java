// Stand-in for AndroidX Biometric's BiometricPrompt (not served here): shows the platform's
// BiometricPrompt and hands its answer to the callback on the given executor.
package androidx.biometric;

import android.os.CancellationSignal;
import androidx.fragment.app.FragmentActivity;
import java.util.concurrent.Executor;
import javax.crypto.Cipher;

public class BiometricPrompt {
    public static final int ERROR_HW_UNAVAILABLE = 1;
    public static final int ERROR_UNABLE_TO_PROCESS = 2;
    public static final int ERROR_CANCELED = 5;
    public static final int ERROR_LOCKOUT = 7;
    public static final int ERROR_LOCKOUT_PERMANENT = 9;
    public static final int ERROR_USER_CANCELED = 10;
    public static final int ERROR_NO_BIOMETRICS = 11;
    public static final int ERROR_HW_NOT_PRESENT = 12;
    public static final int ERROR_NEGATIVE_BUTTON = 13;

    public static class CryptoObject {
        private final Cipher cipher;

        public CryptoObject(Cipher cipher) {
            this.cipher = cipher;
        }

        public Cipher getCipher() {
            return cipher;
        }
    }

    public static class AuthenticationResult {
        private final CryptoObject cryptoObject;

        AuthenticationResult(CryptoObject cryptoObject) {
            this.cryptoObject = cryptoObject;
        }

        public CryptoObject getCryptoObject() {
            return cryptoObject;
        }
    }

    /**
     * This callback has no onAuthenticationFailed, unlike AndroidX's, so a rejected attempt that
     * the platform reports there is not passed on.
     */
    public abstract static class AuthenticationCallback {
        public void onAuthenticationError(int errorCode, CharSequence errString) {}

        public void onAuthenticationSucceeded(AuthenticationResult result) {}
    }

    public static class PromptInfo {
        final CharSequence title;
        final CharSequence negativeButtonText;
        final int allowedAuthenticators;

        PromptInfo(CharSequence title, CharSequence negativeButtonText, int allowedAuthenticators) {
            this.title = title;
            this.negativeButtonText = negativeButtonText;
            this.allowedAuthenticators = allowedAuthenticators;
        }

        public static class Builder {
            private CharSequence title;
            private CharSequence negativeButtonText;
            private int allowedAuthenticators = BiometricManager.Authenticators.BIOMETRIC_WEAK;

            public Builder setTitle(CharSequence title) {
                this.title = title;
                return this;
            }

            public Builder setNegativeButtonText(CharSequence text) {
                this.negativeButtonText = text;
                return this;
            }

            public Builder setAllowedAuthenticators(int authenticators) {
                this.allowedAuthenticators = authenticators;
                return this;
            }

            /**
             * Builds without checks; AndroidX's build throws IllegalArgumentException when the
             * title is empty, or when the negative button text is missing while device credential
             * is not allowed.
             */
            public PromptInfo build() {
                return new PromptInfo(title, negativeButtonText, allowedAuthenticators);
            }
        }
    }

    private final FragmentActivity activity;
    private final Executor executor;
    private final AuthenticationCallback callback;
    private CancellationSignal cancellationSignal;

    public BiometricPrompt(FragmentActivity activity, Executor executor, AuthenticationCallback callback) {
        this.activity = activity;
        this.executor = executor;
        this.callback = callback;
    }

    /**
     * A null crypto fails here with a NullPointerException from getCipher, where AndroidX throws
     * IllegalArgumentException; AndroidX also offers authenticate without a crypto object.
     */
    public void authenticate(PromptInfo info, CryptoObject crypto) {
        android.hardware.biometrics.BiometricPrompt prompt =
                new android.hardware.biometrics.BiometricPrompt.Builder(activity)
                        .setTitle(info.title)
                        .setAllowedAuthenticators(info.allowedAuthenticators)
                        .setNegativeButton(info.negativeButtonText, executor,
                                (dialog, which) -> callback.onAuthenticationError(ERROR_NEGATIVE_BUTTON, info.negativeButtonText))
                        .build();
        cancellationSignal = new CancellationSignal();
        prompt.authenticate(
                new android.hardware.biometrics.BiometricPrompt.CryptoObject(crypto.getCipher()),
                cancellationSignal,
                executor,
                new android.hardware.biometrics.BiometricPrompt.AuthenticationCallback() {
                    @Override
                    public void onAuthenticationError(int errorCode, CharSequence errString) {
                        callback.onAuthenticationError(errorCode, errString);
                    }

                    @Override
                    public void onAuthenticationSucceeded(android.hardware.biometrics.BiometricPrompt.AuthenticationResult result) {
                        android.hardware.biometrics.BiometricPrompt.CryptoObject platformCrypto = result.getCryptoObject();
                        callback.onAuthenticationSucceeded(new AuthenticationResult(
                                platformCrypto == null ? null : new CryptoObject(platformCrypto.getCipher())));
                    }
                });
    }

    public void cancelAuthentication() {
        if (cancellationSignal != null) cancellationSignal.cancel();
    }
}
