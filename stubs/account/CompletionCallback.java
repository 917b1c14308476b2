// Stand-in for the callback type of the account-session SDK that AuthClient.logout() calls
// (account.AccountService), which could not be identified and is not served: told when an
// operation on the session ends.
package account;

public interface CompletionCallback<T> {
    void onComplete(T result);

    void onError(Exception exception);
}
