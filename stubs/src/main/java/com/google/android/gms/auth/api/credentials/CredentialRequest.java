// Stand-in for Play services' Smart Lock CredentialRequest (Smart Lock is a sign-in service, not
// rebuilt): which saved credentials a request asks for.
package com.google.android.gms.auth.api.credentials;

public final class CredentialRequest {
    final boolean passwordLoginSupported;
    final String[] accountTypes;

    CredentialRequest(boolean passwordLoginSupported, String[] accountTypes) {
        this.passwordLoginSupported = passwordLoginSupported;
        this.accountTypes = accountTypes;
    }

    public static final class Builder {
        private boolean passwordLoginSupported;
        private String[] accountTypes = new String[0];

        public Builder setPasswordLoginSupported(boolean supported) {
            this.passwordLoginSupported = supported;
            return this;
        }

        public Builder setAccountTypes(String... accountTypes) {
            this.accountTypes = accountTypes == null ? new String[0] : accountTypes;
            return this;
        }

        public CredentialRequest build() {
            if (!passwordLoginSupported && accountTypes.length == 0) {
                throw new IllegalStateException("At least one authentication method must be specified");
            }
            return new CredentialRequest(passwordLoginSupported, accountTypes);
        }
    }
}
