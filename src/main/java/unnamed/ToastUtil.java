/*
 * Reuses one static Toast for every message, so a new message replaces the one on screen. Only the
 * first call creates the Toast, which fixes its Context and duration; later calls change just the
 * text. So showLongToast after showToast still shows for the short duration.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
	/**
	 * Holds the Context from the first call for as long as the class stays loaded.
	 */
	private static Toast toast;

	public static void showToast(Context context,CharSequence text){
		if(toast==null){
			toast=Toast.makeText(context, text, Toast.LENGTH_SHORT);
		}else{
			toast.setText(text);
		}
		toast.show();
	}
	
	public static void showToast(Context context,int resId){
		if(toast==null){
			toast=Toast.makeText(context, resId, Toast.LENGTH_SHORT);
		}else{
			toast.setText(resId);
		}
		toast.show();
	}
	
	public static void showLongToast(Context context,CharSequence text){
		if(toast==null){
			toast=Toast.makeText(context, text, Toast.LENGTH_LONG);
		}else{
			toast.setText(text);
		}
		toast.show();
	}
	
	public static void showLongToast(Context context,int resId){
		if(toast==null){
			toast=Toast.makeText(context, resId, Toast.LENGTH_LONG);
		}else{
			toast.setText(resId);
		}
		toast.show();
	}
	
	public static void showToastWithDuration(Context context,CharSequence text,int duration){
		if(toast==null){
			toast=Toast.makeText(context, text, duration);
		}else{
			toast.setText(text);
		}
		toast.show();
	}
	
	public static void showToastWithDuration(Context context,int resId,int duration){
		if(toast==null){
			toast=Toast.makeText(context, resId, duration);
		}else{
			toast.setText(resId);
		}
		toast.show();
	}
	
	public static void cancelToast(){
		if(toast!=null){
			// The field is not cleared, so the next show reuses this same Toast with its original
			// duration.
			toast.cancel();
		}
	}
}
