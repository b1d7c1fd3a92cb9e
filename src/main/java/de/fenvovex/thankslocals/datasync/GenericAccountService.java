/*
 * Bound service that exposes an account authenticator to the Android account framework and
 * supplies the fixed account used for data sync. onCreate builds the Authenticator and onBind
 * returns its binder. The authenticator supports no account operations: addAccount and
 * confirmCredentials return null, and the remaining methods throw UnsupportedOperationException.
 */
package de.fenvovex.thankslocals.datasync;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import de.fenvovex.spectre.android.util.logging.BaseLog;

public class GenericAccountService extends Service {

    /**
     * Builds a new Account on each call. Because Account equality rests on name and type, every
     * returned instance equals the others.
     */
    public static Account GetAccount() {
        final String accountName = "sync";
        return new Account(accountName, "de.fenvovex.thankslocals.thanks.prod.datasync");
    }

    private Authenticator mAuthenticator;

    public GenericAccountService() {
        super();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // mAuthenticator is set in onCreate, which the platform runs before any bind, so it is
        // never null here.
        return mAuthenticator.getIBinder();
    }
    @Override
    public void onCreate() {
        BaseLog.i("GenericAccountService", "Service created");
        mAuthenticator = new Authenticator(this);
    }
    @Override
    public void onDestroy() {
        BaseLog.i("GenericAccountService", "Service destroyed");
    }

    public class Authenticator extends AbstractAccountAuthenticator {

        Authenticator(Context context) {
            super(context);
        }

        @Override
        public Bundle addAccount(AccountAuthenticatorResponse response, String accountType,
                String authTokenType, String[] requiredFeatures, Bundle options)  {
            // Returns no bundle, so no account is added through this authenticator.
            return null;
        }
        @Override
        public Bundle confirmCredentials(AccountAuthenticatorResponse response,
                Account account, Bundle options) {
            return null;
        }

        @Override
        public Bundle getAuthToken(AccountAuthenticatorResponse response,
                Account account, String authTokenType, Bundle options) {
            throw new java.lang.UnsupportedOperationException();
        }

        @Override
        public String getAuthTokenLabel(String authTokenType) {
            throw new java.lang.UnsupportedOperationException();
        }

        @Override
        public Bundle updateCredentials(AccountAuthenticatorResponse response,
                Account account, String authTokenType, Bundle options) {
            throw new java.lang.UnsupportedOperationException();
        }

        @Override
        public Bundle editProperties(AccountAuthenticatorResponse response,
                String accountType) {
            throw new java.lang.UnsupportedOperationException();
        }

        @Override
        public Bundle hasFeatures(AccountAuthenticatorResponse response,
                Account account, String[] features) {
            throw new java.lang.UnsupportedOperationException();
        }
    }
}
