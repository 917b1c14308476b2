// Stand-in for the account-session SDK that AuthClient.logout() calls
// (AccountService.getInstance().getSession().clear(callback)), which could not be identified and
// is not served. One process-wide service holding one session; clearing it drops what the session
// holds and reports completion.
package account;

import java.util.HashMap;
import java.util.Map;

import kotlin.Unit;

public final class AccountService {

    private static final AccountService INSTANCE = new AccountService();

    private final Session session = new Session();

    private AccountService() {
    }

    public static AccountService getInstance() {
        return INSTANCE;
    }

    public Session getSession() {
        return session;
    }

    /** The signed-in session's values. */
    public static final class Session {
        private final Map<String, Object> values = new HashMap<>();

        public synchronized void clear(CompletionCallback<Unit> callback) {
            values.clear();
            callback.onComplete(Unit.INSTANCE);
        }
    }
}
