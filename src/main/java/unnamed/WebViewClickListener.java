/*
 * Routes clicks on two views of a WebViewWindow to the window's listener. The clicked view is
 * disabled and a ViewEnableRunnable is posted to run after 256 ms. The view is then matched
 * against the window's two views to pick the listener's callback.
 */
package unnamed;

import android.view.View;

import com.alipay.sdk.widget.WebViewWindow;

public class WebViewClickListener implements View.OnClickListener
{
  public final WebViewWindow window;

  public WebViewClickListener(WebViewWindow window)
  {
	 this.window = window;
  }
  
  @Override
  public void onClick(View view)
  {
	 WebViewWindow.c listener = WebViewWindow.a(this.window);
	 // With no listener the click is ignored and the view stays enabled.
	 if (listener != null)
	 {
		 view.setEnabled(false);
		 WebViewWindow.b().postDelayed(new ViewEnableRunnable(this, view), 256L);
		 // A view that matches neither of the window's views stays disabled but triggers no
		 // callback.
		 if (view == WebViewWindow.b(this.window)) {
			 listener.b(this.window);
		 } else if (view == WebViewWindow.c(this.window)) {
			 listener.a(this.window);
		 }
	 }
  }
}
