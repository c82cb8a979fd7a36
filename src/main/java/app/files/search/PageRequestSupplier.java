/*
 * Supplies the Observable for a LanzouPage request: page 1 emits two values, 47 then 5, and any
 * other page emits only 5.
 */
package app.files.search;

import io.reactivex.rxjava3.core.Observable;
import app.util.function.ThrowingSupplier;

import com.yu.wrcloud.data.LanzouPage;

public final class PageRequestSupplier implements ThrowingSupplier {
    public final LanzouPage page;
    @Override public final Object get() {
		int page = this.page.getPage();
		if (page == 1) {
			return Observable.just(47, 5);
		}
		return Observable.just(5);
	}
    
    public PageRequestSupplier(LanzouPage page) {
        this.page = page;
    }
}
