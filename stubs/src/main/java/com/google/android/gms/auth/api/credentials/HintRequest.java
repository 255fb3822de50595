// Stand-in for Play services' Smart Lock HintRequest (Smart Lock is a sign-in service, not
// rebuilt): what kinds of sign-in hint the picker may offer.
package com.google.android.gms.auth.api.credentials;

public final class HintRequest {
    final CredentialPickerConfig pickerConfig;
    final boolean emailAddressIdentifierSupported;
    final String[] accountTypes;

    HintRequest(CredentialPickerConfig pickerConfig, boolean emailAddressIdentifierSupported, String[] accountTypes) {
        this.pickerConfig = pickerConfig;
        this.emailAddressIdentifierSupported = emailAddressIdentifierSupported;
        this.accountTypes = accountTypes;
    }

    public static final class Builder {
        private CredentialPickerConfig pickerConfig = new CredentialPickerConfig.Builder().build();
        private boolean emailAddressIdentifierSupported;
        private String[] accountTypes = new String[0];

        public Builder setHintPickerConfig(CredentialPickerConfig pickerConfig) {
            this.pickerConfig = pickerConfig;
            return this;
        }

        public Builder setEmailAddressIdentifierSupported(boolean supported) {
            this.emailAddressIdentifierSupported = supported;
            return this;
        }

        public Builder setAccountTypes(String... accountTypes) {
            this.accountTypes = accountTypes == null ? new String[0] : accountTypes;
            return this;
        }

        public HintRequest build() {
            // Only an e-mail hint or account types count as a sign-in method here, whereas the
            // Play services builder also accepts phone-number hints.
            if (!emailAddressIdentifierSupported && accountTypes.length == 0) {
                throw new IllegalStateException("At least one authentication method must be specified");
            }
            return new HintRequest(pickerConfig, emailAddressIdentifierSupported, accountTypes);
        }
    }
}
