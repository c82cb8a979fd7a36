package app.glide;

import reactive.Subscriber;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.TreeMap;

import codec.StringCodec;
import encoding.ByteDecoder;
import functions.Supplier;
import subscription.SubscriptionHandle;
import util.ToastUtil;

public class LogSubscriber implements Subscriber, Supplier {
    public LogSubscriber(Object observable) {

    }
	
	// Decodes an encoded message text.
	public static String decodeText(String text){
		try { 
			  byte[] tempData = ByteDecoder.decode(text, 2);
	          StringCodec.transform(tempData,"");
				return new String(tempData,"UTF-8");
			} catch (UnsupportedEncodingException e) {
					byte[] tempData = ByteDecoder.decode(text, 2);
	                 StringCodec.transform(tempData,"");
					 return new String(tempData);
			} 
	}
	

    @Override
	public void onError(Throwable er) {
		ToastUtil.show(decodeText("") + er.getMessage());
	}
	  @Override
    public void onSubscribe(SubscriptionHandle subscription) {

    }
    @Override
    public void onNext(Object next) {
        List items = (List) next;
        ToastUtil.show(decodeText("") + items.size() + decodeText(""));
    }

    @Override
    public Object get() {
		return new TreeMap<>();
    }
}
