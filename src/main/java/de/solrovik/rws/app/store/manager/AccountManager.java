/*
 * Keeps one stored account row for login by reading the first row of the account table, caching it
 * in a field and writing username, password, token and user id back through the DAO. Call
 * getAuthenticatedAccountData first, because both save methods and reset act on the cached field
 * and do not read the table again.
 */
package de.solrovik.rws.app.store.manager;

import android.util.Log;

import com.google.inject.Inject;
import com.j256.ormlite.dao.CloseableIterator;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import de.solrovik.rws.app.connect.response.AuthenticationToken;
import de.solrovik.rws.app.store.model.Account;

import javax.annotation.Nullable;

public class AccountManager {

    private static final String TAG = AccountManager.class.getName();

    /**
     * Only getAuthenticatedAccountData sets this field, and it does so even when the row has no
     * token, so later saves update that row instead of creating a new one.
     */
    Account account;

    @Inject
    RuntimeExceptionDao<Account, Integer> accountDataDao;

    public AccountManager(){

    }

    public Account getAuthenticatedAccountData(){
        account = _getAccount();
        return account != null && account.getAuthToken() != null ? account : null;
    }

    private Account _getAccount(){
        try {
            // Only the first row is read, and the finally block closes the iterator whether or not
            // a row exists.
            CloseableIterator<Account> iterator = accountDataDao.iterator();
            try {
                if(iterator.hasNext()){
                    return iterator.next();
                }
            } finally {
                iterator.closeQuietly();
            }
        } catch (IllegalStateException e){
            Log.w(TAG, e.getMessage(), e);
        }
        return null;
    }

    @Nullable
    public Account getAccount(){
        return _getAccount();
    }

    public void saveAccountData(String username, String password, AuthenticationToken response){
        if(account == null){
            account = new Account(username);
        }
        account.setUsername(username);
        account.setPassword(password);
        account.setAuthToken(response.getAuthToken());
        account.setUserId(response.getUserId());
        accountDataDao.createOrUpdate(account);
    }

    public void resetAccountData(){
        if(account != null){
            account.reset();
            accountDataDao.update(account);
        }
    }

    /**
     * Does nothing when no account has been cached yet.
     */
    public void saveAccountData(AuthenticationToken authToken){
        if(account != null){
            account.setAuthToken(authToken.getAuthToken());
            account.setUserId(authToken.getUserId());
            accountDataDao.createOrUpdate(account);
        }
    }

}
