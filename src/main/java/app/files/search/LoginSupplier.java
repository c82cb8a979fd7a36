/*
 * Chooses what produces the account item. A logged-in user gets an Observable built from
 * UserInfoTask for that account; otherwise a single LoginItem is emitted.
 */
package app.files.search;

import io.reactivex.rxjava3.core.Observable;
import app.transfer.UserInfoTask;
import app.util.function.ThrowingSupplier;

import com.yu.wrcloud.data.item.LoginItem;

public final class LoginSupplier implements ThrowingSupplier {
    public final boolean loggedIn;
    public final String account;
    @Override public final Object get() {
		boolean loggedIn = this.loggedIn;
		String account = this.account;
		if (loggedIn) {
			// Observable.create runs the task again for each new subscriber.
			return Observable.create(new UserInfoTask(account));
		}
		return Observable.just(new LoginItem());
	}
    
    public LoginSupplier(boolean loggedIn, String account) {
        this.loggedIn = loggedIn;
        this.account = account;
    }
}
