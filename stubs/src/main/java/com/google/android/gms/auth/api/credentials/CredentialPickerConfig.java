// Stand-in for Play services' Smart Lock CredentialPickerConfig (Smart Lock is a sign-in service,
// not rebuilt).
package com.google.android.gms.auth.api.credentials;

public final class CredentialPickerConfig {
    final boolean showCancelButton;

    CredentialPickerConfig(boolean showCancelButton) {
        this.showCancelButton = showCancelButton;
    }

    public static class Builder {
        private boolean showCancelButton = true;

        public Builder setShowCancelButton(boolean showCancelButton) {
            this.showCancelButton = showCancelButton;
            return this;
        }

        public CredentialPickerConfig build() {
            return new CredentialPickerConfig(showCancelButton);
        }
    }
}
