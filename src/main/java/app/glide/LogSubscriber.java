/*
 * Reports the result of an RxJava Single through toasts, using text produced by decodeText. An
 * error shows its message, and a success shows the size of the emitted list. As a Supplier, it
 * yields a new empty TreeMap on each call.
 */
package app.glide;

import io.reactivex.rxjava3.core.SingleObserver;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.TreeMap;

import codec.StringCodec;
import android.util.Base64;
import io.reactivex.rxjava3.functions.Supplier;
import io.reactivex.rxjava3.disposables.Disposable;
import app.util.ToastUtil;

public class LogSubscriber implements SingleObserver, Supplier {
    public LogSubscriber(Object observable) {

    }
	
	// Decodes an encoded message text.
	public static String decodeText(String text){
		try { 
			  // transform's return value is not kept, so its work must happen inside this array.
			  byte[] tempData = Base64.decode(text, Base64.NO_WRAP);
	          StringCodec.transform(tempData,"");
				return new String(tempData,"UTF-8");
			} catch (UnsupportedEncodingException e) {
					// Repeats the same steps but builds the string with the platform default
					// charset.
					byte[] tempData = Base64.decode(text, Base64.NO_WRAP);
	                 StringCodec.transform(tempData,"");
					 return new String(tempData);
			} 
	}
	

    @Override
	public void onError(Throwable er) {
		ToastUtil.show(decodeText("") + er.getMessage());
	}
	  @Override
    public void onSubscribe(Disposable subscription) {

    }
    @Override
    public void onSuccess(Object next) {
        List items = (List) next;
        ToastUtil.show(decodeText("") + items.size() + decodeText(""));
    }

    @Override
    public Object get() {
		return new TreeMap<>();
    }
}
