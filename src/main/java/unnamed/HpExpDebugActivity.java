/*
 * Debug screen for the business tab view's HP and experience bars. After injection it sets the
 * bars' maximums. Each button parses the number typed in its field and passes it as the bar's new
 * target value.
 */
package unnamed;

import com.gartenix.quicka.R;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.gartenix.quicka.view.BusinessTabView;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

@ContentView(R.layout.activity_debug_hpexp)
@Deprecated
public class HpExpDebugActivity extends LoadingBaseActivity {
   @ViewInject(R.id.tabView) private BusinessTabView tabView;
   @ViewInject(R.id.hpIn) private EditText hpInput;
   @ViewInject(R.id.expIn) private EditText expInput;

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      ViewInjector.inject(this);

      // Fixed maximums for the debug screen: HP out of 20 and experience out of 100, so an entry
      // of 15 targets three quarters of the HP bar.
      tabView.setMaxHp(20);
      tabView.setMaxExp(100);
   }

   @OnClick(R.id.hpChangeBtn)
   public void changeHp(View button) {
      try {
         // Non-numeric or empty input throws NumberFormatException. The exception is only printed
         // and the bar keeps its current target.
         tabView.setTargetHp(Integer.parseInt(hpInput.getText().toString()));
      } catch (NumberFormatException e) {
         e.printStackTrace();
      }
   }

   @OnClick(R.id.expChangeBtn)
   public void changeExp(View button) {
      try {
         tabView.setTargetExp(Integer.parseInt(expInput.getText().toString()));
      } catch (NumberFormatException e) {
         e.printStackTrace();
      }
   }
}
